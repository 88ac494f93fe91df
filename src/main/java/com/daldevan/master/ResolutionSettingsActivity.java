/*
 * Lets the user pick, add, delete and reset screen resolutions, and saves which one is selected.
 * onCreate loads the stored list and selected index and then builds the rows through
 * populateResolutions. It wires the buttons and shows a warning dialog until that dialog is
 * acknowledged. Each list entry becomes a row, with its radio button and optional delete button,
 * followed by a separate details line. radioButtons stays parallel to resolutions, and
 * selectResolution keeps exactly one button checked and saves changes to the index.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.analytics.AnalyticsEvents;
import app.core.Analytics;
import app.account.HolderViewModel;
import app.account.ResolutionSettings;

import com.daldevan.master.models.data.Resolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class ResolutionSettingsActivity extends BaseActivity {
    public Button addResolutionButton;
    public Button applyButton;
    public Button resetButton;
    public RadioGroup resolutionRadioGroup;
    /**
     * Created fresh in onCreate, not shared with other screens.
     */
    public HolderViewModel settingsStore;
    /**
     * True only while selectResolution checks or unchecks buttons, so the checked-change listeners
     * can tell those changes apart from user taps.
     */
    public boolean suppressListener;
    public List<Resolution> resolutions = Collections.emptyList();
    /**
     * Default of 1 is also the fallback in onCreate when the saved index is past the end of the
     * list.
     */
    public int selectedIndex = 1;
    /**
     * Position i holds the button for resolutions entry i; it is cleared and refilled together
     * with the group's views.
     */
    public final ArrayList<RadioButton> radioButtons = new ArrayList<>();

    /**
     * Out-of-range indexes, including any index when the list is empty, are ignored without
     * changing the selection.
     */
    public final void selectResolution(int index) {
        if (index < 0 || index >= this.radioButtons.size()) {
            return;
        }
        // Keep the checked-change listeners from reacting to these updates
        this.suppressListener = true;
        int position = 0;
        for (Object obj : this.radioButtons) {
            int next = position + 1;
            RadioButton radioButton = (RadioButton) obj;
            boolean checked = position == index;
            // Only buttons whose state actually differs are touched, which avoids firing extra
            // change events.
            if (radioButton.isChecked() != checked) {
                radioButton.setChecked(checked);
            }
            position = next;
        }
        this.suppressListener = false;
        // Saving only on a real change means that re-selecting the current row, or the re-select
        // at the end of populateResolutions, writes nothing.
        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            ResolutionSettings.setCurrentIndex(this, index);
        }
    }

    /**
     * Rebuilds the whole list from resolutions, so it must run after any add, delete or reset. The
     * group gets two children per entry, the row and then its details line.
     */
    public final void populateResolutions() {
        ViewGroup viewGroup = this.resolutionRadioGroup;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolutionRadioGroup");
            throw null;
        }
        viewGroup.removeAllViews();
        this.radioButtons.clear();
        int index = 0;
        for (Object obj : this.resolutions) {
            int next = index + 1;
            Resolution resolution = (Resolution) obj;
            // Built-in status depends on both the entry and its position, and decides below
            // whether a delete button is added.
            boolean builtIn = ResolutionSettings.matchesDefaultResolution(resolution, index, this);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(0);
            // -1 and -2 are the match-parent and wrap-content sizes, so the row spans the width
            // and wraps its height.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(View.generateViewId());
            radioButton.setText(resolution.getName());
            radioButton.setPadding(32, 32, 32, 32);
            radioButton.setChecked(index == this.selectedIndex);
            // Zero width with weight 1 makes the button take the space left over, which keeps any
            // delete button at the row's right edge.
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            this.radioButtons.add(radioButton);
            // Each listener gets this entry's index, so indexes are fixed at build time and a
            // rebuild is needed after the list changes.
            radioButton.setOnCheckedChangeListener(new ResolutionCheckedChangeListener(this, index));
            linearLayout.setOnClickListener(new ResolutionRadioClickListener(radioButton, this, index, 0));
            linearLayout.addView(radioButton);
            // Only non-built-in entries get a delete button
            if (!builtIn) {
                ImageButton imageButton = new ImageButton(this);
                imageButton.setImageResource(android.R.drawable.ic_menu_delete);
                imageButton.setBackground(null);
                imageButton.setPadding(16, 16, 16, 16);
                imageButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                imageButton.setOnClickListener(new MultiActionClickListener2(this, index, resolution, 0));
                imageButton.setColorFilter(getColor(R.color.delete_button));
                linearLayout.addView(imageButton);
            }
            TextView textView = new TextView(this);
            // Example: an entry 1080 wide and 2400 high at 420 dpi shows "1080x2400 DPI 420".
            textView.setText(resolution.getWidth() + "x" + resolution.getHeight() + " DPI " + resolution.getDpi());
            textView.setTextSize(12.0f);
            // The large left padding lines the details text up under the radio button label, not
            // under the button itself.
            textView.setPadding(144, 0, 32, 16);
            textView.setTextColor(getColor(R.color.text_secondary));
            textView.setOnClickListener(new ResolutionRadioClickListener(radioButton, this, index, 1));
            ViewGroup viewGroup2 = this.resolutionRadioGroup;
            if (viewGroup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resolutionRadioGroup");
                throw null;
            }
            viewGroup2.addView(linearLayout);
            ViewGroup viewGroup3 = this.resolutionRadioGroup;
            if (viewGroup3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resolutionRadioGroup");
                throw null;
            }
            viewGroup3.addView(textView);
            index = next;
        }
        ArrayList<RadioButton> arrayList = this.radioButtons;
        // With no entries there is nothing to check, so the index is reset to 0 without being
        // saved.
        if (arrayList.isEmpty()) {
            this.selectedIndex = 0;
        } else {
            // Re-applies the selection through selectResolution, so the stored index is written
            // only if it changes here.
            selectResolution(Math.max(0, Math.min(this.selectedIndex, arrayList.size() - 1)));
        }
    }

    public final void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        builder.setMessage(getString(R.string.resolution_warning_message) + "\n\n" + getString(R.string.resolution_warning_action));
        // Back presses and outside taps cannot dismiss it; only the positive button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new ResolutionDialogClickListener(this, 2));
        AlertDialog dialog = builder.create();
        dialog.show();
        // The confirm button stays disabled until the countdown enables it
        Button positiveButton = dialog.getButton(-1);
        positiveButton.setEnabled(false);
        new ButtonCountdownTimer2(positiveButton, this, dialog, 0).start();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_resolutions);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the home button as an "up" arrow
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        this.settingsStore = new HolderViewModel();
        View viewFindViewById = findViewById(R.id.resolutionRadioGroup);
        this.resolutionRadioGroup = (RadioGroup) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.addResolutionButton);
        this.addResolutionButton = (Button) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.resetButton);
        this.resetButton = (Button) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.applyButton);
        this.applyButton = (Button) viewFindViewById4;
        // The list must be loaded before the index is checked against its size and before
        // populateResolutions runs.
        this.resolutions = ResolutionSettings.loadResolutions(this);
        int savedIndex = ResolutionSettings.getCurrentIndex(this);
        this.selectedIndex = savedIndex;
        // Example: with 3 stored entries and a saved index of 5, the selection falls back to 1.
        if (savedIndex >= this.resolutions.size()) {
            this.selectedIndex = 1;
        }
        populateResolutions();
        Button button = this.addResolutionButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addResolutionButton");
            throw null;
        }
        button.setOnClickListener(new ResolutionSettingsClickListener(this, 0));
        Button button2 = this.resetButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resetButton");
            throw null;
        }
        button2.setOnClickListener(new ResolutionSettingsClickListener(this, 2));
        Button button3 = this.applyButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applyButton");
            throw null;
        }
        button3.setOnClickListener(new ResolutionSettingsClickListener(this, 3));
        // The back callback (BackPressedHandler kind 2) exists nowhere; back keeps its default, closing the screen.
        ((ImageButton) findViewById(R.id.btn_guide)).setOnClickListener(new ResolutionSettingsClickListener(this, 4));
        // The warning keeps appearing on each visit until the store records that it was
        // acknowledged.
        if (!ResolutionSettings.isInfoDialogShown(this)) {
            showWarningDialog();
        }
        ExecutorService executor = Analytics.executor;
        AnalyticsEvents.log(this, "resolution", "showed", 1);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home item is handled here; all other items go to the base class.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
