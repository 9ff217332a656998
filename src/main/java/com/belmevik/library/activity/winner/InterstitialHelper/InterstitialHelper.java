/*
 * Holds one AdMob interstitial, created for the given context, and turns its load, failure and
 * close events into InterstitialCallBacks calls. cacheAdmobInterstitialAd sets the unit id and
 * listener and starts a request only when the ad is neither loading nor loaded. showInterstitial
 * shows the ad only once it has loaded. The listener reads the callbacks field when each event
 * fires, so setInterstitialCallBacks should be called before a request completes.
 * setInterstitialAd swaps the instance that both methods use.
 */
package com.belmevik.library.activity.winner.InterstitialHelper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

public class InterstitialHelper {
    private String TAG = InterstitialHelper.class.getSimpleName();
    private Context context;

    private AdMobController adMobController;
    private InterstitialAd interstitialAd;

    private InterstitialCallBacks interstitialCallBacks;

    public InterstitialHelper(final Context context) {
        this.context = context;

        interstitialAd = new InterstitialAd(context);
        adMobController = AdMobController.initializer(context);
    }

    public void cacheAdmobInterstitialAd(String adId) {
        try {
            Logger.e(TAG, "exit ad id " + adId);
            interstitialAd.setAdUnitId(adId);
            // A new listener replaces the previous one on every call. Each event reads
            // interstitialCallBacks when it fires, not when the listener is created.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "onAdFailedToLoad");
                    super.onAdFailedToLoad(errorCode);
                    interstitialCallBacks.onAdMobAdLoadFailure();
                }

                @Override
                public void onAdLoaded() {
                    Logger.e(TAG, "onAdLoaded");
                    super.onAdLoaded();
                    interstitialCallBacks.onAdMobAdLoadSuccess();
                }

                @Override
                public void onAdClosed() {
                    // A close reports the AdMob-specific close first and then the generic close,
                    // matching the order used in FanHelper.
                    Logger.e(TAG, "onAdClosed");
                    interstitialCallBacks.onAdMobAdClosed();
                    interstitialCallBacks.onAdClose();
                }
            });

            // While a request is pending or an ad is ready, no new request starts, so repeated
            // calls don't restart loading. The unit id and listener above are still reset.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build();
                interstitialAd.loadAd(adRequest);
            } else {
                Logger.e(TAG, "Not loaded from Helper");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void showInterstitial(){
        Logger.e(TAG, "showInterstitial");
        // The null check covers setInterstitialAd(null). An unloaded ad is only logged; unlike
        // FanHelper, no backfill is requested.
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Logger.e(TAG, "Not loaded from Helper And Show Interstitial Method");
        }
    }

    public InterstitialCallBacks getInterstitialCallBacks() {
        return interstitialCallBacks;
    }

    public void setInterstitialCallBacks(InterstitialCallBacks interstitialCallBacks) {
        this.interstitialCallBacks = interstitialCallBacks;
    }
}
