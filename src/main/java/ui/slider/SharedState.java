/*
 * Process-wide statics: an object built by v_2.a from a context that includes the IO dispatcher,
 * an AtomicLong id counter starting at 1, and a ConcurrentHashMap.
 */
package ui.slider;

import kotlinx.coroutines.Dispatchers;
import b6.k0_2;
import b6.v_2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class SharedState {
    public static final f6.e_2 scope = v_2.a(t6.f_2.t(new k0_2(), Dispatchers.getIO()));
    public static final AtomicLong idCounter = new AtomicLong(1);
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
