/*
 * Updates PortalActivity's home screen from four observed values, selected by caseIndex. Index 0
 * takes the activation Boolean, stores it in activity.initialized and swaps the activation
 * button's look; on activation it also records first-seen timestamps and schedules PortalTask
 * work. Index 1 sums up external device status on the devices button, and index 2 shows either the
 * apps grid or the empty state. Other indexes read a G5.h_2 holding share code usage, set the
 * share-code button's listener and update its badge through BadgeStore. View fields are
 * lateinit-style, so reading one before the activity sets it throws.
 */
package com.daldevan.master;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.master.models.data.ShareCodeUsageListResponse;
import com.daldevan.master.models.data.ShareCodeUsageResponse;
import com.daldevan.master.models.data.User;
import com.daldevan.master.utils.BadgeContainer;

import app.account.LiveDataHolder;
import app.account.SessionStore;
import ads.manager.AdManager;
import app.analytics.AdCooldownTracker;
import app.sydara.AppDetailAdapter;
import app.core.BadgeStore;
import app.core.ExecutorHolder;
import dispatch.EventDispatcher;
import app.overlay.DeviceClassifier;
import app.stats.StatsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

// Observer lambda for PortalActivity LiveData updates (activation state, devices, apps, share code usage)
public final class PortalActivityObserver extends Lambda implements Function1 {
    public final int caseIndex; // 0 = activation state, 1 = devices list, 2 = apps list, other = share code usage response
    public final PortalActivity activity;

