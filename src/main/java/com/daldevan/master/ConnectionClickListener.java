/*
 * Handles the clicks of many buttons on the connection screen with one listener class. The integer
 * action given at construction picks the branch in onClick. Branches open system settings screens
 * for developer options, move the guide forward or back, choose a connection mode, or act on the
 * current session through the activity's activation controller. The listener keeps no state of its
 * own: it reads and writes fields on ConnectionActivity, such as currentStep, sessionId and the
 * pairing dialog fields, so every button sees the same shared state.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.daldevan.base.utils.BrandUtils;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.callback.PermissionResultCallback;
import app.core.ExecutorHolder;
import app.launch.ToastHelper;
import logging.AppLogger;
import app.activation.ActivationController;
import app.activation.ActivationSource;
import app.task.ActivityRunnable;

import io.github.beltetia.adb.android.AndroidUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class ConnectionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and used only to pick the branch. Any value other than 0–19 falls to
     * the default branch, which starts the floating pairing window.
     */
    public final int action;
    public final ConnectionActivity activity;

    public ConnectionClickListener(ConnectionActivity connectionActivity, int i) {
        this.action = i;
        this.activity = connectionActivity;
    }

    @Override
    public final void onClick(View view) {
        ConnectionActivity connectionActivity = this.activity;
        switch (this.action) {
            // Builds the split-screen pairing dialog. The map records the selected option, guide
            // step, device brand and API level, and is given to both the confirm and cancel
            // listeners so their analytics events carry the same context.
            case 0: {
                HashMap map = new HashMap<>();
                map.put("option", String.valueOf(connectionActivity.currentOption));
                map.put("step", String.valueOf(connectionActivity.currentStep));
                map.put("band", Build.BRAND);
                map.put("api", String.valueOf(Build.VERSION.SDK_INT));
                Dialog dialog = new Dialog(connectionActivity);
                dialog.setContentView(2131492966);
                ((LinearLayout) dialog.findViewById(2131297080)).setBackgroundResource(0);
                ((FrameLayout) dialog.findViewById(2131297079)).setBackgroundColor(connectionActivity.getColor(2131099766));
                EditText portInput = (EditText) dialog.findViewById(2131297077);
                EditText pairCodeInput = (EditText) dialog.findViewById(2131297112);
                Button confirmButton = (Button) dialog.findViewById(2131297076);
                Button cancelButton = (Button) dialog.findViewById(2131296445);
                EditText hostInput = (EditText) dialog.findViewById(2131296790);
                // The host field shows this device's own address and is disabled, so the user can
                // edit only the port and the pairing code.
                hostInput.setText(AndroidUtils.getHostIpAddress(connectionActivity.getApplication()));
                hostInput.setEnabled(false);
                // The activity keeps a reference to the code input, and both flags are reset
                // before the text watcher is attached, so nothing from an earlier dialog carries
                // over into this one.
                connectionActivity.valueInput = portInput;
                connectionActivity.inputLocked = false;
                portInput.addTextChangedListener(new PairCodeTextWatcher(connectionActivity, 0));
                // The port field is filled from the current activation state.
                connectionActivity.syncStepInput(connectionActivity.activationViewModel.repository.state);
                confirmButton.setOnClickListener(new PairingCodeSubmitListener(connectionActivity, pairCodeInput, portInput, map, dialog));
                cancelButton.setOnClickListener(new CancelPairClickListener(connectionActivity, map, dialog));
                dialog.setOnDismissListener(new ConnectionDismissListener(connectionActivity, dialog, 1));
                // Every listener, including the dismiss listener, is attached before the dialog is
                // passed to ActivityRunnable action 6 on the UI thread.
                connectionActivity.runOnUiThread(new ActivityRunnable(connectionActivity, 6, dialog));
                return;
            }
            case 1:
                connectionActivity.startActivationFlow();
                return;
            // Cases 2 and 5 run the same code: open developer settings, and show the error toast
            // if that throws.
            case 2:
                try {
                    ExecutorService executorService = ExecutorHolder.executor;
                    ToastHelper.openDevelopmentSettings(connectionActivity);
                } catch (Exception e) {
                    Toast.makeText(connectionActivity, 2131886846, Toast.LENGTH_LONG).show();
                }
                return;
            // If development settings are already on, the active guide step is completed.
            // Otherwise the device-info screen is tried first, then the general settings screen.
            // The error toast appears only when neither screen resolves or both fail to start.
            // getInt defaults to 0, so a missing setting counts as off.
            case 3: {
                if (Settings.Secure.getInt(connectionActivity.getContentResolver(), "development_settings_enabled", 0) > 0) {
                    new ActivateClickListener(connectionActivity, connectionActivity.visibleSteps.get(connectionActivity.currentStep - 1)).onClick(view);
                } else {
                    Intent deviceInfoIntent = new Intent("android.settings.DEVICE_INFO_SETTINGS");
                    // resolveActivity returns null on devices with no handler for this action. The
                    // return inside the try skips the fallbacks once a screen has started.
                    if (deviceInfoIntent.resolveActivity(connectionActivity.getPackageManager()) != null) {
                        try {
                            connectionActivity.startActivity(deviceInfoIntent);
                            return;
                        } catch (Exception e) {
                            // fall through to the general settings screen
                        }
                    }
                    Intent settingsIntent = new Intent("android.settings.SETTINGS");
                    if (settingsIntent.resolveActivity(connectionActivity.getPackageManager()) != null) {
                        try {
                            connectionActivity.startActivity(settingsIntent);
                            return;
                        } catch (Exception e) {
                            // fall through to the error toast
                        }
                    }
                    Toast.makeText(connectionActivity, 2131886846, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Works like case 3 but checks adb_enabled: if debugging is already on, the step is
            // completed; otherwise developer settings are opened, with the same error toast if
            // that fails.
            case 4:
                if (Settings.Secure.getInt(connectionActivity.getContentResolver(), "adb_enabled", 0) > 0) {
                    new ActivateClickListener(connectionActivity, connectionActivity.visibleSteps.get(connectionActivity.currentStep - 1)).onClick(view);
                } else {
                    try {
                        ExecutorService executorService = ExecutorHolder.executor;
                        ToastHelper.openDevelopmentSettings(connectionActivity);
                    } catch (Exception e) {
                        Toast.makeText(connectionActivity, 2131886846, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            case 5:
                try {
                    ExecutorService executorService = ExecutorHolder.executor;
                    ToastHelper.openDevelopmentSettings(connectionActivity);
                } catch (Exception e) {
                    Toast.makeText(connectionActivity, 2131886846, Toast.LENGTH_LONG).show();
                }
                return;
            case 6:
                PermissionUtils.requestPermission(connectionActivity, new PermissionResultCallback(this, 6));
                return;
            case 7:
                // Cases 7 and 8 start pairing in the same way.
                connectionActivity.startActivationFlow();
                return;
            case 8:
                connectionActivity.startActivationFlow();
                return;
            case 9:
                connectionActivity.showStep(connectionActivity.resolveCurrentStep());
                return;
            case 10:
                connectionActivity.navigateToPortal();
                return;
            case 11:
                // step back: the previous step is marked as not done again
                connectionActivity.prefsEditor.putBoolean(connectionActivity.visibleSteps.get(connectionActivity.currentStep - 2).labelText, false);
                connectionActivity.prefsEditor.apply();
                // The step index is lowered by one after the earlier step's flag has been cleared.
                // For example, with currentStep 3, guideSteps index 1 is cleared above and
                // showStep(2) is then called.
                connectionActivity.showStep(connectionActivity.visibleSteps.get(--connectionActivity.currentStep - 1));
                return;
            case 12:
                // Mode 1 needs API 30 or later and a brand that BrandUtils does not report as
                // restricted. Each failed check shows its own toast, and the mode is left
                // unchanged.
                if (Build.VERSION.SDK_INT < 30) {
                    Toast.makeText(connectionActivity, 2131886944, Toast.LENGTH_LONG).show();
                } else if (BrandUtils.isRestricted()) {
                    Toast.makeText(connectionActivity, 2131886484, Toast.LENGTH_LONG).show();
                } else {
                    connectionActivity.showProgressTemporarily(1);
                }
                return;
            case 13:
                connectionActivity.showProgressTemporarily(2);
                return;
            case 14:
                connectionActivity.showProgressTemporarily(3);
                return;
            // A sessionId of 0 means there is no session, so endSession is skipped. The activity's
            // session state is reset and the dialog closed in every case, even when the controller
            // is null.
            case 15: {
                ActivationController controller = connectionActivity.activationViewModel != null ? connectionActivity.activationViewModel.repository : null;
                if (controller != null) {
                    long sessionId = connectionActivity.lastSessionId;
                    if (sessionId != 0L) {
                        controller.cancel(sessionId, ActivationSource.ACTIVITY);
                    }
                }
                connectionActivity.shownSessionId = 0L;
                connectionActivity.hideLoadingDialog();
                return;
            }
            case 16:
                // Marks the current session id as ignored and closes the dialog without ending or
                // cancelling the session.
                connectionActivity.shownSessionId = connectionActivity.lastSessionId;
                connectionActivity.hideLoadingDialog();
                return;
            // Cancels the session with ACTIVITY as the origin. Unlike case 15, it does not reset
            // the activity's session state.
            case 17: {
                ActivationController controller = connectionActivity.activationViewModel != null ? connectionActivity.activationViewModel.repository : null;
                if (controller != null) {
                    long sessionId = connectionActivity.lastSessionId;
                    if (sessionId != 0L) {
                        controller.cancel(sessionId, ActivationSource.ACTIVITY);
                    }
                }
                connectionActivity.hideLoadingDialog();
                return;
            }
            // The dialog stays open after a retry. If retryConnect refuses, the refusal is only
            // logged and the user sees nothing.
            case 18: {
                ActivationController controller = connectionActivity.activationViewModel != null ? connectionActivity.activationViewModel.repository : null;
                if (controller != null) {
                    long sessionId = connectionActivity.lastSessionId;
                    if (sessionId != 0L) {
                        if (!controller.retry(sessionId, ActivationSource.ACTIVITY)) {
                            AppLogger.warn("retryConnect refused for session " + connectionActivity.lastSessionId);
                        }
                    }
                }
                return;
            }
            // A refusal from pairAgain is only logged, and the dialog is dismissed either way.
            case 19: {
                ActivationController controller = connectionActivity.activationViewModel != null ? connectionActivity.activationViewModel.repository : null;
                if (controller != null) {
                    long sessionId = connectionActivity.lastSessionId;
                    if (sessionId != 0L) {
                        if (!controller.pairAgain(sessionId, ActivationSource.ACTIVITY)) {
                            AppLogger.warn("pairAgain refused for session " + connectionActivity.lastSessionId);
                        }
                    }
                }
                connectionActivity.hideLoadingDialog();
                return;
            }
            // Switches to floating-window pairing and starts PairService with extras that ask it
            // to show the pair window and then open developer settings. On API 26 and later the
            // intent goes through a helper instead of startService. Any failure is logged and not
            // shown to the user.
            default:
                try {
                    Intent intent = new Intent(connectionActivity, PairService.class);
                    intent.putExtra("action", "ShowPairWindow");
                    intent.putExtra("openDevelopmentSettingsAfterShow", true);
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(connectionActivity, intent);
                    } else {
                        connectionActivity.startService(intent);
                    }
                } catch (Exception e) {
                    AppLogger.error("ConnectionActivity failed to start pairing window", e);
                }
                return;
        }
    }
}
