/*
 * Handles each list result for the mapping-config picker dialog: a success rebuilds the radio list
 * from the returned page, and a failure shows the error. Results arrive as a Pair of a request id
 * and an outcome. Only a result whose id matches the current requestId, while the dialog is
 * showing, is applied, so late replies to older page requests are dropped. Paging state lives in
 * Ref boxes shared with the activity, and AppDetailSettingsActivity.updatePageControls reads those
 * boxes after each result to refresh the page buttons and status text.
 */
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

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import store.PositionStore;
import app.stats.RuntimeHelper;

public final class MappingListObserver implements androidx.lifecycle.Observer {
    public final Button buttonA;
    public final AlertDialog dialog;
    public final Button buttonB;
    public final Ref.BooleanRef hasSelection;
    public final RadioGroup.LayoutParams layoutParams;
    public final Ref.BooleanRef loadingFlag;
    public final LinearLayout container;
    public final Ref.IntRef previousPage;
    public final Ref.IntRef totalCount;
    public final Ref.BooleanRef hasNextPage;
    public final RadioGroup radioContainer;
    public final TextView statusText;
    public final AppDetailSettingsActivity settingsActivity;
    public final Ref.IntRef pageNumber;
    public final String fileName;
    public final EditText fileNameView;
    public final Ref.IntRef requestId;
    public final RadioButton defaultRadio;

    /**
     * Stores references only. The Ref boxes are mutable holders, so writing their element here
     * changes the same values that the creator and its other callbacks see.
     */
    public MappingListObserver(AlertDialog dialog, Ref.IntRef requestId, Ref.BooleanRef loadingFlag, Ref.IntRef previousPage, Ref.IntRef pageNumber, Ref.IntRef totalCount, Ref.BooleanRef hasNextPage, RadioGroup radioContainer, RadioButton defaultRadio, Ref.BooleanRef hasSelection, EditText fileNameView, AppDetailSettingsActivity settingsActivity, String fileName, RadioGroup.LayoutParams layoutParams, LinearLayout container, TextView statusText, Button buttonA, Button buttonB) {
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
    public final void onChanged(Object result) {
        Pair pair = (Pair) result;
        Ref.IntRef totalCount = this.totalCount;
        AppDetailSettingsActivity settingsActivity = this.settingsActivity;
        LinearLayout container = this.container;
        TextView statusText = this.statusText;
        Ref.IntRef previousPage = this.previousPage;
        Button buttonA = this.buttonA;
        Ref.BooleanRef loadingFlag = this.loadingFlag;
        Button buttonB = this.buttonB;
        Ref.BooleanRef hasNextPage = this.hasNextPage;
        String fileName = this.fileName;
        // Intrinsics.checkNotNullParameter throws NullPointerException if fileName or the result
        // is null, before any UI is touched.
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
        int intValue = ((Number) pair.getFirst()).intValue();
        Object outcome = pair.getSecond();
        AlertDialog alertDialog = this.dialog;
        // Example: with requestId.element at 6, a reply whose first value is 5 fails this check
        // and changes nothing, even while the dialog is still open.
        if (alertDialog.isShowing() && intValue == this.requestId.element) {
            // A successful outcome (a kotlin.Result, read through ApiResults) holds the list response.
            if (ApiResults.isSuccess(outcome)) {
                MappingConfigListResponse mappingConfigListResponse = (MappingConfigListResponse) ApiResults.value(outcome);
                this.loadingFlag.element = false;
                // The requested page becomes the page now shown. The error branch leaves
                // previousPage alone, so a failed load keeps the old page number.
                this.previousPage.element = this.pageNumber.element;
                this.totalCount.element = mappingConfigListResponse.getCount();
                // A null next link marks the last page, which is how the page controls know there
                // is nothing further to load.
                this.hasNextPage.element = mappingConfigListResponse.getNext() != null;
                List<MappingConfigResponse> results = mappingConfigListResponse.getResults();
                // Keeps the child at index 0 and removes the rest, so a new page replaces the old
                // rows instead of adding to them; with 1 fixed child plus 10 old rows, the loop
                // runs 10 times.
                while (this.radioContainer.getChildCount() > 1) {
                    this.radioContainer.removeViewAt(1);
                }
                for (MappingConfigResponse mappingConfigResponse : results) {
                    RadioButton radioButton = new RadioButton(this.settingsActivity);
                    radioButton.setText(this.settingsActivity.getString(2131886851) + ": " + mappingConfigResponse.getName() + " (" + RuntimeHelper.encodeConfigId(mappingConfigResponse.getId()) + ')');
                    radioButton.setId(View.generateViewId());
                    // The tag is how MappingRadioListener tells a config row apart from an
                    // untagged one.
                    radioButton.setTag(mappingConfigResponse);
                    this.radioContainer.addView(radioButton, this.layoutParams);
                }
                // Checking defaultRadio resets the choice after the list is rebuilt, and the file
                // name field is reset to match it.
                this.defaultRadio.setChecked(true);
                this.hasSelection.element = true;
                this.fileNameView.setText(PositionStore.label(this.settingsActivity, fileName));
                AppDetailSettingsActivity.updatePageControls(totalCount, settingsActivity, container, statusText, previousPage, buttonA, loadingFlag, buttonB, hasNextPage);
            }
            // On failure the list is left untouched, so the rows from the last good page stay
            // visible; only the loading flag is cleared, a toast is shown and the controls are
            // refreshed.
            Throwable error = ApiResults.error(outcome);
            if (error != null) {
                this.loadingFlag.element = false;
                Toast.makeText(this.settingsActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                AppDetailSettingsActivity.updatePageControls(totalCount, settingsActivity, container, statusText, previousPage, buttonA, loadingFlag, buttonB, hasNextPage);
            }
        }
    }
}
