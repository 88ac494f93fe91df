/*
 * Routes broadcasts by the kind fixed at construction. Kind 0 applies entitlement ticket updates
 * to SessionStore and BridgeClientHandler, and kind 1 turns asset-extraction results into
 * PingTasks. Kind 2 clears LiveStreamController caches and rebroadcasts in-process, and kind 3
 * resets the timestamp of one OpenIdStore entry. Every other kind forwards UI actions, reports
 * connection status to waiters, and syncs the shell identity. State lives in static singletons, so
 * timestamps carried in the intent decide which update wins, not arrival order.
 */
package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.bridge2.PingTask;
import app.bridge2.BridgeClientHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import core.ActionMessage;
import core.IdEntry;
import app.account.LiveDataHolder;
import app.account.SessionProcess;
import app.account.SessionStore;
import app.account.ShellIdentityCoroutine;
import app.entitlement.TicketMeta;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import logging.AppLog;
import openid.OpenIdStore;
import app.stats.LiveStreamController;
import app.overlay2.OverlayHelper;
import app.activation.PendingReplies;
import app.activation.ReadyWaiter;
import app.text.StringUtils;

public final class BroadcastBridgeReceiver extends BroadcastReceiver {
    public static final int DEFAULT_KIND = 0;
    public static final int STABLE = 0;
    /**
     * Kinds 0 to 3 select dedicated branches; any other value falls through to the default branch.
     */
    public final int kind;

