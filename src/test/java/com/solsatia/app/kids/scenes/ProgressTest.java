/*
 * Checks that progress saved by one game start is loaded by the next. Two activities of unit index
 * 1 are marked complete and saved to GameState.plist. A second start must then show them in the
 * unit's activity flags, its completed fraction, its plant stem's height and the set of cans
 * enabled on its unit screen.
 */
package com.solsatia.app.kids.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOActivityButton;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LayoutClipEntity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Test
    public void aNewStartLoadsTheSavedProgress() {
        GameDriver first = GameDriver.start();
        first.openHome();
        LOTopicService topics = LOTopicService.getInstance(first.activity);
        // What pouring a finished can does for the first two activities of unit 2.
        topics.unitsArray.get(1).completedIndex(0);
        topics.unitsArray.get(1).completedIndex(1);
        // saveState writes the completion flags to GameState.plist in the activity's files
        // directory, where the next start reads them.
        topics.saveState();
        assertTrue(new File(first.activity.getFilesDir(), "GameState.plist").exists());

        GameDriver second = GameDriver.start();
        second.openHome();
        LOUnit unit = LOTopicService.getInstance(second.activity).unitsArray.get(1);
        // Two of five activities done gives the 0.4 completion fraction.
        assertEquals(List.of(true, true, false, false, false), unit.activities);
        assertEquals(0.4f, unit.percentageComplete(), 0.001f);
        // The plant of unit 2 stands at 40% of its stem; that of unit 1 has not grown.
        LayoutClipEntity stem = GameDriver.find(second.unitButton(1), LayoutClipEntity.class);
        // The stem clip shows 0.4 of its first child's height within half a pixel, so a 250-pixel
        // stem image would be clipped to 100.
        assertEquals(0.4f * stem.getChildByIndex(0).getHeight(), stem.getHeight(), 0.5f);
        assertEquals(0f, GameDriver.find(second.unitButton(0), LayoutClipEntity.class).getHeight(), 0);

        second.openUnit(1);
        List<LOActivityButton> cans = GameDriver.findAll(second.scene(), LOActivityButton.class);
        // With two activities done, three cans are enabled: the two finished ones and the next.
        // The shown can is the next one, tagged 3 because tags count from 1, while can 4 stays
        // disabled.
        assertEquals(3, cans.stream().filter(LOActivityButton::isEnabled).count());
        LOActivityButton shown = second.shownCan();
        assertTrue(shown.isEnabled());
        assertEquals(3, shown.getTag());
        assertFalse(cans.stream().filter(c -> c.getTag() == 4).findFirst().get().isEnabled());
    }
}
