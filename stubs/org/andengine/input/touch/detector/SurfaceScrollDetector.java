// Stand-in for the AndEngine engine: a ScrollDetector measuring in the view's pixels (y grows downwards).
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(final IScrollDetectorListener pListener) {
        super(pListener);
    }

    @Override
    protected float getX(final TouchEvent pTouchEvent) {
        return pTouchEvent.getMotionEvent().getX();
    }

    @Override
    protected float getY(final TouchEvent pTouchEvent) {
        return pTouchEvent.getMotionEvent().getY();
    }
}
