package app.overlay2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldevan.master.R;
import com.daldevan.master.SettingsActivity;
import com.daldevan.master.UseShareCodeActivity;

/**
 * Click listener of the scene and settings panels' help and link rows, written from its callers
 * in FloatWindowUpdater: kind 0 explains the profile button and kind 1 the scene list (scene
 * panel's two description buttons), kind 3 the virtual mouse (settings panel); kind 4, the
 * hybrid-mode row, opens the settings screen, where hybrid mode is switched on after its test;
 * kind 5, the redeem row, opens the share-code screen. Screens are started as new tasks, since
 * the panel's context is not an activity.
 */
public final class ManagerActionListener implements View.OnClickListener {
    public final int kind;
    public final View view;
    public final FloatManager manager;

    public ManagerActionListener(View view, FloatManager manager) {
        this(0, view, manager);
    }

    public ManagerActionListener(int kind, View view, FloatManager manager) {
        this.kind = kind;
        this.view = view;
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = view.getContext();
        switch (kind) {
            case 0:
                OverlayHelper.showConfirmationDialog(ctx, R.string.active_game_conf_desc);
                break;
            case 1:
                OverlayHelper.showConfirmationDialog(ctx, R.string.edit_layout_desc);
                break;
            case 3:
                OverlayHelper.showConfirmationDialog(ctx, R.string.virtual_mouse_desc);
                break;
            case 4:
                ctx.startActivity(new Intent(ctx, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 5:
                ctx.startActivity(new Intent(ctx, UseShareCodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
    }
}
