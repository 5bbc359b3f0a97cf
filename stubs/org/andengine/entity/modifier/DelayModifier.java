// Stand-in for the AndEngine engine: does nothing for its duration, then tells its listener.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {

	public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}
}
