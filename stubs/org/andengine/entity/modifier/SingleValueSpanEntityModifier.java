// Stand-in for the AndEngine engine: a modifier moving one value from a start to an end over its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {

	private float mFromValue;
	private float mToValue;
	private final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue,
			final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mEaseFunction = pEaseFunction;
	}

	/** A fresh copy: same duration, values, ease and listeners, with no progress. */
	protected SingleValueSpanEntityModifier(final SingleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValue = pModifier.mFromValue;
		this.mToValue = pModifier.mToValue;
		this.mEaseFunction = pModifier.mEaseFunction;
	}

	public abstract SingleValueSpanEntityModifier deepCopy();

	/** Starts over with a new duration and span. */
	public void reset(final float pDuration, final float pFromValue, final float pToValue) {
		this.mDuration = pDuration;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.reset();
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetInitialValue(pEntity, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final IEntity pEntity) {
		final float percentage = this.getPercentage(this.mEaseFunction);
		this.onSetValue(pEntity, percentage, this.mFromValue + percentage * (this.mToValue - this.mFromValue));
	}

	protected abstract void onSetInitialValue(IEntity pEntity, float pValue);

	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone, float pValue);
}
