// Stand-in for Facebook Audience Network 5.8: InterstitialAd. A load succeeds at once (loaded
// callback on the main thread); show displays and dismisses the ad at once. No network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    void played(InterstitialAdListener listener) {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
