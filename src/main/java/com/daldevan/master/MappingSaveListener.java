/*
 * Handles clicks on two kinds of dialog buttons. Each kind is selected by its constructor and
 * stored in action. Mode 0 builds a MappingConfigRequest from the current mapping config. It
 * derives a display name, a minimum client version and a device-type label. It then launches
 * either a create or an update through the activity's ResolutionViewModel and closes the
 * AlertDialog. The other mode disables the pressed button, shows a progress label and hands the
 * trimmed input, title and target File to DialogTaskRunner on a background scope. The generic
 * fields are cast back to their mode-specific types inside onClick, so the constructor used fixes
 * how each one is read.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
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

import kotlin.collections.CollectionsKt;
import app.core.DialogTaskRunner;
import coroutines.Builders;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Dispatchers;
import app.overlay2.OverlayHelper;
import runtime.BooleanHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.text.StringsKt;
import app.account.MappingConfigSuspend;
import app.account.MappingConfigSync;
import app.account.ResolutionViewModel;
import app.util3.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MappingSaveListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 for the mapping-config save and anything else for the file
     * task.
     */
    public final int action;
    public final EditText input;
    /**
     * data, dialog, extra and target change type by mode. Mode 0 reads them as MappingConfigData,
     * BooleanHolder, RadioGroup and AlertDialog. The other mode reads them as Button, Dialog,
     * title String and File.
     */
    public final Object data;
    public final Context context;
    public final Object dialog;
    public final String fileName;
    public final Object extra;
    public final Object target;

    public MappingSaveListener(EditText input, MappingConfigData data, AppDetailSettingsActivity context, BooleanHolder dialog, RadioGroup extra, AlertDialog target, String fileName) {
        action = 0;
        this.input = input;
        this.data = data;
        this.context = context;
        this.dialog = dialog;
        this.extra = extra;
        this.target = target;
        this.fileName = fileName;
    }

    public MappingSaveListener(EditText input, Button data, Context context, Dialog dialog, String fileName, String extra, File target) {
        action = 1;
        this.input = input;
        this.data = data;
        this.context = context;
        this.dialog = dialog;
        this.fileName = fileName;
        this.extra = extra;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object tag;
        String deviceTypeValue;
        DeviceType deviceType;
        switch (this.action) {
            case 0:
                MappingConfigData config = (MappingConfigData) this.data;
                AppDetailSettingsActivity activity = (AppDetailSettingsActivity) this.context;
                BooleanHolder isNewConfig = (BooleanHolder) this.dialog;
                RadioGroup configGroup = (RadioGroup) this.extra;
                String fileName = this.fileName;
                Intrinsics.checkParameterNotNull(fileName, "$fileName");
                // Trimmed here, so an empty or blank name falls back to the profile name.
                String trim = StringsKt.trim(this.input.getText().toString()).toString();
                if (trim.length() == 0) {
                    trim = OverlayHelper.getUserProfileName(activity, fileName);
                }
                AppValue appValue = activity.app;
                if (appValue != null) {
                    String appName = appValue.appName;
                    Intrinsics.checkValueNotNull(appName, "appName");
                    String packageName = appValue.packageName;
                    Intrinsics.checkValueNotNull(packageName, "packageName");
                    List<SceneData> list = config.scenes;
                    Intrinsics.checkValueNotNull(list, "scenes");
                    // The floor starts at "0.1.164" and rises to the highest minVersion found on
                    // any scene or mapping, compared part by part as numbers.
                    String str = "0.1.164";
                    // Example: a scene with minVersion "0.2.0" raises the floor from "0.1.164" to
                    // "0.2.0". A later mapping with "0.3.1" raises it again. Lower or equal values
                    // leave it unchanged.
                    for (SceneData sceneData : list) {
                        if (AppUtils.INSTANCE.compareVersions(sceneData.getMinVersion(), str) > 0) {
                            str = sceneData.getMinVersion();
                            Intrinsics.checkValueNotNull(str, "getMinVersion(...)");
                        }
                        List<MappingData> list2 = sceneData.mappings;
                        Intrinsics.checkValueNotNull(list2, "mappings");
                        for (MappingData mappingData2 : list2) {
                            // A mapping with a restricted binding forces the floor to at least
                            // "0.4.100". This check runs before the mapping's own minVersion
                            // check, so a higher mapping value still wins.
                            if (BindingPolicy.hasRestrictedBinding(mappingData2) && AppUtils.INSTANCE.compareVersions("0.4.100", str) > 0) {
                                str = "0.4.100";
                            }
                            if (AppUtils.INSTANCE.compareVersions(mappingData2.getMinVersion(), str) > 0) {
                                str = mappingData2.getMinVersion();
                                Intrinsics.checkValueNotNull(str, "getMinVersion(...)");
                            }
                        }
                    }
                    // Collects the distinct input device kinds the mappings use. The contains
                    // checks keep each kind at most once, so the list holds zero, one or two
                    // entries.
                    ArrayList arrayList = new ArrayList();
                    List<SceneData> list4 = config.scenes;
                    Intrinsics.checkValueNotNull(list4, "scenes");
                    for (SceneData sceneData2 : list4) {
                        List<MappingData> list3 = sceneData2.mappings;
                        Intrinsics.checkValueNotNull(list3, "mappings");
                        for (MappingData mappingData3 : list3) {
                            if (mappingData3.isGamepadKey() || mappingData3.willReadGamepadButtonEvent() || mappingData3.willReadGamepadActionMoveEvent()) {
                                DeviceType deviceType2 = DeviceType.Gamepad;
                                if (!arrayList.contains(deviceType2)) {
                                    arrayList.add(deviceType2);
                                }
                            }
                            if (mappingData3.isMouseKey() || mappingData3.willReadMouseButtonEvent() || mappingData3.willReadMouseActionMoveEvent()) {
                                DeviceType deviceType3 = DeviceType.KeyboardMouse;
                                if (!arrayList.contains(deviceType3)) {
                                    arrayList.add(deviceType3);
                                }
                            }
                        }
                    }
                    // Example: one gamepad mapping plus one mouse mapping gives two entries, so
                    // the type is Mixed. A config with no gamepad or mouse mappings defaults to
                    // KeyboardMouse. A single entry is used as is.
                    int size = arrayList.size();
                    if (size == 0) {
                        deviceType = DeviceType.KeyboardMouse;
                    } else {
                        deviceType = size != 1 ? DeviceType.Mixed : (DeviceType) CollectionsKt.first(arrayList);
                    }
                    Intrinsics.checkParameterNotNull(deviceType, "type");
                    // Turns the enum into the label sent with the request. Any constant other than
                    // the three listed becomes "other".
                    switch (deviceType) {
                        case Mixed:
                            deviceTypeValue = "mixed";
                            break;
                        case Gamepad:
                            deviceTypeValue = "gamepad";
                            break;
                        case KeyboardMouse:
                            deviceTypeValue = "keyboard_mouse";
                            break;
                        default:
                            deviceTypeValue = "other";
                            break;
                    }
                    // The third argument is always an empty string. The sharable flag is copied
                    // from the config.
                    MappingConfigRequest mappingConfigRequest = new MappingConfigRequest(config, trim, "", appName, packageName, str, deviceTypeValue, config.sharable);
                    // A true BooleanHolder means a new config, so a create is launched without
                    // reading the radio group. Otherwise the checked radio button chooses which
                    // existing config to update.
                    if (isNewConfig.value) {
                        ResolutionViewModel resolutionViewModel = activity.mappingViewModel;
                        if (resolutionViewModel == null) {
                            Intrinsics.throwUninitialized("mappingViewModel");
                            throw null;
                        }
                        Builders.launch(androidx.lifecycle.S.f(resolutionViewModel), null, new MappingConfigSync(resolutionViewModel, activity, mappingConfigRequest, null), 3);
                    } else {
                        Object obj = null;
                        // The checked button's tag must be a MappingConfigResponse to provide the
                        // id. If no view is found or the tag has another type, no update is
                        // launched, but the dialog is still dismissed.
                        View findViewById = (RadioButton) configGroup.findViewById(configGroup.getCheckedRadioButtonId());
                        if (findViewById != null) {
                            tag = findViewById.getTag();
                        } else {
                            tag = null;
                        }
                        if (tag instanceof MappingConfigResponse) {
                            obj = tag;
                        }
                        MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) obj;
                        if (mappingConfigResponse != null) {
                            ResolutionViewModel resolutionViewModel2 = activity.mappingViewModel;
                            if (resolutionViewModel2 == null) {
                                Intrinsics.throwUninitialized("mappingViewModel");
                                throw null;
                            }
                            int id = mappingConfigResponse.getId();
                            Builders.launch(androidx.lifecycle.S.f(resolutionViewModel2), null, new MappingConfigSuspend(resolutionViewModel2, activity, id, mappingConfigRequest, null), 3);
                        }
                    }
                    ((AlertDialog) this.target).dismiss();
                    return;
                }
                // Reached only when activity.app is null. It throws, so no request is built and
                // the dialog stays open.
                Intrinsics.throwUninitialized("app");
                throw null;
            // Every action other than 0 lands here. The casts assume the second constructor was
            // used.
            default:
                Context context = this.context;
                Dialog dialog = (Dialog) this.dialog;
                String fileName2 = this.fileName;
                String title = (String) this.extra;
                Intrinsics.checkParameterNotNull(title, "$title");
                String trim2 = StringsKt.trim(this.input.getText().toString()).toString();
                Button button = (Button) this.data;
                // The button is disabled and relabelled before the launch, so further clicks on it
                // do nothing while the task holds it.
                button.setEnabled(false);
                button.setText(context.getString(2131887259));
                CoroutineDispatcher scheduler = Dispatchers.defaultDispatcher;
                // The task gets the button, dialog and target File, so it can act on them once it
                // finishes.
                Builders.launch(Builders.scopeOf(Dispatchers.instance), null, new DialogTaskRunner(context, dialog, button, fileName2, title, trim2, (File) this.target, null), 3);
                return;
        }
    }
}
