/*
 * Adapts a lambda to a lifecycle Observer. onChanged forwards each value to the wrapped lambda's
 * invoke, and equality and hashing follow the wrapped lambda rather than the wrapper. Kind 2
 * expects a ShareCodeUsageHandler target and every other kind expects a LambdaHandler, so a
 * mismatched pair fails with ClassCastException on first use.
 */
package app.callbacks;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.Observer;

import com.daldevan.master.ShareCodeUsageHandler;

public final class ObserverWrapper implements Observer, FunctionAdapter {
    // selects which wrapped lambda type is used
    public final int kind;
    public final Lambda target;

    public ObserverWrapper(Lambda lambdaBase, int i) {
        this.kind = i;
        this.target = lambdaBase;
    }

    /**
     * Kinds 0, 1 and default take the same path; only kind 2 casts the target differently.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((LambdaHandler) this.target).invoke(obj);
                return;
            case 1:
                ((LambdaHandler) this.target).invoke(obj);
                return;
            case 2:
                ((ShareCodeUsageHandler) this.target).invoke(obj);
                return;
            default:
                ((LambdaHandler) this.target).invoke(obj);
                return;
        }
    }

    /**
     * Exposes the wrapped lambda so that equals on another adapter can compare delegates instead
     * of wrappers.
     */
    @Override
    public final Function1 getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (LambdaHandler) this.target;
            case 1:
                return (LambdaHandler) this.target;
            case 2:
                return (ShareCodeUsageHandler) this.target;
            default:
                return (LambdaHandler) this.target;
        }
    }

    /**
     * Two wrappers count as equal when the other object is both an Observer and a FunctionAdapter
     * and its delegate equals this target. A fresh wrapper around the same lambda therefore
     * matches one registered earlier.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z;
        switch (this.kind) {
            case 0:
                z = false;
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    z = ((LambdaHandler) this.target).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return z;
            case 1:
                z = false;
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    z = ((LambdaHandler) this.target).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return z;
            case 2:
                z = false;
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    z = ((ShareCodeUsageHandler) this.target).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return z;
            default:
                z = false;
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    z = ((LambdaHandler) this.target).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return z;
        }
    }

    /**
     * Hashes the target alone, which keeps hashCode consistent with the delegate-based equals.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.target.hashCode();
            case 1:
                return this.target.hashCode();
            case 2:
                return this.target.hashCode();
            default:
                return this.target.hashCode();
        }
    }
}
