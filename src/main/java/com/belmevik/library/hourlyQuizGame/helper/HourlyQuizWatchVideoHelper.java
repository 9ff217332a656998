/*
 * Runs a rewarded video on the hourly quiz info screen through a RewardedVideoController. The
 * context passed in must be a HourlyQuizInfoActivity, because the constructor casts it. initAd has
 * to run before any load or show method, since those use the controller and the weak listener
 * reference it creates. When adMobClosed, adFanCompleted, adMobVistaCompleted or adPokktCompleted
 * fires, the helper stores a per-quiz "video done" flag in shared preferences and dismisses the
 * activity's progress dialog. The other callbacks only log or do nothing.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.ad.listener.AdmobRewardListener;
import com.belmevik.library.hourlyQuizGame.HourlyQuizInfoActivity;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HourlyQuizWatchVideoHelper implements RewardedVideoController.RewardeVideosListener, AdmobRewardListener {

    private String TAG = HourlyQuizWatchVideoHelper.class.getSimpleName();
    private Context context;
    private HourlyQuizInfoActivity hourlyQuizInfoActivity;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * The weak reference to this helper returned by the controller; every load and show call
     * passes it so results come back here.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    /**
     * Supplies the quiz id that makes the shared-preference flag specific to one quiz.
     */
    private HourlyQuiz hourlyQuiz;

    public HourlyQuizWatchVideoHelper(Context context, HourlyQuiz hourlyQuiz) {
        this.context = context;
        // Throws ClassCastException if the context is not a HourlyQuizInfoActivity.
        this.hourlyQuizInfoActivity = (HourlyQuizInfoActivity) context;
        this.hourlyQuiz = hourlyQuiz;
    }

    /**
     * Creates the controller, registers this helper as its listener, and only then initializes it,
     * so that listener is set before any load.
     */
    public void initAd() {
        mRewardedVideoAd = new RewardedVideoController(context, hourlyQuizInfoActivity);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, hourlyQuizInfoActivity);
    }

    /**
     * Each load method passes its own placement string together with the players' ad list.
     */
    public void loadMobvistaAd(ArrayList<String> gamePlayersAdsList) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "rewardMobvistaHourlySection", listener, gamePlayersAdsList);
    }

    public void loadFanRewardeAd(ArrayList<String> gamePlayersAdsList) {
        mRewardedVideoAd.loadFanRewardAd(context, "Watch_Video_Hourly_Quiz", listener, gamePlayersAdsList);
    }

    public void loadPokktAd(ArrayList<String> gamePlayersAdsList) {
        mRewardedVideoAd.loadPokktRewardAd(context, "HourlyQuizInfoRewardVideo", listener, gamePlayersAdsList);
    }

    /**
     * Uses the same placement string as the mediated path in showAd, with the ad unit id given by
     * the caller.
     */
    public void loadAdMobRewardedAd(String adId){
        mRewardedVideoAd.InstallRewardAd("rewardMobvistaHourlySection", context, adId, listener, false);
    }

    public void showAd() {
        // The remote configuration helper decides on each call which of the two ad paths runs.
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        if (configuarationHelper.isShowAdMediation()){
            // The mediation path passes the fixed unit string here, not an id given by the caller.
            mRewardedVideoAd.InstallRewardAd("rewardMobvistaHourlySection", context, "YOUR_REWARDED_AD_UNIT_ID", listener, false);
        }else {
            // Without mediation, the controller picks the ad from its preference for this
            // placement, with no extra data.
            mRewardedVideoAd.initAdPreference("hourlyQuizSectionWatchVideo", null);
        }
    }

    @Override
    public void adMobClosed() {
        // The key is the constant's text followed by the quiz id, so for quiz id 42 it is that
        // text plus "42", and other quizzes' flags stay separate.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Hourly_WATCH_REWARD_Video_DONE+hourlyQuiz.getId(),true);
        ((HourlyQuizInfoActivity)context).dismissProgressDialog();

    }

    /**
     * Closing through this path records no flag and leaves the progress dialog open.
     */
    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adMobTutorialClose() {

    }

    /**
     * A close without completion records nothing; only adFanCompleted sets the flag.
     */
    @Override
    public void adFanClosed() {

    }

    @Override
    public void adFanCompleted() {
        SharedPrefController.getSharedPreferencesController(context)
                .setBoolean(Constants.Hourly_WATCH_REWARD_Video_DONE+hourlyQuiz.getId(),true);
        ((HourlyQuizInfoActivity)context).dismissProgressDialog();

    }

    @Override
    public void adVungleComplete() {

    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Hourly_WATCH_REWARD_Video_DONE+hourlyQuiz.getId(),true);
        ((HourlyQuizInfoActivity)context).dismissProgressDialog();

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adPokktCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Hourly_WATCH_REWARD_Video_DONE+hourlyQuiz.getId(),true);
        ((HourlyQuizInfoActivity)context).dismissProgressDialog();
    }

    @Override
    public void onAdLoaded() {
        Logger.d(TAG," AdMob onAdLoaded");
    }

    @Override
    public void onAdLoadError() {
        Logger.d(TAG,"AdMob onAdLoadError");
    }

    @Override
    public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> weakReference) {
        Logger.d(TAG,"AdMob onAdEnd");
    }

    /**
     * The reward item is ignored; the reward is recorded only by the close and complete callbacks
     * that set the flag.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {

    }

    @Override
    public void rewardinMobiData(Object o) {

    }

    @Override
    public void rewardunityData(String s) {

    }

    @Override
    public void onAdCloseClick() {
        Logger.d(TAG,"AdMob onAdCloseClick");
    }

    @Override
    public void loadBackFill(String placement, ArrayList<String> gamePlayersAdsList) {
        Logger.d(TAG,"AdMob loadBackFill");
    }

    @Override
    public void onAdCloseClick(WeakReference<RewardedVideoController.RewardeVideosListener> reference) {

    }

    /**
     * Game-join ad endings are only logged here.
     */
    @Override
    public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> reference) {
        Logger.d(TAG,"AdMob onGameJoinAdEnd");
    }
}
