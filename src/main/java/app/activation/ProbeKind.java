package app.activation;

/** What an in-flight attempt does. */
public enum ProbeKind {
    PAIR,
    CONNECT,
    /** A connect tried before pairing, in case the device is already paired. */
    PROBE,
    COMMAND
}
