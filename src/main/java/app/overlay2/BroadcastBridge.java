/*
 * Receives system broadcasts and handles them according to the kind chosen at construction. Kind 0
 * takes live stream state changes: it clears two LiveStreamController caches and re-sends a copy
 * of the intent in-process through LocalBroadcastManager. Kind 1 takes open-ID change notices: it
 * uses a notify flag to decide whether this package is addressed and, if so, resets the matching
 * OpenIdProvider entry. Every other kind switches on the action. Key saved count checks go to
 * OverlayHelper, several status actions are re-sent locally, and a connection status updates
 * LiveDataHolder and wakes the PendingReplies waiter registered under the given reason.
 */
package app.overlay2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.account.LiveDataHolder;
import app.analytics.OpenIdEntry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.identity.OpenIdProvider;
import app.activation.PendingReplies;
import app.activation.ReadyWaiter;
import logging.Logger;
import app.stats.LiveStreamController;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class BroadcastBridge extends BroadcastReceiver {

    public static final int zeroKind = 0;
    /**
     * Assigned 0 in the static block, so it equals zeroKind, but it is not a compile-time constant
     * and so cannot serve as a case label.
     */
    public static final int defaultKind;

    static {
        defaultKind = 0;
    }

    /**
     * Picks the branch of onReceive: 0 and 1 have their own cases, and any other value takes the
     * action-based default branch.
     */
    public final int kind;

    public BroadcastBridge(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case zeroKind:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Any other action is only logged; neither cache is touched and nothing is
                // re-sent.
                if (!Intrinsics.areEqual(intent.getAction(), "com.daldevan.master.LIVE_STREAM_STATE_CHANGED")) {
                    Logger.info("LiveStreamBroadcastBridge ignore action: " + intent.getAction());
                    return;
                }
                // Both cached values are cleared before the local re-broadcast, so no value cached
                // before the state change outlives it.
                LiveStreamController.cachedMode = null;
                LiveStreamController.verifiedCache = null;
                // new Intent(intent) copies the action and extras, so local receivers get their
                // own instance rather than the one delivered here.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
                return;
            case 1:
                // Unlike the other kinds, null arguments return silently here instead of throwing
                // from the Intrinsics checks.
                if (context == null || intent == null) {
                    return;
                }
                // Flag 0, or a missing extra, addresses every package. Flag 1 addresses only the
                // package named in openIdPackage. Flag 2 addresses packages in openIdPackageList,
                // and a null list addresses none. Any other flag addresses none. Example: flag 2
                // with list [a, b] received in package c gives shouldUpdate false.
                int notifyFlag = intent.getIntExtra("openIdNotifyFlag", 0);
                boolean shouldUpdate = true;
                String str = "shouldUpdateId, notifyFlag : " + notifyFlag;
                if (notifyFlag == 1) {
                    String openIdPackage = intent.getStringExtra("openIdPackage");
                    if (!TextUtils.equals(openIdPackage, context.getPackageName())) {
                        shouldUpdate = false;
                    }
                } else if (notifyFlag == 2) {
                    ArrayList<String> packageList = intent.getStringArrayListExtra("openIdPackageList");
                    shouldUpdate = packageList != null ? packageList.contains(context.getPackageName()) : false;
                } else if (notifyFlag != 0) {
                    shouldUpdate = false;
                }
                if (shouldUpdate) {
                    // The type string picks one of four entries; null or an unknown type matches
                    // none, so nothing is reset.
                    String openIdType = intent.getStringExtra("openIdType");
                    OpenIdProvider openIdProvider = OpenIdProvider.getInstance();
                    OpenIdEntry entry;
                    if ("oaid".equals(openIdType)) {
                        entry = openIdProvider.oaid;
                    } else if ("vaid".equals(openIdType)) {
                        entry = openIdProvider.vaid;
                    } else if ("aaid".equals(openIdType)) {
                        entry = openIdProvider.aaid;
                    } else {
                        entry = "udid".equals(openIdType) ? openIdProvider.udid : null;
                    }

                    if (entry != null) {
                        // The notice carries no new ID value, so only the entry's lastUpdated
                        // timestamp is changed, to 0.
                        entry.lastUpdated = 0L;
                    }
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String action = intent.getAction();
                // A null action becomes "" so the string switch does not throw; it then falls to
                // the default branch and is logged as ignored.
                switch (action == null ? "" : action) {
                    case "com.daldevan.master.CHECK_KEY_SAVED_COUNT" -> {
                        String packageName = intent.getStringExtra("packageName");
                        if (packageName == null) {
                            packageName = "";
                        }

                        // A missing extra was turned into "", so both an absent and a
                        // whitespace-only package name stop here.
                        if (StringsKt.isBlank(packageName)) {
                            Logger.info("AppBroadcastBridge ignore key_saved_count: empty package");
                            return;
                        }

                        OverlayHelper.checkKeySavedCount(context, packageName);
                        return;
                    }
                    // These five actions are only re-sent unchanged to in-process receivers, as
                    // copies.
                    case "com.daldevan.master.UPDATE_FLOAT_STATUS", "com.daldevan.master.UPDATE_SHORTCUT", "com.daldevan.master.HYBRID_MODE_STATUS_CHANGED", "com.daldevan.master.MAPPING_FILE_CHANGED", "com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED" -> {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
                        return;
                    }
                    case "com.daldevan.master.action.CONNECTION_STATUS" -> {
                        // A missing extra counts as disconnected.
                        boolean connected = intent.getBooleanExtra("extra_connected", false);
                        String reason = intent.getStringExtra("extra_reason");
                        Logger.info("AppBroadcastBridge connection status connected=" + connected + " reason=" + (reason == null ? "none" : reason));
                        LiveDataHolder holder = LiveDataHolder.instance;
                        // The flag and the live data get the same value, so readers of either see
                        // the new state.
                        holder.connected = connected;
                        holder.liveData.setData(connected);
                        ConcurrentHashMap waiters = PendingReplies.waiters;
                        // The reason doubles as the key into PendingReplies.waiters. With a null
                        // or empty reason only the holder is updated.
                        if (reason != null && reason.length() != 0) {
                            // remove rather than get, so each waiter is woken at most once; a
                            // repeated broadcast with the same reason finds nothing and returns.
                            ReadyWaiter pendingWaiter = (ReadyWaiter) PendingReplies.waiters.remove(reason);

                            if (pendingWaiter == null) {
                                return;
                            }

                            // The result is stored before the latch is counted down, so a thread
                            // released by the latch reads the new connected value.
                            pendingWaiter.connected = connected;
                            pendingWaiter.latch.countDown();
                            return;
                        }
                        return;
                    }
                    default -> {
                    }
                }

                // Reached only by actions that matched no case in the inner switch.
                Logger.info("AppBroadcastBridge ignore action: " + intent.getAction());
        }

    }
}
