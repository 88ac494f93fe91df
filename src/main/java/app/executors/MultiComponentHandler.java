/*
 * Bundles unrelated callbacks into one class, where an integer kind fixed at construction decides
 * the behaviour of the callbacks that branch on it. dispatch forwards lifecycle events to a
 * BackgroundCoroutine, create builds or fetches components from an AdEventHandler, and
 * onApplyWindowInsets sets a view's top padding; the other callbacks ignore kind. apply turns
 * cursor rows into EventRecord lists, billing and sign-out results are only logged, and transform
 * copies one Transformable subtype. The default path of create shares one lazily created
 * AdDismissCallback across all instances.
 */
package app.executors;

import activation.ActivationError;
import activation.ActivationParams;
import activation.BackgroundCoroutine;

import app.di.ComponentFactory;
import app.di.Key2;
import app.di.LazyProvider;

import billing.ActivationEventSink;
import billing.BillingAcknowledger;
import billing.BillingResult;

import view.ItemListener;
import view.WindowInsets;

import priority.Priority;
import mapping.PriorityMapper;
import records.EventRecord;

import handlers.ActivityHandler;
import direct.Noop;
import graphics.Insets;

import tasks.TaskListener;

import dismiss.AdDismissCallback;
import dismiss.DeferredType;
import dismiss.DismissDispatcher;

import ads.AdEventHandler;
import checks.NullChecks;
import logging.Logger2;

import android.database.Cursor;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.daldevan.master.SignInActivity;
import com.daldevan.master.SignUpActivity;
import com.daldevan.master.SplashActivity;
import com.daldevan.master.UserInfoActivity;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import transform.Transformable;
import transform.TransformableCopy;
import transform.TransformableImpl;
import transform.Transformer;

import preflight.PreflightResult;

public final class MultiComponentHandler implements ActivationError, ComponentFactory, TaskListener, Transformer, ItemListener, ActivationEventSink, BillingAcknowledger, ActivityHandler, OnInvokeView, PreflightResult {

    // Selects which of the implemented callbacks this instance serves.
    public final int kind;

    public MultiComponentHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Transformable transform(final Transformable transformable) {
        int size = MaskableFrameLayout.c;
        // Only a TransformableImpl is replaced, by a new TransformableCopy holding the same value.
        // Any other input, including null, comes back as the same reference.
        if (transformable instanceof TransformableImpl) {
            final TransformableImpl impl = (TransformableImpl)transformable;
            return new TransformableCopy(impl.value);
        }
        return transformable;
    }

