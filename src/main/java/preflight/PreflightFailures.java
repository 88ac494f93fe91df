package preflight;

import app.activation.ActivationPreflightResult;
import app.activation.PreflightStatus;

/** Failed preflight verdicts with their reason. */
public final class PreflightFailures {
    private PreflightFailures() {
    }

    public static ActivationPreflightResult failed(String detail) {
        return new ActivationPreflightResult(PreflightStatus.FAILED, detail);
    }

    public static ActivationPreflightResult failure(String detail) {
        return failed(detail);
    }
}
