// Stand-in for Google Mobile Ads 17 : RewardItem, the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
