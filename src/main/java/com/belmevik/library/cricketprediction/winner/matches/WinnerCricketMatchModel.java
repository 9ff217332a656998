/*
 * Loads the match list from the API, stores it in the process-wide TemporaryCache and tells the
 * presenter. getMatchesFromServer sends the request on an io thread and handles the reply on the
 * main thread. A 200 reply is appended to this model's list and passed to saveMatchToTemporary,
 * which replaces the cached list and calls the presenter's onMatchFound. Other replies and
 * failures go to the presenter's showError.
 */
package com.belmevik.library.cricketprediction.winner.matches;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class WinnerCricketMatchModel implements WinnerCricketContract.WinnerCricketModel {

     /**
      * Filled by successful replies and handed back by getMatchesFromServer before the request has
      * finished.
      */
     private ArrayList<Match> matches = new ArrayList<>();
     private TemporaryCache temporaryCache;
     private String TAG = WinnerCricketMatchModel.class.getSimpleName();
     private WinnerCricketMatchesPresenter winnerCricketMatchesPresenter;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Context context;

    public WinnerCricketMatchModel(Context context, WinnerCricketMatchesPresenter winnerCricketMatchesPresenter) {

        this.context = context;
        this.winnerCricketMatchesPresenter = winnerCricketMatchesPresenter;
        temporaryCache = TemporaryCache.getInstance();
    }

    @Override
    public ArrayList<Match> getMatchesFromServer() {

        Logger.d("Hits", "WinnerCricketMatchModel");

        // The Retrofit client is built on every call, and the list is requested with the "en"
        // language parameter.
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class);
        Observable<Response<List<Match>>> observable = apiInterface.getMatchListModels("en");

        // Callbacks run on the Android main thread, so the presenter can update views from them
        // directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<List<Match>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<Match>> response) {
                Logger.e(TAG, "" + String.valueOf(response.body()));
                // Only HTTP 200 is used. Other status codes are passed to the presenter as an error.
                if (response != null && response.code() == 200) {
                    // Appended and never cleared here, so a second successful fetch on the same
                    // model adds its matches after the first ones.
                    matches.addAll(response.body());
                    saveMatchToTemporary(matches);
                } else if (response != null) {
                    winnerCricketMatchesPresenter.showError(response.message());
                }

            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, e.getMessage());
                // Network and parse failures reach the same showError path, carrying the
                // exception's message.
                winnerCricketMatchesPresenter.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

        // Returns right away, usually while the list is still empty; the data reaches the screen
        // through onMatchFound, not through this return value.
        return matches;
    }

    @Override
    public ArrayList<Match> getMatchFromTemporaryCache() {

        // Returns the cache's own list when it holds matches, or a new empty list otherwise.
        if (winnerCricketMatchesPresenter.isLiveMatchesPresent()) {
            return temporaryCache.getMatches();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void saveMatchToTemporary(ArrayList<Match> matches) {
        // The current cached list is emptied before the new one is set, and the presenter then
        // gets the full unfiltered list to filter.
        TemporaryCache.getInstance().getMatches().clear();
        TemporaryCache.getInstance().setMatches(matches);
        winnerCricketMatchesPresenter.onMatchFound(matches);
    }
}
