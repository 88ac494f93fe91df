package com.daldevan.master;

import android.media.MediaPlayer;

/** A guide video failed: the session's player is marked not ready; the error is only logged. */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int token;
    public final PlayerSession session;

    public PlayerErrorListener(int token, PlayerSession session) {
        this.token = token;
        this.session = session;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        session.ready = false;
        ConnectionActivity.logVideoEvent("error what=" + what + " extra=" + extra, token, session);
        return true;
    }
}
