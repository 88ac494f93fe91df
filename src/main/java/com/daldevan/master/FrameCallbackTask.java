/*
 * A Choreographer frame callback with two modes. Mode 0 treats target as the K2App and starts its
 * heavy SDK setup tagged "first_frame". Any other mode runs target as a Runnable.
 */
package com.daldevan.master;

import android.view.Choreographer;

import kotlin.jvm.internal.Intrinsics;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int mode;
    public final Object target;

    public FrameCallbackTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                K2App instance = K2App.instance;
                // A target that is not a K2App fails here with ClassCastException.
                K2App k2App = (K2App) obj;
                Intrinsics.checkNotNullParameter(k2App, "this$0");
                k2App.initializeSdkHeavy("first_frame");
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }
}
