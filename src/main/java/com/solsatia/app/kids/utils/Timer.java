/*
 * Calls a callback at a fixed interval in seconds, driven by the frame times the engine passes to
 * onUpdate. Elapsed time builds up across updates, and reset sets it back to zero.
 */
package com.solsatia.app.kids.utils;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {
    // ===========================================================
    // Fields
    // ===========================================================

    private float mSecondsElapsed;
    private float mInterval;
    private ITimerCallback mCallback;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Timer(float pInterval, ITimerCallback pCallback) {
        this.mInterval = pInterval;
        this.mCallback = pCallback;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setInterval(float pInterval) {
        // Takes effect at the next update; time already built up is kept.
        this.mInterval = pInterval;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsed += pSecondsElapsed;
        if(mSecondsElapsed >= mInterval) {
            // Subtracting keeps the remainder: interval 1.0 with 1.3 built up fires once and
            // carries 0.3 over. A 2.5 second frame still fires only once, leaving 1.5.
            mSecondsElapsed -= mInterval;
            mCallback.onTick();
        }
    }

    @Override
    public void reset() {
        // Clears only the built-up time; the interval and callback stay.
        mSecondsElapsed = 0;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static interface ITimerCallback {
        public void onTick();
    }
}
