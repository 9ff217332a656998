package com.belmevik.library.activity.winner.InterstitialHelper;

/**
 * Events of the interstitials loaded by InterstitialHelper (AdMob) and FanHelper (FAN), told to
 * the winner screens.
 */
public interface InterstitialCallBacks {

    void onAdMobAdLoadSuccess();

    void onAdMobAdLoadFailure();

    void onAdMobAdClosed();

    void onFanAdLoadSuccess();

    void onFanAdLoadFailure();

    void onFanAdClosed();

    /** Asked by FanHelper when no FAN ad is ready to show. */
    void loadAdMobInterstitial();

    /** Told after either network's interstitial closed. */
    void onAdClose();
}
