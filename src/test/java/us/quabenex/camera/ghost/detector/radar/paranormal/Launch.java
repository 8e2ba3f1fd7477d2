package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/*
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=Launch
 * It does the host's part (a media layer that plays the raw resources), builds the manifest's
 * launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    // the host's media layer: every data source plays, one second long
    static void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // the app's loops tick on their own threads in real time and post to the main looper: this runs
    // the main looper's tasks one at a time, its clock following real time, until done holds or the
    // seconds have passed
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(10);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void launch() {
        hostMedia();
        Activity activity = Robolectric.buildActivity(ActivityStarting.class).setup().get();
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
