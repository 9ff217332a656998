package com.belmevik.library.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

/**
 * AdMob backfill of FanIntersitialRankBreakUpScreen: loads one interstitial by key and shows it
 * as soon as it loads.
 */
public class AdMobIntersitialRankBreakUpScreen {
    private String TAG = AdMobIntersitialRankBreakUpScreen.class.getSimpleName();
    private Context context;
    private String addId;
    private InterstitialAd interstitialAd;

    public AdMobIntersitialRankBreakUpScreen(Context context, String key) {
        this.context = context;
        this.addId = key;
    }

    public void startInterstitialAd(String key) {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(key);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "onAdFailedToLoad " + errorCode);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
