/*
 * Base for remote calls. Each call carries an integer type fixed at construction, runs against a
 * ClientRequest, reports errors through onException or onFailure, and can store its result in a
 * ConfigBuilder.
 */
package app.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import config.ConfigBuilder;

public abstract class ApiCall {

    public final int type;

    public ApiCall(int i) {
        this.type = i;
    }

    public static Status statusFromRemoteException(RemoteException remoteException) {
        // The message takes the form "SimpleName: message". An exception without a message yields,
        // for example, "RemoteException: null", because concatenation renders null as text.
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null, null);
    }

    public abstract void execute(ClientRequest clientRequest) throws DeadObjectException;

    public abstract void onException(RuntimeException runtimeException);

    public abstract void onFailure(Status status);

    public abstract void putResult(ConfigBuilder configBuilder, boolean value);
}
