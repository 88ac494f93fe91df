package labels;

import android.content.Context;

import com.daldevan.base.mapping.Shortcut;

import app.overlay2.OverlayHelper;
import kotlin.jvm.internal.Intrinsics;

/** String helpers for key labels ({@link app.util.Hashing}), plus a shortcut's display label. */
public final class Hashing extends app.util.Hashing {
    private Hashing() {
    }

    /** The shortcut's show name formatted as a key label; message names the null check. */
    public static String showNameLabel(Shortcut shortcut, String message, Context context) {
        String showName = shortcut.getShowName();
        Intrinsics.checkNotNullExpressionValue(showName, message);
        return OverlayHelper.formatKeyLabel(context, showName);
    }
}
