package launch;

import app.core.DialogUtils;

/** Messages to the user ({@link DialogUtils}) under the name some screens use. */
public final class UiMessenger extends DialogUtils {
    private UiMessenger() {
    }
}
