/*
 * Immutable result pairing a GeometryVerdict with a reason, a list of repair tags and a map of
 * layers, compared and hashed by all four. The short constructor fills gaps from a bit mask and
 * always supplies an empty tag list.
 */
package app.overlay2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptyMap;
import kotlin.jvm.internal.Intrinsics;

public final class GeometryClassification {
    public final GeometryVerdict verdict;
    public final String reason;
    public final List repairTags;
    public final Map layers;

    /**
     * Bit 2 of mask swaps reason for an empty string and bit 8 swaps layers for an empty map;
     * other bits are ignored. For example, mask 10 (8 + 2) gives an empty reason and no layers,
     * while mask 0 keeps both arguments, so reason must then be non-null or the primary
     * constructor throws.
     */
    public GeometryClassification(GeometryVerdict verdict, String reason, LinkedHashMap layers, int mask) {
        this(verdict, (mask & 2) != 0 ? "" : reason, EmptyList.INSTANCE, (mask & 8) != 0 ? EmptyMap.INSTANCE : layers);
    }

    public GeometryClassification(GeometryVerdict verdict, String reason, List repairTags, Map layers) {
        // verdict, reason and layers are rejected when null; repairTags is stored unchecked, and
        // hashCode calls its hashCode, so it must be non-null before hashing.
        Intrinsics.checkNotNullParameter(verdict, "verdict");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(layers, "layers");
        this.verdict = verdict;
        this.reason = reason;
        this.repairTags = repairTags;
        this.layers = layers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeometryClassification)) {
            return false;
        }
        GeometryClassification geometryClassification = (GeometryClassification) obj;
        return this.verdict == geometryClassification.verdict && Intrinsics.areEqual(this.reason, geometryClassification.reason) && Intrinsics.areEqual(this.repairTags, geometryClassification.repairTags) && Intrinsics.areEqual(this.layers, geometryClassification.layers);
    }

    @Override
    public final int hashCode() {
        return this.layers.hashCode() + ((this.repairTags.hashCode() + t0.a_2.d(this.verdict.hashCode() * 31, 31, this.reason)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder t = new StringBuilder("GeometryClassification(verdict=");
        t.append(this.verdict);
        t.append(", reason=");
        t.append(this.reason);
        t.append(", repairTags=");
        t.append(this.repairTags);
        t.append(", layers=");
        t.append(this.layers);
        t.append(")");
        return t.toString();
    }
}
