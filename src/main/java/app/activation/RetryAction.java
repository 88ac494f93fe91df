package app.activation;

/** Recovery offered after an error; the notification maps ordinal 0 and 1. */
public enum RetryAction {
    RETRY_CONNECT,
    PAIR_AGAIN
}
