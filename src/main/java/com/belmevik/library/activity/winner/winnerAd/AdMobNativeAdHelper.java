package com.belmevik.library.activity.winner.winnerAd;

/**
 * AdMob native ad helper of the winner screen, kept between screens by TemporaryCache. The
 * winner screen only takes it from the cache; nothing calls a member of it yet.
 */
public class AdMobNativeAdHelper {
}
