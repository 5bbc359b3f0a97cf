// Stand-in for the AndEngine engine: runs modifiers one after another, passing leftover time on.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {

	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	/**
	 * This stub accepts an empty list, which finishes on its first update; AndEngine's constructor
	 * rejects it with IllegalArgumentException.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		super(0, pEntityModifierListener);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.beginUpdate(pEntity)) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mEntityModifiers.length) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			remaining -= current.onUpdate(remaining, pEntity);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		if (this.mCurrentIndex >= this.mEntityModifiers.length) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
