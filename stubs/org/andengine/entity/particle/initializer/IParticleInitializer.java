// Stand-in for the AndEngine engine: a setting a particle system would give each new particle.
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
