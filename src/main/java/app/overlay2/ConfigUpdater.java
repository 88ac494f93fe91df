/*
 * Serves as a one-argument callback that writes a picked value into one GlobalConfig setting and
 * relaunches the keymap with that config. The mode chosen at construction picks the field: 0 for
 * virtual mouse sensitivity, 1 for scroll sensitivity, any other value for the polling rate limit.
 */
package app.overlay2;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.PollingRateLimit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigUpdater extends Lambda<Unit> implements Function1<Object, Unit> {

    /**
     * Selects the branch of invoke; only 0 and 1 are matched, and every other value is treated as
     * a polling rate change.
     */
    public final int mode;

    public final GlobalConfig config;

    public ConfigUpdater(GlobalConfig config, int mode) {
        super(1);
        this.mode = mode;
        this.config = config;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object value) {
        GlobalConfig target;
        float sensitivity;
        PollingRateLimit limit;
        switch (this.mode) {
            case 0:
                // Any Number is accepted and narrowed to float, so an Integer 3 becomes 3.0f; a
                // value that is not a Number throws ClassCastException.
                sensitivity = ((Number) value).floatValue();
                target = this.config;
                target.virtualMouseSensitivity = sensitivity;
                KeymapLauncher.launch(target);
                return Unit.INSTANCE;
            case 1:
                sensitivity = ((Number) value).floatValue();
                target = this.config;
                target.scrollSensitivity = sensitivity;
                KeymapLauncher.launch(target);
                return Unit.INSTANCE;
            default:
                // A null value passes the cast and is then rejected by checkNotNullParameter; a
                // value of any other type fails the cast.
                limit = (PollingRateLimit) value;
                Intrinsics.checkNotNullParameter(limit, "mode");
                target = this.config;
                target.pollingRateLimit = limit;
                KeymapLauncher.launch(target);
                return Unit.INSTANCE;
        }
    }
}
