// Stand-in for the AndEngine engine: would set each new particle's acceleration.
package org.andengine.entity.particle.initializer;

public class AccelerationParticleInitializer<T> implements IParticleInitializer<T> {

	private final float mAccelerationX;
	private final float mAccelerationY;

	public AccelerationParticleInitializer(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}
}
