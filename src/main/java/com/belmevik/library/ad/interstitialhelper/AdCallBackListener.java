package com.belmevik.library.ad.interstitialhelper;

import com.belmevik.library.admob.AdMobController;

/**
 * Told by the interstitial helpers how a screen's interstitial went. Screens show their progress
 * in onAdProgressStart and carry on with their own flow in onAdEnd.
 */
public interface AdCallBackListener {

    void onAdEnd(AdMobController.ADScreen adScreen);

    void onAdProgressStart(int id);

    void onAdEndProgress(int id);

    void onAdShow();
}
