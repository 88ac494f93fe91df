/*
 * Holds one public constant: a read-only list of three capture-related names.
 */
package app.overlay2;

import java.util.List;

public abstract class CaptureApps {
    public static final List<String> captureApps = kotlin.collections.CollectionsKt.listOf("screenshot","screenrecord","cast");
}
