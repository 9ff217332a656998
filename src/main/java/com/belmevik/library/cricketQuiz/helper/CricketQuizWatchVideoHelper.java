/*
 * Runs a rewarded video ad for one quiz from its info screen and records, per quiz, that the video
 * was watched. initAd has to run first: it builds the RewardedVideoController, registers this
 * object as its listener and initializes it. The load and show methods all use that controller and
 * the weak listener reference it returned. When an AdMob ad closes, or a Fan, Mobvista or Pokkt ad
 * completes, a shared-preference flag keyed by the quiz id is set to true and the activity's
 * progress dialog is dismissed. The other callbacks are empty or only log.
 */
package com.belmevik.library.cricketQuiz.helper;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.ad.listener.AdmobRewardListener;
import com.belmevik.library.cricketQuiz.CricketQuizInfoActivity;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CricketQuizWatchVideoHelper implements RewardedVideoController.RewardeVideosListener, AdmobRewardListener {

    private Context context;
    private CricketQuiz cricketQuiz;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Reference returned when this helper registers with the controller; every load and show call
     * passes it back to the controller.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private String TAG = CricketQuizWatchVideoHelper.class.getSimpleName();
    private CricketQuizInfoActivity hourlyQuizInfoActivity;

    public CricketQuizWatchVideoHelper(Context context, CricketQuiz cricketQuiz) {
        this.context = context;
        // The constructor requires the context to be a CricketQuizInfoActivity, or this cast
        // throws ClassCastException; the same object is later cast again in the completion
        // callbacks.
        hourlyQuizInfoActivity = ((CricketQuizInfoActivity) context);
        this.cricketQuiz = cricketQuiz;
    }

    public void initAd() {
        mRewardedVideoAd = new RewardedVideoController(context, hourlyQuizInfoActivity);
        // The returned reference is captured before initializer runs, so it is ready for the load
        // methods.
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, hourlyQuizInfoActivity);
    }


    //Mobvista Rewarded Video Ad
    public void loadMobvistaAd(ArrayList<String> backfill) {
        // Mobvista, Fan and AdMob loads share this placement name, while the Pokkt load uses a
        // different one.
        mRewardedVideoAd.loadMobVistaRewardAd(context, "Watch_Video_Cricket_Quiz", listener, backfill);
    }


    //Fan Rewarded Video Ad
    public void loadFanRewardeAd(ArrayList<String> backfill) {
        mRewardedVideoAd.loadFanRewardAd(context, "Watch_Video_Cricket_Quiz", listener, backfill);
    }

    //Pokkt Rewarded Video Ad
    public void loadPokktAd(ArrayList<String> backFill) {
        mRewardedVideoAd.loadPokktRewardAd(context, "HourlyQuizInfoRewardVideo", listener, backFill);
    }

    public void loadAdMobRewardedAd(String responseString) {
        mRewardedVideoAd.InstallRewardAd("Watch_Video_Cricket_Quiz", context, responseString, listener, false);
    }

    /**
     * A remote-config mediation flag chooses the path: when set, a reward ad is installed under
     * its own placement name and unit id; otherwise initAdPreference is called with the
     * hourlyQuizSectionWatchVideo key and a null second argument.
     */
    public void showAd() {
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        if (firebaseConfiguarationHelper.isShowAdMediation()) {
            mRewardedVideoAd.InstallRewardAd("rewardMobvistaHourlySection", context, "   /YOUR_AD_UNIT_ID", listener, false);
        } else {
            mRewardedVideoAd.initAdPreference("hourlyQuizSectionWatchVideo", null);
        }

    }

    /**
     * Callbacks from these other networks are accepted and ignored; none of them sets the watched
     * flag or dismisses the dialog.
     */
    @Override
    public void rewardinMobiData(Object value) { }

    @Override
    public void rewardunityData(String value) { }

    @Override
    public void adinMobiClosed() { }

    @Override
    public void adUnityClosed() { }

    @Override
    public void ironSourceClosed() { }

    @Override
    public void ironSourceComplete() { }

    @Override
    public void rewardData(RewardItem rewardItem) { }

    /**
     * For AdMob the flag is set on close, not on a reward callback; rewardData is empty, so any
     * AdMob close counts as watched.
     */
    @Override
    public void adMobClosed() {
        // The key is the constant prefix joined with the quiz id, so quiz 42 gets prefix plus "42"
        // and each quiz keeps its own flag; the three completion callbacks below make the same
        // write.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId(), true);
        ((CricketQuizInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adMobTutorialClose() { }

    @Override
    public void adFanClosed() { }

    @Override
    public void adVungleComplete() { }

    @Override
    public void adFanCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId(), true);
        ((CricketQuizInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adMobVistaCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId(), true);
        ((CricketQuizInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adPokktCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Cricket_WATCH_REWARD_Video_DONE + cricketQuiz.getId(), true);
        ((CricketQuizInfoActivity) context).dismissProgressDialog();
    }

    /**
     * These AdMob load, end and close callbacks only log; they neither set the flag nor dismiss
     * the dialog.
     */
    @Override
    public void onAdLoaded() {
        Logger.d(TAG, " AdMob onAdLoaded");
    }

    @Override
    public void onAdLoadError() {
        Logger.d(TAG, "AdMob onAdLoadError");
    }

    @Override
    public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> reference) {
        Logger.d(TAG, "AdMob onAdEnd");
    }

    @Override
    public void onAdCloseClick(WeakReference<RewardedVideoController.RewardeVideosListener> reference) { }

    @Override
    public void onAdCloseClick() {
        Logger.d(TAG, "AdMob onAdCloseClick");
    }

    @Override
    public void loadBackFill(String containerString, ArrayList<String> backFillArr) {
        Logger.d(TAG, "AdMob loadBackFill");
    }

    @Override
    public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> ref) {
        Logger.d(TAG, "AdMob onGameJoinAdEnd");
    }
}
