package app.activation;

import androidx.annotation.NonNull;
import java.util.Iterator;
import java.util.List;
import logging.Logger2;

/**
 * Fans events out to several sinks; a sink that throws is logged and does not stop the others.
 */
public final class EventSinkFanout implements ActivationEventSink {
    public final List sinks;

    public EventSinkFanout(List sinks) {
        this.sinks = sinks;
    }

    @Override
    public void onEvent(@NonNull ActivationEventRecord record) {
        Iterator iterator = sinks.iterator();
        while (iterator.hasNext()) {
            ActivationEventSink sink = (ActivationEventSink) iterator.next();
            // Sinks run in list order on the caller's thread. Errors are caught as well, so one
            // sink cannot stop delivery to the rest.
            try {
                sink.onEvent(record);
            }
            catch (Throwable e) {
                Logger2.error("activation event sink threw for " + record.event, e);
            }
        }
    }
}
