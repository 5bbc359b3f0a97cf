// Stand-in for the AndEngine engine: runs modifiers side by side until all have finished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {

	private final IEntityModifier[] mEntityModifiers;

	/**
	 * This stub accepts an empty list, which then finishes on its first update; AndEngine's
	 * constructor throws IllegalArgumentException instead.
	 */
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		super(0, null);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.beginUpdate(pEntity)) {
			return 0;
		}
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			}
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
			return used;
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}
}
