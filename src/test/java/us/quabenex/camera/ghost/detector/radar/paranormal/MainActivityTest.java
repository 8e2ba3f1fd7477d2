/*
 * Robolectric tests of the ghost camera screen. A server script is started once for the class and
 * waited on. The ghost test waits for a second child in the main layout, checks its image and the
 * vibrator, then waits for the child to go and checks that pause ends the player. The promo tests
 * write the served text and build screens until one timer round fetches it, then inspect the
 * dialog that round left.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The text the app fetches in the promo tests; promo() overwrites it before each run.
     */
    private static final File PROMO = new File("target/promo/www/app/smiletools.txt");
    private static Process promoServer;

    @BeforeClass
    public static void startPromoServer() throws Exception {
        // A separate shell process that shares this console; stopPromoServer ends it.
        promoServer = new ProcessBuilder("sh", "stubs/promo/serve.sh").inheritIO().start();
        // Waits up to 100 × 100 ms = 10 s for the truststore file, then up to another 10 s for
        // port 443 to accept; if either wait runs out, the loop simply ends with no failure here.
        for (int i = 0; i < 100 && !new File("target/promo/truststore.p12").exists(); i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 100; i++) {
            // The socket is closed at once; only whether the connection succeeds matters.
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopPromoServer() {
        promoServer.destroy();
    }

    @Test
    public void ghostCameraShowsAGhostFromTickEightToFourteen() throws Exception {
        Launch.hostMedia();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RelativeLayout layout = activity.findViewById(R.id.mainLayout);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Before the timer fires, the layout holds one child; a shown ghost is added as the
        // second.
        assertEquals(1, layout.getChildCount());

        Launch.runUntil(() -> layout.getChildCount() == 2, 10);
        ImageView ghost = (ImageView) layout.getChildAt(1);
        int image = shadowOf(ghost.getDrawable()).getCreatedFromResId();
        // The pattern accepts q1 to q12 and rejects names such as q0 or q13.
        assertTrue(activity.getResources().getResourceEntryName(image).matches("q([1-9]|1[0-2])"));
        assertTrue(shadowOf(vibrator).isVibrating());

        Launch.runUntil(() -> layout.getChildCount() == 1, 8);
        assertEquals(1, layout.getChildCount());
        assertTrue(shadowOf(vibrator).isCancelled());
        MediaPlayer player = activity.mPlayer;
        controller.pause();
        // END is the state a MediaPlayer reaches after release(), so pausing must release the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void menuShowsHelpAndOpensThePublishersStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals("HELP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_more);
        // The store search must name the PUB constant from ActivityStarting.
        assertEquals("market://search?q=pub:" + ActivityStarting.PUB,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // starts the ghost camera until its 20 s timer takes the promo branch, and returns the dialog shown
    private AlertDialog promo(String text) throws Exception {
        // Overwrites the served file, so each call sees only its own text.
        Files.write(PROMO.toPath(), text.getBytes(StandardCharsets.UTF_8));
        int[] fetches = {0};
        // Every AsyncTask now runs at once on the calling thread and is counted; a one-element
        // array lets the lambda change the count.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            fetches[0]++;
            task.run();
        });
        // Each round builds a new screen and moves the main looper 20 s ahead so its timer fires.
        // The loop stops at the first round that ran a task, after at most 40 rounds.
        for (int i = 0; i < 40 && fetches[0] == 0; i++) {
            Robolectric.buildActivity(MainActivity.class).create();
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        }
        // Exactly one fetch: the round that took the promo branch ran one task, and no round
        // before it did.
        assertEquals(1, fetches[0]);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void promoOffersAPackageThatIsNotInstalled() throws Exception {
        // The @-separated fields map, as the asserts show, to flag, title, message, button label
        // and package.
        AlertDialog dialog = promo("show@New app@Try our new app@Get it@com.example.newapp");
        assertEquals("New app", shadowOf(dialog).getTitle().toString());
        assertEquals("Try our new app", shadowOf(dialog).getMessage().toString());
        assertEquals("Get it", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The store page is checked on the application's shadow, where the button's start is
        // recorded.
        assertEquals("market://details?id=com.example.newapp",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoShowsNothingForAnInstalledPackageOrAShortText() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with Robolectric's package manager, so the app sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertNull(promo("show@New app@Try it@Get it@com.example.installed"));
        // With only three fields there is no package or button, and no dialog is expected.
        assertNull(promo("show@New app@Try it"));
    }
}
