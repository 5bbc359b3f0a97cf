// Stand-in for the AndEngine engine: a rectangle of a texture, as sprites are sized from it.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    ITexture getTexture();
}
