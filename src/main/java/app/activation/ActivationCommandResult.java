/*
 * Holds the result of one shell command run during activation: an optional exit code, the captured
 * tail of its output and an optional failure stage. Equality, hashing and the text form all cover
 * the same three fields, so two results are equal exactly when all three match. ResultTask logs
 * the exit code, stage and tail length, then passes the result on to completion or failure
 * handling.
 */
package app.activation;

import app.text.MessageFormatter;
import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

/** Exit code, output tail and failure stage of an activation shell command. */
public final class ActivationCommandResult {
    public final Integer exitCode;
    public final String failureStage;
    public final String outputTail;

    public ActivationCommandResult(String outputTail, String failureStage, Integer exitCode) {
        // outputTail must be non-null and throws here otherwise, while exitCode and failureStage
        // may be null.
        Intrinsics.checkNotNullParameter(outputTail, "outputTail");
        this.exitCode = exitCode;
        this.outputTail = outputTail;
        this.failureStage = failureStage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivationCommandResult)) {
            return false;
        }
        ActivationCommandResult activationCommandResult = (ActivationCommandResult) obj;
        return Intrinsics.areEqual(this.exitCode, activationCommandResult.exitCode) && Intrinsics.areEqual(this.outputTail, activationCommandResult.outputTail) && Intrinsics.areEqual(this.failureStage, activationCommandResult.failureStage);
    }

    public final int hashCode() {
        Integer num = this.exitCode;
        int iMixString = MessageFormatter.mixString((num == null ? 0 : num.hashCode()) * 31, 31, this.outputTail);
        String str = this.failureStage;
        return iMixString + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivationCommandResult(exitCode=");
        sb.append(this.exitCode);
        sb.append(", outputTail=");
        sb.append(this.outputTail);
        sb.append(", failureStage=");
        return Hashing.finish(sb, this.failureStage, ")");
    }
}
