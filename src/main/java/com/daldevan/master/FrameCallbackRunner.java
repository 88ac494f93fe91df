/*
 * Choreographer frame callback that acts when the next frame is drawn. For kind 0 it records the
 * "first_frame" startup stage on K2App; for other kinds it runs the wrapped Runnable. The target
 * must be a K2App for kind 0 and a Runnable otherwise, or the cast throws ClassCastException. The
 * frame time j is ignored.
 */
package com.daldevan.master;

import android.view.Choreographer;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameCallbackRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((K2App) target).markStartupStage("first_frame");
                return;
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
