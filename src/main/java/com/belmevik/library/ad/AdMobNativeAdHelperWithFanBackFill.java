package com.belmevik.library.ad;

import android.content.Context;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.Logger;

/**
 * Loads an AdMob app-install ad for a dialog and hands it to the dialog's
 * AdMobControllerListener. When AdMob fails, a FAN native ad is loaded into the given layout
 * instead.
 */
public class AdMobNativeAdHelperWithFanBackFill {
    private String TAG = AdMobNativeAdHelperWithFanBackFill.class.getSimpleName();
    private Context context;
    private String adId;

    public AdMobNativeAdHelperWithFanBackFill(Context context) {
        this.context = context;
    }

    /**
     * Initializes the Mobile Ads SDK and keeps the AdMob unit id for loadAd.
     */
    public void initAd(String adId) {
        this.adId = adId;
        AdMobController.initializer(context);
    }

    public void loadAd(final AdMobController.AdMobControllerListener listener, final NativeAdLayout nativeAdLayout, final String fanAdId) {
        try {
            AdLoader adLoader = new AdLoader.Builder(context, adId).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    if (listener != null) {
                        listener.onNativeInstallAdLoaded(nativeAppInstallAd);
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.e(TAG, "onAdFailedToLoad " + errorCode + ", FAN backfill " + fanAdId);
                    loadFanBackFill(nativeAdLayout, fanAdId);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFanBackFill(NativeAdLayout nativeAdLayout, String fanAdId) {
        if (nativeAdLayout == null || fanAdId == null) {
            return;
        }
        FanNativeAd.initializer(context);
        new FanNativeAd(context, nativeAdLayout).loadNativeAd(fanAdId);
    }
}
