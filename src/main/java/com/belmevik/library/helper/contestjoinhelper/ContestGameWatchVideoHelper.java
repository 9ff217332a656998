/*
 * Runs the rewarded-video flow that lets a user join a contest from the dashboard. The constructor
 * casts the context to BelmevikDashboard and creates a ContestGameWatchVideoApi that points back
 * to this helper. initAdPreference must run before any show method, because it creates the ad
 * controller those methods use. onWatchVideoClick checks a cooldown built from a stored timestamp
 * and a configured interval, then either starts the ad or shows a delay dialog. When the FAN,
 * Unity, Vungle or MobVista callbacks fire, the Api marks the contest unlocked and joins it, so
 * setContestId must be called before the ad ends.
 */
package com.belmevik.library.helper.contestjoinhelper;

import android.app.Activity;
import android.content.Context;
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

public class ContestGameWatchVideoHelper implements ContestGameVideoContract.AllBrainGameVideo, RewardedVideoController.RewardeVideosListener {
    private String TAG = ContestGameWatchVideoHelper.class.getSimpleName();

    private Context context;
    private BelmevikDashboard belmevikDashboard;
    private AppPreferenceManager appPreferenceManager;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Holds the weak reference that mRewardedVideoAd.listener(this) returns. It is passed to the
     * FAN, Unity and MobVista loaders.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    ContestGameWatchVideoApi allBrainGameWatchVideoApi;
    Integer ContestId;
    Long GameId;

    public ContestGameWatchVideoHelper(Context context) {
        this.context = context;
        // Throws ClassCastException if the helper is built with any context other than a
        // BelmevikDashboard activity.
        belmevikDashboard = (BelmevikDashboard) context;
        appPreferenceManager = AppPreferenceManager.getManager();
        allBrainGameWatchVideoApi = new ContestGameWatchVideoApi(context);
        // Lets the Api call showRewardToast on this helper.
        allBrainGameWatchVideoApi.setAllBrainGame(this);
    }

    public void setContestId(Integer contestId, Long gameId) {
        ContestId = contestId;
        GameId = gameId;
        // The Api is always created in the constructor. Forwarding the ids keeps its copy, which
        // it uses when joining, the same as this one.
        if (allBrainGameWatchVideoApi != null){
            allBrainGameWatchVideoApi.setContestId(contestId,gameId);
        }
    }

    @Override
    public void initAdPreference() {
        intializeAds();
    }

