// Stand-in for the AndEngine engine: a long sound (music, ambience) played through an android MediaPlayer.
package org.andengine.audio.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class Music implements MediaPlayer.OnCompletionListener {
    private final MediaPlayer mMediaPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLooping;
    private boolean mPlaying;

    Music(final MediaPlayer pMediaPlayer) {
        this.mMediaPlayer = pMediaPlayer;
        this.mMediaPlayer.setOnCompletionListener(this);
    }

    public void play() {
        this.mPlaying = true;
        this.mMediaPlayer.start();
    }

    public void resume() {
        this.play();
    }

    public void pause() {
        this.mPlaying = false;
        if (this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
        }
    }

    /** Rewinds to the start and leaves the track ready to play again. */
    public void stop() {
        this.pause();
        this.mMediaPlayer.seekTo(0);
    }

    public boolean isPlaying() {
        return this.mMediaPlayer.isPlaying();
    }

    public void setLooping(final boolean pLooping) {
        this.mLooping = pLooping;
    }

    /** A looping track starts again once it has finished, on the main thread's next turn. */
    @Override
    public void onCompletion(final MediaPlayer pMediaPlayer) {
        if (this.mLooping) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Music.this.mPlaying && !Music.this.mMediaPlayer.isPlaying()) {
                        Music.this.mMediaPlayer.start();
                    }
                }
            });
        }
    }
}
