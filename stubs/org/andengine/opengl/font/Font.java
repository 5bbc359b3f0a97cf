// Stand-in for the AndEngine engine: a typeface at a size and colour, measured through an android Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements IFont {
    private final Paint mPaint = new Paint();

    Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mPaint.setColor(pColor);
    }

    Paint getPaint() {
        return this.mPaint;
    }

    public void load() {
        // No glyph texture to fill: the Paint measures directly.
    }

    @Override
    public float getLineHeight() {
        final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
