package app.activation;

/** Verdict of ActivationPreflight with a short detail for logs. */
public final class ActivationPreflightResult {
    public static final ActivationPreflightResult READY = new ActivationPreflightResult(PreflightStatus.READY, null);

    public final PreflightStatus status;
    public final String detail;

    public ActivationPreflightResult(PreflightStatus status, String detail) {
        this.status = status;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "ActivationPreflightResult(status=" + status + ", detail=" + detail + ")";
    }
}
