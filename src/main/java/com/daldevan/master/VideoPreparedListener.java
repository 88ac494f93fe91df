/*
 * Prepared callback for a video MediaPlayer. It marks the holder prepared, logs the time since
 * setup began, and starts playback only while the shared PlaybackState is active and points at
 * this holder.
 */
package com.daldevan.master;

import android.media.MediaPlayer;
import android.os.SystemClock;

public final class VideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    public final VideoHolder holder;
    public final long startTime;
    public final int sessionId;
    public final PlaybackState state;

    public VideoPreparedListener(final VideoHolder videoHolder, long startTime, int i, PlaybackState playbackState) {
        this.holder = videoHolder;
        this.startTime = startTime;
        this.sessionId = i;
        this.state = playbackState;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        final VideoHolder holder = this.holder;
        long startTime = this.startTime;
        final int i = this.sessionId;
        final PlaybackState playbackState = this.state;
        // Set before the state check, so a holder that is no longer current still counts as
        // prepared.
        holder.prepared = true;
        // For example, a startTime of 1000 ms and preparation at 1350 ms on the elapsedRealtime
        // clock log initToPreparedMs=350.
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        ConnectionActivity.logVideo("prepared initToPreparedMs=" + elapsed, i, holder);
        // Only start if this holder is still the one that should be playing
        if (playbackState.active && playbackState.current == holder) {
            try {
                // An IllegalStateException from start is swallowed, leaving the player prepared
                // but not playing.
                mp.start();
            } catch (IllegalStateException unused) {
            }
        }
    }
}
