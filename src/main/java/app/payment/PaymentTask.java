/*
 * Runnable with two modes, chosen by which constructor is used. Mode 0 is built by
 * RelationshipValidationStub and passes a relationship-validation result to the stub's callback on
 * whichever thread runs it. Mode 1 fetches config through ConfigRequest, applies it to the given
 * DynamicConfig, stores it as JSON in preferences and logs an event. Failures in mode 1 are
 * logged, not thrown.
 */
package app.payment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import config.DynamicConfig;
import environment.GlobalContext;
import logging.StatLogger;
import requests.ConfigRequest;
import rpc.RpcResponse;
import storage.PrefsStorage;
import tracking.BizContext;

import org.json.JSONObject;

public final class PaymentTask implements Runnable {

    /**
     * target, payload and context hold different types in each mode and are cast back in run, so
     * mode must always agree with the constructor that set them.
     */
    public final int mode;
    public final Object target;
    public final int code;
    public final Object payload;
    public final boolean enabled;
    public final Object context;

    public PaymentTask(RelationshipValidationStub target, int code, Uri uri, boolean enabled, Bundle context) {
        this.mode = 0;
        this.target = target;
        this.code = code;
        this.payload = uri;
        this.enabled = enabled;
        this.context = context;
    }

    /**
     * In this mode, code and enabled are used only in the logged event text.
     */
    public PaymentTask(DynamicConfig config, BizContext bizContext, Context context, boolean enabled, int code) {
        this.mode = 1;
        this.target = config;
        this.payload = bizContext;
        this.context = context;
        this.enabled = enabled;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                EventCallback callback = ((RelationshipValidationStub) this.target).callback;
                boolean enabled = this.enabled;
                Bundle bundle = (Bundle) this.context;
                callback.onRelationshipValidationResult(this.code, (Uri) this.payload, enabled, bundle);
                return;
            }
            default: {
                DynamicConfig config = (DynamicConfig) this.target;
                BizContext bizContext = (BizContext) this.payload;
                try {
                    // A null response skips the apply, the save and the event log together.
                    RpcResponse response = new ConfigRequest(1).execute(bizContext, (Context) this.context, "");
                    if (response != null) {
                        DynamicConfig.applyConfig(config, bizContext, response.content);
                        // The inner try lets a failed save still reach the event log. The outer
                        // catch takes Throwable, so request or apply failures, including Errors,
                        // are logged rather than thrown.
                        try {
                            JSONObject json = config.toJson();
                            // The value is stored under a fixed key using the global application
                            // context, not the context passed in.
                            PrefsStorage.putString(null, GlobalContext.getInstance().context, "alipay_cashier_dynamic_config", json.toString());
                        } catch (Exception ex) {
                            StatLogger.logException(ex);
                        }
                        // For example, enabled true and code 3 log "offcfg|true|3".
                        StatLogger.logEvent(bizContext, "offcfg|" + this.enabled + "|" + this.code);
                    }
                } catch (Throwable t) {
                    StatLogger.logException(t);
                }
            }
        }
    }
}
