package app.activation;

import java.util.List;

/** What the activation notification shows; key() tells two models apart. */
public final class ActivationNotificationModel {
    public final long sessionId;
    public final int textRes;
    public final List<ActivationStep> actions;
    public final ProgressMode progress;
    public final String alertKey;
    public final long pairingGeneration;
    public final boolean ongoing;

    public ActivationNotificationModel(long sessionId, int textRes, List<ActivationStep> actions,
            ProgressMode progress, String alertKey, long pairingGeneration, boolean ongoing) {
        this.sessionId = sessionId;
        this.textRes = textRes;
        this.actions = actions;
        this.progress = progress;
        this.alertKey = alertKey;
        this.pairingGeneration = pairingGeneration;
        this.ongoing = ongoing;
    }

    /** Everything shown; the alert key is left out because it only decides the sound. */
    public String key() {
        return sessionId + "|" + textRes + "|" + actions + "|" + progress + "|" + pairingGeneration + "|" + ongoing;
    }
}
