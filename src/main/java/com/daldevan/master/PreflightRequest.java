package com.daldevan.master;

import android.content.Context;

import app.activation.ActivationPreflightResult;
import app.activation.AppComponentProvider;
import logging.Logger2;
import preflight.PreflightFailures;

/**
 * Runs the core-service pre-flight for the step-4 button on a worker thread and hands the verdict,
 * tagged with its request id, to the wizard's main handler. A throw becomes a failed verdict.
 */
public final class PreflightRequest implements Runnable {
    public final ConnectionActivity activity;
    public final Context context;
    public final long requestId;

    public PreflightRequest(ConnectionActivity activity, Context context, long requestId) {
        this.activity = activity;
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        ActivationPreflightResult result;
        try {
            result = AppComponentProvider.getTrackerFactory(context).preflight();
        } catch (Throwable t) {
            Logger2.error("activation pre-flight threw on the step 4 button", t);
            result = PreflightFailures.failed("threw");
        }
        ActivationPreflightResult verdict = result;
        activity.mainHandler.post(() -> ConnectionActivity.handlePreflightStatus(activity, requestId, verdict));
    }
}
