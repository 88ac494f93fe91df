/*
 * The label-opacity write that LabelSettingHandler posts to the prefs handler: stores the opacity
 * under "labelOpacity" through FloatSettingsProvider's set_float. local tells that this process
 * reads the opacity from PrefsStore.cache (OverlayHelper.getLabelOpacity outside the main
 * process); there the written value is kept in the cache as PrefsStore's other put methods do.
 */
package app.prefs;

import android.content.Context;
import android.os.Bundle;

import app.settings.FloatSettingsContract;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FloatPrefWriter extends Lambda implements Function0 {
    public final Context context;
    public final float value;
    public final boolean local;

    public FloatPrefWriter(Context context, float value, boolean local) {
        super(0);
        this.context = context;
        this.value = value;
        this.local = local;
    }

    @Override
    public Object invoke() {
        Bundle extras = new Bundle();
        extras.putString("key", "labelOpacity");
        extras.putFloat("value", value);
        // A failure throws; KeyedRunnable logs it under the key.
        context.getContentResolver().call(FloatSettingsContract.CONTENT_URI, "set_float", null, extras);
        if (local) {
            PrefsStore.cache.put("labelOpacity", value);
        }
        return Unit.INSTANCE;
    }
}
