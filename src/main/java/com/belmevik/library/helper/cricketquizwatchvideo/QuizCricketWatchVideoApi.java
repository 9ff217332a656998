/*
 * Credits coins on the server after a cricket quiz rewarded video. addCoinToUserWallet sends the
 * user id, the COIN_MULTIPLE amount, a fixed reason label and the app name to UpdateCoinOnServer.
 * The response goes to UpdateUserCoinHelper, which was built with this object as its listener. On
 * success, coinAddedToUser shows a toast through the view set by setQuizDashboard and broadcasts a
 * coin update.
 */
package com.belmevik.library.helper.cricketquizwatchvideo;

import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.dashboard.BelmevikDashboardCoinReciver;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.helper.quizdashboardvideo.QuizDashboardVideoContract;
import com.belmevik.library.helper.quizdashboardvideo.UpdateUserCoinHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuizCricketWatchVideoApi implements QuizDashboardVideoContract.QuizDashboardVideoModel,
        QuizDashboardVideoContract.QuizDashboardVideoListener {
    /**
     * The amount sent for every reward. It goes to the server as a decimal string.
     */
    private long coin = AppConstant.COIN_MULTIPLE;
    private Context context;
    private QuizDashboardVideoContract.QuizDashboardVideo quizDashboardVideo;
    /**
     * Observer for the server response, holding this object as its listener.
     */
    UpdateUserCoinHelper updateUserCoinHelper;

    public QuizCricketWatchVideoApi(Context context) {
        this.context = context;
        updateUserCoinHelper = new UpdateUserCoinHelper(context,this);
    }

    @Override
    public void addCoinToUserWallet() {
        String appName = context.getString(R.string.sdk_app_name_service);
        String userId = getUserId();
        // Network work runs on the IO scheduler. The response is observed on the main thread, so
        // the toast and broadcast in the callbacks run on the UI thread.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .UpdateCoinOnServer(userId, String.valueOf(coin), "Rewarded Videos-1", appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateUserCoinHelper);
    }

    @Override
    public void sendBrodCast() {
        Intent intent = new Intent(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        intent.setAction(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        // Receivers registered for COIN_UPDATE_NOTIFICATION_TAG pick up the new balance.
        context.sendBroadcast(intent);
    }

    @Override
    public void coinAddedToUser() {
        // Needs setQuizDashboard to have been called, or this throws a NullPointerException.
        quizDashboardVideo.showRewardToast();
        sendBrodCast();
    }

    @Override
    public void onError() {
    }

    @Override
    public void setQuizDashboard(QuizDashboardVideoContract.QuizDashboardVideo quizDashboardVideo) {
        this.quizDashboardVideo = quizDashboardVideo;
    }

    @Override
    public void setQuizDashboardListener(QuizDashboardVideoContract.QuizDashboardVideoListener quizDashboardVideoListener) {

    }

    @Override
    public String getUserId() {
        return AndroidUtils.getUserId(context);
    }
}
