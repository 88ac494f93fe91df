package app.overlay2;

import android.view.View;

/**
 * Help button of an editor panel: kind 0 shows the help text messageResId in the confirmation
 * float over the panel.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final View view;
    public final int messageResId;
    public final int kind;

    public ButtonClickListener(View view, int messageResId, int kind) {
        this.view = view;
        this.messageResId = messageResId;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        OverlayHelper.showConfirmationDialog(this.view.getContext(), this.messageResId);
    }
}
