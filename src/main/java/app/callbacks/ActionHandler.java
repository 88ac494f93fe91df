/*
 * Routes one-argument callbacks to one of eleven behaviours chosen by a case number fixed at
 * construction, using a receiver and an argument captured at the same time. The cases cover
 * cancelling a scheduled task, handling a chosen purchase item, repairing a floating overlay's
 * size, reacting to a key-save count, storing a new position or mode on a mapping object and then
 * notifying, settling a future from a finished coroutine job, refreshing macro views, and clearing
 * a shared reference. Each case casts the receiver and argument to its own types, so the case
 * number must match the objects passed in.
 */
package app.callbacks;

import app.privacy.PrivacyPolicy;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.dialog.SelectionDialog;

import app.text.StringUtils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.S;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Incomplete;
import app.core.DialogUtils;
import app.core.RefHolder;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Macro;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.cmd.AimingModeCommand;
import com.daldevan.base.mapping.key.cmd.TapCommand;
import com.daldevan.base.mapping.key.cmd.VirtualMouseCommand;
import com.daldevan.master.VipActivity;
import com.daldevan.master.models.data.AdType;
import com.daldevan.master.models.data.Good;
import com.daldevan.master.LinkOpenAction;
import com.daldevan.master.ModeChangeCallback;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import app.overlay.FloatGeomController;
import app.overlay.OverlayHelper;

import app.mapping.PositionCallback;
import app.mapping.PositionCallbackRef;

import app.display.DisplayListener;
import app.macro.MacroViews;

import app.account.ApiViewModel;
import app.entitlement.OrderCoroutine;
import app.entitlement.VipStatusStore;

import kotlin.Pair;
import kotlin.Unit;

import app.ads.AdManager;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.SafeFuture;
import logging.AppLog;
import app.tasks.ScheduledTask;

public final class ActionHandler extends Lambda implements Function1 {
    public final Object argument;
    public final Object receiver;
    /**
     * Selects the branch in invoke; values 0 to 9 have their own branch and any other value falls
     * to the reference-clearing default.
     */
    public final int caseId;

