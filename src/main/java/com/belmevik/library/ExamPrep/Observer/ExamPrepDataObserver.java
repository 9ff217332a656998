/*
 * Passes the question list from ExamPrepHelper.getExamPrepDataFromServer to an
 * ExamPrepQuestionDataListener on the main thread. Unlike the category observer, it caches nothing
 * and reads no status code. A non-null response goes to the success method together with its body,
 * and only an RxJava error reaches the error method.
 */
package com.belmevik.library.ExamPrep.Observer;

import com.belmevik.library.ExamPrep.Listener.ExamPrepQuestionDataListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class ExamPrepDataObserver implements Observer<Response<List<ExamPrepQuestions>>> {

    private String TAG = ExamPrepDataObserver.class.getSimpleName();
    /**
     * May be null, and then results are only logged.
     */
    private ExamPrepQuestionDataListener examPrepQuestionDataListener;

    public ExamPrepDataObserver(ExamPrepQuestionDataListener examPrepQuestionDataListener) {
        this.examPrepQuestionDataListener = examPrepQuestionDataListener;
    }


    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(Response<List<ExamPrepQuestions>> examPrepQuestionsResponse) {
        Logger.d(TAG, "onNext");
        // A null response leads to no callback at all.
        if (examPrepQuestionsResponse != null) {
            Logger.d(TAG, "" + String.valueOf(examPrepQuestionsResponse.body()));
            if (examPrepQuestionDataListener != null) {
                examPrepQuestionDataListener.onExamPrepDataFetchSuccess(examPrepQuestionsResponse.body());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The Throwable itself is not passed on, so the listener only learns that the fetch
        // failed.
        Logger.d(TAG, "onError");
        if (examPrepQuestionDataListener != null) {
            examPrepQuestionDataListener.onExamPrepDataFetchError();
        }
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }
}
