/*
 * Carries the result of an asynchronous ResourcesCompat font load back to a TextAppearance and on
 * to the caller's Endpoint. Both outcomes set fontResolved, so later loadTypeface calls return the
 * stored typeface instead of loading again.
 */
package text.appearance;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class AppearanceFontCallback extends FontCallback {
    public final TextAppearance appearance;
    public final Endpoint callback;
    public AppearanceFontCallback(TextAppearance textAppearance, Endpoint fontCallback) {
        this.appearance = textAppearance;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        TextAppearance a = this.appearance;
        a.fontResolved = true;
        Endpoint fontCallback = this.callback;
        fontCallback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance a = this.appearance;
        // Applies the appearance's textStyle to the loaded font before storing it; the result is
        // passed on with false because it did not arrive synchronously.
        Typeface createFromTypeface = Typeface.create(typeface, a.textStyle);
        a.typeface = createFromTypeface;
        a.fontResolved = true;
        Typeface typeface2 = a.typeface;
        Endpoint fontCallback = this.callback;
        fontCallback.onFontRetrieved(typeface2, false);
    }
}