    public ActionHandler(Object receiver, int caseId, Object argument) {
        // The arity passed up is 1, matching the single parameter of invoke.
        super(1);
        this.caseId = caseId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                Throwable handleException = (Throwable) obj;
                // The throwable is not inspected: whatever ends the work, the pending task is
                // removed from the scheduler's handler so it never runs afterwards.
                CallbackScheduler input = (CallbackScheduler) this.receiver;
                input.handler.removeCallbacks((ScheduledTask) this.argument);
                return Unit.INSTANCE;
            case 1:
                Good selected = (Good) obj;
                Intrinsics.checkNotNullParameter(selected, "good");
                ((SelectionDialog) this.receiver).dismiss();
                String appAction = selected.getAppAction();
                // The hash is only a fast pre-filter; each branch confirms with equals, so two
                // strings sharing a hash cannot take the wrong path, and an unmatched action
                // leaves placeOrder false and does nothing.
                int hashCode = appAction.hashCode();
                VipActivity vipActivity = (VipActivity) this.argument;
                // Payment and link actions place an order through the view model.
                boolean placeOrder = false;
                switch (hashCode) {
                    case -1414960566:
                        placeOrder = appAction.equals("alipay");
                        break;
                    case -791770330:
                        placeOrder = appAction.equals("wechat");
                        break;
                    case -74406832:
                        placeOrder = appAction.equals("getlink");
                        break;
                    case 117588:
                        if (appAction.equals("web")) {
                            String link = selected.getLink();
                            // A blank item link falls back to the mall address from the stored
                            // config, so the web action always has a target.
                            if (StringUtils.isBlank(link)) {
                                link = VipStatusStore.getConfig(vipActivity.getApplicationContext()).getSnMall();
                            }
                            String desc = selected.getDesc();
                            // With a description, a message dialog is shown first and the link
                            // opens only through its action; with an empty description the link
                            // opens at once.
                            if (desc.length() > 0) {
                                DialogUtils.showMessageDialog(vipActivity, selected.getShowName(), desc, new LinkOpenAction(vipActivity, link, 0));
                            } else {
                                DialogUtils.openLink(vipActivity, link);
                            }
                        }
                        break;
                }
                if (placeOrder) {
                    ApiViewModel apiViewModel = vipActivity.apiViewModel;
                    // The view model is a late-initialised property; reaching this before it is
                    // set throws instead of launching an order.
                    if (apiViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                        throw null;
                    }
                    long id = selected.getId();
                    BuildersKt.launch(S.f(apiViewModel), null, new OrderCoroutine(apiViewModel, vipActivity, id, null), 3);
                }
                return Unit.INSTANCE;
            case 2:
                Pair viewEntry = (Pair) obj;
                Intrinsics.checkNotNullParameter(viewEntry, "<name for destructuring parameter 0>");
                String str = (String) viewEntry.first;
                View view = (View) viewEntry.second;
                FloatGeomController floatGeomController = (FloatGeomController) this.receiver;
                // The size is taken before the repair so the two measurements can be compared
                // afterwards.
                Pair sizeBefore = FloatGeomController.layoutSizeOf(floatGeomController, view);
                try {
                    OverlayHelper.updateFloatSize((ContextWrapper) this.argument, str);
                } catch (Throwable th) {
                    // A failed repair is only logged, so the comparison below still runs and
                    // normally reports no change.
                    AppLog.error("FloatGeom repair failed tag=" + str, th);
                }
                Pair layoutSizeOf = FloatGeomController.layoutSizeOf(floatGeomController, view);
                // Returns the tag with 1 when the layout size changed and 0 when it did not, so
                // tag "hud" whose view grew yields "hud:1".
                return str + ":" + (!Intrinsics.areEqual(layoutSizeOf, sizeBefore) ? 1 : 0);
            case 3:
                Integer num = (Integer) obj;
                // A null count does nothing at all, not even the privacy check.
                if (num != null) {
                    Context c = (Context) this.receiver;
                    String packageName = (String) this.argument;
                    int intValue = num.intValue();
                    // When consent is required and not yet given, the method returns before any ad
                    // or broadcast.
                    if (PrivacyPolicy.requiresConsent(c)) {
                        if (!VipStatusStore.isPrivacyAgreed(c)) {
                            AppLog.log("AdManager checkKeySavedCount skipped: privacy not agreed");
                            return Unit.INSTANCE;
                        }
                    }
                    // Only a count of exactly 3 can show an interstitial, and only while u(c)
                    // holds and the ad manager exists; a count of 4 matches neither branch and
                    // does nothing.
                    if (intValue == 3 && com.bumptech.glide.e_2.u(c) && AdManager.instance != null) {
                        AdManager currentInstance = AdManager.instance;
                        if (currentInstance == null) {
                            throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                        }
                        currentInstance.showAd(AdType.INTERSTITIAL);
                    }
                    // Every count from 5 upward runs one of two paths each time, so 5, 6 and 7
                    // each trigger it again.
                    if (intValue >= 5) {
                        if (!com.bumptech.glide.e_2.u(c)) {
                            Intent intent = new Intent("com.daldevan.master.CHECK_KEY_SAVED_COUNT");
                            // Setting the package keeps the broadcast inside this app.
                            intent.setPackage(c.getPackageName());
                            intent.putExtra("packageName", packageName);
                            c.sendBroadcast(intent);
                        } else {
                            OverlayHelper.showKeySavedAd(c, packageName);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                PositionData localPos = (PositionData) obj;
                Intrinsics.checkNotNullParameter(localPos, "it");
                ((AimingModeCommand) this.receiver).position = localPos;
                PositionCallbackRef p2 = (PositionCallbackRef) this.argument;
                // The callback is read from the holder at call time, so one assigned after this
                // handler was built is still used; a null callback is skipped.
                PositionCallback action2 = (PositionCallback) p2.callback;
                if (action2 != null) {
                    action2.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                PositionData localPos2 = (PositionData) obj;
                Intrinsics.checkNotNullParameter(localPos2, "it");
                ((TapCommand) this.receiver).position = localPos2;
                PositionCallbackRef p3 = (PositionCallbackRef) this.argument;
                PositionCallback validator = (PositionCallback) p3.callback;
                if (validator != null) {
                    validator.invoke();
                }
                return Unit.INSTANCE;
            case 6:
                PositionData localPos3 = (PositionData) obj;
                Intrinsics.checkNotNullParameter(localPos3, "it");
                ((VirtualMouseCommand) this.receiver).position = localPos3;
                PositionCallback incrementAll = (PositionCallback) ((PositionCallbackRef) this.argument).callback;
                if (incrementAll != null) {
                    incrementAll.invoke();
                }
                return Unit.INSTANCE;
            case 7:
                Throwable th2 = (Throwable) obj;
                Completer completer = (Completer) this.receiver;
                // A non-null throwable means the job failed or was cancelled; null means it
                // finished normally and its result must be read from the job.
                if (th2 != null) {
                    if (th2 instanceof CancellationException) {
                        // attemptedSetting is marked before the attempt, so it stays true even
                        // when the future is missing or already settled.
                        completer.attemptedSetting = true;
                        SafeFuture future = completer.future;
                        // The completer's fields are cleared only when this call actually
                        // cancelled the future; if it was already done they are left in place.
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    } else {
                        completer.attemptedSetting = true;
                        SafeFuture future = completer.future;
                        if (future != null && future.delegate.setException(th2)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    }
                } else {
                    Object state = ((JobSupport) this.argument).getState();
                    // An incomplete state here breaks the rule that this handler runs after
                    // completion, so it throws instead of reading a partial result.
                    if (state instanceof Incomplete) {
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    if (state instanceof CompletedExceptionally) {
                        // The stored cause is rethrown unchanged; sneakyThrow never returns, and
                        // throwing its result only satisfies the compiler.
                        throw sneakyThrow(((CompletedExceptionally) state).cause);
                    }
                    // Unboxing turns the job's internal state into the plain result value passed
                    // to set.
                    Object settle = BuildersKt.unboxState(state);
                    completer.attemptedSetting = true;
                    SafeFuture future = completer.future;
                    if (future != null) {
                        // As with cancel and setException, the fields are cleared only when this
                        // set succeeded.
                        if (future.delegate.set(settle)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    }
                }
                return Unit.INSTANCE;
            case 8:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                Macro macro = (Macro) this.receiver;
                // The whole state list is replaced, not merged, before the views are redrawn from
                // the macro.
                macro.states = list;
                MacroViews macroViews = DisplayListener.macroViews;
                MacroViews.refresh((View) this.argument, macro);
                return Unit.INSTANCE;
            case 9:
                MobaMode type = (MobaMode) obj;
                Intrinsics.checkNotNullParameter(type, "mode");
                ((Moba) this.receiver).castMode = type;
                ((ModeChangeCallback) this.argument).invoke();
                return Unit.INSTANCE;
            default:
                Object obj2 = (Throwable) obj;
                // A null receiver skips clearing, so a reference that is already empty is never
                // touched.
                if (this.receiver != null) {
                    AtomicReference atomicReference = (AtomicReference) ((RefHolder) this.argument).reference;
                    // Clears the reference only while it still holds this value.
                    while (!atomicReference.compareAndSet(this.receiver, null)) {
                        if (atomicReference.get() != this.receiver) {
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    // Rethrows a throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
