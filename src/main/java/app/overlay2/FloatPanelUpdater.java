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
import app.mapping.scene.HeaderItem;
import app.mapping.scene.KeyItem;
import app.mapping.scene.KeyListAdapter;
import app.mapping.scene.MappingItemType;
import app.mapping.scene.MappingKeyGroup;
import app.mapping.scene.MappingKeyItem;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the panel binder FloatWindowUpdater (left out: some of its buttons need listeners
 * that are merged or exist nowhere). Holds the parts of its invoke that build today, moved from
 * it: the scene panel (profile label and button, add button, detail and description buttons,
 * scene list), the add-key panel, the key list's branch, which has nothing to bind, the settings
 * panel (k2_setting) without the rows named in its branch, and the resize every panel gets. Kinds
 * of merged listeners run through the branch classes made from them: SelectMappingFileClickListener
 * (ActionClickListener2 kind 7), SceneAddClickListener and PanelSwitchClickListener
 * (SwitchClickListener), ExitClickListener (ActionClickListener kind 7), PollingRateResetLambda
 * (util.ActionLambda kind 8). The add-key panel's list runs KeyListAdapter (the key list of the
 * merged CommandListAdapter) with MappingItemHandler kind 0.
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
                } else if (layoutId == 2131492957) {
                    FloatManager mgr = manager;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mgr, "manager");
                    Context ctx = root.getContext();

                    String basicTitle = ctx.getString(2131886463);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(basicTitle, "getString(...)");
                    String tapLabel = ctx.getString(2131886284);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tapLabel, "getString(...)");
                    String dpadLabel = ctx.getString(2131886396);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dpadLabel, "getString(...)");
                    String aimingLabel = ctx.getString(2131886177);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(aimingLabel, "getString(...)");
                    String simpleSwipeLabel = ctx.getString(2131887023);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(simpleSwipeLabel, "getString(...)");
                    String swipeLabel = ctx.getString(2131887043);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(swipeLabel, "getString(...)");
                    String zoomLabel = ctx.getString(2131887308);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(zoomLabel, "getString(...)");
                    String fourWaySwipeLabel = ctx.getString(2131886452);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fourWaySwipeLabel, "getString(...)");
                    String macroLabel = ctx.getString(2131886659);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(macroLabel, "getString(...)");
                    // Array order is the order rows appear under the group's header.
                    List basicKeys = kotlin.collections.CollectionsKt.listOf(new MappingKeyItem[]{
                            new MappingKeyItem(2131231035, tapLabel, MappingItemType.Tap, false),
                            new MappingKeyItem(2131231014, dpadLabel, MappingItemType.Dpad, false),
                            new MappingKeyItem(2131230991, aimingLabel, MappingItemType.Aiming, true),
                            new MappingKeyItem(2131231021, simpleSwipeLabel, MappingItemType.SimpleSwipe, false),
                            new MappingKeyItem(2131231021, swipeLabel, MappingItemType.Swipe, false),
                            new MappingKeyItem(2131230868, zoomLabel, MappingItemType.ZoomIo, false),
                            new MappingKeyItem(2131231021, fourWaySwipeLabel, MappingItemType.FourWaySwipe, false),
                            new MappingKeyItem(2131231017, macroLabel, MappingItemType.Macro, false)
                    });
                    MappingKeyGroup basicGroup = new MappingKeyGroup(basicTitle, basicKeys);

                    String gamepadTitle = ctx.getString(2131886460);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gamepadTitle, "getString(...)");
                    String gamepadDpadLabel = ctx.getString(2131886392);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gamepadDpadLabel, "getString(...)");
                    String movementStickLabel = ctx.getString(2131886727);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(movementStickLabel, "getString(...)");
                    String cameraStickLabel = ctx.getString(2131886257);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cameraStickLabel, "getString(...)");
                    String freeLookStickLabel = ctx.getString(2131886455);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(freeLookStickLabel, "getString(...)");
                    String gamepadRecoilLabel = ctx.getString(2131886461);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gamepadRecoilLabel, "getString(...)");
                    String mobaStickLabel = ctx.getString(2131886716);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaStickLabel, "getString(...)");
                    String mobaLStickLabel = ctx.getString(2131886712);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaLStickLabel, "getString(...)");
                    String stickMouseLabel = ctx.getString(2131887033);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stickMouseLabel, "getString(...)");
                    // Several types here also appear in other groups; each occurrence becomes its
                    // own row, so one type can be listed more than once.
                    List gamepadKeys = kotlin.collections.CollectionsKt.listOf(new MappingKeyItem[]{
                            new MappingKeyItem(2131231014, gamepadDpadLabel, MappingItemType.GamepadDpad, false),
                            new MappingKeyItem(2131231032, movementStickLabel, MappingItemType.MovementStick, false),
                            new MappingKeyItem(2131231032, cameraStickLabel, MappingItemType.CameraStick, false),
                            new MappingKeyItem(2131231032, freeLookStickLabel, MappingItemType.FreeLookStick, false),
                            new MappingKeyItem(2131230860, gamepadRecoilLabel, MappingItemType.RecoilForGamepad, false),
                            new MappingKeyItem(2131231032, mobaStickLabel, MappingItemType.MobaStick, false),
                            new MappingKeyItem(2131231032, mobaLStickLabel, MappingItemType.MobaLStick, false),
                            new MappingKeyItem(2131231035, stickMouseLabel, MappingItemType.StickMouse, true)
                    });
                    MappingKeyGroup gamepadGroup = new MappingKeyGroup(gamepadTitle, gamepadKeys);

                    String shooterTitle = ctx.getString(2131887006);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shooterTitle, "getString(...)");
                    String shooterAimingLabel = ctx.getString(2131886177);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shooterAimingLabel, "getString(...)");
                    String freeLookLabel = ctx.getString(2131886454);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(freeLookLabel, "getString(...)");
                    String shooterCameraStickLabel = ctx.getString(2131886257);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shooterCameraStickLabel, "getString(...)");
                    String shooterFreeLookStickLabel = ctx.getString(2131886455);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shooterFreeLookStickLabel, "getString(...)");
                    String recoilLabel = ctx.getString(2131886938);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recoilLabel, "getString(...)");
                    // Aiming, CameraStick and FreeLookStick repeat entries from the basic and
                    // gamepad groups, reusing the same string resources.
                    List shooterKeys = kotlin.collections.CollectionsKt.listOf(new MappingKeyItem[]{
                            new MappingKeyItem(2131230991, shooterAimingLabel, MappingItemType.Aiming, true),
                            new MappingKeyItem(2131231012, freeLookLabel, MappingItemType.FreeLook, false),
                            new MappingKeyItem(2131231032, shooterCameraStickLabel, MappingItemType.CameraStick, false),
                            new MappingKeyItem(2131231032, shooterFreeLookStickLabel, MappingItemType.FreeLookStick, false),
                            new MappingKeyItem(2131230860, recoilLabel, MappingItemType.Recoil, false)
                    });
                    MappingKeyGroup shooterGroup = new MappingKeyGroup(shooterTitle, shooterKeys);

                    String mobaTitle = ctx.getString(2131886711);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaTitle, "getString(...)");
                    String rightButtonMoveLabel = ctx.getString(2131886964);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rightButtonMoveLabel, "getString(...)");
                    String mobaLabel = ctx.getString(2131886717);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaLabel, "getString(...)");
                    String mobaGroupStickLabel = ctx.getString(2131886716);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaGroupStickLabel, "getString(...)");
                    String mobaGroupLStickLabel = ctx.getString(2131886712);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaGroupLStickLabel, "getString(...)");
                    String mobaCancelLabel = ctx.getString(2131886709);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaCancelLabel, "getString(...)");
                    String mobaDpadLabel = ctx.getString(2131886710);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mobaDpadLabel, "getString(...)");
                    List mobaKeys = kotlin.collections.CollectionsKt.listOf(new MappingKeyItem[]{
                            new MappingKeyItem(2131231025, rightButtonMoveLabel, MappingItemType.RightButtonMove, false),
                            new MappingKeyItem(2131231021, mobaLabel, MappingItemType.Moba, false),
                            new MappingKeyItem(2131231032, mobaGroupStickLabel, MappingItemType.MobaStick, false),
                            new MappingKeyItem(2131231032, mobaGroupLStickLabel, MappingItemType.MobaLStick, false),
                            new MappingKeyItem(2131230997, mobaCancelLabel, MappingItemType.MobaCancel, false),
                            new MappingKeyItem(2131231014, mobaDpadLabel, MappingItemType.MobaDpad, false)
                    });
                    MappingKeyGroup mobaGroup = new MappingKeyGroup(mobaTitle, mobaKeys);

                    String proTitle = ctx.getString(2131886670);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(proTitle, "getString(...)");
                    String tapAndAimOffLabel = ctx.getString(2131886842);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tapAndAimOffLabel, "getString(...)");
                    String tapAndAimOnLabel = ctx.getString(2131886285);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tapAndAimOnLabel, "getString(...)");
                    String backpackProLabel = ctx.getString(2131886199);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(backpackProLabel, "getString(...)");
                    String tapAndVirtualMouseOnLabel = ctx.getString(2131886844);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tapAndVirtualMouseOnLabel, "getString(...)");
                    String tmpMouseLabel = ctx.getString(2131887088);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tmpMouseLabel, "getString(...)");
                    String driveProLabel = ctx.getString(2131886397);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(driveProLabel, "getString(...)");
                    String longPressLabel = ctx.getString(2131886639);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(longPressLabel, "getString(...)");
                    String orderTapLabel = ctx.getString(2131886968);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(orderTapLabel, "getString(...)");
                    // The fourth argument is true for every entry in this group, unlike most
                    // entries elsewhere.
                    List proKeys = kotlin.collections.CollectionsKt.listOf(new MappingKeyItem[]{
                            new MappingKeyItem(2131230848, tapAndAimOffLabel, MappingItemType.TapAndAimOff, true),
                            new MappingKeyItem(2131230849, tapAndAimOnLabel, MappingItemType.TapAndAimOn, true),
                            new MappingKeyItem(2131230848, backpackProLabel, MappingItemType.BackpackPro, true),
                            new MappingKeyItem(2131231014, tapAndVirtualMouseOnLabel, MappingItemType.TapAndVirtualMouseOn, true),
                            new MappingKeyItem(2131231025, tmpMouseLabel, MappingItemType.TmpMouse, true),
                            new MappingKeyItem(2131230853, driveProLabel, MappingItemType.DrivePro, true),
                            new MappingKeyItem(2131230855, longPressLabel, MappingItemType.LongPress, true),
                            new MappingKeyItem(2131230861, orderTapLabel, MappingItemType.OrderTap, true)
                    });
                    MappingKeyGroup proGroup = new MappingKeyGroup(proTitle, proKeys);

                    // Group order sets section order in the list: basic, gamepad, shooter, moba,
                    // then pro.
                    Iterable groups = (Iterable) kotlin.collections.CollectionsKt.listOf(new MappingKeyGroup[]{basicGroup, gamepadGroup, shooterGroup, mobaGroup, proGroup});
                    // Flatten the groups into one list: a header row followed by the group's key rows
                    ArrayList rows = new ArrayList();
                    for (MappingKeyGroup group : (Iterable<MappingKeyGroup>) groups) {
                        String title = group.groupType;
                        // Each section starts with exactly one header row carrying the group's
                        // title.
                        Collection header = (Collection) kotlin.collections.CollectionsKt.listOf(new HeaderItem(title));
                        Iterable keys = (Iterable) group.mappingKeys;
                        // Sized to the key count so each group's rows are built without regrowing.
                        ArrayList keyRows = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(keys, 10));
                        for (MappingKeyItem key : (Iterable<MappingKeyItem>) keys) {
                            keyRows.add(new KeyItem(key));
                        }
                        // Header and key rows are appended in order, so rows holds 5 headers plus
                        // 8+8+5+6+8 = 35 key rows, 40 in all.
                        kotlin.collections.CollectionsKt.addAll(rows, kotlin.collections.CollectionsKt.plus(header, keyRows));
                    }
                    KeyListAdapter adapter = new KeyListAdapter(rows);
                    // Both callbacks are set before the adapter is attached to the list.
                    adapter.actionCallback = new MappingItemHandler(ctx, 0);
                    adapter.changeListener = new MappingLabelFunction(root, 0);
                    // Unlike the optional lookups elsewhere, this view must exist; its result is
                    // checked as non-null instead of being skipped.
                    View findViewById = root.findViewById(2131296876);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                    RecyclerView rv2 = (RecyclerView) findViewById;
                    rv2.setAdapter(adapter);
                    // FloatWindowUpdater writes new LinearLayoutManager(1): the vertical (1) manager takes the context.
                    rv2.setLayoutManager(new LinearLayoutManager(root.getContext()));
                } else if (layoutId == 2131492959) {
                    // this panel has nothing to bind
                } else if (layoutId == 2131492970) {
                    FloatManager mgr = manager;
                    // Not bound: the arcade button (SwitchClickListener kind 4) pops R.menu.pop_menu
                    // with the left-out OverflowMenuListener, whose three items (reset positions, then
                    // the reset_done toast; show and hide the pointer) launch ToastCoroutine,
                    // ShowPointerCoroutine and HidePointerCoroutine, which exist nowhere, and no
                    // caller, string or engine command shows what they do. The direct-mouse row
                    // (direct_mouse_box, "Virtual mouse") had ManagerActionListener kind 2, which the
                    // first commit lacks with its class: no caller, name or string shows what it does
                    // (kind 3, the row below, only explains the virtual mouse), and no engine command
                    // or global setting switches a virtual mouse.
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
                    // Not bound: the screen row (SwitchClickListener kind 7) runs
                    // ConfigManager.reconcileLinkedProfiles on IO and toasts linked_profiles_reloaded;
                    // ConfigManager exists nowhere, and nothing else calls it or names linked profiles.
                    View redeemBox = (LinearLayout) root.findViewById(2131296392);
                    if (redeemBox != null) {
                        redeemBox.setOnClickListener(new ManagerActionListener(5, root, mgr));
                    }
                    // Not bound: the quick-map row (SwitchClickListener kind 8). Its own work is
                    // AddSceneAction's other mode, whose only call is JsonHelper.process(context)
                    // (app.tools.JsonHelper exists nowhere and nothing else shows what it does). Its
                    // first path only sends the user to resolution settings until their info dialog
                    // has been shown, as the guide row does; bound to that alone the row would do
                    // nothing from then on, so it is left unbound.
                    View guideBox = (LinearLayout) root.findViewById(2131296589);
                    if (guideBox != null) {
                        guideBox.setOnClickListener(new PanelSwitchClickListener(root, 9));
                    }
                    View blackScreenBtn = (ImageButton) root.findViewById(2131297425);
                    if (blackScreenBtn != null) {
                        blackScreenBtn.setOnClickListener(new PanelSwitchClickListener(root, 10));
                    }
                    View settingsBox = (LinearLayout) root.findViewById(2131297211);
                    if (settingsBox != null) {
                        settingsBox.setOnClickListener(new PanelSwitchClickListener(root, 5));
                    }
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
                        Context ctx2 = root.getContext();
                        // Labels count as shown when the preference has never been set.
                        boolean isShowLabels = PrefsStore.INSTANCE.getBoolean(ctx2, "isShowLabels", true);
                        MappingViewBinder.bindSwitchToggleLayout(root, 2131296656, 2131297268, isShowLabels, new LabelSettingHandler(0, root, mgr));
                        Context ctx3 = root.getContext();
                        // Stored opacity is a fraction shown on a percent scale, for example 0.4
                        // becomes 40.
                        MappingViewBinder.bindFloatSeekBar(root, 2131296828, 2131296829, -1.0f, 100.0f, OverlayHelper.getLabelOpacity(ctx3) * 100, new LabelSettingHandler(1, root, mgr));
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
