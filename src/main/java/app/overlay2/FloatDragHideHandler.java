/*
 * Two-argument callback that takes a View and a MotionEvent and, on each call, hides through
 * EasyFloat every float whose tag is in the host's floatTags list, then returns Unit.
 */
package app.overlay2;

import android.view.MotionEvent;
import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FloatDragHideHandler extends Lambda implements Function2 {
    public final FloatManager host;

    public FloatDragHideHandler(FloatManager host) {
        super(2);
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        MotionEvent motionEvent = (MotionEvent) obj2;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // The host's list is read on every call, so changes to it are picked up at once; an empty
        // list hides nothing.
        List tags = this.host.floatTags;
        Intrinsics.checkNotNullParameter(tags, "tags");
        for (String str : (List<String>) tags) {
            EasyFloat.Companion.hide(str);
        }
        return Unit.INSTANCE;
    }
}
