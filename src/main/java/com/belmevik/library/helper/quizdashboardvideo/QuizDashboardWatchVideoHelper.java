/*
 * Runs the dashboard "watch video for coins" flow for one BelmevikDashboard activity.
 * initAdPreference must run first; it builds the RewardedVideoController and registers this object
 * as its listener. A click checks the wait between videos and either starts the ad or shows a
 * delay dialog with the time left. The controller's completion and close callbacks for the various
 * networks call addCoinToUserWallet. The last-watch time is stored only by UpdateUserCoinHelper
 * after a successful credit.
 */
package com.belmevik.library.helper.quizdashboardvideo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.dialog.DialogRewardVideoDelay;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.model.master.Quiz;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuizDashboardWatchVideoHelper implements QuizDashboardVideoContract.QuizDashboardVideo, RewardedVideoController.RewardeVideosListener {

    private AppPreferenceManager appPreferenceManager;
    private RewardedVideoController mRewardedVideoAd;
    private BelmevikDashboard belmevikDashboard;
    private Context context;

    QuizDashboardWatchVideoApi quizDashboardWatchVideoApi;
    /**
     * Weak reference returned by the controller, which is passed to every load call below.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;

    private RewardedVideoAd rewardedVideoAd;

    private String TAG = QuizDashboardWatchVideoHelper.class.getSimpleName();

    public QuizDashboardWatchVideoHelper(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context is the BelmevikDashboard activity.
        this.belmevikDashboard = (BelmevikDashboard) context;
        appPreferenceManager = AppPreferenceManager.getManager();
        quizDashboardWatchVideoApi = new QuizDashboardWatchVideoApi(context);
        quizDashboardWatchVideoApi.setQuizDashboard(this);
    }

    @Override
    public void initAdPreference() {
        intializeAds();
    }

    private void intializeAds() {
        try {
            // mRewardedVideoAd stays null until this runs, so every show and load method depends
            // on initAdPreference being called earlier.
            mRewardedVideoAd = new RewardedVideoController(context, belmevikDashboard);
            listener = mRewardedVideoAd.listener(this);
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.initializer(context, belmevikDashboard);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getVideoDifferenceTimeInMills() {
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null) {
            Quiz quiz = masterDataHolder.getQuiz();
            if (quiz != null) {
                Integer videoTimeDiff = quiz.getVideoTimeDiff();
                if (videoTimeDiff != null) {
                    // The configured gap is in seconds; for example, 300 becomes 300000 ms.
                    return videoTimeDiff * 1000;
                }
            }
        }
        // With no master data, quiz or gap, the gap is 0, so any later click passes the time
        // check.
        return 0;
    }

    @Override
    public MasterDataHolder getMasterDataHolder() {
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData == null) {
            return null;
        }
        return masterData;
    }

    @Override
    public void onWatchVideoClick() {
        sendFirebaseEvent();
        checkRewardVideoConditions();
    }

    @Override
    public void showRewardVideo() {

        // The controller receives the section name and the quiz category and decides how to show
        // the video.
        mRewardedVideoAd.initAdPreference("dashboardQuizPatternSection", "Quiz");
    }

    @Override
    public void checkRewardVideoConditions() {
        long lastWatchVideoTime = getLastWatchVideoTime();
        long watchVideoTimeMillis = System.currentTimeMillis();
        long differenceTime = watchVideoTimeMillis - lastWatchVideoTime;
        // 0 is the getLong default, meaning no video has been credited yet, so the first click
        // goes straight to the ad.
        if (lastWatchVideoTime == 0) {
            showRewardVideo();
        } else if (differenceTime > getVideoDifferenceTimeInMills()) {
            showRewardVideo();
        } else {
            // Time still to wait: with last=1,000,000, gap=300,000 and now=1,200,000, the
            // difference of 200,000 is not above the gap, so 1,300,000 − 1,200,000 = 100,000 ms
            // remain.
            Long millisecond = (lastWatchVideoTime + getVideoDifferenceTimeInMills()) - watchVideoTimeMillis;
            Context activityContext = context;
            DialogRewardVideoDelay dialog = new DialogRewardVideoDelay(activityContext, millisecond);
            // The dialog is shown only while the activity is alive; this cast requires context to
            // be an Activity.
            if (context != null && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public long getLastWatchVideoTime() {
        // This key is written by UpdateUserCoinHelper when the server confirms a credit, so the
        // wait counts from the credit, not from when the video ended.
        return appPreferenceManager.getLong("lastVideoWatimeDashQuiz", 0);
    }

    @Override
    public void showFanReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadFanRewardAd(context, "dashboardPatternQuiz", listener, adIdList);
    }

    @Override
    public void showUnityReward(ArrayList<String> adIdList) {

        String placementID = "Q2_livequizdashboard_ticker";

        // The Unity reward credits coins through rewardunityData, and adUnityClosed also sends a
        // credit request.
        mRewardedVideoAd.InstallRewardUnityAd(context, placementID, listener, true, true, adIdList);

    }

    @Override
    public void showVungleReward(ArrayList<String> adIdList) {

        String placementID = "dashboardrewardVungleSection";

        mRewardedVideoAd.loadVungleAd(placementID, adIdList);
    }

    @Override
    public void sendFirebaseEvent() {

    }

    @Override
    public void saveWatchVideoTime() {

    }

    @Override
    public void rewardData(RewardItem rewardItem) {

    }

    @Override
    public void rewardunityData(String placementId) {

        // Each rewarding callback sends one credit request; the toast follows only when the server
        // answers 200.
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adFanCompleted() {
        Logger.e(TAG, "reward video");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void adFanClosed() {


    }

    @Override
    public void showRewardToast() {
        // Called from QuizDashboardWatchVideoApi.coinAddedToUser after a successful credit.
        Toast.makeText(context, context.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void adUnityClosed() {
        Logger.e(TAG, "reward video adUnityClosed");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "reward video");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void showDialogDelay() {

    }

    @Override
    public void openAppWall(String sdkQuiz) {
        // A new app-wall helper is built on each call.
        QuizAppWallHelper quizAppWallHelper = new QuizAppWallHelper(context);
        quizAppWallHelper.openAppWall(sdkQuiz);
    }

    @Override
    public void rewardinMobiData(Object itemName) {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adVungleComplete() {
        Logger.e(TAG, "reward video adVungleComplete");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void showMobVistaAd(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "quizrewardMobvistaSection", listener, adIdList);
    }

    @Override
    public void adMobClosed() {
        Logger.e(TAG, "rewardVideo_Admob");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void showAdMobAd(ArrayList<String> adIdList) {
        // adIdList is not used here; the AdMob id comes from the controller for the
        // Q2_0_livequizdashboard_ticker screen, and the returned ad is kept in rewardedVideoAd.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("rewardAdMobSection", context, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.Q2_0_livequizdashboard_ticker, context), listener, true);
    }
}
