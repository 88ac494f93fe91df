package app.provider;

import android.net.Uri;

/**
 * Address of VipStatusProvider, the provider that shares membership, init data, entitlement and
 * the shell identity between the app's processes. Callers name the same Uri by what they read or
 * write through it.
 */
public final class ProviderUris {
    public static final String AUTHORITY = "com.daldevan.master.vipstatus";
    public static final Uri VIP_STATUS_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri MEMBERSHIP = VIP_STATUS_URI;
    public static final Uri ENTITLEMENT = VIP_STATUS_URI;
    public static final Uri contentUri = VIP_STATUS_URI;

    private ProviderUris() {
    }
}
