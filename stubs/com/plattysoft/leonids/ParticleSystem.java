// Replacement for the Leonids particle library, written from GhostAct's calls: each particle is a view
// of the drawable over the activity's content, moved, turned, faded and scaled on every frame.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final long FRAME_MS = 33;

    private final Activity activity;
    private final ViewGroup parent;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Particle> particles = new ArrayList<>();
    private final List<ParticleModifier> modifiers = new ArrayList<>();

    // speeds in pixels per ms: by components, or by size in a random direction when bySize is set
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float minSpeed, maxSpeed;
    private boolean bySize;
    private float accelerationX, accelerationY;
    private int minRotation, maxRotation;
    private float rotationSpeed;
    private long fadeOut;

    private boolean emitting;
    private int emitX, emitY;
    private float perMs, pending;
    private long lastFrame;
    private boolean running;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.parent = activity.findViewById(android.R.id.content);
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
        bySize = false;
        return this;
    }

    public ParticleSystem setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        bySize = true;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angleInDegrees) {
        double angle = Math.toRadians(angleInDegrees);
        accelerationX = (float) (acceleration * Math.cos(angle));
        accelerationY = (float) (acceleration * Math.sin(angle));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int min, int max) {
        minRotation = min;
        maxRotation = max;
        return this;
    }

    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    public ParticleSystem setFadeOut(long ms) {
        fadeOut = ms;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    // emits particlesPerSecond from (x, y) of the content until stopEmitting
    public void emit(int x, int y, int particlesPerSecond) {
        emitX = x;
        emitY = y;
        perMs = particlesPerSecond / 1000f;
        emitting = true;
        start();
    }

    public void stopEmitting() {
        emitting = false;
    }

    // sends count particles at once from the centre of the emitter
    public void oneShot(View emitter, int count) {
        int[] at = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        int x = at[0] - origin[0] + emitter.getWidth() / 2;
        int y = at[1] - origin[1] + emitter.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            add(x, y, now);
        }
        start();
    }

    private void add(int x, int y, long now) {
        if (particles.size() >= maxParticles) {
            return;
        }
        float speedX, speedY;
        if (bySize) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = between(minSpeed, maxSpeed);
            speedX = (float) (speed * Math.cos(angle));
            speedY = (float) (speed * Math.sin(angle));
        } else {
            speedX = between(minSpeedX, maxSpeedX);
            speedY = between(minSpeedY, maxSpeedY);
        }
        // Each particle here is its own ImageView added to the content view, so the content's
        // child count rises by one per live particle; Leonids instead draws all its particles onto
        // one view that it adds to the parent.
        ImageView view = new ImageView(activity);
        view.setImageResource(drawableResId);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Particle particle = new Particle(view, x, y, speedX, speedY, between(minRotation, maxRotation), now);
        particles.add(particle);
        update(particle, now);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void start() {
        if (!running) {
            running = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting) {
                pending += (now - lastFrame) * perMs;
                for (; pending >= 1; pending--) {
                    add(emitX, emitY, now);
                }
            }
            lastFrame = now;
            for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
                Particle particle = it.next();
                if (!update(particle, now)) {
                    parent.removeView(particle.view);
                    it.remove();
                }
            }
            running = emitting || !particles.isEmpty();
            if (running) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    // places the particle for its age; false once its life has ended
    private boolean update(Particle particle, long now) {
        long age = now - particle.born;
        if (age > timeToLive) {
            return false;
        }
        particle.alpha = 255;
        particle.scale = 1f;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(particle, age);
        }
        if (age > timeToLive - fadeOut) {
            particle.alpha = (int) (particle.alpha * (timeToLive - age) / (float) fadeOut);
        }
        ImageView view = particle.view;
        float x = particle.x + particle.speedX * age + accelerationX * age * age / 2;
        float y = particle.y + particle.speedY * age + accelerationY * age * age / 2;
        view.setTranslationX(x - view.getDrawable().getIntrinsicWidth() / 2f);
        view.setTranslationY(y - view.getDrawable().getIntrinsicHeight() / 2f);
        view.setRotation(particle.rotation + rotationSpeed * age / 1000f);
        view.setAlpha(particle.alpha / 255f);
        view.setScaleX(particle.scale);
        view.setScaleY(particle.scale);
        return true;
    }
}
