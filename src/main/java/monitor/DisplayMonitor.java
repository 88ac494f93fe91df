/*
 * Watches the displays while CoreService runs: a presentation display (a TV or a cast screen)
 * added while the game runs makes TvModeDisplayListener offer the TV-mode confirmation.
 */
package monitor;

import android.hardware.display.DisplayManager;

import com.daldevan.master.CoreService;

public final class DisplayMonitor {
    public final CoreService service;
    public final DisplayManager displayManager;

    public DisplayMonitor(CoreService service) {
        this.service = service;
        // Both fields are set before registering because the listener reads them.
        this.displayManager = (DisplayManager) service.getSystemService("display");
        // A null handler delivers callbacks on the calling thread's looper (the main thread).
        displayManager.registerDisplayListener(new TvModeDisplayListener(this), null);
    }
}
