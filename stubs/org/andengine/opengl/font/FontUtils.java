// Stand-in for the AndEngine engine: measures text in a font.
package org.andengine.opengl.font;

public final class FontUtils {
    private FontUtils() {
    }

    /** The width of pText in pFont, in scene units. */
    public static float measureText(final IFont pFont, final CharSequence pText) {
        return ((Font) pFont).getPaint().measureText(pText, 0, pText.length());
    }
}
