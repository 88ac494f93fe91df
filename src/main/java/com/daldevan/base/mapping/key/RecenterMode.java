/*
 * Four named recenter behaviours, with Legacy kept alongside Default, Nonstop and Stop.
 */
package com.daldevan.base.mapping.key;

public enum RecenterMode {
    Default,
    Nonstop,
    Stop,
    Legacy
}
