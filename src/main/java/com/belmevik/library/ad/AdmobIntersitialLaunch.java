package com.belmevik.library.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

/**
 * AdMob counterpart of FanInterstitialLaunch: loads the launch interstitial by key and shows it
 * on load. Its close is reported to the optional AdCallBackListener as FanInterstitialLaunch
 * reports it; a failed load is reported as the dummy screen, so the caller goes on without an ad.
 */
public class AdmobIntersitialLaunch {

    private String TAG = AdmobIntersitialLaunch.class.getSimpleName();
    private Context context;
    private AdCallBackListener adCallBackListener;
    private InterstitialAd interstitialAd;

    public AdmobIntersitialLaunch(Context context, AdCallBackListener adCallBackListener) {
        this.context = context;
        this.adCallBackListener = adCallBackListener;
    }

    public void startInterstitialAd(String key) {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(key);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    if (adCallBackListener != null) {
                        adCallBackListener.onAdShow();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "onAdFailedToLoad " + errorCode);
                    if (adCallBackListener != null) {
                        adCallBackListener.onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (adCallBackListener != null) {
                        adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN);
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the ad; callbacks of a load still under way no longer show it.
     */
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener());
            interstitialAd = null;
        }
    }
}
