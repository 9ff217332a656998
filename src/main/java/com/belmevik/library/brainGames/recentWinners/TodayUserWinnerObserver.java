/*
 * Receives the single Retrofit response for today's winner data and passes the outcome to a
 * listener held through a WeakReference, so this observer does not keep the listener alive. Every
 * outcome first calls dimissProgress and then reports through one of three routes:
 * onSuccessResult, onError with the HTTP code and message, or showError. The stored endpoint
 * string goes back with each success or HTTP error so one listener can tell which call answered.
 * If the listener has been collected, the result is dropped.
 */
package com.belmevik.library.brainGames.recentWinners;

import com.belmevik.library.model.GameUserTodayData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class TodayUserWinnerObserver implements Observer<Response<GameUserTodayData>> {

    private WeakReference<TodayWinnerApiResponseListener> todayWinnerApiResponseListenerWeakReference;
    private String apiEndPoint;

    public TodayUserWinnerObserver(TodayWinnerApiResponseListener todayWinnerApiResponseListener, String apiEndPoint) {
        todayWinnerApiResponseListenerWeakReference = new WeakReference<>(todayWinnerApiResponseListener);
        this.apiEndPoint = apiEndPoint;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<GameUserTodayData> gameUserTodayDataResponse) {
        // Only exactly 200 counts as success, so a 201 or 204 reply takes the onError path with
        // its code and message.
        if (gameUserTodayDataResponse.code() == 200) {

            GameUserTodayData data = gameUserTodayDataResponse.body();

            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
                todayWinnerApiResponseListenerWeakReference.get().onSuccessResult(data, apiEndPoint);
            }
        } else {

            if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
                todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
                todayWinnerApiResponseListenerWeakReference.get().onError(gameUserTodayDataResponse.code(), gameUserTodayDataResponse.message(), apiEndPoint);
            }
        }
    }

    /**
     * Reached on network or conversion failures, where there is no HTTP code, so the listener only
     * gets the parameterless showError.
     */
    @Override
    public void onError(Throwable e) {

        if (todayWinnerApiResponseListenerWeakReference != null && todayWinnerApiResponseListenerWeakReference.get() != null) {
            todayWinnerApiResponseListenerWeakReference.get().dimissProgress();
            todayWinnerApiResponseListenerWeakReference.get().showError();
        }

    }

    @Override
    public void onComplete() {
    }
}
