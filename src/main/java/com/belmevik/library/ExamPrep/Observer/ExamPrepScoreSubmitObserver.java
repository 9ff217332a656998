/*
 * Turns the score-submit reply into listener callbacks on the main thread. It holds the submitted
 * score so that both failure paths, a status other than 200 or 208 and an RxJava error, hand the
 * same object back to the listener. A successful reply is read as text, the stored score in
 * TemporaryCache is cleared through ExamPrepHelper, and then the text goes to the success method.
 */
package com.belmevik.library.ExamPrep.Observer;

import com.belmevik.library.ExamPrep.Helper.ExamPrepHelper;
import com.belmevik.library.ExamPrep.Listener.ExamPrepScoreSubmitListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepScore;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ExamPrepScoreSubmitObserver implements Observer<Response<ResponseBody>> {

    private String TAG = ExamPrepScoreSubmitObserver.class.getSimpleName();
    private ExamPrepScoreSubmitListener examPrepScoreSubmitListener;
    /**
     * The score that was sent, returned unchanged to the listener on failure.
     */
    private ExamPrepScore examPrepScore;

    public ExamPrepScoreSubmitObserver(ExamPrepScoreSubmitListener examPrepScoreSubmitListener, ExamPrepScore examPrepScore) {
        this.examPrepScoreSubmitListener = examPrepScoreSubmitListener;
        this.examPrepScore = examPrepScore;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {
        Logger.d(TAG, "onNext");
        // Codes other than 200 and 208 go to the failure callback. The cached score then stays
        // as it was.
        int responseCode = 0;
        // responseCode stays 0 when the response is null. That matches neither branch, so a null
        // response triggers no callback.
        String res = "";
        if (responseBodyResponse != null) {
            responseCode = responseBodyResponse.code();
            if (responseCode == 200 || responseCode == 208) {
                try {
                    // string() reads and closes the body, so it can be read only once.
                    res = "" + responseBodyResponse.body().string();
                    // The clear comes after the body has been read. An IOException on that read
                    // therefore leaves the stored score in place and skips the success callback.
                    new ExamPrepHelper().saveExamPrepScore(null);
                    if (examPrepScoreSubmitListener != null)
                        examPrepScoreSubmitListener.onExamPrepScoreSubmitSuccess(res);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (examPrepScoreSubmitListener != null) {
                examPrepScoreSubmitListener.onExamPrepScoreSubmitFailure(examPrepScore);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Covers network failures and exceptions from the pipeline. The listener gets back the
        // same score as it does for a rejected status code.
        Logger.d(TAG, "onError " + e.getLocalizedMessage());
        if (examPrepScoreSubmitListener != null)
            examPrepScoreSubmitListener.onExamPrepScoreSubmitFailure(examPrepScore);
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
