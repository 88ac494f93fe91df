/*
 * Mutable per-package record: the id and the non-null package name are fixed at construction,
 * while the remaining fields start at fixed defaults and are changed directly by callers.
 */
package app.overlay2;

import kotlin.jvm.internal.Intrinsics;

public final class PackageSession {
    public final long id;
    public final String packageName;
    public boolean active = false;
    public long timestamp = 0;
    /**
     * Starts at -1, unlike timestamp, which starts at 0.
     */
    public long lastSeen = -1;
    public int priority = 3;
    public int retryCount = 4;
    public int keyCount = 0;
    public GeometryAnchor config;
    public GeometryTimeline lastState;
    public boolean dirty;

    public PackageSession(long id, String packageName) {
        // A null package name throws here, so packageName is never null.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.id = id;
        this.packageName = packageName;
    }
}
