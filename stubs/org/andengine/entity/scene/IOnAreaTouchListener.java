// Stand-in for the AndEngine engine: asked by a scene when a touch area did not handle a touch.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnAreaTouchListener {

	boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
