// Stand-in for the AndEngine engine: creates fonts from TTF assets under a base path.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public final class FontFactory {
    private static String sAssetBasePath = "";

    private FontFactory() {
    }

    /**
     * This stub accepts any path, while AndEngine throws IllegalStateException unless the path is
     * empty or ends with '/'.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager,
            final int pTextureWidth, final int pTextureHeight, final TextureOptions pTextureOptions,
            final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias,
            final int pColor) {
        return new Font(pFontManager, typefaceFromAsset(pAssetManager, pAssetPath), pSize, pAntiAlias, pColor);
    }

    public static StrokeFont createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture,
            final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias,
            final int pColor, final float pStrokeWidth, final int pStrokeColor) {
        // The stroke width, stroke colour and texture are ignored here, while AndEngine's stroke
        // font draws glyph outlines with them.
        return new StrokeFont(pFontManager, typefaceFromAsset(pAssetManager, pAssetPath), pSize, pAntiAlias, pColor);
    }

    /** Throws IllegalArgumentException when the asset is missing. */
    private static Typeface typefaceFromAsset(final AssetManager pAssetManager, final String pAssetPath) {
        final String path = sAssetBasePath + pAssetPath;
        try (InputStream in = pAssetManager.open(path)) {
            return Typeface.createFromAsset(pAssetManager, path);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Font asset not found: " + path, e);
        }
    }
}
