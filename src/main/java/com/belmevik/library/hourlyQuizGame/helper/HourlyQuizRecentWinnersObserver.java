/*
 * Delivers the recent-winners response to a HourlyQuizRecentWinnerListener. The listener gets
 * either the loaded HourlyQuizWinnersData or a failure call. Stream errors are logged and reported
 * as the same failure. Each lifecycle step is logged.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizRecentWinnerListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizWinnersData;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class HourlyQuizRecentWinnersObserver implements Observer<Response<HourlyQuizWinnersData>> {
    private String TAG = HourlyQuizRecentWinnersObserver.class.getSimpleName();
    /**
     * May be null; every callback checks it first.
     */
    private HourlyQuizRecentWinnerListener hourlyQuizRecentWinnerListener;

    public HourlyQuizRecentWinnersObserver(HourlyQuizRecentWinnerListener hourlyQuizRecentWinnerListener) {
        this.hourlyQuizRecentWinnerListener = hourlyQuizRecentWinnerListener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<HourlyQuizWinnersData> hourlyQuizRecentWinnerResponse) {
        Logger.d(TAG, "onNext");

        // Both the listener and the response must be present; a null response produces no callback
        // at all, not even a failure.
        if (hourlyQuizRecentWinnerListener != null && hourlyQuizRecentWinnerResponse != null) {
            // The body is logged before the status check, so an unsuccessful response logs "null".
            Logger.d(TAG, "" + String.valueOf(hourlyQuizRecentWinnerResponse.body()));
            // A non-2xx response reaches the listener as a plain failure.
            if (hourlyQuizRecentWinnerResponse.isSuccessful()) {
                hourlyQuizRecentWinnerListener.onHourlyQuizRecentWinnerListLoaded(hourlyQuizRecentWinnerResponse.body());
            } else {
                hourlyQuizRecentWinnerListener.onHourlyQuizRecentWinnerListFailedToLoad();
            }

        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (hourlyQuizRecentWinnerListener != null) {
            // The same failure callback covers transport or parse errors and non-2xx statuses, so
            // the listener cannot tell them apart.
            hourlyQuizRecentWinnerListener.onHourlyQuizRecentWinnerListFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
