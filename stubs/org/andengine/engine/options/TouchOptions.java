// Stand-in for the AndEngine engine: whether the game wants multi-touch (the touch controller decides here).
package org.andengine.engine.options;

public class TouchOptions {
    public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
    }
}
