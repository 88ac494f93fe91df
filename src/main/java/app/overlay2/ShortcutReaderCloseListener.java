package app.overlay2;

import android.view.View;

import com.lzf.easyfloat.EasyFloat;

import app.service.SyncManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Closes the shortcut reader and ends shortcut reading; the reader's advanced and minimize buttons
 * use it (kind 10 of com.daldevan.master.ActionClickListener).
 */
public final class ShortcutReaderCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EasyFloat.Companion.dismiss("K2ShortcutReader", false);
        SyncManager.getInstance().setActive(false);
        // Kind 10's State(2, null): the engine stops reading keys (setReadingShortcut off).
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetStateCoroutine(2, null));
    }
}
