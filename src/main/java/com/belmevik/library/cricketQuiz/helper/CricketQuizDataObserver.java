/*
 * Receives the quiz-list HTTP response from CricketQuizHelper.getCricketQuizFromServer and routes
 * it. On a 200 response the list body is stored in TemporaryCache, the fetch time is saved in
 * shared preferences, and the listener gets the list. With no listener set, a
 * UserCountCricketQuizHelper user-count fetch is started instead. Any other outcome is reported to
 * the listener, if there is one, as a failed load.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.Belmevik;
import com.belmevik.library.cricketQuiz.listener.CricketQuizDataListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class CricketQuizDataObserver implements Observer<Response<List<CricketQuiz>>> {
    private String TAG = CricketQuizDataObserver.class.getSimpleName();
    /**
     * May be null; onNext and onError check it before each call.
     */
    private CricketQuizDataListener cricketQuizDataListener;

    public CricketQuizDataObserver(CricketQuizDataListener cricketQuizDataListener) {
        this.cricketQuizDataListener = cricketQuizDataListener;
    }

    /**
     * The Disposable is not stored, so nothing in this class can cancel the request.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<CricketQuiz>> listResponse) {
        Logger.d(TAG, "onNext");

        // Any other code, including other 2xx codes, counts as no data. Nothing is cached and the
        // listener is told the load failed.
        if (listResponse != null && listResponse.code() == 200) {
            Logger.d(TAG, "" + listResponse.toString());
            // Caches the body as given; CricketQuizHelper.getCricketQuizFromTemporary reads this
            // cache back.
            TemporaryCache.getInstance().setCricketQuizData(listResponse.body());
            // The key is the timestamp constant followed by a trailing underscore with nothing
            // after it. The value is the current wall-clock time in milliseconds.
            SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue(Constants.CRICKET_QUIZ_TIMESTAMP + "_", System.currentTimeMillis());
            if (cricketQuizDataListener != null) {
                cricketQuizDataListener.onCricketQuizLoaded(listResponse.body());
            } else {
                UserCountCricketQuizHelper userCountHourlyQuizHelper = new UserCountCricketQuizHelper();
                userCountHourlyQuizHelper.getUserCount();
            }
        } else {
            Logger.d(TAG, "List Is Null");
            if (cricketQuizDataListener != null) {
                cricketQuizDataListener.onCricketQuizFailedToLoad();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors raised on the stream reach the listener here. Non-200 responses arrive in onNext
        // instead.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (cricketQuizDataListener != null) {
            cricketQuizDataListener.onCricketQuizFailedToLoad();
        }
    }


    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
