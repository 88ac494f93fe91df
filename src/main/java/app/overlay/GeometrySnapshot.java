/*
 * An immutable record of one geometry sample for a show and session. It holds ids, generations,
 * package names, interaction, display geometry and sizes, rotation, the label and keymap layers,
 * render layout, request evidence and timing. equals, hashCode and toString each cover all 23
 * fields, including the sample time. copyClearingSample gives a copy with the sample time zeroed
 * so that snapshots can be compared apart from when they were taken.
 */
package app.overlay;

import java.util.List;

public final class GeometrySnapshot {
    public final DisplayGeometry core;
    public final int displayModeHeight;
    public final int displayModeWidth;
    public final int displayRealHeight;
    public final int displayRealWidth;
    public final ContainerLayout render;
    /**
     * This field takes part in equals and hashCode, so two samples of identical state taken at
     * different times are unequal unless both went through copyClearingSample.
     */
    public final long sampledAtMs;
    public final long showId;
    public final long sessionId;
    public final long generation;
    public final long boundGeneration;
    public final String showPackageName;
    public final String packageName;
    public final boolean ready;
    public final String interaction;
    public final long geometryVersion;
    public final boolean targetDisplayAvailable;
    public final int systemRotation;
    public final int contextDisplayId;
    /**
     * label and keymap must be non-null before hashCode is called, because it dereferences them
     * directly, while the other reference fields hash as 0 when null.
     */
    public final FloatInfo label;
    public final FloatInfo keymap;
    public final RequestInfo evidence;
    public final long sessionStartedAtMs;

    /**
     * Stores every argument as given, with no checks. The argument order matches the field order
     * used by equals, hashCode and toString.
     */
    public GeometrySnapshot(
            long showId,
            long sessionId,
            long generation,
            long boundGeneration,
            String showPackageName,
            String packageName,
            boolean ready,
            String interaction,
            DisplayGeometry core,
            long geometryVersion,
            boolean targetDisplayAvailable,
            int systemRotation,
            int contextDisplayId,
            int displayRealWidth,
            int displayRealHeight,
            int displayModeWidth,
            int displayModeHeight,
            FloatInfo label,
            FloatInfo keymap,
            ContainerLayout render,
            RequestInfo evidence,
            long sessionStartedAtMs,
            long sampledAtMs) {
        this.showId = showId;
        this.sessionId = sessionId;
        this.generation = generation;
        this.boundGeneration = boundGeneration;
        this.showPackageName = showPackageName;
        this.packageName = packageName;
        this.ready = ready;
        this.interaction = interaction;
        this.core = core;
        this.geometryVersion = geometryVersion;
        this.targetDisplayAvailable = targetDisplayAvailable;
        this.systemRotation = systemRotation;
        this.contextDisplayId = contextDisplayId;
        this.displayRealWidth = displayRealWidth;
        this.displayRealHeight = displayRealHeight;
        this.displayModeWidth = displayModeWidth;
        this.displayModeHeight = displayModeHeight;
        this.label = label;
        this.keymap = keymap;
        this.render = render;
        this.evidence = evidence;
        this.sessionStartedAtMs = sessionStartedAtMs;
        this.sampledAtMs = sampledAtMs;
    }

    /**
     * Every field is carried over except sampledAtMs, which becomes 0. Two cleared copies
     * therefore compare equal whenever everything else matches; for example, samples of the same
     * state taken at 1200 and 1800 ms become equal.
     */
    public static GeometrySnapshot copyClearingSample(GeometrySnapshot source) {
        return new GeometrySnapshot(
                source.showId,
                source.sessionId,
                source.generation,
                source.boundGeneration,
                source.showPackageName,
                source.packageName,
                source.ready,
                source.interaction,
                source.core,
                source.geometryVersion,
                source.targetDisplayAvailable,
                source.systemRotation,
                source.contextDisplayId,
                source.displayRealWidth,
                source.displayRealHeight,
                source.displayModeWidth,
                source.displayModeHeight,
                source.label,
                source.keymap,
                source.render,
                source.evidence,
                source.sessionStartedAtMs,
                0L);
    }

