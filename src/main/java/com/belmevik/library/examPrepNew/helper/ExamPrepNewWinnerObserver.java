/*
 * Delivers winner data to an ExamPrepNewWinnerListener. A response with status 200 or 208 passes
 * its body to the loaded callback, and a stream error calls the failed callback. onSubscribe and
 * onComplete only log.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewWinnerListener;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class ExamPrepNewWinnerObserver implements Observer<Response<WinnerData>> {

    private ExamPrepNewWinnerListener examPrepNewWinnerListener;
    private String TAG = ExamPrepNewWinnerObserver.class.getSimpleName();

    public ExamPrepNewWinnerObserver( ExamPrepNewWinnerListener winnerListener) {
        this.examPrepNewWinnerListener = winnerListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<WinnerData> winnerDataResponse) {
        Logger.d(TAG, "onNext");

        // Any other status, or a null response, is dropped without calling either callback. For
        // example, a 404 reply reaches neither listener method.
        if (winnerDataResponse != null && (winnerDataResponse.code() == 200 || winnerDataResponse.code() == 208)) {
            Logger.d(TAG, "Data Received : " + String.valueOf(winnerDataResponse.body()));

            // The body is logged before this check, so it is logged even when no listener was
            // given.
            if (examPrepNewWinnerListener != null) {
                examPrepNewWinnerListener.onExamPrepNewWinnersLoaded(winnerDataResponse.body());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError " + e.getLocalizedMessage());

        if (examPrepNewWinnerListener != null) {
            examPrepNewWinnerListener.onExamPrepNewWinnersFailedToLoad();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
