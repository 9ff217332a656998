package com.belmevik.library.ad.interstitialhelper;

/**
 * FAN settings shared by the screens that load FAN interstitials.
 */
public class FanAdController {

    /** Test device registered with AdSettings, as AdMobController.TESTINGDEVICEID is for AdMob. */
    public static String TESTINGDEVICEID = "YOUR_FAN_TEST_DEVICE_ID";
}
