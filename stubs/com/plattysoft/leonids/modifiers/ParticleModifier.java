// Part of the Leonids replacement: changes a value of a particle from one to another between two ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public abstract class ParticleModifier {
    private final float from, to;
    private final long start, end;

    protected ParticleModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    // before the start the value stays as it is; from the end on it is the last one
    public void apply(Particle particle, long age) {
        if (age >= start) {
            set(particle, age >= end ? to : from + (to - from) * (age - start) / (end - start));
        }
    }

    protected abstract void set(Particle particle, float value);
}
