// Stand-in for the AndEngine engine: reports drags (start, each step, end) once the finger has moved a little.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Tracks the pointer of the last down event: moves under ten units from the down point are
 * swallowed, the first move at or beyond that starts a drag, later moves report the step since the
 * previous report, and any other action ends it, reporting only a started drag.
 */
public abstract class ScrollDetector {
    /** A drag starts once the finger is this far from where it went down. */
    private static final float TRIGGER_DISTANCE = 10;

    private final IScrollDetectorListener mListener;
    private boolean mTracking;
    private boolean mScrolling;
    private int mPointerID;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    protected ScrollDetector(final IScrollDetectorListener pListener) {
        this.mListener = pListener;
    }

    /** The coordinates the distances are measured in. */
    protected abstract float getX(TouchEvent pTouchEvent);

    protected abstract float getY(TouchEvent pTouchEvent);

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final float x = this.getX(pTouchEvent);
        final float y = this.getY(pTouchEvent);
        if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
            this.mTracking = true;
            this.mScrolling = false;
            this.mPointerID = pTouchEvent.getPointerID();
            this.mDownX = this.mLastX = x;
            this.mDownY = this.mLastY = y;
            return true;
        }
        if (!this.mTracking || pTouchEvent.getPointerID() != this.mPointerID) {
            return false;
        }
        final float distanceX = x - this.mLastX;
        final float distanceY = y - this.mLastY;
        if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            if (this.mScrolling) {
                this.mListener.onScroll(this, this.mPointerID, distanceX, distanceY);
            } else if (Math.hypot(x - this.mDownX, y - this.mDownY) >= TRIGGER_DISTANCE) {
                this.mScrolling = true;
                this.mListener.onScrollStarted(this, this.mPointerID, distanceX, distanceY);
            } else {
                return true;
            }
            this.mLastX = x;
            this.mLastY = y;
            return true;
        }
        // Up, cancel or outside ends the gesture.
        final boolean wasScrolling = this.mScrolling;
        this.mTracking = false;
        this.mScrolling = false;
        if (wasScrolling) {
            this.mListener.onScrollFinished(this, this.mPointerID, distanceX, distanceY);
        }
        return wasScrolling;
    }

    public interface IScrollDetectorListener {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
