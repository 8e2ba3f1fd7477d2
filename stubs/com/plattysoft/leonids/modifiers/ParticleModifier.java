// Part of the Leonids replacement: changes a particle over a span of its life.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    void apply(Particle particle, long age);
}
