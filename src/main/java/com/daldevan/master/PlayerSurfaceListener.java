/*
 * Ties one TextureView's surface lifecycle to a PlayerSession stored in a shared PlayerHolder.
 * When the surface appears it builds a session with its own thread, records whether the view is
 * visible with the activity resumed, and posts player setup to that thread. When the surface goes
 * away it clears the holder and hands release to the session's thread. requestId tags log lines
 * and the thread name; generation is passed on to the setup task.
 */
package com.daldevan.master;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import playback.SessionReleaseTask;

public final class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {
    public final ConnectionActivity activity;
    public final int generation;
    public final PlayerHolder holder;
    public final int requestId;


    public PlayerSurfaceListener(ConnectionActivity connectionActivity, int i, PlayerHolder aVar, int i2) {
        this.activity = connectionActivity;
        this.requestId = i;
        this.holder = aVar;
        this.generation = i2;
    }


    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        PlayerSession playerSession = new PlayerSession("MediaPlayerInit-" + this.requestId, new Surface(surfaceTexture));
        PlayerHolder playerHolder = this.holder;
        // Ready only if the activity is resumed and the view is shown at this moment.
        playerHolder.surfaceReady = this.activity.resumed && playerHolder.textureView.isShown();
        // Set before posting, so the holder already points at the session when setup runs.
        this.holder.session = playerSession;
        ConnectionActivity.logVideoEvent("surface_available resumed=" + this.activity.resumed + " shown=" + this.holder.textureView.isShown(), this.requestId, playerSession);
        playerSession.handler.post(new PlayerInitRunnable(this, this.generation, playerSession, this.requestId, this.holder));
    }


    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PlayerSession session = this.holder.session;
        ConnectionActivity.logVideoEvent("surface_destroyed resumed=" + this.activity.resumed + " shown=" + this.holder.textureView.isShown(), this.requestId, session);
        // Cleared before release is posted, so frame updates arriving afterwards find no session.
        this.holder.session = null;
        this.holder.surfaceReady = false;
        if (session == null) {
            return true;
        }
        // Release on the session's own thread, then let that thread finish.
        session.handler.post(new SessionReleaseTask(this.requestId, session));
        // quitSafely still runs messages already queued, such as the release just posted, before
        // the looper stops; quit would drop them.
        session.thread.quitSafely();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }


    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }


    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        PlayerSession playerSession = this.holder.session;
        // Logs once per session: the flag stops later frames from logging again.
        if (playerSession != null && !playerSession.firstFrameRendered) {
            playerSession.firstFrameRendered = true;
            ConnectionActivity.logVideoEvent("first_texture_update", this.requestId, playerSession);
        }
    }
}
