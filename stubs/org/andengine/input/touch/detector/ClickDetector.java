// Stand-in for the AndEngine engine: recognises a tap (down, then up soon after and close by).
package org.andengine.input.touch.detector;

import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {
    /**
     * AndEngine's default click limit is 200 ms with no distance check, while this stub allows 500
     * ms and also rejects a tap that ends more than MAX_CLICK_DISTANCE away.
     */
    private static final long MAX_CLICK_MILLIS = 500;
    /** In scene units. */
    private static final float MAX_CLICK_DISTANCE = 20;

    private final IClickDetectorListener mListener;
    private boolean mTracking;
    private int mPointerID;
    private long mDownMillis;
    private float mDownX;
    private float mDownY;

    public ClickDetector(final IClickDetectorListener pListener) {
        this.mListener = pListener;
    }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        switch (pTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                this.mTracking = true;
                this.mPointerID = pTouchEvent.getPointerID();
                this.mDownMillis = SystemClock.uptimeMillis();
                this.mDownX = pTouchEvent.getX();
                this.mDownY = pTouchEvent.getY();
                return true;
            case TouchEvent.ACTION_MOVE:
                if (this.mTracking && !this.isNearDown(pTouchEvent)) {
                    this.mTracking = false;
                }
                return this.mTracking;
            case TouchEvent.ACTION_UP:
                final boolean click = this.mTracking && pTouchEvent.getPointerID() == this.mPointerID
                        && this.isNearDown(pTouchEvent)
                        && SystemClock.uptimeMillis() - this.mDownMillis <= MAX_CLICK_MILLIS;
                this.mTracking = false;
                if (click) {
                    this.mListener.onClick(this, pTouchEvent.getPointerID(), pTouchEvent.getX(), pTouchEvent.getY());
                }
                return click;
            default:
                this.mTracking = false;
                return false;
        }
    }

    private boolean isNearDown(final TouchEvent pTouchEvent) {
        return Math.hypot(pTouchEvent.getX() - this.mDownX, pTouchEvent.getY() - this.mDownY) <= MAX_CLICK_DISTANCE;
    }

    public interface IClickDetectorListener {
        void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
    }
}
