// Stand-in for the AndEngine engine: a modifier moving two values (x and y) from a start to an end over its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DoubleValueSpanEntityModifier extends EntityModifier {

	private final float mFromA;
	private final float mToA;
	private final float mFromB;
	private final float mToB;
	private final IEaseFunction mEaseFunction;

	protected DoubleValueSpanEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB,
			final float pToB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetInitialValues(pEntity, this.mFromA, this.mFromB);
	}

	@Override
	protected void onManagedUpdate(final IEntity pEntity) {
		final float percentage = this.getPercentage(this.mEaseFunction);
		this.onSetValues(pEntity, this.mFromA + percentage * (this.mToA - this.mFromA),
				this.mFromB + percentage * (this.mToB - this.mFromB));
	}

	protected abstract void onSetInitialValues(IEntity pEntity, float pValueA, float pValueB);

	/**
	 * In this stub, no fraction-done argument is passed; AndEngine's onSetValues also receives the
	 * eased percentage ahead of both values.
	 */
	protected abstract void onSetValues(IEntity pEntity, float pValueA, float pValueB);
}
