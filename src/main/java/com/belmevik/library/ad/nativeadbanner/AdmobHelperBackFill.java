package com.belmevik.library.ad.nativeadbanner;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

/**
 * Loads one AdMob app-install ad as the AdMob step of a screen's ad preference list, and hands
 * the loaded ad, or on failure the networks still to try, to the onAdMobLoadListener.
 */
public class AdmobHelperBackFill {
    private String TAG = AdmobHelperBackFill.class.getSimpleName();
    private Context context;
    private String adId;
    private onAdMobLoadListener adMobLoadListener;

    public AdmobHelperBackFill(Context context) {
        this.context = context;
    }

    /**
     * Initializes the Mobile Ads SDK and keeps the ad unit id for loadAd.
     */
    public void initAd(String adId) {
        this.adId = adId;
        AdMobController.initializer(context);
    }

    /**
     * Must run before loadAd, since both callbacks use the listener.
     */
    public void onAdmonAdListener(onAdMobLoadListener adMobLoadListener) {
        this.adMobLoadListener = adMobLoadListener;
    }

    public void loadAd(final ArrayList<String> adPreference) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, adId);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    if (adMobLoadListener != null) {
                        adMobLoadListener.onAdMobLoad(nativeAppInstallAd);
                    }
                }
            });
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "onAdFailedToLoad " + errorCode);
                    if (adMobLoadListener != null) {
                        adMobLoadListener.onAdMobError(adPreference);
                    }
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
