package com.belmevik.library.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.belmevik.library.ad.listener.AdmobRewardListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * AdMob counterpart of FanRewardVideo. Loads one AdMob rewarded video, shows it once loaded, and
 * forwards its events to the AdmobRewardListener: a granted reward as onAdEnd, a close without
 * reward as onAdCloseClick, and a failed load as loadBackFill with the networks left to try.
 */
public class AdmobRewardVideoHelper implements RewardedVideoAdListener {

    private String TAG = AdmobRewardVideoHelper.class.getSimpleName();
    private Context context;
    private String Type = "";
    private ArrayList<String> adPreference;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private AdmobRewardListener admobRewardListener;
    private RewardedVideoAd rewardedVideoAd;
    private boolean rewarded = false;

    public AdmobRewardVideoHelper(Context context, ArrayList<String> adPreference, WeakReference<RewardedVideoController.RewardeVideosListener> listener, AdmobRewardListener admobRewardListener, String type) {
        this.context = context;
        this.adPreference = adPreference;
        this.listener = listener;
        this.admobRewardListener = admobRewardListener;
        this.Type = type;
    }

    public void loadAdMobRewardAd(String adId) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.loadAd(adId, new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    /**
     * Must follow loadAdMobRewardAd, which creates the ad this listens to.
     */
    public void setAdMobAdRewardListener() {
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        admobRewardListener.onAdLoaded();
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (!rewarded) {
            admobRewardListener.onAdCloseClick(listener);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
        admobRewardListener.onAdEnd(listener);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.e(TAG, "AdMob reward video error " + errorCode);
        admobRewardListener.onAdLoadError();
        admobRewardListener.loadBackFill(Type, adPreference);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
