package com.belmevik.library.ExamPrep.leaderboard;

import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Turns the current week's top winners response (a JSON object keyed by category id) into
 * listener calls.
 */
public class LeaderBoardObserverWinner implements Observer<Response<ResponseBody>> {
    private String TAG = LeaderBoardObserverWinner.class.getSimpleName();

    private LeaderBoardListener leaderBoardListener;

    public LeaderBoardObserverWinner(LeaderBoardListener leaderBoardListener) {
        this.leaderBoardListener = leaderBoardListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        if (response != null && response.code() == 200 && response.body() != null) {
            try {
                String body = response.body().string();
                Logger.e(TAG, "top winner response " + body);
                leaderBoardListener.onTopWinner(new JSONObject(body));
            } catch (Exception e) {
                e.printStackTrace();
                leaderBoardListener.onFailureError();
            }
        } else {
            leaderBoardListener.onFailureError();
        }
    }

    @Override
    public void onError(Throwable e) {
        leaderBoardListener.onFailureError();
    }

    @Override
    public void onComplete() {

    }
}
