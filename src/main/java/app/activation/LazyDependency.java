/*
 * Lazy factory whose mode is fixed at construction. Mode 0 builds a new AdbDiscovery for the
 * application on each invoke. Any other mode returns a string resource read from the application.
 */
package app.activation;

import android.app.Application;
import com.daldevan.master.adb.AdbDiscovery;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Builds the ADB discovery helper (mode 0) or reads a resource string (any other mode). */
public final class LazyDependency extends Lambda implements Function0 {
    public final int switchingField;
    public final Application application;

    public LazyDependency(Application application, int i) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.switchingField = i;
        this.application = application;
    }

    @Override
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                return new AdbDiscovery(this.application);
            default:
                String string = this.application.getString(2131886111);
                return string;
        }
    }
}
