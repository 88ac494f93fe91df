package app.activation;

/** Notification actions; their labels are picked by ordinal, so the order is fixed. */
public enum ActivationStep {
    PAIR_AGAIN,
    CANCEL,
    VIEW_DETAIL,
    SUBMIT_CODE,
    RETRY_CONNECT,
    VIEW_PROGRESS,
    RESTART,
    OPEN_K2
}
