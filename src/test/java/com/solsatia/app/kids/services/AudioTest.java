/*
 * Checks the game's audio service under Robolectric with strict MediaPlayer shadows: a sound with
 * no asset plays nothing, and a tagged sound plays again after it has ended or been faded out. All
 * three tests start a game with GameDriver.start() and check playback through it or through the
 * service's tagIsPlaying.
 */
package com.solsatia.app.kids.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private static final String SOUND = "Activity/learning_cardflip.mp3";

    /** A call that a device's player refuses in its state fails the test. */
    @Before
    public void strictPlayers() {
        // The listener is applied to each player created after it is set, so it has to be in place
        // before a test builds its game. ASSERT turns an invalid call into an AssertionError.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
    }

    @Test
    public void aSoundWithNoAssetIsSkipped() {
        GameDriver game = GameDriver.start();
        LOAudioService.getInstance(game.activity).playSoundWithName("Activity/no_such_sound.mp3");
        assertFalse(game.soundPlaying("Activity/no_such_sound.mp3"));
    }

    /** A persistent player is kept for the next play after its sound ends. */
    @Test
    public void aPersistentSoundPlaysAgainOnceItHasEnded() {
        GameDriver game = GameDriver.start();
        LOAudioService audio = LOAudioService.getInstance(game.activity);
        audio.playSoundWithName(SOUND, "Tag", true);
        game.advance(0.5f);
        assertFalse(audio.tagIsPlaying("Tag"));
        audio.playSoundWithName(SOUND, "Tag", true);
        assertTrue(game.soundPlaying(SOUND));
    }

    @Test
    public void aSoundFadedOutPlaysAgain() throws Exception {
        GameDriver game = GameDriver.start();
        // Gives every data source a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        LOAudioService audio = LOAudioService.getInstance(game.activity);
        audio.playSoundWithName(SOUND, "Tag", true, true);
        audio.stopSoundWithTag("Tag", true);
        fadeThread(game.player(SOUND)).join(); // the fade runs on its own thread, in real time
        assertFalse(audio.tagIsPlaying("Tag"));
        audio.playSoundWithName(SOUND, "Tag", true, true);
        assertTrue(game.soundPlaying(SOUND));
    }

    /**
     * Reads the player's private mThread by reflection. If the field is renamed, the test errors
     * with NoSuchFieldException, and a null thread makes join throw a NullPointerException.
     */
    private static Thread fadeThread(LOAudioPlayer player) throws ReflectiveOperationException {
        Field thread = LOAudioPlayer.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        return (Thread) thread.get(player);
    }
}
