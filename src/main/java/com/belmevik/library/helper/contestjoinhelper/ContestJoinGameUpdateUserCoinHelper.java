/*
 * Handles the HTTP response to a coin update as an RxJava Observer. A 200 response first calls the
 * listener's coinAddedToUser. It then parses the body as a coin balance, stores it if it is not
 * negative, and records the current time under "lastVideoWatimeDashAllGame". Responses with other
 * status codes, stream errors and completion are all ignored.
 */
package com.belmevik.library.helper.contestjoinhelper;

import android.content.Context;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ContestJoinGameUpdateUserCoinHelper implements Observer<Response<ResponseBody>> {
    Context context;
    /**
     * Receives coinAddedToUser on success. In the Api shown, this is the Api itself.
     */
    private ContestGameVideoContract.ContestGameVideoListener quizDashboardVideoListener;

    public ContestJoinGameUpdateUserCoinHelper(Context context, ContestGameVideoContract.ContestGameVideoListener quizDashboardVideoListener) {
        this.quizDashboardVideoListener = quizDashboardVideoListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {
        try {
            if (responseBodyResponse.code() == 200) {
                // The listener is notified before the body is parsed, so the toast and broadcast
                // still happen if parsing fails.
                quizDashboardVideoListener.coinAddedToUser();
                String responseData = responseBodyResponse.body().string().trim();
                // A body of "150" stores 150, while "-5" stores nothing. A body like "abc" throws
                // NumberFormatException, and the catch below swallows it, which also skips the
                // timestamp write.
                if (responseData != null && Long.parseLong(responseData.trim()) >= 0) {
                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins"
                            , Long.parseLong(responseData.trim()));
                }
                // The timestamp is written only when the status is 200 and the parse did not
                // throw.
                AppPreferenceManager.getManager().putLong("lastVideoWatimeDashAllGame", System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
