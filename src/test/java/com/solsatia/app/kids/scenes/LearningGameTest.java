package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOLearningBee;
import com.solsatia.app.kids.objects.LOLearningCard;
import com.solsatia.app.kids.objects.LOWordContentView;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningGameTest {

    @Test
    public void matchingEveryPairEndsOnTheUnitScreen() {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeLearning);
        assertEquals(SceneTypes.LEARNINGGAME, game.activity.sceneType);
        List<LOLearningCard> cards = GameDriver.findAll(game.scene(), LOLearningCard.class);
        assertEquals(10, cards.size());
        assertEquals(0, game.sprites("Card.png").size());
        LOLearningBee bee = GameDriver.find(game.scene(), LOLearningBee.class);
        LOWordContentView sign = GameDriver.find(game.scene(), LOWordContentView.class);
        System.out.println(game.describe());
        for (LOLearningCard card : cards) {
            if (card.matched) {
                continue;
            }
            LOLearningCard other = null;
            for (LOLearningCard c : cards) {
                if (c != card && c.word == card.word) {
                    other = c;
                }
            }
            System.out.println("card at " + java.util.Arrays.toString(GameDriver.center(card)) + " size " + card.getWidth() + "x" + card.getHeight() + " contains " + card.contains(GameDriver.center(card)[0], GameDriver.center(card)[1]));
            game.tap(card);
            System.out.println("grabbed " + card.mGrabbed + " rot " + card.getChildByIndex(0).getRotation());
            game.advance(0.4f);
            System.out.println("rot " + card.getChildByIndex(0).getRotation() + " mods");
            assertTrue(card.selected);
            game.tap(other);
            game.advance(0.4f);
            assertTrue(card.matched && other.matched);
            assertEquals(card.word.fullWord, GameDriver.find(sign, Text.class).getText().toString());
            game.advance(0.1f);
            assertTrue("bee bounces", bee.getY() > bee.initialY);
            game.advance(1.5f);
        }
        System.out.println(game.describe());
        game.advance(1.0f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
    }
}
