// Stand-in for the AndEngine engine: a change over time applied to an item, tick by tick.
package org.andengine.util.modifier;

public interface IModifier<T> {

	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	/** Starts over from the beginning; the next update calls onModifierStarted again. */
	void reset();

	boolean isFinished();

	boolean isAutoUnregisterWhenFinished();

	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	void addModifierListener(IModifierListener<T> pModifierListener);

	boolean removeModifierListener(IModifierListener<T> pModifierListener);

	interface IModifierListener<T> {

		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
