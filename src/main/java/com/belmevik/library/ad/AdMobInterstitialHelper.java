package com.belmevik.library.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

/**
 * AdMob counterpart of FanInterstitialHelper. Drives a caller-supplied InterstitialAd: shows it
 * the moment it loads and, if enabled, hands a load error to FAN.
 */
public class AdMobInterstitialHelper {

    private String TAG = AdMobInterstitialHelper.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private Context context;
    private boolean showBackFill;
    private String fanBackFill = "";
    private FanInterstitialHelper fanInterstitialHelper;

    public AdMobInterstitialHelper(InterstitialAd interstitialAd, Context context) {
        this.interstitialAd = interstitialAd;
        this.context = context;
    }

    /**
     * Loads the ad unit adUnitId and shows it once loaded. On a load error, with showBackFill
     * set, the FAN helper loads its own ad.
     */
    public void startInterstitialAd(String adUnitId, boolean showBackFill, FanInterstitialHelper fanInterstitialHelper) {
        this.showBackFill = showBackFill;
        this.fanInterstitialHelper = fanInterstitialHelper;
        this.fanBackFill = adUnitId;
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
        }
        try {
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "ERROR CODE" + errorCode);
                    if (AdMobInterstitialHelper.this.showBackFill && AdMobInterstitialHelper.this.fanInterstitialHelper != null) {
                        AdMobInterstitialHelper.this.fanInterstitialHelper.loadFanAd(fanBackFill);
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.e(TAG, "on Ad dissmiss ");
                }
            });
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (!interstitialAd.isLoading()) {
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
