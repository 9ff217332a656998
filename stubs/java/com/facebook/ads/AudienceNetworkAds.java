// Stand-in for Facebook Audience Network 5.8: AudienceNetworkAds. Initialising needs nothing; the
// ads never run in a process of their own.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
