/*
 * Builds the text and icons that describe a shortcut binding: a one-line label joined with middle
 * dots, localized names for modes and slots, the mode button's icon, transparency and description,
 * and a short symbol suffix for modes other than Always. The mode comes from BindingPolicy when a
 * slot or mapping is known, otherwise from the shortcut, and a missing mode counts as Always.
 * Every string is read from resources through the given Context.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.daldevan.base.mapping.ActiveMode;
import com.daldevan.base.mapping.BindingPolicy;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.master.R;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class ShortcutLabels {
    /**
     * Builds "<slot> · <key> · <trigger> · <mode>"; with no slot, the slot part and its separator
     * are dropped, leaving three parts. bindingSlot may be null, but shortcut may not.
     */
    public static String shortcutLabel(Context context, BindingSlot bindingSlot, Shortcut shortcut) {
        String slotPrefix;
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        if (bindingSlot == null) {
            slotPrefix = "";
        } else {
            slotPrefix = slotName(context, bindingSlot) + " \u00b7 ";
        }
        String showName = OverlayHelper.formatKeyLabel(context, shortcut.getShowName());
        TriggerType triggerType = shortcut.triggerType;
        Intrinsics.checkNotNullExpressionValue(triggerType, "triggerType");
        String triggerType2 = MappingViewBinder.getTriggerTypeName(context, triggerType);
        // With a slot, BindingPolicy.effective picks the mode; without one, or when it yields
        // null, Always is shown, and the shortcut's own activeMode is not read here.
        ActiveMode mode = bindingSlot != null ? BindingPolicy.effective(bindingSlot, shortcut) : null;
        if (mode == null) {
            mode = ActiveMode.Always;
        }
        return slotPrefix + showName + " \u00b7 " + triggerType2 + " \u00b7 " + modeText(context, mode);
    }

    /**
     * Maps each of the three modes to a drawable id; the default branch throws
     * NoWhenBranchMatchedException, so a new ActiveMode value needs a case here.
     */
    public static int modeIcon(ActiveMode activeMode) {
        Intrinsics.checkNotNullParameter(activeMode, "mode");
        switch (activeMode) {
            case Always:
                return 2131230982;
            case CursorOnly:
                return 2131230983;
            case AimingOnly:
                return 2131230981;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Same three-way switch as modeIcon but for a string resource, so the two switches must stay
     * in step with ActiveMode.
     */
    public static String modeText(Context context, ActiveMode activeMode) {
        int resId;
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(activeMode, "mode");
        switch (activeMode) {
            case Always:
                resId = 2131886164;
                break;
            case CursorOnly:
                resId = 2131886165;
                break;
            case AimingOnly:
                resId = 2131886163;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String string = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Acts only when the view has a btnModeSwitch button and its shortcutBinding tag holds a
     * ShortcutBinding with useDefaultMode set; in every other case it returns without change.
     */
    public static void updateModeButton(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btnModeSwitch);
        if (imageButton == null) {
            return;
        }
        Object tag = view.getTag(R.id.shortcutBinding);
        if (!(tag instanceof ShortcutBinding)) {
            tag = null;
        }
        ShortcutBinding shortcutBinding = (ShortcutBinding) tag;
        if (shortcutBinding == null) {
            return;
        }
        if (!shortcutBinding.useDefaultMode) {
            return;
        }
        Context context = view.getContext();
        // The resolved mode is written back onto the shortcut before the icon is set, so this call
        // updates the model as well as the button.
        ActiveMode activeMode = shortcutBinding.resolveMode(shortcutBinding.shortcut);
        shortcutBinding.shortcut.activeMode = activeMode;
        imageButton.setImageResource(modeIcon(activeMode));
        BindingSlot bindingSlot = shortcutBinding.bindingSlot;
        // The restriction comes from the slot when there is one, else from the shortcut alone;
        // anything other than None dims the button to 0.4 alpha.
        BindingPolicy.Restriction restrictionComputeRestriction = bindingSlot != null ? BindingPolicy.restriction(bindingSlot, shortcutBinding.shortcut) : null;
        if (restrictionComputeRestriction == null) {
            restrictionComputeRestriction = BindingPolicy.restriction(shortcutBinding.shortcut);
            Intrinsics.checkNotNullExpressionValue(restrictionComputeRestriction, "restriction(...)");
        }
        imageButton.setAlpha(restrictionComputeRestriction == BindingPolicy.Restriction.None ? 1.0f : 0.4f);
        // The description is a fixed resource string, a middle dot and the localized mode name, so
        // accessibility services announce the current mode.
        imageButton.setContentDescription(context.getString(2131886228) + " \u00b7 " + modeText(context, activeMode));
    }

    /**
     * Picks a string resource by the slot's role; a null slot, a null role or an unlisted role
     * falls back to one of two ids, chosen by whether the slot's owner is a Recoil.
     */
    public static String slotName(Context context, BindingSlot bindingSlot) {
        int resId;
        String role = bindingSlot != null ? bindingSlot.role : null;
        if (role != null) {
            switch (role) {
                case "central":
                    resId = 2131886210;
                    break;
                case "up":
                    resId = 2131886232;
                    break;
                case "down":
                    resId = 2131886213;
                    break;
                case "left":
                    resId = 2131886220;
                    break;
                case "right":
                    resId = 2131886227;
                    break;
                case "upLeft":
                    resId = 2131886233;
                    break;
                case "upRight":
                    resId = 2131886234;
                    break;
                case "downLeft":
                    resId = 2131886214;
                    break;
                case "downRight":
                    resId = 2131886215;
                    break;
                case "clickShort":
                    resId = 2131886211;
                    break;
                case "fireShortcut":
                    resId = 2131886216;
                    break;
                case "changeRadiusShortcut":
                    resId = 2131886226;
                    break;
                case "modeSwitchShortcut":
                    resId = 2131886225;
                    break;
                case "keepStraightShortcut":
                    resId = 2131886230;
                    break;
                case "stopMoveShortcut":
                    resId = 2131886229;
                    break;
                case "zoomIn":
                    resId = 2131886235;
                    break;
                case "zoomOut":
                    resId = 2131886236;
                    break;
                case "resetShortcut":
                    resId = 2131886219;
                    break;
                default:
                    // For an unlisted role such as "jump", a Recoil owner gets one id and any
                    // other owner, null included, gets the other.
                    resId = (bindingSlot != null ? bindingSlot.owner : null) instanceof Recoil ? 2131886222 : 2131886231;
                    break;
            }
        } else {
            resId = (bindingSlot != null ? bindingSlot.owner : null) instanceof Recoil ? 2131886222 : 2131886231;
        }
        String string = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Returns "" or a space followed by one symbol, for appending after a shortcut's name; when
     * BindingPolicy.singleBinding finds a binding for the mapping data, nothing is added.
     */
    public static String modeSymbol(Shortcut shortcut, MappingData mappingData) {
        ActiveMode activeMode;
        String str;
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        if (mappingData != null && BindingPolicy.singleBinding(mappingData) != null) {
            return "";
        }
        if (mappingData != null) {
            List<BindingSlot> shortcuts = BindingSlot.all(mappingData);
            Intrinsics.checkNotNull(shortcuts);
            BindingSlot bindingSlot;
            // First looks for the slot that holds this exact shortcut object, compared by
            // reference.
            Iterator<BindingSlot> it = shortcuts.iterator();
            while (true) {
                if (!it.hasNext()) {
                    bindingSlot = null;
                    break;
                }
                bindingSlot = it.next();
                if (bindingSlot.get() == shortcut) {
                    break;
                }
            }
            BindingSlot bindingSlot2 = bindingSlot;
            // If no slot holds it, falls back to the first enabled slot whose shortcut is
            // basicEquals to it, so a copy of the shortcut still resolves a mode.
            if (bindingSlot2 == null) {
                Iterator<BindingSlot> it2 = shortcuts.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        bindingSlot = null;
                        break;
                    }
                    bindingSlot = it2.next();
                    BindingSlot bindingSlot3 = bindingSlot;
                    if (bindingSlot3.isEnabled() && bindingSlot3.get().basicEquals(shortcut)) {
                        break;
                    }
                }
                bindingSlot2 = bindingSlot;
            }
            if (bindingSlot2 != null) {
                activeMode = BindingPolicy.effective(bindingSlot2);
            } else {
                activeMode = null;
            }
            // A matching slot with no effective mode, or no matching slot at all, counts as
            // Always.
            if (activeMode == null) {
                activeMode = ActiveMode.Always;
            }
        } else {
            // Without mapping data, the shortcut's own activeMode is used, and null means Always.
            ActiveMode activeMode2 = shortcut.activeMode;
            if (activeMode2 == null) {
                activeMode2 = ActiveMode.Always;
            }
            activeMode = activeMode2;
        }
        // Always adds nothing; CursorOnly and AimingOnly each map to their own symbol, returned
        // after a single space.
        if (activeMode == ActiveMode.Always) {
            return "";
        }
        Intrinsics.checkNotNullParameter(activeMode, "mode");
        switch (activeMode) {
            case Always:
                str = "";
                break;
            case CursorOnly:
                str = "\ud83d\uddb1";
                break;
            case AimingOnly:
                str = "\ud83c\udfaf";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return " ".concat(str);
    }
}
