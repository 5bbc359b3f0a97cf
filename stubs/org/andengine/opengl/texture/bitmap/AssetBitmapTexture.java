// Stand-in for the AndEngine engine: a texture made from an image asset; only its path and size are kept.
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture implements ITexture {
    private final String mAssetPath;
    private final int mWidth;
    private final int mHeight;

    /** Throws IOException when the asset is missing. */
    public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager,
            final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
        this.mAssetPath = pAssetPath;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        this.mWidth = Math.max(options.outWidth, 0);
        this.mHeight = Math.max(options.outHeight, 0);
    }

    public String getAssetPath() {
        return this.mAssetPath;
    }

    @Override
    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }

    public void load() {
        // Nothing to upload: the size was read in the constructor.
    }
}
