/*
 * Plays the first unit's discovery game through GameDriver. Pictures wander inside a play area,
 * and each tap finds one, shows its word on the sign and plays its sound. openAfterDemo fills the
 * shared game and items fields and waits for the demo to find item 0. Other tests open the game
 * with three extra words, for eight pictures, to check layout and wandering. coveredByAFoundOne
 * lets the tests wait until a picture is no longer under an earlier one before tapping it.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOActivityButton;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LODiscoveryItem;
import com.solsatia.app.kids.objects.LOWordContentView;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LORect;

import java.io.File;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryGameTest {

    private GameDriver game;
    private List<LODiscoveryItem> items;

    /** Opens the Animals discovery game and lets the squirrel's demo find the first picture. */
    private void openAfterDemo() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeDiscovery);
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
        items = GameDriver.findAll(game.scene(), LODiscoveryItem.class);
        // There are five pictures, one for each of unit 0's five words, and after 3.5 s the demo
        // has found the first.
        assertEquals(5, items.size());
        game.advance(3.5f);
        assertTrue(items.get(0).discovered);
    }

    @Test
    public void findingEveryPictureOpensTheUnitWithTheCanPouring() {
        openAfterDemo();
        LOWordContentView sign = GameDriver.find(game.scene(), LOWordContentView.class);
        int fonts = game.loadedFonts();
        for (LODiscoveryItem item : items.subList(1, items.size())) {
            float[] before = GameDriver.center(item);
            game.advance(0.3f);
            float[] now = GameDriver.center(item);
            assertTrue("wanders", before[0] != now[0] || before[1] != now[1]);
            // In scene coordinates, a picture's centre must stay between x 450 and 1250 and
            // between y 240 and 655.
            assertTrue("inside the play area", now[0] >= 450 && now[0] <= 1250 && now[1] >= 240 && now[1] <= 655);
            while (coveredByAFoundOne(item)) { // a touch presses the first picture under the finger
                game.advance(0.1f);
            }
            game.tap(item);
            assertTrue(item.discovered);
            assertTrue(game.soundPlaying(item.word.soundNameWithPath()));
            assertEquals(item.word.fullWord, GameDriver.find(sign, Text.class).getText().toString());
            // A found picture stops moving: its centre may shift by at most 0.01 over the next 0.5
            // s.
            float[] stopped = GameDriver.center(item);
            game.advance(0.5f);
            assertEquals(stopped[0], GameDriver.center(item)[0], 0.01f);
            assertEquals(stopped[1], GameDriver.center(item)[1], 0.01f);
        }
        assertEquals("the sign keeps one font loaded", fonts, game.loadedFonts());
        // 1.1 s after the last find, the unit screen is back. 1.6 s later the squirrel can is
        // tilted to -10 degrees, activity 0 is marked done and the game state file has been
        // written.
        game.advance(1.1f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        game.advance(1.6f);
        LOActivityButton can = game.shownCan();
        GameDriver.sprite(can, "Squirrel.png");
        assertEquals(-10, can.getRotation(), 0.01f);
        LOUnit unit = LOTopicService.getInstance(game.activity).unitsArray.get(0);
        assertTrue(unit.activities.get(0));
        assertTrue(new File(game.activity.getFilesDir(), "GameState.plist").exists());
        // Once poured, the next activity's can comes into view, enabled.
        game.advance(4f);
        LOActivityButton next = game.shownCan();
        assertEquals(2, next.getTag());
        assertTrue(next.isEnabled());
    }

    @Test
    public void aPictureTouchedAgainCountsOnce() {
        openAfterDemo();
        LODiscoveryItem item = items.get(1);
        while (coveredByAFoundOne(item)) {
            game.advance(0.1f);
        }
        for (int i = 0; i < 5; i++) {
            game.tap(item);
        }
        game.advance(2);
        // Two pictures are found: item 0 by the demo and item 1 once, despite five taps. The game
        // stays open because three pictures remain.
        assertEquals(2, items.stream().filter(found -> found.discovered).count());
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
    }

    @Test
    public void picturesLaidOutPastThePlayAreaWanderIntoIt() {
        // Three more words give eight pictures. After 8.5 s, every picture except the demo's first
        // must have its centre inside the play area.
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeDiscovery, 3);
        game.advance(8.5f); // time for one rest if a first move finds no free spot
        items = GameDriver.findAll(game.scene(), LODiscoveryItem.class);
        assertEquals(8, items.size());
        for (LODiscoveryItem item : items.subList(1, items.size())) {
            float[] c = GameDriver.center(item);
            assertTrue("inside the play area", c[0] >= 450 && c[0] <= 1250 && c[1] >= 240 && c[1] <= 655);
        }
    }

    @Test
    public void aPictureWithNoFreeSpotInReachRestsAndCanStillBeFound() {
        game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeDiscovery, 3);
        items = GameDriver.findAll(game.scene(), LODiscoveryItem.class);
        // Before the wandering starts, six other pictures' end frames fill the play area.
        int other = 2;
        for (float x : new float[] { 580, 850, 1120 }) {
            for (float y : new float[] { 370, 640 }) {
                // Items 2 to 7 get six end frames, each 140 by 140, on a grid of x 580, 850 and
                // 1120 by y 370 and 640.
                items.get(other++).endFrame = new LORect(x, y, 140, 140);
            }
        }
        LODiscoveryItem item = items.get(1);
        float[] laidOut = GameDriver.center(item);
        game.advance(3.5f);
        // With no free spot in reach, item 1 stays where it was laid out for the whole 3.5 s, yet
        // a tap still finds it.
        assertArrayEquals(laidOut, GameDriver.center(item), 0.01f);
        game.tap(item);
        assertTrue(item.discovered);
    }

    /**
     * Returns true when the item's centre lies inside any item earlier in the list. In the first
     * test, those earlier items are the ones already found, starting with item 0 from the demo.
     */
    private boolean coveredByAFoundOne(LODiscoveryItem item) {
        float[] c = GameDriver.center(item);
        for (LODiscoveryItem other : items.subList(0, items.indexOf(item))) {
            if (other.contains(c[0], c[1])) {
                return true;
            }
        }
        return false;
    }
}
