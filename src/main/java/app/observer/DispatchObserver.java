/*
 * Routes ContentObserver change callbacks to one of several targets chosen by kind: requerying a
 * cursor adapter, updating a C1_2 or F1_2 target, scheduling a CoreService refresh, or refreshing
 * VIP membership for an app context. Each constructor stores the target and picks the Handler that
 * callbacks are delivered on. onChange casts target according to kind, so kind and target type
 * must agree.
 */
package app.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.F1_2;
import com.daldevan.master.CoreService;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import app.entitlement.VipStatusStore;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Content observer whose reaction to a change is selected by {@code kind}.
 */
public final class DispatchObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    public DispatchObserver(Context context, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = context;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Only the cursor-adapter observer receives changes that it triggered itself.
        switch (kind) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                CursorAdapter adapter = (CursorAdapter) this.target;
                // The requery runs only when auto-requery is enabled and the cursor is present and
                // still open, and its result marks whether the adapter data is valid.
                if (adapter.autoRequery) {
                    Cursor cursor = adapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.dataValid = adapter.cursor.requery();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((C1_2) this.target).a.set(true);
                return;
            case 2:
                F1_2 observed = (F1_2) this.target;
                // Two separate locks are taken one after the other, first on observed.e and then
                // on observed itself, never nested.
                synchronized (observed.e) {
                    observed.f = null;
                    observed.c.run();
                }
                synchronized (observed) {
                    Iterator it = observed.g.iterator();
                    if (it.hasNext()) {
                        if (it.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                return;
            case 3:
                CoreService.scheduleDefaultRefresh((CoreService) this.target, 7);
                return;
            // Covers kind 4 and any unknown kind; the application context is required to be
            // non-null.
            default:
                VipStatusStore vipStatusStore = VipStatusStore.instance;
                Context context = (Context) this.target;
                Intrinsics.checkNotNullExpressionValue(context, "$appContext");
                VipStatusStore.refreshMembership(context);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.kind) {
            // Kind 4 refreshes here without calling super, so a Uri notification triggers one
            // refresh rather than passing on to the one-argument onChange.
            case 4:
                VipStatusStore vipStatusStore = VipStatusStore.instance;
                Context context = (Context) this.target;
                Intrinsics.checkNotNullExpressionValue(context, "$appContext");
                VipStatusStore.refreshMembership(context);
                return;
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }

    public DispatchObserver(Object obj, int kind) {
        // A null Handler means onChange runs directly on the thread that delivers the
        // notification.
        super(null);
        this.kind = kind;
        this.target = obj;
    }

    public DispatchObserver(CursorAdapter adapter) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one.
        super(new Handler());
        this.kind = 0;
        this.target = adapter;
    }
}
