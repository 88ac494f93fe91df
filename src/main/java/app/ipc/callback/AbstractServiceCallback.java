package app.ipc.callback;

import app.cache.CacheConfig;

/**
 * Base {@link ServiceCallback} whose {@link #onFinished(CacheConfig, int)} does nothing.
 *
 * @see ServiceCallback
 */
public abstract class AbstractServiceCallback implements ServiceCallback {

    /**
     * Left empty so subclasses only have to implement the two status methods.
     */
    @Override
    public void onFinished(CacheConfig options, int status) { }
}
