/*
 * Packs many small callbacks into one Function1. invoke switches on kind, casts the captured
 * target and the argument to the types that branch expects, and either returns a computed value or
 * performs a side effect and returns Unit.INSTANCE. The branches cover payment and sign-in
 * results, button enabling, posting state to a service handler, label lookup for view holders, and
 * setters on mapping commands. Kind and target are fixed at construction, so each instance runs
 * the same branch on every call.
 */
package app.callbacks;

import errors.UnknownEntryException;

import lang.Failure;
import lang.Result;
import lang.Unit;

import collections.ActivationPhase;
import collections.BaseCollection;

import functions.AdbEventSink;
import functions.Function1;
import functions.Function2;

import runtime.FloatRef;
import runtime.Intrinsics;
import runtime.LambdaBase;

import android.app.Service;
import android.content.Context;
import android.widget.Button;

import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.SwipeMode;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.mapping.key.cmd.DelayCommand;
import com.daldevan.base.mapping.key.cmd.MacroCommandAimingType;
import com.daldevan.base.mapping.key.cmd.MacroCommandSwitch;
import com.daldevan.base.mapping.key.cmd.ShortcutAction;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.master.K2InfoActivity;
import com.daldevan.master.MainViewModel;
import com.daldevan.master.PairService;
import com.daldevan.master.SignInActivity;
import com.daldevan.master.models.data.QueryOrderResponse;
import com.daldevan.master.wxapi.WXPayEntryActivity;

import app.account.MembershipViewModel;
import app.activation.ActivationState;
import app.core.AppExecutors;
import app.core.SupportUtils;
import app.di.DispatchRunnable;
import app.mapping.scene.ActionPairViewHolder;
import app.mapping.scene.DualButtonViewHolder;
import app.mapping.scene.IconButtonViewHolder;
import app.overlay2.ChannelVerification;
import app.overlay2.CoroutineScopes;
import slot.LogRedactor;
import slot.SlotCoordinator;
import slot.SlotNotifier;
import slot.SlotOwner;

