// Stand-in for the AndEngine engine: where a particle system would spawn its particles.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter {

	private final float mX;
	private final float mY;

	public PointParticleEmitter(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}
}
