package com.belmevik.library.ad.interstitialhelper;

import android.content.Context;

import com.belmevik.library.admob.AdMobController;

/**
 * One interstitial request built by AdInterstitialPicker for AdCallBackHelper: the unit ids of
 * both networks, the screen to report in onAdEnd, and which network goes first.
 */
public class AdInterstitialHelperModel {
    private Context context;
    private String adMObAdId;
    private String fanAdId;
    private AdMobController.ADScreen screenName;
    /** True: AdMob alone. False: FAN first, AdMob when FAN fails. */
    private boolean admobOnly;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAdMObAdId() {
        return adMObAdId;
    }

    public void setAdMObAdId(String adMObAdId) {
        this.adMObAdId = adMObAdId;
    }

    public String getFanAdId() {
        return fanAdId;
    }

    public void setFanAdId(String fanAdId) {
        this.fanAdId = fanAdId;
    }

    public AdMobController.ADScreen getScreenName() {
        return screenName;
    }

    public void setScreenName(AdMobController.ADScreen screenName) {
        this.screenName = screenName;
    }

    public boolean isAdmobOnly() {
        return admobOnly;
    }

    public void initAdmobOnly() {
        admobOnly = true;
    }

    public void initAdFirst() {
        admobOnly = false;
    }
}
