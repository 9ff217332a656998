/*
 * Delivers quiz winner data from a Retrofit response to a listener. A status of 200 or 208 passes
 * the body to onCricketQuizWinnersLoaded, and a stream error calls
 * onCricketQuizWinnersFailedToLoad. Other statuses and a null response produce only a log line and
 * no callback.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.cricketQuiz.listener.CricketQuizWinnerListener;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class CricketQuizWinnerObserver implements Observer<Response<WinnerData>> {
    /**
     * May be null; both delivering callbacks check it before use.
     */
    private CricketQuizWinnerListener cricketQuizWinnerListener;

    private String TAG = CricketQuizWinnerObserver.class.getSimpleName();

    public CricketQuizWinnerObserver (CricketQuizWinnerListener cricketQuizWinnerListener) {
        this.cricketQuizWinnerListener = cricketQuizWinnerListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG,"onSubscribe");
    }

    @Override
    public void onNext(Response<WinnerData> response) {
        Logger.d(TAG,"onNext");
        // 208 is handled exactly like 200, and the body is forwarded as it is, with no null check
        // of its own.
        if(response!=null && (response.code()==200 || response.code()==208)) {
            Logger.d(TAG, "Data Received : " + String.valueOf(response.body()));
            if(cricketQuizWinnerListener!=null)
                cricketQuizWinnerListener.onCricketQuizWinnersLoaded(response.body());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG,  "onError " + e.getLocalizedMessage());
        if(cricketQuizWinnerListener!=null)
            cricketQuizWinnerListener.onCricketQuizWinnersFailedToLoad();
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }

}
