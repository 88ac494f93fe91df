/*
 * Static helpers for support tasks: gathering diagnostic logs into a zip, opening settings, links
 * and web pages, and showing toasts, snackbars and dialogs. Log capture starts in captureLogs,
 * which dumps logcat to a text file in the external "log" directory. It then hands that file to
 * zipLogs, which packs redacted copies of the dump and other log files, the raw heap dump, and the
 * devices and keymaps folders, then removes the temporary copies and the dump. deleteOldLogs
 * clears the same directory. Two instance methods lazily create the shared primary and secondary
 * ContextHolder objects with double-checked locking.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.daldevan.master.CrashFileFilter;
import com.daldevan.master.DialogDismissListener;
import com.daldevan.master.K2App;
import com.daldevan.master.MappingSaveListener;
import com.daldevan.master.R;
import com.daldevan.master.WebViewActivity;
import com.daldevan.master.models.data.DeviceInfo;

import app.account.SessionStore;
import app.di.DispatchRunnable;
import logging.Logger2;
import app.overlay2.FloatToast;
import app.overlay2.ToastRunnable;
import app.stats.LiveStreamController;
import app.util.ProcessUtils;
import ads.manager.DialogAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ui.keymap.Y_2;

public final class SupportUtils {
    /**
     * Recursively adds every readable file under dir, naming each entry by its path below dir with
     * name as the prefix; for example a file at a/b.json under dir with name "devices" becomes the
     * entry "devices/a/b.json". A null or unlistable dir adds nothing, and empty subdirectories
     * get no entry.
     */
    public static void addDirToZip(ZipOutputStream zipOutputStream, File dir, String name) throws IOException {
        File[] listFiles;
        if (dir != null && (listFiles = dir.listFiles()) != null) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    addDirToZip(zipOutputStream, file, name + "/" + file.getName());
                } else if (file.canRead()) {
                    zipOutputStream.putNextEntry(new ZipEntry(name + "/" + file.getName()));
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        v1.d_2.d(fileInputStream, zipOutputStream, 1024);
                    }
                    zipOutputStream.closeEntry();
                }
            }
        }
    }

    /**
     * Places the file at the archive root under its bare name, so two files with the same name
     * collide; ZipOutputStream rejects a duplicate entry name with a ZipException.
     */
    public static void addFileToZip(ZipOutputStream zipOutputStream, File file) throws IOException {
        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            v1.d_2.d(fileInputStream, zipOutputStream, 1024);
        }
        zipOutputStream.closeEntry();
    }

    /**
     * Zips the copy produced by LogRedactor in cacheDir rather than the original; when redaction
     * yields null, the file is left out with a warning instead of being included unredacted.
     */
    public static void addRedactedFile(File file, File cacheDir, ZipOutputStream zipOutputStream) throws IOException {
        File redactFile = LogRedactor.redactFile(file, cacheDir);
        if (redactFile == null) {
            Logger2.warn("LogUtils skipped " + file.getName() + ": it could not be redacted");
            return;
        }
        addFileToZip(zipOutputStream, redactFile);
    }

    /**
     * Deletes files ending in .txt, .zip, .crash or .hprof from the app's external "log" directory
     * and counts only successful deletions; other files are left alone. The toast appears only
     * when at least one file was removed, so a missing, empty or unlistable directory shows
     * nothing.
     */
    public static void deleteOldLogs(Context context) {
        int i5;
        File externalFilesDir = context.getExternalFilesDir("log");
        if (externalFilesDir != null) {
            File[] fileArrListFiles = externalFilesDir.listFiles();
            if (fileArrListFiles != null) {
                int length = fileArrListFiles.length;
                i5 = 0;
                for (int i9 = 0; i9 < length; i9++) {
                    File file = fileArrListFiles[i9];
                    String name = file.getName();
                    // The nested checks fall through to the delete below as soon as one suffix
                    // matches; only a name matching none of the four reaches continue.
                    if (!name.endsWith(".txt")) {
                        String name2 = file.getName();
                        if (!name2.endsWith(".zip")) {
                            String name3 = file.getName();
                            if (!name3.endsWith(".crash")) {
                                String name4 = file.getName();
                                if (!name4.endsWith(".hprof")) {
                                    continue;
                                }
                            }
                        }
                    }
                    if (file.delete()) {
                        i5++;
                    }
                }
            } else {
                i5 = 0;
            }
            if (i5 > 0) {
                showToast(context, R.string.logs_deleted);
            }
        }
    }

    /**
     * Dumps the current logcat buffer to a timestamped text file and returns the zip that zipLogs
     * builds from it. Returns null when external storage is unavailable, the dump file was not
     * produced, or running logcat throws.
     */
    public static File captureLogs(Context context) {
        File externalFilesDir = context.getExternalFilesDir("log");
        if (externalFilesDir == null) {
            return null;
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        String str = Build.MODEL;
        // Any character outside ASCII letters and digits in the model name becomes an underscore,
        // so a model of "Ab 1-X" appears as "Ab_1_X" in the file name.
        Pattern patternCompile = Pattern.compile("[^A-Za-z0-9]");
        String strReplaceAll = patternCompile.matcher(str).replaceAll("_");
        int i5 = Build.VERSION.SDK_INT;
        String str2 = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name joins the sanitized model, the app version, the API level and the local date
        // and time down to the second.
        File file = new File(externalFilesDir, new StringBuilder("logcat_").append(strReplaceAll).append("_0.4.129_API")
                .append(i5).append("_").append(str2).append(".txt").toString());
        try {
            // waitFor blocks until the dump finishes, so the file is complete before it is checked
            // below.
            Runtime.getRuntime().exec("logcat -d -f " + file.getAbsolutePath()).waitFor();
            // Clearing the buffer means the next capture holds only newer lines; this command is
            // not waited on, and the dump has already been written by this point.
            Runtime.getRuntime().exec("logcat -c");
            if (file.exists()) {
                return zipLogs(context, file);
            }
            Logger2.warn("LogUtils logcat dump was not created: " + file.getName());
            return null;
        } catch (IOException iOException) {
            iOException.printStackTrace();
            return null;
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an ordered list of seven candidates, each made from an Intent and a Boolean flag. The
     * five development settings targets, reached by action or by explicit settings component,
     * carry false. The device info and main settings screens carry true.
     */
    public static List developmentSettingsIntents() {
        return H5.j_2.v(new G5.f_2(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"), Boolean.FALSE), new G5.f_2(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings")).setAction("android.intent.action.VIEW"), Boolean.FALSE), new G5.f_2(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DevelopmentSettingsActivity")), Boolean.FALSE), new G5.f_2(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettingsDashboardActivity")), Boolean.FALSE), new G5.f_2(new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS"), Boolean.FALSE), new G5.f_2(new Intent("android.settings.DEVICE_INFO_SETTINGS"), Boolean.TRUE), new G5.f_2(new Intent("android.settings.SETTINGS"), Boolean.TRUE));
    }

    /**
     * Runs the launcher for candidate index i5 at once when already on the main thread and
     * otherwise posts it to the main looper, so the launcher always runs on the main thread
     * whichever thread calls this.
     */
    public static void launchDevSettings(Context context, int i5) {
        DevSettingsLauncher devSettingsLauncher = new DevSettingsLauncher(context, i5, 0);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            devSettingsLauncher.run();
        } else {
            new Handler(Looper.getMainLooper()).post(devSettingsLauncher);
        }
    }

    /**
     * Resolves the string resource to the URL and delegates to the String overload.
     */
    public static void openUrl(Context context, int i5) {
        String string = context.getString(i5);
        openUrl(context, string);
    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW; if no activity can handle it, a long
     * toast reports that no browser was found instead of the exception propagating.
     */
    public static void openUrl(Context context, String str) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, context.getString(R.string.not_browser_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts WebViewActivity with the url and title extras. Pass z as true when context is not an
     * Activity: 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform requires for
     * starting an activity from such a context.
     */
    public static void openWebView(Context context, String str, String str2, boolean z) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", str);
        intent.putExtra("title", str2);
        if (z) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * Starts a fresh task for the app's launch activity, then ends the process with status 0, so
     * the relaunch comes up in a new process with no in-memory state carried over. The exit must
     * follow startActivity, and nothing after this call runs.
     */
    public static void restartApp(Context context) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(Intent.makeRestartActivityTask(launchIntentForPackage != null ? launchIntentForPackage.getComponent() : null));
        Runtime.getRuntime().exit(0);
    }

    /**
     * Resolves the title and message resources, then shows the dialog through the String overload.
     */
    public static void showConfirmDialog(Activity activity, int i5, int i9, T5.a_2 function0) {
        String string = activity.getString(i5);
        String string2 = activity.getString(i9);
        showConfirmDialog(activity, string, string2, function0);
    }

    /**
     * Shows a yes/no dialog whose yes button hands function0 to DialogAction; no only dismisses.
     */
    public static void showConfirmDialog(Activity activity, String str, String str2, T5.a_2 function0) {
        AlertDialog alertDialogCreate = new AlertDialog.Builder(activity).setTitle(str).setMessage(str2).setPositiveButton(R.string.yes, new DialogAction(function0, 2)).setNegativeButton(R.string.no, null).create();
        alertDialogCreate.show();
        // The buttons exist only after show(), so their colors are set here; -1 is the positive
        // button and -2 the negative one.
        alertDialogCreate.getButton(-1).setTextColor(activity.getColor(R.color.colorAccent));
        alertDialogCreate.getButton(-2).setTextColor(activity.getColor(R.color.negative_gray));
    }

    /**
     * Leaves both buttons without click listeners and defers setup to DialogShowListener, which
     * gets the dialog, activity, i5 and function0 once the dialog appears. The listener must be
     * set before show() for it to run.
     */
    public static void showConfirmDialog(Activity activity, String str, String str2, int i5, T5.a_2 function0) {
        AlertDialog alertDialogCreate = new AlertDialog.Builder(activity).setTitle(str).setMessage(str2).setPositiveButton(R.string.yes, null).setNegativeButton(R.string.no, null).create();
        alertDialogCreate.setOnShowListener(new DialogShowListener(alertDialogCreate, activity, i5, function0));
        alertDialogCreate.show();
    }

    /**
     * Builds a snackbar with message str inside the nearest suitable parent of view and passes it
     * to the shared manager.
     */
    public static void showSnackbar(String str, View view) {
        Context contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.Widget_AppTheme_Snackbar);
        View view2 = view;
        ViewGroup viewGroup = null;
        // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout seen.
        do {
            if (view2 instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view2;
                break;
            }
            if (view2 instanceof FrameLayout) {
                if (view2.getId() == android.R.id.content) {
                    viewGroup = (ViewGroup) view2;
                    break;
                }
                // A plain FrameLayout is kept as a fallback but the walk continues, so the
                // outermost one seen wins when no CoordinatorLayout or content frame lies above
                // it.
                viewGroup = (ViewGroup) view2;
            }
            ViewParent parent = view2.getParent();
            view2 = parent instanceof View ? (View) parent : null;
        } while (view2 != null);
        // Throws when no CoordinatorLayout or FrameLayout lies on the path from view to the root.
        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(contextThemeWrapper);
        TypedArray typedArrayObtainStyledAttributes = contextThemeWrapper.obtainStyledAttributes(v4.g_2.B);
        // Both attributes must resolve; if either is missing (-1), the m3 snackbar layout is
        // inflated instead of the mtrl one.
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, -1);
        int resourceId2 = typedArrayObtainStyledAttributes.getResourceId(1, -1);
        // recycle releases the TypedArray, so it must come after both reads.
        typedArrayObtainStyledAttributes.recycle();
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) layoutInflaterFrom.inflate((resourceId == -1 || resourceId2 == -1) ? R.layout.m3_layout_snackbar_include : R.layout.mtrl_layout_snackbar_include, viewGroup, false);
        v4.g_2 g_2Var = new v4.g_2(contextThemeWrapper, viewGroup, snackbarContentLayout, snackbarContentLayout);
        ((SnackbarContentLayout) g_2Var.i.getChildAt(0)).getMessageView().setText(str);
        g_2Var.k = -1;
        // Hand the snackbar over to the shared snackbar manager.
        c3.k_2 manager = c3.k_2.q();
        int duration = g_2Var.k;
        // k was just set to -1, so the -2 branch is not taken here: on API 29 and above the value
        // goes through Y_2.b with g_2Var.A, and below that -1 is used as is.
        if (duration == -2) {
            duration = -2;
        } else if (Build.VERSION.SDK_INT >= 29) {
            duration = Y_2.b(g_2Var.A, duration);
        }
        v4.d_2 callback = g_2Var.t;
        // All reads and writes of the manager's c and d records happen while holding manager.a.
        synchronized (manager.a) {
            // When manager.u(callback) is false, the record in d is updated in place if it already
            // refers to this callback and is otherwise replaced. The method then returns early if
            // manager.f is true for the record in c; otherwise it clears c and calls C.
            if (!manager.u(callback)) {
                v4.h_2 next = (v4.h_2) manager.d;
                if (next != null && next.a.get() == callback) {
                    ((v4.h_2) manager.d).b = duration;
                } else {
                    manager.d = new v4.h_2(duration, callback);
                }
                v4.h_2 current = (v4.h_2) manager.c;
                if (current != null && manager.f(current, 4)) {
                    return;
                }
                manager.c = null;
                manager.C();
                return;
            }
            // When manager.u(callback) is true, the record in c takes the new duration, its
            // pending messages on the handler are removed, and A is called with it.
            v4.h_2 current = (v4.h_2) manager.c;
            current.b = duration;
            ((Handler) manager.b_3).removeCallbacksAndMessages(current);
            manager.A((v4.h_2) manager.c);
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void showToast(Context context, int i5) {
        String string = context.getString(i5);
        showToast(context, string);
    }

    /**
     * Empty text shows nothing. A failure reading the stream state or the overlay permission is
     * logged, and the call falls back to a standard short Toast instead of propagating.
     */
    public static void showToast(Context context, String str) {
        if (str.length() == 0) {
            return;
        }
        // The overlay toast is used while a live stream is running and overlays may be drawn.
        boolean useFloatToast = false;
        try {
            if (LiveStreamController.getStreamState(context) != 0) {
                boolean canDrawOverlays;
                try {
                    canDrawOverlays = Settings.canDrawOverlays(context);
                } catch (Throwable th) {
                    Logger2.error("canDrawOverlays check failed", th);
                    canDrawOverlays = false;
                }
                useFloatToast = canDrawOverlays;
            }
        } catch (Throwable th) {
            Logger2.error("showToast could not read live stream state", th);
        }
        if (useFloatToast) {
            if (str.length() == 0) {
                return;
            }
            // FloatToast.show is called directly on the main thread; from any other thread the
            // request is wrapped in a ToastRunnable and posted to FloatToast.handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                FloatToast.show(context, str);
                return;
            } else {
                FloatToast.handler.post(new ToastRunnable(context, str, 0));
                return;
            }
        }
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the dialog1 layout on a transparent background. Its first button, labelled with
     * R.string.no, dismisses through DialogDismissListener mode 4, and its second button is
     * handled by DialogButtonListener in mode 1.
     */
    public static void showXiaomiDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View viewInflate = activity.getLayoutInflater().inflate(R.layout.dialog1, (ViewGroup) null);
        builder.setView(viewInflate);
        AlertDialog alertDialogCreate = builder.create();
        ((LinearLayout) viewInflate.findViewById(R.id.dialogLayout)).setBackgroundColor(0);
        ((TextView) viewInflate.findViewById(R.id.textView)).setText(activity.getString(R.string.txtXiaomi));
        Button button = (Button) viewInflate.findViewById(R.id.btnOk);
        button.setOnClickListener(new DialogDismissListener(alertDialogCreate, 4));
        ((Button) viewInflate.findViewById(R.id.btnOk)).setText(activity.getString(R.string.no));
        Button button2 = (Button) viewInflate.findViewById(R.id.btnCancel);
        // The click listener is attached only when the layout contains the second button.
        if (button2 != null) {
            button2.setOnClickListener(new DialogButtonListener(activity, alertDialogCreate, 1));
        }
        ((Button) viewInflate.findViewById(R.id.btnCancel)).setText(activity.getString(R.string.txtMiuiSetting));
        alertDialogCreate.show();
    }

    /**
     * Shows a feedback dialog whose submit button passes the typed message, str, a device tag and
     * file to MappingSaveListener. The cancel button gets a listener built from the dialog, and
     * because the dialog is cancelable, back also dismisses it.
     */
    public static void showFeedbackDialog(Context context, String str, File file) {
        Dialog dialog = new Dialog(context);
        View viewInflate = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, (ViewGroup) null);
        dialog.setContentView(viewInflate);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_layout);
            // The width is 90% of the screen width in pixels, for example 972 of 1080, and -2
            // keeps the height at wrap content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
            window.setDimAmount(0.5f);
        }
        EditText editText = (EditText) viewInflate.findViewById(R.id.etMessage);
        Button cancelButton = (Button) viewInflate.findViewById(R.id.cnclBtn);
        Button submitButton = (Button) viewInflate.findViewById(R.id.bsmtBtn);
        DeviceInfo deviceInfo = SessionStore.deviceInfo;
        String bd;
        String strReplaceAll;
        // The device tag takes SessionStore's device info value with non-alphanumerics turned into
        // underscores, or "Unknown" when there is no device info or no value; for example "A-1 b"
        // on API 33 yields "A_1_b_33_" followed by the version string.
        if (deviceInfo != null && (bd = deviceInfo.getBd()) != null) {
            Pattern patternCompile = Pattern.compile("[^A-Za-z0-9]");
            strReplaceAll = patternCompile.matcher(bd).replaceAll("_");
        } else {
            strReplaceAll = "Unknown";
        }
        String str2 = strReplaceAll + "_" + Build.VERSION.SDK_INT + "_0.4.129";
        editText.setHint(context.getString(R.string.txtHint));
        cancelButton.setOnClickListener(new com.google.android.material.datepicker.k_2(dialog, 12));
        submitButton.setOnClickListener(new MappingSaveListener(editText, submitButton, context, dialog, str, str2, file));
        dialog.show();
    }

    /**
     * When AppExecutors.resolvedIndex is 0 or above, the candidate at that index is launched
     * directly. Otherwise a DispatchRunnable with the application's PackageManager is run on
     * AppExecutors.executor.
     */
    public static void startDevelopmentSettingsActivity(Context context) {
        int i5 = AppExecutors.resolvedIndex;
        if (i5 >= 0) {
            launchDevSettings(context, i5);
            return;
        }
        // The probing flag lets only one background run start at a time; a call made while the
        // flag is set is dropped with a debug log rather than queued.
        if (!AppExecutors.probing.compareAndSet(false, true)) {
            Logger2.debug("startDevelopmentSettingsActivity skipped: probe already in flight");
            return;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        AppExecutors.executor.execute(new DispatchRunnable(packageManager, 23, context));
    }

    /**
     * Same layout and wiring as the dialog built just above, except that the first button is
     * labelled setup and dismisses via DialogDismissListener mode 3, and the second button is
     * handled by DialogButtonListener in mode 0.
     */
    public static void showPermissionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View viewInflate = activity.getLayoutInflater().inflate(R.layout.dialog1, (ViewGroup) null);
        builder.setView(viewInflate);
        AlertDialog alertDialogCreate = builder.create();
        ((LinearLayout) viewInflate.findViewById(R.id.dialogLayout)).setBackgroundColor(0);
        ((TextView) viewInflate.findViewById(R.id.textView)).setText(activity.getString(R.string.txtPermission));
        Button button = (Button) viewInflate.findViewById(R.id.btnOk);
        button.setOnClickListener(new DialogDismissListener(alertDialogCreate, 3));
        ((Button) viewInflate.findViewById(R.id.btnOk)).setText(activity.getString(R.string.setup));
        Button button2 = (Button) viewInflate.findViewById(R.id.btnCancel);
        if (button2 != null) {
            button2.setOnClickListener(new DialogButtonListener(activity, alertDialogCreate, 0));
        }
        ((Button) viewInflate.findViewById(R.id.btnCancel)).setText(activity.getString(R.string.txtManualSetting));
        alertDialogCreate.show();
    }

    /**
     * Writes a zip in the same directory as f, named after f cut at the index returned for "."
     * (the whole name when that index is -1) plus ".zip". It holds redacted copies of f, log.txt,
     * err.txt and each readable file accepted by CrashFileFilter(2), the heap dump as is, and the
     * devices and keymaps folders.
     */
    public static File zipLogs(Context context, File f) throws IOException {
        File parentFile = f.getParentFile();
        String name = f.getName();
        int iH = a6.g_2.H(6, name, ".");
        if (iH != -1) {
            name = name.substring(0, iH);
        }
        File file = new File(parentFile, name.concat(".zip"));
        File file2 = new File(context.getCacheDir(), "log_redacted");
        // try-with-resources closes the archive before the cleanup below; an IOException from any
        // step skips that cleanup and reaches the caller.
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            addRedactedFile(f, file2, zipOutputStream);
            File file3 = new File(parentFile, "log.txt");
            if (file3.exists() && file3.canRead()) {
                addRedactedFile(file3, file2, zipOutputStream);
            }
            File file4 = new File(parentFile, "err.txt");
            if (file4.exists() && file4.canRead()) {
                addRedactedFile(file4, file2, zipOutputStream);
            }
            File file5 = new File(parentFile, "dump.hprof");
            if (file5.exists() && file5.canRead()) {
                // The heap dump is added without going through redaction.
                addFileToZip(zipOutputStream, file5);
            }
            File[] fileArrListFiles = parentFile.listFiles(new CrashFileFilter(2));
            if (fileArrListFiles != null) {
                for (File file6 : fileArrListFiles) {
                    if (file6.canRead()) {
                        addRedactedFile(file6, file2, zipOutputStream);
                    }
                }
            }
            // addDirToZip tolerates a null external directory, so missing folders are simply left
            // out.
            addDirToZip(zipOutputStream, context.getExternalFilesDir("devices"), "devices");
            addDirToZip(zipOutputStream, context.getExternalFilesDir("keymaps"), "keymaps");
        }
        // The redacted copies in cache/log_redacted are removed only after the archive is closed,
        // since the zip read them.
        File[] redactedFiles = file2.listFiles();
        if (redactedFiles != null) {
            for (File file7 : redactedFiles) {
                file7.delete();
            }
        }
        // File.delete removes only an empty directory, so the copies have to be deleted first; the
        // original dump f is removed last, leaving just the zip.
        file2.delete();
        f.delete();
        return file;
    }

    /**
     * Returns the process-wide primary ContextHolder, creating it with the application context
     * when one exists and with the given context otherwise. Once the holder exists, contexts
     * passed to later calls are ignored.
     */
    public ContextHolder getPrimary(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        // Record once when the process runs under an Application class other than K2App.
        if (!(context instanceof K2App) && StartupDiagnostics.reported.compareAndSet(false, true)) {
            try {
                Context applicationContext1 = context.getApplicationContext();
                if (applicationContext1 == null) {
                    applicationContext1 = context;
                }
                String name = applicationContext1.getClass().getName();
                // Mode 0 is Context.MODE_PRIVATE. apply writes asynchronously, and any failure
                // here is only logged, so holder creation still proceeds.
                applicationContext1.getSharedPreferences("startup_diagnostics", 0).edit()
                        .putString("application_class", name).putString("process_name", ProcessUtils.getProcessName(applicationContext1))
                        .putInt("version_code", 10041290).putLong("recorded_at", System.currentTimeMillis()).apply();
                Log.w("K2StartupDiag", "Unexpected Application class: ".concat(name));
            } catch (Throwable th) {
                Log.w("K2StartupDiag", "Failed to record unexpected Application", th);
            }
        }
        ContextHolder instance = ContextHolder.primary;
        // The unlocked read avoids locking once the holder exists; the second read inside the lock
        // skips creation if another thread holding the same lock has already stored one.
        if (instance == null) {
            synchronized (this) {
                instance = ContextHolder.primary;
                if (instance == null) {
                    instance = new ContextHolder(context, 0);
                    ContextHolder.primary = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Lazily creates the secondary holder the same way, always from
     * context.getApplicationContext() with second argument 1; unlike getPrimary, there is no
     * fallback to context when that returns null.
     */
    public ContextHolder getSecondary(Context context) {
        ContextHolder instance = ContextHolder.secondary;
        if (instance == null) {
            ContextHolder created;
            synchronized (this) {
                created = ContextHolder.secondary;
                if (created == null) {
                    Context applicationContext = context.getApplicationContext();
                    created = new ContextHolder(applicationContext, 1);
                    ContextHolder.secondary = created;
                }
            }
            return created;
        }
        return instance;
    }
}
