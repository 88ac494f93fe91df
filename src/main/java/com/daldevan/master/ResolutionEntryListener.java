/*
 * Handles two unrelated clicks, selected by which constructor built the listener. The first
 * constructor (kind 0) validates a custom resolution dialog and stores the new entry. The second
 * (kind 1) closes the app's overlays and opens a full-screen location picker. The six final fields
 * are shared between the two, so their names only fit kind 0. For kind 1 they carry the clicked
 * view, two edit fields, two PositionData values and a callback, all handed on to
 * LocationPickerCallback2. Any invalid custom resolution puts the res_error_invalid text in the
 * error view and leaves the dialog open.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.models.data.Resolution;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import java.util.ArrayList;
import java.util.Collection;

import floating.LocationPickerCallback2;
import floating.OverlayController;
import floating.OverlayViews;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.account.ResolutionPrefs;
import support.OverlayAccess;

public final class ResolutionEntryListener implements View.OnClickListener {
    public final int kind;

    public ResolutionEntryListener(AlertDialog dialog, EditText editText, EditText editText2, EditText dpiField, TextView errorView, ResolutionSettingsActivity settingsActivity) {
        kind = 0;
        widthField = editText;
        heightField = editText2;
        this.dpiField = dpiField;
        payload = errorView;
        owner = settingsActivity;
        this.dialog = dialog;
    }
    /**
     * For this kind, dpiField holds the clicked view, payload the first PositionData, owner the
     * callback and dialog the second PositionData.
     */
    public ResolutionEntryListener(View view, EditText editText, EditText editText2, PositionData position, Function1 callback, PositionData position2) {
        kind = 1;
        dpiField = view;
        widthField = editText;
        heightField = editText2;
        payload = position;
        owner = (Lambda) callback;
        dialog = position2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = dialog;
        Object obj2 = owner;
        Object obj3 = payload;
        switch (this.kind) {
            case 0: {
                ResolutionSettingsActivity resolutionSettingsActivity = (ResolutionSettingsActivity) obj2;
                Integer width = a6.n_2.p(this.widthField.getText().toString());
                Integer height = a6.n_2.p(this.heightField.getText().toString());
                Integer dpi = a6.n_2.p(((EditText) dpiField).getText().toString());
                TextView tView = (TextView) obj3;
                // Unparseable input, or a dpi of 0, skips straight to the error at the end.
                if (width == null || height == null || dpi == null || dpi == 0) {}
                else {
                    int width2 = width;
                    int height2 = height;
                    int dpi2 = dpi;
                    // Width and height must be 1 to 4096 and dpi must be positive; otherwise the
                    // error below is shown.
                    if (width2 > 0 && height2 > 0 && dpi2 > 0 && width2 <= 4096 && height2 <= 4096) {
                        int min = Math.min(width2, height2);
                        // This is integer division, so only a ratio of 3:1 or more is rejected:
                        // 2400x1080 gives 2 and passes, while 3240x1080 gives 3 and fails.
                        if (Math.max(width2, height2) / Math.min(width2, height2) > 2) {
                            tView.setText(resolutionSettingsActivity.getString(R.string.res_error_invalid));
                            tView.setVisibility(View.VISIBLE);
                            return;
                        }
                        int dpi3 = dpi2;
                        // Smallest width in dp; it must reach 360
                        float smallestWidthDp;
                        if (dpi3 > 0) {
                            // Converts the shorter side to dp by dividing by dpi/160. 1080 px at
                            // 480 dpi is 360 dp and passes; at 500 dpi it is 345.6, which rounds
                            // to 346 and fails.
                            float ratio = min / (dpi3 / 160.0f);
                            if (Float.isNaN(ratio)) {
                                throw new IllegalArgumentException("Cannot round NaN value.");
                            }
                            smallestWidthDp = (float) Math.round(ratio);
                        } else {
                            smallestWidthDp = (float) 0;
                        }
                        if (smallestWidthDp >= 360.0f) {
                            Resolution resolution = new Resolution(resolutionSettingsActivity.getString(R.string.res_custom_title) + " (" + width + "x" + height + ")", width, height, dpi);
                            // The new entry is appended at the end, so it becomes selectedIndex
                            // size-1. Both the list and that index are saved before the list is
                            // redrawn and the dialog is dismissed.
                            ArrayList list = H5.i_2.Q(H5.i_2.L((Collection) resolutionSettingsActivity.resolutions, resolution));
                            resolutionSettingsActivity.resolutions = list;
                            ResolutionPrefs.saveResolutions(resolutionSettingsActivity, list);
                            resolutionSettingsActivity.selectedIndex = resolutionSettingsActivity.resolutions.size() - 1;
                            ResolutionPrefs.setCurrentResolutionIndex(resolutionSettingsActivity, resolutionSettingsActivity.selectedIndex);
                            resolutionSettingsActivity.refreshList();
                            AlertDialog alertDialog = (AlertDialog) obj;
                            alertDialog.dismiss();
                            return;
                        }
                    }
                    tView.setText(resolutionSettingsActivity.getString(R.string.res_error_invalid));
                    tView.setVisibility(View.VISIBLE);
                    return;
                }
                tView.setText(resolutionSettingsActivity.getString(R.string.res_error_invalid));
                tView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(dpiField, "$view");
                Object lock = OverlayController.LOCK;
                OverlayController controller = OverlayAccess.controller();
                OverlayViews.dismiss(controller.menuOverlay);
                OverlayViews.dismiss(controller.mainOverlay);
                OverlayViews.dismiss(controller.extraOverlay);
                EasyFloat.Companion companion = EasyFloat.Companion;
                Context context = dpiField.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // The picker fills the screen from (0, 0), cannot be dragged and allows text
                // input. It uses no animator and the BACKGROUND show pattern, and it is tagged
                // K2LocationPicker.
                companion.with(context).setLayout(R.layout.float_location_picker, new LocationPickerCallback2(dpiField, widthField, heightField, (PositionData) obj3, (Function1) obj2, (PositionData) obj)).setDragEnable(false).setLocation(0, 0).setMatchParent(true, true).setAnimator(null).hasEditText(true).setImmersionStatusBar(true).setShowPattern(ShowPattern.BACKGROUND).setTag("K2LocationPicker").show();
            }
        }
    }

    public final View dpiField;
    public final EditText widthField;
    public final EditText heightField;
    public final Object payload;
    public final Object owner;
    public final Object dialog;

}
