// Stand-in for the AndEngine engine: turns an entity by an angle (degrees, clockwise), adding each tick's share.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;

public class RotationByModifier extends DoubleValueSpanEntityModifier {

	private float mDone;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration, 0, pRotation, 0, 0, null, EaseLinear.getInstance());
	}

	@Override
	protected void onSetInitialValues(final IEntity pEntity, final float pRotation, final float pUnused) {
		this.mDone = 0;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pRotation, final float pUnused) {
		pEntity.setRotation(pEntity.getRotation() + pRotation - this.mDone);
		this.mDone = pRotation;
	}
}
