/*
 * Dispatches one callback type to several PortalActivity observers. The kind chosen at
 * construction decides which one a call serves. Kind 0 reacts to the activation flag, 1 to the
 * input-device list, 2 to the installed-apps list, 3 to the share-code usage result, and every
 * other kind to init data. Each branch casts the incoming value to the type its kind expects, so a
 * callback built with the wrong kind fails with a ClassCastException. Branches only read and
 * update views and fields of the stored activity and return the same value when done.
 */
package com.daldevan.master;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.MembershipHolder;
import app.account.SessionStore;
import app.adapter.AppsAdapter;
import app.ads.AdManager;
import app.di.Analytics;
import app.input.InputDeviceClassifier;
import app.launch.BackgroundExecutors;
import app.launch.BadgeManager;
import app.prefs.TimestampPreference;
import app.status.StatusRepository;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.master.models.data.InitData;
import com.daldevan.master.models.data.ShareCodeUsageListResponse;
import com.daldevan.master.models.data.ShareCodeUsageResponse;
import com.daldevan.master.models.data.User;
import com.daldevan.master.utils.BadgeContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class PortalCallback extends U5.k_2 implements T5.l {
    /**
     * Selects the branch in invoke. Values 0 to 3 have their own handling, and every other value
     * falls through to the init-data branch.
     */
    public final int kind;
    public final PortalActivity activity;

    public PortalCallback(PortalActivity portalActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = portalActivity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) value;
                PortalActivity portalActivity = this.activity;
                U5.j_2.b(bool);
                // The flag is stored on the activity before any view changes, so other code that
                // reads hasPendingAction sees the new state.
                portalActivity.hasPendingAction = bool.booleanValue();
                if (portalActivity.hasPendingAction) {
                    // When active, a status refresh is requested with dispatch callback kind 12
                    // tagged ACTIVATION. The button then switches to the activating text and icon.
                    StatusRepository.refresh(new DispatchCallback(portalActivity, 12), CompletionCallback.ACTIVATION);
                    TextView textView = portalActivity.activationStateButton;
                    if (textView == null) {
                        U5.j_2.j("activationStateButton");
                        throw null;
                    }
                    textView.setText(R.string.home_state_activating);
                    TextView textView2 = portalActivity.activationStateButton;
                    if (textView2 == null) {
                        U5.j_2.j("activationStateButton");
                        throw null;
                    }
                    textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_ic_state_activating_24dp, 0, R.drawable.app_custom_ic_chevron_right, 0);
                    View view2 = portalActivity.devicesButton;
                    if (view2 == null) {
                        U5.j_2.j("devicesButton");
                        throw null;
                    }
                    // The devices entry is shown here and removed from layout (GONE) in the
                    // inactive branch.
                    view2.setVisibility(View.VISIBLE);
                    // AdManager must already be initialized. Otherwise this branch aborts with
                    // IllegalStateException before any timestamp is written.
                    AdManager adManager = AdManager.instance;
                    if (adManager == null) {
                        throw new IllegalStateException("AdManager is not initialized, call initialize() first.");
                    }
                    TimestampPreference firstSeenTime = adManager.firstSeenTime;
                    SharedPreferences adPreferences = (SharedPreferences) firstSeenTime.preferences;
                    String firstSeenKey = firstSeenTime.key;
                    // The first-seen time is written only while the key is absent, so later
                    // activations keep the earliest timestamp.
                    if (!adPreferences.contains(firstSeenKey)) {
                        SharedPreferences.Editor editor = adPreferences.edit();
                        editor.putLong(firstSeenKey, System.currentTimeMillis());
                        editor.apply();
                    }
                    // reading the field initializes SessionStore
                    User currentUser = SessionStore.currentUser;
                    SharedPreferences sharedPreferences = portalActivity.getSharedPreferences("userInfoPrefs", 0);
                    // A missing firstActivationTime reads as 0, and 0 counts as never set. The
                    // current time is then saved once, and later activations read the stored
                    // value.
                    long j = sharedPreferences.getLong("firstActivationTime", 0L);
                    if (j == 0) {
                        j = System.currentTimeMillis();
                        sharedPreferences.edit().putLong("firstActivationTime", j).apply();
                    }
                    // PortalStartupRunnable kind 1 starts at once on a new background thread. Kind
                    // 2 is posted to the main looper and runs 2000 ms later.
                    new Thread(new PortalStartupRunnable(portalActivity, 1)).start();
                    new Handler(Looper.getMainLooper()).postDelayed(new PortalStartupRunnable(portalActivity, 2), 2000L);
                } else {
                    // Inactive state shows the disconnected text and the offline icon.
                    TextView textView3 = portalActivity.activationStateButton;
                    if (textView3 == null) {
                        U5.j_2.j("activationStateButton");
                        throw null;
                    }
                    textView3.setText(R.string.home_state_disconnected);
                    TextView textView4 = portalActivity.activationStateButton;
                    if (textView4 == null) {
                        U5.j_2.j("activationStateButton");
                        throw null;
                    }
                    textView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_status_offline, 0, R.drawable.app_custom_ic_chevron_right, 0);
                    View view3 = portalActivity.devicesButton;
                    if (view3 == null) {
                        U5.j_2.j("devicesButton");
                        throw null;
                    }
                    view3.setVisibility(View.GONE);
                }
                ExecutorService executorService = BackgroundExecutors.executor;
                // The analytics event is sent for both states, labelled ON or OFF from the same
                // flag.
                Analytics.trackEvent(this.activity, "home", "activate_state_changed", bool.booleanValue() ? "ON" : "OFF");
                return G5.l.a;
            case 1:
                List<InputDeviceClassifier> list = (List) value;
                U5.j_2.b(list);
                int i = PortalActivity.NO_FLAGS;
                PortalActivity portalActivity2 = this.activity;
                portalActivity2.getClass();
                int i2 = 0;
                int i3 = 0;
                // Only external devices that are not offline count toward i3, and those switched
                // on also count toward i2. Example: external devices A on, B off and C offline
                // give i3 = 2 and i2 = 1.
                for (InputDeviceClassifier inputDeviceClassifier : list) {
                    if (inputDeviceClassifier.isExternalDevice()) {
                        DeviceValue deviceValue = inputDeviceClassifier.deviceValue;
                        if (!deviceValue.isOffline) {
                            i3++;
                            if (deviceValue.isOn) {
                                i2++;
                            }
                        }
                    }
                }
                TextView textView5 = portalActivity2.devicesButton;
                if (textView5 == null) {
                    U5.j_2.j("devicesButton");
                    throw null;
                }
                // With no connected external device, the title is joined with the none text.
                // Otherwise the summary string gets i2 then i3 as format arguments, so the example
                // above formats with 1 and 2.
                textView5.setText(i3 == 0 ? U5.i_2.m(portalActivity2.getString(R.string.home_gamepad_title), " - ", portalActivity2.getString(R.string.home_gamepad_none)) : U5.i_2.m(portalActivity2.getString(R.string.home_gamepad_title), " - ", portalActivity2.getString(R.string.home_gamepad_summary, Integer.valueOf(i2), Integer.valueOf(i3))));
                View view4 = portalActivity2.devicesButton;
                if (view4 == null) {
                    U5.j_2.j("devicesButton");
                    throw null;
                }
                // Visibility here follows membership, not the device count. The entry is shown (0)
                // when the active state checks against Boolean.TRUE, and gone (8) when it is false
                // or not yet set.
                view4.setVisibility(!U5.j_2.a(MembershipHolder.membership.activeState.getValue(), Boolean.TRUE) ? 8 : 0);
                return G5.l.a;
            case 2:
                List list2 = (List) value;
                U5.j_2.b(list2);
                PortalActivity portalActivity3 = this.activity;
                // The badge manager is fetched up front because the adapter in the non-empty
                // branch needs it.
                BadgeManager companion = BadgeManager.companion.getInstance(portalActivity3);
                // An empty list hides the grid and shows the empty message and the add-game
                // button. A non-empty list does the reverse.
                if (list2.isEmpty()) {
                    View view5 = portalActivity3.appsGrid;
                    if (view5 == null) {
                        U5.j_2.j("appsGrid");
                        throw null;
                    }
                    view5.setVisibility(View.GONE);
                    View view6 = portalActivity3.emptyAppsText;
                    if (view6 == null) {
                        U5.j_2.j("emptyGamesText");
                        throw null;
                    }
                    view6.setVisibility(View.VISIBLE);
                    View view7 = portalActivity3.addGameButton;
                    if (view7 == null) {
                        U5.j_2.j("addGameButton");
                        throw null;
                    }
                    view7.setVisibility(View.VISIBLE);
                } else {
                    View view8 = portalActivity3.appsGrid;
                    if (view8 == null) {
                        U5.j_2.j("appsGrid");
                        throw null;
                    }
                    view8.setVisibility(View.VISIBLE);
                    View view9 = portalActivity3.emptyAppsText;
                    if (view9 == null) {
                        U5.j_2.j("emptyGamesText");
                        throw null;
                    }
                    view9.setVisibility(View.GONE);
                    View view10 = portalActivity3.addGameButton;
                    if (view10 == null) {
                        U5.j_2.j("addGameButton");
                        throw null;
                    }
                    view10.setVisibility(View.GONE);
                    RecyclerView recyclerView = portalActivity3.appsGrid;
                    if (recyclerView == null) {
                        U5.j_2.j("appsGrid");
                        throw null;
                    }
                    // A new AppsAdapter is built on every non-empty update and replaces the grid's
                    // previous adapter.
                    recyclerView.setAdapter(new AppsAdapter(list2, companion, portalActivity3));
                }
                // The refresh runs after either branch, so even an empty list triggers the APPS
                // status update with dispatch callback kind 3.
                StatusRepository.refresh(new DispatchCallback(portalActivity3, 3), CompletionCallback.APPS);
                return G5.l.a;
            case 3:
                G5.h_2 apiResult = (G5.h_2) value;
                U5.j_2.b(apiResult);
                PortalActivity portalActivity4 = this.activity;
                // The payload sits in field a. A G5.g_2 instance there skips all success handling
                // below.
                Object obj = apiResult.a;
                if (!(obj instanceof G5.g_2)) {
                    ShareCodeUsageListResponse data = (ShareCodeUsageListResponse) obj;
                    BadgeManager companion2 = BadgeManager.companion.getInstance(portalActivity4);
                    // With at least one usage record, the button shows the underlined continue
                    // text and gets the badge-aware listener. With none, it gets
                    // PortalClickListener kind 12.
                    if (!data.getResults().isEmpty()) {
                        TextView textView6 = portalActivity4.useShareCodeButton;
                        if (textView6 == null) {
                            U5.j_2.j("useShareCodeButton");
                            throw null;
                        }
                        textView6.setText(Html.fromHtml("<u>" + portalActivity4.getString(R.string.earn_continue) + "</u>"));
                        View view11 = portalActivity4.useShareCodeButton;
                        if (view11 == null) {
                            U5.j_2.j("useShareCodeButton");
                            throw null;
                        }
                        view11.setOnClickListener(new EmailActionClickListener(companion2, 1, portalActivity4));
                        boolean z = false;
                        // z becomes true as soon as one record has configUpdatedAt later than
                        // usedAt. A List is always a Collection, so the guard reduces to the
                        // non-empty check.
                        if (!(data.getResults() instanceof Collection) || !data.getResults().isEmpty()) {
                            for (ShareCodeUsageResponse shareCodeUsageResponse : data.getResults()) {
                                if (shareCodeUsageResponse.getConfigUpdatedAt() > shareCodeUsageResponse.getUsedAt()) {
                                    z = true;
                                    break;
                                }
                            }
                        }
                        if (z) {
                            List<ShareCodeUsageResponse> results = data.getResults();
                            // Records with configUpdatedAt later than usedAt are collected again,
                            // and the largest configUpdatedAt among them is kept. Example:
                            // (configUpdatedAt, usedAt) pairs (500, 300), (800, 900) and (700,
                            // 100) keep 500 and 700, so l is 700.
                            ArrayList arrayList = new ArrayList();
                            for (Object obj2 : results) {
                                ShareCodeUsageResponse shareCodeUsageResponse2 = (ShareCodeUsageResponse) obj2;
                                if (shareCodeUsageResponse2.getConfigUpdatedAt() > shareCodeUsageResponse2.getUsedAt()) {
                                    arrayList.add(obj2);
                                }
                            }
                            Iterator it = arrayList.iterator();
                            Long l;
                            if (!it.hasNext()) {
                                l = null;
                            } else {
                                Long configUpdatedAt = ((ShareCodeUsageResponse) it.next()).getConfigUpdatedAt();
                                while (it.hasNext()) {
                                    Long configUpdatedAt2 = ((ShareCodeUsageResponse) it.next()).getConfigUpdatedAt();
                                    if (((Comparable) configUpdatedAt).compareTo(configUpdatedAt2) < 0) {
                                        configUpdatedAt = configUpdatedAt2;
                                    }
                                }
                                l = configUpdatedAt;
                            }
                            // A missing maximum becomes 0. Only a positive value marks the
                            // share-code badge seen, which the badge read below then reflects.
                            long longValue = l != null ? l.longValue() : 0L;
                            if (longValue > 0) {
                                companion2.markSeen(longValue, "share_code_usage_portal");
                            }
                        }
                    } else {
                        View view12 = portalActivity4.useShareCodeButton;
                        if (view12 == null) {
                            U5.j_2.j("useShareCodeButton");
                            throw null;
                        }
                        view12.setOnClickListener(new PortalClickListener(portalActivity4, 12));
                    }
                    BadgeContainer badgeContainer = portalActivity4.useShareCodeBadgeContainer;
                    if (badgeContainer == null) {
                        U5.j_2.j("useShareCodeBadgeContainer");
                        throw null;
                    }
                    // The badge is refreshed on every successful result, including one with no
                    // records.
                    badgeContainer.setBadge(companion2.getBadge("share_code_usage_portal"));
                }
                // This check is independent of the branch above. When G5.h_2.a gives a non-null
                // answer for the payload, the button listener is replaced with PortalClickListener
                // kind 13.
                if (G5.h_2.a(obj) != null) {
                    View view13 = portalActivity4.useShareCodeButton;
                    if (view13 == null) {
                        U5.j_2.j("useShareCodeButton");
                        throw null;
                    }
                    view13.setOnClickListener(new PortalClickListener(portalActivity4, 13));
                }
                return G5.l.a;
            default:
                // Any kind other than 0 to 3 treats the value as InitData and passes it straight
                // to the force-update dialog.
                InitData initData = (InitData) value;
                this.activity.showForceUpdateDialog(initData);
                return G5.l.a;
        }
    }
}
