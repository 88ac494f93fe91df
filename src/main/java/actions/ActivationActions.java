package actions;

import app.activation.RetryAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The recovery actions a failed step offers, in the order shown. */
public final class ActivationActions {
    private ActivationActions() {
    }

    public static List<RetryAction> recoveryActions(RetryAction... actions) {
        return Collections.unmodifiableList(Arrays.asList(actions));
    }
}
