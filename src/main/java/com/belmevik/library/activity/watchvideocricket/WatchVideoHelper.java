/*
 * Runs the same rewarded-video flow as the cricket-quiz wrapper, but reports to a
 * WatchVideoExamListener and asks the controller for the sports-prediction video type.
 * intializeAds must run before showVideo or loadAd, because it creates the controller and its weak
 * callback reference. The class also keeps a played-game counter in AppPreferenceManager, which
 * the last three methods read, increment and reset.
 */
package com.belmevik.library.activity.watchvideocricket;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.ExamPrep.watchvideo.WatchVideoExamListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WatchVideoHelper implements RewardedVideoController.RewardeVideosListener {
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController mRewardedVideoAd;
    Activity activity;
    private Context context;
    WatchVideoExamListener watchVideoExamListener;
    public WatchVideoHelper(Context context, Activity activity, WatchVideoExamListener watchVideoExamListener) {
        this.context = context;
        this.activity = activity;
        this.watchVideoExamListener=watchVideoExamListener;
    }
    public void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(context, activity);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, activity);
    }
    public void showVideo() {
        mRewardedVideoAd.initAdPreference("watchVideoTypeSportsPrediction", "watchVideoTypeSportsPrediction");
    }

    /**
     * Uses up the first entry of the caller's list; with [Fan, AdMob], Facebook loads and [AdMob]
     * is left for its fallback. An empty list cancels through onCancelRewardedVideo, and an
     * unknown name is dropped without a load.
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
        watchVideoExamListener.onCancelRewardedVideo();
    }
    }

    public void callFan(ArrayList<String> adPreference,String AdID_EntityID){
        mRewardedVideoAd.loadFanRewardAd(context, AdID_EntityID, listener, adPreference);

    }
    public void callAdmob(String AdID_EntityID){
        mRewardedVideoAd.InstallRewardAd(AdID_EntityID, context, "ca-app-pub-0000000000000000/0000000000", listener, false);

    }

    /**
     * rewardData and adFanCompleted are the two callbacks that grant the reward; the rest do
     * nothing.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        watchVideoExamListener.onVideoRewarded();

    }

    @Override
    public void rewardinMobiData(Object obj) {

    }

    @Override
    public void rewardunityData(String finishState) {

    }

    @Override
    public void adFanCompleted() {
        watchVideoExamListener.onVideoRewarded();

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
    /**
     * for play game count
     * @return the stored played game count
     */
    public int lastPlayedGameCount() {
        return AppPreferenceManager.getManager().getInt("", 0);

    }
    /**
     * Reads the count with a default of 0, adds one and writes it back: a stored 3 becomes 4, and
     * a first call with nothing stored writes 1.
     */
    public void savePlayedGameCount() {
        int playedCount=AppPreferenceManager.getManager().getInt("",0)+1;
        AppPreferenceManager.getManager().putInt("", playedCount);
    }
    public void resetPlayedGameCount() {
        // Resets to 1 rather than 0, so the next savePlayedGameCount stores 2.
        AppPreferenceManager.getManager().putInt("", 1);
    }

}
