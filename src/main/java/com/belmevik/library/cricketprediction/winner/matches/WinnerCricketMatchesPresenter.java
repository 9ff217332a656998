/*
 * Connects the fragment to the model and decides which matches are shown. setPresenter must run
 * first because it creates the WinnerCricketMatchModel. Without it getMatchFromServer does
 * nothing. Cache reads and fetch results both pass through getLiveMatches before reaching the
 * view. Errors from the model end in the view's onError.
 */
package com.belmevik.library.cricketprediction.winner.matches;

import android.content.Context;

import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;

public class WinnerCricketMatchesPresenter implements WinnerCricketContract.WinnerCricketPresenter {

    private String TAG = WinnerCricketMatchesPresenter.class.getSimpleName();
    private WinnerCricketContract.WinnerCricketView winnerCricketView;
    /**
     * The presenter's reference to itself, given to the model so the model can call back into it.
     */
    private WinnerCricketMatchesPresenter winnerCricketMatchesPresenter;
    private Context context;
    private TemporaryCache temporaryCache;
    WinnerCricketMatchModel winnerCricketMatchModel;

    public WinnerCricketMatchesPresenter(Context context, WinnerCricketContract.WinnerCricketView winnerCricketView) {
        this.context = context;
        this.winnerCricketView = winnerCricketView;
        temporaryCache = TemporaryCache.getInstance();

    }

    @Override
    public void getMatchFromServer() {

        if(winnerCricketMatchModel != null){
            Logger.d("Hits", "WinnerCricketMatchesPresenter");
            winnerCricketMatchModel.getMatchesFromServer();
        }
    }


    @Override
    public ArrayList<Match> getMatchFromCache() {
        if (isLiveMatchesPresent()) {
            return getLiveMatches(temporaryCache.getMatches());
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void setPresenter(WinnerCricketMatchesPresenter winnerCricketMatchesPresenter) {
        this.winnerCricketMatchesPresenter = winnerCricketMatchesPresenter;
        // Each call creates a new model, and with it a new, empty match list.
        winnerCricketMatchModel= new WinnerCricketMatchModel(context,winnerCricketMatchesPresenter);
    }

    @Override
    public boolean isLiveMatchesPresent() {
        // TemporaryCache is a singleton, so a fetch made for one fragment instance also counts as
        // present for the next.
        return temporaryCache.getMatches().size() > 0;
    }

    @Override
    public void start() {
    }

    @Override
    public void onMatchFound(ArrayList<Match> matches) {
        // Called by the model after caching: the spinner is hidden before the list is shown.
        winnerCricketView.dismissProgress();
        winnerCricketView.showMatch(getLiveMatches(matches));
    }

    /**
     * Keeps, in order, only the matches whose getMatchCompeleted() is true. For example, 5 matches
     * with 2 completed give a list of 2; an empty input gives an empty list.
     */
    private ArrayList<Match> getLiveMatches(List<Match> matches) {
        ArrayList<Match> completedMatches = new ArrayList<>();
        for (Match match : matches) {
            if (match.getMatchCompeleted()) {
                completedMatches.add(match);
            }
        }
        return completedMatches;
    }

    @Override
    public void showError(String msg) {
        // The message is not passed on, so the view's onError gets no detail about what failed.
        winnerCricketView.onError();

    }

}
