/*
 * Turns the response for the user's score-and-rank list into one of two ExamPrepNewResultListener
 * calls. Only a non-null response with status exactly 200 counts as loaded. Any other status, a
 * null response or a stream error calls the failed-to-load callback.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.examPrepNew.listener.ExamPrepNewResultListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNewResult;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class ExamPrepNewResultObserver implements Observer<Response<List<ExamPrepNewResult>>> {

    private String TAG = ExamPrepNewResultObserver.class.getSimpleName();
    private ExamPrepNewResultListener examPrepNewResultListener;

    public ExamPrepNewResultObserver(ExamPrepNewResultListener examPrepNewResultListener) {
        this.examPrepNewResultListener = examPrepNewResultListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }


    @Override
    public void onNext(Response<List<ExamPrepNewResult>> result) {
        // Exactly 200 is required. For example, a 204 reply falls into the else branch and is
        // reported as a failure.
        if (result != null && result.code() == 200) {
            if(examPrepNewResultListener != null) {
                // A 200 reply is expected to carry a list body, since toString is called on it
                // without a null check.
                Logger.e(TAG, result.body().toString());
                examPrepNewResultListener.onUserScoreAndRankLoaded(result.body());
            }
        } else {
            if(examPrepNewResultListener != null) {
                examPrepNewResultListener.onUserScoreAndRankFailedToLoad();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and parsing failures end here and use the same failure callback as a bad
        // status, so the listener cannot tell the two apart.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepNewResultListener != null) {
            examPrepNewResultListener.onUserScoreAndRankFailedToLoad();
        }

    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
