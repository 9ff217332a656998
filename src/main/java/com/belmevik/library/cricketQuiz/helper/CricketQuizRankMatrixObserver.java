/*
 * Passes the rank-matrix response body to a rank-breakup callback and reports stream errors as a
 * failed load. With the no-argument constructor the callback is null and results are only logged.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.cricketQuiz.listener.CricketQuizRankBreakUpCallback;
import com.belmevik.library.cricketQuiz.model.CricketQuizRankMatrix;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class CricketQuizRankMatrixObserver implements Observer<Response<CricketQuizRankMatrix>> {
    private String TAG = CricketQuizRankMatrixObserver.class.getSimpleName();
    private CricketQuizRankBreakUpCallback cricketQuizRankBreakUpCallback;

    public CricketQuizRankMatrixObserver() {
    }

    public CricketQuizRankMatrixObserver(CricketQuizRankBreakUpCallback quizRankBreakUpCallback) {
        this.cricketQuizRankBreakUpCallback = quizRankBreakUpCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<CricketQuizRankMatrix> rankMatrixResponse) {
        Logger.d(TAG, "onNext");
        if (rankMatrixResponse != null) {
            Logger.d(TAG, "onNext " + rankMatrixResponse.body());
        }

        // The body is passed even for non-2xx responses, where Retrofit's body() is null, so the
        // callback must accept null.
        if (cricketQuizRankBreakUpCallback != null) {
            cricketQuizRankBreakUpCallback.loadCricketQuizRankBreakUp(rankMatrixResponse.body());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only stream errors lead to onFailedToLoadCricketQuizRankMatrix; an HTTP error status
        // arrives in onNext instead.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (cricketQuizRankBreakUpCallback != null) {
            cricketQuizRankBreakUpCallback.onFailedToLoadCricketQuizRankMatrix();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
