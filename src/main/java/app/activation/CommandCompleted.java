/*
 * Command outcome that carries the finished command's result. Equality and hash depend only on
 * that result, so two completions with equal results are interchangeable.
 */
package app.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Objects;

public final class CommandCompleted extends CommandOutcome {
    public final @NonNull ActivationCommandResult result;

    public CommandCompleted(@NonNull ActivationCommandResult result) {
        this.result = result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return this == o || o instanceof CommandCompleted other
                && Objects.equals(this.result, other.result);
    }

    @Override
    public int hashCode() {
        return this.result.hashCode();
    }

    @Override
    public @NonNull String toString() {
        return "Completed(result=" + this.result + ')';
    }
}
