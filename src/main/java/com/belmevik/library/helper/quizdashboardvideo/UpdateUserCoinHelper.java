/*
 * Receives the server's answer to a coin-credit request. On HTTP 200 it first notifies the
 * listener, then reads the body as the new coin balance and stores it when it is not negative, and
 * finally stamps the dashboard quiz video time that starts the next wait. Non-200 responses,
 * stream errors and completion are ignored.
 */
package com.belmevik.library.helper.quizdashboardvideo;

import android.content.Context;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdateUserCoinHelper implements Observer<Response<ResponseBody>> {


    private QuizDashboardVideoContract.QuizDashboardVideoListener quizDashboardVideoListener;
    Context context;

    public UpdateUserCoinHelper(Context context, QuizDashboardVideoContract.QuizDashboardVideoListener listener) {
        this.quizDashboardVideoListener = listener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {

        try {
            if (responseBodyResponse.code() == 200) {
                // The listener runs before the body is read, so the toast and broadcast happen
                // even if the body later fails to parse.
                quizDashboardVideoListener.coinAddedToUser();
                String responseString = responseBodyResponse.body().string().trim();
                if (responseString != null) {
                    // A body of "250" stores 250 coins; "-1" skips the balance but still stamps
                    // the time; non-numeric text throws NumberFormatException, which the catch
                    // swallows, so no time is saved.
                    if (Integer.parseInt(responseString) >= 0) {

                        SharedPrefController sharedPrefControllerdb = SharedPrefController.getSharedPreferencesController(context);
                        sharedPrefControllerdb.setLongValue("com.belmevik.library.Coins", Long.parseLong(responseString.trim()));
                    }
                    // This timestamp is what QuizDashboardWatchVideoHelper.getLastWatchVideoTime
                    // reads for the wait check.
                    AppPreferenceManager.getManager().putLong("lastVideoWatimeDashQuiz", System.currentTimeMillis());
                }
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
