/*
 * Forwards each runnable to a target whose type is fixed by mode. Mode 0 hands it to an H0_2's
 * k().C. Mode 1 wraps it in M2.n_2 for an ExecutorService. Mode 2 posts it to an object built on
 * the main looper, and any other value posts through the target's b field.
 */
package app.analytics;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import K3.H0_2;

public final class DispatchingExecutor implements Executor {
    public final int mode;
    public final Object target;

    /**
     * target must match mode, or execute throws ClassCastException.
     */
    public DispatchingExecutor(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public DispatchingExecutor() {
        this.mode = 2;
        this.target = new B3.a1_2(Looper.getMainLooper(), 4, false);
        Looper.getMainLooper();
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((H0_2) this.target).k().C(runnable);
                return;
            case 1:
                M2.n_2 wrapped = new M2.n_2(runnable, 0);
                ((ExecutorService) this.target).execute(wrapped);
                return;
            case 2:
                ((B3.a1_2) this.target).post(runnable);
                return;
            default:
                ((a1.b) this.target).b.post(runnable);
                return;
        }
    }
}
