/*
 * Holds fixed timing inputs set once at construction (bounds, duration, frame length, checkpoint
 * offsets and a source callback), plus mutable slots for a classification, an anchor, current and
 * previous verdicts, a reason and a stable flag.
 */
package app.overlay2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GeometryTimeline {
    public final long startMs;
    public final long endMs;
    public final PairFloatShowCallback source;
    public final long durationMs;
    public final long frameMs;
    public final List checkpointOffsets;
    /**
     * The constructor leaves these six fields at their defaults: null, and false for stable.
     */
    public FreshSizeEvidence classification;
    public GeometryAnchor geometry;
    public GeometryVerdict previousVerdict;
    public GeometryVerdict verdict;
    public String reason;
    public boolean stable;

    public GeometryTimeline(long startMs, long endMs, PairFloatShowCallback source, long durationMs, long frameMs, List checkpointOffsets) {
        // Only checkpointOffsets is null-checked; source may be null.
        Intrinsics.checkNotNullParameter(checkpointOffsets, "checkpointOffsets");
        this.startMs = startMs;
        this.endMs = endMs;
        this.source = source;
        this.durationMs = durationMs;
        this.frameMs = frameMs;
        this.checkpointOffsets = checkpointOffsets;
    }
}
