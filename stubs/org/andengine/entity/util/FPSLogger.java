// Stand-in for the AndEngine engine: an update handler that would log frames per second; here it does nothing.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
