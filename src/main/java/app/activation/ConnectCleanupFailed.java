/*
 * Connect outcome for a failure during cleanup, carrying the exception that was raised. The cause
 * must not be null, because equals and hashCode call methods on it directly. Exceptions compare by
 * identity, so only the same instance matches.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ConnectCleanupFailed extends ConnectOutcome {
    public final @NonNull Exception cause;

    public ConnectCleanupFailed(@NonNull Exception cause) {
        this.cause = cause;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ConnectCleanupFailed && this.cause.equals(((ConnectCleanupFailed) o).cause);
    }

    @Override
    public int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public @NonNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CleanupFailed(cause=");
        sb.append(this.cause);
        sb.append(')');
        return sb.toString();
    }
}
