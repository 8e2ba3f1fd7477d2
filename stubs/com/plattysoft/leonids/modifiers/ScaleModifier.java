// Part of the Leonids replacement: scales a particle from one size to another between two ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class ScaleModifier extends ParticleModifier {

    public ScaleModifier(float from, float to, long start, long end) {
        super(from, to, start, end);
    }

    protected void set(Particle particle, float value) {
        particle.scale = value;
    }
}
