package com.belmevik.library.ad.interstitialhelper;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

/**
 * Loads and shows the interstitial of one AdInterstitialHelperModel, FAN first unless the model
 * asks for AdMob only, and reports to the AdCallBackListener. Each request ends in one callback,
 * onAdEnd, once the ad has closed or no network could load one, so the screen goes on once.
 */
public class AdCallBackHelper {
    private String TAG = AdCallBackHelper.class.getSimpleName();
    private AdCallBackListener adCallBackListener;
    private AdInterstitialHelperModel model;
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    private InterstitialAd adMobInterstitialAd;

    public AdCallBackHelper(AdCallBackListener adCallBackListener) {
        this.adCallBackListener = adCallBackListener;
    }

    public void onInitAd(AdInterstitialHelperModel model) {
        this.model = model;
        try {
            if (model.isAdmobOnly() || TextUtils.isEmpty(model.getFanAdId())) {
                loadAdMob();
            } else {
                loadFan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onEnd();
        }
    }

    private void loadFan() {
        fanInterstitialAd = new com.facebook.ads.InterstitialAd(model.getContext(), model.getFanAdId());
        fanInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (adCallBackListener != null) {
                    adCallBackListener.onAdShow();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fanInterstitialAd.destroy();
                onEnd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG, "FAN interstitial error " + adError.getErrorMessage());
                fanInterstitialAd.destroy();
                loadAdMob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fanInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fanInterstitialAd.loadAd();
    }

    private void loadAdMob() {
        if (TextUtils.isEmpty(model.getAdMObAdId())) {
            onEnd();
            return;
        }
        adMobInterstitialAd = new InterstitialAd(model.getContext());
        adMobInterstitialAd.setAdUnitId(model.getAdMObAdId());
        adMobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adMobInterstitialAd.show();
            }

            @Override
            public void onAdOpened() {
                if (adCallBackListener != null) {
                    adCallBackListener.onAdShow();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e(TAG, "AdMob interstitial error " + errorCode);
                onEnd();
            }

            @Override
            public void onAdClosed() {
                onEnd();
            }
        });
        adMobInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    private void onEnd() {
        if (adCallBackListener != null) {
            adCallBackListener.onAdEnd(model.getScreenName());
        }
    }
}
