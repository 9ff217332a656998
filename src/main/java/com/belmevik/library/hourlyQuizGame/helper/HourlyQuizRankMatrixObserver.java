/*
 * Receives the rank-matrix response, logs each stage of the stream and hands the response body to
 * a HourlyQuizRankBreakUpCallback. Stream errors call onFailedToLoadHourlyQuizRankMatrix instead.
 * With the no-argument constructor there is no callback, so the observer only logs.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizRankBreakUpCallback;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRankMatrix;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class HourlyQuizRankMatrixObserver implements Observer<Response<HourlyQuizRankMatrix>> {

    private String TAG = HourlyQuizRankMatrixObserver.class.getSimpleName();
    private HourlyQuizRankBreakUpCallback hourlyQuizRankBreakUpCallback;

    /**
     * Leaves the callback null, so every callback branch below is skipped.
     */
    public HourlyQuizRankMatrixObserver() {
    }

    public HourlyQuizRankMatrixObserver(HourlyQuizRankBreakUpCallback hourlyQuizRankBreakUpCallback) {
        this.hourlyQuizRankBreakUpCallback = hourlyQuizRankBreakUpCallback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<HourlyQuizRankMatrix> hourlyQuizRankMatrixResponse) {

        Logger.d(TAG, "onNext");
        if (hourlyQuizRankMatrixResponse != null) {
            // String.valueOf lets a null body be logged as "null".
            String response = String.valueOf(hourlyQuizRankMatrixResponse.body());
            Logger.d(TAG, "onNext " + response);
        }

        if (hourlyQuizRankBreakUpCallback != null) {
            // The body is passed whatever the status code, so on an unsuccessful response Retrofit
            // gives the callback null.
            hourlyQuizRankBreakUpCallback.loadHourlyQuizRankBreakUp(hourlyQuizRankMatrixResponse.body());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());

        if (hourlyQuizRankBreakUpCallback != null) {
            hourlyQuizRankBreakUpCallback.onFailedToLoadHourlyQuizRankMatrix();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
