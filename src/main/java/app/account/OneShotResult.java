/*
 * Gives out its wrapped value only once: the first take returns it, and every later take returns
 * null.
 */
package app.account;

public final class OneShotResult {
    public boolean taken;
    public final kotlin.Result value;
    public OneShotResult(final kotlin.Result value) {
        this.value = value;
    }

    public final Object take() {
        if (this.taken) {
            return null;
        }
        this.taken = true;
        return this.value;
    }
}
