/*
 * Wraps a caller-supplied Audience Network InterstitialAd. loadFanAd shows the ad if it is already
 * loaded; otherwise it starts a load and attaches this object as listener, so onAdLoaded shows the
 * ad. startFanInterstitialAd only stores the AdMob fallback settings, so it must run before a load
 * for onError to know whether to fall back.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmevik.library.utils.Logger;

public class FanInterstitialHelper implements InterstitialAdListener {

    private String TAG = FanInterstitialHelper.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private Context context;
    private boolean showBackFill;
    private String adMobBackFill = "";
    private AdMobInterstitialHelper adMobIntersititialHelper;

    public FanInterstitialHelper(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void startFanInterstitialAd(String backFillKey, boolean showBackFill, AdMobInterstitialHelper adMobIntersititialHelper) {
        this.showBackFill = showBackFill;
        this.adMobIntersititialHelper = adMobIntersititialHelper;
        this.adMobBackFill = backFillKey;

    }

    public void setFanAdListener() {
        interstitialAd.setAdListener(this);
    }

    public void loadFanAd(String key) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
            setFanAdListener();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.e(TAG, "on Ad dissmiss ");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.e(TAG, adError.getErrorMessage());
        Logger.e(TAG, "ERROR CODE" + adError.getErrorCode());
        // While showBackFill is false, which is the default until startFanInterstitialAd runs,
        // errors are only logged. Otherwise the stored AdMob helper is given the stored backfill
        // key with false and null, so a non-null helper must have been supplied.
        if (showBackFill) {
            adMobIntersititialHelper
                    .startInterstitialAd(adMobBackFill, false, null);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
