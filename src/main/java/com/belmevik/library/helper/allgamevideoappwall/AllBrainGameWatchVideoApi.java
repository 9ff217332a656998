/*
 * Credits a fixed number of coins on the server after a brain-game rewarded video, then reports
 * back to the view. addCoinToUserWallet posts the request and passes the response to an
 * AllBrainGameUpdateUserCoinHelper built with this object as its listener. On success that helper
 * calls coinAddedToUser, which shows a toast through the view set by setAllBrainGame and
 * broadcasts a coin-update intent. setAllBrainGame must be called before a response arrives.
 */
package com.belmevik.library.helper.allgamevideoappwall;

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

public class AllBrainGameWatchVideoApi implements AllBrainGameVideoContract.AllBrainGameVideoModel,
        AllBrainGameVideoContract.AllBrainGameVideoListener {
    /**
     * Amount requested per reward, sent as a decimal string.
     */
    private long coin = AppConstant.COIN_MULTIPLE;
    private Context context;
    private AllBrainGameVideoContract.AllBrainGameVideo quizDashboardVideo;
    /**
     * One observer instance is reused for every request this object sends.
     */
    private AllBrainGameUpdateUserCoinHelper allBrainGameUpdateUserCoinHelper;

    public AllBrainGameWatchVideoApi(Context context) {
        this.context = context;
        allBrainGameUpdateUserCoinHelper = new AllBrainGameUpdateUserCoinHelper(context,this);
    }

    @Override
    public void addCoinToUserWallet() {
        String appName = context.getString(R.string.sdk_app_name_service);
        String userId = getUserId();
        // The network call runs on the io scheduler, and the result is delivered on the main
        // thread so the UI work in the callbacks runs there.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .UpdateCoinOnServer(
                        userId,
                        String.valueOf(coin),
                        "Rewarded Videos-1",appName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(allBrainGameUpdateUserCoinHelper);
    }


    @Override
    public void onError() {

    }

    @Override
    public void sendBrodCast() {
        Intent broadCastIntent=new Intent(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        broadCastIntent.setAction(BelmevikDashboardCoinReciver.COIN_UPDATE_NOTIFICATION_TAG);
        context.sendBroadcast(broadCastIntent);
    }

    @Override
    public void coinAddedToUser() {
        // Throws NullPointerException when setAllBrainGame has not been called first.
        quizDashboardVideo.showRewardToast();
        sendBrodCast();

    }

    @Override
    public void setAllBrainGame(AllBrainGameVideoContract.AllBrainGameVideo quizDashboard) {
        this.quizDashboardVideo = quizDashboard;
    }

    @Override
    public void setAllBrainGameListener(AllBrainGameVideoContract.AllBrainGameVideoListener quizDashboardListener) {

    }

    @Override
    public String getUserId() {
        return AndroidUtils.getUserId(context);
    }
}
