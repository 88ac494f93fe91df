package app.activation;

import androidx.annotation.NonNull;

/** Receives every recorded activation event. */
public interface ActivationEventSink {
    void onEvent(@NonNull ActivationEventRecord record);
}
