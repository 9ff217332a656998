/*
 * Starts the two leaderboard requests through ApiClient against the hourly quiz base URL. A fresh
 * observer is built for each request and bound to the listener given at construction. That
 * observer, not this class, passes the outcome on, and nothing is stored or returned here.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LeaderBoardModel implements LeaderBoardContract.LeaderBoardContractModel {
    private String TAG = LeaderBoardModel.class.getSimpleName();

    private LeaderBoardListener leaderBoardListener;

    public LeaderBoardModel(LeaderBoardListener leaderBoardListener) {
        this.leaderBoardListener = leaderBoardListener;
    }

    @Override
    public void getLeaderBoardFromServer() {
        loadWinnerList(leaderBoardListener);
    }

    /**
     * Does nothing; no details are saved.
     */
    @Override
    public void saveLeaderBoardDetailsToPreference() {

    }

    @Override
    public void getTopWinnerLeaderBoardFromServer() {
        loadTopWinnerList(leaderBoardListener);
    }

    /**
     * Fetches the winners of all categories from the server using retrofit
     * and reports the result to the given listener.
     */
    private void loadWinnerList(LeaderBoardListener listener) {
        LeaderBoardObserver leaderBoardObserver = new LeaderBoardObserver(listener);
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the
        // observer's callbacks on the Android main thread so listeners may update views.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getAllCategoryWinner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaderBoardObserver);

    }

    /**
     * Follows the same pipeline as loadWinnerList but calls the top-winner endpoint and hands the
     * response to a LeaderBoardObserverWinner built around the listener.
     */
    private void loadTopWinnerList(LeaderBoardListener listener) {
        LeaderBoardObserverWinner leaderBoardObserver = new LeaderBoardObserverWinner(listener);
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getTopCategoryWinner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaderBoardObserver);

    }
}
