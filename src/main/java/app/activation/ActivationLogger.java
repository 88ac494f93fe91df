package app.activation;

import androidx.annotation.NonNull;

import logging.Logger2;

/** Writes every activation event to the log, tagged with the API level. */
public final class ActivationLogger implements ActivationEventSink {
    public final int sdkInt;

    public ActivationLogger(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    @Override
    public void onEvent(@NonNull ActivationEventRecord record) {
        Logger2.info(record + " api=" + sdkInt);
    }
}
