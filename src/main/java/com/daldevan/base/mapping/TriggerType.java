/*
 * Trigger choices for a Shortcut. Sync is the default there, and both fullEquals and hashCode
 * include this value.
 */
package com.daldevan.base.mapping;

public enum TriggerType {
    Sync,
    Short,
    Long,
}
