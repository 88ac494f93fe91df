package app.compat;

import android.view.ViewGroup;

/**
 * Batches layout of a container while many child views are removed and added: layout requests are
 * held back between beginLayoutBatch and endLayoutBatch (ViewGroup.suppressLayout, API 29+).
 */
public final class ForegroundCompat {
    public static void beginLayoutBatch(ViewGroup container) {
        container.suppressLayout(true);
    }

    public static void endLayoutBatch(ViewGroup container) {
        container.suppressLayout(false);
    }
}
