package com.daldevan.master;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared callbacks handed to the start's task queue; DEFAULT does nothing. */
public final class CompletionCallback {
    public static final Function0<Unit> DEFAULT = () -> Unit.INSTANCE;

    private CompletionCallback() {
    }
}
