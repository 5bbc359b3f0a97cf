// Stand-in for the AndEngine engine: a font whose glyphs have an outline (not drawn here, so measured like Font).
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class StrokeFont extends Font {
    StrokeFont(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
            final int pColor) {
        super(pFontManager, pTypeface, pSize, pAntiAlias, pColor);
    }
}
