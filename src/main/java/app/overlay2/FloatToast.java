/*
 * Shows a message in a full-screen, non-touchable float tagged K2FloatToast. Each call bumps
 * toastCount and schedules a ToastDismissTask with that count on the main-looper handler. The task
 * dismisses only if no later call has bumped the count, so rapid messages keep the float up.
 */
package app.overlay2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import logging.Logger2;

public abstract class FloatToast {
    public static int toastCount = 0;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show3(Context context, String message) {
        int toastId = ++toastCount;
        try {
            EasyFloat.Companion companion = EasyFloat.Companion;
            View floatView = companion.getFloatView("K2FloatToast");
            if (floatView != null) {
                // An existing float is reused, with only its text replaced before it is shown
                // again.
                TextView textView = (TextView) floatView.findViewById(2131296711);
                if (textView != null) {
                    textView.setText(message);
                }
                companion.show("K2FloatToast");
            } else {
                companion.with(context).setLayout(2131492972, view -> { TextView text = view.findViewById(2131296711); if (text != null) text.setText(message); }).setTag("K2FloatToast").setShowPattern(ShowPattern.ALL_TIME).setDragEnable(false).setNotTouchable(true).setImmersionStatusBar(true).setMatchParent(true, true).setAnimator(null).setLocation(0, 0).show();
            }
        } catch (Throwable e) {
            Logger2.error("FloatToast failed to show", e);
            // On failure no dismissal is scheduled, although the count has already moved on.
            return;
        }
        // Shows at 0 ms and 500 ms get ids 1 and 2; the first task finds count 2 and does nothing,
        // and the second dismisses at 2500 ms.
        handler.postDelayed(new ToastDismissTask(toastId), 2000L);
    }
}
