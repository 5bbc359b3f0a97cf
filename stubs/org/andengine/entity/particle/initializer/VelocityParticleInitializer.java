// Stand-in for the AndEngine engine: would set each new particle's speed (x and y ranges).
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {

	private final float mMinVelocityX;
	private final float mMaxVelocityX;
	private final float mMinVelocityY;
	private final float mMaxVelocityY;

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mMinVelocityX = pMinVelocityX;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMinVelocityY = pMinVelocityY;
		this.mMaxVelocityY = pMaxVelocityY;
	}
}
