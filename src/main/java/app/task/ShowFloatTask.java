package app.task;

import android.content.Context;

import app.prefs.PrefsStore;

import kotlin.jvm.functions.Function1;

/**
 * Kind 2, posted after a key is saved: adds one to the saved-key count ("keySavedCount") and hands
 * the new count to the callback, which decides on the key-saved popup. A failed read hands null.
 * serviceStopped tells whether the core service was stopped when the key was saved.
 */
public final class ShowFloatTask implements Runnable {
    public final int kind;
    public final Context context;
    public final Function1 callback;
    public final boolean serviceStopped;

    public ShowFloatTask(int kind, Context context, Function1 callback, boolean serviceStopped) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
        this.serviceStopped = serviceStopped;
    }

    @Override
    public void run() {
        Integer count = PrefsStore.getInt(this.context, 0, "keySavedCount");
        if (count != null) {
            count = count + 1;
            PrefsStore.putInt(this.context, count, "keySavedCount");
        }
        this.callback.invoke(count);
    }
}
