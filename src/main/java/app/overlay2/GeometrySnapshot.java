/*
 * Immutable record of one sampled overlay geometry state: show, session and generation ids, two
 * package names, the accepted geometry and its version, display rotation and sizes, the label and
 * keymap layer probes, a render probe, size evidence and two timestamps. equals, hashCode and
 * toString each cover all 23 fields in declaration order, so two snapshots are equal only when
 * every field matches. resetSampledAt returns a copy whose sampledAtMs is 0, which lets content be
 * compared while ignoring when it was sampled. getSlots hands back the two layer probes together.
 */
package app.overlay2;

import app.hotsite.HotSiteOrderStore;
import app.manhole.ExpectedManholeLog;
import java.util.List;

public final class GeometrySnapshot {
    /**
     * Identity fields come first and equals compares them first, so snapshots from different
     * shows, sessions or generations are rejected before any object field is compared.
     */
    public final long showId;
    public final long sessionId;
    public final long generation;
    public final long boundGeneration;
    public final String showPackageName;
    public final String packageName;
    public final boolean ready;
    /**
     * interaction may be null: hashCode adds 0 for it instead of calling its hashCode.
     */
    public final String interaction;
    /**
     * core may be null as well, and then also adds 0 in hashCode.
     */
    public final AcceptedGeometry core;
    public final long geometryVersion;
    public final boolean targetDisplayAvailable;
    /**
     * Rotation, display id and the four size fields are plain ints compared exactly, so a
     * one-pixel change in any size makes two snapshots unequal.
     */
    public final int systemRotation;
    public final int contextDisplayId;
    public final int displayRealWidth;
    public final int displayRealHeight;
    public final int displayModeWidth;
    public final int displayModeHeight;
    /**
     * label and keymap must be non-null for hashCode, which calls their hashCode with no null
     * check; they are also the two probes getSlots returns, label first.
     */
    public final LayerProbe label;
    public final LayerProbe keymap;
    /**
     * render and evidence are treated as nullable by hashCode, each adding 0 when absent.
     */
    public final RenderProbe render;
    public final FreshSizeEvidence evidence;
    public final long sessionStartedAtMs;
    /**
     * sampledAtMs is the only field resetSampledAt changes; it still takes part in equals and
     * hashCode like every other field.
     */
    public final long sampledAtMs;

    /**
     * Assigns every argument to its field as given, in declaration order; the two package names
     * are the only parameters passed to U5.Intrinsics.checkNotNullParameter before assignment.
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
            AcceptedGeometry core,
            long geometryVersion,
            boolean targetDisplayAvailable,
            int systemRotation,
            int contextDisplayId,
            int displayRealWidth,
            int displayRealHeight,
            int displayModeWidth,
            int displayModeHeight,
            LayerProbe label,
            LayerProbe keymap,
            RenderProbe render,
            FreshSizeEvidence evidence,
            long sessionStartedAtMs,
            long sampledAtMs) {
        U5.Intrinsics.checkNotNullParameter(showPackageName, "showPackageName");
        U5.Intrinsics.checkNotNullParameter(packageName, "packageName");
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
     * Copies every field reference from snapshot except sampledAtMs, which becomes 0. Example: two
     * snapshots identical apart from sampledAtMs 1200 and 1850 are unequal, but after both pass
     * through here they are equal and hash the same. Passing null fails on the first field read.
     */
    public static GeometrySnapshot resetSampledAt(GeometrySnapshot snapshot) {
        return new GeometrySnapshot(
                snapshot.showId,
                snapshot.sessionId,
                snapshot.generation,
                snapshot.boundGeneration,
                snapshot.showPackageName,
                snapshot.packageName,
                snapshot.ready,
                snapshot.interaction,
                snapshot.core,
                snapshot.geometryVersion,
                snapshot.targetDisplayAvailable,
                snapshot.systemRotation,
                snapshot.contextDisplayId,
                snapshot.displayRealWidth,
                snapshot.displayRealHeight,
                snapshot.displayModeWidth,
                snapshot.displayModeHeight,
                snapshot.label,
                snapshot.keymap,
                snapshot.render,
                snapshot.evidence,
                snapshot.sessionStartedAtMs,
                0L);
    }

    /**
     * Returns a list built from the array {label, keymap}, in that order.
     */
    public final List getSlots() {
        return H5.j_2.v(new LayerProbe[] {this.label, this.keymap});
    }

