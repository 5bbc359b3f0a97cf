// Stand-in for the AndEngine engine: maps elapsed time to the fraction of a change done.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {

	float getPercentage(float pSecondsElapsed, float pDuration);
}
