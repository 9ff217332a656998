// Stand-in for Vungle (com.vungle.warren) : PlayAdCallback, the events of Vungle.playAd.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    /** completed: the ad was watched to the end; isCTAClicked: its call to action was tapped. */
    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