    /**
     * super(1) makes this a one-argument Kotlin function; the argument is cast by caseIndex
     * without a check, so a mismatched index and value throws ClassCastException.
     */
    public PortalActivityObserver(PortalActivity activity, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object obj) {
        switch (caseIndex) {
            case 0: {
                Boolean state = (Boolean) obj;
                PortalActivity activity = this.activity;
                // A null emission throws here instead of being treated as inactive.
                Intrinsics.checkNotNull(state);
                boolean bState = state.booleanValue();
                activity.initialized = bState;
                if (bState) {
                    // ActivityTask 12 is posted through EventDispatcher with ACTION_8 only when
                    // activation turns on, before any view changes.
                    EventDispatcher.post(new ActivityTask(activity, 12), ActionCallback.ACTION_8);

                    // 按钮状态：激活
                    TextView activationStateButton = activity.activationStateButton;
                    if (activationStateButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationStateButton");
                    }
                    activationStateButton.setText(2131886547);
                    TextView activationStateButton2 = activity.activationStateButton;
                    if (activationStateButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationStateButton");
                    }
                    // Sets the start and end drawables and clears top and bottom; the inactive
                    // state uses the same end drawable but a different start drawable.
                    activationStateButton2.setCompoundDrawablesWithIntrinsicBounds(2131231000, 0, 2131231003, 0);

                    View devicesButton = activity.devicesButton;
                    if (devicesButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("devicesButton");
                    }
                    devicesButton.setVisibility(View.VISIBLE);
                    AdManager manager = AdManager.instance;
                    // Activation requires AdManager to be initialized; otherwise this observer
                    // throws IllegalStateException after the buttons have already changed.
                    if (manager == null) {
                        throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                    }
                    AdCooldownTracker tracker = manager.cooldownTracker;
                    SharedPreferences prefs = (SharedPreferences) tracker.preferences;
                    String key = tracker.key;
                    // The key is written only when absent, so later activations keep the first
                    // stored time.
                    if (!prefs.contains(key)) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong(key, System.currentTimeMillis());
                        edit.apply();
                    }

                    User user = SessionStore.user;

                    SharedPreferences sharedPreferences = activity.getSharedPreferences("userInfoPrefs", 0);
                    long firstActivationTime = sharedPreferences.getLong("firstActivationTime", 0L);
                    // getLong returns 0 when the key is absent, so 0 triggers the one-time write
                    // and a stored value is never overwritten.
                    if (firstActivationTime == 0L) {
                        long currentTimeMillis = System.currentTimeMillis();
                        sharedPreferences.edit().putLong("firstActivationTime", currentTimeMillis).apply();
                    }
                    // PortalTask 1 starts at once on a new background thread, while PortalTask 2
                    // runs on the main thread 2000 ms later, whether or not task 1 has finished.
                    new Thread(new PortalTask(activity, 1)).start();
                    new Handler(Looper.getMainLooper()).postDelayed(new PortalTask(activity, 2), 2000L);
                } else {
                    // 按钮状态：未激活
                    TextView activationStateButton = activity.activationStateButton;
                    if (activationStateButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationStateButton");
                    }
                    activationStateButton.setText(2131887076);
                    TextView activationStateButton2 = activity.activationStateButton;
                    if (activationStateButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationStateButton");
                    }
                    activationStateButton2.setCompoundDrawablesWithIntrinsicBounds(2131231064, 0, 2131231003, 0);
                    View devicesButton = activity.devicesButton;
                    if (devicesButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("devicesButton");
                    }
                    devicesButton.setVisibility(View.GONE); // 未激活时隐藏设备按钮
                }
                ExecutorService executor = ExecutorHolder.backgroundExecutor;
                String bStateStr = bState ? "ON" : "OFF";
                // The change is logged on both branches, with ON or OFF as the value.
                StatsHelper.logEventValue(this.activity, "home", "activate_state_changed", bStateStr);
                return Unit.INSTANCE;
            }
            case 1: {
                List devices = (List) obj;
                Intrinsics.checkNotNull(devices);
                int defaultFlags = PortalActivity.defaultFlags;
                PortalActivity activity = this.activity;
                activity.getClass();
                int totalOnline = 0;
                int totalOn = 0;
                // Only external devices count; offline ones are skipped, and isOn is counted only
                // for online ones. Example: external [offline, online off, online on] plus one
                // non-external device gives totalOnline 2 and totalOn 1.
                for (DeviceClassifier device : (List<DeviceClassifier>) devices) {
                    boolean isExternal = device.isExternalDevice();
                    if (isExternal) {
                        DeviceValue value = device.deviceValue;
                        if (!value.isOffline) {
                            totalOnline++;
                            if (value.isOn) {
                                totalOn++;
                            }
                        }
                    }
                }
                TextView devicesButton = activity.devicesButton;
                if (devicesButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("devicesButton");
                }
                String connectedText;
                // With no online external device, the label uses the fixed no-device string;
                // otherwise the format string receives totalOn first and then totalOnline.
                if (totalOnline == 0) {
                    String tapletLabel = activity.getString(2131886372);
                    String noDeviceLabel = activity.getString(2131886805);
                    connectedText = U5.i_2.m(tapletLabel, " - ", noDeviceLabel);
                } else {
                    String tapletLabel = activity.getString(2131886372);
                    String deviceInfo = activity.getString(2131886833, Integer.valueOf(totalOn), Integer.valueOf(totalOnline));
                    connectedText = U5.i_2.m(tapletLabel, " - ", deviceInfo);
                }
                devicesButton.setText(connectedText);
                View devicesButton2 = activity.devicesButton;
                if (devicesButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("devicesButton");
                }
                // The button is visible only when LiveDataHolder.instance.dataOne.d() equals
                // Boolean.TRUE; null or false hides it, which can undo the VISIBLE set in the
                // activation branch.
                boolean isDevicesVisible = Intrinsics.areEqual(LiveDataHolder.instance.dataOne.d(), Boolean.TRUE);
                devicesButton2.setVisibility(isDevicesVisible ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            case 2: {
                List apps = (List) obj;
                Intrinsics.checkNotNull(apps);
                int defaultFlags = PortalActivity.defaultFlags;
                PortalActivity activity = this.activity;
                BadgeStore badgeStore = BadgeStore.provider.get(activity);
                // Exactly one side stays visible: either the grid, or the empty-state pair of
                // emptyGamesText and addGameButton.
                boolean isEmpty = ((Collection) apps).isEmpty();
                if (isEmpty) {
                    View appsGrid = activity.appsGrid;
                    if (appsGrid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appsGrid");
                    }
                    appsGrid.setVisibility(View.GONE);
                    View emptyGamesText = activity.emptyGamesText;
                    if (emptyGamesText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emptyGamesText");
                    }
                    emptyGamesText.setVisibility(View.VISIBLE);
                    View addGameButton = activity.addGameButton;
                    if (addGameButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("addGameButton");
                    }
                    addGameButton.setVisibility(View.VISIBLE);
                } else {
                    View appsGrid = activity.appsGrid;
                    if (appsGrid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appsGrid");
                    }
                    appsGrid.setVisibility(View.VISIBLE);
                    View emptyGamesText = activity.emptyGamesText;
                    if (emptyGamesText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emptyGamesText");
                    }
                    emptyGamesText.setVisibility(View.GONE);
                    View addGameButton = activity.addGameButton;
                    if (addGameButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("addGameButton");
                    }
                    addGameButton.setVisibility(View.GONE);
                    RecyclerView appsGrid2 = activity.appsGrid;
                    if (appsGrid2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appsGrid");
                    }
                    // Each non-empty list gets a new AppDetailAdapter that shares the BadgeStore
                    // fetched above; an empty list leaves the previous adapter attached but
                    // hidden.
                    AppDetailAdapter adapter = new AppDetailAdapter(apps, badgeStore, activity);
                    appsGrid2.setAdapter(adapter);
                }
                // ActivityTask 3 is posted with ACTION_4 after both the empty and the non-empty
                // layouts.
                EventDispatcher.post(new ActivityTask(activity, 3), ActionCallback.ACTION_4);
                return Unit.INSTANCE;
            }
            default: {
                G5.h_2 result = (G5.h_2) obj;
                // Only a value that is not a G5.g_2 is cast to ShareCodeUsageListResponse; the
                // error listener further down depends on the Throwable that G5.h_2.a returns.
                Intrinsics.checkNotNull(result);
                int defaultFlags = PortalActivity.defaultFlags;
                PortalActivity activity = this.activity;
                Object obj2 = result.a;
                boolean isFailure = obj2 instanceof G5.g_2;
                if (!isFailure) {
                    ShareCodeUsageListResponse response = (ShareCodeUsageListResponse) obj2;
                    BadgeStore badgeStore = BadgeStore.provider.get(activity);

                    // With no usages, the button gets PortalClickListener 12 and its text is left
                    // as is; otherwise it gets underlined text through Html.fromHtml and an
                    // ActionClickListener2 bound to the BadgeStore.
                    if (((Collection) response.getResults()).isEmpty()) {
                        View useShareCodeButton = activity.useShareCodeButton;
                        if (useShareCodeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("useShareCodeButton");
                        }
                        PortalClickListener listener = new PortalClickListener(activity, 12);
                        useShareCodeButton.setOnClickListener(listener);
                    } else {
                        TextView useShareCodeButton = activity.useShareCodeButton;
                        if (useShareCodeButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("useShareCodeButton");
                        }
                        String includeText = activity.getString(2131887003);
                        String text = "<u>" + includeText + "</u>";
                        Spanned fromHtml = Html.fromHtml(text);
                        useShareCodeButton.setText(fromHtml);
                        TextView useShareCodeButton2 = activity.useShareCodeButton;
                        if (useShareCodeButton2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("useShareCodeButton");
                        }
                        View.OnClickListener listenerx = new ActionClickListener2(badgeStore, 1, activity);
                        useShareCodeButton2.setOnClickListener(listenerx);
                        List results = response.getResults();
                        boolean containsNewerUsage = false;
                        // Stops at the first usage whose config changed after it was used, meaning
                        // configUpdatedAt is greater than usedAt; equal times do not count.
                        if (!(results instanceof Collection) || !((Collection) results).isEmpty()) {
                            Iterator iterator = ((Iterable) results).iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                ShareCodeUsageResponse shareCodeUsageResponse = (ShareCodeUsageResponse) iterator.next();
                                long configUpdatedAt = shareCodeUsageResponse.getConfigUpdatedAt();
                                long usedAt = shareCodeUsageResponse.getUsedAt();
                                boolean isNew = configUpdatedAt > usedAt;
                                if (isNew) {
                                    containsNewerUsage = true;
                                    break;
                                }
                            }
                        }
                        // Among those newer entries, the largest configUpdatedAt is recorded.
                        // Example: (updated 500, used 400), (updated 900, used 950), (updated 700,
                        // used 100) keeps the first and third entries, so 700 is recorded; 900 is
                        // left out because it is not later than its use.
                        if (containsNewerUsage) {
                            List filteredResults = response.getResults();
                            ArrayList filtered = new ArrayList();
                            for (Object item : filteredResults) {
                                ShareCodeUsageResponse item2 = (ShareCodeUsageResponse) item;
                                long updatedAt = item2.getConfigUpdatedAt();
                                long usedAt = item2.getUsedAt();
                                boolean isAfterUsedAt = updatedAt > usedAt;
                                if (isAfterUsedAt) {
                                    filtered.add(item);
                                }
                            }
                            Iterator iterator2 = filtered.iterator();
                            Long maxConfigUpdatedAt;
                            if (!iterator2.hasNext()) {
                                maxConfigUpdatedAt = null;
                            } else {
                                maxConfigUpdatedAt = Long.valueOf(((ShareCodeUsageResponse) iterator2.next()).getConfigUpdatedAt());
                                while (iterator2.hasNext()) {
                                    Long next = Long.valueOf(((ShareCodeUsageResponse) iterator2.next()).getConfigUpdatedAt());
                                    if (maxConfigUpdatedAt.compareTo(next) < 0) {
                                        maxConfigUpdatedAt = next;
                                    }
                                }
                            }
                            long updatedAtMax;
                            // An empty filter yields null, which maps to 0, so only a positive
                            // maximum reaches recordUpdate.
                            if (maxConfigUpdatedAt != null) {
                                updatedAtMax = maxConfigUpdatedAt.longValue();
                            } else {
                                updatedAtMax = 0L;
                            }
                            boolean shouldShowBadge = updatedAtMax > 0L;
                            if (shouldShowBadge) {
                                // This key has to match the one read by hasBadge below, or the
                                // recorded update would not show on the badge.
                                String badgeKey = "share_code_usage_portal";
                                badgeStore.recordUpdate(updatedAtMax, badgeKey);
                            }
                        }
                    }
                    BadgeContainer useShareCodeBadgeContainer = activity.useShareCodeBadgeContainer;
                    if (useShareCodeBadgeContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("useShareCodeBadgeContainer");
                    }
                    // The badge is refreshed for every result that is not a G5.g_2, including an
                    // empty list, from whatever BadgeStore holds for this key.
                    boolean showBadge = badgeStore.hasBadge("share_code_usage_portal");
                    useShareCodeBadgeContainer.setBadge(showBadge);
                }

                Throwable error = G5.h_2.a(obj2);
                // When a Throwable is returned, the button gets PortalClickListener 13, replacing
                // any listener set before.
                if (error != null) {
                    View useShareCodeButton = activity.useShareCodeButton;
                    if (useShareCodeButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("useShareCodeButton");
                    }
                    PortalClickListener listener = new PortalClickListener(activity, 13);
                    useShareCodeButton.setOnClickListener(listener);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
