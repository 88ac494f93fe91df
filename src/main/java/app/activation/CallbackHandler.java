package app.activation;

/** Handle of a registration; removeOperation undoes it once. */
public final class CallbackHandler {
    private Runnable remover;

    public CallbackHandler(Runnable remover) {
        this.remover = remover;
    }

    public void removeOperation() {
        Runnable pending;
        synchronized (this) {
            pending = remover;
            remover = null;
        }
        if (pending != null) pending.run();
    }
}
