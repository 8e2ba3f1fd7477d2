// Part of the Leonids replacement: fades a particle from one alpha (0-255) to another between two ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class AlphaModifier implements ParticleModifier {
    private final int from, to;
    private final long start, end;

    public AlphaModifier(int from, int to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    public void apply(Particle particle, long age) {
        if (age >= start) {
            particle.alpha = age >= end ? to : from + (int) ((to - from) * (age - start) / (end - start));
        }
    }
}
