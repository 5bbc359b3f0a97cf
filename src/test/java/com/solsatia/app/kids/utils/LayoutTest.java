/*
 * Checks that three layout view classes, each 100 by 40 and anchored at its bottom left, report
 * and move their right and top edges alike.
 */
package com.solsatia.app.kids.utils;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

    /** 100 by 40 views anchored at their bottom left corner, as backgrounds and pages are. */
    @Test
    public void topAndRightEdgesFollowTheAnchor() throws ReflectiveOperationException {
        Entity[] views = {new LayoutEntity(0, 0, 100, 40), new LayoutClipEntity(0, 0, 100, 40),
                new LayoutSprite(new TextureRegion(null, 100, 40), null)};
        for (Entity view : views) {
            view.setAnchorCenter(0, 0);
            assertEquals(100f, call(view, "getRight"));
            assertEquals(40f, call(view, "getTop"));
            call(view, "setRight", 300);
            call(view, "setTop", 200);
            // With the anchor at the bottom left, setRight(300) must leave x at 300 − 100 = 200,
            // and setTop(200) must leave y at 200 − 40 = 160.
            assertEquals(200, view.getX(), 0);
            assertEquals(160, view.getY(), 0);
        }
    }

    /** The three layout classes have the same edge methods but no common type. */
    private static Object call(Entity view, String method, float... value) throws ReflectiveOperationException {
        // getMethod sees only public methods and throws NoSuchMethodException when one is missing.
        // A getter's result comes back boxed, so it is compared as a Float.
        return value.length == 0 ? view.getClass().getMethod(method).invoke(view)
                : view.getClass().getMethod(method, float.class).invoke(view, value[0]);
    }
}
