// Stand-in for Facebook Audience Network 5.8: NativeBannerAd, a native ad that
// NativeBannerAdView.render lays out as a banner.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
