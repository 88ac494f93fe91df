/*
 * Handles the save button of the app detail screen's save-to-cloud dialog. It turns an edited
 * MappingConfigData into a MappingConfigRequest. That request carries a name, the app name and
 * package, the highest minimum version required, a device-type string and the sharable flag. It
 * then either creates a new config or updates the one tagged on the checked radio button, through
 * the view model (uploadResult). The generic Object fields keep the shape of a merged class that
 * also served a file-submit dialog (mode 1), whose coroutine exists nowhere in the tree.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldevan.base.mapping.BindingPolicy;
import com.daldevan.base.mapping.DeviceType;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.models.data.MappingConfigRequest;
import com.daldevan.master.models.data.MappingConfigResponse;

import store.PositionStore;
import app.account.AppActionViewModel;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MappingSaveClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the MappingConfigData constructor and to 1 by the File constructor; any mode
     * other than 0 takes the file-submit branch.
     */
    public final int mode;

    public final EditText editText;

    /**
     * Holds the MappingConfigData in mode 0 and the submit Button in mode 1; the cast in each
     * branch relies on this.
     */
    public final Object payload;

    public final Context context;

    /**
     * In mode 0 this is the object whose boolean a chooses between create and update; in mode 1 it
     * is the Dialog handed to the coroutine.
     */
    public final Object holder;

    public final String name;

    /**
     * Holds the RadioGroup of existing configs in mode 0 and the title String in mode 1.
     */
    public final Object option;

    /**
     * Holds the AlertDialog that is dismissed after saving in mode 0, and the File to submit in
     * mode 1.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        Object object4 = this.target;
        Object object1 = this.payload;
        EditText editText3 = this.editText;
        Object object5 = this.option;
        Object object6 = this.holder;
        switch (this.mode) {
            case 0: {
                MappingConfigData mappingConfigData = (MappingConfigData) object1;
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.context;
                Ref.BooleanRef isNew = (Ref.BooleanRef) object6;
                RadioGroup radioGroup = (RadioGroup) object5;
                String fileName2 = this.name;
                Intrinsics.checkNotNullParameter(fileName2, "$fileName");
                String typedName = StringsKt.trim(editText3.getText().toString()).toString();
                // The name is trimmed, so an empty or blank name field falls back to
                // PositionStore.label for this file name.
                String configName = typedName.length() == 0 ? PositionStore.label(activity, fileName2) : typedName;
                AppValue appValue = activity.app;
                if (appValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                String appName = appValue.appName;
                Intrinsics.checkNotNullExpressionValue(appName, "appName");
                AppValue appValue2 = activity.app;
                if (appValue2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                String packageName = appValue2.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                List<SceneData> list2 = mappingConfigData.scenes;
                Intrinsics.checkNotNullExpressionValue(list2, "scenes");
                // Highest minimum version needed by any scene or mapping
                String minVersion = "0.1.164";
                // Versions are compared component by component as numbers. For example, "0.10.0"
                // ranks above "0.9.0" because 10 > 9, so the highest version is chosen numerically.
                for (SceneData sceneData : list2) {
                    if (AppUtils.INSTANCE.compareVersions(sceneData.getMinVersion(), minVersion) > 0) {
                        minVersion = sceneData.getMinVersion();
                        Intrinsics.checkNotNullExpressionValue(minVersion, "getMinVersion(...)");
                    }
                    List<MappingData> list3 = sceneData.mappings;
                    Intrinsics.checkNotNullExpressionValue(list3, "mappings");
                    for (MappingData mappingData : list3) {
                        // A mapping with a restricted binding raises the minimum to "0.4.100" only
                        // when the current value ranks lower. For example, "0.1.164" becomes
                        // "0.4.100".
                        if (BindingPolicy.hasRestrictedBinding(mappingData) && AppUtils.INSTANCE.compareVersions("0.4.100", minVersion) > 0) {
                            minVersion = "0.4.100";
                        }
                        if (AppUtils.INSTANCE.compareVersions(mappingData.getMinVersion(), minVersion) > 0) {
                            minVersion = mappingData.getMinVersion();
                            Intrinsics.checkNotNullExpressionValue(minVersion, "getMinVersion(...)");
                        }
                    }
                }
                // Input device types used by the mappings
                ArrayList deviceTypes = new ArrayList();
                List<SceneData> list4 = mappingConfigData.scenes;
                Intrinsics.checkNotNullExpressionValue(list4, "scenes");
                for (SceneData sceneData2 : list4) {
                    List<MappingData> list5 = sceneData2.mappings;
                    Intrinsics.checkNotNullExpressionValue(list5, "mappings");
                    for (MappingData mappingData2 : list5) {
                        // One mapping can add both device types. The contains checks keep the list
                        // free of duplicates, so its size is 0, 1 or 2.
                        if (mappingData2.isGamepadKey() || mappingData2.willReadGamepadButtonEvent() || mappingData2.willReadGamepadActionMoveEvent()) {
                            if (!deviceTypes.contains(DeviceType.Gamepad)) {
                                deviceTypes.add(DeviceType.Gamepad);
                            }
                        }
                        if (mappingData2.isMouseKey() || mappingData2.willReadMouseButtonEvent() || mappingData2.willReadMouseActionMoveEvent()) {
                            if (!deviceTypes.contains(DeviceType.KeyboardMouse)) {
                                deviceTypes.add(DeviceType.KeyboardMouse);
                            }
                        }
                    }
                }
                // No detected type defaults to KeyboardMouse, a single type is used as it is, and
                // two types give Mixed. For example, gamepad-only mappings produce "gamepad".
                int size = deviceTypes.size();
                DeviceType deviceType;
                if (size == 0) {
                    deviceType = DeviceType.KeyboardMouse;
                } else if (size != 1) {
                    deviceType = DeviceType.Mixed;
                } else {
                    deviceType = (DeviceType) CollectionsKt.first(deviceTypes);
                }
                Intrinsics.checkNotNullParameter(deviceType, "type");
                String deviceTypeName;
                switch (deviceType) {
                    case Mixed:
                        deviceTypeName = "mixed";
                        break;
                    case Gamepad:
                        deviceTypeName = "gamepad";
                        break;
                    case KeyboardMouse:
                        deviceTypeName = "keyboard_mouse";
                        break;
                    default:
                        deviceTypeName = "other";
                        break;
                }
                boolean sharable = mappingConfigData.sharable;
                MappingConfigRequest mappingConfigRequest = new MappingConfigRequest(mappingConfigData, configName, "", appName, packageName, minVersion, deviceTypeName, sharable);
                // When isNew is set a new config is created. Otherwise an existing config is updated,
                // with its id taken from the checked radio button.
                if (isNew.element) {
                    AppActionViewModel appActionViewModel = activity.mappingViewModel;
                    if (appActionViewModel != null) {
                        appActionViewModel.uploadMappingFile(activity, mappingConfigRequest);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                        throw null;
                    }
                } else {
                    // If no button is checked, or its tag is not a MappingConfigResponse, no
                    // request is sent, but the dialog is still dismissed afterwards.
                    View findViewById = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    Object tag;
                    if (findViewById != null) {
                        tag = findViewById.getTag();
                    } else {
                        tag = null;
                    }
                    MappingConfigResponse mappingConfigResponse = tag instanceof MappingConfigResponse ? (MappingConfigResponse) tag : null;
                    if (mappingConfigResponse != null) {
                        AppActionViewModel appActionViewModel2 = activity.mappingViewModel;
                        if (appActionViewModel2 != null) {
                            appActionViewModel2.updateMappingFile(activity, mappingConfigResponse.getId(), mappingConfigRequest);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                            throw null;
                        }
                    }
                }
                ((AlertDialog) object4).dismiss();
                return;
            }
        }
    }

    /**
     * Mode 0 constructor; note that the name string comes last here but sits before the other
     * string in the mode 1 constructor.
     */
    public MappingSaveClickListener(EditText editText, MappingConfigData mappingConfigData, AppDetailSettingsActivity appDetailSettingsActivity, Ref.BooleanRef isNew, RadioGroup radioGroup, AlertDialog alertDialog, String str) {
        this.mode = 0;
        this.editText = editText;
        this.payload = mappingConfigData;
        this.context = appDetailSettingsActivity;
        this.holder = isNew;
        this.option = radioGroup;
        this.target = alertDialog;
        this.name = str;
    }
}
