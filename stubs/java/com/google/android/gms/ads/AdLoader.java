// Stand-in for Google Mobile Ads 17 : AdLoader for native app-install ads. A load succeeds at
// once and hands an ad with plain text fields to the listener on the main thread. No network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        StubAds.onMainThread(new Runnable() {
            @Override
            public void run() {
                if (builder.appInstallAdLoadedListener != null) {
                    builder.appInstallAdLoadedListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.context, builder.adUnitId));
                }
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener != null ? adListener : new AdListener();
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
