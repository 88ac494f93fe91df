/*
 * On attach, asks the owner to refresh, then finishes the activation entry for the owner item's
 * parent container and the holder's source; detach does nothing.
 */
package app.anim;

import android.view.View;
import android.view.ViewGroup;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final ViewHolder holder;
    public final ViewOwner owner;

    public AttachListener(ViewHolder holder, ViewOwner owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        owner.refresh();
        // The cast requires the item view's parent to be a ViewGroup.
        ViewGroup transition = (ViewGroup) owner.item.view.getParent();
        ActivationEntry.forContainer(transition, holder.source).finish();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
