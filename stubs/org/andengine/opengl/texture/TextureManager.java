// Stand-in for the AndEngine engine: the engine's texture manager, handed to textures and fonts (keeps nothing here).
package org.andengine.opengl.texture;

public class TextureManager {
}
