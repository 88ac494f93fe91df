package app.activation;

/** The two wireless-debugging services; ordinal 0 is pairing and 1 connect (AdbDiscovery). */
public enum EndpointType {
    PAIRING("adb-tls-pairing"),
    CONNECT("adb-tls-connect");

    /** mDNS service name without the leading underscore and protocol. */
    public final String serviceLabel;

    EndpointType(String serviceLabel) {
        this.serviceLabel = serviceLabel;
    }
}
