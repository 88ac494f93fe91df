/*
 * Runnable that hides the K2FloatToast float when the toast it was scheduled for is still the
 * latest one. Failures while dismissing are logged, not thrown.
 */
package app.overlay2;

import com.lzf.easyfloat.EasyFloat;

import logging.Logger2;

public final class ToastDismissTask implements Runnable {
    public final int $toastId;

    public ToastDismissTask(int toastId) {
        this.$toastId = toastId;
    }

    @Override
    public final void run() {
        int expectedId = this.$toastId;
        int actualId = FloatToast.toastCount;
        // A newer show3 call has raised the count, so the task scheduled for that toast will do
        // the dismissal.
        if (expectedId != actualId) {
            return;
        }
        try {
            EasyFloat.Companion companion = EasyFloat.Companion;
            companion.dismiss("K2FloatToast", true);
        } catch (Throwable e) {
            Logger2.error("FloatToast failed to dismiss", e);
        }
    }
}
