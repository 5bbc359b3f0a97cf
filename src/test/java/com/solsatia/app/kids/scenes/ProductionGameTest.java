package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOProductionItemView;
import com.solsatia.app.kids.services.LOAudioPlayer;
import com.solsatia.app.kids.services.LOAudioService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionGameTest {

    @Test
    public void picturesDraggedOntoTheBookFinishTheGame() throws Exception {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeProduction);
        game.advance(4f);
        Sprite book = game.sprite("Book.png");
        List<LOProductionItemView> items = GameDriver.findAll(game.scene(), LOProductionItemView.class);
        int onBook = 0;
        for (LOProductionItemView item : items) {
            onBook += item.locked && item.collidesWith(book) ? 1 : 0;
        }
        assertEquals("the fox puts one picture on the book", 1, onBook);

        Rectangle overlay = null;
        for (Rectangle r : GameDriver.findAll(game.scene(), Rectangle.class)) {
            overlay = r.getTag() == LOBaseScene.LOADINGTAG ? overlay : r;
        }
        for (int tag = 0; tag < 5; tag++) {
            assertEquals(0f, overlay.getAlpha(), 0.001f);
            LOProductionItemView picture = null;
            for (LOProductionItemView item : GameDriver.findAll(game.scene(), LOProductionItemView.class)) {
                picture = item.getTag() == tag && !item.collidesWith(book) ? item : picture;
            }
            game.drag(picture, 690, 200);
            assertTrue(picture.locked && picture.collidesWith(book));
            assertTrue(picture.word.fullWord + " plays", playing("mfx/" + picture.word.soundNameWithPath()));
        }
        game.advance(0.75f);
        assertTrue("overlay shown", overlay.getAlpha() > 0.5f);
        Sprite back = game.sprite("BackSign.png");
        assertTrue("back sign pulses", back.getScaleX() > 1.05f);

        game.tap(back);
        game.advance(1f);
        assertEquals(GameActivity.SceneTypes.UNIT, game.activity.sceneType);
    }

    /** Whether the game's audio service is playing this sound. */
    @SuppressWarnings("unchecked")
    private static boolean playing(String path) throws Exception {
        Field cache = LOAudioService.class.getDeclaredField("playerCache");
        cache.setAccessible(true);
        LOAudioPlayer player = ((Map<String, LOAudioPlayer>) cache.get(LOAudioService.getInstance(null))).get(path);
        return player != null && player.isPlaying();
    }
}
