/*
 * Connect outcome that wraps an established Connection. Equality and hash defer entirely to that
 * connection, so two outcomes holding equal connections are equal.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class ConnectSuccess extends ConnectOutcome {
    public final @NonNull Connection connection;

    public ConnectSuccess(@NonNull Connection connection) {
        this.connection = connection;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof ConnectSuccess other
                && Objects.equals(this.connection, other.connection);
    }

    @Override
    public int hashCode() {
        return this.connection.hashCode();
    }

    @Override
    public @NonNull String toString() {
        return "Success(connection=" + this.connection + ')';
    }
}
