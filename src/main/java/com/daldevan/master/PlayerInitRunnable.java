/*
 * Sets up a looping MediaPlayer for a raw resource. It opens the resource, feeds it to the player,
 * binds the session's surface and attaches the prepared and error listeners. It then stores the
 * player in the session and prepares it asynchronously. Any exception logs "init_failed", marks
 * the session not ready, releases both player and surface, and logs "release_end".
 */
package com.daldevan.master;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import logging.Logger;

import java.io.IOException;

public final class PlayerInitRunnable implements Runnable {
    public final PlayerSurfaceListener owner;
    public final int resId;
    public final PlayerSession surfaceHolder;
    /**
     * Tags this initialization in log events and is passed to both listeners.
     */
    public final int token;
    public final PlayerHolder state;

    public PlayerInitRunnable(PlayerSurfaceListener playerSurfaceListener, int i, PlayerSession playerSession, int i_2, PlayerHolder playerHolder) {
        this.owner = playerSurfaceListener;
        this.resId = i;
        this.surfaceHolder = playerSession;
        this.token = i_2;
        this.state = playerHolder;
    }

    @Override
    public final void run() {
        int resId = this.resId;
        PlayerSession session = this.surfaceHolder;
        Surface surface = session.surface;
        int token = this.token;
        PlayerHolder state = this.state;
        PlayerSurfaceListener owner = this.owner;
        // Start time handed to the prepared listener, which logs the delay from init to prepared.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = owner.activity.getResources().openRawResourceFd(resId);
            if (descriptor != null) {
                try {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                } finally {
                    // The descriptor is closed as soon as setDataSource returns, even if it threw;
                    // a failing close is ignored.
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            player.setSurface(surface);
            player.setLooping(true);
            player.setOnPreparedListener(new PlayerPreparedListener(session, elapsedRealtime, token, state));
            player.setOnErrorListener(new PlayerErrorListener(token, session));
            // Stored before prepareAsync so the session already owns the player when the prepared
            // callback fires.
            session.mediaPlayer = player;
            player.prepareAsync();
        } catch (Exception e) {
            ConnectionActivity.logVideoEvent("init_failed", token, session);
            Logger.error("Failed to init MediaPlayer", e);
            // Cleared so the failed player is no longer held by the session.
            session.mediaPlayer = null;
            session.ready = false;
            // release everything, ignoring secondary failures
            try {
                player.release();
            } catch (Exception ignored) {
            }
            try {
                surface.release();
            } catch (Exception ignored) {
            }
            ConnectionActivity.logVideoEvent("release_end", token, session);
        }
    }
}
