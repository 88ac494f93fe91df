/*
 * A one-argument callback for label settings: kind 0 saves whether labels are shown, and any other
 * kind saves label opacity from a 0–100 value. Both mark the FloatWindowManager as needing a
 * refresh.
 */
package app.overlay;

import android.content.Context;
import android.view.View;

import app.settings.FloatSettingsHelper;
import app.settings.FloatWriteTask;
import app.tasks.KeyedRunnable;

import com.bumptech.glide.e_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LabelSettingsAction extends Lambda implements T5.l {
    public final int kind;
    public final View view;
    public final FloatWindowManager manager;

    public LabelSettingsAction(int i, View view, FloatWindowManager floatWindowManager) {
        super(1);
        this.kind = i;
        this.view = view;
        this.manager = floatWindowManager;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        View view = this.view;
        FloatWindowManager floatWindowManager = this.manager;
        switch (i) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                FloatSettingsHelper.INSTANCE.putBoolean(context, "isShowLabels", booleanValue);
                // Only flags the manager; nothing is redrawn here.
                floatWindowManager.needsRefresh = true;
                return G5.l.a;
            default:
                float floatValue = ((Number) obj).floatValue();
                Context context2 = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                // Converts the percentage to a fraction, so 75 is stored as 0.75.
                float opacity = floatValue / 100;
                FloatSettingsHelper floatSettingsHelper = FloatSettingsHelper.INSTANCE;
                Context applicationContext = context2.getApplicationContext();
                Intrinsics.checkNotNull(applicationContext);
                boolean handled = e_2.u(applicationContext);
                boolean writeThrough = !handled;
                // When e_2.u is false, the in-memory cache is updated right away and the write
                // task is told to write through. When it is true, the cache is left as is and
                // writeThrough is false.
                if (!handled) {
                    floatSettingsHelper.ensureLoaded(applicationContext);
                    Float boxedOpacity = opacity;
                    FloatSettingsHelper.cache.put("labelOpacity", boxedOpacity);
                }
                FloatWriteTask writeTask = new FloatWriteTask(applicationContext, opacity, writeThrough);
                // The write is posted to the main handler under the key "labelOpacity".
                FloatSettingsHelper.mainHandler().post(new KeyedRunnable("labelOpacity", writeTask));
                floatWindowManager.needsRefresh = true;
                return G5.l.a;
        }
    }
}
