// Stand-in for the AndEngine engine: the common part of entity modifiers (listeners, flags, one timed run).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

import java.util.ArrayList;

/**
 * One run of mDuration seconds: the first update calls onManagedInitialize and the listeners'
 * onModifierStarted, every update calls onManagedUpdate, and the update that reaches the
 * duration calls onModifierFinished. Composite modifiers override onUpdate and reset.
 */
public abstract class EntityModifier implements IEntityModifier {

	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();
	protected float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		this.mDuration = pDuration;
		if (pEntityModifierListener != null) {
			this.mModifierListeners.add(pEntityModifierListener);
		}
	}

	protected EntityModifier(final EntityModifier pEntityModifier) {
		this.mDuration = pEntityModifier.mDuration;
		this.mModifierListeners.addAll(pEntityModifier.mModifierListeners);
	}

	/** For composite modifiers: starts the run on its first update; false once it has finished. */
	protected boolean beginUpdate(final IEntity pEntity) {
		if (this.mFinished) {
			return false;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pEntity);
		}
		return true;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pEntity);
			this.onModifierStarted(pEntity);
		}
		final float remaining = Math.max(0, this.mDuration - this.mSecondsElapsed);
		final float used = Math.min(Math.max(0, pSecondsElapsed), remaining);
		this.mSecondsElapsed = used == remaining ? Math.max(this.mDuration, 0) : this.mSecondsElapsed + used;
		this.onManagedUpdate(pEntity);
		if (used == remaining) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
		}
		return used;
	}

	protected void onManagedInitialize(final IEntity pEntity) {
	}

	protected void onManagedUpdate(final IEntity pEntity) {
	}

	/** Fraction of the run done so far, through pEaseFunction; a zero duration counts as done. */
	protected float getPercentage(final IEaseFunction pEaseFunction) {
		return this.mDuration <= 0 ? 1 : pEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override public boolean isFinished() { return this.mFinished; }
	@Override public boolean isAutoUnregisterWhenFinished() { return this.mAutoUnregisterWhenFinished; }

	@Override
	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}

	@Override
	public boolean removeModifierListener(final IModifierListener<IEntity> pModifierListener) {
		return this.mModifierListeners.remove(pModifierListener);
	}

	protected void onModifierStarted(final IEntity pEntity) {
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, pEntity);
		}
	}

	protected void onModifierFinished(final IEntity pEntity) {
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, pEntity);
		}
	}
}
