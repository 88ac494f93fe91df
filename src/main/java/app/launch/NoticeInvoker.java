/*
 * Acts only on the first of its three arguments, a Boolean. When it is true, it calls
 * v1.d_2.f().b() and records K2Notice through PositionStore for the stored context.
 */
package app.launch;

import android.content.ContextWrapper;

import controls.CursorController;
import controls.PositionStore;

public final class NoticeInvoker extends U5.k_2 implements T5.q_2 {
    public final ContextWrapper context;

    public NoticeInvoker(ContextWrapper contextWrapper) {
        super(3);
        this.context = contextWrapper;
    }

    @Override
    public final Object invoke(Object confirmed, Object message, Object view) {
        if (((Boolean) confirmed).booleanValue()) {
            Object instance = CursorController.instance;
            v1.d_2.f().b();
            PositionStore.record(this.context, "K2Notice");
        }
        // Returns G5.l.a whether or not the first argument was true.
        return G5.l.a;
    }
}
