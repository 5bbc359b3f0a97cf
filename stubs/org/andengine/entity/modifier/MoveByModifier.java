// Stand-in for the AndEngine engine: moves an entity by an offset, adding each tick's share to where it is.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;

public class MoveByModifier extends DoubleValueSpanEntityModifier {

	private float mDoneX;
	private float mDoneY;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration, 0, pX, 0, pY, null, EaseLinear.getInstance());
	}

	@Override
	protected void onSetInitialValues(final IEntity pEntity, final float pX, final float pY) {
		this.mDoneX = 0;
		this.mDoneY = 0;
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pX, final float pY) {
		pEntity.setPosition(pEntity.getX() + pX - this.mDoneX, pEntity.getY() + pY - this.mDoneY);
		this.mDoneX = pX;
		this.mDoneY = pY;
	}
}
