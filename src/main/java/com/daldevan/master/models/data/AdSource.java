package com.daldevan.master.models.data;

/**
 * The ad networks an ad can come from; the remote ad config names them in its priority lists.
 */
public enum AdSource {
    Admob,
    Pangle
}
