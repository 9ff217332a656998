/*
 * Turns a Retrofit response carrying a list of quiz results into listener callbacks. A 200 status
 * hands the body to onUserScoreAndRankLoaded. Any other status, a null response or a stream error
 * calls onUserScoreAndRankFailedToLoad. Subscription and completion are only logged.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.belmevik.library.cricketQuiz.listener.CricketQuizResultListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizResult;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

public class CricketQuizResultObserver implements Observer<Response<List<CricketQuizResult>>> {

    /**
     * May be null; the failure paths check it before use, so with a null listener the observer
     * only logs.
     */
    private CricketQuizResultListener cricketQuizResultListener;

    private String TAG = CricketQuizResultObserver.class.getSimpleName();

    public CricketQuizResultObserver (CricketQuizResultListener cricketQuizResultListener) {
        this.cricketQuizResultListener = cricketQuizResultListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG,"onSubscribe");
    }

    @Override
    public void onNext(Response<List<CricketQuizResult>> response) {
        // Only an exact 200 counts as success; any other code, including other 2xx codes such as
        // 204, falls to the failure branch.
        if(response!=null && response.code()==200) {
            if(cricketQuizResultListener!=null) {
                Logger.e(TAG,response.body().toString());
                cricketQuizResultListener.onUserScoreAndRankLoaded(response.body());
            }
        }
        else {
            if(cricketQuizResultListener!=null)
                cricketQuizResultListener.onUserScoreAndRankFailedToLoad();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.d(TAG,  "onError " + e.getLocalizedMessage());
        if(cricketQuizResultListener!=null)
            cricketQuizResultListener.onUserScoreAndRankFailedToLoad();
    }

    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
    }

}
