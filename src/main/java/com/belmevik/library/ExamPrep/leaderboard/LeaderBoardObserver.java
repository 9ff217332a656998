/*
 * Turns the all-category winner response into at most one listener call: onSuccess with the list
 * when the body holds entries, and onFailureError when the body is null or the stream errors.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LeaderBoardObserver implements Observer<Response<List<WinnerCategoryLeaderBoard>>> {
    private String TAG = LeaderBoardObserver.class.getSimpleName();

    private LeaderBoardListener leaderBoardListener;

    public LeaderBoardObserver(LeaderBoardListener leaderBoardListener) {
        this.leaderBoardListener = leaderBoardListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<List<WinnerCategoryLeaderBoard>> response) {

        Logger.e(TAG, "list response " + response.body());
        if (response != null && response.body() != null) {
            // A non-null but empty list reports neither success nor failure, so the listener hears
            // nothing.
            if (response.body().size() > 0) {
                leaderBoardListener.onSuccess((ArrayList<WinnerCategoryLeaderBoard>) response.body());

            }
        } else {
            leaderBoardListener.onFailureError();
        }

    }

    @Override
    public void onError(Throwable e) {
        // Network or parsing errors surface here, and the listener gets no detail about the cause.
        leaderBoardListener.onFailureError();
    }

    @Override
    public void onComplete() {

    }
}
