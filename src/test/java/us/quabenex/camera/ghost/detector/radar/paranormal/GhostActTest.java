/*
 * Drives the detector through the start screen, with sens stored as true and a media layer that
 * plays every sound. It then runs one scan on the real main looper, polling what the screen,
 * vibrator and detection player show. The scan ends when the preference ghostNO first goes above
 * zero. The tests check the frames, ghost stages, particle burst and sound seen on the way, and
 * the dialog's two buttons. They also check the talk and max settings, and that pause, resume and
 * back stop, restart and close the loop. Each test must call open(), because tearDown pauses its
 * controller.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GhostActTest {

    private ActivityController<GhostAct> controller;
    private GhostAct activity;
    private SharedPreferences prefs;
    private Vibrator vibrator;

    // what a scan showed, gathered while it ran
    private final Set<Integer> frames = new HashSet<>();
    /**
     * Set with |=, so a sighting at any single poll stays true for the rest of the scan.
     */
    private boolean vibrated, faint, shown, soundPlayed;
    /**
     * burst is the largest rise in the content's child count between two polls, and lastChildren
     * is the count at the previous poll.
     */
    private int burst, lastChildren;

    @Before
    public void setUp() {
        Launch.hostMedia();
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // commit writes before returning, so the value is stored before open() builds either
        // activity.
        prefs.edit().putBoolean("sens", true).commit();
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @After
    public void tearDown() {
        // Pausing ends the scan thread and the sounds a test started, so none of it runs on into
        // the next test.
        controller.pause();
    }

    private void open() {
        // Starts from the start screen, so GhostAct gets exactly the intent that Start sends.
        ActivityStarting start = Robolectric.buildActivity(ActivityStarting.class).setup().get();
        start.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(GhostAct.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Reads a private GhostAct field by reflection; a renamed field throws NoSuchFieldException,
     * which the callers pass on or wrap.
     */
    private Object field(String name) throws Exception {
        Field field = GhostAct.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private int frame() {
        ImageView ramka = activity.findViewById(R.id.asedsea);
        // The resource id the frame image was last set from, for example R.drawable.cam3, as
        // Robolectric records it.
        return shadowOf(ramka.getDrawable()).getCreatedFromResId();
    }

    // runs a scan to its step 30, noting what it shows on the way
    private void scan() throws Exception {
        FaceGhost ghost = activity.findViewById(R.id.gbvrsdg);
        ViewGroup content = activity.findViewById(android.R.id.content);
        lastChildren = content.getChildCount();
        // runUntil checks this between single main-looper tasks, so each poll sees the screen
        // after one posted step.
        Launch.runUntil(() -> {
            frames.add(frame());
            vibrated |= shadowOf(vibrator).isVibrating();
            if (ghost.getVisibility() == View.VISIBLE) {
                faint |= ghost.getAlpha() < 1f;
                shown |= ghost.getAlpha() == 1f;
            }
            // Polls come one task apart, so a one-shot burst shows as a single jump: a count going
            // from 3 to 103 gives burst 100.
            burst = Math.max(burst, content.getChildCount() - lastChildren);
            lastChildren = content.getChildCount();
            try {
                // mPlayer2 can still be null before the detection sound is first made, hence the
                // null check.
                MediaPlayer detection = (MediaPlayer) field("mPlayer2");
                soundPlayed |= detection != null && detection.isPlaying();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Stops at the first poll where a found ghost has been counted in the preferences;
            // otherwise it stops after 40 s.
            return prefs.getInt("ghostNO", 0) > 0;
        }, 40);
        // When the count appears, the ghost must already be hidden and vibration stopped; if the
        // 40 s ran out instead, the count check fails first.
        assertEquals(1, prefs.getInt("ghostNO", 0));
        assertEquals(View.INVISIBLE, ghost.getVisibility());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void scanFindsGhostAndNoStartsANewScan() throws Exception {
        open();
        assertTrue(FlurryAgent.isSessionActive());
        scan();
        assertEquals(new HashSet<>(Arrays.asList(
                R.drawable.cam1, R.drawable.cam2, R.drawable.cam3, R.drawable.cam4, R.drawable.cam5)), frames);
        assertTrue(vibrated);
        assertTrue(faint);
        assertTrue(shown);
        // At least 100 particle views were added within a single main-looper task.
        assertTrue("particle burst", burst >= 100);
        assertTrue(soundPlayed);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ghost found!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ghost number 1!"));
        // The negative button is "No"; it should close the dialog and let a new scan begin.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // A new scan should bring the frame back to cam1 within 3 s.
        Launch.runUntil(() -> frame() == R.drawable.cam1, 3);
        assertEquals(R.drawable.cam1, frame());
        // Unlike Yes, No starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yesOpensTheChat() throws Exception {
        open();
        scan();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(GhostChatting.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void talkOffShowsNoDialogAndMaxRaisesVolume() throws Exception {
        prefs.edit().putBoolean("talk", false).putBoolean("max", true).commit();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume is set low first, so reaching the maximum can only come from the max setting.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        open();
        scan();
        // Robolectric resets dialogs for each test, so null means this scan showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backClosesAndPauseResumeStopAndRestartTheLoop() throws Exception {
        open();
        // Waits until the vibrator runs, which shows the loop has started before it is paused.
        Launch.runUntil(() -> shadowOf(vibrator).isVibrating(), 10);
        assertTrue(shadowOf(vibrator).isVibrating());
        MediaPlayer loop = (MediaPlayer) field("mPlayer");
        assertTrue(loop.isPlaying());

        controller.pause();
        Thread thread = (Thread) field("ghostThread");
        // Waits up to 2 s; pause must make the scan thread end on its own.
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertFalse(loop.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        controller.resume();
        // The field is read again, since resume may store a new thread in it.
        assertTrue(((Thread) field("ghostThread")).isAlive());
        assertTrue(loop.isPlaying());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
