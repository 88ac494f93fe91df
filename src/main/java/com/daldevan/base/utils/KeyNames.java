package com.daldevan.base.utils;

/**
 * KeyClassifier under another name that some callers use; nameOf and the other code/name lookups
 * are inherited.
 */
public final class KeyNames extends KeyClassifier {
    private KeyNames() {
    }
}
