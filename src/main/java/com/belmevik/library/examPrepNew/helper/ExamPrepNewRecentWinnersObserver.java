/*
 * Forwards the recent-winners response to an ExamPrepNewRecentWinnerListener. A non-null response
 * has its body logged and passed to the loaded callback. A stream error calls the failed-to-load
 * callback instead. onSubscribe and onComplete only log, and the Disposable is never kept, so
 * nothing here cancels the request.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.examPrepNew.listener.ExamPrepNewRecentWinnerListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNewWinnersData;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class ExamPrepNewRecentWinnersObserver implements Observer<Response<ExamPrepNewWinnersData>> {

    private String TAG = ExamPrepNewRecentWinnersObserver.class.getSimpleName();
    private ExamPrepNewRecentWinnerListener examPrepNewRecentWinnerListener;

    public ExamPrepNewRecentWinnersObserver(ExamPrepNewRecentWinnerListener examPrepNewRecentWinnerListener) {
        this.examPrepNewRecentWinnerListener = examPrepNewRecentWinnerListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<ExamPrepNewWinnersData> examPrepNewWinnersDataResponse) {
        Logger.d(TAG, "onNext");
        // The listener and the response must both be present; if either is null, the event is
        // dropped with neither callback called. The status code is not checked, so a non-2xx reply
        // reaches the listener with a null body.
        if (examPrepNewRecentWinnerListener != null && examPrepNewWinnersDataResponse != null) {
            Logger.d(TAG, String.valueOf(examPrepNewWinnersDataResponse.body()));
            examPrepNewRecentWinnerListener.onExamPrepNewRecentWinnerListLoaded(examPrepNewWinnersDataResponse.body());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepNewRecentWinnerListener != null) {
            examPrepNewRecentWinnerListener.onExamPrepNewRecentWinnerListFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
