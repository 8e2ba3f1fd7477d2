// Part of the Leonids replacement: one particle, its start and the values that modifiers change.
package com.plattysoft.leonids;

import android.widget.ImageView;

public class Particle {
    final ImageView view;
    final float x, y, speedX, speedY, rotation;
    final long born;
    // set anew on every frame, then changed by the modifiers
    public int alpha;
    public float scale;

    Particle(ImageView view, float x, float y, float speedX, float speedY, float rotation, long born) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.rotation = rotation;
        this.born = born;
    }
}
