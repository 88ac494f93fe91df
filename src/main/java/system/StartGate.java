package system;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets one start request per key through in each short window, so screens that ask CoreService to
 * stay alive on every resume do not start it again and again.
 */
public final class StartGate {
    static final long WINDOW_MS = 2000L;
    private static final Map<String, Long> lastAcquired = new HashMap<>();

    private StartGate() {
    }

    public static synchronized boolean tryAcquire(Context context, String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAcquired.get(key);
        if (last != null && now - last < WINDOW_MS) {
            return false;
        }
        lastAcquired.put(key, now);
        return true;
    }
}
