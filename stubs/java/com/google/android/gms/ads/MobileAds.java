// Stand-in for Google Mobile Ads 17 : MobileAds, the SDK entry point. No network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    /** Accepts the app id; there is nothing to set up. */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StubRewardedVideoAd();
    }
}
