package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.ViewAttachListener;
import app.mapping.scene.SceneListAdapter;
import app.prefs.PrefsStore;
import app.receivers.HybridModeReceiver;
import app.stats.LiveStreamController;
import app.stats.ServiceLocator;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.PollingRateLimit;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.master.KeymapFileStore;

import com.lzf.easyfloat.EasyFloat;

/**
 * Stand-in for the panel binder FloatWindowUpdater (left out: its add-key branch and some buttons
 * need listeners that are merged or exist nowhere). Holds the parts of its invoke that build
 * today, moved from it: the scene panel (profile label, add button, detail and description
 * buttons, scene list), the key list's branch, which has nothing to bind, the settings panel
 * (k2_setting) without the rows named in its branch, and the resize every panel gets. Not carried:
 * the scene panel's profile button (ActionClickListener2 kind 7, another generation). Kinds of
 * merged listeners run through the branch classes made from them: SceneAddClickListener and
 * PanelSwitchClickListener (SwitchClickListener), ExitClickListener (ActionClickListener kind 7),
 * PollingRateResetLambda (util.ActionLambda kind 8). The add-key panel opens unbound.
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
                    }
                    View combatBtn = (ImageButton) root.findViewById(2131296379);
                    if (combatBtn != null) {
                        combatBtn.setOnClickListener(new PanelSwitchClickListener(root, 1));
                    }
                    View menuBtn = (ImageButton) root.findViewById(2131296349);
                    if (menuBtn != null) {
                        menuBtn.setOnClickListener(new SceneAddClickListener(root));
                    }
                    View btnActiveGameDesc = (ImageButton) root.findViewById(2131296509);
                    if (btnActiveGameDesc != null) {
                        btnActiveGameDesc.setOnClickListener(new ManagerActionListener(root, mgr));
                    }
                    View btnEditLayoutDesc = (ImageButton) root.findViewById(2131296558);
                    if (btnEditLayoutDesc != null) {
                        btnEditLayoutDesc.setOnClickListener(new ManagerActionListener(1, root, mgr));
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
                } else if (layoutId == 2131492970) {
                    FloatManager mgr = manager;
                    // Not bound: the arcade button (SwitchClickListener kind 4) needs the left-out
                    // OverflowMenuListener; the direct-mouse row's ManagerActionListener kind 2 does
                    // nothing that its callers show.
                    View virtualMouseDesc = (LinearLayout) root.findViewById(2131297341);
                    if (virtualMouseDesc != null) {
                        virtualMouseDesc.setOnClickListener(new ManagerActionListener(3, root, mgr));
                    }
                    View streamBox = (LinearLayout) root.findViewById(2131296848);
                    // Starts as ON and is used only for the hybrid label further down; the stream
                    // label builds its own text.
                    String str = "ON";
                    if (streamBox != null) {
                        TextView streamStatus = (TextView) root.findViewById(2131296849);
                        if (streamStatus != null) {
                            Context ctx = root.getContext();
                            Integer mode = LiveStreamController.readModeSetting(ctx);
                            // A missing mode setting is treated as 0, which shows OFF.
                            int persistedMode = mode != null ? mode.intValue() : 0;
                            // A missing runtime state reads as 0, which falls through to plain ON
                            // when the mode is set.
                            int state = PrefsStore.INSTANCE.getInt(ctx, 0, "live_stream_runtime_v1");
                            // Mode 0 wins over any runtime state; otherwise state 1 shows "...", 4
                            // "ON!", 5 "!", and every other state "ON".
                            streamStatus.setText(persistedMode == 0 ? "OFF" : state == 1 ? "..." : state == 4 ? "ON!" : state == 5 ? "!" : "ON");
                        }
                        // Each bind of this panel registers a new receiver; it is passed to the
                        // view's attach-state listener together with the root.
                        StatusReceiver liveReceiver = new StatusReceiver(root, 0);
                        LocalBroadcastManager.getInstance(root.getContext()).registerReceiver(liveReceiver, new IntentFilter("com.daldevan.master.LIVE_STREAM_STATE_CHANGED"));
                        root.addOnAttachStateChangeListener(new ViewAttachListener(liveReceiver, 3));
                        streamBox.setOnClickListener(new PanelSwitchClickListener(root, 6));
                    }
                    // Read once from the stored global config; later changes reach the label only
                    // through the receiver below.
                    boolean hybridEnabled = KeymapFileStore.loadGlobalConfig().hybridMode;
                    TextView hybridStatus = (TextView) root.findViewById(2131296762);
                    if (hybridStatus != null) {
                        if (!hybridEnabled) {
                            str = "OFF";
                        }
                        hybridStatus.setText(str);
                    }
                    // Registered whether or not the hybrid status label exists.
                    HybridModeReceiver hybridReceiver = new HybridModeReceiver(root, mgr);
                    LocalBroadcastManager.getInstance(root.getContext()).registerReceiver(hybridReceiver, new IntentFilter("com.daldevan.master.HYBRID_MODE_STATUS_CHANGED"));
                    root.addOnAttachStateChangeListener(new ViewAttachListener(hybridReceiver, 2));
                    View hybridRow = (LinearLayout) root.findViewById(2131296761);
                    if (hybridRow != null) {
                        hybridRow.setOnClickListener(new ManagerActionListener(4, root, mgr));
                    }
                    // Not bound: the screen row (SwitchClickListener kind 7) needs ConfigManager,
                    // which exists nowhere.
                    View redeemBox = (LinearLayout) root.findViewById(2131296392);
                    if (redeemBox != null) {
                        redeemBox.setOnClickListener(new ManagerActionListener(5, root, mgr));
                    }
                    // Not bound: the quick-map row (SwitchClickListener kind 8) needs AddSceneAction's
                    // other mode (JsonHelper, app.tools, which exist nowhere).
                    View guideBox = (LinearLayout) root.findViewById(2131296589);
                    if (guideBox != null) {
                        guideBox.setOnClickListener(new PanelSwitchClickListener(root, 9));
                    }
                    View blackScreenBtn = (ImageButton) root.findViewById(2131297425);
                    if (blackScreenBtn != null) {
                        blackScreenBtn.setOnClickListener(new PanelSwitchClickListener(root, 10));
                    }
                    // Not bound: the settings row (SwitchClickListener kind 5) needs the left-out
                    // StartupTask.
                    View exitBox = (LinearLayout) root.findViewById(2131297212);
                    if (exitBox != null) {
                        exitBox.setOnClickListener(new ExitClickListener());
                    }
                    // Without a global config none of the shortcut, sensitivity, polling, label or
                    // opacity controls are bound.
                    GlobalConfig config = mgr.globalConfig;
                    if (config != null) {
                        MappingViewBinder.bindShortcutButton(root, 2131296730, config.globalToggleShortcut, false, true, null, new GlobalToggleShortcutHandler(config, root));
                        MappingViewBinder.bindShortcutButton(root, 2131296749, config.hideK2erShortcut, false, true, null, new HideK2erShortcutHandler(config, root));
                        // Virtual mouse sensitivity is bound to the range 0.5 to 10, scroll
                        // sensitivity to 0.2 to 2.8.
                        MappingViewBinder.bindFloatSeekBar(root, 2131297242, 2131297243, 0.5f, 10.0f, config.virtualMouseSensitivity, new ConfigUpdater(config, 0));
                        MappingViewBinder.bindFloatSeekBar(root, 2131297217, 2131297218, 0.2f, 2.8f, config.scrollSensitivity, new ConfigUpdater(config, 1));
                        PollingRateLimit pollingRateLimit = config.pollingRateLimit;
                        // A config with no polling limit shows as Hz500.
                        if (pollingRateLimit == null) {
                            pollingRateLimit = PollingRateLimit.Hz500;
                        }
                        // The default is written back so the config holds the same value the
                        // spinner starts on.
                        config.pollingRateLimit = pollingRateLimit;
                        // The spinner position is the enum ordinal, so reordering PollingRateLimit
                        // constants changes which option each position picks.
                        MappingViewBinder.bindSpinner(root, 2131296911, PollingRateLimit.values(), pollingRateLimit.ordinal(), new MappingLabelFunction(root, 1), new ConfigUpdater(config, 2), new PollingRateResetLambda(config));
                        // Not bound: the label switch and opacity seek bar (LabelSettingHandler) need
                        // FloatManager.settingsChanged and the label-opacity writer, which exist nowhere.
                        MappingViewBinder.bindImageButtonClick(root, 2131297006, 2131886841);
                    }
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
