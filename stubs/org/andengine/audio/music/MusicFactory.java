// Stand-in for the AndEngine engine: creates Music from mp3 assets under a base path.
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** Throws IOException when the asset is missing. */
    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
            final String pAssetPath) throws IOException {
        final AssetFileDescriptor fd = pContext.getAssets().openFd(sAssetBasePath + pAssetPath);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
        mediaPlayer.prepare();
        return new Music(mediaPlayer);
    }
}
