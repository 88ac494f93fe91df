/*
 * Handles two one-shot results for the mapping apps editor, with kind choosing which. Kind 0 takes
 * a list of preset configs and, when exactly one suits the user's VIP state, asks the view model
 * to apply it. Any other kind takes a single applied preset, saves its mapping data under its
 * package name and refreshes the overlay. When consume() returns null, nothing runs. Failures are
 * ignored by kind 0 and shown as a toast by the other kind; both return Unit.
 */
package com.daldevan.master;

import android.widget.Toast;

import kotlin.Result.Failure;
import common.ResultUtils;
import kotlin.Unit;
import app.core.DialogUtils;
import app.core.ExecutorHolder;
import kotlin.jvm.functions.Function1;
import app.overlay.FloatWindowManager;
import overlay.OverlayController;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import app.entitlement.MappingViewModel;
import viewmodel.SingleEvent;
import app.entitlement.VipStatusStore;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.master.models.data.PresetMappingConfigResponse;
import com.daldevan.master.models.data.PresetMappingConfigResponseWithPackageName;
import com.daldevan.master.models.data.PresetMappingConfigsResponse;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class PresetConfigResultAction extends Lambda implements Function1 {
    public final int kind;
    public final EditMappingAppsActivity activity;

    public PresetConfigResultAction(EditMappingAppsActivity editMappingAppsActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = editMappingAppsActivity;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // consume() may return null, and in that case the whole branch is skipped.
                ResultUtils result = (ResultUtils) ((SingleEvent) obj).consume();
                if (result != null) {
                    EditMappingAppsActivity activity2 = activity;
                    int i = EditMappingAppsActivity.DEFAULT_MODE;
                    Object obj2 = result.value;
                    // Failure values are skipped; only a successful result is cast to the configs
                    // response.
                    if (!(obj2 instanceof Failure)) {
                        PresetMappingConfigsResponse presetMappingConfigsResponse = (PresetMappingConfigsResponse) obj2;
                        // An empty config list applies nothing.
                        if (!((Collection) presetMappingConfigsResponse.getConfigs()).isEmpty()) {
                            VipStatusStore vipStatusStore = VipStatusStore.instance;
                            // Apply the preset automatically only when exactly one matches the VIP state
                            if (VipStatusStore.isVip(activity2)) {
                                Iterator<PresetMappingConfigResponse> it = presetMappingConfigsResponse.getConfigs().iterator();
                                PresetMappingConfigResponse presetMappingConfigResponse = null;
                                int i2 = 0;
                                // The loop counts every VIP preset and keeps the last one seen.
                                // The count, not the kept item, decides whether anything is
                                // applied.
                                while (it.hasNext()) {
                                    PresetMappingConfigResponse next = it.next();
                                    if (next.isVip()) {
                                        i2++;
                                        presetMappingConfigResponse = next;
                                    }
                                }
                                // E.g. configs [free, vip] for a VIP user give a count of 1 and
                                // apply the VIP preset, while [vip, vip] give 2 and apply nothing.
                                if (i2 == 1) {
                                    MappingViewModel mappingViewModel = activity2.mappingViewModel;
                                    if (mappingViewModel == null) {
                                        Intrinsics.throwUninitialized("mappingViewModel");
                                        throw null;
                                    }
                                    Intrinsics.checkNotNull(presetMappingConfigResponse);
                                    // The package name comes from the list response, not from the
                                    // chosen preset.
                                    mappingViewModel.applyPresetConfig(activity2, presetMappingConfigResponse.getUuid(), presetMappingConfigsResponse.getPackageName());
                                }
                            } else {
                                // Non-VIP users get the same exactly-one rule, applied to presets
                                // whose isVip is false.
                                Iterator<PresetMappingConfigResponse> it2 = presetMappingConfigsResponse.getConfigs().iterator();
                                PresetMappingConfigResponse presetMappingConfigResponse2 = null;
                                int i3 = 0;
                                while (it2.hasNext()) {
                                    PresetMappingConfigResponse next2 = it2.next();
                                    if (!next2.isVip()) {
                                        i3++;
                                        presetMappingConfigResponse2 = next2;
                                    }
                                }
                                if (i3 == 1) {
                                    MappingViewModel mappingViewModel2 = activity2.mappingViewModel;
                                    if (mappingViewModel2 == null) {
                                        Intrinsics.throwUninitialized("mappingViewModel");
                                        throw null;
                                    }
                                    Intrinsics.checkNotNull(presetMappingConfigResponse2);
                                    mappingViewModel2.applyPresetConfig(activity2, presetMappingConfigResponse2.getUuid(), presetMappingConfigsResponse.getPackageName());
                                }
                            }
                        }
                    }
                    ResultUtils.exceptionOf(obj2);
                }
                break;
            default:
                ResultUtils result2 = (ResultUtils) ((SingleEvent) obj).consume();
                if (result2 != null) {
                    EditMappingAppsActivity editMappingAppsActivity = activity;
                    Object obj3 = result2.value;
                    if (!(obj3 instanceof Failure)) {
                        PresetMappingConfigResponseWithPackageName presetMappingConfigResponseWithPackageName = (PresetMappingConfigResponseWithPackageName) obj3;
                        ExecutorService executor = ExecutorHolder.executor;
                        // The message is shown before configData is checked, so it appears even
                        // when configData is null and nothing is saved.
                        DialogUtils.showMessage(editMappingAppsActivity, 2131886391);
                        MappingConfigData configData = presetMappingConfigResponseWithPackageName.getResponse().getConfigData();
                        if (configData != null) {
                            CoreSettings coreSettings = CoreSettings.getInstance();
                            String packageName = presetMappingConfigResponseWithPackageName.getPackageName();
                            coreSettings.getClass();
                            // The config is stored under the package name carried with the
                            // response.
                            CoreSettings.saveMappingConfig(packageName, configData);
                            Object companion = FloatWindowManager.COMPANION;
                            // The overlay refresh runs only after the save, and only when there
                            // was data to save.
                            OverlayController.getInstance().refresh();
                        }
                    }
                    // For a Failure, exceptionOf yields its throwable and the message is toasted;
                    // for a success it yields null and nothing more happens.
                    Throwable error = ResultUtils.exceptionOf(obj3);
                    if (error != null) {
                        Toast.makeText(editMappingAppsActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
