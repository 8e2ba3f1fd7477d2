/*
 * Robolectric tests of the start screen. They check that Start opens GhostAct, and that the three
 * boxes show their defaults. They also check that each box writes under its key in the
 * package-named preferences, and that a detector opened afterwards picks up what was stored.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartingTest {

    @Test
    public void startOpensTheDetector() {
        ActivityStarting activity = Robolectric.buildActivity(ActivityStarting.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent names its target class, so comparing the component's class name is enough.
        assertEquals(GhostAct.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void boxesShowTheirDefaultsAndStoreUnderTheirKeysForTheDetector() {
        ActivityStarting activity = Robolectric.buildActivity(ActivityStarting.class).setup().get();
        CheckBox sens = activity.findViewById(R.id.sens);
        CheckBox max = activity.findViewById(R.id.max);
        CheckBox talk = activity.findViewById(R.id.talk);
        assertFalse(sens.isChecked());
        assertFalse(max.isChecked());
        assertTrue(talk.isChecked());

        // Each click flips its box, and the listener from bindSetting stores the new value at
        // once, flipping all three defaults.
        sens.performClick();
        max.performClick();
        talk.performClick();
        // The same file name and mode the activity uses, so this reads exactly what bindSetting
        // wrote.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("sens", false));
        assertTrue(prefs.getBoolean("max", false));
        assertFalse(prefs.getBoolean("talk", true));

        activity.findViewById(R.id.start).performClick();
        ActivityController<GhostAct> detector =
                Robolectric.buildActivity(GhostAct.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The detector is built from the very intent Start sent; with sens now stored as true, its
        // speed field is expected to be 700 after setup.
        assertEquals(700, detector.get().speed);
        // Pausing stops the detector's scan thread and sounds, as GhostActTest checks, so nothing
        // keeps running after this test.
        detector.pause();
    }
}
