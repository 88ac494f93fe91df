package dispatch;

import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import logging.AppLog;
import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuService;
import rikka.shizuku.Shizuku;

/**
 * Kind 22: runs exe/activate.sh through Shizuku once its permission is granted (the role of
 * case 22 of app.dispatch.TaskDispatcher, a merged class that cannot be built). Exit 0 shows the
 * connecting dialog; a failure to run hides it and says the service is unavailable.
 */
public final class BackgroundTask implements Runnable {
    public final ConnectionActivity activity;
    public final int kind;

    public BackgroundTask(ConnectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConnectionActivity a = activity;
        try {
            File exeDir = a.getExternalFilesDir("exe");
            String script = (exeDir != null ? exeDir.getAbsolutePath()
                    : "/sdcard/Android/data/" + a.getPackageName() + "/files/exe") + "/activate.sh";
            IShizukuService service = IShizukuService.Stub.asInterface(Shizuku.getBinder());
            if (service == null) throw new IllegalStateException("binder haven't been received");
            IRemoteProcess process = service.newProcess(new String[] {"sh", script}, null, null);
            StringBuilder output = new StringBuilder();
            try (ParcelFileDescriptor stdout = process.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(stdout.getFileDescriptor())))) {
                String line;
                while ((line = reader.readLine()) != null) output.append(line).append('\n');
            }
            int exitValue = process.waitFor();
            AppLog.debug("executeShellCommand exit=" + exitValue + " outputLen=" + output.length());
            if (exitValue == 0) {
                a.runOnUiThread(() -> {
                    a.showLoadingDialog();
                    a.logScriptingState();
                });
            } else {
                AppLog.warn("Command failed with exit value: " + exitValue);
                a.runOnUiThread(() -> Toast.makeText(a, a.getString(R.string.msg_adb_failed), Toast.LENGTH_LONG).show());
            }
        } catch (Exception e) {
            AppLog.error("Error executing shell command", e);
            a.runOnUiThread(() -> {
                a.hideLoadingDialog();
                Toast.makeText(a, a.getString(R.string.web_service_invalid), Toast.LENGTH_LONG).show();
            });
        }
    }
}
