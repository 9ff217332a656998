/*
 * Observer for the score-submit call that turns its HTTP outcome into one of two listener calls.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizSubmitScoreListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Maps the score-submit status to the listener. Both 200 and 208 count as submitted, while 400,
 * any other status and any error cancel.
 */
public class HourlyQuizScoreSubmitObserver implements Observer<Response<ResponseBody>> {

    /**
     * Package-private and never null-checked, so the constructor must be given a non-null
     * listener.
     */
    HourlyQuizSubmitScoreListener hourlyQuizSubmitScoreListener;

    public HourlyQuizScoreSubmitObserver(HourlyQuizSubmitScoreListener hourlyQuizSubmitScoreListener) {
        this.hourlyQuizSubmitScoreListener = hourlyQuizSubmitScoreListener;
    }

    /**
     * No disposable is stored, so the submit request cannot be cancelled from this observer.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Response<ResponseBody> responseBodyResponse) {
        // The response itself is not null-checked before code() is read.
        if (responseBodyResponse.code() == 200) {
            hourlyQuizSubmitScoreListener.onScoreSubmit();
        } else if (responseBodyResponse.code() == 208) {
           hourlyQuizSubmitScoreListener.onScoreSubmit();
        } else if (responseBodyResponse.code() == 400) {
           hourlyQuizSubmitScoreListener.onCancel();
        } else {
           hourlyQuizSubmitScoreListener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is ignored; the listener only learns that the submit was cancelled.
        hourlyQuizSubmitScoreListener.onCancel();
    }

    @Override
    public void onComplete() {

    }
}
