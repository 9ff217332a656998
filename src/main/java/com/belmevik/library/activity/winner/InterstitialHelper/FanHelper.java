/*
 * Wraps a Facebook Audience Network interstitial and forwards its load, error and dismiss events
 * to an InterstitialCallBacks listener. setInterstitialCallBacks must run before loading or
 * showing, because it both registers this object as the ad's listener and stores the callbacks
 * that the event methods and the fallback in showFanAd call. When showFanAd finds no loaded ad, it
 * asks the callbacks to load the AdMob interstitial instead.
 */
package com.belmevik.library.activity.winner.InterstitialHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmevik.library.utils.Logger;

public class FanHelper implements InterstitialAdListener {
    private InterstitialAd interstitialAd;
    private String TAG = FanHelper.class.getSimpleName();
    private InterstitialCallBacks interstitialCallBacks;

    public FanHelper(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Also attaches this helper as the ad's listener, so no Fan event reaches the callbacks until
     * this has been called.
     */
    public void setInterstitialCallBacks(InterstitialCallBacks interstitialCallBacks) {
        interstitialAd.setAdListener(this);
        this.interstitialCallBacks = interstitialCallBacks;
    }

    public void loadFanAd(){
        interstitialAd.loadAd();
    }

    /**
     * If the Fan ad has not finished loading, the AdMob backfill is requested through the
     * callbacks instead.
     */
    public void showFanAd() {
        if (interstitialAd.isAdLoaded()) {
            Logger.e(TAG, "Fan .show() method called");
                interstitialAd.show();
        } else {
            Logger.e(TAG, "Load backfill Here");
            interstitialCallBacks.loadAdMobInterstitial();
        }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.e("FanHelper", "onInterstitialDisplayed");
    }

    /**
     * Dismissal reports the Fan-specific close first and then the generic close.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.e("FanHelper", "onInterstitialDismissed");
        interstitialCallBacks.onFanAdClosed();
        interstitialCallBacks.onAdClose();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.e("FanHelper", "onError");
        interstitialCallBacks.onFanAdLoadFailure();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.e("FanHelper", "onAdLoaded");
        interstitialCallBacks.onFanAdLoadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.e("FanHelper", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.e("FanHelper", "onLoggingImpression");
    }


    /**
     * The field is nulled after destroy, so a second call does nothing. The other methods use
     * interstitialAd without a null check, so they must not be called after this one.
     */
    public void destroyFanAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
