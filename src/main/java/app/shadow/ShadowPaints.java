/*
 * Holds the Path and Paint objects used to draw a shadow, along with shared static color and
 * gradient-stop arrays. The constructor derives three colors from one base color at alpha 68, 20
 * and 0. It sets the shadow paint to the alpha-68 color and the clear paint to 0.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    public static final int[] shadowColors;
    public static final float[] shadowPositions = {0, 0.5f, 1};
    public static final int[] tmpColors;
    public static final float[] tmpPositions;

    static {
        shadowColors = new int[3];
        tmpColors = new int[4];
        // tmpPositions has four stops, one more than shadowPositions, which matches the four slots
        // of tmpColors; tmpColors starts zeroed.
        tmpPositions = new float[]{0, 0, 0.5f, 1};
    }

    public final Path shadowPath;

    public final Paint clearPaint;
    public final Paint shadowPaint;
    public int strongAlpha;
    public int mediumAlpha;
    public int clearAlpha;
    public final Paint blurPaint;
    public final Paint blurCopyPaint;

    public ShadowPaints() {
        shadowPath = new Path();
        clearPaint = new Paint();
        shadowPaint = new Paint();
        // Despite their names, these three fields hold full ARGB colors, not bare alpha values.
        strongAlpha = ColorUtils.setAlphaComponent(-16777216, 68);
        mediumAlpha = ColorUtils.setAlphaComponent(-16777216, 20);
        clearAlpha = ColorUtils.setAlphaComponent(-16777216, 0);
        shadowPaint.setColor(strongAlpha);
        clearPaint.setColor(0);
        blurPaint = new Paint(4);
        blurPaint.setStyle(Paint.Style.FILL);
        // blurCopyPaint starts as a copy of blurPaint's settings, including the FILL style, but it
        // can be changed independently.
        blurCopyPaint = new Paint(blurPaint);
    }
}
