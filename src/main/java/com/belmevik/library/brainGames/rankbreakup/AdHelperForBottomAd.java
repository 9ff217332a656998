package com.belmevik.library.brainGames.rankbreakup;

import android.content.Context;

import com.belmevik.library.ad.banner.AdMobBannerHelper;

/**
 * AdMob banner for the bottom slot of the rank break-up table, the backfill of
 * FanAdHelperBottomAd. It loads and renders as AdMobBannerHelper does.
 */
public class AdHelperForBottomAd extends AdMobBannerHelper {

    public AdHelperForBottomAd(Context context, String adId) {
        super(context, adId);
    }
}
