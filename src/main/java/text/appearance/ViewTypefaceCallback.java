/*
 * Applies a font result to a StatsRecord unless cancelled is set: the retrieved typeface on
 * success, or the typeface given at construction on failure.
 */
package text.appearance;

import android.graphics.Typeface;

import com.daldevan.master.StatsRecord;

public final class ViewTypefaceCallback extends Endpoint {
    public final Typeface typeface;
    public final StatsRecord view;
    /**
     * Once true, both callbacks do nothing.
     */
    public boolean cancelled;

    public ViewTypefaceCallback(StatsRecord v, Typeface typeface) {
        this.typeface = typeface;
        this.view = v;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            StatsRecord statsRecord = view;
            statsRecord.applyTypeface(typeface);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
        if (!this.cancelled) {
            StatsRecord statsRecord = view;
            statsRecord.applyTypeface(typeface);
        }
    }
}
