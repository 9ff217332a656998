// Stand-in for Facebook Audience Network 5.8: InterstitialAdListener, the events of an
// interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
