/*
 * Consumes the hourly quiz list response from an RxJava stream. On success it caches the list in
 * TemporaryCache, writes the fetch time to shared preferences and hands the list to the listener.
 * With no listener it starts a user count request instead. Failures reach the listener only when
 * one is present.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.Belmevik;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizDataListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class HourlyQuizDataObserver implements Observer<Response<List<HourlyQuiz>>> {

    private String TAG = HourlyQuizDataObserver.class.getSimpleName();
    private HourlyQuizDataListener hourlyQuizDataListener;

    /**
     * The listener may be null; every callback checks for that before using it.
     */
    public HourlyQuizDataObserver(HourlyQuizDataListener hourlyQuizDataListener) {
        this.hourlyQuizDataListener = hourlyQuizDataListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<HourlyQuiz>> listResponse) {
        Logger.d(TAG, "onNext");
        // Only HTTP 200 is accepted. Any other code is logged and reported to the listener as a
        // failure.
        if (listResponse != null && listResponse.code() == 200) {
            Logger.d(TAG, "" + listResponse.toString());
            TemporaryCache.getInstance().setHourlyQuizData(listResponse.body());
            // Stores the wall-clock time of this fetch under HOURLY_QUIZ_TIMESTAMP followed by an
            // underscore.
            SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue(Constants.HOURLY_QUIZ_TIMESTAMP + "_", System.currentTimeMillis());
            if (hourlyQuizDataListener != null) {
                hourlyQuizDataListener.onHourlyQuizLoaded(listResponse.body());
            } else {
                // The listener is null when HourlyQuizHelper was built without a
                // HourlyQuizDataListener; the cache was already filled above.
                UserCountHourlyQuizHelper userCountHourlyQuizHelper = new UserCountHourlyQuizHelper();
                userCountHourlyQuizHelper.getUserCount();
            }
        } else {
            Logger.d(TAG, "List Is Null");
            if (hourlyQuizDataListener != null) {
                hourlyQuizDataListener.onHourlyQuizFailedToLoad();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // No response arrives here, so TemporaryCache keeps whatever it held before.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (hourlyQuizDataListener != null) {
            hourlyQuizDataListener.onHourlyQuizFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
