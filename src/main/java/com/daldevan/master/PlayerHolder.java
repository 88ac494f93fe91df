/*
 * Shared state for one video texture view: the view, whether its surface is ready, and its current
 * player session.
 */
package com.daldevan.master;

import android.view.TextureView;

public final class PlayerHolder {
    public TextureView textureView;
    public volatile boolean surfaceReady;
    public volatile PlayerSession session;
}
