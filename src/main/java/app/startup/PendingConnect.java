package app.startup;

import app.activation.ActivationEndpoint;
import app.activation.ActivationSource;

/** A pairing code that came in while a connect probe ran, kept until the probe returns. */
public final class PendingConnect {
    public final ActivationEndpoint endpoint;
    public final String code;
    public final ActivationSource source;

    public PendingConnect(ActivationEndpoint endpoint, String code, ActivationSource source) {
        this.endpoint = endpoint;
        this.code = code;
        this.source = source;
    }
}
