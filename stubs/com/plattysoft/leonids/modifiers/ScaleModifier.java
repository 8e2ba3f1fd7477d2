// Part of the Leonids replacement: scales a particle from one size to another between two ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class ScaleModifier implements ParticleModifier {
    private final float from, to;
    private final long start, end;

    public ScaleModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    public void apply(Particle particle, long age) {
        if (age >= start) {
            particle.scale = age >= end ? to : from + (to - from) * (age - start) / (end - start);
        }
    }
}
