package channel;

import android.content.Context;

import com.daldevan.master.models.data.DeviceInfo;

import app.account.SessionStore;
import settings.AppSettings;

/** The build's distribution channel as the screens ask for it. */
public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        return AppSettings.getChannel(context);
    }

    /** Channels that need the privacy consent first and show no ads (AppSettings.isRestrictedMode). */
    public static boolean isSpecialChannel(Context context) {
        return AppSettings.isRestrictedMode(context);
    }

    /** The device info sent to the backend; its ch field names the channel. */
    public static DeviceInfo getChannelInfo(Context context) {
        return SessionStore.INSTANCE.getDeviceInfo(context);
    }
}
