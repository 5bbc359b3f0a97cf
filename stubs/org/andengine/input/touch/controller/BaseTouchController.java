// Stand-in for the AndEngine engine: turns the view's MotionEvents into scene TouchEvents for the engine.
package org.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.andengine.engine.Engine;
import org.andengine.input.touch.TouchEvent;

public class BaseTouchController {
    private Engine mEngine;

    /** Set by Engine.setTouchController. */
    public void setEngine(final Engine pEngine) {
        this.mEngine = pEngine;
    }

    public void onHandleMotionEvent(final MotionEvent pMotionEvent) {
        final int index = pMotionEvent.getActionIndex();
        this.fireTouchEvent(pMotionEvent.getX(index), pMotionEvent.getY(index), pMotionEvent.getActionMasked(),
                pMotionEvent.getPointerId(index), pMotionEvent);
    }

    /** pX and pY are view pixels; the engine maps them onto the camera and hands the touch to its scene. */
    protected void fireTouchEvent(final float pX, final float pY, final int pAction, final int pPointerID,
            final MotionEvent pMotionEvent) {
        if (this.mEngine != null) {
            this.mEngine.onTouchEvent(new TouchEvent(this.mEngine.convertSurfaceToSceneX(pX),
                    this.mEngine.convertSurfaceToSceneY(pY), pAction, pPointerID, pMotionEvent));
        }
    }
}