    /**
     * The listener is registered before initializer runs, so callbacks raised during
     * initialisation reach this helper.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(context, belmevikDashboard);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, belmevikDashboard);
    }

    @Override
    public long getVideoDifferenceTimeInMills() {
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null) {
            Quiz quiz = masterDataHolder.getQuiz();
            if (quiz != null) {
                Integer videoTimeDifference = quiz.getVideoTimeDiff();
                if (videoTimeDifference != null) {
                    // Converts seconds from master data to milliseconds, for example 30 becomes
                    // 30000.
                    return videoTimeDifference * 1000;
                }
            }
        }
        // Returns 0 when the master data, the quiz or the interval is missing. Any positive
        // elapsed time then passes the cooldown.
        return 0;
    }

    @Override
    public MasterDataHolder getMasterDataHolder() {
        // Returns whatever AndroidUtils gives back. The null check changes nothing: null comes
        // back either way.
        MasterDataHolder model = AndroidUtils.getMasterData(context);
        if (model != null) {
            return model;
        }
        return null;
    }

    @Override
    public void onWatchVideoClick(String ads) {
        // sendFirebaseEvent is empty here, so a click only runs the cooldown check.
        sendFirebaseEvent();
        checkRewardVideoConditions(ads);
    }

    @Override
    public void showRewardVideo(String ads) {
        Logger.e(TAG, "showRewardVideo "+ads);
        // The ads argument is only logged. The controller always gets the same two fixed section
        // names.
        mRewardedVideoAd.initAdPreference("brainContestGameDetailSection","BrainGame_detailsContest" );
    }

    @Override
    public void checkRewardVideoConditions(String ads) {
        // Reads "lastVideoWatimeDashContest", with 0 meaning no earlier watch was recorded.
        long lastWatchVideoTimeInMills = getLastWatchVideoTime();
        long currentTimeInMills = System.currentTimeMillis();
        long timeDifferenceInMills = currentTimeInMills - lastWatchVideoTimeInMills;
        // With no recorded watch the ad is shown at once, whatever the configured interval.
        if (lastWatchVideoTimeInMills == 0) {
            showRewardVideo(ads);
        } else if (timeDifferenceInMills > getVideoDifferenceTimeInMills()) {
            showRewardVideo(ads);
        } else {
            // Remaining wait. For example, last = 1000, interval = 30000 and now = 11000 give 1000
            // + 30000 - 11000 = 20000 ms.
            Long delayTimeInMills = lastWatchVideoTimeInMills + getVideoDifferenceTimeInMills() - currentTimeInMills;
            DialogRewardVideoDelay dialogRewardVideoDelay = new DialogRewardVideoDelay(context, delayTimeInMills);
            // The context is cast to Activity. The dialog is skipped when that activity is
            // finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                dialogRewardVideoDelay.show();
            }

        }
    }

    @Override
    public long getLastWatchVideoTime() {
        return appPreferenceManager.getLong("lastVideoWatimeDashContest", 0);
    }

    @Override
    public void showFanReward(ArrayList<String> adIdList,String ads) {
        // The ads argument is not used. FAN loads under the "Dashboard_Section_Detail_Contest"
        // placement and reports back through the weak listener.
        mRewardedVideoAd.loadFanRewardAd(context, "Dashboard_Section_Detail_Contest",listener,adIdList);
    }

    @Override
    public void showPokktReward(ArrayList<String> adIdList, String adProvider) {
    }

    @Override
    public void showUnityReward(ArrayList<String> adIdList,String adProvider) {
        // Unity uses the same placement as FAN. The two true flags are passed to the controller
        // unchanged.
        mRewardedVideoAd.InstallRewardUnityAd(context, "Dashboard_Section_Detail_Contest", listener,true,true,adIdList);
    }

    @Override
    public void showVungleReward(ArrayList<String> adIdList,String adProvider) {
        // Unlike the FAN and Unity calls, the Vungle load gets no listener argument.
        mRewardedVideoAd.loadVungleAd("Dashboard_Section_Detail_Contest",adIdList);
    }

    @Override
    public void showMobVistaReward(ArrayList<String> adIdList,String adProvider) {
        Logger.e(TAG, "----->>>>>>>>>><<<<<<"+adProvider);
        // MobVista loads under "brainGameVideoEntrySection", not the contest detail placement the
        // other providers use.
        mRewardedVideoAd.loadMobVistaRewardAd(context, "brainGameVideoEntrySection",listener,adIdList);
    }

    @Override
    public void showRewardToast() {
        // Reached through the Api's coinAddedToUser.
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

    /**
     * AdMob reward, AdMob close, FAN close, Pokkt, IronSource and inMobi callbacks are all empty
     * here. None of them unlocks the contest.
     */
    @Override
    public void rewardData(RewardItem reward) {
    }

    @Override
    public void rewardinMobiData(Object obj) {
    }

    @Override
    public void rewardunityData(String reward) {
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adFanCompleted() {
        Logger.e(TAG, "reward video adFanCompleted");
        // FAN unlocks on completion, not on close.
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adUnityClosed() {
        Logger.e(TAG, "reward video adUnityClosed");
        // Unity unlocks on close, not on a reward callback.
        allBrainGameWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adVungleComplete() {
        Logger.e(TAG, "reward video adVungleComplete");
        // Vungle unlocks on its completion callback.
        allBrainGameWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adPokktCompleted() {
    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "reward video adMobVistaCompleted");
        // MobVista unlocks on its completion callback, after the same log call as the other
        // providers.
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobTutorialClose() {

    }


}
