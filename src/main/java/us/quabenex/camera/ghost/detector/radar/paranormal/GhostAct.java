/*
 * Drives a timed detection cycle on a full-screen frame view. onCreate sets up the ad and
 * analytics SDKs, the looping background sound, the vibrator and a slow background particle
 * stream. onResume starts a worker thread that sleeps for speed milliseconds per tick and posts
 * each tick to the main thread. There a step counter swaps frame images, steps up vibration, plays
 * a random ghost sound with a particle burst, and finally counts the ghost in preferences and
 * offers a chat screen. onPause stops the loop, sound and vibration, and the next onResume starts
 * a fresh thread.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Random;

/*
 * Detector screen: runs the scanning effect with frame changes, vibration and sounds, and shows the ghost.
 */

public class GhostAct extends Activity {

    /**
     * Patterns for vibrate(pattern, 0) give a wait, a buzz and a pause in milliseconds, repeated
     * from index 0 until cancel(). pattern1 buzzes 500 ms on and 500 ms off, and pattern3 pulses
     * five times faster at 100/100 as the detection nears.
     */
    private long[] pattern1 = {0, 500, 500};
    private long[] pattern2 = {0, 300, 300};
    private long[] pattern3 = {0, 100, 100};
    /**
     * Loop flag for the scan thread, set in onResume and cleared in onPause.
     */
    private boolean runned = true;
    /**
     * Tick counter for the detection cycle, only read and changed inside runnables posted to the
     * main-thread handler, so increments and resets run one at a time.
     */
    private int step = 0;
    /**
     * Volatile so that a thread started by an earlier onResume sees the new reference, and leaves
     * its loop once it no longer matches.
     */
    private volatile Thread ghostThread;
    private Context context;
    private ParticleSystem particleSystem;
    private MediaPlayer mPlayer;
    private SharedPreferences prefs;
    private MediaPlayer mPlayer2;
    private Vibrator vibrator;
    private FaceGhost ghostPreview;
    ImageView ramka;
    private InterstitialAd mInterstitialAd;
    /**
     * Milliseconds slept between ticks: 1000 by default and 700 when the "sens" preference is on.
     * The tick code also treats 700 as the signal to skip ahead.
     */
    int speed = 1000;

    /**
     * Passed to StartApp from ads(), which runs inside a dialog listener.
     */
    Activity activity = this;
    @Override
    protected void onDestroy() {
        // Exceptions are swallowed, which also covers a null mPlayer when MediaPlayer.create
        // failed in onCreate.
        try {
            mPlayer.stop();
            mPlayer.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Called from the dialog's No button. After the fixed epoch-millisecond cutoff it tries a
     * loaded interstitial first, then a ready Unity "video" placement, and otherwise StartApp.
     */
    private void ads() {
        if (System.currentTimeMillis() > 1582873200000l) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (UnityMonetization.isReady("video")) {

                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");

                // The type check guards the cast, since only SHOW_AD content is a
                // ShowAdPlacementContent.
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacement = (ShowAdPlacementContent) placementContent;
                    showAdPlacement.show(this, null);
                }
            } else {
                StartAppAd.showAd(activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same fallback order as ads(), but each branch leaves the screen only once its ad is
        // done.
        if (System.currentTimeMillis() > 1582873200000l) {
            if (mInterstitialAd.isLoaded()) {
                // This replaces the reload listener set in onCreate, so closing this ad finishes
                // the activity instead of requesting the next ad.
                mInterstitialAd.setAdListener(new AdListener() {
                   @Override
                   public void onAdClosed() {
                       super.onAdClosed();
                       GhostAct.this.finish();
                   }
               });
                mInterstitialAd.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");

                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacement = (ShowAdPlacementContent) placementContent;
                    showAdPlacement.show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String s) {

                        }

                        @Override
                        public void onAdFinished(String s, UnityAds.FinishState finishState) {
                            // The finish state is ignored, so the activity finishes however the
                            // video ended.
                            GhostAct.this.finish();
                        }
                    });
                }
            } else {
                // StartApp handles the back press first, then the default handling finishes the
                // activity.
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps 1 to 5 onto frames cam1 to cam5, and any other value leaves the image unchanged. Errors
     * as well as exceptions are swallowed, so a failed image load cannot break a scan tick.
     */
    private void setRamka(int i) {
        try {
            if (i == 1) {
                ramka.setImageResource(R.drawable.cam1);
            } else if (i == 2) {
                ramka.setImageResource(R.drawable.cam2);
            } else if (i == 3) {
                ramka.setImageResource(R.drawable.cam3);
            } else if (i == 4) {
                ramka.setImageResource(R.drawable.cam4);
            } else if (i == 5) {
                ramka.setImageResource(R.drawable.cam5);
            }
        } catch (Error | Exception ignored) {
        }
    }

	//sets up the window, preferences, ad and analytics SDKs, views, sound and particles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = GhostAct.this;
        prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        // "sens" shortens each tick from 1000 to 700 ms; startScan also skips three steps in that
        // mode.
        if (prefs.getBoolean("sens", false)) {
            speed = 700;
        }
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // load the interstitial ad
        mInterstitialAd.loadAd(adRequest);
       // load next ad when an ad is finished
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                // load the next interstitial ad
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });


        UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);
		//initializing Flurry analytics
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .build(this, "YOUR_FLURRY_API_KEY");
        StartAppSDK.init(GhostAct.this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.detector);
        // Views can only be found after setContentView. setRamka(1) shows the first frame before
        // the first tick arrives.
        ramka = this.findViewById(R.id.asedsea);
        setRamka(1);
        ghostPreview = this.findViewById(R.id.gbvrsdg);
        // The background sound loops until onPause pauses it. onResume restarts it if it is not
        // playing, and onDestroy releases it.
        mPlayer = MediaPlayer.create(GhostAct.this, R.raw.hyju);
        try {
            mPlayer.setLooping(true);
            mPlayer.start();
        } catch (Exception ignored) {
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Background stream: at most 120 particles, each living 29500 ms, emitted at 4 per
            // second from the point (-5000, -5000). Alpha rises from 0 to 255 over the first 300
            // ms and then fades to 20 by 12000 ms, while scale grows from 0.04 to 1.2 by 13000 ms.
            particleSystem = new ParticleSystem(GhostAct.this, 120, R.drawable.hnbst, 29500);
            particleSystem.setSpeedByComponentsRange(0.01f, 0.04f, -0.01f, -0.02f)
                    .setAcceleration(0.000000300f, 30)
                    .setInitialRotationRange(0, 360)
                    .addModifier(new AlphaModifier(0, 255, 0, 300))
                    .addModifier(new AlphaModifier(255, 20, 300, 12000))
                    .addModifier(new ScaleModifier(0.04f, 1.2f, 300, 13000))
                    .emit(-5000, -5000, 4);
        }
    }

	//method that starts the scanning effect with usage of threads
    private void startScan() {
        // The Handler is created here on the main thread, so every posted tick runs on the UI
        // thread and may touch views, the vibrator and dialogs.
        final Handler mHandler = new Handler();
        ghostThread = new Thread(new Runnable() {
            public void run() {
                // onPause clears runned and interrupts the sleep. The caught InterruptedException
                // lets the loop recheck the flag and exit. A thread that onResume has replaced ends
                // too, even if runned is true again.
                while (runned && ghostThread == Thread.currentThread()) {
                    try {
                        // The thread sleeps before it posts, so the first tick arrives one
                        // interval after the scan starts. An interrupt from onPause lands in the
                        // catch below and skips the post.
                        Thread.sleep(speed);
                        mHandler.post(new Runnable() {
                            public void run() {
                                // Timeline at 1000 ms: frame 2 and the slow buzz at 9 s, frame 3
                                // at 14 s, frame 4 with the fast buzz and ghost stage 1 at 22 s,
                                // detection at 24 s, stage 2 at 25 s and the result at 30 s. With
                                // "sens" the jump from 1 to 4 saves three ticks of 700 ms each, so
                                // step 24 comes at tick 21, about 14.7 s.
                                step++;
                                if (step == 1) {
                                    setRamka(1);
                                    if (speed == 700) {
                                        step = step + 3;
                                    }
                                } else if (step == 3) {

                                } else if (step == 9) {
                                    setRamka(2);
                                    try {
                                        vibrator.vibrate(pattern1, 0);
                                    } catch (Exception ignored) {
                                    }
                                } else if (step == 14) {
                                    setRamka(3);
                                    try {
                                        vibrator.cancel();
                                        vibrator.vibrate(pattern2, 0);
                                    } catch (Exception ignored) {
                                    }
                                } else if (step == 22) {
                                    setRamka(4);
                                    try {
                                        vibrator.cancel();
                                        vibrator.vibrate(pattern3, 0);
                                    } catch (Exception ignored) {
                                    }
                                    if (ghostPreview != null) ghostPreview.playTheGame(1);
                                } else if (step == 24) {
                                    setRamka(5);
                                    // With "max" on, the music stream is raised to its maximum
                                    // with flag 0 before the ghost sound plays, so no volume UI is
                                    // shown.
                                    if (prefs.getBoolean("max", false)) {
                                        try {
                                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    setParticleSystem();
                                    if (mPlayer2 != null) mPlayer2.release();
                                    // Picks one of the two ghost sounds with even odds.
                                    Random r = new Random();
                                    if (r.nextBoolean()) {
                                        // mPlayer2 is replaced on every detection, and released
                                        // here and in onPause.
                                        mPlayer2 = MediaPlayer.create(GhostAct.this, R.raw.hmnffuyh);
                                    } else {
                                        mPlayer2 = MediaPlayer.create(GhostAct.this, R.raw.hvfgvd);
                                    }
                                    mPlayer2.start();
                                } else if (step == 25) {
                                    if (ghostPreview != null) ghostPreview.playTheGame(2);
                                } else if (step == 30) {
                                    setRamka(4);
                                    if (ghostPreview != null) ghostPreview.playTheGame(3);
                                    // Stops the background stream from onCreate. The burst from
                                    // setParticleSystem ends on its own after its 4000 ms
                                    // lifetime.
                                    particleSystem.stopEmitting();
                                    try {
                                        vibrator.cancel();
                                    } catch (Exception ignored) {
                                    }
                                    // Count of ghosts found, kept across launches. commit writes
                                    // it at once, so a stored 4 becomes 5 and the dialog says
                                    // ghost number 5.
                                    int i = prefs.getInt("ghostNO", 0);
                                    prefs.edit().putInt("ghostNO", i + 1).commit();
                                    // While the dialog is open, later ticks keep raising step past
                                    // 30, where no branch matches, so the cycle waits until a
                                    // button resets step to 0. The dialog cannot be cancelled, so
                                    // the user must choose. With "talk" off, the cycle restarts at
                                    // once.
                                    if (prefs.getBoolean("talk", true)) {
                                        new AlertDialog.Builder(context)
                                                .setTitle("Ghost found!")
                                                .setCancelable(false)
                                                .setMessage("You've found ghost number " + (i + 1) + "!\nDo you want to chat with this ghost?")
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Opening the chat screen pauses this activity.
                                                        // onPause stops the loop, and the next onResume
                                                        // starts a new thread that continues from step 0.
                                                        startActivity(new Intent(getApplicationContext(), GhostChatting.class));
                                                        step = 0;
                                                    }
                                                })
                                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ads();
                                                        step = 0;
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                                    } else step = 0;
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        ghostThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be true before startScan, or the new thread's loop condition fails at once.
        runned = true;
        try {
            startScan();
        } catch (Exception ignored) {
        }
        try {
            // A null mPlayer from a failed create throws inside the try and is ignored.
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        runned = false;
        try {
            // mPlayer2 is null until a ghost sound has played, and that exception is swallowed.
            // Setting it to null afterwards keeps step 24 from releasing it a second time.
            mPlayer2.stop();
            mPlayer2.release();
            mPlayer2 = null;
        } catch (Exception ignored) {
        }
        try {
            mPlayer.pause();
        } catch (Exception ignored) {
        }
        if (ghostThread != null) ghostThread.interrupt();
        try {
            vibrator.cancel();
        } catch (Exception ignored) {
        }
    }

	//Method which is responsible for the particle burst shown when a ghost is detected
    public void setParticleSystem() {
        // Burst shown at detection: up to 100 particles of the same drawable, each living 4000 ms,
        // with speed 0.1 to 0.4, rotation speed 100 and a fade over the whole 4000 ms. They fire
        // once, 100 at a time, from ghostPreview. It runs only when the background system exists,
        // which needs the same API check in onCreate. context is this activity, so the cast holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (particleSystem != null) {
                ParticleSystem particleSystem2 = new ParticleSystem((Activity) context, 100, R.drawable.hnbst, 4000);
                particleSystem2.setSpeedRange(0.1f, 0.4f)
                        .setRotationSpeed(100)
                        .setFadeOut(4000)
                        .oneShot(ghostPreview, 100);
            }
        }
    }
}
