/*
 * Bundles an integer kind with two untyped slots, primary and secondary, and implements many
 * unrelated listener, loader and callback interfaces, so that one object can fill whichever role
 * its constructor prepared. Each method casts the slots to the types its role needs without
 * checking, so calling a method on an instance built for another role fails with a
 * ClassCastException. The constructors decide what the slots hold: for example a billing event
 * logger with a log context, a work database with an insertion adapter, a fragment host with a
 * callback list, gradient colors with their positions, or a lock map with a lock pool. Only get()
 * and toString() branch on kind; every other method ignores it. The billing log methods all read
 * primary as the current log context, and two of them write a new context back into it, so later
 * log calls inherit what those calls stored.
 */
package app.shared;

import actionmode.ActionModeCallbackWrapper;
import actionmode.ActionModeHandle;
import actionmode.ActionModeHost;

import activation.ActivationError;

import ads.MediationAdCallback;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.work.impl.WorkDatabase_Impl;

import app.anim.DebugSession;
import app.anim.FragmentHost;
import app.anim.FragmentSettings;

import app.startup.AppContextHolder;
import app.startup.FadeListener;

import billing.BillingEventLogger;
import billing.BillingResult;
import billing.PreflightListener;
import billing.PreflightResult;

import bitmap.BitmapEncoder;
import bitmap.BitmapResource;

import buffers.GrowableBuffer;

import cache.WriteLock;
import cache.WriteLockPool;

import collection.ActivationEntry;
import collection.KeyedCache;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.bumptech.glide.load.data.d_2;
import com.bumptech.glide.load.data.e_2;
import com.google.android.gms.internal.measurement.P_2;
import com.google.android.gms.internal.measurement.R2_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.o;
import com.google.android.gms.internal.play_billing.C1_2;
import com.google.android.gms.internal.play_billing.E1_2;
import com.google.android.gms.internal.play_billing.F1_2;
import com.google.android.gms.internal.play_billing.V_2;
import com.google.android.gms.internal.play_billing.f1_2;
import com.google.android.gms.internal.play_billing.g1_2;
import com.google.android.gms.internal.play_billing.i1_2;
import com.google.android.gms.internal.play_billing.k1_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.google.android.gms.internal.play_billing.m1_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.q1;
import com.google.android.gms.internal.play_billing.r1_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.u1_2;
import com.google.android.gms.internal.play_billing.w1_2;
import com.google.android.gms.internal.play_billing.x1;
import com.google.android.gms.internal.play_billing.y1_2;
import com.google.android.gms.internal.play_billing.z0_2;
import com.google.android.gms.tasks.Task;

import dao.Entity;
import dao.InsertionAdapter;

import database.Query;
import database.RoomDatabaseHolder;

import destination.Destination;

import dispatch.CallbackTask;

import emoji.EditTextWatcher;
import emoji.EditableFactory;

import encoding.Encoding;

import engine.CachePolicy;
import engine.PreflightStatus;
import engine.SourceKey;
import engine.WorkLoader;

import factory.MonotonicClock;
import factory.PayloadTransformer;
import factory.WallClock;

import fontload.FailureTask;
import fontload.FontResult;

import graphics.FontCallback;
import graphics.Insets;

import holders.MultiHolder;

import inject.ContextHolder;
import inject.ResultSink;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import load.BackgroundCoroutine;
import load.CacheKey;
import load.EncodeOptions;

import logging.AdLogger;

import mediation.MediationAdapter;
import mediation.RequestListener;

import menu.MenuWrapper;
import menu.PanelEvent;

import model.LoadRequest;

import pool.BitmapPool;

import provider.InstanceProvider;

import ranges.Endpoint;

import remote.Chain;
import remote.ExecutorCall;
import remote.RemoteCall;
import remote.RemoteResponse;
import remote.TaskExecutor;

import script.Environment;

import solver.Strings;
import solver.Variable;

import storage.ContextStore;
import storage.StoreConfig;
import storage.StoreConfigProvider;

import store.EventStore;
import store.SchemaManager;
import store.StoreSettings;

import tasks.AppListTypeToken;
import tasks.TaskCompletionKey;

import transport.Callbacks;
import transport.TransportContext;

import util.Checks;

import values.ValueProvider;

import view.InsetsHelper;
import view.ViewAnimator;
import view.ViewCompat;

