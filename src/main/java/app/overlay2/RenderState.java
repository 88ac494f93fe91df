package app.overlay2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Lazy;

public abstract class RenderState {

    public static RenderSignature lastSignature;

    public static long lastStringChange;

    /**
     * Stays -1 until any progress has been recorded.
     */
    public static int lastProgress = -1;

    public static boolean refreshPending;

    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * The serializer setup in StartupTask.DEFAULT_LAYOUT backs this.
     */
    public static final Lazy refreshFlow = c7.e_2.q(StartupTask.DEFAULT_LAYOUT);

    public static final ArrayList pendingUpdates = new ArrayList();
}
