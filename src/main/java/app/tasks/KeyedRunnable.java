/*
 * Runs a settings write posted under its key (LabelSettingHandler's label opacity); a failure is
 * only logged with the key, as app.di.DispatchRunnable's (String, Function0) form does.
 */
package app.tasks;

import kotlin.jvm.functions.Function0;
import logging.Logger2;

public final class KeyedRunnable implements Runnable {
    public final String key;
    public final Function0 action;

    public KeyedRunnable(String key, Function0 action) {
        this.key = key;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            action.invoke();
        } catch (Exception e) {
            Logger2.error("FloatSettingsHelper: Failed to write key=".concat(key), e);
        }
    }
}
