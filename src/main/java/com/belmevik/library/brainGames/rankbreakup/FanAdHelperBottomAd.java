/*
 * Loads an Audience Network native banner and places the rendered view into a container the caller
 * supplies, reporting the outcome to a FanNativeBannerBottomListener. Construction initializes the
 * SDK and starts loading at once. setFanAdListener registers this object as the ad's listener and
 * stores the callback target, and loadBannerAd stores the container and a backfill list. When the
 * ad loads, its view replaces the container's contents; on an ad error, the stored backfill list
 * is handed back to the listener.
 */
package com.belmevik.library.brainGames.rankbreakup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class FanAdHelperBottomAd implements NativeAdListener {

    private String TAG = FanBannerAdHelper.class.getSimpleName();
    public static final String FanBannerType = "FANAD";
    public Context context;
    /**
     * Starts empty and is replaced by the list passed to loadBannerAd; this is the list that
     * onError hands to the listener.
     */
    private ArrayList<String> backFillList = new ArrayList<>();
    private NativeBannerAd nativeAd;
    private FanNativeBannerBottomListener fanNativeBannerListener;
    private LinearLayout nativeBannerAdContainer;
    private String fanAdId;

    public FanAdHelperBottomAd(Context context, String fanAdId) {
        this.context = context;
        this.fanAdId = fanAdId;
        initAd();
    }

    private void initAd() {
        AudienceNetworkAds.initialize(context);
        nativeAd = new NativeBannerAd(context, fanAdId);
        nativeAd.loadAd();
    }

    public void setFanAdListener(FanNativeBannerBottomListener fanNativeBannerListener) {
        // This registration is what routes the ad's load and error callbacks to this object.
        nativeAd.setAdListener(this);
        this.fanNativeBannerListener = fanNativeBannerListener;
    }

    public void loadBannerAd(LinearLayout nativeBannerAdContainer, ArrayList<String> backFilList) {
        this.nativeBannerAdContainer = nativeBannerAdContainer;
        this.backFillList = backFilList;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.e(TAG, "aderror " + adError.getErrorMessage());
        Logger.e(TAG, "aderror " + adError.getErrorCode());
        // The listener is used without a null check, so setFanAdListener must have run before an
        // error is reported.
        fanNativeBannerListener.onFanAdBottomError(backFillList);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        View adView = NativeBannerAdView.render(context, nativeAd, NativeBannerAdView.Type.HEIGHT_50);
        // If loadBannerAd has not yet supplied a container, the rendered view is discarded and the
        // listener is not told.
        if (nativeBannerAdContainer != null) {
            nativeBannerAdContainer.removeAllViews();
            nativeBannerAdContainer.addView(adView);
            fanNativeBannerListener.onFanAdBottomLoadded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    public interface FanNativeBannerBottomListener {
        void onFanAdBottomLoadded();

        void onFanAdBottomError(ArrayList<String> backFillList);
    }
}
