/*
 * Accepts a value only when BindingSlot.hasShortcut reports a shortcut for it; the value is cast
 * to BindingSlot first, so any other non-null type throws ClassCastException.
 */
package com.daldevan.base.mapping;

import java.util.function.Predicate;

public final class BindingSlotPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return BindingSlot.hasShortcut((BindingSlot) obj);
    }
}
