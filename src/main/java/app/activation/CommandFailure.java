/*
 * Command outcome for a failed command, with a required error code, an optional result and an
 * optional cause.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class CommandFailure extends CommandOutcome {
    public final @NonNull ActivationError code;
    public final @Nullable ActivationCommandResult result;
    public final @Nullable Throwable cause;

    public CommandFailure(@NonNull ActivationError code, @Nullable ActivationCommandResult result,
            @Nullable Throwable cause) {
        this.code = code;
        this.result = result;
        this.cause = cause;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The code is compared by reference. The cause goes through Objects.equals, which for
        // Throwable means identity, so two separate failures with the same message are unequal.
        return this == o || o instanceof CommandFailure other
                && this.code == other.code
                && Objects.equals(this.result, other.result)
                && Objects.equals(this.cause, other.cause);
    }

    @Override
    public int hashCode() {
        // Combines code, result and cause with the 31-multiplier chain, a null result or cause
        // contributing 0.
        int result = this.code.hashCode();
        int i = result * 31;
        ActivationCommandResult partial = this.result;
        int hashCode = (i + (partial == null ? 0 : partial.hashCode())) * 31;
        Throwable throwable = this.cause;
        return hashCode + (throwable == null ? 0 : throwable.hashCode());
    }

    @Override
    public @NonNull String toString() {
        return "Failure(code=" + this.code + ", result=" + this.result + ", cause=" + this.cause + ')';
    }
}
