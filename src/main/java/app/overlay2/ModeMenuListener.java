/*
 * Popup-menu click handler that treats the clicked item id as an index into the ActiveMode values,
 * stores that mode on the bound shortcut and then refreshes the view's mode button.
 */
package app.overlay2;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.daldevan.base.mapping.ActiveMode;

import kotlin.jvm.internal.Intrinsics;

public final class ModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ShortcutBinding holder;
    public final View view;

    public ModeMenuListener(ShortcutBinding holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        ShortcutBinding holder = this.holder;
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        ActiveMode[] modes=ActiveMode.values();
        int id=item.getItemId();
        // getOrNull gives null for an id outside the enum's range, such as -1, so the click is
        // reported as unhandled and the shortcut stays unchanged.
        ActiveMode mapped=(ActiveMode) kotlin.collections.ArraysKt.getOrNull(modes, id);
        if(mapped == null) return false;
        else {
            holder.shortcut.activeMode = mapped;
            ShortcutLabels.updateModeButton(view);
            return true;
        }
    }
}
