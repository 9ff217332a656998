/*
 * Maps the reply to a score submission onto ExamPrepNewSubmitScoreListener. Status 200 or 208
 * calls onScoreSubmit, and any other status or a stream error calls onCancel. The listener is used
 * without a null check, so the constructor must be given one. onSubscribe and onComplete do
 * nothing.
 */
package com.belmevik.library.examPrepNew.helper;

import com.belmevik.library.examPrepNew.listener.ExamPrepNewSubmitScoreListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ExamPrepNewScoreSubmitObserver implements Observer<Response<ResponseBody>> {

    /**
     * Package-private and set only by the constructor.
     */
    ExamPrepNewSubmitScoreListener examPrepNewSubmitScoreListener;

    public ExamPrepNewScoreSubmitObserver(ExamPrepNewSubmitScoreListener examPrepNewSubmitScoreListener) {
        this.examPrepNewSubmitScoreListener = examPrepNewSubmitScoreListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        // 208 is handled like 200, so a repeated submit also counts as submitted. 400 and any
        // other code cancel.
        if (response.code() == 200) {
            examPrepNewSubmitScoreListener.onScoreSubmit();
        } else if (response.code() == 208) {
            examPrepNewSubmitScoreListener.onScoreSubmit();
        } else if (response.code() == 400) {
            examPrepNewSubmitScoreListener.onCancel();
        } else {
            examPrepNewSubmitScoreListener.onCancel();
        }
    }

    /**
     * A transport failure is handled like a rejected status: the listener learns only that the
     * submit was cancelled.
     */
    @Override
    public void onError(Throwable e) {
        examPrepNewSubmitScoreListener.onCancel();
    }

    @Override
    public void onComplete() {

    }
}
