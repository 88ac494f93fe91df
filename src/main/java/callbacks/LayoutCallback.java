/*
 * Binds the K2TvModeConfirmation float that DisplayChangeListener shows when a presentation
 * display (a TV or a cast screen) is added. "Got it" stays disabled for an 8 s countdown, then
 * remembers the answer and closes the float; the other button closes it, remembers the answer
 * too and opens the resolution settings. Both answers go to the ResolutionSettings preferences
 * under the key DisplayChangeListener reads, so the float is offered only once.
 * (Kind 16 of the merged callback app.dispatch2.CallbackDispatcher, with its countdown from
 * TaskRunnable2 kind 11 and its buttons' listeners, which stay out of the build.)
 */
package callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldevan.master.CoreService;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public final class LayoutCallback implements OnInvokeView {
    /** ResolutionSettings.PREFS_NAME and MULTI_SCREEN_DIALOG_SHOWN_KEY. */
    public static final String PREFS_NAME = "ResolutionSettings";
    public static final String MULTI_SCREEN_DIALOG_SHOWN_KEY = "multi_screen_dialog_shown";

    public final CoreService coreService;

    public LayoutCallback(CoreService coreService) {
        this.coreService = coreService;
    }

    @Override
    public void invoke(View view) {
        CoreService coreService = this.coreService;
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(coreService.getString(R.string.auth_key_switch_ask) + "\n\n" + coreService.getString(R.string.auth_key_switch_instruction));
        Button btnActivationDialogSwitch = (Button) view.findViewById(R.id.btn_positive);
        Button btnActivationDialogRetry = (Button) view.findViewById(R.id.btn_negative);
        // The switch button stays disabled at first. Its "(8s)" label matches the counter's start
        // of 8.
        btnActivationDialogSwitch.setEnabled(false);
        btnActivationDialogSwitch.setText(coreService.getString(R.string.got_it) + " (8s)");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int remaining = 8;

            @Override
            public void run() {
                // A start of 3 shows (3s), (2s), (1s), then enables the button.
                if (remaining > 0) {
                    btnActivationDialogSwitch.setText(coreService.getString(2131886259) + " (" + remaining + "s)");
                    remaining--;
                    handler.postDelayed(this, 1000L);
                    return;
                }
                btnActivationDialogSwitch.setEnabled(true);
                btnActivationDialogSwitch.setText(coreService.getString(2131886259));
            }
        });
        // The retry button is optional here, while the other views are assumed to exist.
        if (btnActivationDialogRetry != null) {
            btnActivationDialogRetry.setOnClickListener(v -> {
                // ResolutionSettingsActivity is named by class name, as DialogUtils names its
                // screens. 268435456 is FLAG_ACTIVITY_NEW_TASK: a service starts it.
                coreService.startActivity(new Intent().setClassName(coreService, "com.daldevan.master.ResolutionSettingsActivity")
                        .addFlags(268435456));
                EasyFloat.Companion.dismiss("K2TvModeConfirmation", false);
                // apply writes the flag asynchronously, after the settings screen was started.
                coreService.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(MULTI_SCREEN_DIALOG_SHOWN_KEY, true).apply();
            });
        }
        btnActivationDialogSwitch.setOnClickListener(v -> {
            // Nothing is saved while the button is disabled.
            if (btnActivationDialogSwitch.isEnabled()) {
                coreService.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(MULTI_SCREEN_DIALOG_SHOWN_KEY, true).apply();
                EasyFloat.Companion.dismiss("K2TvModeConfirmation", false);
            }
        });
    }
}
