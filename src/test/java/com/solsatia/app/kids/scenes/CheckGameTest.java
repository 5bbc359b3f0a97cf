/*
 * Plays the first unit's check game through GameDriver. The tests watch the gnome's demo, then tap
 * matching and non-matching pictures and check the gnome's head images, the sounds and the return
 * to the unit screen. Each test must call openAndWatchDemo first, since it sets the shared game
 * and gnome fields.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOCheckGnome;
import com.solsatia.app.kids.objects.LOCheckItem;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOFeedbackAudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckGameTest {

    private GameDriver game;
    private LOCheckGnome gnome;

    /** Opens the game and waits until the gnome has walked to its word's picture and tapped it. */
    private void openAndWatchDemo() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeCheck);
        gnome = GameDriver.find(game.scene(), LOCheckGnome.class);
        // Polls every 0.05 s for at most 60 steps, 3 s in all, until the right-answer head
        // appears, which marks the demo's tap.
        for (int i = 0; i < 60 && game.sprites("Gnome-Head-Right.png").isEmpty(); i++) {
            game.advance(0.05f);
        }
        LOCheckItem shown = picture(gnome.word, true);
        assertEquals(shown.getX(), gnome.getX(), 1f);
        assertEquals(shown.getY(), gnome.getY(), 1f);
        game.advance(2f);
    }

    /**
     * When matching is true, returns the first picture whose word equals the given one, ignoring
     * case. When it is false, returns the first picture whose word differs.
     */
    private LOCheckItem picture(LOWord word, boolean matching) {
        for (LOCheckItem item : GameDriver.findAll(game.scene(), LOCheckItem.class)) {
            if (item.word.fullWord.equalsIgnoreCase(word.fullWord) == matching) {
                return item;
            }
        }
        throw new AssertionError("No picture for " + word.fullWord);
    }

    @Test
    public void rightPicturesLeadThroughEveryWordToTheUnit() {
        openAndWatchDemo();
        int answered = 0;
        while (!gnome.gameOver) {
            LOWord word = gnome.word;
            game.tap(picture(word, true));
            assertEquals(1, game.sprites("Gnome-Head-Right.png").size());
            assertTrue(LOAudioService.getInstance(game.activity).tagIsPlaying(LOFeedbackAudioService.kFeedbackTag));
            // The 1.5 s wait lets the feedback end and the next word start playing before the
            // checks below.
            game.advance(1.5f);
            answered++;
            if (!gnome.gameOver) {
                assertNotSame(word, gnome.word);
                assertTrue(game.soundPlaying(gnome.word.soundNameWithPath()));
                assertEquals(1, game.sprites("Gnome-Head-Neutral.png").size());
            }
        }
        assertEquals(4, answered); // five words, the first one shown by the gnome
        // Another 1.5 s after the last answer brings back the unit screen.
        game.advance(1.5f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
    }

    @Test
    public void wrongPictureShowsWrongHeadAndRepeatsTheWord() {
        openAndWatchDemo();
        LOWord word = gnome.word;
        game.tap(picture(word, false));
        assertEquals(1, game.sprites("Gnome-Head-Wrong.png").size());
        game.advance(1.5f);
        // A wrong answer keeps the same word object, so the gnome asks for that word again.
        assertSame(word, gnome.word);
        assertEquals(1, game.sprites("Gnome-Head-Neutral.png").size());
        assertTrue(game.soundPlaying(word.soundNameWithPath()));
    }
}
