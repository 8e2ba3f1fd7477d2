// Stand-in for Unity's ad placement content: there is no ad to show.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public String getType() {
        return "SHOW_AD";
    }

    public void show(Activity activity, IShowAdListener listener) {
    }
}
