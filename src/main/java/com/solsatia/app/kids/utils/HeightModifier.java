/*
 * Animates an entity's height from a start value to an end value over a duration.
 * SingleValueSpanEntityModifier works out the eased value for each update and passes it to the two
 * callbacks here, which write it to the entity's height. The constructors differ only in whether a
 * listener and an ease function are given: linear easing and no listener are the defaults.
 */
package com.solsatia.app.kids.utils;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class HeightModifier extends SingleValueSpanEntityModifier {

	// ===========================================================
	// Constructors
	// ===========================================================

	public HeightModifier(final float pDuration, final float pFromHeight,
			final float pToHeight) {
		// Passes a null listener and linear easing, so only duration and the two heights matter.
		this(pDuration, pFromHeight, pToHeight, null, EaseLinear.getInstance());
	}

	public HeightModifier(final float pDuration, final float pFromHeight,
			final float pToHeight, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromHeight, pToHeight, null, pEaseFunction);
	}

	public HeightModifier(final float pDuration, final float pFromHeight,
			final float pToHeight,
			final IEntityModifier.IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pFromHeight, pToHeight, pEntityModifierListener,
				EaseLinear.getInstance());
	}

	public HeightModifier(
			final float pDuration,
			final float pFromHeight,
			final float pToHeight,
			final IEntityModifier.IEntityModifierListener pEntityModifierListener,
			final IEaseFunction pEaseFunction) {
		super(pDuration, pFromHeight, pToHeight, pEntityModifierListener,
				pEaseFunction);
	}

	protected HeightModifier(
			final HeightModifier pHeightModifier) {
		super(pHeightModifier);
	}

	@Override
	public HeightModifier deepCopy() {
		// Builds the copy through the protected copy constructor, which hands the work to the base
		// class.
		return new HeightModifier(this);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onSetInitialValue(final IEntity pEntity,
			final float pValue) {
		// Applied when the modifier starts, so the entity takes the from height before any eased
		// step.
		pEntity.setHeight(pValue);
	}

	@Override
	protected void onSetValue(final IEntity pEntity,
			final float pPercentageDone, final float pValue) {
		// pPercentageDone is not read, because the base class has already turned it into the eased
		// height pValue.
		pEntity.setHeight(pValue);
	}
}
