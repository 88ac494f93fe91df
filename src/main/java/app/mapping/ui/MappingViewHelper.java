/*
 * Builds, checks and previews the editor views for mapped inputs, all through static helpers that
 * share no state between calls. validateShortcut checks that a shortcut carries the key events a
 * tap mode depends on. It returns a MappingValidResult holding code 0 and an empty message, or a
 * negative code with a localized message. bindSwipeSlot connects one named slot of a FourWaySwipe
 * to a shortcut button, and updateTapVisibility shows or hides a tap profile's option rows. The
 * three draw methods turn percent positions into pixels, clear the same preview FrameLayout and
 * refill it with path views, so each call replaces the preview left by the last.
 */
package app.mapping.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.MappingValidResult;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.SwipeDirection;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.TapProfile;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.ZoomPositionType;
import com.daldevan.master.floats.view.CyclePathView;
import com.daldevan.master.floats.view.SwipePathView;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import dpad.DpadViewRefresher;
import labels.Hashing;
import app.overlay2.MappingViewBinder;
import app.overlay2.CoroutineScopes;
import app.overlay2.OverlayHelper;
import app.overlay2.SwitchMaps;
import app.ui.keymap.MappingPanelBinder;

/**
 * Holds only static members and is never instantiated here; the class serves as a namespace for
 * the helpers and shared instances below.
 */
public abstract class MappingViewHelper {
    /**
     * Process-wide static reference: whatever view is assigned here stays reachable until the
     * field is reassigned or cleared.
     */
    public static RecyclerView recyclerView;

    /**
     * Shared instances are created once, at class initialization, in declaration order. The
     * integer given to each constructor tells apart instances of the same class; what it selects
     * is decided inside that class.
     */
    public static final StickPanelBinder tapFactoryA = new StickPanelBinder(0);

    public static final MacroTemplates slotFactoryA = new MacroTemplates(0);

    public static final DpadViewRefresher rowFactoryA = new DpadViewRefresher(1);

    public static final MappingPanelBinder listFactoryA = new MappingPanelBinder(1);

    public static final StickPanelBinder tapFactoryB = new StickPanelBinder(1);

    public static final DpadViewRefresher rowFactoryB = new DpadViewRefresher(2);

    public static final MappingPanelBinder listFactoryB = new MappingPanelBinder(2);

    public static final StickPanelBinder tapFactoryC = new StickPanelBinder(2);

    public static final MacroTemplates slotFactoryB = new MacroTemplates(2);

    public static final DpadViewRefresher rowFactoryC = new DpadViewRefresher(3);

    public static final MappingPanelBinder listFactoryC = new MappingPanelBinder(3);

    /**
     * The modes in the first group need a key-up event, since they depend on when the key is
     * released. The modes in the second group need a key-down event. Any other mode is accepted
     * without a check, and a null tapMode makes the switch throw a NullPointerException.
     */
    public static MappingValidResult validateShortcut(ContextWrapper contextWrapper, TapMode tapMode, Shortcut shortcut) {
        switch (tapMode) {
            case Sync:
            case Long:
            case Interval:
                if (!shortcut.hasKeyUpEvent()) {
                    // The localized template takes two arguments, filled in order with the
                    // formatted key label and then the tap mode's display name.
                    String string = contextWrapper.getString(2131886552);
                    Object[] objArr = new Object[2];
                    String showName = shortcut.getShowName();
                    objArr[0] = OverlayHelper.formatKeyLabel(contextWrapper, showName);
                    CoroutineScope scope = CoroutineScopes.appScope;
                    objArr[1] = MappingViewBinder.getTapModeName(contextWrapper, tapMode);
                    // A shortcut that has only a key-down event, checked in Long mode, ends here
                    // with code -1001 and a message naming its key and the mode; Arrays.copyOf
                    // passes a two-element copy as the varargs.
                    return new MappingValidResult(-1001, String.format(string, Arrays.copyOf(objArr, 2)), null);
                }
                break;
            case Single:
            case SingleOnDown:
                if (!shortcut.hasKeyDownEvent()) {
                    // Needs no format arguments; the message is the plain localized string and the
                    // code is -1002.
                    return new MappingValidResult(-1002, contextWrapper.getString(2131886679), null);
                }
                break;
            // Modes not listed above impose no event requirement, so they fall through to the
            // success result.
            default:
                break;
        }
        // Success is signalled by code 0 and an empty message; callers can tell a failure by the
        // non-zero negative code.
        return new MappingValidResult(0, "", null);
    }