import actions.ActionSet;
import ranges.IndexRange;
import tasks.Disposable;
import text.StringUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public final class LambdaHandler extends LambdaBase implements Function1 {
    // selects which lambda body invoke runs
    public final int kind;
    /**
     * Captured object that each branch casts to its own expected type; pairing a kind with a
     * target of another type fails with ClassCastException on the first call.
     */
    public final Object target;

    /**
     * Kind 2: every call null-checks the argument, then invokes this sink with no argument.
     */
    public LambdaHandler(AdbEventSink sink) {
        super(1);
        this.kind = 2;
        this.target = (LambdaBase) sink;
    }

    public LambdaHandler(Object target, int id) {
        super(1);
        this.kind = id;
        this.target = target;
    }

    /**
     * Kind 21 has no case of its own and reaches the default branch, which casts the same object
     * back to SlotOwner.
     */
    public LambdaHandler(SlotOwner owner) {
        super(1);
        this.kind = 21;
        this.target = (Service) owner;
    }

    /**
     * Returns the branch's value for kinds 1, 2, 3, 4, 11, 12, 14 and 16. Every other branch ends
     * with break and returns Unit. An argument of the wrong type fails at the branch's cast.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            // Only a successful result triggers a membership refresh; a Failure value is ignored.
            // The activity's apiViewModel must already be set, otherwise an uninitialized-property
            // exception is thrown.
            case 0:
                Result result = (Result) obj;
                Intrinsics.checkNotNull(result);
                Object obj2 = result.value;
                if (!(obj2 instanceof Failure)) {
                    QueryOrderResponse queryOrderResponse = (QueryOrderResponse) obj2;
                    WXPayEntryActivity wXPayEntryActivity = (WXPayEntryActivity) target;
                    MembershipViewModel membershipViewModel = wXPayEntryActivity.apiViewModel;
                    if (membershipViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                    membershipViewModel.refreshMembership(wXPayEntryActivity);
                }
                break;
            // Renders one element for a collection's string form. An element that is the
            // collection itself is shown as a placeholder instead of being expanded into its own
            // string form.
            case 1:
                Object key = obj;
                BaseCollection collection = (BaseCollection) target;
                return key == collection ? "(this Collection)" : String.valueOf(key);
            // The argument is only null-checked; the sink's no-argument result is what gets
            // returned.
            case 2:
                Intrinsics.checkNotNullParameter(obj, "it");
                return ((AdbEventSink) ((LambdaBase) target)).invoke();
            // Forwards the phase's index and value to the two-argument target and returns its
            // answer cast to Boolean.
            case 3:
                ActivationPhase it = (ActivationPhase) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                Integer index = it.index;
                return (Boolean) ((Function2) target).invoke(index, it.value);
            // Returns the part of the captured string that the range covers.
            case 4:
                IndexRange it4 = (IndexRange) obj;
                Intrinsics.checkNotNullParameter(it4, "it");
                return StringUtils.slice((String) target, it4);
            // Hands each non-null activation snapshot to the view model's liveData.
            case 5:
                ActivationState snapshot = (ActivationState) obj;
                Intrinsics.checkNotNullParameter(snapshot, "snapshot");
                MainViewModel mainViewModel = (MainViewModel) target;
                mainViewModel.liveData.i(snapshot);
                break;
            // The button lookup happens before the null check, so a null value fails after the
            // view is found. True enables the button and shows a toast. False only disables it.
            case 6:
                Boolean enabled = (Boolean) obj;
                K2InfoActivity k2InfoActivity = (K2InfoActivity) target;
                Button button = (Button) k2InfoActivity.findViewById(2131296436);
                Intrinsics.checkNotNull(enabled);
                button.setEnabled(enabled.booleanValue());
                if (enabled.booleanValue()) {
                    ExecutorService executorService = AppExecutors.executor;
                    SupportUtils.showToastRes(k2InfoActivity, 2131886113);
                    break;
                }
                break;
            // Posts the state to the service's main handler rather than handling it inline, so the
            // work runs on that handler's thread.
            case 7:
                ActivationState state = (ActivationState) obj;
                Intrinsics.checkNotNullParameter(state, "state");
                PairService pairService = (PairService) target;
                pairService.mainHandler.post(new DispatchRunnable(pairService, 9, state));
                break;
            // Passes the raw result value, success or failure alike, on to the activity.
            case 8:
                Result result2 = (Result) obj;
                Intrinsics.checkNotNull(result2);
                ((SignInActivity) target).onSignInResult(result2.value);
                break;
            // The throwable is not inspected: any error simply disposes the target.
            case 9:
                Throwable e = (Throwable) obj;
                ((Disposable) target).dispose();
                break;
            // Stores any Number as a float, so an Integer 3 is saved as 3.0f.
            case 10:
                float floatValue = ((Number) obj).floatValue();
                ((FloatRef) target).value = floatValue;
                break;
            // Formats one channel's verification. A channel missing from the map gives "a=unknown"
            // for channel "a". A present channel gives "a=<status>(mode=<mode>,visible=<visible>)"
            // built from its three fields.
            case 11:
                String channel = (String) obj;
                Intrinsics.checkNotNullParameter(channel, "channel");
                ChannelVerification channelVerification = (ChannelVerification) ((LinkedHashMap) target).get(channel);
                return channelVerification == null ? String.valueOf(channel).concat("=unknown") : "" + channel + "=" + channelVerification.status + "(mode=" + channelVerification.mode + ",visible=" + channelVerification.visible + ")";
            // Maps the On/Off setting to a localized label using the holder's context. Case 16
            // uses the same two resources. An unmatched value throws UnknownEntryException.
            case 12: {
                MacroCommandAimingType it6 = (MacroCommandAimingType) obj;
                Intrinsics.checkNotNullParameter(it6, "it");
                ActionSet actionSet = CoroutineScopes.shared;
                Context context = ((DualButtonViewHolder) target).itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String string;
                switch (it6) {
                    case On:
                        string = context.getString(2131886665);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    case Off:
                        string = context.getString(2131886664);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    default:
                        throw new UnknownEntryException();
                }
                return string;
            }
            // intValue truncates a floating value, so 2.9 becomes a delay of 2.
            case 13:
                int i = ((Number) obj).intValue();
                ((DelayCommand) target).delay = i;
                break;
            // Maps three press modes (down and up, down, up) to three labels; an unmatched value
            // throws.
            case 14: {
                ShortcutAction it7 = (ShortcutAction) obj;
                Intrinsics.checkNotNullParameter(it7, "it");
                ActionSet actionSet = CoroutineScopes.shared;
                Context context = ((IconButtonViewHolder) target).itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String string;
                switch (it7) {
                    case DownAndUp:
                        string = context.getString(2131886662);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    case Down:
                        string = context.getString(2131886661);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    case Up:
                        string = context.getString(2131886663);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    default:
                        throw new UnknownEntryException();
                }
                return string;
            }
            // Same truncating int conversion as case 13, applied to the tap command's duration.
            case 15:
                int duration = ((Number) obj).intValue();
                ((TapCommand) target).duration = duration;
                break;
            // Same On/Off label lookup as case 12, but the context comes from a different holder
            // type.
            case 16: {
                MacroCommandSwitch it8 = (MacroCommandSwitch) obj;
                Intrinsics.checkNotNullParameter(it8, "it");
                ActionSet actionSet = CoroutineScopes.shared;
                Context context = ((ActionPairViewHolder) target).itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String string;
                switch (it8) {
                    case On:
                        string = context.getString(2131886665);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    case Off:
                        string = context.getString(2131886664);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        break;
                    default:
                        throw new UnknownEntryException();
                }
                return string;
            }
            // Cases 17 to 20 copy the argument into a slot or field of the captured mapping object
            // and return Unit.
            case 17:
                Shortcut it9 = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(it9, "it");
                ((BindingSlot) target).set(it9);
                break;
            case 18:
                SwipeMode mode = (SwipeMode) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                ((Swipe) target).mode = mode;
                break;
            case 19:
                Shortcut it10 = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(it10, "it");
                ((Tap) target).modeSwitchShortcut = it10;
                break;
            case 20:
                int i3 = ((Number) obj).intValue();
                ((ZoomIo) target).duration = i3;
                break;
            // Reached by kind 21 and by any unlisted kind. Only an ACKED result schedules the slot
            // notifier through runSafely under the "core_ready" name; every other result is
            // ignored.
            default:
                LogRedactor result3 = (LogRedactor) obj;
                Intrinsics.checkNotNullParameter(result3, "result");
                if (result3 == LogRedactor.ACKED) {
                    SlotCoordinator slotCoordinator = SlotCoordinator.INSTANCE;
                    SlotCoordinator.runSafely("core_ready", new SlotNotifier((SlotOwner) target, 0));
                    break;
                }
                break;
        }
        return unit;
    }
}
