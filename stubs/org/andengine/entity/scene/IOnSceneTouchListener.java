// Stand-in for the AndEngine engine: asked by a scene when no touch area handled a touch.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {

	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
