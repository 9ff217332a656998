/*
 * Forwards the recent-winners response body from CricketQuizHelper.loadCricketQuizRecentWinners to
 * its listener, and turns a stream error into a failed-load call. No status code is checked, so a
 * non-2xx response reaches the listener's success method with a null body.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.cricketQuiz.listener.CricketQuizRecentWinnerListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class CricketQuizRecentWinnersObserver implements Observer<Response<CricketQuizWinnersData>> {
    private String TAG = CricketQuizRecentWinnersObserver.class.getSimpleName();
    private CricketQuizRecentWinnerListener cricketQuizRecentWinnerListener;

    public CricketQuizRecentWinnersObserver(CricketQuizRecentWinnerListener cricketQuizRecentWinnerListener) {
        this.cricketQuizRecentWinnerListener = cricketQuizRecentWinnerListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<CricketQuizWinnersData> cricketQuizWinnersDataResponse) {
        Logger.d(TAG, "onNext");
        // Both the listener and the response must be non-null; otherwise the response is dropped
        // with no callback at all.
        if (cricketQuizRecentWinnerListener != null && cricketQuizWinnersDataResponse != null) {
            Logger.d(TAG, "" + cricketQuizWinnersDataResponse.body());
            cricketQuizRecentWinnerListener.onCricketQuizRecentWinnerListLoaded(cricketQuizWinnersDataResponse.body());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only errors raised on the stream lead to the failed-load call; HTTP error statuses come
        // through onNext.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (cricketQuizRecentWinnerListener != null) {
            cricketQuizRecentWinnerListener.onCricketQuizRecentWinnerListFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
