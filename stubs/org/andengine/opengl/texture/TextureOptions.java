// Stand-in for the AndEngine engine: how a texture is filtered (nothing is drawn, so only the constant exists).
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();

    private TextureOptions() {
    }
}
