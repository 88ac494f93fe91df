/*
 * The engine's report of the display the game is on (displayInfo): kept on the float manager as
 * the trusted geometry, and the full-screen layers (markers and labels) are resized to it.
 */
package app.overlay;

import app.overlay2.FloatManager;
import app.overlay2.TrustedDisplayInfo;
import com.lzf.easyfloat.EasyFloat;

public final class DisplayInfoEvent implements Runnable {
    public final String packageName;
    public final int displayId;
    public final int rotation;
    public final int orientation;
    public final int screenWidth;
    public final int screenHeight;

    public DisplayInfoEvent(String packageName, int displayId, int rotation, int orientation, int screenWidth, int screenHeight) {
        this.packageName = packageName;
        this.displayId = displayId;
        this.rotation = rotation;
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void run() {
        FloatManager.instance.displayInfo = new TrustedDisplayInfo(packageName, displayId, rotation, orientation, screenWidth, screenHeight);
        for (String tag : new String[]{"K2KeymapContainer", "K2LabelContainer"}) {
            if (EasyFloat.Companion.getFloatView(tag) != null) {
                EasyFloat.Companion.updateFloat(tag, 0, 0, screenWidth, screenHeight);
            }
        }
    }
}
