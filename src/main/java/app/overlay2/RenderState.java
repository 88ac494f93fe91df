package app.overlay2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.daldevan.base.utils.KeyLabels;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class RenderState {

    public static RenderSignature lastSignature;

    public static long lastStringChange;

    /**
     * View id of the recoil label in K2LabelContainer; -1 while no such label is drawn.
     */
    public static int lastIndex = -1;

    public static boolean refreshPending;

    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * The Gson with the mapping and macro command serializers (StartupTask.DEFAULT_LAYOUT's setup,
     * which KeyLabels also builds) backs this.
     */
    public static final Lazy refreshFlow = LazyKt.lazy(() -> KeyLabels.INSTANCE.serializer);

    public static final ArrayList pendingUpdates = new ArrayList();
}
