/*
 * Adapts the s3.e_2 base for binding to the measurement service. It supplies a version constant,
 * the interface descriptor, the start action, and the step that turns a returned binder into an
 * interface. The constructor passes every argument unchanged to the base.
 */
package app.analytics;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import K3.G;
import K3.H_2;

public final class MeasurementServiceClient extends s3.e_2 {


    @Override // s3.e_2
    public final int g() {
        // The same constant that TaskRunnable2 passes to its availability check.
        return 12451000;
    }

    @Override // s3.e_2
    public final IInterface m(IBinder iBinder) {
        IInterface service;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        // A local interface of type G means the service is in this process and is used directly;
        // otherwise the binder is wrapped in an H_2 proxy.
        if (queryLocalInterface instanceof G) {
            service = (G) queryLocalInterface;
        } else {
            service = new H_2(iBinder);
        }
        return service;
    }

    @Override // s3.e_2
    public final String s() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override // s3.e_2
    public final String t() {
        return "com.google.android.gms.measurement.START";
    }

    public MeasurementServiceClient(Context context, Looper looper, s3.N_2 supervisor, p3.e_2 availability, int clientId, s3.b connectionCallbacks, s3.c_2 failedListener, String clientName) {
        super(context, looper, supervisor, availability, clientId, connectionCallbacks, failedListener, clientName);
    }
}
