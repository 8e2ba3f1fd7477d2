// Stand-in for Unity's placement content.
package com.unity3d.services.monetization.placementcontent.core;

public abstract class PlacementContent {
    public abstract String getType();
}
