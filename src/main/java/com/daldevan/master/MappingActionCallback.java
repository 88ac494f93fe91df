/*
 * Provides single-argument callbacks for account and key-mapping screens, with kind choosing one
 * of six branches and the three stored objects cast to whatever that branch needs. Kind 0 handles
 * the result of a membership request on the hybrid mode test screen. Kinds 1 and 4 store a picked
 * shortcut and refresh a button label or a four-way swipe drawing. Kinds 2 and 3 store a chosen
 * command mode, adjust visibility and notify the adapter's change listener. The default branch
 * stores a swipe direction and shows or hides layouts to match, and every branch returns Unit.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.SingleKeyMappingData;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.SwipeDirection;
import com.daldevan.base.mapping.key.cmd.AimingModeCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch;
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand;
import com.daldevan.master.models.data.ErrorResponse;

import app.account.MembershipViewModel;
import app.mapping.scene.ActionPairViewHolder;
import app.mapping.scene.CommandListAdapter;
import app.mapping.scene.DualButtonViewHolder;
import app.mapping.scene.StateCallbackInvoker;
import app.mapping.ui.MappingViewHelper;
import app.overlay2.CoroutineScopes;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;

import kotlin.Result.Failure;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import app.util.Hashing;

public final class MappingActionCallback extends Lambda implements Function1 {
    /**
     * The constructor does not check that first, second and third fit kind, so a mismatch surfaces
     * as a ClassCastException inside invoke.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public MappingActionCallback(Object first, Object second, Object third, int i) {
        // Arity 1, matching Function1.
        super(1);
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        final Object first = this.first;
        Object third = this.third;
        Object second = this.second;
        switch (i) {
            case 0:
                Result result = (Result) arg;
                HybridModeTestActivity hybridModeTestActivity = (HybridModeTestActivity) first;
                MembershipViewModel membershipViewModel = hybridModeTestActivity.apiViewModel;
                if (membershipViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                    throw null;
                }
                // Removing every observer this activity holds on that LiveData keeps later
                // emissions from reaching this callback again.
                membershipViewModel.liveData19View.removeObservers(hybridModeTestActivity);
                // A null arg throws here before the result is read.
                Intrinsics.checkNotNull(result);
                Object value = result.value;
                // On success a toast is shown, the dialog passed as second is dismissed and the
                // logs are cleared. A HybridModeTestRunnable of kind 5 then runs on the main
                // thread one second later.
                if (!(value instanceof Failure)) {
                    ErrorResponse errorResponse = (ErrorResponse) value;
                    Toast.makeText(hybridModeTestActivity, hybridModeTestActivity.getString(2131887256), Toast.LENGTH_SHORT).show();
                    ((Dialog) second).dismiss();
                    hybridModeTestActivity.clearLogs();
                    new Handler(Looper.getMainLooper()).postDelayed(new HybridModeTestRunnable(hybridModeTestActivity, 5), 1000L);
                }
                // exceptionOrNull is null on success, so exactly one of the two blocks runs for
                // any result.
                Throwable exceptionOrNull = Result.exceptionOrNull(value);
                if (exceptionOrNull != null) {
                    String message = exceptionOrNull.getMessage();
                    // A throwable without a message falls back to a string resource, so the toast
                    // still has text.
                    if (message == null) {
                        message = hybridModeTestActivity.getString(2131887253);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }
                    Toast.makeText(hybridModeTestActivity, message, Toast.LENGTH_SHORT).show();
                    // The button passed as third is re-enabled and relabeled, and then the exit
                    // dialog is shown.
                    Button button = (Button) third;
                    button.setEnabled(true);
                    button.setText(hybridModeTestActivity.getString(2131887250));
                    hybridModeTestActivity.showExitDialog();
                }
                return unit;
            case 1:
                // Kind 1: first is the SingleKeyMappingData, second the MaterialButton to relabel,
                // and third a view used only for its Context.
                Shortcut shortcut = (Shortcut) arg;
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                SingleKeyMappingData singleKeyMappingData = (SingleKeyMappingData) first;
                singleKeyMappingData.shortcut = shortcut;
                Context context = ((View) third).getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String showName = shortcut.getShowName();
                Intrinsics.checkNotNullExpressionValue(showName, "getShowName(...)");
                String keyLabel = OverlayHelper.formatKeyLabel(context, showName);
                CoroutineScope appScope = CoroutineScopes.appScope;
                // Reads the shortcut back after the assignment above, so it is the arg just
                // stored.
                Shortcut currentShortcut = singleKeyMappingData.shortcut;
                Intrinsics.checkNotNullExpressionValue(currentShortcut, "shortcut");
                ((MaterialButton) second).setText(Hashing.concat(keyLabel, MappingViewBinder.getTriggerPrefix(currentShortcut)));
                return unit;
            case 2:
                MacroCommandAimingType macroCommandAimingType = (MacroCommandAimingType) arg;
                Intrinsics.checkNotNullParameter(macroCommandAimingType, "mode");
                AimingModeCommand aimingModeCommand = (AimingModeCommand) first;
                aimingModeCommand.aimingType = macroCommandAimingType;
                // Ordinal 1 shows the secondary button and ordinal 0 hides it. Any other ordinal
                // leaves its visibility as it was.
                int ordinal = macroCommandAimingType.ordinal();
                View view2 = ((DualButtonViewHolder) second).secondaryButton;
                if (ordinal == 1) {
                    view2.setVisibility(View.VISIBLE);
                } else if (ordinal == 0) {
                    view2.setVisibility(View.GONE);
                }
                // The listener is optional: with none set, the new aiming type is stored but
                // nobody is notified.
                StateCallbackInvoker stateCallbackInvoker = (StateCallbackInvoker) ((CommandListAdapter) third).changeListener;
                if (stateCallbackInvoker != null) {
                    stateCallbackInvoker.invoke();
                }
                return unit;
            case 3:
                // Kind 3: first is the VirtualMouseCommand, second the adapter whose listener is
                // notified, and third the row holder whose views applyVisibility updates for the
                // new switch.
                MacroCommandSwitch macroCommandSwitch = (MacroCommandSwitch) arg;
                Intrinsics.checkNotNullParameter(macroCommandSwitch, "mode");
                ((VirtualMouseCommand) first).type = macroCommandSwitch;
                CommandListAdapter.applyVisibility((ActionPairViewHolder) third, macroCommandSwitch);
                StateCallbackInvoker stateCallbackInvoker2 = (StateCallbackInvoker) ((CommandListAdapter) second).changeListener;
                if (stateCallbackInvoker2 != null) {
                    stateCallbackInvoker2.invoke();
                }
                return unit;
            case 4:
                // Kind 4: first is a BindingSlot that receives the shortcut, and then the
                // FourWaySwipe in third is redrawn on the view in second.
                Shortcut shortcut2 = (Shortcut) arg;
                Intrinsics.checkNotNullParameter(shortcut2, "it");
                ((BindingSlot) first).set(shortcut2);
                MappingViewHelper.drawFourWaySwipe((View) second, (FourWaySwipe) third);
                return unit;
            default:
                // Default: first is the SimpleSwipe, second holds three option layouts looked up
                // by id, and third is the view the swipe is drawn on.
                SwipeDirection swipeDirection = (SwipeDirection) arg;
                Intrinsics.checkNotNullParameter(swipeDirection, "mode");
                SimpleSwipe simpleSwipe = (SimpleSwipe) first;
                simpleSwipe.direction = swipeDirection;
                // Layouts 2131297310, 2131296663 and 2131296985 are set by ordinal. Ordinal 0
                // shows the first two, 1 only the first, 2 only the second and 3 only the third,
                // while other ordinals change nothing. Each lookup is null-checked, so a missing
                // layout is skipped.
                int ordinal2 = swipeDirection.ordinal();
                View view3 = (View) second;
                if (ordinal2 == 0) {
                    LinearLayout linearLayout = (LinearLayout) view3.findViewById(2131297310);
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    LinearLayout linearLayout2 = (LinearLayout) view3.findViewById(2131296663);
                    if (linearLayout2 != null) {
                        linearLayout2.setVisibility(View.VISIBLE);
                    }
                    LinearLayout linearLayout3 = (LinearLayout) view3.findViewById(2131296985);
                    if (linearLayout3 != null) {
                        linearLayout3.setVisibility(View.GONE);
                    }
                } else {
                    if (ordinal2 != 1) {
                        if (ordinal2 != 2) {
                            if (ordinal2 == 3) {
                                LinearLayout linearLayout4 = (LinearLayout) view3.findViewById(2131297310);
                                if (linearLayout4 != null) {
                                    linearLayout4.setVisibility(View.GONE);
                                }
                                LinearLayout linearLayout5 = (LinearLayout) view3.findViewById(2131296663);
                                if (linearLayout5 != null) {
                                    linearLayout5.setVisibility(View.GONE);
                                }
                                LinearLayout linearLayout6 = (LinearLayout) view3.findViewById(2131296985);
                                if (linearLayout6 != null) {
                                    linearLayout6.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            LinearLayout linearLayout7 = (LinearLayout) view3.findViewById(2131297310);
                            if (linearLayout7 != null) {
                                linearLayout7.setVisibility(View.GONE);
                            }
                            LinearLayout linearLayout8 = (LinearLayout) view3.findViewById(2131296663);
                            if (linearLayout8 != null) {
                                linearLayout8.setVisibility(View.VISIBLE);
                            }
                            LinearLayout linearLayout9 = (LinearLayout) view3.findViewById(2131296985);
                            if (linearLayout9 != null) {
                                linearLayout9.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        LinearLayout linearLayout10 = (LinearLayout) view3.findViewById(2131297310);
                        if (linearLayout10 != null) {
                            linearLayout10.setVisibility(View.VISIBLE);
                        }
                        LinearLayout linearLayout11 = (LinearLayout) view3.findViewById(2131296663);
                        if (linearLayout11 != null) {
                            linearLayout11.setVisibility(View.GONE);
                        }
                        LinearLayout linearLayout12 = (LinearLayout) view3.findViewById(2131296985);
                        if (linearLayout12 != null) {
                            linearLayout12.setVisibility(View.GONE);
                        }
                    }
                }
                // Redraws for every direction, including ordinals that change no layout.
                MappingViewHelper.drawSimpleSwipe((View) third, simpleSwipe);
                return unit;
        }
    }
}
