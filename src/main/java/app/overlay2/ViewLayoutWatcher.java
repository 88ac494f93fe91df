/*
 * Watches a root view's layout passes and attachment under a string tag by registering two
 * listeners on construction. The global-layout listener goes on the ViewTreeObserver read from the
 * root at that moment, and an attach-state listener goes on the root itself; both are built with
 * this watcher.
 */
package app.overlay2;

import android.view.View;
import android.view.ViewTreeObserver;

import app.anim.ViewAttachListener;
import kotlin.jvm.internal.Intrinsics;

public final class ViewLayoutWatcher {
    public final String tag;
    public final View root;
    public final LayoutWatcher globalLayoutListener;
    public final ViewAttachListener attachStateListener;
    public final b6.k_2 layoutJob;
    public final ViewTreeObserver viewTreeObserver;

    public ViewLayoutWatcher(String tag, View root) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(root, "root");
        this.tag = tag;
        this.root = root;
        b6.k_2 layoutJob = new b6.k_2(true);
        layoutJob.C(null);
        this.layoutJob = layoutJob;
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        Intrinsics.checkNotNullExpressionValue(viewTreeObserver, "getViewTreeObserver(...)");
        this.viewTreeObserver = viewTreeObserver;
        this.globalLayoutListener = new LayoutWatcher(this);
        this.attachStateListener = new ViewAttachListener(this, 1);
        // Registration comes last, after every field is assigned, so listeners holding this
        // watcher never find an unset field.
        this.viewTreeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
        root.addOnAttachStateChangeListener(this.attachStateListener);
    }
}
