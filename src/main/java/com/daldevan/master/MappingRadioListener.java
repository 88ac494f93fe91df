/*
 * Reacts to a change of the checked radio button in the mapping picker. A button carrying a
 * MappingConfigResponse tag clears customFlag and copies that config's name into the name field.
 * An untagged button sets customFlag and restores the PositionStore label for fileName.
 */
package com.daldevan.master;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldevan.master.models.data.MappingConfigResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import store.PositionStore;

public final class MappingRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final String fileName;
    public final RadioGroup radioGroup;
    public final Ref.BooleanRef customFlag;
    public final EditText nameEdit;
    public final AppDetailSettingsActivity settingsActivity;

    public MappingRadioListener(RadioGroup radioGroup, Ref.BooleanRef customFlag, EditText nameEdit, AppDetailSettingsActivity settingsActivity, String fileName) {
        this.radioGroup = radioGroup;
        this.customFlag = customFlag;
        this.nameEdit = nameEdit;
        this.settingsActivity = settingsActivity;
        this.fileName = fileName;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        Intrinsics.checkNotNullParameter(this.fileName, "$fileName");
        RadioButton radioButton = (RadioButton) this.radioGroup.findViewById(i);
        // findViewById finds nothing when the group reports an id with no matching child, for
        // example -1 after the check is cleared; in that case nothing changes.
        if (radioButton == null) {
            return;
        }
        Object tag = radioButton.getTag();
        // A tag of any other type, or no tag at all, is treated the same as the untagged custom
        // choice.
        MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) (tag instanceof MappingConfigResponse ? (MappingConfigResponse) tag : null);
        if (mappingConfigResponse == null) {
            this.customFlag.element = true;
            TextView textView = this.nameEdit;
            AppDetailSettingsActivity appDetailSettingsActivity = this.settingsActivity;
            String name = this.fileName;
            textView.setText(PositionStore.label(appDetailSettingsActivity, name));
            return;
        }
        this.customFlag.element = false;
        this.nameEdit.setText(mappingConfigResponse.getName());
    }
}
