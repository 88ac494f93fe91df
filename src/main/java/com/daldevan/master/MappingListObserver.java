package com.daldevan.master;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevan.master.models.data.MappingConfigListResponse;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.util.List;

import app.overlay2.OverlayHelper;
import app.stats.RuntimeHelper;

/**
 * Receives paged mapping-config results and rebuilds the radio list and pagination for the open
 * dialog.
 */
public final class MappingListObserver implements androidx.lifecycle.F_2 {
    public final Button buttonA;
    public final AlertDialog dialog;
    public final Button buttonB;
    public final U5.m_2 hasSelection;
    public final RadioGroup.LayoutParams layoutParams;
    public final U5.m_2 loadingFlag;
    public final LinearLayout container;
    public final U5.o previousPage;
    public final U5.o totalCount;
    public final U5.m_2 hasNextPage;
    public final RadioGroup radioContainer;
    public final TextView statusText;
    public final AppDetailSettingsActivity settingsActivity;
    public final U5.o pageNumber;
    public final String fileName;
    public final EditText fileNameView;
    public final U5.o requestId;
    public final RadioButton defaultRadio;

    public MappingListObserver(AlertDialog dialog, U5.o requestId, U5.m_2 loadingFlag, U5.o previousPage, U5.o pageNumber, U5.o totalCount, U5.m_2 hasNextPage, RadioGroup radioContainer, RadioButton defaultRadio, U5.m_2 hasSelection, EditText fileNameView, AppDetailSettingsActivity settingsActivity, String fileName, RadioGroup.LayoutParams layoutParams, LinearLayout container, TextView statusText, Button buttonA, Button buttonB) {
        this.dialog = dialog;
        this.requestId = requestId;
        this.loadingFlag = loadingFlag;
        this.previousPage = previousPage;
        this.pageNumber = pageNumber;
        this.totalCount = totalCount;
        this.hasNextPage = hasNextPage;
        this.radioContainer = radioContainer;
        this.defaultRadio = defaultRadio;
        this.hasSelection = hasSelection;
        this.fileNameView = fileNameView;
        this.settingsActivity = settingsActivity;
        this.fileName = fileName;
        this.layoutParams = layoutParams;
        this.container = container;
        this.statusText = statusText;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
    }

    @Override
    public final void b(Object result) {
        G5.f_2 pair = (G5.f_2) result;
        int i = AppDetailSettingsActivity.INITIAL_PAGE;
        U5.o totalCount = this.totalCount;
        AppDetailSettingsActivity settingsActivity = this.settingsActivity;
        LinearLayout container = this.container;
        TextView statusText = this.statusText;
        U5.o previousPage = this.previousPage;
        Button buttonA = this.buttonA;
        U5.m_2 loadingFlag = this.loadingFlag;
        Button buttonB = this.buttonB;
        U5.m_2 hasNextPage = this.hasNextPage;
        String fileName = this.fileName;
        U5.j_2.e(fileName, "$fileName");
        U5.j_2.e(pair, "<name for destructuring parameter 0>");
        int intValue = ((Number) pair.a).intValue();
        Object outcome = ((G5.h_2) pair.b).a;
        AlertDialog alertDialog = this.dialog;
        // Results are dropped once the dialog is closed or when their id differs from the latest
        // requestId. This stops a slow older page from overwriting a newer one.
        if (alertDialog.isShowing() && intValue == this.requestId.a) {
            // Any outcome that is not a G5.g_2 is cast to the list response.
            if (!(outcome instanceof G5.g_2)) {
                MappingConfigListResponse mappingConfigListResponse = (MappingConfigListResponse) outcome;
                this.loadingFlag.a = false;
                // previousPage advances only on success, so pagination shows the page that
                // actually loaded.
                this.previousPage.a = this.pageNumber.a;
                this.totalCount.a = mappingConfigListResponse.getCount();
                this.hasNextPage.a = mappingConfigListResponse.getNext() != null;
                List<MappingConfigResponse> results = mappingConfigListResponse.getResults();
                // The first child stays; only the previous page's config buttons are removed.
                while (this.radioContainer.getChildCount() > 1) {
                    this.radioContainer.removeViewAt(1);
                }
                for (MappingConfigResponse mappingConfigResponse : results) {
                    RadioButton radioButton = new RadioButton(this.settingsActivity);
                    radioButton.setText(this.settingsActivity.getString(2131886851) + ": " + mappingConfigResponse.getName() + " (" + RuntimeHelper.encodeConfigId(mappingConfigResponse.getId()) + ')');
                    // Unique ids let findViewById in MappingRadioListener locate the button. The
                    // tag set below is what it reads back as the selected config.
                    radioButton.setId(View.generateViewId());
                    radioButton.setTag(mappingConfigResponse);
                    this.radioContainer.addView(radioButton, this.layoutParams);
                }
                // Each loaded page resets the selection to defaultRadio and the name field to the
                // profile name.
                this.defaultRadio.setChecked(true);
                this.hasSelection.a = true;
                this.fileNameView.setText(OverlayHelper.getUserProfileName(this.settingsActivity, fileName));
                AppDetailSettingsActivity.updatePagination(totalCount, settingsActivity, container, statusText, previousPage, buttonA, loadingFlag, buttonB, hasNextPage);
            }
            // When the outcome holds a throwable, loading is cleared and the message is shown in a
            // long toast. The old page's buttons remain.
            Throwable error = G5.h_2.a(outcome);
            if (error != null) {
                this.loadingFlag.a = false;
                Toast.makeText(this.settingsActivity, error.getMessage(), 1).show();
                AppDetailSettingsActivity.updatePagination(totalCount, settingsActivity, container, statusText, previousPage, buttonA, loadingFlag, buttonB, hasNextPage);
            }
        }
    }
}
