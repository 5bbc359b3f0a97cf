// Stand-in for the AndEngine engine: a typeface at a size and colour, measured through an android Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements IFont {
    private final FontManager mFontManager;
    private final Paint mPaint = new Paint();

    Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mFontManager = pFontManager;
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mPaint.setColor(pColor);
    }

    Paint getPaint() {
        return this.mPaint;
    }

    /** Puts the font in its manager's loaded fonts; no glyph texture to fill, the Paint measures. */
    public void load() {
        this.mFontManager.loadFont(this);
    }

    public void unload() {
        this.mFontManager.unloadFont(this);
    }

    @Override
    public float getLineHeight() {
        final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