    /**
     * i2 picks the slot name from the fixed nine-entry list, so 0 is "up", 4 is "upLeft" and 8 is
     * "central". Any i2 outside 0 to 8 makes get throw IndexOutOfBoundsException before anything
     * is bound. i goes to bindShortcutButton unchanged.
     */
    public static void bindSwipeSlot(View view, View view2, int i, int i2, FourWaySwipe fourWaySwipe) {
        final BindingSlot bindingSlotFind = BindingSlot.find(fourWaySwipe, (String) CollectionsKt.listOf(new String[]{"up", "left", "down", "right", "upLeft", "downLeft", "downRight", "upRight", "central"}).get(i2));
        CoroutineScope scope = CoroutineScopes.appScope;
        Shortcut shortcut = bindingSlotFind.get();
        // An empty slot still gets a button: a blank Shortcut is built for display only and is not
        // written into the slot by this method.
        if (shortcut == null) {
            shortcut = new Shortcut();
        }
        // The FourWaySwipeSlotSetter is handed the slot, the outer view and the swipe, so it has
        // everything a later change to this button needs.
        MappingViewBinder.bindShortcutButton(view2, i, shortcut, true, true, bindingSlotFind, new FourWaySwipeSlotSetter(bindingSlotFind, view, fourWaySwipe));
    }

