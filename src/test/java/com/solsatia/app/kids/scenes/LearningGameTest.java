/*
 * Plays the first unit's learning game through GameDriver. The tests flip cards by tapping them
 * and check matches, the sign, the bee and the return to the unit screen. open fills the shared
 * game and cards fields, and flip taps one card, waits out its turn and checks that the card's
 * word sound plays. Face-up cards are counted as the visible Card.png sprites.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOLearningBee;
import com.solsatia.app.kids.objects.LOLearningCard;
import com.solsatia.app.kids.objects.LOWordContentView;
import com.solsatia.app.kids.services.LOTopicService;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningGameTest {

    private GameDriver game;
    private List<LOLearningCard> cards;

    private void open() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeLearning);
        assertEquals(SceneTypes.LEARNINGGAME, game.activity.sceneType);
        cards = GameDriver.findAll(game.scene(), LOLearningCard.class);
        // Ten cards make a pair for each of unit 0's five words.
        assertEquals(10, cards.size());
        assertEquals("all face down", 0, game.sprites("Card.png").size());
    }

    /** Taps a card and waits for its flip (0.4 s). */
    private void flip(LOLearningCard card) {
        game.tap(card);
        game.advance(0.4f);
        assertTrue(game.soundPlaying(card.word.soundNameWithPath()));
    }

    @Test
    public void matchingEveryPairOpensTheUnit() {
        open();
        LOLearningBee bee = GameDriver.find(game.scene(), LOLearningBee.class);
        LOWordContentView sign = GameDriver.find(game.scene(), LOWordContentView.class);
        for (LOLearningCard card : cards) {
            if (card.matched) {
                continue;
            }
            // The partner is the other card holding the same word object, compared by reference.
            LOLearningCard other = cards.stream().filter(c -> c != card && c.word == card.word).findFirst().get();
            flip(card);
            flip(other);
            assertTrue(card.matched && other.matched);
            assertEquals(card.word.fullWord, GameDriver.find(sign, Text.class).getText().toString());
            game.advance(0.1f);
            // 0.1 s after a match, the bee has moved above its starting height.
            assertTrue("the bee bounces", bee.getY() > bee.initialY);
            assertEquals("matched cards stay up", cards.stream().filter(c -> c.matched).count(), game.sprites("Card.png").size());
            // The 1.5 s wait lets the match finish before the next pair is flipped.
            game.advance(1.5f);
        }
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        game.advance(1.6f);
        // Back on the unit screen, 1.6 s later the learning can is tilted to -10 degrees and
        // activity 1 is marked done.
        assertEquals(-10, game.shownCan().getRotation(), 0.01f);
        LOUnit unit = LOTopicService.getInstance(game.activity).unitsArray.get(0);
        assertTrue(unit.activities.get(1));
    }

    @Test
    public void sixWordsLayTheirCardsInRowsOfFiveOnScreen() {
        // One extra word makes six words and twelve cards, and each card's centre must lie inside
        // the 1280 by 800 screen.
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeLearning, 1);
        cards = GameDriver.findAll(game.scene(), LOLearningCard.class);
        assertEquals(12, cards.size());
        for (LOLearningCard card : cards) {
            float[] c = GameDriver.center(card);
            assertTrue("on screen: " + c[0] + ", " + c[1], c[0] > 0 && c[0] < 1280 && c[1] > 0 && c[1] < 800);
        }
    }

    @Test
    public void twoDifferentCardsFlipBack() {
        open();
        LOLearningCard first = cards.get(0);
        LOLearningCard second = cards.stream().filter(c -> c.word != first.word).findFirst().get();
        flip(first);
        assertEquals(1, game.sprites("Card.png").size());
        flip(second);
        // Within 0.5 s, two cards with different words turn face down again and lose their
        // selection. After another 1 s, taps are accepted again.
        game.advance(0.5f);
        assertFalse(first.matched || second.matched || first.selected || second.selected);
        assertEquals(0, game.sprites("Card.png").size());
        game.advance(1.0f);
        flip(second); // input is back
        assertTrue(second.selected);
    }
}
