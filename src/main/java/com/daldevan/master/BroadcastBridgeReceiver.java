package com.daldevan.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import bridge.AssetsEventTask;
import app.bridge2.BridgeClientHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import core.ActionMessage;
import core.IdEntry;
import app.entitlement.SilentUserInfoRefresh;
import app.entitlement.TicketMeta;
import app.entitlement.VipStatusHolder;
import app.entitlement.VipStatusStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.LazyStandaloneCoroutine;
import kotlinx.coroutines.StandaloneCoroutine;
import logging.AppLog;
import openid.OpenIdStore;
import app.overlay.LiveStreamController;
import app.overlay.OverlayHelper;
import requests.ConnectionWaiter;
import requests.ConnectionWaiters;
import kotlinx.coroutines.CoroutineDispatcher;
import app.text.StringUtils;

public final class BroadcastBridgeReceiver extends BroadcastReceiver {
    public static final int DEFAULT_KIND = 0;
    public static final int STABLE = 0;
    public final int kind;

    public BroadcastBridgeReceiver(int i) {
        this.kind = i;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
        if ("com.daldevan.master.ENTITLEMENT_UPDATED".equals(intent.getAction()) && intent.hasExtra("entitlement_updated_at")) {
            String stringExtra = intent.getStringExtra("entitlement_ticket");
            if (stringExtra == null) {
                stringExtra = "";
            }
            
            long longExtra = intent.getLongExtra("entitlement_updated_at", 0L);

            VipStatusStore vipStatusStore = VipStatusStore.instance;

            synchronized (VipStatusStore.ticketLock) {
                if (longExtra <= VipStatusStore.entitlementUpdatedAt) {
                    return;
                }

                VipStatusStore.entitlementUpdatedAt = longExtra;

                VipStatusStore.entitlementCache = stringExtra.length() > 0 ? stringExtra : null;
            }

            BridgeClientHandler bridgeClientHandler = BridgeClientHandler.instance;

            bridgeClientHandler.pendingCommand = null;

            TicketMeta vipRepository = VipStatusStore.parseEntitlement(stringExtra);

            if (vipRepository != null) {
                long currentTimeMillis = System.currentTimeMillis() / 1000L;

                if (vipRepository.feature != 0L && vipRepository.extra.length() == 0 && currentTimeMillis < vipRepository.expiry) {
                    bridgeClientHandler.post(new ActionMessage(3));
                }
            }

            if (bridgeClientHandler.ready) {
                bridgeClientHandler.runAsync(new com.google.android.gms.internal.play_billing.V_2(28, bridgeClientHandler, stringExtra, false));
            }
        }
        
        return;
            }
            case 1: {
        String action = intent.getAction();
        
        if (action != null) {
            int hashCode = action.hashCode();
            if (hashCode != 769232574) {
                if (hashCode == 2016233215 && action.equals("com.daldevan.master.EXE_ASSETS_FAILED")) {
                    BridgeClientHandler handler = BridgeClientHandler.instance;
                    handler.runAsync(new AssetsEventTask(handler, 1));
                }
            } else if (action.equals("com.daldevan.master.EXE_ASSETS_EXTRACTED")) {
                BridgeClientHandler handler = BridgeClientHandler.instance;
                handler.runAsync(new AssetsEventTask(handler, 0));
            }
        }
        
        return;
            }
            case 2: {
        if (!"com.daldevan.master.LIVE_STREAM_STATE_CHANGED".equals(intent.getAction())) {
            AppLog.log("LiveStreamBroadcastBridge ignore action: " + intent.getAction());
        } else {
            LiveStreamController.cachedMode = null;
            LiveStreamController.visibleCache = null;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
        }
        
        return;
            }
            case 3: {
            boolean bl = true;
            if (context == null || intent == null) {
                return;
            }
            int n2 = intent.getIntExtra("openIdNotifyFlag", 0);
            "shouldUpdateId, notifyFlag : ".concat(String.valueOf(n2));
            IdEntry idEntry = null;
            if (n2 == 1) {
                if (!TextUtils.equals(intent.getStringExtra("openIdPackage"), context.getPackageName())) {
                    bl = false;
                }
            } else if (n2 == 2) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra("openIdPackageList");
                bl = arrayList != null ? arrayList.contains(context.getPackageName()) : false;
            } else if (n2 != 0) {
                bl = false;
            }
            if (!bl) return;
            String string2 = intent.getStringExtra("openIdType");
            OpenIdStore openIdStore = OpenIdStore.getInstance();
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
            idEntry.updatedAt = 0L;
            return;
            }
            default: {
        String action = intent.getAction();
        
        if (action != null) {
        switch (action) {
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
                if (StringUtils.isBlank(packageName)) {
                    AppLog.log("AppBroadcastBridge ignore key_saved_count: empty package");
                    return;
                }
                OverlayHelper.showKeySavedAd(context, packageName);
                return;
            }
            case "com.daldevan.master.action.CONNECTION_STATUS": {
                boolean connected = intent.getBooleanExtra("extra_connected", false);
                String requestId = intent.getStringExtra("extra_reason");
                
                AppLog.log("AppBroadcastBridge connection status connected=" + connected + " reason=" + (requestId == null ? "none" : requestId));
                
                VipStatusHolder holder = VipStatusHolder.instance;
                holder.connected = connected;
                holder.connectionState.i(connected);
                
                ConcurrentHashMap pendingRequests = ConnectionWaiters.pendingRequests;
                if (requestId != null && requestId.length() != 0) {
                    ConnectionWaiter waiter = (ConnectionWaiter) ConnectionWaiters.pendingRequests.remove(requestId);
                    if (waiter == null) {
                        return;
                    }
                    
                    waiter.connected = connected;
                    waiter.latch.countDown();
                }
                return;
            }
            case "com.daldevan.master.SHELL_IDENTITY_READY": {
                String stringExtra = intent.getStringExtra("shell_dev");
                String stringExtra2 = intent.getStringExtra("shell_sbh");
                long longExtra = intent.getLongExtra("shell_updated_at", 0L);
                VipStatusStore store = VipStatusStore.instance;
                if (!com.bumptech.glide.e_2.u(context) || !VipStatusStore.updatePrivacyGate(context)) {
                    return;
                }
                VipStatusStore.restoreShellIdentity(context);
                String prevDev = VipStatusStore.shellDeviceId;
                String prevSbh = VipStatusStore.shellSbhToken;
                if (longExtra >= VipStatusStore.shellIdentityUpdatedAt) {
                    if (stringExtra != null && stringExtra.length() != 0) {
                        VipStatusStore.shellDeviceId = stringExtra;
                    }
                    if (stringExtra2 != null && stringExtra2.length() != 0) {
                        VipStatusStore.shellSbhToken = stringExtra2;
                    }
                    VipStatusStore.shellIdentityUpdatedAt = longExtra;
                    VipStatusStore.shellIdentityLoaded = true;
                }
                if ((stringExtra == null || stringExtra.length() == 0) && (stringExtra2 == null || stringExtra2.length() == 0)) {
                    return;
                }
                
                long now = SystemClock.elapsedRealtime();
                // A changed identity skips the 30 s throttle below.
                boolean force = false;
                String shellDevId = VipStatusStore.shellDeviceId;
                if (shellDevId != null && shellDevId.length() != 0 && !Objects.equals(VipStatusStore.shellDeviceId, prevDev)) {
                    force = true;
                }
                String shellSbhToken = VipStatusStore.shellSbhToken;
                boolean pushMembership = shellSbhToken != null && shellSbhToken.length() != 0
                        && !Objects.equals(VipStatusStore.shellSbhToken, prevSbh);
                if (pushMembership) {
                    force = true;
                }
                Context appContext = context.getApplicationContext();
                if (appContext == null) appContext = context;
                if (!VipStatusStore.isLoggedIn(context)) {
                    if (!VipStatusStore.getInitData(context).getCheck()) {
                        String shellDev = VipStatusStore.shellDeviceId;
                        if (shellDev != null && shellDev.length() != 0) {
                            if (!force && VipStatusStore.syncedAt != 0L && now - VipStatusStore.syncedAt < 30000L) {
                                if (pushMembership) {
                                    store.requestShellIdentity(appContext);
                                }
                                return;
                            }
                            VipStatusStore.syncedAt = now;
                            VipStatusStore.refreshShellIdentity(store, appContext, true, null, null, 28);
                            return;
                        }
                    }
                    if (pushMembership) {
                        store.requestShellIdentity(appContext);
                    }
                    return;
                }
                if (pushMembership) {
                    store.requestShellIdentity(appContext);
                }
                if (!force && VipStatusStore.syncedAt != 0L && now - VipStatusStore.syncedAt < 30000L) {
                    return;
                }
                VipStatusStore.syncedAt = now;
                String token = VipStatusStore.getToken(appContext);
                
                // Starts the silent user info refresh as a background job.
                CoroutineContext dispatcher = Dispatchers.IO;
                SilentUserInfoRefresh silentUserInfoRefresh = new SilentUserInfoRefresh(appContext, token, null);
                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                if ((2 & 1) != 0) {
                    dispatcher = emptyContext;
                }
                int startMode;
                if ((2 & 2) != 0) {
                    startMode = 1;
                } else {
                    startMode = 2;
                }
                CoroutineContext jobContext = CoroutineContextKt.combine(emptyContext, dispatcher, true);
                CoroutineDispatcher scheduler = Dispatchers.DEFAULT;
                if (jobContext != scheduler && jobContext.get(ContinuationInterceptor.KEY) == null) {
                    jobContext = jobContext.plus(scheduler);
                }

                AbstractCoroutine job;

                if (startMode == 2) {
                    job = new LazyStandaloneCoroutine(jobContext, silentUserInfoRefresh);
                } else {
                    job = new StandaloneCoroutine(jobContext, true, 1);
                }

                job.start(startMode, job, silentUserInfoRefresh);
                return;
            }
            default:
                break;
        }
        }
        AppLog.log("AppBroadcastBridge ignore action: " + intent.getAction());
        return;
            }
        }
    }
}
