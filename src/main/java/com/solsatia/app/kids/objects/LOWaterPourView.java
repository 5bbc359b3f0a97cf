/*
 * Sets up a particle system fed by one point emitter, with spawning switched off until a caller
 * turns it on. The constructor creates the system, sets additive blending, registers the
 * per-particle initializers and the scale modifier, attaches the system to this entity, and only
 * then disables spawning. After that, setIsEmitting is the only switch, so the emitter's behaviour
 * is fixed at construction.
 */
package com.solsatia.app.kids.objects;

import android.opengl.GLES20;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.LayoutEntity;

import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;

public class LOWaterPourView extends LayoutEntity
{
	private PointParticleEmitter particleEmitter;
	private BatchedPseudoSpriteParticleSystem particleSystem;
	private final static int CAMERA_WIDTH = 0;
	private final static int CAMERA_HEIGHT = 0;
	/**
	 * The system spawns between 70 and 130 particles per second, and at most 800 can be alive at
	 * once.
	 */
	private final static float RATE_MIN = 70;
	private final static float RATE_MAX = 130;
	private final static int PARTICLES_MAX = 800;

	public LOWaterPourView(GameActivity context){
		super();
		// The emitter sits at (0, 0) in this entity's local space, so moving the entity moves
		// where particles start.
		particleEmitter = new PointParticleEmitter(0, 0);
		particleSystem = new BatchedPseudoSpriteParticleSystem(particleEmitter, RATE_MIN, RATE_MAX, PARTICLES_MAX, context.imageUINamed("Particle.png"), context.getVertexBufferObjectManager());
		// GL_SRC_ALPHA with GL_ONE adds each particle's colour to what is beneath, so overlapping
		// particles brighten.
		particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		initializeParticles();
		this.attachChild(particleSystem);
		// Disabled after attaching, so nothing appears until setIsEmitting(true) is called.
		particleSystem.setParticlesSpawnEnabled(false);
	}
	
	private void initializeParticles() {
		// Each particle gets a random x speed between -60 and -30 and a random y speed between
		// -180 and 0.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<>(-30, -60, 0, -180));
		
		// A constant pull of -35 on x and -101 on y bends every particle further left and down as
		// it ages.
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<>(-35, -101));
		
		particleSystem.addParticleInitializer(new RotationParticleInitializer<>(0, 360));
		
		particleSystem.addParticleInitializer(new ColorParticleInitializer<>(0f, 0.8f, 1f));
		
		// Each particle lives 2 seconds, matching the 0–2 second window of the scale modifier
		// below.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<>(2));
		
		// Over its 2-second life each particle grows from scale 1 to scale 4.
		particleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 2, 1, 4));
	}
	
	/**
	 * Only spawning is switched, so particles already alive keep moving until they expire.
	 */
	public void setIsEmitting(boolean value){
		particleSystem.setParticlesSpawnEnabled(value);
	}
}
