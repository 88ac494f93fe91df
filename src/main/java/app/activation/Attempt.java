package app.activation;

import kotlin.jvm.internal.Intrinsics;

/** One in-flight attempt with its cancellation handle and the failure code recorded when it is cancelled. */
public final class Attempt {
    public final long attemptId;
    public final ProbeKind kind;
    public final Cancellable cancellation;
    /**
     * Null means no failure was recorded. A cancelled outcome then ends the session instead of
     * failing it.
     */
    public volatile ActivationError failureCode;

    /**
     * cancellation must not be null. kind may be null.
     */
    public Attempt(long attemptId, ProbeKind kind, Cancellable cancellation) {
        Intrinsics.checkNotNullParameter(cancellation, "cancellation");
        this.attemptId = attemptId;
        this.kind = kind;
        this.cancellation = cancellation;
    }
}
