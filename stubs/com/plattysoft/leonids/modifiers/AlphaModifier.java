// Part of the Leonids replacement: fades a particle from one alpha (0-255) to another between two ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class AlphaModifier extends ParticleModifier {

    public AlphaModifier(int from, int to, long start, long end) {
        super(from, to, start, end);
    }

    protected void set(Particle particle, float value) {
        particle.alpha = (int) value;
    }
}
