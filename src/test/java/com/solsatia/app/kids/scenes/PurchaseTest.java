/*
 * Opens the purchase scene by tapping the first locked unit, then drives its three buttons against
 * OwnedProducts, which the tests fill with owned product ids before opening the scene. The tests
 * show that button 0 buys every unit, button 1 buys the set of units 4 to 6, and button 2 restores
 * purchases. Helpers find the scene's buttons and texts, read its private fields by reflection,
 * read the purchase preferences, and search Robolectric's captured log for the purchase code's
 * messages.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.pelbeza.billing.util.OwnedProducts;
import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOAutoOverButton;
import com.solsatia.app.kids.utils.LOConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * This is the product id of the set covering units 4 to 6, which are indexes 3 to 5.
     */
    private static final String SET = "com.pelbeza.kids.en.l01.u04u05u06";
    private GameDriver game;

    @After
    public void clearOwned() {
        // Empties the owned products after each test, because the tests add to them before opening
        // the scene.
        OwnedProducts.clear();
    }

    /** Starts the game and taps unit 4 (index 3), the first locked one. */
    private void openPurchase() {
        game = GameDriver.start();
        game.openHome();
        game.openUnit(3);
        assertEquals(SceneTypes.INAPP, game.activity.sceneType);
    }

    private List<LOAutoOverButton> buttons() {
        return GameDriver.findAll(game.scene(), LOAutoOverButton.class);
    }

    private void press(int button) {
        game.tap(buttons().get(button));
        // The 0.2 seconds give the scene time to handle the tap before anything is checked.
        game.advance(0.2f);
    }

    private List<LOUnit> units() {
        return LOTopicService.getInstance(game.activity).unitsArray;
    }

    private SharedPreferences purchases() {
        // Mode 0 is Context.MODE_PRIVATE, and these preferences hold one boolean per unlocked
        // product id.
        return game.activity.getSharedPreferences("pelbezaInApp", 0);
    }

    private Text text(String content) {
        for (Text text : GameDriver.findAll(game.scene(), Text.class)) {
            if (text.getText().toString().equals(content)) {
                return text;
            }
        }
        // The failure message includes the driver's description of the scene, to show which texts
        // were present.
        throw new AssertionError("No text " + content + " on:\n" + game.describe());
    }

    private Object field(String name) throws Exception {
        // Reads the activity's private inAppScene first, then the named private field of that
        // LOInAppPurchaseScene.
        Field scene = game.activity.getClass().getDeclaredField("inAppScene");
        scene.setAccessible(true);
        Field field = LOInAppPurchaseScene.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(scene.get(game.activity));
    }

    private boolean logged(String message) {
        // This matches any captured log message that contains the text. Entries stay until
        // ShadowLog.clear is called, as it is between the two purchase checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    /** Home again, with units 4 to 6 (the set) unlocked and the rest as shipped. */
    private void assertSetUnlocked() {
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        for (int i = 0; i < units().size(); i++) {
            // Indexes 0 to 5 must be unlocked and index 6 onwards locked, which means the first
            // three as shipped plus the set.
            assertEquals("unit " + i + " locked", i > 5, units().get(i).locked);
        }
        game.advance(0.5f);
        // After half a second, the padlocks of indexes 2 to 5 are hidden and the padlock of index
        // 6 is still fully shown.
        for (int i = 2; i <= 6; i++) {
            assertEquals("padlock of unit " + i, i > 5 ? 1f : 0f, game.padlockAlpha(i), 0.01f);
        }
    }

    @Test
    public void lockedUnitOpensItsSetWithStorePrices() throws Exception {
        openPurchase();
        for (int i = 3; i <= 5; i++) {
            // One sign in the set's row below and one in the frame of every unit above.
            assertEquals(2, game.sprites(units().get(i).signImage()).size());
        }
        // There is one sign per unit plus three more for the set's row, so thirty units give 33.
        assertEquals(units().size() + 3, game.sprites("-Sign.png").size());
        // Unit index 6 is outside the set and appears only in its own frame.
        assertEquals(1, game.sprites(units().get(6).signImage()).size());
        assertEquals(LOConfig.PurpleColour, (int) (Integer) field("tint"));
        assertEquals(SET, field("skuProduct"));

        List<LOAutoOverButton> buttons = buttons();
        // The price texts sit level with their buttons within a pixel: $9.99 beside button 0 and
        // $1.99 beside button 1.
        assertEquals(GameDriver.center(buttons.get(0))[1], GameDriver.center(text("$9.99"))[1], 1f);
        assertEquals(GameDriver.center(buttons.get(1))[1], GameDriver.center(text("$1.99"))[1], 1f);
    }

    @Test
    public void unpaidStoreUnlocksNothing() {
        openPurchase();
        // With nothing owned, both purchases log an error, the restore reports nothing to restore,
        // and no unit or preference changes.
        press(1);
        assertTrue("buying the set fails", logged("Error purchasing"));
        ShadowLog.clear();
        press(0);
        assertTrue("buying everything fails", logged("Error purchasing"));
        press(2);
        assertTrue(logged("There isn't any product to restore"));
        assertEquals(SceneTypes.INAPP, game.activity.sceneType);
        for (int i = 3; i < units().size(); i++) {
            assertTrue(units().get(i).locked);
        }
        assertTrue(purchases().getAll().isEmpty());

        game.tap(game.sprite("BackSign.png"));
        game.advance(1f);
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        // Back at home, unit 4's padlock is still fully opaque.
        assertEquals(1f, game.padlockAlpha(3), 0.01f);
    }

    @Test
    public void restoreUnlocksTheOwnedSetAndKeepsIt() {
        OwnedProducts.add(SET);
        openPurchase();
        // The restore records only the set: exactly one preference key, set to true.
        press(2);
        assertSetUnlocked();
        assertEquals(1, purchases().getAll().size());
        assertTrue(purchases().getBoolean(SET, false));

        // A new start, with the store no longer answering it: the preferences alone unlock the set.
        OwnedProducts.clear();
        game = GameDriver.start();
        game.openHome();
        assertSetUnlocked();
    }

    @Test
    public void buyingAnOwnedSetRestoresIt() {
        OwnedProducts.add(SET);
        openPurchase();
        press(1);
        // Buying a set that is already owned logs that fact and unlocks the set just as the
        // restore does.
        assertTrue(logged("already purchased"));
        assertSetUnlocked();
        assertTrue(purchases().getBoolean(SET, false));
    }

    @Test
    public void restoringTheCompleteProductUnlocksEveryUnit() {
        // Owning the complete product unlocks all thirty units, down to the last padlock.
        OwnedProducts.add("com.pelbeza.kids.en.l01.full");
        openPurchase();
        press(2);
        assertEquals(SceneTypes.ROOT, game.activity.sceneType);
        for (LOUnit unit : units()) {
            assertTrue(unit.title, !unit.locked);
        }
        game.advance(0.5f);
        assertEquals(0f, game.padlockAlpha(29), 0.01f);
    }

    @Test
    public void aPressReleasedOffAButtonBuysNothing() {
        openPurchase();
        float[] buy = GameDriver.center(buttons().get(1));
        // The press starts on the buy button but is released 300 pixels away, so no purchase
        // attempt is logged and the scene stays INAPP.
        game.touch(MotionEvent.ACTION_DOWN, buy[0], buy[1]);
        game.advance(0.1f);
        game.touch(MotionEvent.ACTION_UP, buy[0], buy[1] - 300);
        game.advance(0.2f);
        assertTrue(!logged("Error purchasing"));
        assertEquals(SceneTypes.INAPP, game.activity.sceneType);
    }
}
