// Stand-in for the AndEngine engine: would set each new particle's colour.
package org.andengine.entity.particle.initializer;

public class ColorParticleInitializer<T> implements IParticleInitializer<T> {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorParticleInitializer(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
