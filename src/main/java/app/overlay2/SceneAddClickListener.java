package app.overlay2;

import android.view.View;

/**
 * Kind 2 of the merged SwitchClickListener, moved from it: the scene panel's add button. Runs
 * SceneAddAction through OverlayHelper.runWithConfirmation (VIP users at once, others get the
 * confirmation float).
 */
public final class SceneAddClickListener implements View.OnClickListener {
    private final View view;

    public SceneAddClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        OverlayHelper.runWithConfirmation(view.getContext(), null, new SceneAddAction(view));
    }
}
