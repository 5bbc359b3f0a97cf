/*
 * Checks the first scene after start. The splash fills the 1280-wide screen with the music and
 * ambience tracks playing. The flower is still invisible at 0.8 seconds, more than half opaque by
 * 2.3 seconds, and its plant's scale changes within the next quarter second.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.objects.LOPlantView;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheSplashWithMusicAndAFlowerThatGrowsAndPulses() {
        GameDriver game = GameDriver.start();
        assertEquals(SceneTypes.SPLASH, game.activity.sceneType);
        assertEquals(1280f, game.sprite("UI Elements/Splash.png").getWidth(), 0);
        assertTrue(game.trackPlaying("mMusic"));
        assertTrue(game.trackPlaying("mBird"));

        Sprite flower = game.sprite("UI Elements/LanguageFlower.png");
        game.advance(0.8f);
        assertEquals(0f, flower.getAlpha(), 0);

        game.advance(1.5f);
        assertTrue(flower.getAlpha() > 0.5f);
        LOPlantView plant = GameDriver.find(game.scene(), LOPlantView.class);
        float scale = plant.getScaleX();
        game.advance(0.25f);
        // A scale difference of more than 0.001 over 0.25 seconds shows that the plant is pulsing.
        assertNotEquals(scale, plant.getScaleX(), 0.001f);
    }
}
