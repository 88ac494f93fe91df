package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.daldevan.master.CrashFileFilter;
import com.daldevan.master.R;

import kotlin.jvm.functions.Function0;
import logging.Logger2;
import util.LogRedactor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Messages to the user: toasts, simple dialogs, links, and the prompts shown when a feature needs
 * VIP, a signed-in account or a newer app version. Screens are opened by class name, so this
 * class does not depend on them. ToastHelper and UiMessenger are this class under other names.
 */
public class DialogUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected DialogUtils() {
    }

    /** A short toast; from another thread it is posted to the main thread. */
    public static void showToast(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortMessage(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    /** A long toast. */
    public static void showMessage(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /** A message for a view that may sit in a floating window, shown as a toast in its context. */
    public static void showMessage(String message, View view) {
        toast(view.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showTip(String message, View view) {
        toast(view.getContext(), message, Toast.LENGTH_SHORT);
    }

    private static void toast(Context context, String message, int duration) {
        if (message == null || message.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    /** Copies text to the clipboard and says so. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        showToast(context, context.getString(R.string.copy_success, text));
    }

    /** Opens a link in the browser; without one a toast says so. */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.warn("openLink failed for " + url + ": " + e.getMessage());
            showMessage(context, R.string.not_browser_found);
        }
    }

    public static void openUrl(Context context, String url) {
        openLink(context, url);
    }

    /** Opens url in the app's web page screen; newTask is for callers that are not activities. */
    public static void openWebPage(Context context, String url, String title, boolean newTask) {
        Intent intent = new Intent().setClassName(context, "com.daldevan.master.WebViewActivity");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the developer options, or failing that device info or the settings home. */
    public static void openDevelopmentSettings(Context context) {
        String[] actions = {Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Settings.ACTION_DEVICE_INFO_SETTINGS, Settings.ACTION_SETTINGS};
        for (String action : actions) {
            Intent intent = new Intent(action);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Logger2.warn("openDevelopmentSettings: " + action + " failed: " + e.getMessage());
            }
        }
    }

    /** A dialog with an OK button; cancelable decides whether back and outside taps close it. */
    public static void showTextDialog(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showDialog(Activity activity, String title, String message, boolean cancelable) {
        showTextDialog(activity, title, message, cancelable);
    }

    /** Same as showTextDialog, with the message first. */
    public static void showMessageDialog(Context context, String message, String title, boolean cancelable) {
        showTextDialog(context, title, message, cancelable);
    }

    /** A dialog whose OK button runs onOk. */
    public static void showMessageDialog(Activity activity, String title, String message, Function0<?> onOk) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.invoke())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** A dialog from two string resources whose OK button runs onConfirm. */
    public static void showDialog(Activity activity, int titleRes, int messageRes, Function0<?> onConfirm) {
        showMessageDialog(activity, activity.getString(titleRes), activity.getString(messageRes), onConfirm);
    }

    public static void showConfirmDialog(Activity activity, int titleRes, int messageRes, Function0<?> onConfirm) {
        showDialog(activity, titleRes, messageRes, onConfirm);
    }

    /**
     * A confirmation for a serious step: OK stays disabled, counting down, for countdownSeconds,
     * then runs onConfirm and closes the dialog.
     */
    public static void showConfirm(Activity activity, String title, String message, int countdownSeconds, Function0<?> onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(shown -> {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            CharSequence label = ok.getText();
            int[] left = {countdownSeconds};
            ok.setEnabled(false);
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing()) {
                        return;
                    }
                    if (left[0] <= 0) {
                        ok.setText(label);
                        ok.setEnabled(true);
                        return;
                    }
                    ok.setText(label + " (" + left[0] + ")");
                    left[0]--;
                    mainHandler.postDelayed(this, 1000L);
                }
            };
            tick.run();
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                onConfirm.invoke();
            });
        });
        dialog.show();
    }

    /** Says the feature needs VIP and offers the VIP screen. */
    public static void showVipRequired(Activity activity) {
        promptScreen(activity, R.string.vip_required, "com.daldevan.master.VipActivity");
    }

    public static void showMembershipRequired(Activity activity) {
        showVipRequired(activity);
    }

    /** Says the feature needs a signed-in account and offers the sign-in screen. */
    public static void showLoginPrompt(Activity activity) {
        promptScreen(activity, R.string.login_required, "com.daldevan.master.SignInActivity");
    }

    /** Says a newer app version is needed and offers the app's store page. */
    public static void showVersionPrompt(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.app_update_required)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        openLink(activity, "market://details?id=" + activity.getPackageName()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void promptUpgrade(Activity activity) {
        showVersionPrompt(activity);
    }

    private static void promptScreen(Activity activity, int messageRes, String screenClass) {
        new AlertDialog.Builder(activity).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        activity.startActivity(new Intent().setClassName(activity, screenClass)))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * SupportUtils' log helpers (that merged class stays out of the build). Deletes the .txt, .zip,
     * .crash and .hprof files in the external "log" folder; the toast shows only when one went.
     */
    public static void deleteOldLogs(Context context) {
        File logDir = context.getExternalFilesDir("log");
        File[] files = logDir != null ? logDir.listFiles() : null;
        int deleted = 0;
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if ((name.endsWith(".txt") || name.endsWith(".zip") || name.endsWith(".crash") || name.endsWith(".hprof"))
                        && file.delete()) {
                    deleted++;
                }
            }
        }
        if (deleted > 0) {
            showToast(context, R.string.logs_deleted);
        }
    }

    /**
     * Dumps logcat to a text file in the external "log" folder, then packs it into a zip. Returns
     * null when external storage is unavailable, the dump was not written, or the process call fails.
     */
    public static File captureLogs(Context context) {
        File logDir = context.getExternalFilesDir("log");
        if (logDir == null) {
            return null;
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // "Pixel 7" becomes "Pixel_7", so the file name stays path-safe.
        String model = Pattern.compile("[^A-Za-z0-9]").matcher(Build.MODEL).replaceAll("_");
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(logDir, "logcat_" + model + "_0.4.129_API" + Build.VERSION.SDK_INT + "_" + time + ".txt");
        try {
            // waitFor makes sure the dump is complete before the buffer is cleared.
            Runtime.getRuntime().exec("logcat -d -f " + file.getAbsolutePath()).waitFor();
            Runtime.getRuntime().exec("logcat -c");
            if (file.exists()) {
                return zipLogs(context, file);
            }
            Logger2.warn("LogUtils logcat dump was not created: " + file.getName());
            return null;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Packs the dump, log.txt, err.txt and crash files (all redacted), dump.hprof and the devices
     * and keymaps folders into a zip named after the dump; only the zip remains.
     */
    public static File zipLogs(Context context, File dump) throws IOException {
        File logDir = dump.getParentFile();
        String name = dump.getName();
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            name = name.substring(0, dot);
        }
        File zip = new File(logDir, name.concat(".zip"));
        File redactedDir = new File(context.getCacheDir(), "log_redacted");
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            addRedactedFile(dump, redactedDir, out);
            for (String extra : new String[]{"log.txt", "err.txt"}) {
                File file = new File(logDir, extra);
                if (file.exists() && file.canRead()) {
                    addRedactedFile(file, redactedDir, out);
                }
            }
            File heapDump = new File(logDir, "dump.hprof");
            if (heapDump.exists() && heapDump.canRead()) {
                // The heap dump is binary and is added without redaction.
                addFileToZip(out, heapDump);
            }
            File[] crashes = logDir.listFiles(new CrashFileFilter(2));
            if (crashes != null) {
                for (File crash : crashes) {
                    if (crash.canRead()) {
                        addRedactedFile(crash, redactedDir, out);
                    }
                }
            }
            addDirToZip(out, context.getExternalFilesDir("devices"), "devices");
            addDirToZip(out, context.getExternalFilesDir("keymaps"), "keymaps");
        }
        File[] redacted = redactedDir.listFiles();
        if (redacted != null) {
            for (File file : redacted) {
                file.delete();
            }
        }
        redactedDir.delete();
        dump.delete();
        return zip;
    }

    /** A file that cannot be redacted is left out rather than added as it is. */
    public static void addRedactedFile(File file, File redactedDir, ZipOutputStream out) throws IOException {
        redactedDir.mkdirs();
        File redacted = LogRedactor.redact(file, new File(redactedDir, file.getName()));
        if (redacted == null) {
            Logger2.warn("LogUtils skipped " + file.getName() + ": it could not be redacted");
            return;
        }
        addFileToZip(out, redacted);
    }

    public static void addFileToZip(ZipOutputStream out, File file) throws IOException {
        out.putNextEntry(new ZipEntry(file.getName()));
        try (FileInputStream in = new FileInputStream(file)) {
            kotlin.io.ByteStreamsKt.copyTo(in, out, 1024);
        }
        out.closeEntry();
    }

    /** Every readable file under dir, subfolders included, under "name/". */
    public static void addDirToZip(ZipOutputStream out, File dir, String name) throws IOException {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addDirToZip(out, file, name + "/" + file.getName());
            } else if (file.canRead()) {
                out.putNextEntry(new ZipEntry(name + "/" + file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    kotlin.io.ByteStreamsKt.copyTo(in, out, 1024);
                }
                out.closeEntry();
            }
        }
    }
}
