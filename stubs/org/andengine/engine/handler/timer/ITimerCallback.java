// Stand-in for the AndEngine engine: told by a TimerHandler that its time has passed.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
