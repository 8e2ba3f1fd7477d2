// Stand-in for Unity Ads: only the finish states that a listener is told.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
}
