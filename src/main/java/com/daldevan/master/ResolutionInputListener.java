package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.ResolutionSettings;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.models.data.Resolution;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import app.overlay2.FloatManager;
import app.overlay2.FloatViewBinder;
import app.overlay2.OverlayHelper;
import app.service.SyncManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Click handler with two unrelated modes sharing fields. Kind 0 validates and adds a custom
 * resolution, and kind 1 opens the full-screen location picker. In kind 1, dpiField holds the
 * anchor view while errorView and dialog hold PositionData, so the field names fit only kind 0.
 */
public final class ResolutionInputListener implements View.OnClickListener {
    public final int kind;
    public final EditText nameInput;
    public final EditText sizeInput;
    public final View dpiField;
    public final Object errorView;
    public final Object host;
    public final Object dialog;

    public ResolutionInputListener(
            AlertDialog alertDialog,
            EditText editText,
            EditText editText2,
            EditText editText3,
            TextView textView,
            ResolutionSettingsActivity resolutionSettingsActivity) {
        this.kind = 0;
        this.nameInput = editText;
        this.sizeInput = editText2;
        this.dpiField = editText3;
        this.errorView = textView;
        this.host = resolutionSettingsActivity;
        this.dialog = alertDialog;
    }

    public ResolutionInputListener(
            View view,
            EditText editText,
            EditText editText2,
            PositionData positionData,
            kotlin.jvm.functions.Function1 function1,
            PositionData positionData2) {
        this.kind = 1;
        this.dpiField = view;
        this.nameInput = editText;
        this.sizeInput = editText2;
        this.errorView = positionData;
        this.host = function1;
        this.dialog = positionData2;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ResolutionSettingsActivity activity = (ResolutionSettingsActivity) this.host;
                Integer width = kotlin.text.StringsKt.toIntOrNull(this.nameInput.getText().toString());
                Integer height = kotlin.text.StringsKt.toIntOrNull(this.sizeInput.getText().toString());
                Integer dpi = kotlin.text.StringsKt.toIntOrNull(((EditText) this.dpiField).getText().toString());
                TextView errorText = (TextView) this.errorView;
                // A missing value or a zero dpi shows the same error as every later rejection.
                if (width != null && height != null && dpi != null && dpi.intValue() != 0) {
                    int widthValue = width.intValue();
                    int heightValue = height.intValue();
                    int dpiValue = dpi.intValue();
                    // Each side must lie in 1..4096 px.
                    if (widthValue > 0 && heightValue > 0 && dpiValue > 0
                            && widthValue <= 4096 && heightValue <= 4096) {
                        int longer = Math.max(widthValue, heightValue);
                        int shorter = Math.min(widthValue, heightValue);
                        // Integer division lets ratios below 3:1 pass. 2999x1000 gives 2 and is
                        // accepted, while 3000x1000 gives 3 and is rejected.
                        if (longer / shorter <= 2) {
                            // smallest width in dp has to reach 360
                            int sw = Math.min(widthValue, heightValue);
                            // Example: 1080 px at 480 dpi is 1080 / 3 = 360 dp and passes, while
                            // 1080 px at 560 dpi is about 308.6 dp and fails. Rounding lets 359.5
                            // count as 360.
                            float swdp = sw / (dpiValue / 160.0f);
                            if (Float.isNaN(swdp)) {
                                throw new IllegalArgumentException("Cannot round NaN value.");
                            }
                            float roundedSw = (float) Math.round(swdp);
                            if (roundedSw >= 360.0f) {
                                Resolution newRes = new Resolution(
                                        activity.getString(2131886341)
                                                + " (" + width + "x" + height + ")",
                                        width, height, dpi);
                                // The new entry is appended last, saved, then selected by its
                                // index, so the selection and the stored list agree before the
                                // dialog closes.
                                ArrayList updated = new ArrayList((Collection) activity.resolutions);
                                updated.add(newRes);
                                activity.resolutions = updated;
                                ResolutionSettings.saveResolutions(activity, updated);
                                int selected = activity.resolutions.size() - 1;
                                activity.selectedIndex = selected;
                                ResolutionSettings.setCurrentIndex(activity, selected);
                                activity.populateResolutions();
                                ((AlertDialog) this.dialog).dismiss();
                                return;
                            }
                        }
                    }
                    errorText.setText(activity.getString(2131886531));
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                errorText.setText(activity.getString(2131886531));
                errorText.setVisibility(View.VISIBLE);
                return;

            default:
                View view = this.dpiField;
                EditText pressType = this.nameInput;
                EditText keyInput = this.sizeInput;
                PositionData position = (PositionData) this.errorView;
                Object listener = this.host;
                PositionData keyMapping = (PositionData) this.dialog;
                Object companion = FloatManager.Companion;
                // All three float groups are hidden before the picker is shown, and this handler
                // does not show them again.
                FloatManager manager = SyncManager.getFloatManager();
                OverlayHelper.hideFloats(manager.toolFloats);
                OverlayHelper.hideFloats(manager.mainFloats);
                OverlayHelper.hideFloats(manager.extraFloats);
                EasyFloat.Companion easyFloat = EasyFloat.Companion;
                Context context = view.getContext();
                FloatViewBinder binder = new FloatViewBinder(view, pressType, keyInput, position, (kotlin.jvm.functions.Function1) listener, keyMapping);
                // Full-screen picker at 0,0 that cannot be dragged and accepts text input. The tag
                // "K2LocationPicker" identifies it among floats.
                easyFloat.with(context).setLayout(2131492963, binder)
                        .setDragEnable(false)
                        .setLocation(0, 0)
                        .setMatchParent(true, true)
                        .setAnimator(null)
                        .hasEditText(true)
                        .setImmersionStatusBar(true)
                        .setShowPattern(ShowPattern.BACKGROUND)
                        .setTag("K2LocationPicker")
                        .show();
                return;
        }
    }
}
