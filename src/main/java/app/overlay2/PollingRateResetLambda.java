package app.overlay2;

import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.mapping.PollingRateLimit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 8 of the merged app.util.ActionLambda (left out: its other kinds need classes that exist
 * nowhere): the settings panel's polling-rate spinner with nothing selected sets 500 Hz and saves
 * and sends the global config.
 */
public final class PollingRateResetLambda extends Lambda implements Function0 {
    public final GlobalConfig config;

    public PollingRateResetLambda(GlobalConfig config) {
        super(0);
        this.config = config;
    }

    @Override
    public final Object invoke() {
        // The limit is written before launch, so the launcher sees 500 Hz.
        config.pollingRateLimit = PollingRateLimit.Hz500;
        KeymapLauncher.launch(config);
        return Unit.INSTANCE;
    }
}
