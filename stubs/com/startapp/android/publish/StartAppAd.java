// Stand-in for StartApp's ad, older package layout: there is no ad server here, so it shows nothing.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }

    public static void onBackPressed(Activity activity) {
    }
}
