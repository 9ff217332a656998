/*
 * Runs the rewarded-video flow for the coin-earn section. It checks a cooldown, asks a
 * RewardedVideoController to show an ad, and, when an ad network reports completion, asks
 * AllGameDetailDashboardWatchVideoApi to credit coins. The constructor wires that Api back to this
 * object, so a confirmed credit ends in showRewardToast. initAdPreference must run before
 * showRewardVideo or any show*Reward method, because only it creates mRewardedVideoAd. The
 * cooldown start time is read from a preference that AllGameDetailUpdateUserCoinHelper writes
 * after a successful credit.
 */
package com.belmevik.library.helper.allgamecoinearn;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.dialog.DialogRewardVideoDelay;
import com.belmevik.library.helper.quizdashboardvideo.QuizAppWallHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.model.master.Quiz;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AllGameDetailDashboardWatchVideoHelper implements AllGameDetailDashboardVideoContract.QuizDashboardVideo,
        RewardedVideoController.RewardeVideosListener {
    private Context context;
    private BelmevikDashboard belmevikDashboard;
    private AppPreferenceManager appPreferenceManager;
    AllGameDetailDashboardWatchVideoApi allGameDetailDashboardWatchVideoApi;
    /**
     * Listener handle returned by the controller, passed to the network-specific ad loaders.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    /**
     * Null until initAdPreference runs, and stays null if building the controller throws.
     */
    private RewardedVideoController mRewardedVideoAd;
    private String TAG = AllGameDetailDashboardWatchVideoHelper.class.getSimpleName();

    public AllGameDetailDashboardWatchVideoHelper(Context context) {
        this.context = context;
        // The context must be a BelmevikDashboard, or this cast throws ClassCastException.
        belmevikDashboard = (BelmevikDashboard) context;
        appPreferenceManager = AppPreferenceManager.getManager();
        allGameDetailDashboardWatchVideoApi = new AllGameDetailDashboardWatchVideoApi(context);
        // Registers this object so the Api's coinAddedToUser can show the reward toast.
        allGameDetailDashboardWatchVideoApi.setQuizDashboard(this);
    }

    @Override
    public void onWatchVideoClick() {
        sendFirebaseEvent();
        checkRewardVideoConditions();
    }

    @Override
    public void sendFirebaseEvent() {

    }

    @Override
    public void showRewardVideo() {
        // Uses mRewardedVideoAd, so this throws NullPointerException if initAdPreference has not
        // run.
        mRewardedVideoAd.initAdPreference("allbrainGameCoinSection","AllBrainGame");
    }

    @Override
    public void checkRewardVideoConditions() {
        // A stored time of 0 means no credited video yet, so the ad shows at once. Otherwise the
        // elapsed time must be strictly greater than the cooldown. For example, with a 300 s
        // cooldown and a last watch 100000 ms ago, the delay dialog gets 100000 + 300000 − 200000
        // = 200000 ms remaining (counted from the last watch time).
        long lastWatchVideoTime = getLastWatchVideoTime();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastWatchVideoTime;
        if (lastWatchVideoTime == 0) {
            showRewardVideo();
        } else if (diff > getVideoDifferenceTimeInMills()) {
            showRewardVideo();
        } else {
            new DialogRewardVideoDelay(context, lastWatchVideoTime + getVideoDifferenceTimeInMills() - currentTime).show();
        }
    }

    @Override
    public long getVideoDifferenceTimeInMills() {
        // The server value is in seconds and is scaled to milliseconds. When the master data, its
        // quiz or the value is missing, 0 is returned, so any positive elapsed time allows a
        // video.
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null && masterDataHolder.getQuiz().getVideoTimeDiff() != null) {
            return masterDataHolder.getQuiz().getVideoTimeDiff() * 1000;
        }
        return 0;
    }

    @Override
    public long getLastWatchVideoTime() {
        // This key is written by AllGameDetailUpdateUserCoinHelper only after a 200 response.
        return appPreferenceManager.getLong("lastVideoWatimeDashQuiz", 0);
    }

    @Override
    public MasterDataHolder getMasterDataHolder() {
        // Returns whatever AndroidUtils yields, including null, which
        // getVideoDifferenceTimeInMills checks for.
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            return masterDataHolder;
        }
        return null;
    }


    @Override
    public void showFanReward(ArrayList<String> adIdList) {
        // Every show*Reward method depends on mRewardedVideoAd having been set by
        // initAdPreference.
        mRewardedVideoAd.loadFanRewardAd(context, "All_Brain_PatternQuiz", listener,adIdList);
    }

    @Override
    public void showUnityReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.InstallRewardUnityAd(context, "All_Brain_PatternQuiz", listener,true, true,adIdList);

    }

    @Override
    public void showVungleReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadVungleAd("dashboardrewardVungleSection",adIdList);

    }

    @Override
    public void showPokktReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadPokktRewardAd(context, "Braingame_Contest_Strip_video", listener,adIdList);
    }

    @Override
    public void showMobVistaReward(ArrayList<String> adIdList) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "brainGameContestRewardSection", listener,adIdList);
    }


    @Override
    public void rewardData(RewardItem rewarditem) {

    }

    @Override
    public void rewardinMobiData(Object rewardItemMap) {

    }

    @Override
    public void rewardunityData(String rewardItemMap) {
        // Each of these crediting callbacks starts its own server request for the full coin
        // amount.
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adFanCompleted() {
        Logger.e(TAG, "reward video");
        // FAN completion credits coins. adFanClosed does nothing.
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adUnityClosed() {
        Logger.e(TAG, "reward video adUnityClosed");
        // For Unity, crediting happens on close rather than on a separate completion callback.
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adVungleComplete() {
        Logger.e(TAG, "reward video adVungleComplete");
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adPokktCompleted() {
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();
        Log.d(TAG, "reward video adPokktComplete");
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "reward video adMobVistaCompleted");
        allGameDetailDashboardWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void showRewardToast() {
        // Called from the Api's coinAddedToUser after the server has returned 200.
        Toast.makeText(context, context.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogDelay() {

    }

    @Override
    public void initAdPreference() {
        intializeAds();
    }

    private void intializeAds() {
        // Exceptions are printed and swallowed, so a failed setup leaves mRewardedVideoAd null or
        // unchanged, and later show calls then fail.
        try {
            mRewardedVideoAd = new RewardedVideoController(context,belmevikDashboard);
            // The listener must be obtained before initializer runs, so it is ready for the
            // show*Reward loaders.
            this.listener = mRewardedVideoAd.listener(this);
            if(mRewardedVideoAd != null)
            {
                mRewardedVideoAd.initializer(context,belmevikDashboard);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveWatchVideoTime() {

    }

    @Override
    public void openAppWall(String appwall) {
        // A new QuizAppWallHelper is built for each call, and no state is kept between calls.
        QuizAppWallHelper allGameDetailQuizDashboardHelper = new QuizAppWallHelper(context);
        allGameDetailQuizDashboardHelper.openAppWall(appwall);
    }
}
