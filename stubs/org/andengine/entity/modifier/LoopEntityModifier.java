// Stand-in for the AndEngine engine: repeats a modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {

	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(0, null);
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!this.beginUpdate(pEntity)) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final float used = this.mEntityModifier.onUpdate(remaining, pEntity);
			remaining -= used;
			if (!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mEntityModifier.reset();
			// A run that took no time would otherwise repeat forever within this tick.
			if (remaining <= 0 || used <= 0) {
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mEntityModifier.reset();
	}
}
