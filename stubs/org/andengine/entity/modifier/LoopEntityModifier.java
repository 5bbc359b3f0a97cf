// Stand-in for the AndEngine engine: repeats a modifier, forever or a number of times.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {

	private static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mEntityModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		super(0, null);
		this.mEntityModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pEntity);
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final float used = this.mEntityModifier.onUpdate(remaining, pEntity);
			remaining -= used;
			if (!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.mFinished = true;
				this.onModifierFinished(pEntity);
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
		this.mLoop = 0;
		this.mEntityModifier.reset();
	}
}
