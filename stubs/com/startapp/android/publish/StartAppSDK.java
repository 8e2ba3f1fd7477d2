// Stand-in for StartApp's SDK start, older package layout: there is no ad server to start with.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
