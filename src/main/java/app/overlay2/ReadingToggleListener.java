package app.overlay2;

import android.view.View;

import app.mapping.scene.MappingItemType;
import app.service.SyncManager;

import com.daldevan.base.mapping.Shortcut;
import com.lzf.easyfloat.EasyFloat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Delete button of the shortcut reader: ends shortcut reading, closes the reader and hands an
 * empty shortcut to the reader's callback, which clears the binding.
 */
public final class ReadingToggleListener implements View.OnClickListener {
    public final Function2 callback;
    public final boolean readingMouseShortcut;

    public ReadingToggleListener(Function2 callback, boolean readingMouseShortcut) {
        this.callback = callback;
        this.readingMouseShortcut = readingMouseShortcut;
    }

    @Override
    public final void onClick(View view) {
        // Reading is switched off on the IO side; the reader closes without waiting for it.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetBoolCoroutine(this.readingMouseShortcut, null));
        EasyFloat.Companion.dismiss("K2ShortcutReader", false);
        SyncManager.getInstance().setActive(false);
        // The callback requires a mapping type; Tap is the plain one.
        this.callback.invoke(new Shortcut(), MappingItemType.Tap);
    }
}
