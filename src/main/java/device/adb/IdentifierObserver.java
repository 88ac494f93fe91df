/*
 * Reacts to content changes by running IdentifierClient.queryIdentifier for its stored type, which
 * can block for up to two seconds, or only logs an error while client is unset.
 */
package device.adb;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public final class IdentifierObserver extends ContentObserver {

    public IdentifierClient client;
    public int type;

    public IdentifierObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (client != null) {
            IdentifierClient.queryIdentifier(this.type);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }


}
