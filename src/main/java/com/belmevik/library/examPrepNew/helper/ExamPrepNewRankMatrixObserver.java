/*
 * Relays the rank-matrix network response to an ExamPrepNewRankBreakUpCallback and logs each
 * stream event. onNext passes the response body on, and onError reports any failure through the
 * callback's failure method. onSubscribe and onComplete only log. The callback is optional: an
 * observer built with the no-argument constructor only logs.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.examPrepNew.listener.ExamPrepNewRankBreakUpCallback;
import com.belmevik.library.examPrepNew.model.ExamPrepNewRankMatrix;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class ExamPrepNewRankMatrixObserver implements Observer<Response<ExamPrepNewRankMatrix>> {

    /**
     * Stays null when the no-argument constructor is used, which is why every callback call checks
     * it first.
     */
    private ExamPrepNewRankBreakUpCallback examPrepNewRankBreakUpCallback;
    private String TAG = ExamPrepNewRankMatrixObserver.class.getSimpleName();

    public ExamPrepNewRankMatrixObserver() {
    }

    public ExamPrepNewRankMatrixObserver(ExamPrepNewRankBreakUpCallback examPrepNewRankBreakUpCallback) {
        this.examPrepNewRankBreakUpCallback = examPrepNewRankBreakUpCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<ExamPrepNewRankMatrix> rankMatrixResponse) {
        Logger.d(TAG, "onNext");
        if (rankMatrixResponse != null) {
            Logger.d(TAG, "onNext " + String.valueOf(rankMatrixResponse.body()));
        }

        // The body is passed on whatever the HTTP status. Retrofit's body() is null for an
        // unsuccessful reply, so the callback can receive null here.
        if (examPrepNewRankBreakUpCallback != null)
            examPrepNewRankBreakUpCallback.loadExamPrepNewRankBreakUp(rankMatrixResponse.body());
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepNewRankBreakUpCallback != null)
            examPrepNewRankBreakUpCallback.onFailedToLoadExamPrepNewRankMatrix();
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
