// Stand-in for the AndEngine engine: moves an entity along x.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends SingleValueSpanEntityModifier {

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		this(pDuration, pFromX, pToX, null, EaseLinear.getInstance());
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromX, pToX, pEntityModifierListener, EaseLinear.getInstance());
	}

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX,
			final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pEntityModifierListener, pEaseFunction);
	}

	protected MoveXModifier(final MoveXModifier pMoveXModifier) {
		super(pMoveXModifier);
	}

	@Override
	public MoveXModifier deepCopy() {
		return new MoveXModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pX) {
		pEntity.setX(pX);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pX) {
		pEntity.setX(pX);
	}
}
