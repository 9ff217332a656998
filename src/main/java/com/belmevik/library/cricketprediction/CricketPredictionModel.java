/*
 * Fetches the match list from the server with RxJava and Retrofit, stores it in the shared
 * TemporaryCache singleton and reports to the presenter set through the setter. Requests run on
 * the io scheduler and deliver on the Android main thread, so each server method returns at once
 * and fresh data arrives later through the presenter's showMatchData or showError. The presenter
 * must be set before a request finishes, because the error paths and the first method's success
 * path call it.
 */
package com.belmevik.library.cricketprediction;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CricketPredictionModel implements CricketPredictionContract.CricketPredictionModel {

    private String TAG = CricketPredictionModel.class.getSimpleName();
    private CricketPredictionPresenter cricketPredictionPresenter;

    public CricketPredictionPresenter getCricketPredictionPresenter() {
        return cricketPredictionPresenter;
    }

    public void setCricketPredictionPresenter(CricketPredictionPresenter cricketPredictionPresenter) {
        this.cricketPredictionPresenter = cricketPredictionPresenter;
    }

    /**
     * Each successful server call replaces this list with a new one holding only its response; the
     * calls return the instance held when they start.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private Context context;

    public CricketPredictionModel(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList<Match> getMatchesFromServer() {
        String lang = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        Logger.d("Hits","CricketPredictionModel");
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class)
                .getMatchListModels(lang)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<List<Match>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<Match>> listResponse) {

                // The fetch time is written for every delivered response, non-200 ones included,
                // before the code is checked. The presenter compares against this value to decide
                // whether to fetch again.
                SharedPrefController.getSharedPreferencesController(context).setLongValue("cricket_prediction_timestamp", System.currentTimeMillis());
                Logger.e(TAG, "" +String.valueOf(listResponse.body()));
                if (listResponse != null && listResponse.code() == 200) {
                    // Copies the body into a new ArrayList, so the cached list is not the instance
                    // Retrofit produced.
                    matches = new ArrayList<>(listResponse.body());

                    saveMatchToTemporary(matches);
                } else {
                    cricketPredictionPresenter.showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG,e.getMessage());
                cricketPredictionPresenter.showError();
            }

            @Override
            public void onComplete() {

            }
        });
        return matches;
    }

    /**
     * Sends the same request as getMatchesFromServer, but leaves the timestamp alone and stores
     * the result through saveMatchToMemory, which does not notify the presenter. Only failures
     * reach the presenter.
     */
    @Override
    public ArrayList<Match> getMatchesFromServerRetry() {
        String lang = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        Logger.d("Hits","CricketPredictionModel");
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class)
                .getMatchListModels(lang)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<List<Match>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<Match>> listResponse) {

                Logger.e(TAG, "" +String.valueOf(listResponse.body()));
                if (listResponse != null && listResponse.code() == 200) {
                    matches = new ArrayList<>(listResponse.body());
                    saveMatchToMemory(matches);
                } else {
                    cricketPredictionPresenter.showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG,e.getMessage());
                cricketPredictionPresenter.showError();
            }

            @Override
            public void onComplete() {

            }
        });
        return matches;
    }

    @Override
    public ArrayList<Match> getMatchFromTemporaryCache() {
        return TemporaryCache.getInstance().getMatches();
    }

    @Override
    public void saveMatchToTemporary(ArrayList<Match> matches) {
        // The previous cached list is emptied before it is replaced. Any caller still holding it,
        // such as a list returned earlier by getMatchFromTemporaryCache, sees it become empty.
        ArrayList<Match> matchesList = TemporaryCache.getInstance().getMatches();
        if (matchesList != null) {
            matchesList.clear();
        }
        TemporaryCache.getInstance().setMatches(matches);
        // This runs from the main-thread observer, so the presenter reaches the view on the UI
        // thread.
        cricketPredictionPresenter.showMatchData(matches);
    }


    /**
     * Unlike saveMatchToTemporary, this neither clears the old list nor calls the presenter.
     */
    public void saveMatchToMemory(ArrayList<Match> matches) {
        TemporaryCache.getInstance().setMatches(matches);

    }
}
