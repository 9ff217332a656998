/*
 * Runs the rewarded-video flow for the brain-game screens. A caller-supplied game name picks the
 * ad placement and tag, a cooldown check decides between showing an ad and a delay dialog, and
 * completion callbacks from ad networks ask AllBrainGameWatchVideoApi to credit coins. The
 * constructor links the Api back to this object so a confirmed credit shows a toast.
 * initAdPreference must run first, because it creates the RewardedVideoController that every show
 * method uses. The cooldown start is the time AllBrainGameUpdateUserCoinHelper saves after a
 * successful credit.
 */
package com.belmevik.library.helper.allgamevideoappwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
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

public class AllBrainGameWatchVideoHelper implements AllBrainGameVideoContract.AllBrainGameVideo,
        RewardedVideoController.RewardeVideosListener {
    private Context context;
    private BelmevikDashboard belmevikDashboard;
    private AppPreferenceManager appPreferenceManager;
    private String TAG = AllBrainGameWatchVideoHelper.class.getSimpleName();
    AllBrainGameWatchVideoApi allBrainGameWatchVideoApi;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController mRewardedVideoAd;

    public AllBrainGameWatchVideoHelper(Context context) {
        this.context = context;
        // The context must be a BelmevikDashboard. It is also cast to Activity later, when the
        // delay dialog is shown.
        belmevikDashboard = (BelmevikDashboard) context;
        appPreferenceManager = AppPreferenceManager.getManager();
        allBrainGameWatchVideoApi = new AllBrainGameWatchVideoApi(context);
        // Lets the Api call showRewardToast once the server confirms the credit.
        allBrainGameWatchVideoApi.setAllBrainGame(this);
    }

    @Override
    public void onWatchVideoClick(String game) {
        sendFirebaseEvent();
        checkRewardVideoConditions(game);
    }

    @Override
    public void sendFirebaseEvent() {

    }

    @Override
    public void showRewardVideo(String game) {
        String placement;
        String TAG;
        // A name equal to AllGamesFragment's simple name, ignoring case, selects the list-screen
        // placement with tag "BrainGame". Any other name selects the detail placement with tag
        // "BrainGame_details".
        if(game.equalsIgnoreCase(AllGamesFragment.class.getSimpleName()))
        {
            TAG = "BrainGame";
            placement = "allbrainGameSection";
        }
        else
        {
            TAG = "BrainGame_details";
            placement = "brainGameDetailSection";
        }
        mRewardedVideoAd.initAdPreference(placement,TAG);
    }

    @Override
    public void checkRewardVideoConditions(String game) {
        // 0 means no credited video yet. Otherwise the elapsed time must exceed the cooldown. For
        // example, with a 60 s cooldown and a last watch 45000 ms ago, the dialog gets 15000 ms
        // remaining.
        long lastWatchVideoTime = getLastWatchVideoTime();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastWatchVideoTime;
        if (lastWatchVideoTime == 0) {
            showRewardVideo(game);
        } else if (diff > getVideoDifferenceTimeInMills()) {
            showRewardVideo(game);
        } else {
            DialogRewardVideoDelay dialogRewardVideoDelay = new DialogRewardVideoDelay(context, lastWatchVideoTime + getVideoDifferenceTimeInMills() - currentTime);
            // The dialog is shown only while the activity is not finishing.
            if (context != null && ! ((Activity) context).isFinishing())
            {
                dialogRewardVideoDelay.show();
            }
        }
    }

    @Override
    public void showDialogDelay() {

    }

    @Override
    public long getVideoDifferenceTimeInMills() {
        MasterDataHolder masterDataHolder = getMasterDataHolder();
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null && masterDataHolder.getQuiz().getVideoTimeDiff() != null) {
            // Seconds from the master data are converted to milliseconds. Missing data gives 0, so
            // there is no cooldown.
            return masterDataHolder.getQuiz().getVideoTimeDiff() * 1000;
        }
        return 0;
    }

    @Override
    public long getLastWatchVideoTime() {
        // Read-only here. The value is written by AllBrainGameUpdateUserCoinHelper on a 200 reply.
        return appPreferenceManager.getLong("lastVideoWatimeDashAllGame", 0);
    }

    @Override
    public MasterDataHolder getMasterDataHolder() {
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            return masterDataHolder;
        }
        return null;
    }


    @Override
    public void initAdPreference() {
        intializeAds();
    }

    private void intializeAds() {
        // Unlike the coin-earn helper, this has no catch, so a failure during setup reaches the
        // caller.
        mRewardedVideoAd = new RewardedVideoController(context,belmevikDashboard);
        this.listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context,belmevikDashboard);
    }

    @Override
    public void saveWatchVideoTime() {

    }

    @Override
    public void showFanReward(ArrayList<String> adIdList, String game) {
        String questionType = null;
        // The game here is matched against the tag strings "BrainGame" and "BrainGame_details"
        // chosen in showRewardVideo. Any other value leaves questionType null.
        if(game.equals("BrainGame"))
        {
            questionType = "dashboardPatternGame";
        }
        else if(game.equals("BrainGame_details"))
        {
            questionType = "Dashboard_Section_Detail_GAME";
        }

        mRewardedVideoAd.loadFanRewardAd(context,questionType,listener,adIdList);
    }

    @Override
    public void showUnityReward(ArrayList<String> adIdList,String game) {
        String questionType = null;
        if(game.equals("BrainGame"))
        {
            questionType = "Q2_After_1braingame_Video";
        }
        else if(game.equals("BrainGame_details"))
        {
            questionType = "Dashboard_Section_Detail_GAME";
        }

        mRewardedVideoAd.InstallRewardUnityAd(context,questionType,listener,true, true,adIdList);

    }

    @Override
    public void showVungleReward(ArrayList<String> adIdList,String game) {
        String questionType = null;
        if(game.equals("BrainGame"))
        {
            questionType = "dashbrainrewardVungleSection";
        }
        else if(game.equals("BrainGame_details"))
        {
            questionType = "Dashboard_Section_Detail_GAME";
        }
        mRewardedVideoAd.loadVungleAd(questionType,adIdList);


    }

    @Override
    public void showPokktReward(ArrayList<String> adIdList,String game) {
        // Only "BrainGame" maps to a placement here. Any other game, including the detail tag,
        // passes an empty string.
        String questionType = "";
        Logger.e(TAG,"showPokktReward");
        if(game.equals("BrainGame"))
        {
            questionType = "Braingame_Dash_Strip_video";
        }
        mRewardedVideoAd.loadPokktRewardAd(context,questionType,listener,adIdList);
    }

    @Override
    public void showMobVistaReward(ArrayList<String> adIdList,String game) {
        // As with Pokkt, only "BrainGame" gets a named placement, and everything else sends an
        // empty string.
        String questionType = "";
        Logger.e(TAG,"showMobVistaReward");
        if(game.equals("BrainGame"))
        {
            questionType = "brainGameDashRewardSection";
        }
        mRewardedVideoAd.loadMobVistaRewardAd(context,questionType,listener,adIdList);
    }


    @Override
    public void rewardData(RewardItem rewarditem) {

    }

    @Override
    public void rewardinMobiData(Object rewardItemMap) {

    }

    /**
     * Unity reward data does nothing in this class. Coins are credited from adUnityClosed instead.
     */
    @Override
    public void rewardunityData(String rewardItemMap) {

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
        Logger.e(TAG, "reward video adFanCompleted");
        // Each of these completion handlers sends its own credit request for the full amount.
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adUnityClosed() {
        Logger.e(TAG,"reward video adUnityClosed");
        allBrainGameWatchVideoApi.addCoinToUserWallet();

    }

    @Override
    public void adVungleComplete() {
        Logger.e(TAG,"reward video adVungleComplete");
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adPokktCompleted() {
        Log.d(TAG, "reward video adPokktCompleted - AllGames Brain Dash Strip");
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG,"Reward Video adMobVistaCompleted");
        allBrainGameWatchVideoApi.addCoinToUserWallet();
    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void showRewardToast() {
        // Reached only through the Api's coinAddedToUser after a 200 response.
        Toast.makeText(context, context.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
    }

    @Override
    public void openAppWall(String appwall) {
        // A new QuizAppWallHelper is created for each call.
        QuizAppWallHelper allBrainGameQuizDashboardHelper = new QuizAppWallHelper(context);
        allBrainGameQuizDashboardHelper.openAppWall(appwall);
    }
}
