/*
 * Wraps a one-argument Kotlin function as a lifecycle Observer, so each changed value goes
 * straight to that function and its result is dropped. Equality and hashing follow the wrapped
 * function.
 */
package com.daldevan.master.wxapi;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverAdapter implements Observer, FunctionAdapter {

    public final Function1 function;

    public ObserverAdapter(OrderQueryCallback function) {
        this.function = function;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object p0) {
        function.invoke(p0);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        // Another adapter counts as equal when its delegate equals this one, whatever its class.
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            Function1 f = getFunctionDelegate();
            final Object other1 = ((FunctionAdapter) other).getFunctionDelegate();
            result = Intrinsics.areEqual(f, other1);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashing the delegate keeps hashCode consistent with equals.
        return function.hashCode();
    }
}
