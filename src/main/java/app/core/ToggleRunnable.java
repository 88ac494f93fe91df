/*
 * Delayed task that rebinds a permission row's switch from its item through
 * ContentAdapter.bindSwitch. SwitchListener schedules it with mode 0 after a disable and with mode
 * 1 after a request.
 */
package app.core;

import app.sydara.ContentAdapter;

public final class ToggleRunnable implements Runnable {
    /**
     * Chooses the branch in run; any value other than 0 takes the default branch, and both
     * branches make the same bindSwitch call.
     */
    public final int mode;
    public final ContentAdapter adapter;
    public final PermissionViewHolder holder;
    public final PermissionItem item;

    public ToggleRunnable(ContentAdapter adapter, PermissionViewHolder holder, PermissionItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    PermissionViewHolder holder = this.holder;
                    PermissionItem item = this.item;
                    // Reads the item's state at run time, so a change applied during the 200 ms
                    // delay shows up on the switch.
                    ContentAdapter.bindSwitch(holder.itemSwitch, item);
                    return;
                }
            default:
                {
                    PermissionViewHolder holder = this.holder;
                    PermissionItem item = this.item;
                    ContentAdapter.bindSwitch(holder.itemSwitch, item);
                    return;
                }
        }
    }
}
