/*
 * Groups the interfaces that split the match-prediction screen into three roles: a model that
 * fetches and caches matches, a presenter that chooses between cache and server, and a view that
 * toggles progress and redraws.
 */
package com.belmevik.library.cricketprediction;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.BaseView;
import com.belmevik.library.model.Match;

import java.util.ArrayList;

public class CricketPredictionContract {

    interface CricketPredictionModel {
        ArrayList<Match> getMatchesFromServer();
        ArrayList<Match> getMatchesFromServerRetry();
        ArrayList<Match> getMatchFromTemporaryCache();
        void saveMatchToTemporary(ArrayList<Match> matches);


    }

    interface CricketPredictionPresenter extends BasePresenter {
        void matchRequest(int start, int limit);
       ArrayList<Match> getMatches();
        void showMatchData(ArrayList<Match> lists);
        void showError();
        ArrayList<Match> getMatchesFromServer();
    }

    /**
     * Only the view interface is public; the other two are package-private.
     */
    public interface CricketPredictionView extends BaseView<BasePresenter> {
        void showProgressDialog();
        void hideProgressDialog();
        void showMatches();
    }
}
