package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import app.service.SyncManager;

/**
 * Closes the shortcut reader and ends shortcut reading; the reader's advanced and minimize buttons
 * use it (kind 10 of com.daldevan.master.ActionClickListener).
 */
public final class ShortcutReaderCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2ShortcutReader", false);
        SyncManager.getInstance().setActive(false);
    }
}
