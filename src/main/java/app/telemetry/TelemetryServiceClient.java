/*
 * A GmsClient for the client telemetry service. It supplies the service descriptor and start
 * action strings and reports the feature array F3.b.b. It also wraps the bound IBinder in a
 * TelemetryServiceProxy and builds a Bundle whose "api" entry comes from the stored clientInfo.
 */
package app.telemetry;

import B3.j_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.GmsClient;
import s3.n_2;

public final class TelemetryServiceClient extends GmsClient {
    public final n_2 clientInfo;

    @Override
    public final int g() {
        return 203400000;
    }

    public TelemetryServiceClient(Context context, Looper looper, j_2 client, n_2 clientInfo, r3.n_2 connectedListener, r3.n_2 connectionFailedListener) {
        super(context, looper, 270, client, connectedListener, connectionFailedListener);
        this.clientInfo = clientInfo;
    }

    @Override
    public final IInterface m(IBinder iBinder) {
        TelemetryServiceProxy session;
        // A null binder yields null. A local interface that is already a TelemetryServiceProxy is
        // reused as is. Any other binder is wrapped in a new proxy for the same descriptor string,
        // so callers always get a TelemetryServiceProxy or null.
        if (iBinder == null) {
            session = null;
        } else {
            IInterface session2 = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (session2 instanceof TelemetryServiceProxy) {
                session = (TelemetryServiceProxy) session2;
            } else {
                session = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 2);
            }
        }
        return session;
    }

    @Override
    public final p3.c_2[] o() {
        return F3.b.b;
    }

    @Override
    public final Bundle p() {
        n_2 info = this.clientInfo;
        Bundle result = new Bundle();
        String api = info.a;
        // The key is left out entirely when clientInfo.a is null, in which case the returned
        // Bundle is empty.
        if (api != null) {
            result.putString("api", api);
        }
        return result;
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String t() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean u() {
        return true;
    }
}
