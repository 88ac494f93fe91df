package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import app.service.SyncManager;

/**
 * Closes the location picker and refreshes the floats it hid; the picker's cancel and delete
 * buttons use it (kinds 12 and 13 of com.daldevan.master.ActionClickListener).
 */
public final class LocationPickerCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2LocationPicker", false);
        SyncManager.getFloatManager().refresh();
    }
}
