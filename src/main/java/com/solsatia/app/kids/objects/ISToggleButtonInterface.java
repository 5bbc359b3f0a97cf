/*
 * Callbacks for a toggle button: onOnClick and onOffClick each receive the button and the touch
 * point in the button's local coordinates.
 */
package com.solsatia.app.kids.objects;

public interface  ISToggleButtonInterface {

	public void onOnClick(ISToggleButton button, float pTouchAreaLocalX, float pTouchAreaLocalY);
	public void onOffClick(ISToggleButton button, float pTouchAreaLocalX, float pTouchAreaLocalY);

}
