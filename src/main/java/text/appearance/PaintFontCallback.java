/*
 * Wraps an Endpoint so that a font arriving later is applied to one particular TextPaint before
 * the wrapped callback hears of it; updateDrawStateAsync uses it after painting with the fallback
 * typeface.
 */
package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends Endpoint {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final Endpoint callback;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, Endpoint fontCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // On failure the paint keeps the fallback typeface applied earlier; the failure is only
        // passed on.
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface font, boolean fontAvailableSynchronously) {
        TextPaint textPaint = this.paint;
        TextAppearance textAppearance = this.appearance;
        textAppearance.applyToPaint(this.context, textPaint, font);
        Endpoint fontCallback = this.callback;
        fontCallback.onFontRetrieved(font, fontAvailableSynchronously);
    }
}
