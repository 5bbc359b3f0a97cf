package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LODiscoveryItem;
import com.solsatia.app.kids.objects.LOWordContentView;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryGameTest {

    @Test
    public void touchingEveryPictureEndsOnTheUnitScreen() {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeDiscovery);
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
        List<LODiscoveryItem> items = GameDriver.findAll(game.scene(), LODiscoveryItem.class);
        assertEquals(5, items.size());
        LOWordContentView sign = GameDriver.find(game.scene(), LOWordContentView.class);
        game.advance(3.5f); // the squirrel's demo presses the first picture
        assertTrue(items.get(0).discovered);
        System.out.println(game.describe());
        for (LODiscoveryItem item : items.subList(1, items.size())) {
            float[] before = GameDriver.center(item);
            game.advance(0.3f);
            float[] after = GameDriver.center(item);
            assertTrue("wanders", before[0] != after[0] || before[1] != after[1]);
            game.tap(item);
            assertTrue(item.word.fullWord, item.discovered);
            assertEquals(item.word.fullWord, GameDriver.find(sign, Text.class).getText().toString());
            float[] stopped = GameDriver.center(item);
            game.advance(0.5f);
            assertEquals(stopped[0], GameDriver.center(item)[0], 0.01f);
        }
        game.advance(1.5f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        System.out.println(game.describe());
    }
}
