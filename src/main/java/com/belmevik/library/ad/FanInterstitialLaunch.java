/*
 * Shows an Audience Network interstitial on demand and reports its dismissal through an optional
 * AdCallBackListener. showAdIntersitital stores the context, replaces any earlier ad and starts a
 * load, and onAdLoaded shows the ad immediately. If loading fails and the "Interstitial"
 * preference is true, it falls back to an AdMob interstitial that uses a resource unit id and the
 * same listener.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmevik.library.R;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class FanInterstitialLaunch implements InterstitialAdListener {

    private String TAG = FanInterstitialLaunch.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private Context context;
    AdCallBackListener adCallBackListener;

    public FanInterstitialLaunch() {
    }

    /**
     * Only this constructor sets the listener. With the no-argument constructor, dismissal goes
     * unreported and the AdMob fallback receives a null listener.
     */
    public FanInterstitialLaunch(AdCallBackListener listener) {
        adCallBackListener = listener;
    }


    /**
     * Each call destroys and replaces the previous interstitialAd, so onDestroyIntersititial only
     * needs to destroy the most recent one.
     */
    public void showAdIntersitital(Context context,String key) {
        this.context = context;
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context,key);
        interstitialAd.setAdListener(this);
        if(!interstitialAd.isAdLoaded()){
            interstitialAd.loadAd();
        }
    }

    public void onDestroyIntersititial(){
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.i("onInterstitialDisplayed","fan_displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Whichever screen showed the ad, the listener is always told ANSWER_SUBMITTED_SCREEN.
        if (adCallBackListener!=null){
            adCallBackListener.onAdEnd(AdMobController.ADScreen.ANSWER_SUBMITTED_SCREEN);
        }


    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if(AppPreferenceManager.getManager().getBoolean("Interstitial")) {
            Logger.e(TAG, "admob ad ");
            // The context was stored by showAdIntersitital, which is the only shown code that
            // creates the ad raising this callback.
            String backupAdMobInterstitial = context.getString(R.string.Exit_int_1);
            new AdmobIntersitialLaunch(context, adCallBackListener).startInterstitialAd(
                    backupAdMobInterstitial);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if(interstitialAd!=null){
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
