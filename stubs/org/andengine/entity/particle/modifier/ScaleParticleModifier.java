// Stand-in for the AndEngine engine: would set a particle's scale over part of its life.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> implements IParticleModifier<T> {

	private final float mFromTime;
	private final float mToTime;
	private final float mFromScale;
	private final float mToScale;

	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}
}
