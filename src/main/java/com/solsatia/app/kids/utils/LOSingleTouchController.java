/*
 * Touch controller that forwards each Android motion event as a single touch with pointer id 0. It
 * drops every event while touch is disabled.
 */
package com.solsatia.app.kids.utils;

import android.view.MotionEvent;

import org.andengine.input.touch.controller.BaseTouchController;

public class LOSingleTouchController extends BaseTouchController {

	/**
	 * Starts enabled. A change affects only events handled after it.
	 */
	private boolean isTouchEnabled = true;
	
	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	public void setTouchEnabled(boolean isTouchEnabled) {
		this.isTouchEnabled = isTouchEnabled;
	}

	@Override
	public void onHandleMotionEvent(final MotionEvent pMotionEvent) {
		if(isTouchEnabled)
		{
			final int action = pMotionEvent.getAction();
			
			fireTouchEvent(pMotionEvent.getX(), pMotionEvent.getY(), action, 0,
					pMotionEvent);
		}
		
	}

}
