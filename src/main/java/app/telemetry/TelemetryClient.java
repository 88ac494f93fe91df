/*
 * Submits telemetry data to Google Play services as a single queued API call and hands back a
 * result object at once. API is built once in the static initializer from a client builder and a
 * key. buildRequest wraps the data in a call object and posts it to the manager's handler.
 */
package app.telemetry;

import C0.g_2;

import K3.B_2;

import N3.k_2;

import app.loader.z_2;

import android.content.Context;

import com.daldevan.master.BaseActivity;

import q3.d_2;
import com.google.android.gms.common.api.GoogleApi;

import r3.u_2;
import r3.y_2;

import s3.m_2;

public final class TelemetryClient extends GoogleApi {
    public static final n6.c_2 API;

    public TelemetryClient(Context context, BaseActivity activityWrapper, n6.c_2 api, q3.a_2 connectionCallbacks, d_2 connectionFailedListener) {
        super(context, activityWrapper, api, connectionCallbacks, connectionFailedListener);
    }

    /**
     * The call is only queued: the message goes to the manager's handler, and the method returns
     * taskSource.a before the handler processes it. The caller must therefore observe the returned
     * object for the outcome.
     */
    public final k_2 buildRequest(m_2 data) {
        z_2 builder = new z_2(23);
        p3.c_2[] features = new p3.c_2[]{F3.b.a};
        z_2 call = new z_2(data, 28);
        builder.b = call;
        g_2 apiCall = new g_2(builder, features, false);
        N3.e_2 taskSource = new N3.e_2();
        r3.e_2 manager = this.j;
        // getClass here only serves as a null check on the manager before its fields are read.
        manager.getClass();
        u_2 message = new u_2(new y_2(apiCall, taskSource, this.i), manager.i.get(), this);
        manager.n.sendMessage(manager.n.obtainMessage(4, message));
        return taskSource.a;
    }

    static {
        B_2 clientKey = new B_2(28);
        L3.b clientBuilder = new L3.b(4);
        API = new n6.c_2("ClientTelemetry.API", clientBuilder, clientKey);
    }
}
