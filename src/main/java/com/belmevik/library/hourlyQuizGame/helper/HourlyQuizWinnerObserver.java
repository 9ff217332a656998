/*
 * Delivers the hourly quiz winners response to a HourlyQuizWinnerListener, logging each stage of
 * the stream. Depending on the status, the listener gets either the WinnerData body or
 * onHourlyQuizWinnersFailedToLoad. When no listener was given, only logging happens.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizWinnerListener;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class HourlyQuizWinnerObserver implements Observer<Response<WinnerData>> {
    private String TAG = HourlyQuizWinnerObserver.class.getSimpleName();
    /**
     * May be null; both the success and the failure paths check it.
     */
    private HourlyQuizWinnerListener hourlyQuizWinnerListener;

    public HourlyQuizWinnerObserver(HourlyQuizWinnerListener hourlyQuizWinnerListener) {
        this.hourlyQuizWinnerListener = hourlyQuizWinnerListener;
    }


    @Override
    public void onSubscribe(Disposable disposable) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<WinnerData> hourlyQuizWinnerListResponse) {
        Logger.d(TAG, "onNext");
        // A null response produces no callback at all, so the listener is left waiting.
        if (hourlyQuizWinnerListResponse != null) {
            // 208 is handled exactly like 200. Any other status is reported as a failure
            // to the listener.
            if (hourlyQuizWinnerListResponse.code() == 200 || hourlyQuizWinnerListResponse.code() == 208) {
                // The body is logged before it is delivered; String.valueOf prints "null" for an
                // empty body.
                Logger.d(TAG, "Data Received : " + String.valueOf(hourlyQuizWinnerListResponse.body()));
                if (hourlyQuizWinnerListener != null) {
                    hourlyQuizWinnerListener.onHourlyQuizWinnersLoaded(hourlyQuizWinnerListResponse.body());
                }
            } else if (hourlyQuizWinnerListener != null) {
                hourlyQuizWinnerListener.onHourlyQuizWinnersFailedToLoad();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and parse errors also reach the failed-to-load callback.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (hourlyQuizWinnerListener != null) {
            hourlyQuizWinnerListener.onHourlyQuizWinnersFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
