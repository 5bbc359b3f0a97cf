// Stand-in for the AndEngine engine: whether the game wants music and sound (audio is always available here).
package org.andengine.engine.options;

public class AudioOptions {
    public void setNeedsMusic(final boolean pNeedsMusic) {
    }

    public void setNeedsSound(final boolean pNeedsSound) {
    }
}
