/*
 * The K2 info screen the home screen opens from its activation-state button and from "copy log
 * file". It shows the app version, the device and whether the engine is connected, the last 200
 * lines of the app's log file (external files "log/log.txt"), a button that turns the engine's
 * file logging on or off (the log/.writeLog flag plus the bridge's setLogToFile), and a button that
 * copies the info and the log lines to the clipboard. K2InfoClickListener runs the devices-debugging
 * dialog (the key the engine reports shows in it), restart core and clear-logs-and-refresh;
 * infoUpload dumps logcat into a zip and shares it.
 */
package com.daldevan.master;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.K2ViewModel;
import app.account.LiveDataHolder;
import app.core.ExecutorHolder;
import app.overlay2.OverlayHelper;
import app.refresh.RefreshRunnable;
import com.daldevan.base.utils.ConfigStore;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public final class K2InfoActivity extends BaseActivity {
    /** Lines of the log file's end that are shown. */
    public static final int LOG_TAIL_LINES = 200;

    public TextView infoText;
    public TextView logText;
    public Button debugToggleButton;
    public K2ViewModel k2ViewModel;
    /** Shown while the engine's devices debugging runs; closing it turns debugging off. */
    public Dialog devicesDebuggingDialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this);

    /** The key the engine reports (UPDATE_SHORTCUT, relayed locally by K2App) shows in the dialog. */
    public final BroadcastReceiver shortcutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String shortcut = intent.getStringExtra("shortcut");
            if (shortcut != null) {
                runOnUiThread(() -> ((TextView) devicesDebuggingDialog.findViewById(R.id.tvDeviceInfo))
                        .setText(OverlayHelper.formatKeyLabel(K2InfoActivity.this, shortcut)));
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k2_info);
        infoText = findViewById(R.id.info_text);
        logText = findViewById(R.id.textview_out);
        logText.setMovementMethod(new ScrollingMovementMethod());
        debugToggleButton = findViewById(R.id.btn_debug_toggle);
        debugToggleButton.setOnClickListener(v -> toggleFileLogging());
        findViewById(R.id.btn_copy_info).setOnClickListener(v -> copyInfo());
        k2ViewModel = new ViewModelProvider(this).get(K2ViewModel.class);
        devicesDebuggingDialog = new Dialog(this);
        devicesDebuggingDialog.setContentView(R.layout.dialog_device_info);
        devicesDebuggingDialog.setCancelable(false);
        devicesDebuggingDialog.findViewById(R.id.btn_devices_debugging_stop).setOnClickListener(new K2InfoClickListener(this, 0));
        findViewById(R.id.btn_devices_debugging).setOnClickListener(new K2InfoClickListener(this, 1));
        findViewById(R.id.btn_restart_core).setOnClickListener(new K2InfoClickListener(this, 2));
        findViewById(R.id.btn_clear_logs).setOnClickListener(new K2InfoClickListener(this, 3));
        findViewById(R.id.btn_share_info).setOnClickListener(this::shareInfo);
        LocalBroadcastManager.getInstance(this).registerReceiver(shortcutReceiver, new IntentFilter("com.daldevan.master.UPDATE_SHORTCUT"));

        // The engine flag is live, so the activation state follows connects and disconnects.
        LiveDataHolder.instance.dataOne.observe(this, connected -> showInfo());
        updateDebugToggle();
        loadLogTail();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shortcutReceiver);
        mainHandler.removeCallbacks(refreshRunnable);
        devicesDebuggingDialog.dismiss();
        super.onDestroy();
    }

    /** The devices dialog's close: turns devices debugging and file logging off (ResetDebugStateCoroutine on IO). */
    public static void launchFetchJob() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, ReloadSceneCoroutineKt.getReloadScene());
    }

    /** The button stays disabled until the logcat zip is made and shared (InfoUploadCoroutine). */
    public final void shareInfo(android.view.View view) {
        view.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                InfoUploadCoroutineKt.infoUpload(this, view));
    }

    public final void showInfo() {
        boolean connected = Boolean.TRUE.equals(LiveDataHolder.instance.dataOne.getValue());
        String text = "K2 0.4.132\n"
                + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE
                + ", API " + Build.VERSION.SDK_INT + ")\n"
                + getString(connected ? R.string.k2_activated : R.string.msg_k2_not_running);
        infoText.setText(text);
    }

    /** The log/.writeLog flag is what CoreRuntime.enableDebug sets, so it says whether logging is on. */
    public final boolean isFileLoggingOn() {
        return new File(ConfigStore.getInstance().buildPath("log", ".writeLog")).exists();
    }

    public final void toggleFileLogging() {
        boolean on = !isFileLoggingOn();
        if (on) {
            CoreRuntime.enableDebug();
        } else {
            CoreRuntime.disableDebug();
        }
        // The flag covers the next engine start; the command switches a running engine now.
        app.overlay.BridgeClientHandler.mainInstance.setLogToFile(on);
        updateDebugToggle();
    }

    public final void updateDebugToggle() {
        debugToggleButton.setText(isFileLoggingOn() ? R.string.k2_info_debug_log_off : R.string.k2_info_debug_log_on);
    }

    /** Reads the log tail on the background executor and shows it on the main thread. */
    public final void loadLogTail() {
        File logFile = new File(getExternalFilesDir("log"), "log.txt");
        ExecutorHolder.executor.execute(() -> {
            String text;
            try {
                text = logFile.exists() ? readTail(logFile, LOG_TAIL_LINES) : null;
            } catch (Exception e) {
                text = null;
            }
            String shown = text != null ? text : getString(R.string.file_not_found);
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    logText.setText(shown);
                }
            });
        });
    }

    /** Walks the file backwards from its end and returns its last lines, oldest first. */
    public static String readTail(File file, int maxLines) throws java.io.IOException {
        LinkedList<String> lines = new LinkedList<>();
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long pointer = file.length() - 1;
            int count = 0;
            while (pointer >= 0) {
                raf.seek(pointer);
                // After a newline the file pointer sits on the next line, which readLine returns.
                if (raf.readByte() == '\n') {
                    String line = raf.readLine();
                    if (line != null) {
                        // readLine turns each byte into one char; ISO-8859-1 gives the bytes back for UTF-8.
                        lines.addFirst(new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                        if (++count == maxLines) break;
                    }
                }
                pointer--;
            }
            // The first line has no newline before it, so the loop never reads it.
            if (count < maxLines && file.length() > 0) {
                raf.seek(0);
                String line = raf.readLine();
                if (line != null) {
                    lines.addFirst(new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return String.join("\n", lines);
    }

    public final void copyInfo() {
        String text = infoText.getText() + "\n\n" + logText.getText();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("K2 info", text));
        Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
    }
}
