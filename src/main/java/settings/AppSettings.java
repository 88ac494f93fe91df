package settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import app.account.SessionStore;
import com.daldevan.master.R;
import com.daldevan.master.models.data.DeviceInfo;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/** Small value helpers used by the settings sliders and the log upload. */
public final class AppSettings {
    private AppSettings() {
    }

    /** value limited to [min, max]. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Analytics collection stays off on restricted channels until the user agrees to the privacy terms. */
    public static boolean isAnalyticsDisabled(Context context) {
        return isRestrictedMode(context)
                && !SessionStore.isPrivacyAgreed(context);
    }

    /** The wizard without the computer option; no build variant of this tree sets it. */
    public static boolean isCompactMode(Context context) {
        return false;
    }

    /** The build's distribution channel (app store); the "backend" preferences may override it. */
    public static String getChannel(Context context) {
        String channel = context.getSharedPreferences("backend", Context.MODE_PRIVATE).getString("channel", null);
        return channel != null ? channel : context.getString(R.string.app_channel);
    }

    /**
     * True on channels that must get the user's privacy consent before device data is collected
     * and that show no ads.
     */
    public static boolean isRestrictedMode(Context context) {
        String[] restricted = context.getResources().getStringArray(R.array.restricted_channels);
        return Arrays.asList(restricted).contains(getChannel(context));
    }

    /** The name the ads decisions use for isRestrictedMode. */
    public static boolean isRestricted(Context context) {
        return isRestrictedMode(context);
    }

    /** True on channels that show no ads (the restricted ones, see isRestrictedMode). */
    public static boolean isAdsDisabled(Context context) {
        return isRestrictedMode(context);
    }

    /** Describes this device and build for the backend (sent with every call, see SessionStore). */
    public static DeviceInfo buildDeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("userInfoPrefs", Context.MODE_PRIVATE);
        // A random id made once per install; it names the device while no one is signed in.
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = (int) info.getLongVersionCode();
            versionName = info.versionName != null ? info.versionName : "";
        } catch (Exception ignored) {
            // Our own package is always installed; the defaults only guard the call.
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(memory);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return new DeviceInfo(Build.MANUFACTURER, Build.BRAND, Build.MODEL, uuid, cpu,
                Process.is64Bit() ? 64 : 32, memory.totalMem, Locale.getDefault().toLanguageTag(),
                versionCode, versionName, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.DISPLAY,
                metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, getChannel(context),
                null, null, null, null);
    }
}