public final class TypedHolder implements RequestListener, AppListTypeToken, ResultSink,
        PreflightListener, Chain, d_2, BackgroundCoroutine {
    public static TypedHolder sharedInstance;
    public static DataReportResult lastReport;
    /**
     * Fixed at construction. Constructors without a kind parameter assign their own constant, and
     * only get() and toString() read it to choose a branch.
     */
    public final int kind;
    /**
     * First slot. Its runtime type depends entirely on the constructor used, and each method casts
     * it to the type its role expects, so it must match that role.
     */
    public Object primary;
    /**
     * Second slot, cast in the same unchecked way as primary. In most roles it holds the
     * collaborator that results are sent to, such as a logger, executor, pool or adapter.
     */
    public Object secondary;

    /**
     * The parameter order is secondary then primary, which is the reverse of the field order. Pass
     * the values accordingly when adding callers.
     */
    public TypedHolder(int kind, Object secondaryValue, Object primaryValue, boolean flag) {
        this.kind = kind;
        primary = primaryValue;
        secondary = secondaryValue;
    }

    /**
     * Requests a fresh insets pass on the sub-decor, converts the framework mode into the
     * wrapper's host object, and maps the menu builder to a Menu that the wrapped callback can
     * use. The callback's boolean is returned unchanged.
     */
    public boolean onPrepareActionMode(ActionModeHandle mode, PanelEvent menuBuilder) {
        ViewGroup subDecor = ((AppContextHolder) secondary).subDecor;
        WeakHashMap animatorMap = ViewCompat.animatorMap;
        InsetsHelper.requestApplyInsets(subDecor);
        ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) primary;
        ActionModeHost host = wrapper.getWrapper(mode);
        ActivationEntry menus = wrapper.menus;
        Menu menu = (Menu) menus.get(menuBuilder);
        // The first prepare for a given builder creates a MenuWrapper and caches it in the
        // wrapper's map. Later prepares for the same builder reuse that object, so the callback
        // sees one stable Menu per builder.
        if (menu == null) {
            menu = new MenuWrapper(wrapper.context, menuBuilder);
            menus.put(menuBuilder, menu);
        }
        return wrapper.callback.onPrepareActionMode(host, menu);
    }

    /**
     * Sends a font load result to the callback held in primary, through the executor held in
     * secondary, so the callback runs on that executor rather than on the thread that delivered
     * the result.
     */
    public void deliverResult(FontResult result) {
        int status = result.status;
        TaskExecutor executor = (TaskExecutor) secondary;
        FontCallback callback = (FontCallback) primary;
        // Only status 0 counts as success and carries the typeface. Any other status, for example
        // 1 or -3, is passed unchanged to FailureTask.
        if (status == 0) {
            executor.execute(new V_2(callback, 19, result.typeface));
            return;
        }
        executor.execute(new FailureTask(status, 0, callback));
    }

    /**
     * Drops one hold on the write lock registered for safeKey. The hold count and map are updated
     * under this object's monitor. When the count reaches zero, the lock leaves the map and may go
     * back to the pool. The underlying lock is unlocked in every case that does not throw.
     */
    public void release(String safeKey) {
        WriteLock writeLock;
        synchronized (this) {
            Object found = ((HashMap) primary).get(safeKey);
            // A key that was never acquired, or whose lock was already fully released and removed,
            // has no entry and fails here.
            Checks.checkNotNull(found, "Argument must not be null");
            writeLock = (WriteLock) found;
            int holders = writeLock.holders;
            // A count below one means release was called more often than the lock was acquired for
            // this key, which is an error that this check reports.
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + writeLock.holders);
            }
            // The count is decremented first and then tested. For example, holders 2 becomes 1 and
            // the lock stays mapped, while holders 1 becomes 0 and triggers removal.
            if ((writeLock.holders = holders - 1) == 0) {
                WriteLock removed = (WriteLock) ((HashMap) primary).remove(safeKey);
                // Enforces the invariant that the map entry for safeKey is the same lock object
                // whose count was just decremented.
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                WriteLockPool lockPool = (WriteLockPool) secondary;
                synchronized (lockPool.pool) {
                    // The pool keeps at most 10 spare locks. A lock released while the pool is
                    // full is not kept and is left for garbage collection.
                    if (lockPool.pool.size() < 10) {
                        lockPool.pool.offer(removed);
                    }
                }
            }
        }
        // Runs after the synchronized block, so the map and pool are already updated by the time
        // another thread can take the lock.
        writeLock.lock.unlock();
    }

    /**
     * Runs every entry of the first TreeMap, then every entry of the second, each against the same
     * single argument wrapping holder. Only entries of the first map can roll holder.secondary
     * back to its state before that entry ran.
     */
    public void runCallbacks(Environment environment, MultiHolder holder) {
        R2_2 argument = new R2_2(holder);
        TreeMap first = (TreeMap) primary;
        // TreeMap iterates keys in ascending order, so entries with lower integer keys always run
        // first. For example, keys 3, 1 and 2 run as 1, 2, 3.
        for (Integer key : (Set<Integer>) first.keySet()) {
            // The clone is taken before the entry runs, so it reflects holder.secondary as it
            // stood before this entry, not as it stood before the whole loop.
            com.google.android.gms.internal.measurement.c_2 snapshot = (com.google.android.gms.internal.measurement.c_2) ((com.google.android.gms.internal.measurement.c_2) holder.secondary)
                    .clone();
            n_2 value = ((o) first.get(key)).a(environment, Collections.singletonList(argument));
            int code;
            if (value instanceof com.google.android.gms.internal.measurement.g_2) {
                code = P_2.k(((com.google.android.gms.internal.measurement.g_2) value).a);
            } else {
                code = -1;
            }
            // Only the codes 2 and -1 lead to the restore below. A result of any other type maps
            // to -1, so it also restores, while every other code keeps the state the entry left
            // behind.
            if (code != 2 && code != -1) {
                continue;
            }
            // Restore the state captured before this callback ran.
            holder.secondary = snapshot;
        }
        // Entries in the second map never restore holder.secondary, whatever they return. Their
        // results are converted and then discarded.
        TreeMap second = (TreeMap) secondary;
        for (Integer key : (Set<Integer>) second.keySet()) {
            n_2 value = ((o) second.get(key)).a(environment, Collections.singletonList(argument));
            if (value instanceof com.google.android.gms.internal.measurement.g_2) {
                P_2.k(((com.google.android.gms.internal.measurement.g_2) value).a);
            }
        }
    }

    /**
     * Logs with the context currently stored in primary. Any Throwable is caught and written under
     * the BillingLogger tag, so logging never passes an error to the caller.
     */
    public void logApiEvent(g1_2 event) {
        try {
            logApiEvent(event, (r1_2) primary);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Rebuilds the stored context together with code and writes the result back into primary, so
     * later log calls carry this code too. A nonzero timestamp affects only the copy used for this
     * one event.
     */
    public void logApiEventWithCode(g1_2 event, int code, long timestamp) {
        try {
            z0_2 builder = (q1) ((r1_2) primary).l();
            builder.c();
            r1_2.B((r1_2) builder.b, code);
            r1_2 logContext = (r1_2) builder.a();
            // This assignment happens before the timestamp branch, so primary keeps the new code
            // but never keeps this call's timestamp.
            primary = logContext;
            // A timestamp of 0 means none was given, and the context is used as stored. Any other
            // value goes into a per-call copy only.
            if (timestamp != 0L) {
                q1 contextBuilder = (q1) logContext.l();
                contextBuilder.f(timestamp);
                logContext = (r1_2) contextBuilder.a();
            }
            logApiEvent(event, logContext);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Builds a new event whose details are rebuilt together with flag, and leaves primary
     * untouched. The timestamp rule matches logApiEventWithCode: 0 uses the stored context, and
     * anything else uses a per-call copy.
     */
    public void logApiEventWithFlag(g1_2 event, long timestamp, boolean flag) {
        try {
            z0_2 eventBuilder = (f1_2) event.l();
            z0_2 detailsBuilder = (u1_2) event.t().l();
            detailsBuilder.c();
            w1_2.p((w1_2) detailsBuilder.b, flag);
            eventBuilder.c();
            g1_2.o((g1_2) eventBuilder.b, (w1_2) detailsBuilder.a());
            g1_2 updatedEvent = (g1_2) eventBuilder.a();
            r1_2 logContext;
            if (timestamp == 0L) {
                logContext = (r1_2) primary;
            } else {
                q1 contextBuilder = (q1) ((r1_2) primary).l();
                contextBuilder.f(timestamp);
                logContext = (r1_2) contextBuilder.a();
            }
            logApiEvent(updatedEvent, logContext);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Combines the two methods above. The code is stored back into primary for later calls, the
     * flag goes only into this event, and the timestamp goes only into this call's copy of the
     * context.
     */
    public void logApiEventWithCodeAndFlag(g1_2 event, int code, long timestamp, boolean flag) {
        try {
            z0_2 builder = (q1) ((r1_2) primary).l();
            builder.c();
            r1_2.B((r1_2) builder.b, code);
            primary = (r1_2) builder.a();
            z0_2 eventBuilder = (f1_2) event.l();
            z0_2 detailsBuilder = (u1_2) event.t().l();
            detailsBuilder.c();
            w1_2.p((w1_2) detailsBuilder.b, flag);
            eventBuilder.c();
            g1_2.o((g1_2) eventBuilder.b, (w1_2) detailsBuilder.a());
            g1_2 updatedEvent = (g1_2) eventBuilder.a();
            r1_2 logContext;
            // This check runs after primary was replaced, so the context used here already
            // includes the new code.
            if (timestamp == 0L) {
                logContext = (r1_2) primary;
            } else {
                q1 contextBuilder = (q1) ((r1_2) primary).l();
                contextBuilder.f(timestamp);
                logContext = (r1_2) contextBuilder.a();
            }
            logApiEvent(updatedEvent, logContext);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Puts the payload into one log entry with the stored context and hands it to the
     * BillingEventLogger in secondary. There is no timestamp parameter, so the stored context is
     * always used.
     */
    public void logEventPayload(l1_2 payload) {
        try {
            x1 logBuilder = y1_2.q();
            logBuilder.d((r1_2) primary);
            logBuilder.c();
            y1_2.t((y1_2) logBuilder.b, payload);
            y1_2 entry = (y1_2) logBuilder.a();
            ((BillingEventLogger) secondary).log(entry);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Builds an action entry set to the in-app billing result update action, adds the result's
     * response code and debug message when a result is given, then logs it with either the stored
     * context or a timestamped copy.
     */
    public void logBillingResultUpdate(BillingResult result, long timestamp) {
        try {
            z0_2 actionBuilder = p1_2.o();
            actionBuilder.c();
            p1_2.t((p1_2) actionBuilder.b, 4);
            m1_2 action = m1_2.IN_APP_BILLING_RESULT_UPDATE_ACTION;
            actionBuilder.c();
            p1_2.p((p1_2) actionBuilder.b, action);
            // A null result still produces a log entry, just without a response code or debug
            // message.
            if (result != null) {
                // Attach the response code and debug message of the result.
                z0_2 resultBuilder = k1_2.p();
                int responseCode = result.responseCode;
                resultBuilder.c();
                k1_2.o((k1_2) resultBuilder.b, responseCode);
                String debugMessage = result.debugMessage;
                resultBuilder.c();
                k1_2.r((k1_2) resultBuilder.b, debugMessage);
                actionBuilder.c();
                p1_2.q((p1_2) actionBuilder.b, (k1_2) resultBuilder.a());
            }
            x1 logBuilder = y1_2.q();
            r1_2 logContext;
            // The same rule as the other timestamped methods applies: 0 uses primary as is, and
            // any other value produces a copy that is not stored.
            if (timestamp == 0L) {
                logContext = (r1_2) primary;
            } else {
                q1 contextBuilder = (q1) ((r1_2) primary).l();
                contextBuilder.f(timestamp);
                logContext = (r1_2) contextBuilder.a();
            }
            logBuilder.d(logContext);
            logBuilder.c();
            y1_2.u((y1_2) logBuilder.b, (p1_2) actionBuilder.a());
            y1_2 entry = (y1_2) logBuilder.a();
            ((BillingEventLogger) secondary).log(entry);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Logs the details inside an action entry built with the stored context. Unlike
     * logBillingResultUpdate, it has no timestamp or result handling.
     */
    public void logDetailsEvent(C1_2 details) {
        try {
            x1 logBuilder = y1_2.q();
            logBuilder.d((r1_2) primary);
            z0_2 actionBuilder = p1_2.o();
            actionBuilder.c();
            p1_2.r((p1_2) actionBuilder.b);
            actionBuilder.c();
            p1_2.t((p1_2) actionBuilder.b, 2);
            actionBuilder.c();
            p1_2.s((p1_2) actionBuilder.b, details);
            logBuilder.c();
            y1_2.u((y1_2) logBuilder.b, (p1_2) actionBuilder.a());
            y1_2 entry = (y1_2) logBuilder.a();
            ((BillingEventLogger) secondary).log(entry);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Logs the record as its own entry with the stored context. It has no null check, so a null
     * record reaches the builder, and any failure there is caught and logged.
     */
    public void logRecordEvent(E1_2 record) {
        try {
            BillingEventLogger logger = (BillingEventLogger) secondary;
            x1 logBuilder = y1_2.q();
            logBuilder.d((r1_2) primary);
            logBuilder.c();
            y1_2.o((y1_2) logBuilder.b, record);
            logger.log((y1_2) logBuilder.a());
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    public void logSummaryEvent(F1_2 summary) {
        // A null summary is dropped silently before any builder work.
        if (summary == null) {
            return;
        }
        try {
            x1 logBuilder = y1_2.q();
            logBuilder.d((r1_2) primary);
            logBuilder.c();
            y1_2.p((y1_2) logBuilder.b, summary);
            ((BillingEventLogger) secondary).log((y1_2) logBuilder.a());
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Shared path for the API-event methods above. A null event is skipped. Otherwise the event
     * and the given context become one entry for the logger in secondary. Because failures are
     * caught here, the callers' own try blocks only see failures from their builder steps.
     */
    public void logApiEvent(g1_2 event, r1_2 logContext) {
        if (event == null) {
            return;
        }
        try {
            x1 logBuilder = y1_2.q();
            logBuilder.d(logContext);
            logBuilder.c();
            y1_2.r((y1_2) logBuilder.b, event);
            y1_2 entry = (y1_2) logBuilder.a();
            ((BillingEventLogger) secondary).log(entry);
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Unlike logApiEvent, this method does not filter out a null result before building the entry.
     */
    public void logApiResult(i1_2 result, r1_2 logContext) {
        try {
            x1 logBuilder = y1_2.q();
            logBuilder.d(logContext);
            logBuilder.c();
            y1_2.s((y1_2) logBuilder.b, result);
            ((BillingEventLogger) secondary).log((y1_2) logBuilder.a());
        } catch (Throwable e) {
            r_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * The parent chain is followed one level per call, always passing true, until a host without a
     * parent is reached. This means ancestors are dispatched to before this host's own list.
     */
    public void dispatchPreCreated(boolean onlyRecursive) {
        // Forward to the parent fragment's dispatcher first.
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchPreCreated(true);
        }
        // Primary is the CopyOnWriteArrayList created by the FragmentHost constructor. Iteration
        // therefore runs over a snapshot, and an empty list ends the method right after the parent
        // forwarding.
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Follows the same order as the other dispatch methods: the parent dispatcher first with true,
     * then this host's callback list.
     */
    public void dispatchPreAttached(boolean onlyRecursive) {
        FragmentHost fragmentHost = (FragmentHost) secondary;
        FragmentSettings settings = fragmentHost.host.settings;
        DebugSession parent = fragmentHost.parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchPreAttached(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Reports a fetch failure to the loader's callback, but only while the loader is still working
     * on this exact request. The check compares references, so a stale request that finishes late
     * is ignored.
     */
    @Override
    public void c(Exception e) {
        WorkLoader loader = (WorkLoader) secondary;
        LoadRequest request = (LoadRequest) primary;
        LoadRequest current = loader.loadingData;
        // Reference equality is deliberate here. A new request object that is equal in value but
        // started later must not be treated as this one.
        if (current != null && current == request) {
            SourceKey originalKey = loader.originalKey;
            e_2 fetcher = request.fetcher;
            int source = fetcher.d();
            loader.callback.onDataFetcherFailed(originalKey, e, fetcher, source);
        }
    }

    @Override
    public void onComplete(Task task) {
        ActivationError owner = (ActivationError) primary;
        TaskCompletionKey key = (TaskCompletionKey) secondary;
        synchronized (owner.lock) {
            owner.listeners.remove(key);
        }
    }

    /**
     * Forwards to the parent with true, then visits this host's list in the same way as the other
     * lifecycle dispatch methods.
     */
    public void dispatchCreated(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchCreated(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        Bitmap bitmap = ((BitmapDrawable) ((PreflightStatus) data).get()).getBitmap();
        BitmapPool bitmapPool = (BitmapPool) primary;
        BitmapResource resource = new BitmapResource(bitmapPool, bitmap);
        return ((BitmapEncoder) secondary).encode(resource, file, options);
    }

    @Override
    public void onResponse(RemoteCall call, RemoteResponse response) {
        ((ExecutorCall) secondary).callbackExecutor.execute(new CallbackTask(this, (Chain) primary, response, 1));
    }

    @Override
    public Object get() {
        // Kind 7 builds a ContextStore from the held context and the provider's config. Every
        // other kind builds an EventStore, so the slots must hold a ContextHolder and
        // StoreConfigProvider, or an InstanceProvider and ValueProvider, to match.
        switch (kind) {
            case 7:
                {
                    Context context = (Context) ((ContextHolder) primary).context;
                    Object config = ((StoreConfigProvider) secondary).get();
                    return new ContextStore(context, (StoreConfig) config);
                }
            default:
                {
                    // A fresh wall clock and monotonic clock are created on every call, so the
                    // stores returned by separate calls do not share clock objects.
                    WallClock wallClock = new WallClock(10);
                    MonotonicClock monotonicClock = new MonotonicClock(10);
                    StoreSettings settings = StoreSettings.DEFAULT;
                    Object schemaManager = ((InstanceProvider) primary).get();
                    return new EventStore(wallClock, monotonicClock, settings, (SchemaManager) schemaManager,
                            (ValueProvider) secondary);
                }
        }
    }

    @Override
    public void onLoadFailure(PreflightResult result) {
        try {
            String adapterName = ((MediationAdapter) secondary).getClass().getCanonicalName();
            int code = result.code;
            String message = (String) result.message;
            AdLogger.logMessage(adapterName + "failed to load mediation ad: ErrorCode = " + code + ". ErrorMessage = "
                    + message + ". ErrorDomain = " + (String) result.domain);
            MediationAdCallback callback = (MediationAdCallback) primary;
            callback.reportError(result.toDetails());
            callback.reportErrorWithMessage(code, message);
            callback.reportErrorCode(code);
        } catch (RemoteException e) {
            AdLogger.logError("", e);
        }
    }

    @Override
    public void i(Object data) {
        WorkLoader loader = (WorkLoader) secondary;
        LoadRequest request = (LoadRequest) primary;
        LoadRequest current = loader.loadingData;
        if (current != null && current == request) {
            CachePolicy cachePolicy = loader.helper.cachePolicy;
            // Null data never takes the caching path, even when the policy would allow it, and is
            // passed on directly as null.
            if (data != null && cachePolicy.isDataCacheable(request.fetcher.d())) {
                loader.dataToCache = data;
                loader.callback.reschedule();
                return;
            }
            CacheKey sourceKey = request.sourceKey;
            e_2 fetcher = request.fetcher;
            int source = fetcher.d();
            SourceKey originalKey = loader.originalKey;
            loader.callback.onDataFetcherReady(sourceKey, data, fetcher, source, originalKey);
        }
    }

    @Override
    public void onFailure(RemoteCall call, Throwable error) {
        ((ExecutorCall) secondary).callbackExecutor.execute(new CallbackTask(this, (Chain) primary, error, 2));
    }

    @Override
    public int getEncodeStrategy(EncodeOptions options) {
        return 2;
    }

    /**
     * The parent is notified first, with true, and only afterwards is this host's own list
     * visited.
     */
    public void dispatchActivityCreated(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchActivityCreated(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Has the same structure as the other dispatch methods. Only the dispatcher method invoked on
     * the parent differs.
     */
    public void dispatchViewCreated(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchViewCreated(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Every ancestor level receives this call with true, whatever value the top-level call was
     * given.
     */
    public void dispatchStarted(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchStarted(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Reads the same host fields as dispatchPreAttached, then forwards to the parent before
     * visiting this host's list.
     */
    public void dispatchAttached(boolean onlyRecursive) {
        FragmentHost fragmentHost = (FragmentHost) secondary;
        FragmentSettings settings = fragmentHost.host.settings;
        DebugSession parent = fragmentHost.parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchAttached(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Parent first, then this host's list, in the same order as every other lifecycle step in this
     * class.
     */
    public void dispatchResumed(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchResumed(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * With no parent and an empty list, the method returns without doing anything.
     */
    public void dispatchPaused(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchPaused(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Forwards the stop to the parent dispatcher before this host's own list.
     */
    public void dispatchStopped(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchStopped(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Forwards the save step up the chain with true before this host's list is visited.
     */
    public void dispatchSaveInstanceState(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchSaveInstanceState(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Ancestors are reached before this host, in the same order used for creation.
     */
    public void dispatchViewDestroyed(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchViewDestroyed(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                {
                    Variable variable = (Variable) primary;
                    String text = "[ ";
                    if (variable != null) {
                        // Exactly nine strengths are read, so the array must hold at least nine
                        // entries. A null Variable skips the loop and leaves only the opening
                        // bracket.
                        for (int index = 0; index < 9; index++) {
                            text = Strings.startWith(text).append(((Variable) primary).strengths[index]).append(" ").toString();
                        }
                    }
                    return Strings.concat(text, "] ").append((Variable) primary).toString();
                }
            case 15:
                // For kind 15, each slot must hold an Insets. The text then reads lower, then
                // upper, inside braces.
                return "Bounds{lower=" + (Insets) primary + " upper=" + (Insets) secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Passes the destroy step to the parent with true, and then visits this host's callback list.
     */
    public void dispatchDestroyed(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchDestroyed(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Parent first, then this host's list, as in every dispatch method here.
     */
    public void dispatchDetached(boolean onlyRecursive) {
        DebugSession parent = ((FragmentHost) secondary).parent;
        if (parent != null) {
            parent.getFragmentHost().lifecycleDispatcher.dispatchDetached(true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) primary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Returns null both when no row matches the key and when the stored value is SQL NULL.
     * Otherwise it returns the first row's long. It must not be called on the main thread, because
     * the database asserts against that.
     */
    public Long getLongValue(String key) {
        Query query = Query.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, key);
        RoomDatabaseHolder database = (WorkDatabase_Impl) primary;
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * DISTINCT removes duplicate tags, and the order is whatever the database returns. A null id
     * binds SQL NULL, and because = never matches NULL, such a call returns an empty list.
     */
    public ArrayList getTagsForWorkSpecId(String workSpecId) {
        Query query = Query.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        RoomDatabaseHolder database = (WorkDatabase_Impl) primary;
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        ArrayList tags;
        try {
            // The list is presized to the row count, so adding every row does not grow it.
            tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return tags;
    }

    /**
     * Runs the adapter's insert inside a transaction on a thread other than the main thread.
     * setTransactionSuccessful is reached only when insert returns normally, so an exception
     * leaves the transaction unmarked when endTransaction runs.
     */
    public void insert(Entity entity) {
        RoomDatabaseHolder database = (WorkDatabase_Impl) primary;
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            ((InsertionAdapter) secondary).insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Lets the wrapped callback finish first. It then cancels a pending popup show, fades out the
     * action mode view, clears the active mode, requests insets again, and updates the delegate's
     * state, in that order.
     */
    public void onDestroyActionMode(ActionModeHandle mode) {
        ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) primary;
        ActionModeHost host = wrapper.getWrapper(mode);
        wrapper.callback.onDestroyActionMode(host);
        AppContextHolder delegate = (AppContextHolder) secondary;
        // Removing the posted runnable stops a delayed popup show from running after the mode has
        // ended.
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            // A fade still running from an earlier show or hide is cancelled first, so two
            // animators do not drive the same view's alpha at once.
            ViewAnimator previousAnimator = delegate.fadeAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }
            // Fade the action mode view out.
            ViewAnimator animator = ViewCompat.animate(delegate.actionModeView);
            animator.alpha(0.0F);
            delegate.fadeAnimator = animator;
            // The new animator is stored before its listener is set, so a later show or hide can
            // find and cancel it.
            animator.setListener(new FadeListener(this, 2));
        }
        // Cleared only after the fade has started, and before insets and state are refreshed, so
        // updateState sees no active mode.
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap animatorMap = ViewCompat.animatorMap;
        InsetsHelper.requestApplyInsets(subDecor);
        delegate.updateState();
    }

    /**
     * Both slots stay null, so only methods that read neither slot can be used on an instance
     * built this way.
     */
    public TypedHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Creates both service proxies from one factory bound to context and one config object given
     * url, so the two services share that configuration. Kind is 0.
     */
    public TypedHolder(Context context, String url) {
        kind = 0;
        primary = null;
        secondary = null;
        aa config = new aa();
        config.a(url);
        com.alipay.android.phone.mrpc.core.h_2 rpcFactory = new com.alipay.android.phone.mrpc.core.h_2(context);
        primary = (BugTrackMessageService) rpcFactory.a(BugTrackMessageService.class, config);
        secondary = (DataReportService) rpcFactory.a(DataReportService.class, config);
    }

    /**
     * Only secondary is set. Primary stays null until some caller assigns it.
     */
    public TypedHolder(Object secondaryValue, int kind) {
        this.kind = kind;
        secondary = secondaryValue;
    }

    /**
     * Parameters are taken in field order, unlike the four-argument constructor.
     */
    public TypedHolder(Object primaryValue, int kind, Object secondaryValue) {
        this.kind = kind;
        primary = primaryValue;
        secondary = secondaryValue;
    }

    /**
     * Builds the billing logger's transport over the proto encoding. If anything during setup
     * throws, including the encoding check below, the logger is marked disabled instead of failing
     * construction. Primary holds the log context in either case.
     */
    public TypedHolder(Context context, r1_2 logContext) {
        kind = 10;
        BillingEventLogger logger = new BillingEventLogger();
        try {
            Callbacks.initialize(context);
            MultiHolder factory = Callbacks.getInstance().newFactory(Destination.DEFAULT);
            Encoding encoding = new Encoding("proto");
            PayloadTransformer transformer = new PayloadTransformer(9);
            Set supportedEncodings = (Set) factory.primary;
            // The factory's primary slot holds the set of encodings it accepts, and proto must be
            // among them, otherwise setup fails into the disabled path.
            if (!supportedEncodings.contains(encoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supportedEncodings));
            }
            logger.transport = new MultiHolder((TransportContext) factory.secondary, encoding, transformer,
                    (Callbacks) factory.tertiary);
        } catch (Throwable e) {
            logger.disabled = true;
        }
        secondary = logger;
        primary = logContext;
    }

    /**
     * Kind 17 gets an insertion adapter built with 6, and any other kind gets one built with 1. In
     * both cases the database sits in primary, which is where insert and the query methods read
     * it.
     */
    public TypedHolder(WorkDatabase_Impl database, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                primary = database;
                secondary = new InsertionAdapter(database, 6);
                return;
            default:
                primary = database;
                secondary = new InsertionAdapter(database, 1);
                return;
        }
    }

    /**
     * The callback list starts empty, and the host is kept for parent lookup by the dispatch
     * methods.
     */
    public TypedHolder(FragmentHost fragmentHost) {
        kind = 26;
        primary = new CopyOnWriteArrayList<>();
        secondary = fragmentHost;
    }

    /**
     * Copies two parallel lists into primitive arrays of the same size. For example, colors [c1,
     * c2] with positions [0.0, 1.0] gives arrays of length 2. Positions needs at least as many
     * entries as colors, and a null element fails when unboxed.
     */
    public TypedHolder(ArrayList colors, ArrayList positions) {
        kind = 8;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) primary)[index] = (Integer) colors.get(index);
            ((float[]) secondary)[index] = (Float) positions.get(index);
        }
    }

    /**
     * Two colors placed at the two ends, 0 and 1.
     */
    public TypedHolder(int startColor, int endColor) {
        kind = 8;
        primary = new int[]{startColor, endColor};
        secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three colors placed at 0, the midpoint 0.5, and 1.
     */
    public TypedHolder(int startColor, int centerColor, int endColor) {
        kind = 8;
        primary = new int[]{startColor, centerColor, endColor};
        secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Attaches a watcher to the edit text and installs one shared editable factory. The factory is
     * created at most once with double-checked locking and then reused for every later edit text.
     */
    public TypedHolder(EditText editText) {
        kind = 23;
        primary = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        secondary = watcher;
        editText.addTextChangedListener(watcher);
        if (EditableFactory.instance == null) {
            Object lock;
            lock = EditableFactory.lock;
            synchronized (lock) {
                // Checked again under the lock because another thread may have created the factory
                // between the first check and taking the lock.
                if (EditableFactory.instance == null) {
                    EditableFactory factory = new EditableFactory();
                    try {
                        // Passing false loads the class without running its static initializers.
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                EditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                        // The watcher class stays unset when it cannot be loaded.
                    }
                    EditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(EditableFactory.instance);
    }

    /**
     * Equal positions are allowed. For example, 3 and 3 is accepted, while lower 5 with upper 2
     * throws before either slot is set.
     */
    public TypedHolder(Endpoint lower, Endpoint upper) {
        kind = 19;
        if (!(lower.position <= upper.position)) {
            throw new IllegalArgumentException();
        }
        primary = lower;
        secondary = upper;
    }

    /**
     * Creates empty containers chosen by kind, and any kind not listed gets two Rects. For
     * example, kind 18 gives the lock map and pool that release() reads, and kind 20 gives the two
     * maps that runCallbacks walks.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                // Maps each safe key to its WriteLock, and release() removes the entry once no
                // holders remain.
                primary = new HashMap<>();
                secondary = new WriteLockPool(0);
                return;
            case 20:
                // Both maps are keyed by Integer, so runCallbacks visits their entries in
                // ascending key order.
                primary = new TreeMap<>();
                secondary = new TreeMap<>();
                return;
            case 25:
                primary = new GrowableBuffer(128, 0);
                secondary = new GrowableBuffer(256);
                return;
            case 27:
                primary = new AtomicReference<>();
                secondary = new KeyedCache(0);
                return;
            case 28:
                primary = new ArrayList<>();
                secondary = new ArrayList<>();
                return;
            default:
                primary = new Rect();
                secondary = new Rect();
                return;
        }
    }
}
