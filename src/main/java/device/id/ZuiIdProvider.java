/*
 * Reads a device ID from the com.zui.deviceidservice app through raw Binder transactions on a
 * service it binds to once. The first call creates a Holder with the context and a
 * ZuiServiceConnection, requests the bind, and sets initialized whether or not the bind succeeds.
 * Each call then sends transaction 3 and reads an int as a support flag, and only if that flag is
 * nonzero sends transaction 1 and reads the ID string. Listeners are kept in a weakly referenced
 * set, and each one is told the provider's current state when it is added.
 */
package device.id;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import binding.ZuiServiceConnection;

import device.listener.IdListener;
import device.listener.ListenerRegistry;

import deviceid.DeviceIdInterface;
import deviceid.DeviceIdProxy;

import provider.IdProvider;

import support.Holder;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ZuiIdProvider implements IdProvider, ListenerRegistry {
    /**
     * Weak-keyed set, so a listener that nothing else references can be garbage collected and
     * drops out of the set.
     */
    public Object state;
    public boolean initialized;
    public boolean bound;
    private Holder connectorHolder;

    public ZuiIdProvider() {
        this.state = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }

        // Setting initialized after even a failed bind means binding is tried once; later calls
        // then return null at the bound check.
        if (!this.initialized) {
            Holder connector = new Holder(7, false);
            this.connectorHolder = connector;
            connector.context = context;
            connector.connection = new ZuiServiceConnection(connector);

            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice",
                    "com.zui.deviceidservice.DeviceidService");

            // bindService returning true only means the request was accepted; connector.service
            // stays null until the connection sets it.
            this.bound = ((Context) connector.context).bindService(intent,
                    (ZuiServiceConnection) connector.connection, 1);
            this.initialized = true;
        }

        if (!this.bound) {
            return null;
        }

        Holder connector = this.connectorHolder;
        boolean serviceValid = false;

        try {
            DeviceIdInterface proxy = (DeviceIdInterface) connector.service;
            // While connector.service is still null, serviceValid stays false and the method
            // returns null.
            if (proxy != null) {
                DeviceIdProxy stubProxy = (DeviceIdProxy) proxy;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction 3 answers with an int; any nonzero value means the service can
                    // supply an ID.
                    stubProxy.remote.transact(3, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply before the result is
                    // read.
                    reply.readException();
                    serviceValid = reply.readInt() != 0;
                } finally {
                    // Runs even when transact throws, so both pooled Parcels always go back.
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException e) {
            // A dead or failing service is treated the same as an unsupported one.
            serviceValid = false;
        }

        if (!serviceValid) {
            return null;
        }

        // Re-reads the holder; a missing context here throws rather than returning null.
        connector = this.connectorHolder;
        if ((Context) connector.context == null) {
            throw new IllegalArgumentException("Context is null, must be new OpenDeviceId first");
        }

        String deviceId = null;
        try {
            DeviceIdInterface proxy = (DeviceIdInterface) connector.service;
            if (proxy != null) {
                DeviceIdProxy stubProxy = (DeviceIdProxy) proxy;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction 1 returns the device ID string.
                    stubProxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                    deviceId = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException e) {
            // On a remote failure deviceId stays null and null is returned.
            e.printStackTrace();
        }

        return deviceId;
    }

    @Override
    public void removeListener(IdListener listener) {
        ((Set<?>) this.state).remove(listener);
    }

    @Override
    public void addListener(IdListener listener) {
        ((Set<IdListener>) this.state).add(listener);
        // The callback runs synchronously inside addListener, on the caller's thread.
        if (bound) {
            listener.onDestroy();
        } else if (initialized) {
            listener.onInitialized();
        } else {
            listener.onUnsupported();
        }
    }

    public ZuiIdProvider(int i) {
    }
}
