/*
 * Keeps process-wide identifier state in static fields and runs a request-and-wait exchange with a
 * background worker, while instances, told apart by kind, also act as module version checker,
 * SQLite helper factory and flag reader. getInstance must run first. It creates the singleton and,
 * once per process, the SqlWorkThread HandlerThread, its WorkHandler, an AdbEnvironment bound to
 * the application context, and the support flag. queryIdentifier then posts a message to that
 * handler and blocks on the shared lock for up to two seconds. The result is read from pendingAaid
 * after the wait, so whoever answers must leave the value there and notify lock.
 */
package device.adb;

import modules.ModuleVersions;
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions;

import ads.WorkHandler;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.analytics.ValueSupplier;

import config.FlagReader;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.M3_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.W2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.Y2_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.Z2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.q3_2;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;

public final class IdentifierClient implements IVersions, FlagReader, Factory, ValueSupplier {
    /**
     * Application context for the whole process; reassigned by each initialization step in
     * getInstance.
     */
    public static Context appContext;
    public static volatile IdentifierClient instance;
    /**
     * Once non-null, marks that the work thread and support flag are set up, so getInstance skips
     * that block.
     */
    public static volatile AdbEnvironment environment;
    public static WorkHandler workHandler;
    public static HandlerThread workThread;
    public static IdentifierObserver client;
    /**
     * Monitor that queryIdentifier holds while posting and then waits on; a notify on it ends the
     * wait early.
     */
    public static final Object lock;
    /**
     * Last identifier taken by a type-0 query.
     */
    public static String lastId;
    /**
     * Reply slot read after each wait; types 0, 1, 2 and 4 clear it once handled.
     */
    public static String pendingAaid;
    /**
     * True only when the system property reads exactly "1".
     */
    public static boolean supported;
    public final int kind;


    static {
        lock = new Object();
    }


    /**
     * Only stores kind; every value is accepted.
     */
    public IdentifierClient(int kind) {
        switch (kind) {
            default:
                this.kind = kind;
                return;
        }

    }


