package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.cricketQuiz.listener.CricketQuizSubmitScoreListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Maps the score submission status to listener callbacks. Both 200 and 208 count as submitted; any
 * other status, and a failed request, cancels.
 */
public class CricketQuizScoreSubmitObserver implements Observer<Response<ResponseBody>> {

    CricketQuizSubmitScoreListener cricketQuizSubmitScoreListener;

    public CricketQuizScoreSubmitObserver(CricketQuizSubmitScoreListener cricketQuizSubmitScoreListener){
        this.cricketQuizSubmitScoreListener = cricketQuizSubmitScoreListener;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body != null) body.close();
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) errorBody.close();
        // The listener must be non-null here because there is no check.
        if (response.code() == 200) {
            cricketQuizSubmitScoreListener.onScoreSubmit();
        }
        else if(response.code()==208){
            cricketQuizSubmitScoreListener.onScoreSubmit();
        }
        else if(response.code()==400){
            cricketQuizSubmitScoreListener.onCancel();
        }
        else {
            cricketQuizSubmitScoreListener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        cricketQuizSubmitScoreListener.onCancel();
    }

    @Override
    public void onComplete() {

    }

}
