package com.daldevan.master;

import preflight.PreflightFailures;

/** The wizard's pre-flight took too long: the request is answered as failed by a UI timeout. */
public final class PreflightTimeout implements Runnable {
    public final ConnectionActivity activity;
    public final long requestId;

    public PreflightTimeout(ConnectionActivity activity, long requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        ConnectionActivity.handlePreflightStatus(activity, requestId, PreflightFailures.failed("ui_timeout"));
    }
}
