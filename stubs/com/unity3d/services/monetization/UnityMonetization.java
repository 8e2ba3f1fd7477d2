// Stand-in for Unity's monetization SDK: there is no ad server here, so no placement is ever ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    // the listener is only ever null in this app
    public static void initialize(Activity activity, String gameId, Object listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    // no content, as no placement is ready
    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
