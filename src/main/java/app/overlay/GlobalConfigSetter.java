/*
 * A one-argument callback that writes its value into one field of a shared GlobalConfig and then
 * relaunches the overlay with that config; kind picks the field.
 */
package app.overlay;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.PollingRateLimit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GlobalConfigSetter extends Lambda implements T5.l {
    public final int kind;
    public final GlobalConfig config;

    public GlobalConfigSetter(GlobalConfig globalConfig, int i) {
        super(1);
        this.kind = i;
        this.config = globalConfig;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        GlobalConfig globalConfig = this.config;
        // Kind 0 sets virtualMouseSensitivity and kind 1 sets scrollSensitivity, both from a
        // Number. Any other kind treats the argument as a PollingRateLimit. The cast throws if the
        // argument type does not match the kind.
        switch (i) {
            case 0:
                float floatValue = ((Number) obj).floatValue();
                globalConfig.virtualMouseSensitivity = floatValue;
                OverlayLauncher.launch(globalConfig);
                return G5.l.a;
            case 1:
                float floatValue2 = ((Number) obj).floatValue();
                globalConfig.scrollSensitivity = floatValue2;
                OverlayLauncher.launch(globalConfig);
                return G5.l.a;
            default:
                PollingRateLimit pollingRateLimit = (PollingRateLimit) obj;
                Intrinsics.checkNotNullParameter(pollingRateLimit, "mode");
                globalConfig.pollingRateLimit = pollingRateLimit;
                OverlayLauncher.launch(globalConfig);
                return G5.l.a;
        }
    }
}
