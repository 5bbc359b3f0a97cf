// Stand-in for the AndEngine engine: the sound factory, of which the game only sets the asset base path.
package org.andengine.audio.sound;

public final class SoundFactory {
    private SoundFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        // No Sound is ever created from an asset, so the path is not needed.
    }
}
