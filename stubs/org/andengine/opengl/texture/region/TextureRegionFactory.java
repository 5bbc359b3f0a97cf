// Stand-in for the AndEngine engine: makes texture regions from textures.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public final class TextureRegionFactory {
    private TextureRegionFactory() {
    }

    /** A region covering the whole texture. */
    public static TextureRegion extractFromTexture(final ITexture pTexture) {
        return new TextureRegion(pTexture, pTexture.getWidth(), pTexture.getHeight());
    }
}
