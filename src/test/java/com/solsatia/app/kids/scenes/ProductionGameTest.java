/*
 * Plays the production activity, in which a fox places one picture on a book and the child drags
 * the remaining words' pictures onto it. playToTheEnd is the shared play-through: it checks that
 * each drop locks the picture on the book and plays its word, and that the finishing overlay
 * appears after the fifth drop. The tests then check the return to the unit screen, the progress
 * saved to GameState.plist, and the grown plant at home.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.PropertyListParser;
import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOActivityButton;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOProductionItemView;
import com.solsatia.app.kids.services.LOTopicService;

import java.io.File;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionGameTest {

    @Test
    public void picturesDraggedOntoTheBookFinishTheGame() {
        // This opens unit 0's production activity, the fifth can of the unit.
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeProduction);
        playToTheEnd(game);
        game.tap(game.sprite("BackSign.png"));
        game.advance(1f);
        assertEquals(GameActivity.SceneTypes.UNIT, game.activity.sceneType);
    }

    @Test
    public void finishingTheLastActivityPoursSavesItAndOpensHomeWithThePlantGrown() throws Exception {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeProduction);
        LOUnit unit = LOTopicService.getInstance(game.activity).unitsArray.get(0);
        playToTheEnd(game);
        game.tap(game.sprite("BackSign.png"));
        // After 1.6 seconds back on the unit screen, the shown can is tagged 5 and tilted past -5
        // degrees while pouring. The fifth entry of the unit's activities, index 4, is already
        // marked done.
        game.advance(1.6f);
        LOActivityButton can = game.shownCan();
        assertEquals(5, can.getTag());
        assertTrue("the can tilts", can.getRotation() < -5);
        assertTrue(unit.activities.get(4));
        // In the saved property list, "gamestate" holds one array per unit, and entry 0 is unit
        // 0's five completion flags, all true.
        NSDictionary saved = (NSDictionary) PropertyListParser.parse(new File(game.activity.getFilesDir(), "GameState.plist"));
        NSArray unitState = (NSArray) ((NSArray) saved.objectForKey("gamestate")).objectAtIndex(0);
        for (int i = 0; i < 5; i++) {
            assertTrue(((NSNumber) unitState.objectAtIndex(i)).boolValue());
        }

        // The pour and the return to home take up to 8 seconds, and the plant head then reaches
        // full alpha within 4 more seconds.
        game.advance(8f);
        assertEquals(GameActivity.SceneTypes.ROOT, game.activity.sceneType);
        game.advance(4f);
        assertEquals(1f, GameDriver.sprite(game.unitButton(0), "Plant-Head-Animals.png").getAlpha(), 0.01f);
    }

    @Test
    public void aPictureDroppedBesideTheBookCountsOnceItsCopyIsOnIt() {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeProduction);
        game.advance(4f);
        List<LOProductionItemView> items = GameDriver.findAll(game.scene(), LOProductionItemView.class);
        // The only locked picture at this point is the one the fox put on the book. playToTheEnd
        // asserts that there is exactly one.
        int foxTag = items.stream().filter(item -> item.locked).findFirst().get().getTag();
        // A word the fox did not fetch has just its own picture.
        LOProductionItemView picture = items.stream().filter(item -> item.getTag() == (foxTag + 1) % 5).findFirst().get();
        // The point (1180, 500) is beside the book, so the picture stays unlocked, and the
        // play-through that follows must still need all five drops.
        game.drag(picture, 1180, 500);
        assertFalse(picture.locked);
        playToTheEnd(game);
    }

    /**
     * Drags the five pictures onto the book, the fox's first, and waits for the overlay. Each is
     * the one of its word that hangs highest off the book, on its place on the line.
     */
    static void playToTheEnd(GameDriver game) {
        // The four seconds give the fox time to place its picture before the book and pictures are
        // read.
        game.advance(4f);
        Sprite book = game.sprite("Book.png");
        List<LOProductionItemView> items = GameDriver.findAll(game.scene(), LOProductionItemView.class);
        int onBook = 0;
        int foxTag = -1;
        // Counts the locked pictures touching the book and keeps the tag of the last one, which is
        // the fox's word.
        for (LOProductionItemView item : items) {
            if (item.locked && item.collidesWith(book)) {
                onBook++;
                foxTag = item.getTag();
            }
        }
        assertEquals("the fox puts one picture on the book", 1, onBook);

        Rectangle overlay = null;
        for (Rectangle r : GameDriver.findAll(game.scene(), Rectangle.class)) {
            // Rectangles tagged LOADINGTAG are skipped, and the last other rectangle in scene
            // order is taken as the overlay.
            overlay = r.getTag() == LOBaseScene.LOADINGTAG ? overlay : r;
        }
        // The fox's picture first, so the game is complete only with the fifth drag.
        for (int n = 0; n < 5; n++) {
            // The tags run on from the fox's word, so a fox tag of 3 gives 3, 4, 0, 1, 2.
            int tag = (foxTag + n) % 5;
            assertEquals(0f, overlay.getAlpha(), 0.001f);
            LOProductionItemView picture = null;
            for (LOProductionItemView item : GameDriver.findAll(game.scene(), LOProductionItemView.class)) {
                // Keeps the picture with the largest y among those carrying the wanted tag and not
                // yet on the book. For the fox's word, the fox's copy is already on the book, so
                // another copy of that word is chosen.
                boolean higher = picture == null || item.getY() > picture.getY();
                picture = item.getTag() == tag && !item.collidesWith(book) && higher ? item : picture;
            }
            // The point (690, 200) lies on the book, so the dropped picture must be locked there
            // and its word's sound must start.
            game.drag(picture, 690, 200);
            assertTrue(picture.locked && picture.collidesWith(book));
            assertTrue(picture.word.fullWord + " plays", game.soundPlaying(picture.word.soundNameWithPath()));
        }
        // Three quarters of a second after the fifth drop, the overlay is more than half opaque
        // and the back sign is scaled above 1.05.
        game.advance(0.75f);
        assertTrue("overlay shown", overlay.getAlpha() > 0.5f);
        assertTrue("back sign pulses", game.sprite("BackSign.png").getScaleX() > 1.05f);
    }
}
