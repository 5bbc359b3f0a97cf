// Stand-in for the AndEngine engine: the engine's font manager, handed to FontFactory (keeps nothing here).
package org.andengine.opengl.font;

public class FontManager {
}
