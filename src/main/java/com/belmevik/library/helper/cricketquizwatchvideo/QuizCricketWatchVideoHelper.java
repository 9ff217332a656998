/*
 * Runs the rewarded-video flow on the cricket quiz dashboard. It checks a cooldown, starts the ad
 * through RewardedVideoController, and asks QuizCricketWatchVideoApi to credit coins when a
 * provider reports a reward. It implements both the cricket and the dashboard view contracts, so
 * the Api can call showRewardToast on it. The context must be a BelmevikDashboard.
 * initAdPreference must run before showRewardVideo or any provider show method, since it creates
 * the controller those methods use.
 */
package com.belmevik.library.helper.cricketquizwatchvideo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.dialog.DialogRewardVideoDelay;
import com.belmevik.library.helper.quizdashboardvideo.QuizAppWallHelper;
import com.belmevik.library.helper.quizdashboardvideo.QuizDashboardVideoContract;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.model.master.Quiz;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuizCricketWatchVideoHelper implements QuizCricketVideoContract.QuizCricketVideo, RewardedVideoController.RewardeVideosListener, QuizDashboardVideoContract.QuizDashboardVideo {
    private String TAG = QuizCricketWatchVideoHelper.class.getSimpleName();

    private Context context;
    private BelmevikDashboard belmevikDashboard;
    private AppPreferenceManager appPreferenceManager;
    /**
     * Holds the AdMob ad that InstallRewardAd returns.
     */
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Weak listener reference from the controller, handed to the FAN, Unity, MobVista and AdMob
     * loaders.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    QuizCricketWatchVideoApi quizDashboardWatchVideoApi;

    public QuizCricketWatchVideoHelper(Context context) {
        this.context = context;
        // Throws ClassCastException if the context is not a BelmevikDashboard.
        belmevikDashboard = (BelmevikDashboard) context;
        appPreferenceManager = AppPreferenceManager.getManager();
        quizDashboardWatchVideoApi = new QuizCricketWatchVideoApi(context);
        // Registers this helper so the Api can show the reward toast.
        quizDashboardWatchVideoApi.setQuizDashboard(this);
    }

    @Override
    public void initAdPreference() {
        intializeAds();
    }

    private void intializeAds() {
        // Exceptions from building or initialising the controller are only printed. If
        // construction throws, mRewardedVideoAd keeps its earlier value, which is null on the
        // first call.
        try{
            mRewardedVideoAd = new RewardedVideoController(context, belmevikDashboard);
            listener = mRewardedVideoAd.listener(this);
            if (mRewardedVideoAd!=null){
                mRewardedVideoAd.initializer(context, belmevikDashboard);
            }
        }catch(NullPointerException ex){
            ex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public long getVideoDifferenceTimeInMills() {
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null) {
            Quiz quiz = masterDataHolder.getQuiz();
            if (quiz != null) {
                Integer videoTimeDifference = quiz.getVideoTimeDiff();
                if (videoTimeDifference != null) {
                    // Seconds to milliseconds, for example 60 becomes 60000.
                    return videoTimeDifference * 1000;
                }
            }
        }
        // Returns 0 when the master data, the quiz or the interval is missing, so any recorded
        // watch passes the cooldown.
        return 0;
    }

    @Override
    public MasterDataHolder getMasterDataHolder() {
        MasterDataHolder model = AndroidUtils.getMasterData(context);
        if (model != null) {
            return model;
        }
        return null;
    }

    @Override
    public void onWatchVideoClick() {
        sendFirebaseEvent();
        checkRewardVideoConditions();
    }

    @Override
    public void showRewardVideo() {
        // The ad is started with the fixed section names shown, whichever provider serves it.
        mRewardedVideoAd.initAdPreference("dashboardQuizPatternSection","Cricket_Quiz_Dashboard_section");
    }

    @Override
    public void checkRewardVideoConditions() {
        long lastWatchVideoTimeInMills = getLastWatchVideoTime();
        long currentTimeInMills = System.currentTimeMillis();
        long timeDifferenceInMills = currentTimeInMills - lastWatchVideoTimeInMills;
        // With no recorded watch under "lastVideoWatimeDashQuiz", the ad is shown at once.
        if (lastWatchVideoTimeInMills == 0) {
            showRewardVideo();
        } else if (timeDifferenceInMills > getVideoDifferenceTimeInMills()) {
            showRewardVideo();
        } else {
            // For example, last = 5000, interval = 60000 and now = 20000 give 45000 ms left.
            Long delayTimeInMills = lastWatchVideoTimeInMills + getVideoDifferenceTimeInMills() - currentTimeInMills;
            DialogRewardVideoDelay dialogRewardVideoDelay = new DialogRewardVideoDelay(context, delayTimeInMills);
            // The context is cast to Activity, and the dialog is skipped when that activity is
            // finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                dialogRewardVideoDelay.show();
            }

        }
    }

    @Override
    public long getLastWatchVideoTime() {
        // A value of 0 means no watch was recorded.
        return appPreferenceManager.getLong("lastVideoWatimeDashQuiz", 0);
    }

    @Override
    public void showFanReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadFanRewardAd(context, "dashboardCricketQuiz", listener, adIdList);
    }

    @Override
    public void showUnityReward(ArrayList<String> adIdList) {
        // Unity uses the "Q2_livequizdashboard_ticker" placement. FAN, MobVista and AdMob use
        // "dashboardCricketQuiz".
        mRewardedVideoAd.InstallRewardUnityAd(context, "Q2_livequizdashboard_ticker", listener, true, true, adIdList);
    }

    @Override
    public void showVungleReward(ArrayList<String> adIdList) {
        // The Vungle load gets no listener argument.
        mRewardedVideoAd.loadVungleAd("dashboardrewardVungleSection",adIdList);
    }

    @Override
    public void showRewardToast() {
        Toast.makeText(context, context.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void saveWatchVideoTime() {
    }

    @Override
    public void showDialogDelay() {

    }

    @Override
    public void openAppWall(String ads) {
        new QuizAppWallHelper(context).openAppWall(ads);
    }

    @Override
    public void showMobVistaAd(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "dashboardCricketQuiz", listener, adIdList);
    }

    @Override
    public void showAdMobAd(ArrayList<String> adIdList) {
        // The AdMob ad id is looked up for the CRICKET_QUIZ_ROOM screen rather than taken from
        // adIdList.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("dashboardCricketQuiz", context, (mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.CRICKET_QUIZ_ROOM,context)), listener, true);
    }

    @Override
    public void sendFirebaseEvent() {
    }

    @Override
    public void adinMobiClosed() {
    }

    @Override
    public void ironSourceClosed() {
    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void rewardData(RewardItem reward) {
    }

    /**
     * Unity credits coins both here and in adUnityClosed. Each callback the controller fires sends
     * its own server request.
     */
    @Override
    public void rewardunityData(String reward) {

        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void rewardinMobiData(Object obj) {
    }

    @Override
    public void adMobClosed() {
        // AdMob credits coins when the ad closes. rewardData is empty.
        Logger.e(TAG, "rewardVideo_Admob");
        quizDashboardWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adFanCompleted() {
        Logger.e(TAG, "reward video");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adUnityClosed() {
        Logger.e(TAG, "reward video adUnityClosed");
        quizDashboardWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adVungleComplete() {
        Logger.e(TAG, "reward video adVungleComplete");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "reward video");
        quizDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adPokktCompleted() {
    }

    @Override
    public void adMobTutorialClose() {

    }
}
