/*
 * Immutable value describing a text label by its view id, base text, a list of names and a center
 * point, with equality and hashing over all five fields.
 */
package app.overlay2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TapProfileLabel {
    public final int textViewId;
    public final String baseText;
    /**
     * Typed Object but filled from a List; equals and hashCode call its methods directly, so it
     * must be non-null.
     */
    public final Object names;
    public final float centerX;
    public final float centerY;

    public TapProfileLabel(int textViewId, String baseText, List names, float centerX, float centerY) {
        // Only baseText is null-checked here.
        Intrinsics.checkNotNullParameter(baseText, "baseText");
        this.textViewId = textViewId;
        this.baseText = baseText;
        this.names = names;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TapProfileLabel)) {
            return false;
        }
        TapProfileLabel tapProfileLabel = (TapProfileLabel) obj;
        // Centers use Float.compare, so NaN equals NaN and 0.0f differs from -0.0f; names use the
        // list's own equals.
        return this.textViewId == tapProfileLabel.textViewId && Intrinsics.areEqual(this.baseText, tapProfileLabel.baseText) && this.names.equals(tapProfileLabel.names) && Float.compare(this.centerX, tapProfileLabel.centerX) == 0 && Float.compare(this.centerY, tapProfileLabel.centerY) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields enter the hash in declaration order, with centerY added last.
        return Float.hashCode(this.centerY) + ((Float.hashCode(this.centerX) + ((this.names.hashCode() + t0.a_2.d(Integer.hashCode(this.textViewId) * 31, 31, this.baseText)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder t = new StringBuilder("TapProfileLabel(textViewId=");
        t.append(this.textViewId);
        t.append(", baseText=");
        t.append(this.baseText);
        t.append(", names=");
        t.append(this.names);
        t.append(", centerX=");
        t.append(this.centerX);
        t.append(", centerY=");
        t.append(this.centerY);
        t.append(")");
        return t.toString();
    }
}
