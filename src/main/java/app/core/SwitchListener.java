/*
 * Reacts to a permission switch in a list. For a revocable item, turning it on calls the item's
 * request action and turning it off calls SessionStore.setEnabled with false. For other items,
 * only turning it on while not yet granted triggers the request. After the off path and that
 * request path, a ToggleRunnable rebinds the switch 200 ms later so it shows the resulting state.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;

import app.account.SessionStore;
import app.sydara.ContentAdapter;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PermissionItem item;
    public final ContentAdapter adapter;
    public final PermissionViewHolder holder;

    public SwitchListener(PermissionItem item, ContentAdapter adapter, PermissionViewHolder holder) {
        this.item = item;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PermissionItem item = this.item;
        ContentAdapter adapter = this.adapter;
        PermissionViewHolder holder = this.holder;
        if (item.revocable) {
            if (isChecked) {
                ((T5.a_2) item.request).invoke();
                return;
            }
            // adapter.host must be a PermissionManager; its activity is the context given to
            // SessionStore.
            SessionStore.setEnabled(((PermissionManager) adapter.host).activity, false);
            // Rebind the switch once the state change has been applied.
            new Handler(Looper.getMainLooper()).postDelayed(new ToggleRunnable(adapter, holder, item, 0), 200L);
            return;
        }
        // An item that is already granted, or a switch turned off, does nothing here and leaves
        // the switch as the user set it.
        if (!((Boolean) ((T5.a_2) item.isGranted).invoke()) && isChecked) {
            ((T5.a_2) item.request).invoke();
            new Handler(Looper.getMainLooper()).postDelayed(new ToggleRunnable(adapter, holder, item, 1), 200L);
        }
    }
}
