/*
 * Holds the list of apps chosen for mapping and saves that choice. onCreate wires the screen: it
 * seeds checkedApps from VipStatusHolder.mappedApps, obtains StatusViewModel and MappingViewModel,
 * and subscribes observers to the loading state, mapping results and mapping errors. The static
 * methods are called back from listeners: openSydaRa records usage and opens a mapping for an
 * app that is not installed, and saveCheckedApps writes the list to memory, then to CoreSettings,
 * then starts a background coroutine. Both static methods need onCreate to have run first, since
 * they read fields it sets.
 */
package com.daldevan.master;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AppListAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import com.daldevan.base.model.AppValue;
import com.daldevan.base.utils.FileUtils;
import kotlinx.coroutines.Dispatchers;
import coroutines.CoroutineUtils;
import dispatch.Dispatcher;
import helpers.AppUsageStore;
import androidx.lifecycle.ViewModelProvider;
import strings.StringFormat;
import app.entitlement.MappingViewModel;
import app.entitlement.StatusViewModel;
import app.entitlement.VipStatusHolder;

import java.util.List;

public final class EditMappingAppsActivity extends SceneHolder {
    /**
     * Mode 0 selects the first behaviour of listeners and callbacks; their second variants are
     * built with the literal 1.
     */
    public static final int DEFAULT_MODE = 0;

    public StatusViewModel viewModel;
    public ProgressBar progressBar;
    public AppListAdapter adapter;
    public MappingViewModel mappingViewModel;
    /**
     * Starts as the holder's mapped apps, or an empty list when none are stored, and is what
     * saveCheckedApps writes out.
     */
    public List checkedApps;

    public static final void openSydaRa(final EditMappingAppsActivity activity, final AppValue app) {
        // Every call records a usage entry, keyed by the "app_detail_" prefix joined with the
        // package name and stamped with the current time, whether or not a mapping is opened
        // afterwards.
        AppUsageStore.instance.get(activity).record(System.currentTimeMillis(), StringFormat.format("app_detail_", app.packageName));

        CoreSettings.getInstance().getClass();
        FileUtils.getInstance().getClass();
        // Only apps that are not yet installed get their mapping opened
        if (!FileUtils.isPackageInstalled(app.packageName)) {
            // mappingViewModel is set in onCreate; reaching this point earlier throws rather than
            // returning.
            if (activity.mappingViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
                throw null;
            }
            String appName = app.appName;
            Intrinsics.checkNotNullExpressionValue(appName, "appName");
            String packageName = app.packageName;
            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
            activity.mappingViewModel.openMapping(activity, appName, packageName);
            return;
        }
    }

    public static final void saveCheckedApps(EditMappingAppsActivity activity) {
        VipStatusHolder holder = VipStatusHolder.instance;
        // checkedApps is checked again before the settings write; a null value at either point
        // throws the uninitialized-property error naming checkedAppsList.
        List list = activity.checkedApps;
        if (list != null) {
            holder.getClass();
            // The in-memory holder is updated first, then CoreSettings persists the list, and only
            // then is SaveAppsCoroutine launched on Dispatchers.dispatcher.
            holder.mappedApps.i(list);
            CoreSettings settings = CoreSettings.getInstance();
            List list2 = activity.checkedApps;
            if (list2 != null) {
                settings.saveMappedApps(list2);
                CoroutineUtils.launch(CoroutineUtils.scope(Dispatchers.dispatcher), null, new SaveAppsCoroutine(2, null), 3);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("checkedAppsList");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("checkedAppsList");
        throw null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mapping_apps);
        setTitle(R.string.text_edit_mapping);

        View progressView = findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
        ProgressBar progressBar = (ProgressBar) progressView;
        this.progressBar = progressBar;
        // The spinner is shown before any data is observed; nothing in this method hides it again.
        progressBar.setVisibility(View.VISIBLE);

        View saveView = findViewById(R.id.save);
        // One listener class serves both the save button, with mode 0, and the store link, with
        // mode 1.
        saveView.setOnClickListener(new EditMappingClickListener(this, DEFAULT_MODE));

        Dispatcher.addCallbacks(new ReadyCallback(this, DEFAULT_MODE), new ReadyCallback(this, 1));

        VipStatusHolder holder = VipStatusHolder.instance;
        List mappedApps = (List) holder.mappedApps.getValue();
        // With no mapped apps stored, an empty list is used, so checkedApps is never null once
        // onCreate has run.
        if (mappedApps == null) {
            mappedApps = EmptyList.INSTANCE;
        }
        checkedApps = mappedApps;

        viewModel = (StatusViewModel) new ViewModelProvider(this).get(StatusViewModel.class);
        mappingViewModel = (MappingViewModel) new ViewModelProvider(this).get(MappingViewModel.class);

        View listView = findViewById(R.id.apps_list);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById(...)");
        RecyclerView appsList = (RecyclerView) listView;
        appsList.setLayoutManager(new LinearLayoutManager(1));

        View linkView = findViewById(R.id.link_app_store);
        Intrinsics.checkNotNullExpressionValue(linkView, "findViewById(...)");
        TextView linkText = (TextView) linkView;
        CharSequence originalText = linkText.getText();
        // Wraps the existing text in <u> tags and parses it as HTML so the link shows underlined.
        linkText.setText(Html.fromHtml("<u>" + originalText + "</u>"));
        linkText.setOnClickListener(new EditMappingClickListener(this, 1));

        SharedPreferences prefs = getSharedPreferences("AppPreferences", 0);
        // The no-apps banner is visible by default when the preference has never been written.
        boolean showNotification = prefs.getBoolean("showNoAppsNotification", true);
        LinearLayout noAppsLayout = (LinearLayout) findViewById(R.id.no_device_paired);
        if (showNotification) {
            noAppsLayout.setVisibility(View.VISIBLE);
        } else {
            noAppsLayout.setVisibility(View.GONE);
        }

        StatusViewModel vm = viewModel;
        if (vm != null) {
            // The list is driven by AppListObserver reacting to the view model's loading state,
            // with appsList passed in to it.
            vm.data.loading.observe(this, new AppListObserver(this, appsList));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        if (mappingViewModel != null) {
            // Results and errors share MappingResultHandler and are told apart by mode 0 and mode
            // 1.
            mappingViewModel.openMappingResult.observe(this, new ObserverAdapter(new MappingResultHandler(this, DEFAULT_MODE), 2));

            if (mappingViewModel != null) {
                mappingViewModel.mappingError.observe(this, new ObserverAdapter(new MappingResultHandler(this, 1), 2));

                Application app = getApplication();
                // Only a K2App application gets the SDK-ready hook for this screen; any other
                // Application skips it and onCreate still ends normally.
                K2App k2App = app instanceof K2App ? (K2App) app : null;
                if (k2App != null) {
                    k2App.runWhenSdkReady(this, ScreenTags.EDIT_MAPPING_APPS);
                    return;
                } else {
                    return;
                }
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("mappingViewModel");
        throw null;
    }
}
