package com.daldevan.master;

import android.media.MediaPlayer;

/**
 * Runs on the session's thread: playback follows the holder, starting when its surface should
 * play and pausing when not, once the player is prepared.
 */
public final class PlayerPlaybackTask implements Runnable {
    public final PlayerSession session;
    public final PlayerHolder holder;

    public PlayerPlaybackTask(PlayerSession session, PlayerHolder holder) {
        this.session = session;
        this.holder = holder;
    }

    @Override
    public void run() {
        MediaPlayer player = session.mediaPlayer;
        if (player == null || !session.ready) return;
        try {
            if (holder.surfaceReady) {
                if (!player.isPlaying()) player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException ignored) {
            // The player was released meanwhile.
        }
    }
}
