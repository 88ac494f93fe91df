package app.overlay2;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import app.mapping.scene.MappingItemType;
import app.service.SyncManager;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * OK button of the shortcut reader: applies the shortcut read so far with the picked trigger type
 * and mode, ends shortcut reading, closes the reader and hands the shortcut to the callback.
 */
public final class ShortcutEditListener implements View.OnClickListener {
    public final TextView optionsView;
    public final ContextWrapper service;
    public final View floatView;
    public final boolean readingMouseShortcut;
    public final Function2 callback;
    public final ShortcutBinding shortcutBinding;
    public final ObjectRef currentTriggerType;

    public ShortcutEditListener(TextView optionsView, ContextWrapper service, View floatView, boolean readingMouseShortcut,
            Function2 callback, ShortcutBinding shortcutBinding, ObjectRef currentTriggerType) {
        this.optionsView = optionsView;
        this.service = service;
        this.floatView = floatView;
        this.readingMouseShortcut = readingMouseShortcut;
        this.callback = callback;
        this.shortcutBinding = shortcutBinding;
        this.currentTriggerType = currentTriggerType;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the shortcut being read; the binding's copy is the fallback.
        Object tag = this.floatView.getTag(R.id.tagShortcut);
        Shortcut shortcut = tag instanceof Shortcut ? (Shortcut) tag : this.shortcutBinding.shortcut;
        // Nothing read yet: the reader stays open and shows that no key is set.
        if (!shortcut.isValid()) {
            if (this.optionsView != null) {
                this.optionsView.setText(R.string.not_set);
            }
            return;
        }
        shortcut.triggerType = (TriggerType) this.currentTriggerType.element;
        // The mode picked from the mode menu lives on the binding's shortcut.
        shortcut.activeMode = this.shortcutBinding.shortcut.activeMode;
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetBoolCoroutine(this.readingMouseShortcut, null));
        EasyFloat.Companion.dismiss("K2ShortcutReader", false);
        SyncManager.getInstance().setActive(false);
        // The callback requires a mapping type; Tap is the plain one.
        this.callback.invoke(shortcut, MappingItemType.Tap);
    }
}
