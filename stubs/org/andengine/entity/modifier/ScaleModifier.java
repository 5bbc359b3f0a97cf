// Stand-in for the AndEngine engine: scales an entity uniformly.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * This stub moves one value and sets it on both axes with setScale(float); AndEngine's
 * ScaleModifier moves separate x and y scales.
 */
public class ScaleModifier extends SingleValueSpanEntityModifier {

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, null, EaseLinear.getInstance());
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromScale, pToScale, null, pEaseFunction);
	}

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale,
			final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromScale, pToScale, pEntityModifierListener, pEaseFunction);
	}

	protected ScaleModifier(final ScaleModifier pScaleModifier) {
		super(pScaleModifier);
	}

	@Override
	public ScaleModifier deepCopy() {
		return new ScaleModifier(this);
	}

	@Override
	protected void onSetInitialValue(final IEntity pEntity, final float pScale) {
		pEntity.setScale(pScale);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone, final float pScale) {
		pEntity.setScale(pScale);
	}
}
