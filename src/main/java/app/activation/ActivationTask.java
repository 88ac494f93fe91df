/*
 * Runnable that attaches an ObserverDispatcher to, or detaches it from, the dataOne holder of the
 * shared LiveDataHolder instance. The integer given at construction picks the direction.
 */
package app.activation;

import app.account.LiveDataHolder;
import com.daldevan.master.ObserverDispatcher;

/**
 * Registers (mode 0) or unregisters (any other mode) a dispatcher on the shared data holder.
 */
public final class ActivationTask implements Runnable {
    public final ObserverDispatcher obj;
    public final int switchingField;

    public ActivationTask(ObserverDispatcher obj, int i) {
        this.switchingField = i;
        this.obj = obj;
    }

    @Override
    public void run() {
        // Only 0 registers. Every other value, negative ones included, unregisters.
        switch (this.switchingField) {
            case 0:
                ObserverDispatcher component1 = this.obj;
                LiveDataHolder.instance.dataOne.register(component1);
                break;
            default:
                ObserverDispatcher component12 = this.obj;
                LiveDataHolder.instance.dataOne.unregister(component12);
                break;
        }
    }
}
