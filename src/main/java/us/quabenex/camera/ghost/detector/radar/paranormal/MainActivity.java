/*
 * Runs a full-screen prank camera screen. While the screen is resumed, a looping sound plays and a
 * background thread posts one step per second to the main thread. Each step advances a frame image
 * through five states, shows a random ghost image with vibration for six seconds, then hides it.
 * The step counter tick and the current ghost view are shared across these posts. Interstitial ads
 * show at start, after one minute, and from menu and dialog actions. After twenty seconds a remote
 * text may instead trigger a dialog offering another app in the store.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MainActivity extends Activity {
	MediaPlayer mPlayer;
	Vibrator v;
	volatile Thread t;
	ImageView imageView;
	RelativeLayout layout;
	Drawable myIcon;
	Context c=this;
	private SharedPreferences prefs;
	Random r;
	ImageView ramka;
	boolean runned=true;
	int tick=1;
	/**
	 * Twelve ghost drawables; each cycle picks one uniformly with r.nextInt(ghosts.length).
	 */
	private int[] ghosts={R.drawable.q1,R.drawable.q2,R.drawable.q3,R.drawable.q4,R.drawable.q5,R.drawable.q6,R.drawable.q7,R.drawable.q8,R.drawable.q9,
			R.drawable.q10,R.drawable.q11,R.drawable.q12};
	
    Interstitial interstitial_Ad;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Placement id passed to the interstitial constructor in onCreate.
     */
    public static String appnext="YOUR_APPNEXT_PLACEMENT_ID";	
	
	@Override
	public void onBackPressed() {
	    StartAppAd.onBackPressed(this);
	    super.onBackPressed();
	}	  
	
	/**
	 * Shows one interstitial and queues the next. On API 14 and up the preloaded interstitial is
	 * preferred, and the other network is the fallback that also retries loading it. Below 14
	 * interstitial_Ad is never created, so only the fallback is used.
	 */
	private void ads(){
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		if(interstitial_Ad.isAdLoaded()){
    			interstitial_Ad.showAd();				
    			interstitial_Ad.loadAd();
    		}else{
    			startAppAd.showAd(); // show the ad
    			startAppAd.loadAd(); // load the next ad
    			interstitial_Ad.loadAd();				
    		}
    	}else{
			startAppAd.showAd(); // show the ad
			startAppAd.loadAd(); // load the next ad
    	}

	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
       if (id == R.id.action_help) {
        	showHelp();
        } else if (id == R.id.action_more) {
        	showMore();
        }else {
			result = super.onOptionsItemSelected(item);
		}
        return result;
    }


	
    public void showHelp(){
        	// The dialog cannot be dismissed by back or an outside touch; its only button closes
        	// it and shows an ad.
        	new AlertDialog.Builder(c)
			.setTitle("HELP")
			.setMessage(
							"This is ghost camera detector. You can prank friends and tell them that you can see ghosts through this camera. "
									+ "Run this app and show them the result! This app shows random ghost images above the camera preview.")
			.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		
							ads();
						}
					}).setIcon(android.R.drawable.ic_dialog_alert)
			.setCancelable(false).show();

	}

    public void showMore(){
    	
 	       // Tries the store app scheme first. If no activity handles it, startActivity throws and
 	       // the web page is tried; if that also fails, an ad is shown instead.
 	       try{
 	       Intent intent = new Intent(Intent.ACTION_VIEW);
 	     intent.setData(Uri.parse("market://search?q=pub:"+ActivityStarting.PUB));
 	       
 	       startActivity(intent);   
 	       }catch (Exception v) {
 	    	   try{
 	    		   Intent intent = new Intent(Intent.ACTION_VIEW);
 	    		   intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+ActivityStarting.PUB));  
 	    		   startActivity(intent);      		   
 	    	   }catch (Exception e) {
 	    		ads();	    		
			}

		}
        	
    }	
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_main);
		
    	
    	// interstitial_Ad stays null below API 14; ads() checks the same version before touching
    	// it.
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		interstitial_Ad = new Interstitial(this, appnext);
        	interstitial_Ad.loadAd();
        	// A load error falls back to showing an ad from the other network.
        	interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
    			
    			@Override
    			public void adError(String arg0) {
    				startAppAd.showAd(); // show the ad
    				startAppAd.loadAd(); // load the next ad

    			}
    		});
    	}
		r=new Random();
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);		
		// On failure v stays null; every later use of v is wrapped in try, so a device without a
		// vibrator is tolerated.
		try{
		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}catch (Exception e) {
		}
		layout=findViewById(R.id.mainLayout);
		ramka=findViewById(R.id.imageView1);
		setRamka(1);
		
		// The Handler is bound to the main thread, so both delayed tasks run on the UI thread; the
		// isFinishing checks skip them once the activity is closing.
		Handler backHandler=new Handler();
		backHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				try{
					if(((Activity) c).isFinishing()){
					}else{
					Random rand=new Random();
					// About half the time the remote promo text is fetched; otherwise an ad is
					// shown.
					if(rand.nextBoolean()){
						new DownloadTask(c).execute("https://promo.example/app/smiletools.txt"); 
					}else{
						ads();
					}
					}
				}catch (Exception e) {
				}
			}
		}, 20 * 1000);		
		
		backHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(((Activity) c).isFinishing()){
				}else{
					ads();
				}
			}
		}, 60 * 1000);
		ads();
	}
	
	/**
	 * Ids outside 1 to 5 leave the frame unchanged. Error is caught too, so an OutOfMemoryError
	 * while decoding a frame does not end the step.
	 */
	private void setRamka(int id) {
		try {
			if (id == 1) {
				ramka.setImageResource(R.drawable.cam1);
			} else if (id == 2) {
				ramka.setImageResource(R.drawable.cam2);
			} else if (id == 3) {
				ramka.setImageResource(R.drawable.cam3);
			} else if (id == 4) {
				ramka.setImageResource(R.drawable.cam4);
			} else if (id == 5) {
				ramka.setImageResource(R.drawable.cam5);
			}
		} catch (Error om) {
		} catch (Exception e) {
		}
	}	
		
	@Override
	protected void onResume()
	{
		super.onResume();
			try {
				// Set before the thread starts so its loop condition holds on the first check.
				runned=true;
			// Every resume creates a new player and thread. onPause stops and releases them.
			mPlayer = MediaPlayer.create(this, R.raw.sound);
			mPlayer.setLooping(true);
			mPlayer.start();		
			createThread();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		try {
			runned=false;
			// Releasing and nulling the player lets the next resume build a fresh one; the catch
			// covers a player that failed to create.
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		} catch (Exception e) {
		}
        if(t != null){
            // Interrupting wakes the thread from sleep; the exception is caught, and the loop then
            // sees runned false and exits.
            t.interrupt();
        }		
		try{
			v.cancel();
		}catch (Exception e) {
		}
	}

	/**
	 * No delay, 100 ms on, 100 ms off; passed with repeat index 0, it repeats until cancelled.
	 */
	long[] pattern = {0, 100, 100};
	
	/**
	 * The ghost layout params are sized to the full display and shared by every ghost view, so
	 * only their top margin changes per cycle.
	 */
	private void createThread() {
		WindowManager wind=(WindowManager)getSystemService(WINDOW_SERVICE);
		Display d=wind.getDefaultDisplay();
		int w=d.getWidth();
		int h=d.getHeight();
		final RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(w, h);
		
    	// Created on the calling UI thread, so every posted step runs on the main thread and tick
    	// and the views are touched only there.
    	Handler mHandler = new Handler();
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				// A thread that onResume has replaced ends too, even if runned is true again.
				while (runned && t == Thread.currentThread()) {
					try {
						Thread.sleep(1000);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								int b=-1;
								// tick is incremented before it is tested, so after a reset to 1
								// the next step sees 2. A full cycle runs steps 2 through 20,
								// nineteen seconds, and tick keeps its value across pause and
								// resume.
								tick++;
								// frame sequence: 1-2-3-4-5, ghost shown, then 4-3-2 and back to 1
								if(tick==1){
									setRamka(1);
								}else if(tick==3){
									setRamka(2);
								}else if(tick==5){
									setRamka(3);
								}else if(tick==6){
									setRamka(4);
								}
								if(tick==8){
									setRamka(5);
									try{
									// Vibrates continuously from step 8 until the cancel at step
									// 14 or onPause.
									v.vibrate( pattern, 0 );
									}catch (Exception e) {
									}
									b=ghosts[r.nextInt(ghosts.length)];
									try{
									imageView=new ImageView(c);
									imageView.setImageResource(b);
									}catch (OutOfMemoryError e) {}
									try{
								     myIcon=getResources().getDrawable(b);
								    int fitInHeight = myIcon.getIntrinsicHeight();
								    int fitInWidth = myIcon.getIntrinsicWidth();
									int ml=0;
									// A random offset minus the image height lets the ghost sit
									// partly above the screen. With h 1920, a draw of 100 and a
									// 400-pixel image, the margin is -300. nextInt needs h above
									// zero.
									int mt=r.nextInt(h)-fitInHeight;									
									
									params.setMargins(ml, mt, 0, 0);									
								    imageView.setLayoutParams(params);
								    Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking);
								    imageView.setAnimation(ani);
								    layout.addView(imageView);	
									}catch (OutOfMemoryError e) {}									
								}else if(tick==14){
									setRamka(4);
									try{
									v.cancel();
									}catch (Exception e) {
									}
									// Removes the ghost added at step 8, six seconds earlier.
									imageView.setVisibility(View.INVISIBLE);									
									layout.removeView(imageView);
									imageView=null;									
								}else if(tick==15){
									setRamka(3);
								}else if(tick==16){
									setRamka(2);
								}
								
								
								// Step 20 closes the cycle and restarts the frame sequence.
								if(tick==20){
									tick=1;
									setRamka(1);
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
		});
		t.start();
	}
	
	private class DownloadTask extends AsyncTask<String, Void, String> {
		Context c;


		public DownloadTask(Context context) {
			this.c = context;
		}

		@Override
		protected String doInBackground(String... u) {
			String content = "";
			try {
				content = downloadUrl(u[0]);
			} catch (IOException e) {
				// download failed; an empty string is returned
			}
			return content;
		}

		/**
		 * Any installed version counts; the flag only selects extra data returned with the lookup.
		 */
		private boolean isPackageInstalled(String packagename, Context context) {
			PackageManager pm = context.getPackageManager();
			boolean installed = false;
			try {
				pm.getPackageInfo(packagename,
						PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
			return installed;
		}


		// Expects "show@title@message@button@package" and offers the package in the store
		@Override
		protected void onPostExecute(String result) {
			try {
				if (result == null || result.equals("")) {
					return;
				}
				// Fewer than five fields makes an index access throw, which the outer catch
				// absorbs, so nothing is shown; extra fields are ignored.
				String[] split = result.split("@");
				String cmd = split[0];
				String h = split[1];
				String m = split[2];
				String b = split[3];
				final String pack = split[4];
				if (cmd.equals("show")) {
					// The app is offered only when the package is absent and the activity is still
					// alive to host the dialog.
					if (!isPackageInstalled(pack, c)) {
						if (((Activity) c).isFinishing()) {
						} else {
							new AlertDialog.Builder(c)
									.setTitle(h)
									.setMessage(m)
									.setPositiveButton(
											b,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Intent intent = new Intent(
																Intent.ACTION_VIEW);
														intent.setData(Uri
																.parse("market://details?id="
																		+ pack));
														// The new-task flag lets the start work through the
														// stored Context.
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														c.startActivity(intent);
													} catch (Exception k) {
													}
												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// Given a URL, establishes an HttpUrlConnection and retrieves
		// the web page content as a InputStream, which it returns as
		// a string.
		private String downloadUrl(String myurl) throws IOException {
			InputStream is = null;
			// Only read the first 1000 characters of the retrieved
			// web page content.
			int len = 1000;

			try {
				URL url = new URL(myurl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connecting may wait 15 s and each read 10 s; a timeout surfaces as an
				// IOException, which doInBackground turns into an empty result.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Starts the query
				conn.connect();
				int response = conn.getResponseCode();
				is = conn.getInputStream();

				// Convert the InputStream into a string
				return readIt(is, len);

				// Makes sure that the InputStream is closed after the app is
				// finished using it.
			} finally {
				// Closed in finally so the stream is released whether readIt returns or throws.
				if (is != null) {
					is.close();
				}
			}
		}

		// Reads an InputStream and converts it to a String.
		public String readIt(InputStream stream, int len) throws IOException,
				UnsupportedEncodingException {
			// One read call fills at most len chars. The returned string holds only the chars read.
			Reader reader = new InputStreamReader(stream, "UTF-8");
			char[] buffer = new char[len];
			// read returns -1 at end of stream, so Math.max turns an empty body into an empty
			// string instead of throwing.
			return new String(buffer, 0, Math.max(0, reader.read(buffer)));
		}
	}	
}
