// Stand-in for the AndEngine engine: the engine's font manager, which holds the fonts that are loaded.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<Font> mFontsManaged = new ArrayList<>();

    synchronized void loadFont(final Font pFont) {
        if (!this.mFontsManaged.contains(pFont)) {
            this.mFontsManaged.add(pFont);
        }
    }

    synchronized void unloadFont(final Font pFont) {
        this.mFontsManaged.remove(pFont);
    }
}
