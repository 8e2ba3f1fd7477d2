// Stand-in for StartApp's ad, newer package layout: there is no ad server here, so it shows nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void disableSplash() {
    }
}
