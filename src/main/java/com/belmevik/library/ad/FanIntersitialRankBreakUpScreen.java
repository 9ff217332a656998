/*
 * Loads and shows an Audience Network interstitial that is tied to a lifecycle owner it observes.
 * Each ON_START builds a fresh InterstitialAd from the stored placement key and loads it unless
 * one has already been shown, and onAdLoaded shows it at once. ON_STOP destroys the ad. The
 * isAdShow flag is the only state carried across start/stop cycles, so after the first display
 * later starts create an ad but never load it. On a load error, when isBackFill is set, it hands
 * off to an AdMob interstitial whose unit id comes from a string resource.
 */
package com.belmevik.library.ad;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmevik.library.R;
import com.belmevik.library.utils.Logger;

public class FanIntersitialRankBreakUpScreen implements LifecycleObserver, InterstitialAdListener {
    String addId = "";
    boolean isBackFill;
    private Context context;
    private InterstitialAd interstitialAd;
    private String TAG = FanIntersitialRankBreakUpScreen.class.getSimpleName();
    /**
     * Set to true when the first ad loads and never reset, so it lasts for the life of this
     * object.
     */
    boolean isAdShow = false;


    public FanIntersitialRankBreakUpScreen(Context context, String key, boolean isBackFill) {
        this.context = context;
        addId = key;
        this.isBackFill = isBackFill;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

        Logger.e(TAG, "Rank Break up onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        Logger.e(TAG, "onStart");

        interstitialAd = new InterstitialAd(context, addId);
        if (!isAdShow) {
            interstitialAd.loadAd();
        }
        interstitialAd.setAdListener(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

        Logger.e(TAG, "onStop");

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        Log.d("error","error");
        if (isBackFill)
        {
            // The backup AdMob unit id is read from resources and passed both to the AdMob class's
            // constructor and to its startInterstitialAd call.
            String backupAdMobInterstitial = context.getString(R.string.Q2_0_Backbutton_BG_Interstitial_admob);
            new AdMobIntersitialRankBreakUpScreen(context, backupAdMobInterstitial).startInterstitialAd(backupAdMobInterstitial);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (interstitialAd != null) {
            isAdShow = true;
            interstitialAd.show();

        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
