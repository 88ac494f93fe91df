/*
 * Fills in and wires up the shortcut-reader float once the float library reports it created, using
 * the trigger type, binding slot, shortcut and flags captured by its registrar. It records the
 * creation, tags the view with a ShortcutBinding, and sets labels and visibility from the shortcut
 * and the editable, clickable and showNav flags. Its listeners share one mutable trigger-type
 * holder and the caller's callback. The spinner either lists every TriggerType for editing or is
 * fixed and disabled. Finally it installs a shortcut listener, fits the float, marks SyncManager
 * active and starts a watcher coroutine.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.core.ExecutorHolder;
import app.service.SyncManager;
import app.stats.ServiceLocator;
import app.stats.StatsHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import com.daldevan.master.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.prefs.PrefsStore;

public final class ShortcutFloatView extends Lambda implements Function3 {
    public final Lambda $callback;
    public final boolean $clickable;
    public final BindingSlot $config;
    public final boolean $editable;
    public final ContextWrapper $service;
    public final Shortcut $shortcut;
    public final boolean $showClear;
    public final boolean $showNav;
    public final android.view.View.OnClickListener $themed;
    public final TriggerType $triggerType;

    public ShortcutFloatView(TriggerType triggerType, BindingSlot bindingSlot, Shortcut shortcut, boolean showClear,
            boolean editable, boolean clickable, ContextWrapper contextWrapper, boolean showNav,
            android.view.View.OnClickListener actionClickListener, Function2 function2) {
        super(3);
        this.$triggerType = triggerType;
        this.$config = bindingSlot;
        this.$shortcut = shortcut;
        this.$showClear = showClear;
        this.$editable = editable;
        this.$clickable = clickable;
        this.$service = contextWrapper;
        this.$showNav = showNav;
        this.$themed = actionClickListener;
        this.$callback = (Lambda) function2;
    }

    @Override
    public final Object invoke(Object isCreated, Object msg, Object floatView) {
        boolean created = ((Boolean) isCreated).booleanValue();
        String message = (String) msg;
        View view = (View) floatView;
        // A failed creation stops here, before anything is recorded or any view is touched.
        if (!created) {
            return Unit.INSTANCE;
        }
        // This holder is shared by the click dispatcher, the spinner listeners and the edit
        // listener. Later changes to currentTriggerType.element, such as the shortcut's own type or a
        // spinner pick, reach all of them.
        ObjectRef currentTriggerType = new ObjectRef();
        TriggerType triggerType = this.$triggerType;
        currentTriggerType.element = triggerType;
        Object lock = CursorManager.LOCK;
        // Creation is recorded before the null check below, so a null view still counts as one
        // created float.
        ServiceLocator.getInstance().onFloatCreated();
        if (view == null) {
            return Unit.INSTANCE;
        }
        Shortcut shortcut = this.$shortcut;
        ShortcutBinding shortcutBinding = new ShortcutBinding(this.$config, shortcut, this.$showClear);
        // The binding is stored as a tag, and the clear-button check below reads it back from the
        // view rather than from this local.
        view.setTag(2131296402, shortcutBinding);
        Lambda callback = this.$callback;
        // This one dispatcher instance serves both the remark text and the settings button.
        MappingTypePickerClickListener clickDispatcher = new MappingTypePickerClickListener(view, currentTriggerType, (Function2) callback);
        // titleView is later used without a null check, so the layout must contain this view or
        // the method throws a NullPointerException.
        TextView titleView = (TextView) view.findViewById(2131297263);
        TextView optionsView = (TextView) view.findViewById(2131296820);
        kotlinx.coroutines.CoroutineScope scope = CoroutineScopes.appScope;
        FloatViewTexts.setText(view, 2131297412, 2131887094);
        boolean editable = this.$editable;
        // Any non-null shortcut puts its own type in the holder, even an invalid one. Only a valid
        // shortcut also gets the tag, the label and, in edit mode, the switch to the configuration
        // layout.
        if (shortcut != null) {
            TriggerType shortcutTriggerType = shortcut.triggerType;
            Intrinsics.checkNotNullExpressionValue(shortcutTriggerType, "triggerType");
            currentTriggerType.element = shortcutTriggerType;
            if (shortcut.isValid()) {
                view.setTag(2131297260, shortcutBinding.shortcut);
                if (optionsView != null) {
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String showName = shortcut.getShowName();
                    Intrinsics.checkNotNullExpressionValue(showName, "getShowName(...)");
                    optionsView.setText(OverlayHelper.formatKeyLabel(context, showName));
                }
                if (editable) {
                    titleView.setVisibility(View.GONE);
                    LinearLayout shortcutCfgLayout = (LinearLayout) view.findViewById(2131297413);
                    if (shortcutCfgLayout != null) {
                        shortcutCfgLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        ImageButton clearButton = (ImageButton) view.findViewById(2131296346);
        if (clearButton != null) {
            Object tag = view.getTag(2131296402);
            ShortcutBinding taggedBinding;
            if (tag instanceof ShortcutBinding) {
                taggedBinding = (ShortcutBinding) tag;
            } else {
                taggedBinding = null;
            }
            // The clear button is shown only when a ShortcutBinding is tagged and its
            // useDefaultMode is true. With no tag or a false flag it is hidden and gets no
            // listener.
            if (taggedBinding == null || !taggedBinding.useDefaultMode) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(new ModeSwitchClickListener(view));
                ShortcutLabels.updateModeButton(view);
            }
        }
        TextView remarkView = (TextView) view.findViewById(2131297390);
        boolean clickable = this.$clickable;
        if (remarkView != null) {
            // When clickable is false the listener is set to null, which removes any listener the
            // view already had.
            remarkView.setOnClickListener(clickable ? clickDispatcher : null);
        }
        ImageButton settingsButton = (ImageButton) view.findViewById(2131296463);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(clickDispatcher);
        }
        // The clickable and editable flags are saved as view tags under the same ids used to look
        // up the settings button and the configuration layout.
        view.setTag(2131296463, Boolean.valueOf(clickable));
        ExecutorService executorService = ExecutorHolder.backgroundExecutor;
        ContextWrapper service = this.$service;
        StatsHelper.logEventValue(service, "float", "shortcut_showed", 1);
        // Without navigation the switch button is hidden, but it still receives its listener
        // further down.
        if (!this.$showNav) {
            ImageButton hiddenSwitchButton = (ImageButton) view.findViewById(2131296558);
            if (hiddenSwitchButton != null) {
                hiddenSwitchButton.setVisibility(View.GONE);
            }
        }
        view.setTag(2131297413, Boolean.valueOf(editable));
        // Read once, defaulting to true when unset. The toggle, the edit listener and the watcher
        // all get this value, so a later change to the preference does not reach them.
        boolean readingMouseShortcut = PrefsStore.INSTANCE.getBoolean(service, "isReadingMouseShortcut", true);
        // Wraps the title's current text in underline tags; because the text is parsed as HTML,
        // any markup characters in it are interpreted as well.
        titleView.setText(Html.fromHtml("<u>" + ((Object) titleView.getText()) + "</u>"));
        titleView.setOnClickListener(new LowResolutionConfirmListener(view));
        // spinner is also used without a null check, so the layout must contain it.
        AppCompatSpinner spinner = (AppCompatSpinner) view.findViewById(2131296911);
        spinner.setDropDownVerticalOffset(-200);
        if (editable) {
            // Labels are built in enum order, so list position i is values[i] and the ordinal
            // works as the selection index. A type that is the third constant has ordinal 2 and
            // selects the third label.
            TriggerType[] values = TriggerType.values();
            // The initial selection uses the captured trigger type, not the shortcut's own type
            // that the holder may now contain.
            int ordinal = triggerType.ordinal();
            MappingLabelFunction mappingLabelFunction = new MappingLabelFunction(view, 3);
            ConfigUpdateLambda configUpdateLambda = new ConfigUpdateLambda(currentTriggerType, 4);
            SyncTriggerTypeAction syncTriggerTypeAction = new SyncTriggerTypeAction(currentTriggerType);
            Intrinsics.checkNotNullParameter(values, "values");
            AppCompatSpinner triggerSpinner = (AppCompatSpinner) view.findViewById(2131296911);
            ArrayList items = new ArrayList(values.length);
            for (TriggerType type : values) {
                items.add(mappingLabelFunction.invoke(type));
            }
            // The same item layout serves both the closed spinner and its drop-down rows.
            ArrayAdapter arrayAdapter = new ArrayAdapter(view.getContext(), 2131493085, items);
            arrayAdapter.setDropDownViewResource(2131493085);
            triggerSpinner.setAdapter(arrayAdapter);
            triggerSpinner.setSelection(ordinal);
            triggerSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(configUpdateLambda, values, syncTriggerTypeAction));
        } else {
            spinner.setSelection(triggerType.ordinal());
            spinner.setEnabled(false);
            // Read-only mode resets the holder to the captured type, undoing any override from the
            // shortcut, so the listeners agree with the disabled spinner.
            currentTriggerType.element = triggerType;
        }
        ImageButton switchButton = (ImageButton) view.findViewById(2131296558);
        if (switchButton != null) {
            switchButton.setOnClickListener(new ReadingToggleListener((Function2) callback, readingMouseShortcut));
        }
        ImageButton advButton = (ImageButton) view.findViewById(2131296478);
        // The advanced and minimize buttons share the single listener passed in by the caller.
        android.view.View.OnClickListener actionClickListener = this.$themed;
        if (advButton != null) {
            advButton.setOnClickListener(actionClickListener);
        }
        Button minimizeButton = (Button) view.findViewById(2131296421);
        if (minimizeButton != null) {
            minimizeButton.setOnClickListener(actionClickListener);
        }
        Button editButton = (Button) view.findViewById(2131296434);
        // The edit listener gets the shared holder, so it sees whichever trigger type is current
        // at the moment it is clicked.
        if (editButton != null) {
            editButton.setOnClickListener(new ShortcutEditListener(optionsView, service, view, readingMouseShortcut,
                    (Function2) callback, shortcutBinding, currentTriggerType));
        }
        // The key the engine reads (its shortcut event, FloatManager.onShortcut) is kept on the
        // reader as the shortcut its OK button applies.
        FloatManager.getInstance().setShortcutListener(read -> {
            // Each read replaces the previously tagged shortcut, and the options label is
            // refreshed only when that view exists.
            view.setTag(R.id.tagShortcut, read);
            if (optionsView != null) {
                optionsView.setText(OverlayHelper.formatKeyLabel(view.getContext(), read.getShowName()));
            }
            return Unit.INSTANCE;
        });
        // Fitting runs after every view has been filled in, using the service captured by the
        // registrar as the context.
        OverlayHelper.fitFloatToScreen(service, "K2ShortcutReader");
        Object floatManager = FloatManager.Companion.getInstance();
        // Marks SyncManager active; nothing in this method turns it off again.
        SyncManager.getInstance().setActive(true);
        // The engine reads keys (and mouse buttons when the setting allows) until the reader closes.
        SetMouseFlagTrueCoroutine watcher = new SetMouseFlagTrueCoroutine(readingMouseShortcut, null);
        // Starts the watcher in the global scope on the default dispatcher
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, watcher);
        return Unit.INSTANCE;
    }
}
