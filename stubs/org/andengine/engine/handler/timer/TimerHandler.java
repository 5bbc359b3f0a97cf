// Stand-in for the AndEngine engine: an update handler that calls back once (or every period) after some seconds.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mSecondsElapsed;
    private boolean mTriggered;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pCallback) {
        this(pTimerSeconds, false, pCallback);
    }

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pCallback) {
        this.mTimerSeconds = pTimerSeconds;
        this.mAutoReset = pAutoReset;
        this.mCallback = pCallback;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mSecondsElapsed += pSecondsElapsed;
        // One call for each period that has passed, so a period shorter than a frame keeps its rate.
        while (!this.mTriggered && this.mSecondsElapsed >= this.mTimerSeconds) {
            this.mSecondsElapsed -= this.mTimerSeconds;
            this.mTriggered = !this.mAutoReset;
            this.mCallback.onTimePassed(this);
            if (this.mTimerSeconds <= 0) {
                break;
            }
        }
    }

    @Override
    public void reset() {
        this.mSecondsElapsed = 0;
        this.mTriggered = false;
    }
}