    /**
     * The order is fixed, label first and then keymap, matching their order in equals and
     * hashCode.
     */
    public final List<FloatInfo> getLayers() {
        return H5.j_2.x(new FloatInfo[]{this.label, this.keymap});
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeometrySnapshot)) {
            return false;
        }
        GeometrySnapshot geometrySnapshot = (GeometrySnapshot) obj;
        // Primitive fields are compared with == and reference fields through U5.j_2.a, in
        // constructor order, and the first mismatch ends the chain.
        if (this.showId == geometrySnapshot.showId
                && this.sessionId == geometrySnapshot.sessionId
                && this.generation == geometrySnapshot.generation
                && this.boundGeneration == geometrySnapshot.boundGeneration
                && U5.j_2.a(this.showPackageName, geometrySnapshot.showPackageName)
                && U5.j_2.a(this.packageName, geometrySnapshot.packageName)
                && this.ready == geometrySnapshot.ready
                && U5.j_2.a(this.interaction, geometrySnapshot.interaction)
                && U5.j_2.a(this.core, geometrySnapshot.core)
                && this.geometryVersion == geometrySnapshot.geometryVersion
                && this.targetDisplayAvailable == geometrySnapshot.targetDisplayAvailable
                && this.systemRotation == geometrySnapshot.systemRotation
                && this.contextDisplayId == geometrySnapshot.contextDisplayId
                && this.displayRealWidth == geometrySnapshot.displayRealWidth
                && this.displayRealHeight == geometrySnapshot.displayRealHeight
                && this.displayModeWidth == geometrySnapshot.displayModeWidth
                && this.displayModeHeight == geometrySnapshot.displayModeHeight
                && U5.j_2.a(this.label, geometrySnapshot.label)
                && U5.j_2.a(this.keymap, geometrySnapshot.keymap)
                && U5.j_2.a(this.render, geometrySnapshot.render)
                && U5.j_2.a(this.evidence, geometrySnapshot.evidence)
                && this.sessionStartedAtMs == geometrySnapshot.sessionStartedAtMs
                && this.sampledAtMs == geometrySnapshot.sampledAtMs) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in constructor order with multiplier 31: the first seven through
        // helper calls, and the later ints through U5.i_2.f.
        int base = e.d_2.g(t0.a_2.d(t0.a_2.d(e.d_2.f(e.d_2.f(e.d_2.f(Long.hashCode(this.showId) * 31, 31,
                this.sessionId), 31, this.generation), 31, this.boundGeneration), 31, this.showPackageName), 31,
                this.packageName), 31, this.ready);
        String interaction = this.interaction;
        // A null interaction contributes 0, so with a running value b the result is (b + 0) * 31.
        int withInteraction = (base + (interaction == null ? 0 : interaction.hashCode())) * 31;
        DisplayGeometry core = this.core;
        int withDisplay = e.d_2.g(e.d_2.f((withInteraction + (core == null ? 0 : core.hashCode())) * 31, 31,
                this.geometryVersion), 31, this.targetDisplayAvailable);
        int withRotation = U5.i_2.f(this.systemRotation, withDisplay, 31);
        int withDisplayId = U5.i_2.f(this.contextDisplayId, withRotation, 31);
        int withRealWidth = U5.i_2.f(this.displayRealWidth, withDisplayId, 31);
        int withRealHeight = U5.i_2.f(this.displayRealHeight, withRealWidth, 31);
        int withModeWidth = U5.i_2.f(this.displayModeWidth, withRealHeight, 31);
        int withModeHeight = U5.i_2.f(this.displayModeHeight, withModeWidth, 31);
        // Each later field is added to the running value and the sum is multiplied by 31, so
        // reordering fields changes the result.
        int withLabel = (this.label.hashCode() + withModeHeight) * 31;
        int withKeymap = (this.keymap.hashCode() + withLabel) * 31;
        ContainerLayout render = this.render;
        int withRender = (withKeymap + (render == null ? 0 : render.hashCode())) * 31;
        RequestInfo evidence = this.evidence;
        int withEvidence = e.d_2.f((withRender + (evidence != null ? evidence.hashCode() : 0)) * 31, 31,
                this.sessionStartedAtMs);
        // The sample time is added last without a further multiply. Snapshots differing only by
        // sampledAtMs 0 versus 5 therefore get hashes that differ by exactly 5.
        return Long.hashCode(this.sampledAtMs) + withEvidence;
    }

    @Override
    public final String toString() {
        // Lists all fields in constructor order as name=value pairs inside
        // "GeometrySnapshot(...)", with the closing ")" appended after the sample time.
        StringBuilder sb = new StringBuilder("GeometrySnapshot(showId=");
        sb.append(this.showId);
        sb.append(", sessionId=");
        sb.append(this.sessionId);
        sb.append(", generation=");
        sb.append(this.generation);
        sb.append(", boundGeneration=");
        sb.append(this.boundGeneration);
        sb.append(", showPackageName=");
        sb.append(this.showPackageName);
        sb.append(", packageName=");
        sb.append(this.packageName);
        sb.append(", ready=");
        sb.append(this.ready);
        sb.append(", interaction=");
        sb.append(this.interaction);
        sb.append(", core=");
        sb.append(this.core);
        sb.append(", geometryVersion=");
        sb.append(this.geometryVersion);
        sb.append(", targetDisplayAvailable=");
        sb.append(this.targetDisplayAvailable);
        sb.append(", systemRotation=");
        sb.append(this.systemRotation);
        sb.append(", contextDisplayId=");
        sb.append(this.contextDisplayId);
        sb.append(", displayRealWidth=");
        sb.append(this.displayRealWidth);
        sb.append(", displayRealHeight=");
        sb.append(this.displayRealHeight);
        sb.append(", displayModeWidth=");
        sb.append(this.displayModeWidth);
        sb.append(", displayModeHeight=");
        sb.append(this.displayModeHeight);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", keymap=");
        sb.append(this.keymap);
        sb.append(", render=");
        sb.append(this.render);
        sb.append(", evidence=");
        sb.append(this.evidence);
        sb.append(", sessionStartedAtMs=");
        sb.append(this.sessionStartedAtMs);
        sb.append(", sampledAtMs=");
        return t0.a_2.o(sb, ")", this.sampledAtMs);
    }
}
