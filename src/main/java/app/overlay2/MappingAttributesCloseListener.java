package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

/**
 * Closes the mapping attributes panel together with its path preview; the panel's back and save
 * buttons use it (kinds 11 and 14 of com.daldevan.master.ActionClickListener).
 */
public final class MappingAttributesCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2MappingAttributes", false);
        EasyFloat.Companion.dismiss("K2PathContainer", false);
    }
}
