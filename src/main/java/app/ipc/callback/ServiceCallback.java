package app.ipc.callback;

import app.cache.CacheConfig;

/**
 * Callback that receives a {@link CacheConfig} together with a status code.
 */
public interface ServiceCallback {

    /**
     * Called once the work for these options ends; status carries the outcome code.
     */
    void onFinished(CacheConfig options, int status);

    /**
     * Reports a status change without finishing.
     */
    void onStatusChanged(CacheConfig options, int newStatus);

    /**
     * Same as onStatusChanged, with a message for the new status.
     */
    void onStatusChangedWithMessage(CacheConfig options, int newStatus, String message);
}