    public BroadcastBridgeReceiver(int i) {
        this.kind = i;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
        // Intents without entitlement_updated_at are dropped, so a sender must include the
        // timestamp even when clearing the ticket.
        if ("com.daldevan.master.ENTITLEMENT_UPDATED".equals(intent.getAction()) && intent.hasExtra("entitlement_updated_at")) {
            String stringExtra = intent.getStringExtra("entitlement_ticket");
            if (stringExtra == null) {
                // A missing ticket is treated as empty, which clears the cache to null below.
                stringExtra = "";
            }
            
            long longExtra = intent.getLongExtra("entitlement_updated_at", 0L);

            // The compare and store run under ticketLock so two deliveries cannot both pass the
            // check. For example, with 100 cached and intents at 120 then 110, 120 is stored and
            // 110 returns here. Equal timestamps are ignored too.
            synchronized (SessionStore.ticketLock) {
                if (longExtra <= SessionStore.entitlementUpdatedAt) {
                    return;
                }

                SessionStore.entitlementUpdatedAt = longExtra;

                SessionStore.entitlementCache = stringExtra.length() > 0 ? stringExtra : null;
            }

            BridgeClientHandler bridgeClientHandler = BridgeClientHandler.instance;

            // This runs only after the ticket is accepted, so a stale broadcast leaves the pending
            // command intact.
            bridgeClientHandler.pendingCommand = null;

            // A null parse result, for example from an empty ticket, skips the posting check.
            TicketMeta vipRepository = SessionStore.parseEntitlement(stringExtra);

            if (vipRepository != null) {
                // Converted to seconds, the unit the expiry comparison below uses.
                long currentTimeMillis = System.currentTimeMillis() / 1000L;

                // ActionMessage(3) is posted only for a nonzero feature, an empty extra and an
                // expiry not yet reached. For example, expiry 1000 posts at 999 but not at 1000.
                if (vipRepository.feature != 0L && vipRepository.extra.length() == 0 && currentTimeMillis < vipRepository.expiry) {
                    bridgeClientHandler.post(new ActionMessage(3));
                }
            }

            // The ticket is pushed only when the bridge reports ready; otherwise nothing is sent
            // from here.
            if (bridgeClientHandler.ready) {
                // Copied into an effectively final local so the lambda can capture it.
                String ticket = stringExtra;
                bridgeClientHandler.runAsync(() -> bridgeClientHandler.sendEntitlement(ticket));
            }
        }
        
        return;
            }
            case 1: {
        String action = intent.getAction();
        
        if (action != null) {
            int hashCode = action.hashCode();
            // The hash compare is only a pre-filter; equals confirms the action. The failure
            // action queues PingTask with 1 and the extracted action with 0.
            if (hashCode != -385858705) {
                if (hashCode == -164808722 && action.equals("com.daldevan.master.EXE_ASSETS_FAILED")) {
                    BridgeClientHandler handler = BridgeClientHandler.instance;
                    handler.runAsync(new PingTask(handler, 1));
                }
            } else if (action.equals("com.daldevan.master.EXE_ASSETS_EXTRACTED")) {
                BridgeClientHandler handler = BridgeClientHandler.instance;
                handler.runAsync(new PingTask(handler, 0));
            }
        }
        
        return;
            }
            case 2: {
        if (!"com.daldevan.master.LIVE_STREAM_STATE_CHANGED".equals(intent.getAction())) {
            AppLog.log("LiveStreamBroadcastBridge ignore action: " + intent.getAction());
        } else {
            // Both caches are cleared before the rebroadcast, so in-process listeners reading
            // LiveStreamController do not see stale values.
            LiveStreamController.cachedMode = null;
            LiveStreamController.verifiedCache = null;
            // A copy of the intent goes through LocalBroadcastManager and reaches only receivers
            // in this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
        }
        
        return;
            }
            case 3: {
            boolean bl = true;
            if (context == null || intent == null) {
                return;
            }
            // The flag decides targeting. 0 or missing applies to any package, 1 needs
            // openIdPackage to equal this package, 2 needs this package in openIdPackageList, and
            // any other value rejects.
            int n2 = intent.getIntExtra("openIdNotifyFlag", 0);
            "shouldUpdateId, notifyFlag : ".concat(String.valueOf(n2));
            IdEntry idEntry = null;
            if (n2 == 1) {
                if (!TextUtils.equals(intent.getStringExtra("openIdPackage"), context.getPackageName())) {
                    bl = false;
                }
            } else if (n2 == 2) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra("openIdPackageList");
                // A missing list counts as not targeted.
                bl = arrayList != null ? arrayList.contains(context.getPackageName()) : false;
            } else if (n2 != 0) {
                bl = false;
            }
            if (!bl) return;
            String string2 = intent.getStringExtra("openIdType");
            OpenIdStore openIdStore = OpenIdStore.getInstance();
            // openIdType picks one entry; an unknown or missing type leaves idEntry null and
            // returns.
            if ("oaid".equals(string2)) {
                idEntry = (IdEntry) openIdStore.oaid;
            } else if ("vaid".equals(string2)) {
                idEntry = (IdEntry) openIdStore.vaid;
            } else if ("aaid".equals(string2)) {
                idEntry = (IdEntry) openIdStore.aaid;
            } else if ("udid".equals(string2)) {
                idEntry = (IdEntry) openIdStore.udid;
            }
            if (idEntry == null) return;
            // Only the entry's timestamp is reset; nothing else in it is changed here.
            idEntry.updatedAt = 0L;
            return;
            }
            default: {
        String action = intent.getAction();
        
        if (action != null) {
        switch (action) {
            // These five actions are passed unchanged, as a copy, to in-process receivers.
            case "com.daldevan.master.HYBRID_MODE_TESTING_STATUS_CHANGED":
            case "com.daldevan.master.UPDATE_FLOAT_STATUS":
            case "com.daldevan.master.HYBRID_MODE_STATUS_CHANGED":
            case "com.daldevan.master.MAPPING_FILE_CHANGED":
            case "com.daldevan.master.UPDATE_SHORTCUT":
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
                return;
            case "com.daldevan.master.CHECK_KEY_SAVED_COUNT": {
                String packageName = intent.getStringExtra("packageName");
                if (packageName == null) {
                    packageName = "";
                }
                // A missing or blank package is logged and ignored before any overlay is shown.
                if (StringUtils.isBlank(packageName)) {
                    AppLog.log("AppBroadcastBridge ignore key_saved_count: empty package");
                    return;
                }
                OverlayHelper.showKeySavedAd(context, packageName);
                return;
            }
            case "com.daldevan.master.action.CONNECTION_STATUS": {
                // A missing extra counts as disconnected.
                boolean connected = intent.getBooleanExtra("extra_connected", false);
                String requestId = intent.getStringExtra("extra_reason");
                
                AppLog.log("AppBroadcastBridge connection status connected=" + connected + " reason=" + (requestId == null ? "none" : requestId));
                
                LiveDataHolder holder = LiveDataHolder.instance;
                holder.initialized = connected;
                holder.dataOne.setValue(connected);
                
                // extra_reason doubles as a request id. The ReadyWaiter is removed so it is
                // signalled at most once, and ready is set before countDown so the woken thread
                // reads the result.
                if (requestId != null && requestId.length() != 0) {
                    ReadyWaiter waiter = (ReadyWaiter) PendingReplies.pendingReplies.remove(requestId);
                    if (waiter == null) {
                        return;
                    }
                    
                    waiter.ready = connected;
                    waiter.latch.countDown();
                }
                return;
            }
            case "com.daldevan.master.SHELL_IDENTITY_READY": {
                String stringExtra = intent.getStringExtra("shell_dev");
                String stringExtra2 = intent.getStringExtra("shell_sbh");
                long longExtra = intent.getLongExtra("shell_updated_at", 0L);
                // Broadcasts reaching another process, or arriving without a session, are ignored.
                if (!SessionProcess.INSTANCE.isMainProcess(context) || !SessionStore.hasSession(context)) {
                    return;
                }
                // Persisted values are restored first, so prevDev and prevSbh reflect the stored
                // identity.
                SessionStore.restoreShellIdentity(context);
                String prevDev = SessionStore.shellDeviceId;
                String prevSbh = SessionStore.shellSbhToken;
                // Equal or newer timestamps win, and empty extras keep the prior field. With 50
                // stored, 50 applies while 49 changes nothing yet still continues below.
                if (longExtra >= SessionStore.shellIdentityUpdatedAt) {
                    if (stringExtra != null && stringExtra.length() != 0) {
                        SessionStore.shellDeviceId = stringExtra;
                    }
                    if (stringExtra2 != null && stringExtra2.length() != 0) {
                        SessionStore.shellSbhToken = stringExtra2;
                    }
                    SessionStore.shellIdentityUpdatedAt = longExtra;
                    SessionStore.shellIdentityLoaded = true;
                }
                // With both extras empty there is nothing to sync.
                if ((stringExtra == null || stringExtra.length() == 0) && (stringExtra2 == null || stringExtra2.length() == 0)) {
                    return;
                }
                
                long now = SystemClock.elapsedRealtime();
                // A changed identity skips the 30 s throttle below.
                boolean force = false;
                String shellDevId = SessionStore.shellDeviceId;
                // A device id that became non-empty and different bypasses the throttle.
                if (shellDevId != null && shellDevId.length() != 0 && !Objects.equals(SessionStore.shellDeviceId, prevDev)) {
                    force = true;
                }
                String shellSbhToken = SessionStore.shellSbhToken;
                // A changed non-empty token both forces the sync and requests the shell identity.
                boolean pushMembership = shellSbhToken != null && shellSbhToken.length() != 0
                        && !Objects.equals(SessionStore.shellSbhToken, prevSbh);
                if (pushMembership) {
                    force = true;
                }
                Context appContext = context.getApplicationContext();
                if (appContext == null) appContext = context;
                // When not logged in, a refresh runs only if the init check is false and a device
                // id exists; otherwise the shell identity is only requested.
                if (!SessionStore.isLoggedIn(context)) {
                    if (!SessionStore.getInitData(context).getCheck()) {
                        String shellDev = SessionStore.shellDeviceId;
                        if (shellDev != null && shellDev.length() != 0) {
                            // For example, syncedAt 10000 and now 25000 give 15000, under 30000,
                            // so the refresh is skipped unless forced. A syncedAt of 0 means never
                            // synced.
                            if (!force && SessionStore.syncedAt != 0L && now - SessionStore.syncedAt < 30000L) {
                                if (pushMembership) {
                                    SessionStore.requestShellIdentity(appContext);
                                }
                                return;
                            }
                            // Stamped before the refresh, so a burst of broadcasts during it is
                            // throttled.
                            SessionStore.syncedAt = now;
                            SessionStore.refreshShellIdentity(appContext, true, null, null);
                            return;
                        }
                    }
                    if (pushMembership) {
                        SessionStore.requestShellIdentity(appContext);
                    }
                    return;
                }
                // When logged in, the request ignores the throttle; only the background refresh
                // below uses the 30 s window.
                if (pushMembership) {
                    SessionStore.requestShellIdentity(appContext);
                }
                if (!force && SessionStore.syncedAt != 0L && now - SessionStore.syncedAt < 30000L) {
                    return;
                }
                SessionStore.syncedAt = now;
                // Starts the silent user info refresh as a background job.
                Context refreshContext = appContext;
                // Runs on the IO dispatcher in GlobalScope, so it is not tied to the receiver. It
                // holds the application context where one exists.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new ShellIdentityCoroutine(refreshContext).invoke(continuation));
                return;
            }
            default:
                break;
        }
        }
        // Null actions and unmatched actions in the default branch end here.
        AppLog.log("AppBroadcastBridge ignore action: " + intent.getAction());
        return;
            }
        }
    }
}
