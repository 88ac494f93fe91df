package app.activation;

/** Cooperative cancellation token. */
public interface Cancellable {
    boolean isCancelled();

    void cancel();
}
