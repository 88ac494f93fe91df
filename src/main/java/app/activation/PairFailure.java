/*
 * Pairing outcome for a failed pairing, with a required error code and an optional cause. The code
 * is compared by reference and the cause with Objects.equals, which is identity for throwables. A
 * null cause adds 0 to the hash.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class PairFailure extends PairOutcome {
    public final @NonNull ActivationError code;
    public final @Nullable Throwable cause;

    public PairFailure(@NonNull ActivationError code, @Nullable Throwable cause) {
        this.code = code;
        this.cause = cause;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof PairFailure other
                && this.code == other.code
                && Objects.equals(this.cause, other.cause);
    }

    @Override
    public int hashCode() {
        int result = this.code.hashCode();
        int i = result * 31;
        Throwable throwable = this.cause;
        return i + (throwable == null ? 0 : throwable.hashCode());
    }

    @Override
    public @NonNull String toString() {
        return "Failure(code=" + this.code + ", cause=" + this.cause + ')';
    }
}