    @Override
    public final Object apply(final Object o) {
        final Cursor cursor = (Cursor)o;
        final ArrayList<EventRecord> records = new ArrayList<EventRecord>();
        // Reads forward from the cursor's current position, one EventRecord per row, until
        // moveToNext fails; column 0 is never read, and an empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            final String transitionName = cursor.getString(1);
            // A null name in column 1 aborts the whole read with NullPointerException, and records
            // already built are discarded.
            if (transitionName == null) {
                throw new NullPointerException("Null backendName");
            }
            final Priority priority = PriorityMapper.toPriority(cursor.getInt(2));
            final String string = cursor.getString(3);
            byte[] decode;
            // Column 3 is an optional Base64 payload decoded with flags 0. A null column gives a
            // null array, not an empty one.
            if (string == null) {
                decode = null;
            } else {
                decode = Base64.decode(string, 0);
            }
            records.add(new EventRecord(transitionName, decode, priority));
        }
        return records;
    }

    @Override
    public final void onPurchaseAcknowledged(final BillingResult billingResult) {
        final int defaultFlag = SplashActivity.DEFAULT_FLAG;
        NullChecks.checkParameterNotNull(billingResult, "billingResult");
        final StringBuilder sb = new StringBuilder("SplashActivity Acknowledge purchase: responseCode=");
        sb.append(billingResult.responseCode);
        sb.append(", debugMessage=");
        sb.append(billingResult.debugMessage);
        Logger2.log(sb.toString());
        // The success line is added only for response code 0; any other code leaves just the
        // summary line.
        if (billingResult.responseCode == 0) {
            Logger2.log("SplashActivity Acknowledged purchase successfully");
        }
    }

    @Override
    public final void dispatch(final BackgroundCoroutine backgroundCoroutine, final ActivationParams activationParams) {
        // Kinds 4 to 7 map to started, finished, cancelled and paused. Every other kind, including
        // those create uses, resumes the coroutine without passing activationParams.
        switch (this.kind) {
            default: {
                backgroundCoroutine.onResumed();
                return;
            }
            case 7: {
                backgroundCoroutine.onPaused();
                return;
            }
            case 6: {
                backgroundCoroutine.onCancelled(activationParams);
                return;
            }
            case 5: {
                backgroundCoroutine.onFinished(activationParams);
                return;
            }
            case 4: {
                backgroundCoroutine.onStarted(activationParams);
                return;
            }
        }
    }

    @Override
    public final void onComplete(final Task task) {
        final int defaultValue = UserInfoActivity.defaultValue;
        // Only the null check touches task, so success and failure are logged alike.
        NullChecks.checkParameterNotNull(task, "it");
        Logger2.log("Google sign out");
    }

    @Override
    public final Object create(final AdEventHandler c) {
        switch (this.kind) {
            default: {
                // The default kind collects every registered DeferredType into a set and pairs it
                // with the shared AdDismissCallback.
                final Set value = c.getSetDependency(Key2.of(DeferredType.class));
                AdDismissCallback instance;
                // The unsynchronized read skips the lock once the callback exists. The re-read
                // inside the lock stops two racing threads from each creating and publishing their
                // own instance.
                if ((instance = AdDismissCallback.instance) == null) {
                    synchronized (AdDismissCallback.class) {
                        instance = AdDismissCallback.instance;
                        if (instance == null) {
                            instance = new AdDismissCallback(0);
                            AdDismissCallback.instance = instance;
                        }
                    }
                }
                return new DismissDispatcher(value, instance);
            }
            // Kind 16 passes the handler through and returns the registrar's result as is. Kind 15
            // has no case and falls to the default path.
            case 16: {
                return FirebaseInstallationsRegistrar.a(c);
            }
            // Kind 14 returns the shared Noop instance without consulting the handler.
            case 14: {
                final LazyProvider provider = ExecutorsRegistrar.a;
                return Noop.INSTANCE;
            }
            // Kinds 11, 12 and 13 each read a different static registrar provider and cast its
            // value, so a value of another type fails here with ClassCastException.
            case 13: {
                final Object value2 = ExecutorsRegistrar.b_3.get();
                return (ScheduledExecutorService)value2;
            }
            case 12: {
                final Object value3 = ExecutorsRegistrar.c.get();
                return (ScheduledExecutorService)value3;
            }
            case 11: {
                final Object value4 = ExecutorsRegistrar.a.get();
                return (ScheduledExecutorService)value4;
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(final BillingResult billingResult, final List list) {
        final int defaultFlag = SplashActivity.DEFAULT_FLAG;
        NullChecks.checkParameterNotNull(billingResult, "billingResult");
        final StringBuilder sb = new StringBuilder("SplashActivity Purchases Updated: responseCode=");
        sb.append(billingResult.responseCode);
        sb.append(", debugMessage=");
        sb.append(billingResult.debugMessage);
        sb.append(", purchaseCount=");
        int size;
        // A null list is logged as a count of 0, for example purchaseCount=0, so the summary line
        // is always written.
        if (list != null) {
            size = list.size();
        }
        else {
            size = 0;
        }
        sb.append(size);
        Logger2.log(sb.toString());
    }

    /**
     * Left empty: invoking this callback has no effect for any kind.
     */
    @Override
    public final void invoke(final View view) {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        final int kind = this.kind;
        // Both branches apply the same padding change.
        if (kind != 21) {
            final int defaultIndex = SignUpActivity.DEFAULT_INDEX;
            NullChecks.checkParameterNotNull(view, "v");
            // Only the top of inset type 1 is used, and the view keeps its left, right and bottom
            // padding. For example, padding 16,0,16,8 with a top inset of 48 becomes 16,48,16,8.
            // The top is replaced, not added, so repeated dispatches do not accumulate.
            final Insets insets = windowInsets.impl.getInsets(1);
            NullChecks.checkValueNotNull(insets, "getInsets(...)");
            final int paddingLeft = view.getPaddingLeft();
            final int paddingRight = view.getPaddingRight();
            final int paddingBottom = view.getPaddingBottom();
            view.setPadding(paddingLeft, insets.top, paddingRight, paddingBottom);
            // The same insets object is returned without being altered.
            return windowInsets;
        }
        final int defaultIndex2 = SignInActivity.DEFAULT_INDEX;
        NullChecks.checkParameterNotNull(view, "v");
        final Insets insets = windowInsets.impl.getInsets(1);
        NullChecks.checkValueNotNull(insets, "getInsets(...)");
        final int paddingLeft2 = view.getPaddingLeft();
        final int paddingRight2 = view.getPaddingRight();
        final int paddingBottom2 = view.getPaddingBottom();
        view.setPadding(paddingLeft2, insets.top, paddingRight2, paddingBottom2);
        return windowInsets;
    }
}
