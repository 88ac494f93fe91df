package ads.manager;

/**
 * Callbacks for the events of a shown ad.
 */
public interface AdCallback {
    /**
     * Implementations receive the close, show and show-failure events of a displayed ad.
     */
    void onAdClosed();
    void onAdShowed();
    void onAdFailedToShow();
}
