/*
 * Runs one of many unrelated jobs selected by kind, reusing four untyped slots whose meaning
 * changes per kind. Kinds 0 to 5 work with the measurement service connection, and kind 0 checks
 * availability before handing off a kind-4 task. Kind 6 records worker progress inside database
 * transactions, and kinds 7, 9 and 10 start ad loads. Kinds 8 and 11 and the default branch run a
 * one-second button countdown by decrementing a shared counter and reposting themselves to a
 * handler. Kind 12 opens a menu item's submenu.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Button;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.daldevan.master.CoreService;
import com.daldevan.master.PortalActivity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import K3.B1_2;
import K3.D1_2;
import K3.F1_2;
import K3.G;
import K3.H0_2;
import K3.M1_2;
import K3.c1_2;
import K3.i1_2;
import K3.k0_2;
import K3.v_2;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run; the slots must hold the types that branch casts them to, or run
     * throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object payload;
    public final Object owner;


    /**
     * Countdown form: the counter's field a is the number of ticks left and is changed by run, and
     * the handler receives each repost.
     */
    public TaskRunnable2(U5.o counter, Button button, ContextWrapper contextWrapper, Handler handler, int kind) {
        this.kind = kind;
        this.first = counter;
        this.second = button;
        this.payload = contextWrapper;
        this.owner = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind)
        {
            case 0: {
                c1_2 connection = t0.a_2.f(((AppMeasurementDynamiteService) this.owner).a);
                A6.B_2 checker = connection.s();
                // Any non-zero status means no service call is made, and the receiver is answered
                // at once with an empty byte array.
                int status = p3.e_2.b_3.c(((k0_2) checker.b_3).a, 12451000);
                V_2 receiver = (V_2) this.first;
                if (status != 0) {
                    connection.o().j.g("Not bundling data. Service unavailable or out of date");
                    connection.s().V(receiver, new byte[0]);
                    return;
                } else {
                    // The bundling is handed to the connection through C as a kind-4 task, which
                    // answers the receiver itself.
                    connection.C(new TaskRunnable2(connection, (v_2) this.second, (String) this.payload, receiver));
                    return;
                }
            }
            case 1: {
                // Same shape as kind 2, but the connection comes from the H0_2 host and the result
                // target is an AtomicReference instead of a receiver.
                c1_2 connection = t0.a_2.f((k0_2) ((H0_2) this.owner).b_3);
                F1_2 request = connection.M(false);
                AtomicReference reference = (AtomicReference) this.first;
                String appId = (String) this.payload;
                String origin = (String) this.second;
                connection.C(new i1_2(connection, reference, appId, origin, request, 0));
                return;
            }
            case 2: {
                c1_2 connection = t0.a_2.f(((AppMeasurementDynamiteService) this.owner).a);
                F1_2 request = connection.M(false);
                String origin = (String) this.second;
                V_2 receiver = (V_2) this.first;
                connection.C(new i1_2(connection, (String) this.payload, origin, request, receiver));
                return;
            }
            case 3:
                // The call runs while holding the reference's monitor, which notify in finally
                // requires. Waiters on that reference are woken whether the call succeeded, found
                // no binder, or threw RemoteException.
                synchronized (((AtomicReference) this.first)) {
                    try {
                        G binder = ((c1_2) this.owner).e;
                        // With no binder or a failed call, the reference keeps its previous value
                        // and L() is not called.
                        if (binder != null) {
                            ((AtomicReference) this.first).set(binder.l((F1_2) this.second, (Bundle) this.payload));
                            ((c1_2) this.owner).L();
                        } else {
                            ((c1_2) this.owner).o().g.g("Failed to get trigger URIs; not connected to service");
                        }
                    } catch (RemoteException e) {
                        ((c1_2) this.owner).o().g.f(e, "Failed to get trigger URIs; remote exception");
                    } finally {
                        ((AtomicReference) this.first).notify();
                    }
                }
                return;
            case 4: {
                c1_2 connection = (c1_2) this.owner;
                V_2 receiver = (V_2) this.first;
                // Starts as null, so the finally block answers the receiver with null when there
                // is no binder or the call throws, unlike kind 0's empty array.
                byte[] bundled = null;
                try {
                    G binder = connection.e;
                    if (binder != null) {
                        v_2 event = (v_2) this.second;
                        String appId = (String) this.payload;
                        bundled = binder.L(event, appId);
                        connection.L();
                    } else {
                        connection.o().g.g("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e) {
                    connection.o().g.f(e, "Failed to send event to the service to bundle");
                } finally {
                    connection.s().V(receiver, bundled);
                }
                return;
            }
            case 5: {
                D1_2 dispatcher = (D1_2) this.owner;
                M1_2 utils = dispatcher.a.d0();
                B1_2 tracker = dispatcher.a;
                // Only checks h() for null; the timestamp is read from the system wall clock.
                tracker.h().getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // Builds the event with origin "auto" and the current time, then passes it to
                // tracker.p with the app id.
                v_2 event = utils.C((String) this.first, (Bundle) this.second, "auto", currentTimeMillis, false);
                s3.B_2.h(event);
                tracker.p(event, (String) this.payload);
                return;
            }
            case 6: {
                Z0.j_2 future = (Z0.j_2) this.payload;
                UUID id = (UUID) this.first;
                String workSpecId = id.toString();
                O0.h_2 data = (O0.h_2) this.second;
                O0.r_2.c().a(Y0.p.c, "Updating progress for " + id + " (" + data + ")");
                WorkDatabase database = ((Y0.p) this.owner).a;
                // Steps c, h and f bracket the lookup and write: h runs only on the path that
                // completed the future, and f always runs in finally.
                database.c();
                try {
                    X0.j_2 workSpec = database.n().n(workSpecId);
                    if (workSpec != null) {
                        // Progress is written only for state 2, the state the log calls RUNNING.
                        // Any other state is logged and skipped, but the future still completes
                        // with null.
                        if (workSpec.b == 2) {
                            X0.g_2 progress = new X0.g_2(workSpecId, data);
                            c3.k_2 progressDao = (c3.k_2) database.m();
                            z0.j_2 progressDatabase = (WorkDatabase_Impl) progressDao.a;
                            progressDatabase.b();
                            progressDatabase.c();
                            // The progress write gets its own b, c, h, f sequence. A failure calls
                            // f and rethrows into the outer catch, which fails the future.
                            try {
                                ((X0.b) progressDao.b_3).e(progress);
                                progressDatabase.h();
                                progressDatabase.f();
                            } catch (Throwable th2) {
                                progressDatabase.f();
                                throw th2;
                            }
                        } else {
                            O0.r_2.c().f(Y0.p.c, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                        }
                        future.k(null);
                        database.h();
                        return;
                    }
                    // Reached when no spec has this id. The catch below logs the exception and
                    // fails the future with it, so it never leaves run.
                    throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                } catch (Throwable th3) {
                    O0.r_2.c().b(Y0.p.c, "Error updating Worker progress", new Throwable[]{th3});
                    future.l(th3);
                } finally {
                    database.f();
                }
                return;
            }
            case 7:
                try {
                    // Only IllegalStateException is caught and reported under a label naming the
                    // ad type, as in kinds 9 and 10; any other exception propagates out of run.
                    new B3.j_2((Context) this.first, (String) this.payload, ((X2.e_2) this.second).a, (o5.i_2) this.owner).j();
                } catch (IllegalStateException e) {
                    B3.G0_2.a((Context) this.first).d("AppOpenAd.load", e);
                }
                return;
            case 8: {
                int remaining = ((U5.o) this.first).a;
                Activity activity = (PortalActivity) this.payload;
                Button button = (Button) this.second;
                // Shows the value and then decrements it. Starting from 3, the button reads 3, 2,
                // 1 over three runs, and the fourth run, at 0, re-enables it.
                if (remaining > 0) {
                    // A null button is tolerated: the counter still runs down and reposting
                    // continues; only the UI updates are skipped.
                    if (button != null) {
                        button.setText(activity.getString(2131886683, Integer.valueOf(remaining)));
                    }
                    U5.o counter = (U5.o) this.first;
                    counter.a--;
                    ((Handler) this.owner).postDelayed(this, 1000L);
                    return;
                }
                if (button != null) {
                    button.setEnabled(true);
                }
                if (button != null) {
                    button.setTextColor(activity.getColor(2131100389));
                }
                if (button != null) {
                    button.setText(activity.getString(2131886682));
                    return;
                }
                return;
            }
            case 9:
                try {
                    new B3.X_2((Context) this.first, (String) this.payload).c(((X2.e_2) this.second).a, (g3.b) this.owner);
                } catch (IllegalStateException e) {
                    B3.G0_2.a((Context) this.first).d("InterstitialAd.load", e);
                }
                return;
            case 10:
                try {
                    new B3.T0_2((Context) this.first, (String) this.payload).b(((X2.e_2) this.second).a, (o5.i_2) this.owner);
                } catch (IllegalStateException e) {
                    B3.G0_2.a((Context) this.first).d("RewardedAd.load", e);
                }
                return;
            case 11: {
                int remaining = ((U5.o) this.first).a;
                Context service = (CoreService) this.payload;
                Button button = (Button) this.second;
                if (remaining > 0) {
                    // Same show-then-decrement order as kind 8, but it requires a non-null button
                    // and appends the count with an s suffix.
                    button.setText(service.getString(2131886259) + " (" + ((U5.o) this.first).a + "s)");
                    U5.o counter = (U5.o) this.first;
                    counter.a--;
                    ((Handler) this.owner).postDelayed(this, 1000L);
                    return;
                }
                button.setEnabled(true);
                button.setText(service.getString(2131886259));
                return;
            }
            case 12: {
                s.f_2 openMenu = (s.f_2) this.first;
                // Flag z on the owner's b is raised only around openMenu.b.c(false) and lowered
                // after it; if that call throws, z stays raised.
                if (openMenu != null) {
                    ((s.g_2) ((a2.z_2) this.owner).b).z = true;
                    openMenu.b.c(false);
                    ((s.g_2) ((a2.z_2) this.owner).b).z = false;
                }
                s.o item = (s.o) this.second;
                // The submenu call is made only for an item that is both enabled and has a
                // submenu.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((s.m_2) this.payload).q(item, null, 4);
                    return;
                }
                return;
            }
            // Handles every kind not matched above, including negative values.
            default: {
                U5.o counter = (U5.o) this.first;
                // Decrements before testing, unlike kinds 8 and 11. Starting from 3, the button
                // shows 2 and then 1, and the third run, reaching 0, restores the plain label and
                // enables it.
                int remaining = counter.a - 1;
                counter.a = remaining;
                Activity activity = (Activity) this.payload;
                Button button = (Button) this.second;
                if (remaining > 0) {
                    button.setText(activity.getString(2131887305) + " (" + ((U5.o) this.first).a + ")");
                    ((Handler) this.owner).postDelayed(this, 1000L);
                    return;
                }
                button.setText(activity.getString(2131887305));
                button.setEnabled(true);
                return;
            }
        }
    }


    /**
     * Generic form; parameters arrive as owner, first, second, payload.
     */
    public TaskRunnable2(Object owner, Object first, Object second, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.payload = payload;
    }

    /**
     * The third argument goes to payload and the fourth to second, the reverse of the generic
     * form.
     */
    public TaskRunnable2(Object owner, Object first, String payload, String second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.payload = payload;
        this.second = second;
    }

    /**
     * Ad-load form for kinds 7, 9 and 10; run casts the callback to o5.i_2 or g3.b depending on
     * the kind.
     */
    public TaskRunnable2(Context context, String adUnitId, X2.e_2 adRequest, d.b callback, int kind) {
        this.kind = kind;
        this.first = context;
        this.payload = adUnitId;
        this.second = adRequest;
        this.owner = callback;
    }

    /**
     * Fixes kind 4, the bundling task that kind 0 hands to the connection.
     */
    public TaskRunnable2(c1_2 connection, v_2 event, String appId, V_2 receiver) {
        this.kind = 4;
        this.owner = connection;
        this.second = event;
        this.payload = appId;
        this.first = receiver;
    }

    public TaskRunnable2(D1_2 dispatcher, String appId, String eventName, Bundle params) {
        this.kind = 5;
        this.owner = dispatcher;
        this.payload = appId;
        this.first = eventName;
        this.second = params;
    }
}
