// Stand-in for the AndEngine engine: an entity that would clip its children to its bounds (nothing is drawn here).
package org.andengine.entity.clip;

import org.andengine.entity.Entity;

public class ClipEntity extends Entity {

	private boolean mClippingEnabled = true;

	public ClipEntity(final float pX, final float pY) {
		super(pX, pY);
	}

	public ClipEntity(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setClippingEnabled(final boolean pClippingEnabled) {
		this.mClippingEnabled = pClippingEnabled;
	}
}
