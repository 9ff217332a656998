/*
 * Chooses between cached and server match data for the prediction view and turns model results
 * into progress and redraw calls on that view. setCricketPredictionPresenter must run before
 * getMatches or getMatchesFromServer, because it creates the model those methods use.
 * setCricketPredictionView must run before any call that reaches the view.
 */
package com.belmevik.library.cricketprediction;

import android.content.Context;

import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;

public class CricketPredictionPresenter implements CricketPredictionContract.CricketPredictionPresenter {

    private CricketPredictionContract.CricketPredictionView cricketPredictionView;
    private CricketPredictionModel cricketPredictionModel;
    private Context context;
    private CricketPredictionPresenter cricketPredictionPresenter;

    public CricketPredictionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void matchRequest(int start, int limit) {

    }

    @Override
    public void start() {

    }

    @Override
    public ArrayList<Match> getMatches() {
        ArrayList<Match> matches = new ArrayList<>();
        long lastTime = SharedPrefController.getSharedPreferencesController(context).getLongValue("cricket_prediction_timestamp");
        long currentTime = System.currentTimeMillis();

        // Example: data fetched four minutes ago (diff 240000 ms) with a non-empty cache returns
        // the cached list and makes no request. At six minutes (360000 ms) a request starts.
        long diff = currentTime - lastTime;

        matches = cricketPredictionModel.getMatchFromTemporaryCache();
        // Refresh from the server when the cache is older than five minutes or empty
        if (diff > 300000 || matches.size()==0) {
            Logger.d("Hits","cricketPredictionPresenter");
            cricketPredictionView.showProgressDialog();
            // Returns at once with whatever list the model holds; the new data reaches the view
            // later through showMatchData.
            matches = cricketPredictionModel.getMatchesFromServer();
        }

        return matches;
    }

    @Override
    public void showMatchData(ArrayList<Match> matches) {
        // The argument is not passed to the view; showMatches takes no data.
        cricketPredictionView.hideProgressDialog();
        cricketPredictionView.showMatches();
    }

    @Override
    public void showError() {
        cricketPredictionView.hideProgressDialog();
    }

    @Override
    public ArrayList<Match> getMatchesFromServer() {

        cricketPredictionView.showProgressDialog();
       return cricketPredictionModel.getMatchesFromServer();

    }

    public CricketPredictionContract.CricketPredictionView getCricketPredictionView() {
        return cricketPredictionView;
    }

    public void setCricketPredictionView(CricketPredictionContract.CricketPredictionView cricketPredictionView) {
        this.cricketPredictionView = cricketPredictionView;
    }

    public CricketPredictionPresenter getCricketPredictionPresenter() {
        return cricketPredictionPresenter;
    }

    public void setCricketPredictionPresenter(CricketPredictionPresenter cricketPredictionPresenter) {
        // Each call builds a fresh model and wires the given presenter, not necessarily this one,
        // as the model's callback target.
        cricketPredictionModel = new CricketPredictionModel(context);
        cricketPredictionModel.setCricketPredictionPresenter(cricketPredictionPresenter);
        this.cricketPredictionPresenter = cricketPredictionPresenter;
    }
}
