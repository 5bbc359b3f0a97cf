// Stand-in for the AndEngine engine: a particle system entity that keeps its settings and spawns nothing.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * Unlike AndEngine, whose particle system spawns particles from its emitter on each update at a
 * rate between the minimum and maximum, up to the maximum count, this stub only stores these
 * settings, initializers and modifiers and never spawns a particle.
 */
public class BatchedPseudoSpriteParticleSystem extends Entity {

	private final PointParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer<Entity>> mParticleInitializers = new ArrayList<IParticleInitializer<Entity>>();
	private final ArrayList<IParticleModifier<Entity>> mParticleModifiers = new ArrayList<IParticleModifier<Entity>>();
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;
	private boolean mParticlesSpawnEnabled = true;

	public BatchedPseudoSpriteParticleSystem(final PointParticleEmitter pParticleEmitter, final float pRateMinimum,
			final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public void addParticleInitializer(final IParticleInitializer<Entity> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Entity> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}
}
