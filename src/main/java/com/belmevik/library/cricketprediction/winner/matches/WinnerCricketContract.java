package com.belmevik.library.cricketprediction.winner.matches;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.BaseView;
import com.belmevik.library.model.Match;

import java.util.ArrayList;

/**
 * Groups the view, presenter and model interfaces of the list of finished cricket prediction
 * matches whose winners can be checked.
 */
public class WinnerCricketContract {

    public interface WinnerCricketView extends BaseView<BasePresenter> {
        void showMatch(ArrayList<Match> matches);

        void initView();

        void startProgress();

        void dismissProgress();

        void onError();
    }

    public interface WinnerCricketPresenter extends BasePresenter {
        void getMatchFromServer();

        ArrayList<Match> getMatchFromCache();

        void setPresenter(WinnerCricketMatchesPresenter winnerCricketMatchesPresenter);

        boolean isLiveMatchesPresent();

        void onMatchFound(ArrayList<Match> matches);

        void showError(String msg);
    }

    public interface WinnerCricketModel {
        ArrayList<Match> getMatchesFromServer();

        ArrayList<Match> getMatchFromTemporaryCache();

        void saveMatchToTemporary(ArrayList<Match> matches);
    }
}
