/*
 * Receives callback events from another process over Binder and forwards them to an EventCallback.
 * onTransact checks the interface token, then reads each call's arguments from the Parcel in a
 * fixed order. For most codes it posts a task to a main-looper handler, so the callback runs on
 * the main thread. Code 7 alone calls the callback directly on the binder thread and writes its
 * Bundle result back. The read order for each code must match the sender's write order exactly, or
 * every later read gets the wrong value.
 */
package app.payment;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import handlers.TwoIntBundleTask;
import android.support.customtabs.ICustomTabsCallback;
import parcels.ParcelHelper;
import runnables.IntBundleTask;

public final class RelationshipValidationStub extends Binder implements ICustomTabsCallback {

    /**
     * May be null. Each case still reads its arguments but then skips dispatch.
     */
    public final EventCallback callback;

    public final Handler mainHandler;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public RelationshipValidationStub(EventCallback callback) {
        super();
        this.callback = callback;
        // Registering the interface lets queryLocalInterface with this descriptor return this
        // object when the caller is in the same process.
        attachInterface(this, ICustomTabsCallback.DESCRIPTOR);
        // Always bound to the main looper, whatever thread builds the stub.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String desc = ICustomTabsCallback.DESCRIPTOR;
        // For call codes from 1 to 16777215, the interface token must match the descriptor before
        // any argument is read; enforceInterface throws if it does not.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(desc);
        }
        // This code is answered by writing only the descriptor string to the reply.
        if (code == 1598968902) {
            reply.writeString(desc);
            return true;
        }
        Handler handler = this.mainHandler;
        EventCallback callback = this.callback;
        // Used only by code 6, where it becomes true when the int read is non-zero.
        boolean flag = false;
        switch (code) {
            case 2: {
                int readInt = data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                // Arguments are read before the null check, so the parcel is always consumed. A
                // break ends at the final return true with nothing written to reply.
                if (callback == null) break;
                handler.post(new IntBundleTask(this, readInt, bundle, 7));
                return true;
            }
            case 3: {
                String readString = data.readString();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new StringBundleTask(this, readString, bundle, 0));
                return true;
            }
            case 4: {
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new BundleNotifyTask(this, bundle, 0));
                }
                // Codes 4 and 5 write a no-exception header whether or not a callback exists; the
                // posted cases write nothing to reply.
                reply.writeNoException();
                return true;
            }
            case 5: {
                String readString = data.readString();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new StringBundleTask(this, readString, bundle, 1));
                }
                reply.writeNoException();
                return true;
            }
            // Order is int, Uri, int flag, Bundle. For example, a flag int of 2 gives flag true.
            case 6: {
                int readInt = data.readInt();
                Uri uri = (Uri) ParcelHelper.readTypedObject(data, Uri.CREATOR);
                if (data.readInt() != 0) {
                    flag = true;
                }
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                // Builds a mode 0 PaymentTask, so the relationship-validation callback runs on the
                // main thread.
                handler.post(new PaymentTask(this, readInt, uri, flag, bundle));
                return true;
            }
            case 7: {
                String readString = data.readString();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                Bundle result;
                if (callback == null) {
                    result = null;
                } else {
                    // Called synchronously on the binder thread, so the remote caller waits for
                    // this result.
                    result = callback.extraCallbackWithResult(readString, bundle);
                }
                reply.writeNoException();
                // Reply layout is the no-exception header, then 1 followed by the Bundle, or 0
                // when the result is null.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            case 8: {
                int readInt = data.readInt();
                int readInt2 = data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new TwoIntBundleTask(this, readInt, readInt2, bundle));
                return true;
            }
            case 9: {
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new BundleTask(this, bundle, 1));
                return true;
            }
            // Five ints are read in order before the Bundle.
            case 10: {
                int readInt = data.readInt();
                int readInt2 = data.readInt();
                int readInt3 = data.readInt();
                int readInt4 = data.readInt();
                int readInt5 = data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new IntsBundleTask(this, readInt, readInt2, readInt3, readInt4, readInt5, bundle));
                return true;
            }
            case 11: {
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new BundleNotifyTask(this, bundle, 1));
                return true;
            }
            case 12: {
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) break;
                handler.post(new BundleTask(this, bundle, 0));
                return true;
            }
            // Codes not handled above are passed to Binder's own onTransact.
            default:
                return super.onTransact(code, data, reply, flags);
        }
        // Reached only through a break, that is, when callback is null for a posted code.
        return true;
    }
}
