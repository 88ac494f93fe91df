package app.analytics;

/**
 * Handed by AdManager to each SDK adapter's loadAd. The adapters keep what they load in their own
 * fields and report nothing through it, so it carries only the kind its caller gave it (27 for
 * AdManager.loadAd).
 */
public final class AdLoadCallback {
    public final int kind;

    public AdLoadCallback(int kind) {
        this.kind = kind;
    }
}
