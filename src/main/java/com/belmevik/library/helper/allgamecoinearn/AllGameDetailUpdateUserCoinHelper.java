/*
 * Observes the server reply to a coin-credit request in the coin-earn section. On HTTP 200 it
 * notifies the listener, stores the returned balance, and records the time that
 * AllGameDetailDashboardWatchVideoHelper uses as its cooldown start. Any other status, a stream
 * error, or a parse exception is dropped without notice.
 */
package com.belmevik.library.helper.allgamecoinearn;

import android.content.Context;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AllGameDetailUpdateUserCoinHelper implements Observer<Response<ResponseBody>> {

    private AllGameDetailDashboardVideoContract.QuizDashboardVideoListener quizDashboardVideoListener;
    Context context;

    public AllGameDetailUpdateUserCoinHelper(Context context, AllGameDetailDashboardVideoContract.QuizDashboardVideoListener quizDashboardVideoListener) {
        this.quizDashboardVideoListener = quizDashboardVideoListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> value) {
        try {
            if (value.code() == 200) {
                // The listener is notified before the body is read, so the toast and broadcast
                // happen even if parsing then fails.
                quizDashboardVideoListener.coinAddedToUser();

                String body = value.body().string().trim();
                if(body!=null) {
                    // The body must be an integer. "150" stores 150 and saves the time; "-1" keeps
                    // the old balance but still saves the time; "abc" throws, is caught, and saves
                    // no time.
                    if (Integer.parseInt(body) >= 0) {
                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(body.trim()));
                    }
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
