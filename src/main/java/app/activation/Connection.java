package app.activation;

/** An open connection handed out by the WirelessBackend. */
public interface Connection {
}
