/*
 * Drag callback that, on every event it receives, hides each float window whose tag is listed in
 * the session's editorTags. It does not otherwise use the view or the motion event.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import java.util.List;

public final class HideTagsDragListener extends U5.k_2 implements T5.p {
    public final FloatWindowManager session;

    public HideTagsDragListener(FloatWindowManager session) {
        super(2);
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        MotionEvent motionEvent = (MotionEvent) obj2;
        U5.j_2.e(view, "view");
        U5.j_2.e(motionEvent, "motionEvent");
        List editorTags = this.session.editorTags;
        U5.j_2.e(editorTags, "tags");
        // An empty tag list hides nothing.
        for (String str : (List<String>) editorTags) {
            EasyFloat.Companion.hide(str);
        }
        return G5.l.a;
    }
}
