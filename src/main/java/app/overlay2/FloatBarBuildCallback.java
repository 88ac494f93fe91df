/*
 * Finishes building the "K2Bar" float for one build generation once its create result arrives. A
 * failed creation, or a refused ready mark, goes through manager.markFailed; when that returns
 * true, every float tag the manager tracks is dismissed. A successful creation from a generation
 * that is no longer current is only logged. Otherwise the callback sets up the bar's views and
 * listeners, marks the build ready, and posts two coroutines for this generation through the
 * manager.
 */
package app.overlay2;

import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anim.ViewAttachListener;
import app.prefs.PrefsStore;
import app.stats.ServiceLocator;

import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Iterator;
import java.util.List;

public final class FloatBarBuildCallback extends Lambda implements Function3 {
    public final FloatManager manager;
    /**
     * Build number this callback belongs to. It is checked by isCurrentBuild and markBuildReady,
     * and passed to markFailed and postDelayed.
     */
    public final long generation;
    public final ContextWrapper context;

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        boolean created = (Boolean) object;
        String tag = (String)object2;
        View view = (View)object3;
        {
            if (!created) {
                    // Dismissal happens only when markFailed returns true; a false result leaves
                    // the floats in place. Every tag in manager.tags is dismissed, not just
                    // "K2Bar".
                    if (manager.markFailed("K2Bar", generation, "createResult returned false")) {
                        List tags = manager.tags;
                        Intrinsics.checkNotNullParameter(tags, "tags");
                        Iterator tagIterator = tags.iterator();
                        while (tagIterator.hasNext()) {
                            EasyFloat.Companion.dismiss((String) tagIterator.next(), true);
                        }
                    }
            } else {
                // A callback from an older generation touches no views and marks nothing ready; it
                // is only logged with its generation.
                if (!manager.isCurrentBuild(generation, "K2Bar")) {
                    FloatManager.logFloat("K2Bar", view, "rejected build callback generation=" + generation);
                } else {
                    Object lock = CursorManager.LOCK;
                    ServiceLocator serviceLocator = ServiceLocator.get();
                    serviceLocator.ensureInitialized();
                    ContextWrapper context = this.context;
                    // The view may be null even when creation succeeded. Each view step below is
                    // guarded, but FloatBarUtils.initBarView receives the view as is.
                    if (view != null) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        // "isHideK2er" defaults to false, so the bar shows unless that preference is set.
                        view.setVisibility(PrefsStore.instance.getBoolean(context, "isHideK2er", false) ? View.GONE : View.VISIBLE);
                    }
                    FloatBarUtils.initBarView(view);
                    if (view != null) {
                        // The receiver listens on the app-local LocalBroadcastManager for the
                        // live-stream state action. The same receiver object is then handed to the
                        // ViewAttachListener added to the bar view.
                        StatusReceiver receiver = new StatusReceiver(view, 1);
                        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(receiver, new IntentFilter("com.daldevan.master.LIVE_STREAM_STATE_CHANGED"));
                        view.addOnAttachStateChangeListener(new ViewAttachListener(receiver, 4));
                    }
                    LinearLayout llExpanedToolbarLeft = null;
                    if (view != null) {
                        llExpanedToolbarLeft = (LinearLayout) view.findViewById(R.id.llExpanedToolbarLeft);
                    }
                    if (view != null) {
                        LinearLayout llExpanedToolbarRight = (LinearLayout) view.findViewById(R.id.llExpanedToolbarRight);
                    }
                    ImageButton btnExpandToolbar = null;
                    if (view != null) {
                        btnExpandToolbar = (ImageButton) view.findViewById(R.id.btnExpandToolbar);
                    }
                    ImageButton btnOpenGuide = null;
                    if (view != null) {
                        btnOpenGuide = (ImageButton) view.findViewById(R.id.btnOpenGuide);
                    }
                    ImageButton btnToggleK2Mapper = null;
                    if (view != null) {
                        btnToggleK2Mapper = (ImageButton) view.findViewById(R.id.btnToggleK2Mapper);
                    }
                    ImageButton btnAddKeymap = null;
                    if (view != null) {
                        btnAddKeymap = (ImageButton) view.findViewById(R.id.btnAddKeymap);
                    }
                    ImageButton btnManageScenes = null;
                    if (view != null) {
                        btnManageScenes = (ImageButton) view.findViewById(R.id.btnManageScenes);
                    }
                    // Toolbar action codes: 0 collapses, 1 expands, and 2 to 5 open a panel in
                    // ToolbarClickListener. The logo instead gets ManagerActionListener with code
                    // 6, the bar view and the manager.
                    if (llExpanedToolbarLeft != null) {
                        llExpanedToolbarLeft.setOnClickListener(new ToolbarClickListener(manager, 0));
                    }
                    if (btnExpandToolbar != null) {
                        btnExpandToolbar.setOnClickListener(new ToolbarClickListener(manager, 1));
                    }
                    if (view != null) {
                        TextView btnK2Logo = (TextView) view.findViewById(R.id.btnK2Logo);
                        if (btnK2Logo != null) {
                            btnK2Logo.setOnClickListener(new ManagerActionListener(0x6, view, manager));
                        }
                    }
                    if (btnOpenGuide != null) {
                        btnOpenGuide.setOnClickListener(new ToolbarClickListener(manager, 2));
                    }
                    if (btnToggleK2Mapper != null) {
                        btnToggleK2Mapper.setOnClickListener(new ToolbarClickListener(manager, 3));
                    }
                    if (btnAddKeymap != null) {
                        btnAddKeymap.setOnClickListener(new ToolbarClickListener(manager, 4));
                    }
                    if (btnManageScenes != null) {
                        btnManageScenes.setOnClickListener(new ToolbarClickListener(manager, 5));
                    }
                    // The build is marked ready only after all listeners are set, and a refusal
                    // returns before anything is posted. In that case markFailed decides between
                    // dismissing every tag and logging a stale callback.
                    if (!manager.markBuildReady(generation)) {
                        if (manager.markFailed("K2Bar", generation, "markBuildReady returned false")) {
                            List tags = manager.tags;
                            Intrinsics.checkNotNullParameter(tags, "tags");
                            Iterator tagIterator = tags.iterator();
                            while (tagIterator.hasNext()) {
                                EasyFloat.Companion.dismiss((String) tagIterator.next(), true);
                            }
                        } else {
                            FloatManager.logFloat("K2Bar", view, "stale ready callback generation=" + generation);
                        }
                        return Unit.INSTANCE;
                    }
                    // Both jobs are posted with this generation. The wrapper coroutine has no
                    // delay; LoadMappingsCoroutine, which fits the key and label floats and
                    // applies the current scene's mappings, runs after 2000 ms.
                    manager.postDelayed(generation, 0L, new WrapperLaunchCoroutine(context, null));
                    manager.postDelayed(generation, 2000L, new LoadMappingsCoroutine(context, null));
                }
            }
            return Unit.INSTANCE;
        }
    }

    public FloatBarBuildCallback(FloatManager floatManager, long l, ContextWrapper contextWrapper) {
        super(3);
        this.manager = floatManager;
        this.generation = l;
        this.context = contextWrapper;
    }
}
