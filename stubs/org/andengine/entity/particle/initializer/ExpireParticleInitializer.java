// Stand-in for the AndEngine engine: would set each new particle's lifetime (seconds).
package org.andengine.entity.particle.initializer;

public class ExpireParticleInitializer<T> implements IParticleInitializer<T> {

	private final float mLifeTime;

	public ExpireParticleInitializer(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}
}
