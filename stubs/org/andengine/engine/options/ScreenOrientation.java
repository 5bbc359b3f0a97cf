// Stand-in for the AndEngine engine: the screen orientation asked for in the engine options.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_SENSOR
}
