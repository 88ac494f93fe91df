package playback;

import android.media.MediaPlayer;

import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.PlayerSession;

/** Releases a guide video session's player and surface on the session's own thread. */
public final class SessionReleaseTask implements Runnable {
    public final int token;
    public final PlayerSession session;

    public SessionReleaseTask(int token, PlayerSession session) {
        this.token = token;
        this.session = session;
    }

    @Override
    public void run() {
        MediaPlayer player = session.mediaPlayer;
        session.mediaPlayer = null;
        session.ready = false;
        try {
            if (player != null) player.release();
        } catch (RuntimeException ignored) {
            // Already released.
        }
        try {
            session.surface.release();
        } catch (RuntimeException ignored) {
            // Already released.
        }
        ConnectionActivity.logVideoEvent("release_end", token, session);
    }
}
