package app.overlay2

/** Confirm actions of the free scene-key limit prompt. */
object SceneLimitActions {
    // The prompt only tells that the limit is reached: confirming it adds nothing, so the limit
    // stays in force (the caller has already returned without adding the mapping).
    @JvmField
    val onLimitReached: () -> Unit = {}
}
