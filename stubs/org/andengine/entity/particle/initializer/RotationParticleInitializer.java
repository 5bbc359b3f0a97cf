// Stand-in for the AndEngine engine: would set each new particle's angle range (degrees).
package org.andengine.entity.particle.initializer;

public class RotationParticleInitializer<T> implements IParticleInitializer<T> {

	private final float mMinRotation;
	private final float mMaxRotation;

	public RotationParticleInitializer(final float pMinRotation, final float pMaxRotation) {
		this.mMinRotation = pMinRotation;
		this.mMaxRotation = pMaxRotation;
	}
}
