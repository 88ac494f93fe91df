/*
 * Prepared callback: marks the session ready, logs how long preparation took since init started,
 * and starts playback only under the check below.
 */
package com.daldevan.master;

import android.media.MediaPlayer;
import android.os.SystemClock;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerSession holder;
    public final long startTime;
    public final int token;
    public final PlayerHolder state;

    public PlayerPreparedListener(PlayerSession playerSession, long j, int i, PlayerHolder playerHolder) {
        this.holder = playerSession;
        this.startTime = j;
        this.token = i;
        this.state = playerHolder;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlayerSession playerSession = this.holder;
        long j = this.startTime;
        int i = this.token;
        PlayerHolder playerHolder = this.state;
        playerSession.ready = true;
        // Example: init at 1000 ms and prepared at 1350 ms of elapsed realtime logs
        // initToPreparedMs=350.
        ConnectionActivity.logVideoEvent("prepared initToPreparedMs=" + (SystemClock.elapsedRealtime() - j), i, playerSession);
        // only start if the surface is still showing this session
        if (playerHolder.surfaceReady && playerHolder.session == playerSession) {
            try {
                // If start throws IllegalStateException it is swallowed, leaving the session ready
                // but not playing.
                mediaPlayer.start();
            } catch (IllegalStateException unused) {
            }
        }
    }
}
