/*
 * An immutable value made of two descriptive strings, a grace period in minutes, a mask and an
 * error code, with value-based equality, hashing and a labelled string form. The three strings
 * must be non-null at construction, which lets hashCode call hashCode on them directly.
 */
package app.overlay;

import app.text.LogFormatter;
import kotlin.jvm.internal.Intrinsics;
import app.text.StringUtils;
import app.util.StringFormat;

public final class PendingEntitlementStatus {
    public final String state;
    public final String reason;
    public final int graceMinutes;
    public final int neededMask;
    public final String errorCode;

    /**
     * Parameter order differs from field order: graceMinutes comes first, and the error code
     * arrives as ec.
     */
    public PendingEntitlementStatus(int graceMinutes, String state, String reason, int neededMask, String ec) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(ec, "ec");
        this.state = state;
        this.reason = reason;
        this.graceMinutes = graceMinutes;
        this.neededMask = neededMask;
        this.errorCode = ec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingEntitlementStatus)) {
            return false;
        }
        PendingEntitlementStatus pendingEntitlementStatus = (PendingEntitlementStatus) obj;
        String otherState = pendingEntitlementStatus.state;
        if (!Intrinsics.areEqual(this.state, otherState)) {
            return false;
        }
        if (!Intrinsics.areEqual(reason, pendingEntitlementStatus.reason)) {
            return false;
        }
        if (graceMinutes != pendingEntitlementStatus.graceMinutes) {
            return false;
        }
        if (neededMask != pendingEntitlementStatus.neededMask) {
            return false;
        }
        if (!Intrinsics.areEqual(errorCode, pendingEntitlementStatus.errorCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in the same order as equals. It starts with state times 31, then
        // feeds reason, graceMinutes and neededMask through the combine helpers with multiplier
        // 31, and finally adds the error code's hash.
        int reasonHash = LogFormatter.combineHash(this.state.hashCode() * 31, 31, this.reason);
        int graceHash = StringUtils.combineHash(graceMinutes, reasonHash, 31);
        int maskHash = StringUtils.combineHash(neededMask, graceHash, 31);
        return this.errorCode.hashCode() + maskHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The labels graceMin and ec differ from the field names, which matters when searching
        // logs for these values.
        sb.append("PendingEntitlementStatus(state=").append(state).append(", reason=").append(reason).append(", graceMin=").append(graceMinutes).append(", neededMask=").append(neededMask).append(", ec=");
        return StringFormat.finish(sb, errorCode, ")");
    }
}