    @Override
    public final boolean equals(Object other) {
        // The class is final and checked with instanceof, so a null argument or any other type
        // gives false and no subclass can break symmetry.
        if (this == other) return true;
        if (!(other instanceof GeometrySnapshot)) return false;
        GeometrySnapshot geometrySnapshot = (GeometrySnapshot) other;
        // Fields are compared one by one and the first mismatch returns false, so the primitive
        // ids are checked before any object field.
        if (this.showId != geometrySnapshot.showId) return false;
        if (this.sessionId != geometrySnapshot.sessionId) return false;
        if (this.generation != geometrySnapshot.generation) return false;
        if (this.boundGeneration != geometrySnapshot.boundGeneration) return false;
        if (!U5.Intrinsics.a(this.showPackageName, geometrySnapshot.showPackageName)) return false;
        if (!U5.Intrinsics.a(this.packageName, geometrySnapshot.packageName)) return false;
        if (this.ready != geometrySnapshot.ready) return false;
        if (!U5.Intrinsics.a(this.interaction, geometrySnapshot.interaction)) return false;
        if (!U5.Intrinsics.a(this.core, geometrySnapshot.core)) return false;
        if (this.geometryVersion != geometrySnapshot.geometryVersion) return false;
        if (this.targetDisplayAvailable != geometrySnapshot.targetDisplayAvailable) return false;
        if (this.systemRotation != geometrySnapshot.systemRotation) return false;
        if (this.contextDisplayId != geometrySnapshot.contextDisplayId) return false;
        if (this.displayRealWidth != geometrySnapshot.displayRealWidth) return false;
        if (this.displayRealHeight != geometrySnapshot.displayRealHeight) return false;
        if (this.displayModeWidth != geometrySnapshot.displayModeWidth) return false;
        if (this.displayModeHeight != geometrySnapshot.displayModeHeight) return false;
        if (!U5.Intrinsics.a(this.label, geometrySnapshot.label)) return false;
        if (!U5.Intrinsics.a(this.keymap, geometrySnapshot.keymap)) return false;
        if (!U5.Intrinsics.a(this.render, geometrySnapshot.render)) return false;
        if (!U5.Intrinsics.a(this.evidence, geometrySnapshot.evidence)) return false;
        if (this.sessionStartedAtMs != geometrySnapshot.sessionStartedAtMs) return false;
        return this.sampledAtMs == geometrySnapshot.sampledAtMs;
    }

    @Override
    public final int hashCode() {
        // Folds the same 23 fields equals compares, in the same order, with a multiplier of 31 at
        // each step, so every field that can make two snapshots unequal also feeds the hash. The
        // nested calls cover showId through ready.
        int g =
                HotSiteOrderStore.g(
                        ExpectedManholeLog.d(
                                ExpectedManholeLog.d(
                                        HotSiteOrderStore.f(
                                                HotSiteOrderStore.f(
                                                        HotSiteOrderStore.f(
                                                                Long.hashCode(this.showId) * 31,
                                                                31,
                                                                this.sessionId),
                                                        31,
                                                        this.generation),
                                                31,
                                                this.boundGeneration),
                                        31,
                                        this.showPackageName),
                                31,
                                this.packageName),
                        31,
                        this.ready);
        String str = this.interaction;
        // A null interaction adds 0; the sum is multiplied by 31 before the next field is added.
        int hashCode = (g + (str != null ? str.hashCode() : 0)) * 31;
        AcceptedGeometry acceptedGeometry = this.core;
        int hashCode2 =
                HotSiteOrderStore.g(
                        HotSiteOrderStore.f(
                                (hashCode + (acceptedGeometry != null ? acceptedGeometry.hashCode() : 0)) * 31,
                                31,
                                this.geometryVersion),
                        31,
                        this.targetDisplayAvailable);
        // The six int fields are folded in declaration order, each result feeding the next call.
        int f = U5.i_2.f(this.systemRotation, hashCode2, 31);
        int f1 = U5.i_2.f(this.contextDisplayId, f, 31);
        int f2 = U5.i_2.f(this.displayRealWidth, f1, 31);
        int f3 = U5.i_2.f(this.displayRealHeight, f2, 31);
        int f4 = U5.i_2.f(this.displayModeWidth, f3, 31);
        int f5 = U5.i_2.f(this.displayModeHeight, f4, 31);
        int hashCode3 = (this.label.hashCode() + f5) * 31;
        int hashCode4 = (this.keymap.hashCode() + hashCode3) * 31;
        RenderProbe renderProbe = this.render;
        // render and evidence add 0 when null, unlike label and keymap just above.
        int hashCode5 = (hashCode4 + (renderProbe != null ? renderProbe.hashCode() : 0)) * 31;
        FreshSizeEvidence freshSizeEvidence = this.evidence;
        int f6 =
                HotSiteOrderStore.f(
                        (hashCode5 + (freshSizeEvidence != null ? freshSizeEvidence.hashCode() : 0)) * 31,
                        31,
                        this.sessionStartedAtMs);
        // sampledAtMs is added last with no further multiply, so a resetSampledAt copy hashes to
        // its source's hash minus Long.hashCode(sampledAtMs).
        return Long.hashCode(this.sampledAtMs) + f6;
    }

    @Override
    public final String toString() {
        // Writes each field as name=value in declaration order, comma separated, after the class
        // name and an opening parenthesis.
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
        return ExpectedManholeLog.o(sb, ")", this.sampledAtMs);
    }
}
