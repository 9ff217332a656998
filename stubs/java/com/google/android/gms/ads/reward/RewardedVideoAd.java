// Stand-in for Google Mobile Ads 17 : RewardedVideoAd, as MobileAds.getRewardedVideoAdInstance
// returns it.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
