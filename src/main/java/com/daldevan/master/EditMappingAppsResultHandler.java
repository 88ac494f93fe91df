/*
 * Handles the outcome of two kinds of preset mapping requests for EditMappingAppsActivity, chosen
 * by caseIndex. Each call takes a G5.h_2 out of the OneShotResult it receives and does nothing
 * when that is null. When result.a is not a G5.g_2, case 0 picks at most one config and launches
 * it through the activity's mappingViewModel. Any other index passes the received config data to
 * KeymapFileStore.saveConfig, refreshes SyncManager, and shows a long toast for any Throwable that
 * G5.h_2.a returns.
 */
package com.daldevan.master;

import android.widget.Toast;

import app.account.OneShotResult;
import app.account.ResolutionViewModel;
import app.account.SessionStore;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import app.overlay2.FloatManager;
import app.service.SyncManager;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.master.models.data.PresetMappingConfigResponse;
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName;
import com.daldevan.master.models.data.PresetMappingConfigsResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.concurrent.ExecutorService;

// Lambda/anonymous Function1 callback handler for EditMappingAppsActivity
public final class EditMappingAppsResultHandler extends Lambda implements Function1 {
    public final int caseIndex; // 0 = preset mapping configs, other = preset config with package name
    public final EditMappingAppsActivity activity;

    /**
     * super(1) gives the Kotlin Lambda base an arity of one, matching invoke's single argument,
     * which is always cast to OneShotResult.
     */
    public EditMappingAppsResultHandler(EditMappingAppsActivity activity, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        EditMappingAppsActivity activity = this.activity;
        switch (caseIndex) {
            case 0: {
                // take() may yield null; then no parsing or launching happens and Unit is
                // returned.
                G5.h_2 result = (G5.h_2) ((OneShotResult) obj).take();
                if (result != null) {
                    int i = EditMappingAppsActivity.DEFAULT_VALUE;
                    Object obj2 = result.a;
                    // Only a value that is not a G5.g_2 is cast to the response type; a G5.g_2
                    // skips straight to the G5.h_2.a call.
                    if (!(obj2 instanceof G5.g_2)) {
                        PresetMappingConfigsResponse response = (PresetMappingConfigsResponse) obj2;
                        if (!((Collection) response.getConfigs()).isEmpty()) {
                            // Configs are filtered by the user's VIP state: VIP users only
                            // consider VIP configs, others only non-VIP ones. Example: configs
                            // [free A, vip B] launch B for a VIP user and A otherwise, while [vip
                            // B, vip C] gives a VIP user a count of 2 and launches nothing.
                            boolean isVip = SessionStore.isVipActive(activity);
                            int count = 0;
                            if (isVip) {
                                PresetMappingConfigResponse match = null;
                                for (PresetMappingConfigResponse config : response.getConfigs()) {
                                    if (config.isVip()) {
                                        count++;
                                        match = config;
                                    }
                                }
                                // match keeps the last matching config, which is the only one when
                                // count is 1, so checkNotNull below cannot fail on this path.
                                if (count == 1) {
                                    ResolutionViewModel viewModel = activity.mappingViewModel;
                                    // mappingViewModel is a lateinit-style field; reading it
                                    // before the activity sets it throws instead of calling
                                    // launchPackage on null.
                                    if (viewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                                    }
                                    Intrinsics.checkNotNull(match);
                                    // The uuid comes from the chosen config, but the package name
                                    // comes from the enclosing response.
                                    viewModel.launchPackage(activity, match.getUuid(), response.getPackageName());
                                }
                            } else {
                                PresetMappingConfigResponse match = null;
                                for (PresetMappingConfigResponse config : response.getConfigs()) {
                                    if (!config.isVip()) {
                                        count++;
                                        match = config;
                                    }
                                }
                                if (count == 1) {
                                    ResolutionViewModel viewModel = activity.mappingViewModel;
                                    if (viewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                                    }
                                    Intrinsics.checkNotNull(match);
                                    viewModel.launchPackage(activity, match.getUuid(), response.getPackageName());
                                }
                            }
                        }
                    }
                    G5.h_2.a(obj2);
                }
                return unit;
            }
            default: {
                G5.h_2 result = (G5.h_2) ((OneShotResult) obj).take();
                if (result != null) {
                    int i = EditMappingAppsActivity.DEFAULT_VALUE;
                    Object obj2 = result.a;
                    if (!(obj2 instanceof G5.g_2)) {
                        PresetMappingConfigResponseWithPackageName withPackage = (PresetMappingConfigResponseWithPackageName) obj2;
                        ExecutorService executor = SettingsLauncherState.executor;
                        // The toast is shown before the null check, so it still appears when the
                        // response carries no config data and nothing is stored.
                        SupportUtils.showToastRes(activity, 2131886391);
                        MappingConfigData configData = withPackage.getResponse().getConfigData();
                        if (configData != null) {
                            KeymapFileStore keymapFileStore = KeymapFileStore.getInstance();
                            String packageName = withPackage.getPackageName();
                            keymapFileStore.getClass();
                            // saveConfig is called statically with the response's package name as
                            // its key; SyncManager.refresh runs only after a config was passed
                            // here.
                            KeymapFileStore.saveConfig(packageName, configData);
                            Object floatManagerValue = FloatManager.instance;
                            SyncManager.getInstance().refresh();
                        }
                    }
                    // Any Throwable returned for obj2 is shown in a long toast with its message,
                    // whether or not the save branch ran.
                    Throwable error = G5.h_2.a(obj2);
                    if (error != null) {
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                return unit;
            }
        }
    }
}
