/*
 * Handles shell identity and entitlement replies for a BridgeClientHandler, chosen by the variant
 * number. Variant 0 stores any non-empty device id and signature through the VIP status content
 * provider. It then sends the current entitlement to the handler and requests a ticket renewal
 * unless the stored ticket is fresh and matches the device. Any other variant treats devId,
 * signature and extra as a status reply and requests renewal for the codes that call for it. Every
 * renewal goes through TicketRenewer.requestTicketRenew with this task's context.
 */
package app.bridge2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import app.codec.JsonEncoder;
import app.core.TicketRenewer;
import app.entitlement.TicketMeta;
import app.entitlement.VipStatusStore;
import logging.AppLog;
import app.provider.ProviderUris;

public final class ShellIdentityTask implements Runnable {

    public final int variant;
    public final BridgeClientHandler menu;
    /**
     * In variant 0 this is a device id. In the other variant it is compared with "GRACE", and
     * signature is compared with reason codes.
     */
    public final String devId;
    public final String signature;
    public final Context context;
    public final String extra;

    public ShellIdentityTask(BridgeClientHandler bridgeClientHandler, String str, String str2, Context context, String str3, int i) {
        this.variant = i;
        this.menu = bridgeClientHandler;
        this.devId = str;
        this.signature = str2;
        this.context = context;
        this.extra = str3;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                String shellDevId = this.devId;
                shellIdentity: {
                    // The provider is called when at least one of devId and signature is
                    // non-empty. When both are null or empty, the labelled block is skipped.
                    if (shellDevId == null || shellDevId.isEmpty()) {
                        String shellSignature = this.signature;
                        if (shellSignature == null || shellSignature.isEmpty()) {
                            break shellIdentity;
                        }
                    }
                    JsonEncoder encoder = TicketRenewer.ENCODER;
                    String devIdValue = this.devId;
                    String signatureValue = this.signature;
                    Context applicationContext = this.context.getApplicationContext();
                    Bundle bundle = new Bundle();
                    // Only non-empty values are put into the bundle, so a key missing from the
                    // bundle means that value was null or empty.
                    if (devIdValue != null && devIdValue.length() != 0) {
                        bundle.putString("shell_dev", devIdValue);
                    }
                    if (signatureValue != null && signatureValue.length() != 0) {
                        bundle.putString("shell_sbh", signatureValue);
                    }
                    Object result;
                    // Any throwable from the provider call is caught and only logged, so the
                    // entitlement steps below still run.
                    try {
                        result = applicationContext.getContentResolver()
                                .call(ProviderUris.VIP_STATUS_URI, "set_shell_identity", null, bundle);
                    } catch (Throwable t) {
                        result = A3.h_2.g(t);
                    }
                    Throwable failure = G5.h_2.a(result);
                    if (failure != null) {
                        AppLog.error("VipStatusStore.setShellIdentity failed", failure);
                    }
                    BaseBundle response = (Bundle) (!(result instanceof G5.g_2) ? result : null);
                    if (response != null) {
                        response.getLong("shell_updated_at", 0L);
                    }
                }
                BridgeClientHandler bridgeClientHandler = this.menu;
                VipStatusStore store = VipStatusStore.INSTANCE;
                // The entitlement is read through VipStatusStore.getEntitlement for this context,
                // not from the entitlementCache field used by NoticeTask.
                String currentEntitlement = VipStatusStore.getEntitlement(this.context);
                if (currentEntitlement != null && !currentEntitlement.isEmpty()) {
                    bridgeClientHandler.sendEntitlement(currentEntitlement);
                    String shellDev = this.devId;
                    if (!a6.o.r(currentEntitlement)) {
                        TicketMeta m = VipStatusStore.parseEntitlement(currentEntitlement);
                        if (m != null) {
                            // Times are compared in seconds. For example, with issuedAt 1,000,000
                            // and now 1,040,000 the ticket is 40,000 s old, which is under the
                            // 43,200 s limit. If expiry is also later and the device id matches or
                            // none was given, no renewal is requested.
                            long j = System.currentTimeMillis() / 1000L;
                            // A ticket that is still valid, less than 12 hours old and issued for this device needs no renewal.
                            if (j < m.expiry && j < m.issuedAt + 43200L
                                    && (shellDev == null || shellDev.length() == 0 || m.deviceId.equals(shellDev))) {
                                return;
                            }
                        }
                    }
                    // Renewal follows when a6.o.r returns true for the entitlement or it cannot be
                    // parsed. It also follows when the ticket is expired, more than 12 hours old
                    // or issued to another device.
                    JsonEncoder encoder2 = TicketRenewer.ENCODER;
                    TicketRenewer.requestTicketRenew(this.context);
                    return;
                }
                String str = this.extra;
                // With no entitlement, an empty one is sent to the handler unless extra is null or
                // "NONE".
                if (str != null && !"NONE".equals(str)) {
                    bridgeClientHandler.sendEntitlement("");
                }
                String str2 = this.devId;
                // Renewal is requested only when some device id is known. When the task has none,
                // VipStatusStore.shellDeviceId is used instead.
                if (str2 == null || str2.isEmpty()) {
                    str2 = VipStatusStore.shellDeviceId;
                }
                if (str2 != null && !str2.isEmpty()) {
                    JsonEncoder encoder3 = TicketRenewer.ENCODER;
                    TicketRenewer.requestTicketRenew(this.context);
                }
                return;
            default:
                // A "GRACE" status, or a "NO_TICKET" or "CALENDAR_EXPIRED" reason, always requests
                // renewal.
                if ("GRACE".equals(this.devId) || "NO_TICKET".equals(this.signature) || "CALENDAR_EXPIRED".equals(this.signature)) {
                    JsonEncoder encoder4 = TicketRenewer.ENCODER;
                    TicketRenewer.requestTicketRenew(this.context);
                } else if ("NOT_VIP".equals(this.signature) || "DEV_MISMATCH".equals(this.signature)) {
                    // "NOT_VIP" and "DEV_MISMATCH" renew only once per distinct pair of reason and
                    // extra, remembered in the handler's pendingCommand. For example, a second
                    // "NOT_VIP|x" is ignored, while "NOT_VIP|y" renews again. Any other code does
                    // nothing.
                    String pkg = this.signature + "|" + this.extra;
                    BridgeClientHandler bridgeClientHandler2 = this.menu;
                    if (!pkg.equals(bridgeClientHandler2.pendingCommand)) {
                        bridgeClientHandler2.pendingCommand = pkg;
                        JsonEncoder encoder5 = TicketRenewer.ENCODER;
                        TicketRenewer.requestTicketRenew(this.context);
                    }
                }
                return;
        }
    }
}
