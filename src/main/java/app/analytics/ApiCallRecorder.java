/*
 * Sends one telemetry record through a u3.b client, holding two result codes and a start and end
 * time. Calls that arrive sooner than a minimum interval after the last recorded send are dropped.
 * recordCall is synchronized and measures that gap on the elapsed-realtime clock. A completion
 * callback receives this recorder and the attempt time.
 */
package app.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import K3.k0_2;

public final class ApiCallRecorder {
    public static final Duration minInterval = B2.o.l();
    public static ApiCallRecorder instance;
    public final u3.b client;
    public final k0_2 host;
    /**
     * -1 means no send has been recorded yet. Other values are elapsedRealtime milliseconds, so
     * changes to the wall clock don't affect the comparison.
     */
    public final AtomicLong lastCallMillis = new AtomicLong(-1);

    public ApiCallRecorder(Context context, k0_2 host)
    {
        s3.n_2 apiOptions = new s3.n_2("measurement:api");
        q3.d_2 settings = q3.d_2.c;
        n6.c_2 api = u3.b.k;
        this.client = new u3.b(context, null, api, apiOptions, settings);
        this.host = host;
    }

    public final synchronized void recordCall(
            int resultCode,
            int secondaryCode,
            long startTime,
            long endTime
    )
    {
        // Only forces a NullPointerException when host.n is null; the result is discarded.
        this.host.n.getClass();
        // Example: with the last send at time T, a call at exactly T plus minInterval is still
        // skipped because the test is strictly greater; one millisecond later it goes through.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Only report when nothing was sent yet or the minimum interval has passed
        if (this.lastCallMillis.get() == -1 || elapsedRealtime - this.lastCallMillis.get() > minInterval.toMillis())
        {
            // The request holds a single record with the fixed code 36301, the caller's two codes
            // and both timestamps; the other fields are null or zero.
            N3.k_2 task = this.client.b(new s3.m_2(0, Arrays.asList(new s3.j_2(36301, resultCode, 0, startTime, endTime, null, null, 0, secondaryCode))));
            F2.b callback = new F2.b(1);
            callback.c = this;
            callback.b = elapsedRealtime;
            task.getClass();
            task.b.h(new N3.h_2(N3.f_2.a, callback));
            task.i();
        }
    }
}