    /**
     * Initialization has two lazy steps. The singleton is made on the first call, and the
     * environment block re-checks under the class lock so that only one caller starts the work
     * thread and handler. Later calls return the same instance and ignore their context.
     */
    public static IdentifierClient getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierClient.class) {
                appContext = context.getApplicationContext();
                instance = new IdentifierClient(0);
            }
        }

        if (environment == null) {
            synchronized (IdentifierClient.class) {
                if (environment != null) {
                    return instance;
                }
                appContext = context.getApplicationContext();
                workThread = new HandlerThread("SqlWorkThread");
                workThread.start();
                workHandler = new WorkHandler(workThread.getLooper(), 1, false);
                Context applicationContext = appContext;
                // Built with the int-only constructor and given the application context directly,
                // so its kind is 0.
                AdbEnvironment adbEnvironment = new AdbEnvironment(0);
                adbEnvironment.context = applicationContext;
                environment = adbEnvironment;
                // Reads the support property once per process, during this setup.
                checkIdentifierSupport();
            }
        }

        return instance;
    }

    // Asks the work thread for an identifier and waits up to two seconds for the reply.
    public static void queryIdentifier(int type) {
        Object monitor = lock;
        synchronized (monitor) {
            Message message = workHandler.obtainMessage();
            // Message code 11, with the type in the bundle, is what the work handler receives.
            message.what = 11;
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // Types 1 and 2 also carry an "appid" key, set to null.
            if (type == 1 || type == 2) {
                bundle.putString("appid", null);
            }

            message.setData(bundle);
            workHandler.sendMessage(message);
            // Timing starts after sending; the elapsed time decides below whether a reply came.
            long startTime = SystemClock.uptimeMillis();

            try {
                // wait releases lock while blocked, so another thread can take it and notify; the
                // lock is held again before the check below.
                monitor.wait(2000L);
            } catch (InterruptedException interruptedException) {
                // An interrupt ends the wait early; the interrupt status is kept and no reply
                // is taken.
                interruptedException.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }

            // Waking before 2000 ms counts as a reply. Waking after 150 ms takes the branch below,
            // while a full 2000 ms wait logs "query timeout" and leaves pendingAaid and lastId as
            // they were.
            if (SystemClock.uptimeMillis() - startTime < 2000L) {
                switch (type) {
                    // Type 0 moves the reply into lastId; types 1 and 2 log when no reply is
                    // present and then clear it; type 4 only clears it; other types leave it
                    // unchanged.
                    case 0:
                        lastId = pendingAaid;
                        pendingAaid = null;
                        break;
                    case 1:
                        if (pendingAaid != null) {
                            pendingAaid = null;
                        } else {
                            Log.e("VMS_IDLG_SDK_Client", "get vaid failed");
                        }
                        break;
                    case 2:
                        if (pendingAaid != null) {
                            pendingAaid = null;
                        } else {
                            Log.e("VMS_IDLG_SDK_Client", "get aaid failed");
                        }

                        pendingAaid = null;
                        break;
                    case 4:
                        pendingAaid = null;
                }
            } else {
                Log.d("VMS_IDLG_SDK_Client", "query timeout");
            }
        }

    }

    /**
     * The property's default "unknown" and the starting "0" both give false, so supported is true
     * only when the device reports exactly "1". A reflection exception is printed and leaves value
     * at "0"; any other Throwable sets it to "0".
     */
    public static void checkIdentifierSupport() {
        String value = "0";

        try {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                // The method is static, so invoke ignores the Class object passed as receiver.
                value = (String)systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties, "persist.sys.identifierid.supported", "unknown");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Throwable throwable) {
            value = "0";
        }

        supported = "1".equals(value);
    }

    /**
     * Status lookups are passed unchanged to ModuleVersions.
     */
    @Override
    public final int getServiceStatusWithFlag(Context context, String moduleId, boolean flag) {
        return ModuleVersions.statusWithFlag(context, moduleId, flag);
    }

    @Override
    public final int getServiceStatus(Context context, String moduleId) {
        return ModuleVersions.status(context, moduleId);
    }

    /**
     * Copies the configuration's context, name, callback and flag, cast to their expected types,
     * into a framework-backed SQLite helper.
     */
    @Override
    public final SupportSQLiteOpenHelper createClient(Configuration config) {
        boolean flag = config.flag;
        String name = (String)config.name;
        Context context = (Context)config.context;
        Callback callback = (Callback)config.callback;
        return new FrameworkSQLiteOpenHelper(context, name, callback, flag);
    }

    // Each kind reads a different measurement flag.
    @Override
    public final Object getFlagValue() {
        // Each case first calls get() on a static holder and then reads one flag. Calling
        // getClass() on the result throws NullPointerException for a null flag, so those cases
        // return non-null. Cases 12, 15, 21 and 24 unbox a Long and narrow it to int, keeping the
        // low 32 bits: 4294967297 becomes 1. Cases 16, 26, 27, 28 and the default return the
        // String without that check; the default also covers kind 0, the kind getInstance creates.
        switch (this.kind) {
            case 7:
                e4_2.b.get();
                Boolean flag7 = (Boolean)g4_2.h.a();
                flag7.getClass();
                return flag7;
            case 8:
                e4_2.b.get();
                Boolean flag8 = (Boolean)g4_2.e.a();
                flag8.getClass();
                return flag8;
            case 9:
                e4_2.b.get();
                Boolean flag9 = (Boolean)g4_2.k.a();
                flag9.getClass();
                return flag9;
            case 10:
                o3_2.b.get();
                Boolean flag10 = (Boolean)q3_2.b.a();
                flag10.getClass();
                return flag10;
            case 11:
                M3_2.b.get();
                Boolean flag11 = (Boolean)O3_2.b.a();
                flag11.getClass();
                return flag11;
            case 12:
                X2_2.b.get();
                long number12 = (Long)Z2.V.a();
                return (int)number12;
            case 13:
                W2_2.b.get();
                Boolean flag13 = (Boolean)Y2_2.a.a();
                flag13.getClass();
                return flag13;
            case 14:
                d3_2.b.get();
                Boolean flag14 = (Boolean)f3_2.a.a();
                flag14.getClass();
                return flag14;
            case 15:
                X2_2.b.get();
                long number15 = (Long)Z2.S.a();
                return (int)number15;
            case 16:
                X2_2.b.get();
                return (String)Z2.l.a();
            case 17:
                X2_2.b.get();
                Long value17 = (Long)Z2.b.a();
                value17.getClass();
                return value17;
            case 18:
                X2_2.b.get();
                Long value18 = (Long)Z2.x.a();
                value18.getClass();
                return value18;
            case 19:
                X2_2.b.get();
                Long value19 = (Long)Z2.O.a();
                value19.getClass();
                return value19;
            case 20:
                X2_2.b.get();
                Long value20 = (Long)Z2.y.a();
                value20.getClass();
                return value20;
            case 21:
                X2_2.b.get();
                long number21 = (Long)Z2.r.a();
                return (int)number21;
            case 22:
                Y3_2.b.get();
                Long value22 = (Long)a4_2.e.a();
                value22.getClass();
                return value22;
            case 23:
                X2_2.b.get();
                Long value23 = (Long)Z2.e.a();
                value23.getClass();
                return value23;
            case 24:
                X2_2.b.get();
                long number24 = (Long)Z2.o.a();
                return (int)number24;
            case 25:
                A3_2.b.get();
                Boolean flag25 = (Boolean)C3_2.a.a();
                flag25.getClass();
                return flag25;
            case 26:
                X2_2.b.get();
                return (String)Z2.g.a();
            case 27:
                X2_2.b.get();
                return (String)Z2.A.a();
            case 28:
                X2_2.b.get();
                return (String)Z2.J.a();
            default:
                X2_2.b.get();
                return (String)Z2.f.a();
        }
    }

}
