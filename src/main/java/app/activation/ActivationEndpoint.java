/*
 * Describes one discovered endpoint: its type, optional service name, host and port, plus the
 * discovery generation, the elapsed-time stamp of discovery and a network identity. Every field is
 * final, and equals and hashCode use all seven, so the same host and port seen in another
 * generation, at another time or on another network compare as different endpoints. ResultTask
 * passes these to pairing and connecting, and the session keeps them as its primary and retry
 * endpoints.
 */
package app.activation;

import app.text.MessageFormatter;
import app.util.Hashing;
import runtime.HashUtil;
import kotlin.jvm.internal.Intrinsics;

/** Immutable record of one resolved service advertisement. */
public final class ActivationEndpoint {
    public final long discoveredAtElapsedMs;
    public final int port;
    public final EndpointType type;
    public final long generation;
    public final String host;
    public final String serviceName;
    public final long networkIdentity;

    public ActivationEndpoint(EndpointType type, String serviceName, String host, int port, long generation, long discoveredAtElapsedMs, long networkIdentity) {
        // type and host must be non-null and throw here if they are not; serviceName may be null.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(host, "host");
        this.type = type;
        this.serviceName = serviceName;
        this.host = host;
        this.port = port;
        this.generation = generation;
        this.discoveredAtElapsedMs = discoveredAtElapsedMs;
        this.networkIdentity = networkIdentity;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivationEndpoint)) {
            return false;
        }
        ActivationEndpoint activationEndpoint = (ActivationEndpoint) obj;
        return this.type == activationEndpoint.type && Intrinsics.areEqual(this.serviceName, activationEndpoint.serviceName) && Intrinsics.areEqual(this.host, activationEndpoint.host) && this.port == activationEndpoint.port && this.generation == activationEndpoint.generation && this.discoveredAtElapsedMs == activationEndpoint.discoveredAtElapsedMs && this.networkIdentity == activationEndpoint.networkIdentity;
    }

    public final int hashCode() {
        // Folds in the same seven fields equals compares, starting from type and ending with
        // networkIdentity, so equal endpoints hash alike.
        return Long.hashCode(this.networkIdentity) + Hashing.mixLong(Hashing.mixLong(HashUtil.combine(this.port, MessageFormatter.mixString(MessageFormatter.mixString(this.type.hashCode() * 31, 31, this.serviceName), 31, this.host), 31), 31, this.generation), 31, this.discoveredAtElapsedMs);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivationEndpoint(type=");
        sb.append(this.type);
        sb.append(", serviceName=");
        sb.append(this.serviceName);
        sb.append(", host=");
        sb.append(this.host);
        sb.append(", port=");
        sb.append(this.port);
        sb.append(", generation=");
        sb.append(this.generation);
        sb.append(", discoveredAtElapsedMs=");
        sb.append(this.discoveredAtElapsedMs);
        sb.append(", networkIdentity=");
        return MessageFormatter.finish(sb, ")", this.networkIdentity);
    }
}
