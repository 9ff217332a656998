/*
 * Credits coins on the server after a rewarded video and reacts to success by showing a toast
 * through the attached view and broadcasting a coin-update intent. The class is both the model and
 * the listener: its UpdateUserCoinHelper observer calls coinAddedToUser back on this same object
 * when it receives an HTTP 200. setQuizDashboard must be called before a success arrives, because
 * coinAddedToUser calls the stored view directly.
 */
package com.belmevik.library.helper.quizdashboardvideo;

import android.content.Context;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.dashboard.BelmevikDashboardCoinReciver;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuizDashboardWatchVideoApi implements QuizDashboardVideoContract.QuizDashboardVideoModel, QuizDashboardVideoContract.QuizDashboardVideoListener {

    /**
     * Each credit request sends this fixed amount, whichever ad network produced the reward.
     */
    private long coin = AppConstant.COIN_MULTIPLE;
    private QuizDashboardVideoContract.QuizDashboardVideo quizDashboardVideo;
    private Context context;

    UpdateUserCoinHelper updateUserCoinHelper;

    public QuizDashboardWatchVideoApi(Context context) {
        this.context = context;
        updateUserCoinHelper = new UpdateUserCoinHelper(context, this);
    }

    @Override
    public void addCoinToUserWallet() {
        String appName = context.getString(R.string.sdk_app_name_service);
        String userId = getUserId();
        // The request runs on the io scheduler and is observed on the main thread, so the toast
        // and broadcast in coinAddedToUser run on the UI thread.
        ApiClient
                .get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .UpdateCoinOnServer(userId, String.valueOf(coin), "Rewarded Videos-1", appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateUserCoinHelper);
    }

    @Override
    public void sendBrodCast() {
        // Receivers that filter on COIN_UPDATE_NOTIFICATION_TAG refresh the shown coin balance.
        Intent intent = new Intent(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        intent.setAction(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        context.sendBroadcast(intent);
    }

    @Override
    public void coinAddedToUser() {
        quizDashboardVideo.showRewardToast();
        sendBrodCast();
    }

    @Override
    public void setQuizDashboard(QuizDashboardVideoContract.QuizDashboardVideo quizDashboardVideo) {
        this.quizDashboardVideo = quizDashboardVideo;
    }

    @Override
    public String getUserId() {
        return AndroidUtils.getUserId(context);
    }

    @Override
    public void setQuizDashboardListener(QuizDashboardVideoContract.QuizDashboardVideoListener quizDashboardVideoListener) {

    }

    @Override
    public void onError() {

    }
}
