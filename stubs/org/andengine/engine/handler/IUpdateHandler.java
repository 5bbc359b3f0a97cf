// Stand-in for the AndEngine engine: something stepped by the engine on every frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
