// Stand-in for the AndEngine engine: moves an entity from one point to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DoubleValueSpanEntityModifier {

	public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY) {
		this(pDuration, pFromX, pFromY, pToX, pToY, null, EaseLinear.getInstance());
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY,
			final IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromX, pFromY, pToX, pToY, pEntityModifierListener, EaseLinear.getInstance());
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY,
			final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pFromY, pToY, pEntityModifierListener, pEaseFunction);
	}

	@Override
	protected void onSetInitialValues(final IEntity pEntity, final float pX, final float pY) {
		pEntity.setPosition(pX, pY);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pX, final float pY) {
		pEntity.setPosition(pX, pY);
	}
}
