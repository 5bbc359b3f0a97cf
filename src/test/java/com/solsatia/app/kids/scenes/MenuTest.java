/*
 * Drives the game through its splash, home, parent page, unit screen and back-key handling under
 * Robolectric. GameDriver advances the engine clock, taps, drags and presses back, and each test
 * then checks the activity's scene type, sprite positions and alphas, and which audio tracks are
 * playing. Every test starts a fresh game with GameDriver.start or GameDriver.openGame before
 * acting on it. The 1280 wide and 800 high bounds checked below are the visible screen area.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.objects.ISToggleButton;
import com.solsatia.app.kids.objects.LOActivityButton;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.services.LOTopicService;

import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void aTapOnTheFlowerOpensHomeWithTheUnitsAndATapElsewhereDoesNot() {
        GameDriver game = GameDriver.start();
        // The tap at (200, 700) lands away from the flower, so even 1.5 seconds later the splash
        // is still the current scene.
        game.advance(1.5f);
        game.tap(200, 700);
        game.advance(1.5f);
        assertEquals(SceneTypes.SPLASH, game.activity.sceneType);

        // Opening home loads all thirty units into the shared topic service list that the other
        // tests index into.
        game.openHome();
        assertEquals(30, LOTopicService.getInstance(game.activity).unitsArray.size());
    }

    @Test
    public void aTapBeforeTheFlowerGrowsFadesThePlantWithTheFlowerStillHidden() {
        GameDriver game = GameDriver.start();
        // Half a second in, the flower has not appeared yet, but the tap still starts leaving the
        // splash.
        game.advance(0.5f);
        LOPlantView plant = GameDriver.find(game.scene(), LOPlantView.class);
        game.tap(plant);
        game.advance(0.1f);
        // About 0.1 seconds after the tap the dirt pile is partway through its fade, strictly
        // between 0 and 1, while the flower's alpha is still exactly zero.
        float pile = GameDriver.sprite(plant, "DirtPile.png").getAlpha();
        assertTrue("fading: " + pile, pile > 0 && pile < 1);
        assertEquals(0f, GameDriver.sprite(plant, "LanguageFlower.png").getAlpha(), 0);
        // The fade and scene change finish within the next 1.5 seconds, and the home (ROOT) scene
        // is showing.
        game.advance(1.5f);
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
    }

    @Test
    public void homeOpensAtTheTopAndScrollsWithMomentumWithinItsBounds() {
        GameDriver game = GameDriver.start();
        game.openHome();
        // The first three unit buttons must have their centres inside the 800-high view as soon as
        // home opens.
        for (int unit = 0; unit < 3; unit++) {
            float y = GameDriver.center(game.unitButton(unit))[1];
            assertTrue("unit " + unit + " at " + y, y > 0 && y < 800);
        }
        // These lookups check that the logo, parent-page icon and sound-on icon are present; their
        // results are not used.
        game.sprite("UI Elements/Logo.png");
        game.sprite("UI Elements/ParentPageIcon.png");
        game.sprite("UI Elements/AudioOn.png");
        // Locked units show their padlock; a new unit's plant has not grown.
        assertEquals(0f, game.padlockAlpha(0), 0);
        assertEquals(1f, game.padlockAlpha(3), 0);

        // A drag towards the top cannot pass the top end.
        float top = GameDriver.center(game.unitButton(0))[1];
        // The drag runs from y 300 to y 100 in five steps, and one second is given for any motion
        // to settle.
        game.drag(640, 300, 640, 100, 5);
        game.advance(1);
        // A tolerance of one pixel shows that the list did not move past its top end.
        assertEquals(top, GameDriver.center(game.unitButton(0))[1], 1);

        // A fast drag upwards scrolls down the list and keeps moving, slower, after the release.
        game.drag(640, 100, 640, 500, 4);
        float afterRelease = GameDriver.center(game.unitButton(0))[1];
        assertTrue(afterRelease > top + 100);
        game.advance(0.1f);
        // step1 is the distance moved in the first 0.1 seconds after release and step2 is the
        // distance in the next 0.1 seconds. For example, positions of 500, 540 and 565 give step1
        // 40 and step2 25, which is the decaying motion the assertion requires.
        float step1 = GameDriver.center(game.unitButton(0))[1] - afterRelease;
        game.advance(0.1f);
        float step2 = GameDriver.center(game.unitButton(0))[1] - afterRelease - step1;
        assertTrue(top + " " + afterRelease + " " + step1 + " " + step2, step1 > 0 && step2 > 0 && step2 < step1);
        // More flings stop at the bottom end, with the last unit in view.
        for (int i = 0; i < 4; i++) {
            game.drag(640, 100, 640, 700, 4);
        }
        // Five seconds let the momentum of the four flings die out before the last unit's position
        // is recorded.
        game.advance(5);
        float last = GameDriver.center(game.unitButton(29))[1];
        // One more fling that leaves unit 29 within a pixel of where it was proves the list is
        // already at its bottom end.
        game.drag(640, 100, 640, 700, 4);
        game.advance(5);
        assertEquals(last, GameDriver.center(game.unitButton(29))[1], 1);
        assertTrue("last unit at " + last, last > 0 && last < 800);
    }

    @Test
    public void theSoundButtonTurnsMusicAmbienceAndSoundOffAndOn() {
        GameDriver game = GameDriver.start();
        game.openHome();
        // The first toggle button found in the home scene is the sound button.
        ISToggleButton sound = GameDriver.find(game.scene(), ISToggleButton.class);
        game.tap(sound);
        // The mMusic and mBird tracks both stop, the activity reports sound disabled, and the icon
        // switches to AudioOff. A second tap reverses all three.
        assertFalse(game.trackPlaying("mMusic"));
        assertFalse(game.trackPlaying("mBird"));
        assertFalse(game.activity.isSoundEnabled());
        game.sprite("UI Elements/AudioOff.png");

        game.tap(sound);
        assertTrue(game.trackPlaying("mMusic"));
        assertTrue(game.trackPlaying("mBird"));
        assertTrue(game.activity.isSoundEnabled());
        game.sprite("UI Elements/AudioOn.png");
    }

    @Test
    public void theHelpButtonOpensTheParentPageAndItsBackSignReturnsHome() {
        GameDriver game = GameDriver.start();
        game.openHome();
        // The parent-page icon opens the ABOUT scene within half a second.
        game.tap(game.sprite("UI Elements/ParentPageIcon.png"));
        game.advance(0.5f);
        assertEquals(SceneTypes.ABOUT, game.activity.sceneType);
        List<Text> texts = GameDriver.findAll(game.scene(), Text.class);
        // The first Text in the scene must hold the parent-page info string resource.
        assertEquals(game.activity.getString(com.pelbeza.kids.en.R.string.ParentPageInfo), texts.get(0).getText().toString());
        // Each of the five panel sprites must have its centre inside the 1280-wide screen.
        for (String panel : new String[]{"Discovery", "Learning", "Check", "Phonics", "Production"}) {
            float[] c = GameDriver.center(game.sprite("UI Elements/ParentPage" + panel + ".png"));
            assertTrue(panel + " at " + c[0], c[0] > 0 && c[0] < 1280);
        }
        // The back sign on the parent page returns to home.
        game.tap(game.sprite("UI Elements/BackSign.png"));
        game.advance(0.5f);
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
    }

    @Test
    public void aUnlockedUnitOpensItsUnitScreenWhereOnlyTheNextCanPlays() {
        GameDriver game = GameDriver.start();
        game.openHome();
        // Unit index 1 is unlocked. Within 0.2 seconds the UNIT scene is showing and the menu
        // music has stopped, and 0.4 seconds later the unit's own sound is playing.
        game.tap(game.unitButton(1));
        game.advance(0.2f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        assertFalse(game.trackPlaying("mMusic"));
        game.advance(0.4f);
        assertTrue(game.soundPlaying("Vocab/Colours/Colours.mp3"));

        List<LOActivityButton> cans = GameDriver.findAll(game.scene(), LOActivityButton.class);
        // On a unit with no progress, exactly one can is enabled, and it is the can shown first.
        assertEquals(1, cans.stream().filter(LOActivityButton::isEnabled).count());
        LOActivityButton first = game.shownCan();
        assertTrue(first.isEnabled());

        // A drag of more than 100 changes the page; the can shown there is not enabled yet.
        game.drag(640, 200, 640, 450, 5);
        game.advance(1);
        LOActivityButton second = game.shownCan();
        assertFalse(second.isEnabled());
        // Tapping the disabled can on the second page leaves the UNIT scene in place.
        game.tap(second);
        game.advance(0.5f);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);

        // Dragging back by the same 250 pixels returns to the first page, whose enabled can opens
        // the discovery game.
        game.drag(640, 450, 640, 200, 5);
        game.advance(1);
        game.tap(game.shownCan());
        game.advance(0.5f);
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
    }

    @Test
    public void theUnitBackSignReturnsHomeScrolledToThatUnit() {
        GameDriver game = GameDriver.start();
        game.openHome();
        int unit = 10;
        // Unlocking unit 10 directly in the shared list lets it open without the purchase scene.
        LOTopicService.getInstance(game.activity).unitsArray.get(unit).locked = false;
        // Each drag changes y by 100, with one second to settle, and the loop repeats until unit
        // 10's centre is at 300 or more.
        while (GameDriver.center(game.unitButton(unit))[1] < 300) {
            game.drag(640, 300, 640, 400, 20);
            game.advance(1);
        }
        game.openUnit(unit);
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        game.tap(game.sprite("UI Elements/BackSign.png"));
        game.advance(1);
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        // Returning from the unit scrolls home so that unit 10's centre is inside the 800-high
        // view.
        float y = GameDriver.center(game.unitButton(unit))[1];
        assertTrue("unit at " + y, y > 0 && y < 800);
    }

    @Test
    public void theBackKeyLeavesFromHomeGoesHomeFromMenusAndToTheUnitFromAGame() {
        // This opens unit 0's discovery game.
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeDiscovery);
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
        // While user interaction is disabled, the back key leaves the game scene unchanged.
        game.activity.disableUserInteraction();
        game.back();
        assertEquals(SceneTypes.DISCOVERYGAME, game.activity.sceneType);
        game.activity.enableUserInteraction();
        // Once interaction is enabled again, back goes from the game to its unit, and from the
        // unit to home.
        game.back();
        assertEquals(SceneTypes.UNIT, game.activity.sceneType);
        game.back();
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        // Back from the parent page returns to home without finishing the activity. Only a back
        // from home finishes it.
        game.tap(game.sprite("UI Elements/ParentPageIcon.png"));
        game.advance(0.5f);
        game.back();
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        assertFalse(game.activity.isFinishing());
        game.back();
        assertTrue(game.activity.isFinishing());

        // A back on the splash scene also finishes the activity.
        GameDriver splash = GameDriver.start();
        splash.back();
        assertTrue(splash.activity.isFinishing());
    }

    @Test
    public void pausingStopsTheAudioAndTheEngineAndResumingStartsThemAgain() {
        GameDriver game = GameDriver.start();
        game.openHome();
        // Pausing through the driver's controller stops both ambience tracks and the engine.
        // Resuming restarts the engine and both tracks.
        game.controller.pause();
        assertFalse(game.trackPlaying("mMusic"));
        assertFalse(game.trackPlaying("mBird"));
        assertFalse(game.activity.getEngine().isRunning());

        game.controller.resume();
        assertTrue(game.activity.getEngine().isRunning());
        assertTrue(game.trackPlaying("mMusic"));
        assertTrue(game.trackPlaying("mBird"));

        // The game's own sounds pause and resume too: here the unit's, made long enough.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        game.openUnit(0);
        // The unit's sound path is taken from the same unit object the unit scene plays from.
        String unitSound = LOTopicService.getInstance(game.activity).unitsArray.get(0).soundNameWithPath();
        assertTrue(game.soundPlaying(unitSound));
        game.controller.pause();
        assertFalse(game.soundPlaying(unitSound));
        game.controller.resume();
        assertTrue(game.soundPlaying(unitSound));
    }
}
