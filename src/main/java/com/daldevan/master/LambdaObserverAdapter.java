/*
 * Wraps a Kotlin function so it can be registered as an androidx Observer: each value delivered to
 * onChanged is passed unchanged to the wrapped function. The kind field is stored and switched on
 * in every method, but all branches of every switch do the same thing, so kind has no effect on
 * behaviour. equals and hashCode both depend only on the wrapped function, which keeps them
 * consistent with each other.
 */
package com.daldevan.master;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

public final class LambdaObserverAdapter implements Observer, FunctionAdapter {
    /**
     * Any int is accepted; since every branch is identical, values other than 0 to 5 behave just
     * like the numbered ones.
     */
    public final int kind;
    /**
     * Stored as Lambda and cast back to Function1 on use; the constructor's cast means the
     * argument must be a Kotlin Lambda subclass, or ClassCastException is thrown.
     */
    public final Lambda function;

    /**
     * Parameter order is function first, kind second; every branch, including the default that
     * covers kind 0, stores the same function.
     */
    public LambdaObserverAdapter(Function1 function1, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.function = (Lambda) function1;
                return;
            case 2:
                this.function = (Lambda) function1;
                return;
            case 3:
                this.function = (Lambda) function1;
                return;
            case 4:
                this.function = (Lambda) function1;
                return;
            case 5:
                this.function = (Lambda) function1;
                return;
            case 6:
                this.function = (Lambda) function1;
                return;
            default:
                this.function = (Lambda) function1;
                return;
        }
    }

    /**
     * Returns the wrapped function; equals on another adapter calls this to compare the two
     * functions.
     */
    @Override
    public final Function1 getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (Function1) this.function;
            case 1:
                return (Function1) this.function;
            case 2:
                return (Function1) this.function;
            case 3:
                return (Function1) this.function;
            case 4:
                return (Function1) this.function;
            case 5:
                return (Function1) this.function;
            default:
                return (Function1) this.function;
        }
    }

    /**
     * The value, null included, goes straight to the function, and whatever the function returns
     * is discarded.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((Function1) this.function).invoke(obj);
                return;
            case 1:
                ((Function1) this.function).invoke(obj);
                return;
            case 2:
                ((Function1) this.function).invoke(obj);
                return;
            case 3:
                ((Function1) this.function).invoke(obj);
                return;
            case 4:
                ((Function1) this.function).invoke(obj);
                return;
            case 5:
                ((Function1) this.function).invoke(obj);
                return;
            default:
                ((Function1) this.function).invoke(obj);
                return;
        }
    }

    /**
     * Equality ignores kind and class. Any Observer that also implements FunctionAdapter and has an equal
     * a() matches. LiveData compares observers with equals, so a second adapter around the same
     * function counts as the same observer.
     */
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // instanceof is false for null, so comparing with null returns false in every
                // branch.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 2:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 3:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 4:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 5:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
        }
    }

    /**
     * Uses only the wrapped function, matching equals, so adapters that are equal share a hash
     * code whatever their kind.
     */
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return this.function.hashCode();
            case 1:
                return this.function.hashCode();
            case 2:
                return this.function.hashCode();
            case 3:
                return this.function.hashCode();
            case 4:
                return this.function.hashCode();
            case 5:
                return this.function.hashCode();
            default:
                return this.function.hashCode();
        }
    }
}