    /**
     * Shows or hides the option rows for a tap profile. z drives the last two rows together,
     * both shown or both hidden.
     */
    public static final void updateTapVisibility(TapProfile tapProfile, View view, boolean z) {

        // Starts at 0, the value of View.VISIBLE, and becomes 8, the value of View.GONE, when z is
        // false. This gives the same result as the ternary used for the row above it.
        int iExpanded = 0;
        // True only in Long mode; it decides the second row, while the first row is shown only in
        // Interval mode.
        boolean z2 = tapProfile.mode == TapMode.Long;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131296785);
        // Each row is looked up and null-checked on its own, so a layout that lacks some of these
        // rows is handled by skipping them.
        if (linearLayout != null) {
            linearLayout.setVisibility(tapProfile.mode == TapMode.Interval ? View.VISIBLE : View.GONE);
        }
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(2131297345);
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(z2 ? View.VISIBLE : View.GONE);
        }
        TapMode tapMode = tapProfile.mode;
        // A null mode maps to -1, which matches neither test below, so the third row stays
        // visible. Any other mode is looked up by ordinal in the shared switch map.
        int iMapping = tapMode == null ? -1 : SwitchMaps.$SwitchMap$com$daldevan$base$mapping$key$TapMode[tapMode.ordinal()];
        // Hidden for the first mapped mode, and for the second one while release follows the long press
        boolean z3 = !(iMapping == 1 || (iMapping == 2 && tapProfile.syncReleaseWhileLongPress));
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(2131296608);
        if (linearLayout3 != null) {
            linearLayout3.setVisibility(z3 ? View.VISIBLE : View.GONE);
        }
        LinearLayout linearLayout4 = (LinearLayout) view.findViewById(2131297132);
        if (linearLayout4 != null) {
            linearLayout4.setVisibility(z ? View.VISIBLE : View.GONE);
        }
        LinearLayout linearLayout5 = (LinearLayout) view.findViewById(2131297135);
        if (linearLayout5 != null) {
            if (!z) {
                iExpanded = 8;
            }
            linearLayout5.setVisibility(iExpanded);
        }
    }

    /**
     * Draws a preview of up to eight direction paths, each running from the swipe's centre out to
     * a point one radius away. Labels appear only for slots holding a valid shortcut. The radius
     * is a percentage turned into pixels against the smaller screen side.
     */
    public static void drawFourWaySwipe(View view, FourWaySwipe fourWaySwipe) {
        Point[] path_up = new Point[2];
        Point[] path_left = new Point[2];
        Point[] path_down = new Point[2];
        Point[] path_right = new Point[2];
        Point[] path_upLeft = new Point[2];
        Point[] path_upRight = new Point[2];
        Point[] path_downLeft = new Point[2];
        Point[] path_downRight = new Point[2];
        // toPixelPosition returns boxed numbers; they are read as floats and truncated to ints, so
        // the centre can lie up to a pixel short of the exact position.
        Pair pixelPosition = OverlayHelper.toPixelPosition(view.getContext(), fourWaySwipe.position);
        float fFloatValue = ((Number) pixelPosition.getFirst()).floatValue();
        float fFloatValue2 = ((Number) pixelPosition.getSecond()).floatValue();
        Point point = new Point((int) fFloatValue, (int) fFloatValue2);
        Context context = view.getContext();
        // The radius is turned from a percentage into pixels against the smaller screen dimension,
        // so the preview keeps its proportions in both orientations.
        float fScaleToScreenMin = OverlayHelper.scaleToScreenMin(context, fourWaySwipe.radius / 100);
        double radians = Math.toRadians(45.0d);
        int i = point.x;
        int i2 = point.y;
        // Diagonal offsets of the eight-way end points
        double dCos = Math.cos(radians) * fScaleToScreenMin;
        // Both factors equal about 0.7071 times the radius. With a 200 px radius the offset is
        // about 141.4 px, so the upLeft end point truncates to (x - 141, y - 141).
        double dSin = Math.sin(radians) * fScaleToScreenMin;

        // Screen y grows downward, so "up" subtracts the radius. For a centre of (500, 300) and a
        // 100 px radius, up ends at (500, 200) and right at (600, 300).
        path_up[0] = point;
        path_up[1] = new Point(i, (int) (i2 - fScaleToScreenMin));
        // arrayListOf spreads the two-element array, so each list is the centre followed by the
        // end point.
        ArrayList pathPoints = CollectionsKt.arrayListOf(path_up);

        path_left[0] = point;
        path_left[1] = new Point((int) (i - fScaleToScreenMin), i2);
        ArrayList pathPoints2 = CollectionsKt.arrayListOf(path_left);

        path_down[0] = point;
        path_down[1] = new Point(i, (int) (i2 + fScaleToScreenMin));
        ArrayList pathPoints3 = CollectionsKt.arrayListOf(path_down);

        path_right[0] = point;
        path_right[1] = new Point((int) (i + fScaleToScreenMin), i2);
        ArrayList pathPoints4 = CollectionsKt.arrayListOf(path_right);

        path_upLeft[0] = point;
        // The int casts truncate toward zero, so each diagonal end point can sit up to a pixel
        // away from the exact circle.
        path_upLeft[1] = new Point((int) (i - dCos), (int) (i2 - dSin));
        ArrayList pathPoints5 = CollectionsKt.arrayListOf(path_upLeft);

        path_upRight[0] = point;
        path_upRight[1] = new Point((int) (dCos + i), (int) (i2 - dSin));
        ArrayList pathPoints6 = CollectionsKt.arrayListOf(path_upRight);

        path_downLeft[0] = point;
        path_downLeft[1] = new Point((int) (i - dCos), (int) (dSin + i2));
        ArrayList pathPoints7 = CollectionsKt.arrayListOf(path_downLeft);

        path_downRight[0] = point;
        path_downRight[1] = new Point((int) (dCos + i), (int) (dSin + i2));
        ArrayList pathPoints8 = CollectionsKt.arrayListOf(path_downRight);

        // Clearing first means that repeated calls, one per edit, replace the preview instead of
        // stacking old paths on top of it.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131297093);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            Shortcut shortcut = fourWaySwipe.up;
            // A direction is drawn only when its shortcut exists and reports itself valid; other
            // directions leave no path and no label.
            if (shortcut != null && shortcut.isValid()) {
                Context context2 = view.getContext();
                Context context3 = view.getContext();
                // The label is the shortcut's show name with its trigger prefix added by
                // withPrefix. A null result skips only the label, and the path is still drawn.
                String strK = Hashing.showNameLabel(fourWaySwipe.up, "getShowName(...)", context3);
                CoroutineScope scope = CoroutineScopes.appScope;
                Shortcut up = fourWaySwipe.up;
                String strZ = Hashing.withPrefix(strK, MappingViewBinder.getTriggerPrefix(up));
                SwipePathView swipePathView = new SwipePathView(context2, pathPoints);
                if (strZ != null) {
                    TextView textView = new TextView(context2);
                    // The label is sized to wrap its text; where it ends up is decided after
                    // layout, not here.
                    textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                    textView.setText(strZ);
                    textView.setTextColor(-1);
                    textView.setTextSize(16.0f);
                    textView.setGravity(17);
                    textView.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                    // The label is added before the path, and later FrameLayout children draw on
                    // top, so the path line overlays the label.
                    frameLayout.addView(textView);
                    // The label's measured size exists only after layout, so the listener is given
                    // the label and this direction's points for positioning then.
                    textView.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView, pathPoints));
                }
                frameLayout.addView(swipePathView);
            }
            // The path lists are numbered in the order they were built (up, left, down, right),
            // not in drawing order, so down uses pathPoints3 and left uses pathPoints2.
            Shortcut shortcut2 = fourWaySwipe.down;
            if (shortcut2 != null && shortcut2.isValid()) {
                Context context4 = view.getContext();
                Context context5 = view.getContext();
                String strK2 = Hashing.showNameLabel(fourWaySwipe.down, "getShowName(...)", context5);
                CoroutineScope scope2 = CoroutineScopes.appScope;
                Shortcut down = fourWaySwipe.down;
                String strZ2 = Hashing.withPrefix(strK2, MappingViewBinder.getTriggerPrefix(down));
                SwipePathView swipePathView2 = new SwipePathView(context4, pathPoints3);
                if (strZ2 != null) {
                    TextView textView2 = new TextView(context4);
                    textView2.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                    textView2.setText(strZ2);
                    textView2.setTextColor(-1);
                    textView2.setTextSize(16.0f);
                    textView2.setGravity(17);
                    textView2.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                    frameLayout.addView(textView2);
                    textView2.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView2, pathPoints3));
                }
                frameLayout.addView(swipePathView2);
            }
            Shortcut shortcut3 = fourWaySwipe.left;
            if (shortcut3 != null && shortcut3.isValid()) {
                Context context6 = view.getContext();
                Context context7 = view.getContext();
                String strK3 = Hashing.showNameLabel(fourWaySwipe.left, "getShowName(...)", context7);
                CoroutineScope scope3 = CoroutineScopes.appScope;
                Shortcut shortcut4 = fourWaySwipe.left;
                String strZ3 = Hashing.withPrefix(strK3, MappingViewBinder.getTriggerPrefix(shortcut4));
                SwipePathView swipePathView3 = new SwipePathView(context6, pathPoints2);
                if (strZ3 != null) {
                    TextView textView3 = new TextView(context6);
                    textView3.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                    textView3.setText(strZ3);
                    textView3.setTextColor(-1);
                    textView3.setTextSize(16.0f);
                    textView3.setGravity(17);
                    textView3.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                    frameLayout.addView(textView3);
                    textView3.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView3, pathPoints2));
                }
                frameLayout.addView(swipePathView3);
            }
            Shortcut shortcut5 = fourWaySwipe.right;
            if (shortcut5 != null && shortcut5.isValid()) {
                Context context8 = view.getContext();
                Context context9 = view.getContext();
                String strK4 = Hashing.showNameLabel(fourWaySwipe.right, "getShowName(...)", context9);
                CoroutineScope scope4 = CoroutineScopes.appScope;
                Shortcut shortcut6 = fourWaySwipe.right;
                String strZ4 = Hashing.withPrefix(strK4, MappingViewBinder.getTriggerPrefix(shortcut6));
                SwipePathView swipePathView4 = new SwipePathView(context8, pathPoints4);
                if (strZ4 != null) {
                    TextView textView4 = new TextView(context8);
                    textView4.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                    textView4.setText(strZ4);
                    textView4.setTextColor(-1);
                    textView4.setTextSize(16.0f);
                    textView4.setGravity(17);
                    textView4.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                    frameLayout.addView(textView4);
                    textView4.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView4, pathPoints4));
                }
                frameLayout.addView(swipePathView4);
            }
            // The four diagonals are drawn only in eight-way mode, so diagonal shortcuts stored on
            // a four-way swipe are ignored in the preview.
            if (fourWaySwipe.isEightWay) {
                Shortcut shortcut7 = fourWaySwipe.upLeft;
                if (shortcut7 != null && shortcut7.isValid()) {
                    Context context10 = view.getContext();
                    Context context11 = view.getContext();
                    String strK5 = Hashing.showNameLabel(fourWaySwipe.upLeft, "getShowName(...)", context11);
                    CoroutineScope scope5 = CoroutineScopes.appScope;
                    Shortcut shortcut8 = fourWaySwipe.upLeft;
                    String strZ5 = Hashing.withPrefix(strK5, MappingViewBinder.getTriggerPrefix(shortcut8));
                    SwipePathView swipePathView5 = new SwipePathView(context10, pathPoints5);
                    if (strZ5 != null) {
                        TextView textView5 = new TextView(context10);
                        textView5.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                        textView5.setText(strZ5);
                        textView5.setTextColor(-1);
                        textView5.setTextSize(16.0f);
                        textView5.setGravity(17);
                        textView5.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                        frameLayout.addView(textView5);
                        textView5.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView5, pathPoints5));
                    }
                    frameLayout.addView(swipePathView5);
                }
            }
            // upRight pairs with pathPoints6, built from the up-right end point.
            if (fourWaySwipe.isEightWay) {
                Shortcut shortcut9 = fourWaySwipe.upRight;
                if (shortcut9 != null && shortcut9.isValid()) {
                    Context context12 = view.getContext();
                    Context context13 = view.getContext();
                    String strK6 = Hashing.showNameLabel(fourWaySwipe.upRight, "getShowName(...)", context13);
                    CoroutineScope scope6 = CoroutineScopes.appScope;
                    Shortcut shortcut10 = fourWaySwipe.upRight;
                    String strZ6 = Hashing.withPrefix(strK6, MappingViewBinder.getTriggerPrefix(shortcut10));
                    SwipePathView swipePathView6 = new SwipePathView(context12, pathPoints6);
                    if (strZ6 != null) {
                        TextView textView6 = new TextView(context12);
                        textView6.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                        textView6.setText(strZ6);
                        textView6.setTextColor(-1);
                        textView6.setTextSize(16.0f);
                        textView6.setGravity(17);
                        textView6.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                        frameLayout.addView(textView6);
                        textView6.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView6, pathPoints6));
                    }
                    frameLayout.addView(swipePathView6);
                }
            }
            // downLeft pairs with pathPoints7.
            if (fourWaySwipe.isEightWay) {
                Shortcut shortcut11 = fourWaySwipe.downLeft;
                if (shortcut11 != null && shortcut11.isValid()) {
                    Context context14 = view.getContext();
                    Context context15 = view.getContext();
                    String strK7 = Hashing.showNameLabel(fourWaySwipe.downLeft, "getShowName(...)", context15);
                    CoroutineScope scope7 = CoroutineScopes.appScope;
                    Shortcut shortcut12 = fourWaySwipe.downLeft;
                    String strZ7 = Hashing.withPrefix(strK7, MappingViewBinder.getTriggerPrefix(shortcut12));
                    SwipePathView swipePathView7 = new SwipePathView(context14, pathPoints7);
                    if (strZ7 != null) {
                        TextView textView7 = new TextView(context14);
                        textView7.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                        textView7.setText(strZ7);
                        textView7.setTextColor(-1);
                        textView7.setTextSize(16.0f);
                        textView7.setGravity(17);
                        textView7.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                        frameLayout.addView(textView7);
                        textView7.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView7, pathPoints7));
                    }
                    frameLayout.addView(swipePathView7);
                }
            }
            // downRight pairs with pathPoints8. No path is drawn for the central slot that
            // bindSwipeSlot can bind.
            if (fourWaySwipe.isEightWay) {
                Shortcut shortcut13 = fourWaySwipe.downRight;
                if (shortcut13 != null && shortcut13.isValid()) {
                    Context context16 = view.getContext();
                    Context context17 = view.getContext();
                    String strK8 = Hashing.showNameLabel(fourWaySwipe.downRight, "getShowName(...)", context17);
                    CoroutineScope scope8 = CoroutineScopes.appScope;
                    Shortcut shortcut14 = fourWaySwipe.downRight;
                    String strZ8 = Hashing.withPrefix(strK8, MappingViewBinder.getTriggerPrefix(shortcut14));
                    SwipePathView swipePathView8 = new SwipePathView(context16, pathPoints8);
                    if (strZ8 != null) {
                        TextView textView8 = new TextView(context16);
                        textView8.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 51));
                        textView8.setText(strZ8);
                        textView8.setTextColor(-1);
                        textView8.setTextSize(16.0f);
                        textView8.setGravity(17);
                        textView8.setShadowLayer(4.0f, 2.0f, 2.0f, -256);
                        frameLayout.addView(textView8);
                        textView8.getViewTreeObserver().addOnGlobalLayoutListener(new CenterOnPointsListener(textView8, pathPoints8));
                    }
                    frameLayout.addView(swipePathView8);
                }
            }
        }
    }

    /**
     * Previews a one-segment swipe from start to end. For some directions the screen centre stands
     * in for one or both end points. A marker square is drawn at the centre for every direction
     * except FixedToFixed.
     */
    public static void drawSimpleSwipe(View view, SimpleSwipe simpleSwipe) {
        Pair pixelPosition = OverlayHelper.toPixelPosition(view.getContext(), new PositionData(50.0f, 50.0f));
        float fFloatValue = ((Number) pixelPosition.getFirst()).floatValue();
        float fFloatValue2 = ((Number) pixelPosition.getSecond()).floatValue();
        Point point = new Point((int) fFloatValue, (int) fFloatValue2);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131297093);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            if (simpleSwipe.direction != SwipeDirection.FixedToFixed) {
                TextView textView = new TextView(view.getContext());
                // The marker is 48 dp square; its X and Y are offset by half its size so it sits
                // centred on the screen centre. If dpToPx gives 96 and the centre is (540, 1170),
                // the marker's top-left is (492, 1122).
                int iDpToPx = OverlayHelper.dpToPx(view.getContext(), 48);
                textView.setLayoutParams(new FrameLayout.LayoutParams(iDpToPx, iDpToPx, 51));
                textView.setAlpha(0.7f);
                textView.setBackgroundResource(2131231025);
                textView.setGravity(17);
                textView.setX(point.x - (iDpToPx / 2));
                textView.setY(point.y - (iDpToPx / 2));
                frameLayout.addView(textView);
            }
            // By default the stored start and end are used; the branches below replace one or both
            // of them.
            ArrayList arrayList = new ArrayList();
            Pair pixelPosition2 = OverlayHelper.toPixelPosition(view.getContext(), simpleSwipe.start);
            Pair pixelPosition3 = OverlayHelper.toPixelPosition(view.getContext(), simpleSwipe.end);
            SwipeDirection swipeDirection = simpleSwipe.direction;
            // A null direction maps to -1, which matches none of the branches, so the stored start
            // and end are drawn unchanged.
            int i = swipeDirection == null ? -1 : SwitchMaps.$SwitchMap$com$daldevan$base$mapping$key$SwipeDirection[swipeDirection.ordinal()];
            // Depending on the direction, the screen centre replaces the start, the end, or both
            if (i != 1) {
                if (i != 2) {
                    // In this case the start is the centre and the end is the centre moved by the
                    // swipe's offset, so the stored start and end are both ignored.
                    if (i == 3) {
                        pixelPosition2 = OverlayHelper.toPixelPosition(view.getContext(), new PositionData(50.0f, 50.0f));
                        pixelPosition3 = OverlayHelper.toPixelPosition(view.getContext(), new PositionData(50.0f, 50.0f).add(simpleSwipe.offset));
                    }
                } else {
                    pixelPosition2 = OverlayHelper.toPixelPosition(view.getContext(), new PositionData(50.0f, 50.0f));
                }
            } else {
                pixelPosition3 = OverlayHelper.toPixelPosition(view.getContext(), new PositionData(50.0f, 50.0f));
            }
            // Both points are truncated to whole pixels before being handed to the path view.
            int i2 = (int) ((Number) pixelPosition2.getFirst()).floatValue();
            int i3 = (int) ((Number) pixelPosition2.getSecond()).floatValue();
            arrayList.add(new Point(i2, i3));
            int iFloatValue = (int) ((Number) pixelPosition3.getFirst()).floatValue();
            int iFloatValue2 = (int) ((Number) pixelPosition3.getSecond()).floatValue();
            arrayList.add(new Point(iFloatValue, iFloatValue2));
            SwipePathView swipePathView = new SwipePathView(view.getContext(), arrayList);
            frameLayout.addView(swipePathView);
        }
    }

    /**
     * Previews a zoom gesture as a circle with two opposite strokes through its centre, drawn at
     * the given angle. Each side has a segment going outward to radius plus offset and one going
     * inward to radius minus offset. Only the Fixed position type uses the stored position; every
     * other type is centred on the screen.
     */
    public static void drawZoom(View view, ZoomIo zoomIo) {
        PositionData positionData;
        if (zoomIo.positionType == ZoomPositionType.Fixed) {
            positionData = zoomIo.position;
        } else {
            positionData = new PositionData(50.0f, 50.0f);
        }

        Point[] zoomPath = new Point[2];
        Point[] zoomDownPath = new Point[2];
        Point[] zoomUpInPath = new Point[2];
        Point[] zoomDownInPath = new Point[2];
        Pair pixelPosition = OverlayHelper.toPixelPosition(view.getContext(), positionData);
        float fFloatValue = ((Number) pixelPosition.getFirst()).floatValue();
        float fFloatValue2 = ((Number) pixelPosition.getSecond()).floatValue();
        Point point = new Point((int) fFloatValue, (int) fFloatValue2);
        Context context = view.getContext();
        // Dividing by 100f keeps the percentage conversion in floating point before scaling
        // against the smaller screen side.
        float fScaleToScreenMin = OverlayHelper.scaleToScreenMin(context, zoomIo.radius / 100f);
        Context context2 = view.getContext();
        float fScaleToScreenMin2 = OverlayHelper.scaleToScreenMin(context2, (zoomIo.radius + zoomIo.offset) / 100f);
        Context context3 = view.getContext();
        // Clamped at zero: when the offset is larger than the radius, the inner points fall onto
        // the centre instead of crossing to the opposite side.
        float fMax = Math.max(0.0f, OverlayHelper.scaleToScreenMin(context3, (zoomIo.radius - zoomIo.offset) / 100f));
        // The angle is in degrees. Because y is subtracted, a positive sine moves the "+" side
        // upward on screen.
        double in = Math.toRadians(zoomIo.angle);
        // End points on the circle, on the outer radius and on the inner radius, on both sides of the centre
        double dCos = point.x + (Math.cos(in) * fScaleToScreenMin);
        double dSin = point.y - (Math.sin(in) * fScaleToScreenMin);
        double dCos2 = point.x - (Math.cos(in) * fScaleToScreenMin);
        double dSin2 = point.y + (Math.sin(in) * fScaleToScreenMin);
        double dCos3 = point.x + (Math.cos(in) * fScaleToScreenMin2);
        double dSin3 = point.y - (Math.sin(in) * fScaleToScreenMin2);
        double dCos4 = point.x - (Math.cos(in) * fScaleToScreenMin2);
        double dSin4 = point.y + (Math.sin(in) * fScaleToScreenMin2);
        // With centre (500, 500), angle 90 and pixel radii of 100, 140 and 60, the points are
        // (500, 400) and (500, 600) on the circle. The outer points are (500, 360) and (500, 640),
        // and the inner ones are (500, 460) and (500, 540).
        double dCos5 = point.x + (Math.cos(in) * fMax);
        double dSin5 = point.y - (Math.sin(in) * fMax);
        double dCos6 = point.x - (Math.cos(in) * fMax);
        double dSin6 = point.y + (Math.sin(in) * fMax);

        // The first two segments run from the circle outward on each side; the next two run from
        // the circle inward.
        zoomPath[0] = new Point((int) dCos, (int) dSin);
        zoomPath[1] = new Point((int) dCos3, (int) dSin3);
        ArrayList pathPoints = CollectionsKt.arrayListOf(zoomPath);
        zoomDownPath[0] = new Point((int) dCos2, (int) dSin2);
        zoomDownPath[1] = new Point((int) dCos4, (int) dSin4);
        ArrayList pathPoints2 = CollectionsKt.arrayListOf(zoomDownPath);
        zoomUpInPath[0] = new Point((int) dCos, (int) dSin);
        zoomUpInPath[1] = new Point((int) dCos5, (int) dSin5);
        ArrayList pathPoints3 = CollectionsKt.arrayListOf(zoomUpInPath);
        zoomDownInPath[0] = new Point((int) dCos2, (int) dSin2);
        zoomDownInPath[1] = new Point((int) dCos6, (int) dSin6);
        ArrayList pathPoints4 = CollectionsKt.arrayListOf(zoomDownInPath);

        FrameLayout frameLayout = (FrameLayout) view.findViewById(2131297093);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            // The centre marker is drawn only for the Mouse position type, sized and centred the
            // same way as in drawSimpleSwipe.
            if (zoomIo.positionType == ZoomPositionType.Mouse) {
                TextView textView = new TextView(view.getContext());
                int iDpToPx = OverlayHelper.dpToPx(view.getContext(), 48);
                textView.setLayoutParams(new FrameLayout.LayoutParams(iDpToPx, iDpToPx, 51));
                textView.setAlpha(0.7f);
                textView.setBackgroundResource(2131231025);
                textView.setGravity(17);
                textView.setX(point.x - (iDpToPx / 2));
                textView.setY(point.y - (iDpToPx / 2));
                frameLayout.addView(textView);
            }
            // The circle uses the base radius around the same centre as the strokes.
            CyclePathView cyclePathView = new CyclePathView(view.getContext(), point, fScaleToScreenMin, -256);
            SwipePathView swipePathView = new SwipePathView(view.getContext(), pathPoints);
            SwipePathView swipePathView2 = new SwipePathView(view.getContext(), pathPoints2);
            SwipePathView swipePathView3 = new SwipePathView(view.getContext(), pathPoints3);
            SwipePathView swipePathView4 = new SwipePathView(view.getContext(), pathPoints4);
            frameLayout.addView(swipePathView);
            frameLayout.addView(swipePathView2);
            frameLayout.addView(swipePathView3);
            frameLayout.addView(swipePathView4);
            // The circle is added last, so it draws over the four strokes.
            frameLayout.addView(cyclePathView);
        }
    }

}
