package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

/**
 * Closes the confirmation float; the confirmation prompt's buttons use it (kinds 8 and 9 of
 * com.daldevan.master.ActionClickListener).
 */
public final class ConfirmationCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2Confirmation", false);
    }
}
