// Stand-in for the AndEngine engine: the camera is stretched over the whole view (the Engine maps touches that way).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
