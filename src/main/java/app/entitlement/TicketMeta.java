/*
 * Immutable record of a ticket's user id, device id, feature, check flag, issue time, expiry and
 * extra string. Equality compares every field, the hash folds them together in the same order, and
 * the text form uses short labels.
 */
package app.entitlement;

import app.util.StringFormat;
import t0.a_2;
import kotlin.jvm.internal.Intrinsics;

public final class TicketMeta {

    public final long uid;  // 用户标识

    public final String deviceId; // 设备标识

    public final long feature;   // 功能标识

    public final boolean check;   // 检查标识

    public final long issuedAt; // 时间标识

    public final long expiry; // 过期时间

    public final String extra;

    public TicketMeta(long uid, String deviceId, long feature, boolean check, long issuedAt, long expiry, String extra) {
        this.uid = uid;
        this.deviceId = deviceId;
        this.feature = feature;
        this.check = check;
        this.issuedAt = issuedAt;
        this.expiry = expiry;
        this.extra = extra;
    }

    @Override
    public final boolean equals(Object other) {
        // Primitive fields are compared with != and the two strings with Intrinsics.areEqual instead
        // of reference comparison, so two distinct but equal strings still match.
        if (this == other) return true;
        if (!(other instanceof TicketMeta)) return false;
        TicketMeta that = (TicketMeta) other;
        if (this.uid != that.uid) return false;
        if (!Intrinsics.areEqual(this.deviceId, that.deviceId)) return false;
        if (this.feature != that.feature) return false;
        if (this.check != that.check) return false;
        if (this.issuedAt != that.issuedAt) return false;
        if (this.expiry != that.expiry) return false;
        if (!Intrinsics.areEqual(this.extra, that.extra)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each helper folds the next field into the running value with multiplier 31, in the same
        // field order as equals. The hash of extra is added at the end rather than folded in. Any
        // field added to or removed from equals must be changed here too, or equal objects could
        // get different hashes.
        int uidHash = Long.hashCode(this.uid);
        int deviceHash = a_2.d(31 * uidHash, 31, this.deviceId);
        int featureHash = StringFormat.hashLong(deviceHash, 31, this.feature);
        int checkHash = StringFormat.hashBoolean(featureHash, 31, this.check);
        int issuedHash = StringFormat.hashLong(checkHash, 31, this.issuedAt);
        int expiryHash = StringFormat.hashLong(issuedHash, 31, this.expiry);
        int extraHash = this.extra.hashCode();
        return expiryHash + extraHash;
    }

    @Override
    public final String toString() {
        // The labels are shortened (dev, feat, iat, exp, ec) and differ from the field names, so
        // anything that reads this text depends on them.
        StringBuilder builder = new StringBuilder("TicketMeta(uid=").append(this.uid).append(", dev=");
        builder.append(this.deviceId).append(", feat=").append(this.feature);
        builder.append(", check=").append(this.check).append(", iat=").append(this.issuedAt);
        builder.append(", exp=").append(this.expiry).append(", ec=");
        return StringFormat.finish(builder, this.extra, ")");
    }
}
