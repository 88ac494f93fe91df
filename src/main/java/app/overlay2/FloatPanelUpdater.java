package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mapping.scene.SceneListAdapter;
import app.stats.ServiceLocator;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.master.KeymapFileStore;

import com.lzf.easyfloat.EasyFloat;

/**
 * Stand-in for the panel binder FloatWindowUpdater (left out: its scene, add-key and settings
 * branches need listeners that are merged or exist nowhere). Holds the parts of its invoke that
 * build today, moved from it: the scene panel's profile label, add button and scene list, the
 * key list's branch, which has nothing to bind, and the resize every panel gets. Not carried: the scene
 * panel's other buttons (profile button: ActionClickListener2 kind 7, another generation; detail
 * button: SwitchClickListener kind 1, merged; the two description buttons: the missing
 * ManagerActionListener). The add-scene button (SwitchClickListener kind 2) runs
 * SceneAddClickListener. The add-key and settings panels open unbound.
 */
public final class FloatPanelUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final FloatManager manager;
    public final String tag;
    public final int x;
    public final int y;
    public final ContextWrapper context;
    public final int height;
    public final int layoutId;

    public FloatPanelUpdater(String tag, int x, int y, ContextWrapper context, int height, FloatManager manager, int layoutId) {
        super(3);
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.context = context;
        this.height = height;
        this.manager = manager;
        this.layoutId = layoutId;
    }

    @Override
    public final Object invoke(Object attached, Object name, Object view) {
        boolean isAttached = (Boolean) attached;
        View root = (View) view;
        if (isAttached) {
            Object lock = CursorManager.LOCK;
            ServiceLocator.getInstance().onFloatCreated();
            if (root != null) {
                if (layoutId == 2131492958) {
                    FloatManager mgr = manager;
                    Button btnActiveGameConf = (Button) root.findViewById(2131296343);
                    if (btnActiveGameConf != null) {
                        Context ctx2 = root.getContext();
                        // The button's label comes from the user profile for the manager's current
                        // active game, read at bind time.
                        String fileName = KeymapFileStore.buildUserFileName(mgr.getActiveGame());
                        btnActiveGameConf.setText(OverlayHelper.getUserProfileName(ctx2, fileName));
                        // ActionClickListener2 kind 7: the mapping-file picker
                        btnActiveGameConf.setOnClickListener(new SelectMappingFileClickListener(ctx2, mgr));
                    }
                    View menuBtn = (ImageButton) root.findViewById(2131296349);
                    if (menuBtn != null) {
                        menuBtn.setOnClickListener(new SceneAddClickListener(root));
                    }
                    RecyclerView rv = (RecyclerView) root.findViewById(2131297209);
                    if (rv != null) {
                        // Without a scene adapter the list is left empty and SceneState is not
                        // touched.
                        SceneListAdapter adapter = mgr.getSceneListAdapter();
                        if (adapter != null) {
                            // FloatWindowUpdater writes new LinearLayoutManager(1): the vertical (1) manager takes the context.
                            rv.setLayoutManager(new LinearLayoutManager(root.getContext()));
                            rv.setAdapter(adapter);
                            MappingConfigData cfg = SceneState.config;
                            if (cfg != null) {
                                // Scenes are pushed before the current name is chosen, so the name
                                // always refers to a scene from this same list.
                                SceneState.setScenes(cfg.scenes);
                                if (cfg.scenes.size() > 0) {
                                    SceneData firstScene = (SceneData) kotlin.collections.CollectionsKt.first(cfg.scenes);
                                    SceneState.setCurrentSceneName(firstScene.sceneName);
                                }
                            }
                        }
                    }
                } else if (layoutId == 2131492959) {
                    // this panel has nothing to bind
                } else {
                    Log.e("FloatWindowManager", "Panel not bound (FloatWindowUpdater is left out), layout ID: " + layoutId);
                }
            }
        }

        // Reached on every call, including failed creation, so tag, x, y and height are always
        // applied.
        EasyFloat.Companion companion = EasyFloat.Companion;
        int floatX = x;
        // 360dp in pixels; without a context the raw value is used
        int width = 360;
        if (context != null) {
            width = (int) ((width * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        companion.updateFloat(tag, floatX, y, width, height);
        return kotlin.Unit.INSTANCE;
    }
}
