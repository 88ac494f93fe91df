/*
 * One checkbox listener class serving two roles, chosen by kind. With kind 0 it keeps an
 * EditMappingAppsActivity's checkedAppsList in step with an app's box. Unchecking removes the app
 * by package name. Checking adds it straight away only while the list is empty, and otherwise goes
 * through AdManager's dialogs. With any other kind it shows or hides a LinearLayout and passes the
 * checked state to a Function1. The activity is reached through the adapter's MultiTypeHolder
 * controller, whose target must be an EditMappingAppsActivity.
 */
package app.sydara;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.core.ExecutorHolder;
import app.loader.MultiTypeHolder;
import logging.Logger2;
import app.stats.StatsHelper;

import com.google.android.gms.internal.measurement.J1_2;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.DialogButtonListener;
import com.daldevan.master.EditMappingAppsActivity;
import com.daldevan.master.R;
import com.daldevan.master.SettingsDialogClickListener2;
import com.daldevan.master.models.data.AdSpot;
import com.daldevan.master.models.data.AdType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import ads.manager.AdManager;
import ads.manager.DialogAction;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the app-selection branch; any other value takes the default branch, which the
     * LinearLayout constructor relies on by setting 1.
     */
    public final int kind;
    public final Object owner;
    /**
     * An AppValue for kind 0 and a Function1 that takes the checked flag for kind 1; the casts in
     * onCheckedChanged depend on kind matching this.
     */
    public final Object data;

    public CheckChangeListener(SelectableAppAdapter owner, AppValue app) {
        this.kind = 0;
        this.owner = owner;
        this.data = app;
    }

    public CheckChangeListener(LinearLayout owner, final Function1 listener) {
        this.kind = 1;
        this.owner = owner;
        this.data = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        switch (this.kind) {
            case 0:
            SelectableAppAdapter adapter = (SelectableAppAdapter) this.owner;
            AppValue app = (AppValue) this.data;
            MultiTypeHolder controller = adapter.controller;
            if (z) {
                List list = ((EditMappingAppsActivity) controller.target).checkedAppsList;
                Iterable iterable = (Iterable) list;
                // Matching is by packageName only. An app already in the list is not added again:
                // the list is saved and the method returns.
                boolean found = false;
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(((AppValue) it.next()).packageName, app.packageName)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    EditMappingAppsActivity.saveCheckedApps((EditMappingAppsActivity) controller.target);
                    return;
                }

                List list1 = ((EditMappingAppsActivity) controller.target).checkedAppsList;
                // Apps beyond the first one go through the rewarded-ad prompt.
                if (!((Collection) list1).isEmpty()) {
                    // AdManager must be initialized before a second app is checked; otherwise this
                    // throws, and the list is neither changed nor saved.
                    AdManager adManager = AdManager.instance;
                    if (adManager == null) {
                        throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                    }
                    EditMappingAppsActivity activity = (EditMappingAppsActivity) controller.target;
                    J1_2 failureCallback = new J1_2(activity, 26, app);
                    // With ads disabled or not ready, e() is called on the J1_2 object built from
                    // the activity, 26 and the app. This path and every ad path below return
                    // before saveCheckedApps, so any change to the list is left to that object or
                    // the dialog listeners.
                    if (!adManager.enabled || !adManager.adsReady) {
                        failureCallback.e();
                        return;
                    }
                    try {
                        AdSpot spot = adManager.getAdSpot("add_mapping_apps_rewarded");
                        String id = spot.getId();
                        AdType adType = spot.getType();
                        String adName = activity.getComponentName().getClassName();
                        Logger2.log("AdManager showRewardedAdIfAvailable: " + id + "[" + adType + "] on: " + adName);

                        // Only a REWARDED spot can get the ad prompt; any other type falls through
                        // to the no-ad dialog below, as does a rewarded spot with no ad available.
                        if (spot.getType() == AdType.REWARDED) {
                            ExecutorService backgroundExecutor = ExecutorHolder.backgroundExecutor;

                            Pair[] params = new Pair[3];
                            params[0] = new Pair("spot", "add_mapping_apps_rewarded");
                            String adType1 = spot.getType().toString();
                            params[1] = new Pair("adType", adType1);
                            String adName1 = activity.getComponentName().getClassName();
                            params[2] = new Pair("adContainer", adName1);
                            // The request is logged to stats before availability is checked, so it
                            // is counted whether or not an ad is then offered.
                            StatsHelper.logEventParams(activity, "ad", "rewarded_request", params);

                            if(adManager.isAdAvailable("add_mapping_apps_rewarded", spot)) {
                                String id1 = spot.getId();
                                AdType adType2 = spot.getType();
                                String adName2 = activity.getComponentName().getClassName();
                                Logger2.log("AdManager showRewardedAdIfAvailable isAdAvailable: " + id1 + "[" + adType2 + "] on: " + adName2);
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    String message = adManager.context.getString(R.string.ad_for_add_mapping_apps_msg);
                                    AlertDialog dialog = builder
                                            .setMessage(message)
                                            .setPositiveButton(R.string.ok_btn, new SettingsDialogClickListener2(adManager, activity, failureCallback, 1))
                                            .setNegativeButton(R.string.cancel_btn, new DialogButtonListener(8))
                                            .create();
                                    // getButton returns the buttons only once the dialog is shown,
                                    // so the coloring must follow show(); -1 and -2 are the
                                    // positive and negative buttons.
                                    dialog.show();
                                    dialog.getButton(-1).setTextColor(activity.getColor(R.color.green));
                                    dialog.getButton(-2).setTextColor(activity.getColor(R.color.red));
                                } catch (Exception ex) {
                                    // If building or showing the dialog fails, e() is called, so
                                    // the flow ends the same way as with ads disabled.
                                    Logger2.error("AdManager showRewardedAdIfAvailable dialog exception", ex);
                                    failureCallback.e();
                                }
                                return;
                            }
                        }

                        String id2 = spot.getId();
                        AdType adType3 = spot.getType();
                        String adName3 = activity.getComponentName().getClassName();
                        Logger2.log("AdManager showRewardedAdIfAvailable noAdAvailable: " + id2 + "[" + adType3 + "] on: " + adName3);
                        try {
                            // This dialog has only an OK button, wired through DialogAction to the
                            // same J1_2 object.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            String message2 = adManager.context.getString(R.string.ad_for_add_mapping_apps_msg2);
                            AlertDialog dialog2 = builder
                                    .setMessage(message2)
                                    .setPositiveButton(R.string.ok_btn, new DialogAction(failureCallback, 0))
                                    .create();
                            dialog2.show();
                            dialog2.getButton(-1).setTextColor(activity.getColor(R.color.green));
                        } catch (Exception ex) {
                            Logger2.error("AdManager showRewardedAdIfAvailable noAd dialog exception", ex);
                            failureCallback.e();
                        }
                    } catch (Exception ex) {
                        // An exception from the spot lookup, the logging or the stats call also
                        // falls back to e().
                        Logger2.error("AdManager showRewardedAdIfAvailable general exception", ex);
                        failureCallback.e();
                    }
                    return;
                } else {
                    EditMappingAppsActivity activity = (EditMappingAppsActivity) controller.target;
                    List list2 = activity.checkedAppsList;
                    // CollectionsKt.plus returns a new list with the app appended, and that list
                    // replaces the field instead of mutating the old one. onAppSelected runs next,
                    // and the shared save below persists the change.
                    activity.checkedAppsList = CollectionsKt.plus((Collection) list2, app);
                    EditMappingAppsActivity.onAppSelected((EditMappingAppsActivity) controller.target, app);
                }
            } else {
                EditMappingAppsActivity activity = (EditMappingAppsActivity) controller.target;
                List list = activity.checkedAppsList;
                Iterable iterable = (Iterable) list;
                // Rebuilds the list without every entry that shares this package name, so
                // duplicates go too; an app that is not in the list leaves the content unchanged.
                Collection destination = new ArrayList();
                for (Object element : iterable) {
                    if (!Intrinsics.areEqual(((AppValue) element).packageName, app.packageName)) {
                        destination.add(element);
                    }
                }
                activity.checkedAppsList = (List) destination;
            }
            // Reached from the first-app add and from unchecking; the duplicate case saves
            // earlier, and the ad paths return without saving.
            EditMappingAppsActivity.saveCheckedApps((EditMappingAppsActivity) controller.target);
            break;
            
            default:
                // Visibility follows the checked state, with GONE so a hidden layout takes no
                // space, and then the callback gets the same boolean.
                LinearLayout switch_layout = (LinearLayout) this.owner;
                final Function1 block = (Function1) this.data;
                if (z) {
                    switch_layout.setVisibility(View.VISIBLE);
                } else {
                    switch_layout.setVisibility(View.GONE);
                }
                block.invoke(z);
                break;
        }
    }
}
