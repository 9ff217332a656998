/*
 * Wraps a RewardedVideoController to play a rewarded cricket-quiz video and report the result to a
 * WatchVideoCricketQuizListener. intializeAds must run first, because it creates the controller
 * and registers this object as its callback; showVideo and loadAd both use that controller. loadAd
 * walks a network list from the front. A reward from AdMob or Facebook becomes
 * onVideoRewardedCricket, and an exhausted list becomes onCancelRewardedCricketVideo.
 */
package com.belmevik.library.activity.watchvideocricket;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.rewardedVideo.RewardedVideoController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WatchVideoCricketQuiz  implements RewardedVideoController.RewardeVideosListener {
    /**
     * The weak reference the controller returns for this object; callFan and callAdmob pass it
     * back so that callbacks reach this class.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController mRewardedVideoAd;
    Activity activity;
    private Context context;
    WatchVideoCricketQuizListener watchVideoCricketQuizListener;
    public WatchVideoCricketQuiz(Context context, Activity activity, WatchVideoCricketQuizListener watchVideoCricketQuizListener) {
        this.context = context;
        this.activity = activity;
        this.watchVideoCricketQuizListener=watchVideoCricketQuizListener;
    }
    public void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(context, activity);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, activity);
    }
    public void showVideo() {
        mRewardedVideoAd.initAdPreference("watchVideoTypeCricketQuiz", "watchVideoTypeCricketQuiz");
    }

    /**
     * Removes the head of the caller's list, so the rest stays as fallbacks; e.g. [Fan, AdMob]
     * loads Facebook with [AdMob] left over. AdMob gets no list. A name other than Fan or AdMob
     * uses up the entry and loads nothing.
     */
    public void loadAd(ArrayList<String> adPreference, String AdID_EntityID) {
        if(adPreference.size()>0){
        String adNetwork = adPreference.remove(0);
        switch (adNetwork) {
            case "Fan":
                callFan(adPreference, AdID_EntityID);
                break;
            case "AdMob":
                callAdmob(AdID_EntityID);
                break;

        }
    } else {
        watchVideoCricketQuizListener.onCancelRewardedCricketVideo();
    }
    }

    public void callFan(ArrayList<String> adPreference,String AdID_EntityID){
        mRewardedVideoAd.loadFanRewardAd(context, AdID_EntityID, listener, adPreference);

    }
    public void callAdmob(String AdID_EntityID){
        mRewardedVideoAd.InstallRewardAd(AdID_EntityID, context, "ca-app-pub-0000000000000000/0000000000", listener, false);

    }

    /**
     * This method and adFanCompleted are the only callbacks that report a reward; the other
     * network callbacks below do nothing.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        watchVideoCricketQuizListener.onVideoRewardedCricket();

    }

    @Override
    public void rewardinMobiData(Object obj) {

    }

    @Override
    public void rewardunityData(String finishState) {

    }

    @Override
    public void adFanCompleted() {
        watchVideoCricketQuizListener.onVideoRewardedCricket();

    }

    @Override
    public void adVungleComplete() {

    }

    @Override
    public void adMobVistaCompleted() {

    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adMobClosed() {

    }



}
