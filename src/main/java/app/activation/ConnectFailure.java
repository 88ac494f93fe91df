/*
 * Connect outcome for a failed connection. It carries an error code, an optional cause and a flag
 * named pairingHint. All three take part in equality.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class ConnectFailure extends ConnectOutcome {
    public final @NonNull ActivationError code;
    public final @Nullable Throwable cause;
    public final boolean pairingHint;

    public ConnectFailure(@NonNull ActivationError code, @Nullable Throwable cause, boolean pairingHint) {
        this.code = code;
        this.cause = cause;
        this.pairingHint = pairingHint;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The code is compared by reference, the cause with Objects.equals (identity for
        // throwables) and the flag by value.
        return o instanceof ConnectFailure
                && this.code == ((ConnectFailure) o).code
                && Objects.equals(this.cause, ((ConnectFailure) o).cause)
                && this.pairingHint == ((ConnectFailure) o).pairingHint;
    }

    @Override
    public int hashCode() {
        // For example, with code hash c and no cause the result is c*961 plus Boolean.hashCode of
        // the flag, which is 1231 for true and 1237 for false.
        int result = this.code.hashCode();
        int i = result * 31;
        Throwable cause = this.cause;
        return Boolean.hashCode(this.pairingHint) + ((i + (cause == null ? 0 : cause.hashCode())) * 31);
    }

    @Override
    public @NonNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Failure(code=");
        sb.append(this.code);
        sb.append(", cause=");
        sb.append(this.cause);
        sb.append(", pairingHint=");
        sb.append(this.pairingHint);
        sb.append(')');
        return sb.toString();
    }
}
