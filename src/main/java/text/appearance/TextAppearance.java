/*
 * Reads a text appearance style into fields once, then resolves its typeface and applies size,
 * colors, style and letter spacing to TextPaint objects. The typeface comes from the style's font
 * resource when it is cached or can be loaded, and otherwise from the family name or a generic
 * family. typeface and fontResolved are shared by the synchronous and asynchronous paths and by
 * the font callbacks. updateDrawStateAsync paints with the fallback first and repaints through
 * PaintFontCallback and AppearanceFontCallback when an uncached font arrives.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;

import styleable.Styleables;

public final class TextAppearance {
    public final ColorStateList textColor;
    public final boolean hasLetterSpacing;
    public final int fontFamily;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int textStyle;
    public final String fontFamilyName;
    public final int fontId;
    public Typeface typeface;
    public boolean fontResolved = false;
    public final float letterSpacing;
    public float textSize;

    public TextAppearance(Context context, int appearanceResId) {
        TypedArray a = context.obtainStyledAttributes(appearanceResId, Styleables.TEXT_APPEARANCE_ATTRS);
        this.textSize = a.getDimension(0, 0.0f);
        this.textColor = AppearanceAttrs.getColorStateList(context, a, 3);

        AppearanceAttrs.getColorStateList(context, a, 4);

        AppearanceAttrs.getColorStateList(context, a, 5);

        this.textStyle = a.getInt(2, 0);
        // Defaults to 1, so a style with no family set ends up sans-serif in ensureTypeface.
        int fontAttributeValue = a.getInt(1, 1);
        // The font comes from index 12 when the style sets it and from index 10 otherwise; the
        // same index supplies both the resource id and the family name string.
        int fontIdAttrResId = a.hasValue(12) ? 12 : 10;
        this.fontId = a.getResourceId(fontIdAttrResId, 0);
        this.fontFamilyName = a.getString(fontIdAttrResId);
        a.getBoolean(14, false);
        this.fontFamily = fontAttributeValue;
        this.shadowColor = AppearanceAttrs.getColorStateList(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0f);
        this.shadowDy = a.getFloat(8, 0.0f);
        this.shadowRadius = a.getFloat(9, 0.0f);
        a.recycle();
        
        TypedArray b = context.obtainStyledAttributes(appearanceResId, Styleables.LETTER_SPACING_ATTRS);
        // Letter spacing is applied to the paint only when the style sets it; otherwise the paint
        // keeps its own value.
        this.hasLetterSpacing = b.hasValue(0);
        this.letterSpacing = b.getFloat(0, 0.0f);
        b.recycle();
    }

    /**
     * Fills typeface only while it is still null: first from the family name, then from the
     * generic family chosen by fontFamily, with textStyle applied.
     */
    public final void ensureTypeface() {
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }
        if (this.typeface == null) {
            // 1, 2 and 3 select sans-serif, serif and monospace; any other value selects the
            // default typeface.
            switch (this.fontFamily) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    /**
     * After fontResolved is set, the stored typeface is returned. A missing or unsupported font
     * resource is ignored silently and other failures are logged; in every case ensureTypeface
     * supplies a fallback.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.fontResolved) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loadFont = ResourcesCompat.getFont(context, this.fontId);
                this.typeface = loadFont;
                if (loadFont != null) {
                    this.typeface = Typeface.create(loadFont, this.textStyle);
                }
            } catch (Resources.NotFoundException | UnsupportedOperationException unused) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        ensureTypeface();
        this.fontResolved = true;
        return this.typeface;
    }

    /**
     * Reports through fontCallback synchronously when the font is cached or there is no font
     * resource (fontId 0); otherwise it starts a load whose result AppearanceFontCallback stores.
     * A restricted context fails through the callback, and load errors mark the font resolved and
     * report failure, so the fallback typeface stays in use.
     */
    public final void loadTypefaceAsync(Context context, Endpoint fontCallback) {
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            ensureTypeface();
        }
        if (this.fontId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            fontCallback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            FontCallback callback = new AppearanceFontCallback(this, fontCallback);
            if (context.isRestricted()) {
                callback.notifyFailure(-4);
                return;
            }
            ResourcesCompat.loadFont(context, this.fontId, new TypedValue(), 0, callback, false, false);
        } catch (Resources.NotFoundException unused) {
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    public final boolean isFontAvailable(Context context) {
        Typeface cached = null;
        if (this.fontId != 0 && !context.isRestricted()) {
            // The final argument requests only an already-loaded font, so this check does not
            // start a fetch; a zero id or a restricted context counts as unavailable.
            cached = ResourcesCompat.loadFont(context, this.fontId, new TypedValue(), 0, null, false, true);
        }
        return cached != null;
    }

    public final void updateDrawStateWithShadow(Context context, TextPaint textPaint, Endpoint fontCallback) {
        updateDrawStateAsync(context, textPaint, fontCallback);
        ColorStateList colorStateList = this.textColor;
        // Without a text color the paint falls back to opaque black; with one, the color is picked
        // for the paint's drawableState.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : 0xFF000000);
        ColorStateList colorStateList2 = this.shadowColor;
        int colorForState = 0;
        if (colorStateList2 != null) {
            colorForState = colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor());
        }
        // A missing shadow color gives 0, a fully transparent color, so for example a radius of 2
        // with no shadowColor draws no visible shadow.
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorForState);
    }

    /**
     * A cached font is applied at once. Otherwise the fallback typeface is applied now, and
     * PaintFontCallback applies the real font to the same paint when it loads.
     */
    public final void updateDrawStateAsync(Context context, TextPaint textPaint, Endpoint fontCallback) {
        if (isFontAvailable(context)) {
            applyToPaint(context, textPaint, loadTypeface(context));
        } else {
            ensureTypeface();
            applyToPaint(context, textPaint, this.typeface);
            loadTypefaceAsync(context, new PaintFontCallback(this, context, textPaint, fontCallback));
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        Configuration configuration = context.getResources().getConfiguration();
        // A non-null result from ConfigurationFonts.adjust for the current configuration replaces
        // the given typeface.
        Typeface override = ConfigurationFonts.adjust(configuration, typeface);
        
        if (override != null) {
            typeface = override;
        }
        textPaint.setTypeface(typeface);
        
        // Style bits requested but not provided by the typeface are faked on the paint.
        int needBold = this.textStyle & ~typeface.getStyle();
        // Example: textStyle 3 (bold and italic) with a typeface of style 1 gives 3 & ~1 = 2, so
        // there is no fake bold but a -0.25 skew for the missing italic.
        boolean isFakeBold = (needBold & 1) != 0;
        textPaint.setFakeBoldText(isFakeBold);
        
        float textSkewX = (needBold & 2) != 0 ? -0.25f : 0.0f;
        textPaint.setTextSkewX(textSkewX);

        textPaint.setTextSize(this.textSize);
        
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
