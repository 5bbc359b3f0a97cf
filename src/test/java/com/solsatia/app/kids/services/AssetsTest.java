/*
 * Gathers every asset path the game builds, from the fixed names and from the unit, word and
 * phonic data the topic service loads, and opens each through the AssetManager. Missing paths are
 * collected rather than failing at the first, so one failure lists them all. The unit data itself
 * is also checked: thirty units, five words each, and locked exactly when the unit id is above 3.
 */
package com.solsatia.app.kids.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.models.LOPhonic;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /** The names the scenes and objects build from fixed strings. */
    private static final String[] FIXED = {
        "gfx/UI Elements/Splash.png", "gfx/UI Elements/LanguageFlower.png", "gfx/Main Menu/spinner.png",
        "gfx/Main Menu/Home-Screen-End.jpg", "gfx/Main Menu/Home-Screen-Tile.jpg", "gfx/Main Menu/Home-Screen-Tile-Mask.png",
        "gfx/Main Menu/Home-Screen-Start.jpg", "gfx/Main Menu/Home-Screen-Start-Mask.png", "gfx/UI Elements/AudioOn.png",
        "gfx/UI Elements/AudioOff.png", "gfx/UI Elements/Logo.png", "gfx/UI Elements/ParentPageIcon.png",
        "gfx/Main Menu/Sign.png", "gfx/Main Menu/Padlock.png", "gfx/Plant Elements/DirtPile.png",
        "gfx/Plant Elements/PlantBody.png", "gfx/Plant Elements/PlantHead-Placeholder.png",
        "gfx/UI Elements/ParentPageBackground.jpg", "gfx/UI Elements/BackSign.png", "gfx/UI Elements/ParentPageDiscovery.png",
        "gfx/UI Elements/ParentPageLearning.png", "gfx/UI Elements/ParentPageCheck.png", "gfx/UI Elements/ParentPagePhonics.png",
        "gfx/UI Elements/ParentPageProduction.png", "gfx/Main Menu/InAppPurchaseBackground.jpg",
        "gfx/UI Elements/InAppPurchaseButton.png", "gfx/UI Elements/RestorePurchases.png", "gfx/UI Elements/Background.jpg",
        "gfx/Unit/Can-Blank.png", "gfx/Unit/Can-Blank-Overlay.png", "gfx/Unit/WaterFill.png", "gfx/UI Elements/Particle.png",
        "gfx/Activities/Squirrel.png", "gfx/Activities/BeeAvatar.png", "gfx/Activities/Gnome.png", "gfx/Activities/AntAvatar.png",
        "gfx/Activities/Book.png", "gfx/Activities/Fox.png", "gfx/UI Elements/Card.png", "gfx/UI Elements/Card-Back.png",
        "gfx/UI Elements/SpeechBubbleTail.png", "gfx/UI Elements/SpeechBubbleBody.png", "gfx/UI Elements/BlueBlock.png",
        "gfx/UI Elements/RedBlock.png", "gfx/UI Elements/GreenBlock.png", "gfx/UI Elements/WordContentSign.png",
        "gfx/Activities/Gnome-Body.png", "gfx/Activities/Gnome-Head-Neutral.png", "gfx/Activities/Gnome-Head-Right.png",
        "gfx/Activities/Gnome-Head-Wrong.png", "gfx/Activities/Cloud-Small.png", "gfx/Activities/Cloud-Large.png",
        "gfx/UI Elements/WashingLine.png",
        "mfx/Soundtrack/splash_backgroundmusic.mp3", "mfx/Soundtrack/plantpatches_gardenambience.mp3",
        "mfx/Soundtrack/unitoverview_waterpouring.mp3", "mfx/Soundtrack/unitoverview_plantgrowing.mp3",
        "mfx/Feedback/Excellent.mp3", "mfx/Feedback/Great.mp3", "mfx/Feedback/Very-Good.mp3", "mfx/Feedback/Well-Done.mp3",
        "mfx/Feedback/Nearly-There.mp3", "mfx/Feedback/Try-Again.mp3", "mfx/Feedback/Opps.mp3",
        "mfx/Activity/learning_cardflip.mp3", "mfx/Activity/spelling_cloudappear.mp3", "mfx/Activity/spelling_antsqueak1.mp3",
        "mfx/Activity/spelling_antsqueak2.mp3", "mfx/Activity/spelling_letterplace.mp3", "mfx/Activity/all_correctaction.mp3",
        "font/ChalkboardSE-Bold.ttf", "font/ChalkboardSE-Regular.ttf", "font/ChalkboardSE-Light.ttf",
    };

    @Test
    public void everyNameTheCodeAndThePlistsBuildHasItsAsset() throws Exception {
        GameDriver game = GameDriver.start();
        LOTopicService topics = LOTopicService.getInstance(game.activity);
        List<String> names = new ArrayList<String>(List.of(FIXED));
        // The squirrel's jump sounds are numbered 1 to 8.
        for (int jump = 1; jump <= 8; jump++) {
            names.add("mfx/Activity/discovery_squirreljump" + jump + ".mp3");
        }
        List<LOUnit> units = topics.units();
        assertEquals(30, units.size());
        for (LOUnit unit : units) {
            // The unit title labels each failure, and units with an id above 3 must ship locked.
            assertEquals(unit.title, unit.unitId > 3, unit.locked);
            assertEquals(unit.title, 5, unit.words.size());
            // The unit and word helpers return names relative to the gfx and mfx folders, so those
            // prefixes are added here.
            names.add("gfx/Main Menu/SignElements/" + unit.signImage());
            names.add("gfx/Plant Elements/" + unit.plantHeadImage());
            names.add("mfx/" + unit.soundNameWithPath());
            for (LOWord word : unit.words) {
                names.add("gfx/" + word.imageNameWithPath());
                names.add("mfx/" + word.soundNameWithPath());
            }
        }
        for (LOPhonic phonic : topics.phonicSamples()) {
            // Each phonic sample's sound is stored as its soundId under mfx/Phonics.
            names.add("mfx/Phonics/" + phonic.soundId + ".mp3");
        }
        List<String> missing = new ArrayList<String>();
        for (String name : names) {
            try {
                // Opening and immediately closing each stream is enough to show the asset exists.
                // An IOException marks the path as missing.
                game.activity.getAssets().open(name).close();
            } catch (IOException e) {
                missing.add(name);
            }
        }
        assertTrue("missing: " + missing, missing.isEmpty());
    }

    @Test
    public void assetNamesDropTheAccentsOfAWord() {
        // The accents are removed letter by letter while the hyphen and the unaccented letters are
        // kept, so ü becomes u and á becomes a.
        assertEquals("pinguino-arbol", LOWord.removeAccents("pingüino-árbol"));
    }
}
