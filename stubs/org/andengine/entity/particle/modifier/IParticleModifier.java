// Stand-in for the AndEngine engine: a change a particle system would apply to its particles over their life.
package org.andengine.entity.particle.modifier;

public interface IParticleModifier<T> {
}
