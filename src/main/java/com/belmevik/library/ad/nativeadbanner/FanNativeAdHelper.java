package com.belmevik.library.ad.nativeadbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.belmevik.library.R;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a FAN native ad into nativeAdLayout, as FanNativeAd does, and tells the
 * onFanAdLoadListener how the load ended, so that a failure can fall back to the networks still
 * in the preference list.
 */
public class FanNativeAdHelper {
    private final String TAG = FanNativeAdHelper.class.getSimpleName();
    private Context context;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAdFan;
    private onFanAdLoadListener fanAdLoadListener;

    public FanNativeAdHelper(Context context, NativeAdLayout nativeAdLayout) {
        this.context = context;
        this.nativeAdLayout = nativeAdLayout;
    }

    public static String getFANAdID(FanNativeAd.ADScreen adScreen, Context context) {
        return FanNativeAd.getFANAdID(adScreen, context);
    }

    /**
     * Must run before loadNativeAd, since both callbacks use the listener.
     */
    public void setOnFANAdListener(onFanAdLoadListener fanAdLoadListener) {
        this.fanAdLoadListener = fanAdLoadListener;
    }

    /**
     * On an error the listener gets adPreference, the networks left to try after FAN.
     */
    public void loadNativeAd(String nativeAdKey, final ArrayList<String> adPreference) {
        if (nativeAdFan != null) {
            nativeAdFan.destroy();
        }
        nativeAdFan = new NativeAd(context, nativeAdKey);
        nativeAdFan.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                nativeAdLayout.setVisibility(View.GONE);
                if (fanAdLoadListener != null) {
                    fanAdLoadListener.onFanAdError(adPreference);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips an ad that a later loadNativeAd call has superseded.
                if (nativeAdFan == null || nativeAdFan != ad) {
                    return;
                }
                nativeAdLayout.setVisibility(View.VISIBLE);
                inflateAd(nativeAdFan);
                if (fanAdLoadListener != null) {
                    fanAdLoadListener.onFanAdLoad();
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
        });
        nativeAdFan.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sdk_fan_nativead, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
