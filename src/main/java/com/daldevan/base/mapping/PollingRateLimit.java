/*
 * Rate-cap choices named by frequency in hertz, plus NoLimit; the constants carry no numeric
 * values themselves.
 */
package com.daldevan.base.mapping;

public enum PollingRateLimit {
    NoLimit,
    Hz1000,
    Hz500,
    Hz250,
    Hz125,
}
