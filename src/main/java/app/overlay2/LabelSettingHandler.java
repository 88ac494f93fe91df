/*
 * One-argument settings callback whose behaviour is picked by kind. Kind 0 stores a Boolean as the
 * isShowLabels preference; any other kind turns a progress number into a label opacity and saves
 * it. Both paths set the float manager's settingsChanged flag.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.prefs.FloatPrefWriter;
import app.prefs.PrefsStore;
import app.service.SyncManager;
import app.tasks.KeyedRunnable;

public final class LabelSettingHandler extends Lambda implements Function1 {
    public final int kind;
    public final View view;
    public final FloatManager floatManager;

    public LabelSettingHandler(int kind, View view, FloatManager floatManager) {
        super(1);
        this.kind = kind;
        this.view = view;
        this.floatManager = floatManager;
    }

    @Override public Object invoke(Object p) {
        switch(kind) {
        case 0:
            boolean isChecked=((Boolean)p).booleanValue();
            PrefsStore.INSTANCE.putBoolean(view.getContext(), "isShowLabels", isChecked);
            floatManager.settingsChanged=true;
            return Unit.INSTANCE;
        default:
            float progress=((Number)p).floatValue();
            Context ctx=view.getContext();
            // Progress is divided by 100, so a slider value of 40 becomes an opacity of 0.4f.
            float opacity=progress/(float)100;
            PrefsStore store=PrefsStore.INSTANCE;
            Context appCtx=ctx.getApplicationContext();
            Intrinsics.checkNotNull(appCtx);
            // The process check OverlayHelper.getLabelOpacity makes: outside the main process the
            // opacity is read from the cache.
            boolean remote=SyncManager.isMainProcess(appCtx);
            boolean local=!remote;
            // Outside the main process the store is loaded first and the cache is updated at once,
            // so cached reads see the new value before the posted write has run.
            if(!remote) {
                store.ensureLoaded(appCtx);
                PrefsStore.cache.put("labelOpacity", opacity);
            }
            FloatPrefWriter writer=new FloatPrefWriter(appCtx, opacity, local);
            // The lasting write is posted to the store's handler under the labelOpacity key, so it
            // runs later rather than during this call.
            PrefsStore.handler().post(new KeyedRunnable("labelOpacity", writer));
            floatManager.settingsChanged=true;
            return Unit.INSTANCE;
        }
    }
}
