/*
 * Unlocks a contest after a rewarded video instead of crediting coins. When the helper reports a
 * finished ad, addCoinToUserWallet stores a per-contest flag in shared preferences and asks
 * ContestJoinHelper to join that contest. The contest and game ids come from setContestId and are
 * held as shared state, so setContestId must run before addCoinToUserWallet. coinAddedToUser shows
 * a toast through the view registered with setAllBrainGame and then broadcasts a coin-update
 * intent.
 */
package com.belmevik.library.helper.contestjoinhelper;

import android.content.Context;
import android.content.Intent;

import com.belmevik.library.R;
import com.belmevik.library.activity.dashboard.BelmevikDashboardCoinReciver;
import com.belmevik.library.brainGames.gameHelper.ContestJoinHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;

public class ContestGameWatchVideoApi implements ContestGameVideoContract.ContestGameVideoModel,
        ContestGameVideoContract.ContestGameVideoListener {
    private long coin = AppConstant.COIN_MULTIPLE;
    private Context context;
    private ContestGameVideoContract.AllBrainGameVideo quizDashboardVideo;
    /**
     * Set only through setContestId. Read by addCoinToUserWallet to build the preference key and
     * to pick the contest to join.
     */
    Integer ContestId;
    Long GameId;

    /**
     * Built with this object as its listener, so a 200 response it handles calls back into
     * coinAddedToUser.
     */
    ContestJoinGameUpdateUserCoinHelper contestJoinGameUpdateUserCoinHelper;
    public ContestGameWatchVideoApi(Context context) {
        this.context = context;
        contestJoinGameUpdateUserCoinHelper = new ContestJoinGameUpdateUserCoinHelper(context,this);
    }

    @Override
    public void addCoinToUserWallet() {
        String appName = context.getString(R.string.sdk_app_name_service);
        String userId = getUserId();
        // The reward is not credited as coins here: the contest is marked as unlocked and joined directly
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.CONTEST_APPINSTALL_DONE+ContestId,true);
        ContestJoinHelper contestJoinHelper = new ContestJoinHelper(context);
        contestJoinHelper.joiningContest(ContestId);
    }

    /**
     * Called by ContestGameWatchVideoHelper.setContestId so both objects hold the same ids.
     */
    public void setContestId(Integer contestId, Long gameId) {
        ContestId = contestId;
        GameId = gameId;
    }

    @Override
    public void sendBrodCast() {
        // Receivers registered for COIN_UPDATE_NOTIFICATION_TAG get this intent and can refresh
        // the coin display.
        Intent intent = new Intent(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        intent.setAction(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        context.sendBroadcast(intent);
    }

    @Override
    public void coinAddedToUser() {
        // quizDashboardVideo must already be set through setAllBrainGame, or this throws a
        // NullPointerException.
        quizDashboardVideo.showRewardToast();
        sendBrodCast();
    }

    @Override
    public void onError() {
    }

    @Override
    public void setAllBrainGame(ContestGameVideoContract.AllBrainGameVideo quizDashboardVideo) {
        // The helper registers itself here in its constructor, which gives this object a way back
        // to show the toast.
        this.quizDashboardVideo = quizDashboardVideo;
    }

    @Override
    public void setAllBrainGameListener(ContestGameVideoContract.ContestGameVideoListener quizDashboardVideoListener) {

    }

    @Override
    public String getUserId() {
        // The user id is read fresh from AndroidUtils on every call rather than cached.
        return AndroidUtils.getUserId(context);
    }
}
