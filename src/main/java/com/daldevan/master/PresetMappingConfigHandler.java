/*
 * Handles results for EditMappingAppsActivity, each taken out of its OneShotHolder; a null from
 * takeOnce ends the call with no effect. Mode 0 receives a list of preset configs for one package.
 * When exactly one of them fits the user's VIP state, it passes that preset's uuid and the package
 * name to clearAppData on the activity's view model. Every other mode receives a single chosen
 * preset: it reports the selection, stores the preset's mapping config for the package through
 * CoreRuntime and asks MappingSync to refresh. It then toasts the message of any Throwable that
 * G5.h_2.a returns for the value.
 */
package com.daldevan.master;

import android.widget.Toast;

import app.account.AppActionViewModel;
import app.account.OneShotHolder;
import app.account.SessionStore;
import app.launch.BackgroundExecutor;
import launch.UiMessenger;
import state.PositionState;
import sync.MappingSync;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.master.models.data.PresetMappingConfigResponse;
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName;
import com.daldevan.master.models.data.PresetMappingConfigsResponse;

import java.util.concurrent.ExecutorService;

/**
 * Handles preset mapping results for EditMappingAppsActivity.
 * Mode 0: picks the preset when exactly one matches the user's VIP state.
 * Other modes: applies the selected preset mapping.
 */
public final class PresetMappingConfigHandler extends U5.k_2 implements T5.l {

    public final EditMappingAppsActivity activity;
    /**
     * Fixed at construction; 0 runs the preset matching path and every other value runs the apply
     * path.
     */
    public final int mode;

    public PresetMappingConfigHandler(EditMappingAppsActivity editMappingAppsActivity, int i2) {
        super(1);
        this.mode = i2;
        this.activity = editMappingAppsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        OneShotHolder oneShotHolder = (OneShotHolder) obj;
        G5.l unit = G5.l.a;
        EditMappingAppsActivity editMappingAppsActivity = this.activity;
        switch (this.mode) {
            case 0:
                G5.h_2 apiResult = (G5.h_2) oneShotHolder.takeOnce();
                if (apiResult == null) return unit;

                Object obj2 = apiResult.a;
                // A value that is a G5.g_2 skips the handling and goes straight to G5.h_2.a; any
                // other value is read as a PresetMappingConfigsResponse.
                if (!(obj2 instanceof G5.g_2)) {
                    PresetMappingConfigsResponse presetMappingConfigsResponse = (PresetMappingConfigsResponse) obj2;
                    // An empty config list changes nothing.
                    if (!presetMappingConfigsResponse.getConfigs().isEmpty()) {
                        boolean zHasActiveVip = SessionStore.hasActiveVip(editMappingAppsActivity);

                        // i2 counts the configs whose isVip flag matches the user's VIP state, and
                        // the loop keeps the last match. With configs [A vip, B free, C vip], a
                        // VIP user counts 2 and nothing is chosen, while a non-VIP user counts 1
                        // and B is used.
                        int i2 = 0;
                        if (zHasActiveVip) {
                            PresetMappingConfigResponse presetMappingConfigResponse = null;

                            for (PresetMappingConfigResponse presetMappingConfigResponse2 : presetMappingConfigsResponse.getConfigs()) {
                                if (presetMappingConfigResponse2.isVip()) {
                                    i2++;
                                    presetMappingConfigResponse = presetMappingConfigResponse2;
                                }
                            }
                            // Only a single match is acted on; zero or several matches leave the
                            // app data untouched.
                            if (i2 == 1) {
                                AppActionViewModel appActionViewModel = editMappingAppsActivity.mappingViewModel;
                                if (appActionViewModel == null) {
                                    U5.j_2.j("mappingViewModel");
                                    throw null;
                                }
                                // The kept config cannot be null here, because i2 == 1 means the
                                // loop assigned it at least once.
                                U5.j_2.b(presetMappingConfigResponse);
                                appActionViewModel.clearAppData(editMappingAppsActivity, presetMappingConfigResponse.getUuid(), presetMappingConfigsResponse.getPackageName());
                            }
                        } else {
                            PresetMappingConfigResponse presetMappingConfigResponse3 = null;

                            for (PresetMappingConfigResponse presetMappingConfigResponse4 : presetMappingConfigsResponse.getConfigs()) {
                                if (!presetMappingConfigResponse4.isVip()) {
                                    i2++;
                                    presetMappingConfigResponse3 = presetMappingConfigResponse4;
                                }
                            }
                            if (i2 == 1) {
                                AppActionViewModel appActionViewModel2 = editMappingAppsActivity.mappingViewModel;
                                if (appActionViewModel2 == null) {
                                    U5.j_2.j("mappingViewModel");
                                    throw null;
                                }
                                U5.j_2.b(presetMappingConfigResponse3);
                                appActionViewModel2.clearAppData(editMappingAppsActivity, presetMappingConfigResponse3.getUuid(), presetMappingConfigsResponse.getPackageName());
                            }
                        }
                    }
                }
                // In this mode the value returned by G5.h_2.a is not used, so no error toast
                // appears.
                G5.h_2.a(obj2);
                return unit;
            default:
                G5.h_2 apiResult2 = (G5.h_2) oneShotHolder.takeOnce();
                if (apiResult2 == null) return unit;

                Object obj3 = apiResult2.a;
                if (!(obj3 instanceof G5.g_2)) {
                    PresetMappingConfigResponseWithPackageName presetMappingConfigResponseWithPackageName = (PresetMappingConfigResponseWithPackageName) obj3;
                    ExecutorService executorService = BackgroundExecutor.executor;
                    // The selection message is shown before the config data is checked, so it
                    // appears even when the preset carries no config.
                    UiMessenger.showMessage(editMappingAppsActivity, com.daldevan.master.R.string.mapping_selected);
                    MappingConfigData configData = presetMappingConfigResponseWithPackageName.getResponse().getConfigData();
                    // Without config data, nothing is saved and no refresh happens.
                    if (configData != null) {
                        CoreRuntime.getInstance().getClass();
                        CoreRuntime.saveMappingConfig(presetMappingConfigResponseWithPackageName.getPackageName(), configData);
                        Object companion = PositionState.Companion;
                        // The refresh is called only after the config has been saved under the
                        // preset's package name.
                        MappingSync.getInstance().refresh();
                    }
                }
                Throwable error = G5.h_2.a(obj3);
                if (error != null) {
                    // The text is the error's own message.
                    Toast.makeText(editMappingAppsActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return unit;
        }
    }
}
