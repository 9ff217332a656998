// Stand-in for Facebook Audience Network 5.8: NativeAdBase, what a native and a native banner ad
// share. A load succeeds at once and calls the loaded callback on the main thread; the ad carries
// plain text fields. No network.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** The listener in place when a callback runs gets it, so one set right after loadAd counts. */
    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        StubAds.onMainThread(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    /** Drops the listener and the loaded content: a load still on its way calls no one. */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    public String getAdvertiserName() {
        return "Sample advertiser";
    }

    public String getAdBodyText() {
        return "An app you may like.";
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
