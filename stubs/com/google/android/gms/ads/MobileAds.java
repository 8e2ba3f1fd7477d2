// Stand-in for AdMob's SDK start: there is no ad server to start with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
