/*
 * Runnable that builds a looping MediaPlayer for a raw video resource, draws it on the holder's
 * surface and starts asynchronous preparation. VideoPreparedListener later starts playback, and
 * VideoErrorListener handles playback errors. The holder gets the player before prepareAsync, so
 * it can be reached while preparation is still running. Any exception during setup clears the
 * holder's player and prepared flag and releases both the player and the surface.
 */
package com.daldevan.master;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import logging.AppLogger;

import java.io.IOException;

public final class VideoPlayerInitRunnable implements Runnable {
    public final VideoHolder holder;
    public final VideoController owner;
    public final int resId;
    /**
     * Passed to both listeners and to every log call, so the log lines of one playback session can
     * be matched up.
     */
    public final int sessionId;
    public final PlaybackState state;

    public VideoPlayerInitRunnable(VideoController controller, int resId, VideoHolder holder, int i, PlaybackState playbackState) {
        this.owner = controller;
        this.resId = resId;
        this.holder = holder;
        this.sessionId = i;
        this.state = playbackState;
    }

    @Override
    public final void run() {
        final int resId = this.resId;
        final VideoHolder holder = this.holder;
        final Surface surface = holder.surface;
        final int i = this.sessionId;
        final PlaybackState playbackState = this.state;
        final VideoController controller = this.owner;
        // Start time on the elapsedRealtime clock; VideoPreparedListener measures initToPreparedMs
        // from it.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MediaPlayer mp = new MediaPlayer();
        try {
            AssetFileDescriptor afd = controller.context.getResources().openRawResourceFd(resId);
            // When openRawResourceFd returns null, no data source is set and setup goes on
            // regardless.
            if (afd != null) {
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    try {
                        // A failure to close the descriptor is ignored and setup continues.
                        afd.close();
                    } catch (IOException unused) {
                    }
                }
            }
            mp.setSurface(surface);
            mp.setLooping(true);
            mp.setOnPreparedListener(new VideoPreparedListener(holder, elapsedRealtime, i, playbackState));
            mp.setOnErrorListener(new VideoErrorListener(i, holder));
            holder.player = mp;
            mp.prepareAsync();
        } catch (Exception e) {
            ConnectionActivity.logVideo("init_failed", i, holder);
            AppLogger.error("Failed to init MediaPlayer", e);
            holder.player = null;
            holder.prepared = false;
            // Each release has its own try, so a failure to release the player still lets the
            // surface be released.
            try {
                mp.release();
            } catch (Exception unused2) {
            }
            try {
                surface.release();
            } catch (Exception unused3) {
            }
            ConnectionActivity.logVideo("release_end", i, holder);
        }
    }
}
