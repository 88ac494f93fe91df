/*
 * Per-playback state: the target surface, a creation timestamp, and a dedicated HandlerThread with
 * a Handler, so player work can be posted off the main thread.
 */
package com.daldevan.master;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

public final class PlayerSession {
    public final long creationTime;
    public boolean firstFrameRendered;
    public final Handler handler;
    public MediaPlayer mediaPlayer;
    public boolean ready;
    public final Surface surface;
    public final HandlerThread thread;


    public PlayerSession(String str, Surface surface) {
        // elapsedRealtime is monotonic and keeps counting during sleep, so durations measured from
        // it stay valid.
        this.creationTime = SystemClock.elapsedRealtime();
        HandlerThread handlerThread = new HandlerThread(str);
        this.thread = handlerThread;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.surface = surface;
    }
}
