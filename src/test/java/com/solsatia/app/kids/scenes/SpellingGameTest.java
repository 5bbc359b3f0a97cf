/*
 * Plays the spelling activity, in which ants carry three letters and the child drops the right one
 * on the next empty slot along the cloud. Helpers split the LOPhonicView objects by centre y into
 * slots (above 400, never dropped) and carried letters (between 0 and 400), each sorted left to
 * right. The tests drop wrong letters and then right ones, drop a second letter straight after a
 * right drop, and miss three times to check automatic placement.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOPhonicView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Letters are texts: their sizes need Paint's real font metrics (native graphics). */
@RunWith(RobolectricTestRunner.class)
public class SpellingGameTest {

    /**
     * This holds the game opened by the current test; every helper below reads its scene.
     */
    private GameDriver game;

    /** Slots (never dropped, so no attempts) along the cloud, or the letters the ants carry. */
    private List<LOPhonicView> letters(boolean slots) {
        List<LOPhonicView> found = new ArrayList<LOPhonicView>();
        for (LOPhonicView view : GameDriver.findAll(game.scene(), LOPhonicView.class)) {
            float y = GameDriver.center(view)[1];
            // Slots must lie above 400 and have no drop attempts, while carried letters lie
            // strictly between 0 and 400.
            if (slots ? y > 400 && view.attempts == 0 : y > 0 && y < 400) {
                found.add(view);
            }
        }
        // Sorting by x puts the leftmost slot first, so nextSlot returns the leftmost slot still
        // unsolved.
        found.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        return found;
    }

    private LOPhonicView nextSlot() {
        for (LOPhonicView slot : letters(true)) {
            if (!slot.solved) {
                return slot;
            }
        }
        // Null means no visible slot is left unsolved, which ends the loop in
        // spellsUpToThreeWordsToTheUnit.
        return null;
    }

    private LOPhonicView carried(LOPhonicView slot, boolean matching) {
        for (LOPhonicView letter : letters(false)) {
            // The phonics are compared ignoring case. With matching false, this returns the first
            // carried letter whose phonic differs from the slot's.
            if (letter.phonic.phonic.equalsIgnoreCase(slot.phonic.phonic) == matching) {
                return letter;
            }
        }
        throw new AssertionError("No carried letter for " + slot.phonic.phonic);
    }

    private void dropOn(LOPhonicView letter, LOPhonicView target) {
        // The drop point is the target's x and y position rather than its centre, and 0.3 seconds
        // are given to settle.
        game.drag(letter, target.getX(), target.getY());
        game.advance(0.3f);
    }

    @Test
    public void spellsUpToThreeWordsToTheUnit() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeSpelling);
        // The cloud is fully shown after 2.6 seconds.
        game.advance(2.6f);
        assertEquals(1f, game.sprite("Cloud-Large.png").getAlpha(), 0.01f);
        game.advance(4.5f); // the ants bring the first phonic and the demo places it
        int words = 0;
        LOPhonicView firstSlot = null;
        for (LOPhonicView slot = nextSlot(); slot != null; slot = nextSlot()) {
            // A new leftmost slot means a new word has been laid out, so each change counts one
            // word.
            if (letters(true).get(0) != firstSlot) {
                firstSlot = letters(true).get(0);
                words++;
            }
            assertEquals(3, letters(false).size());
            LOPhonicView right = carried(slot, true);
            LOPhonicView wrong = carried(slot, false);
            float wrongX = wrong.getX();
            // A wrong drop leaves the slot unsolved and sends the letter back to its own x within
            // a pixel, still among the carried letters.
            dropOn(wrong, slot);
            assertFalse(slot.solved);
            assertEquals(wrongX, wrong.getX(), 1f);
            assertTrue(wrong.getY() < 400);
            // A right drop solves the slot and snaps the letter onto the slot's position. The 2.2
            // seconds that follow let the next phonic arrive.
            dropOn(right, slot);
            assertTrue(slot.solved);
            assertEquals(slot.getX(), right.getX(), 1f);
            assertEquals(slot.getY(), right.getY(), 1f);
            game.advance(2.2f);
        }
        assertEquals(3, words);
        // After three words and 3 more seconds, the activity returns to its unit.
        game.advance(3f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
    }

    @Test
    public void aLetterDroppedJustAfterTheRightOneLeavesTheAntsOfTheNextPhonic() {
        game = GameDriver.openGame(1, LOCarouselType.LOCarouselTypeSpelling); // Colours: three phonics or more a word
        // The wait of 7.1 seconds equals the 2.6 and 4.5 seconds of the first test, which is when
        // the first slot to fill is ready.
        game.advance(7.1f);
        LOPhonicView slot = nextSlot();
        LOPhonicView right = carried(slot, true);
        LOPhonicView wrong = carried(slot, false);
        int fonts = game.loadedFonts();
        float[] from = GameDriver.center(right);
        // Both drags are made without advancing the clock between them, so the wrong letter lands
        // on an already solved slot before the next letters are due.
        game.drag(from[0], from[1], slot.getX(), slot.getY(), 3);
        from = GameDriver.center(wrong);
        game.drag(from[0], from[1], slot.getX(), slot.getY(), 3); // before the next phonic is due
        assertTrue(slot.solved);
        game.advance(2.2f);
        carried(nextSlot(), true);
        // The loaded font count grows by exactly three, one for each letter of the single new set.
        assertEquals("one new set of three letters", fonts + 3, game.loadedFonts());
    }

    @Test
    public void threeMissesPlaceTheLetter() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeSpelling);
        game.advance(7.1f);
        LOPhonicView slot = nextSlot();
        // The leftmost slot was filled by the demo, so it differs from the next unsolved slot, and
        // drops on it are misses.
        LOPhonicView other = letters(true).get(0);
        LOPhonicView right = carried(slot, true);
        // The first two misses leave the slot unsolved and send the letter back among the carried
        // ones.
        for (int miss = 1; miss <= 2; miss++) {
            dropOn(right, other);
            assertFalse(slot.solved);
            assertTrue(right.getY() < 400);
        }
        // On the third miss, the letter is placed in its own slot anyway.
        dropOn(right, other);
        assertTrue(slot.solved);
        assertEquals(slot.getX(), right.getX(), 1f);
        assertEquals(slot.getY(), right.getY(), 1f);
    }
}
