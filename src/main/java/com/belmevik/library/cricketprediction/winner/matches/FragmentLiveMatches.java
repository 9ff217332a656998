/*
 * Hosts the live-matches list and acts as the view side of the winner-matches contract.
 * onCreateView builds a WinnerCricketMatchesPresenter, calls setPresenter so the presenter creates
 * its model, and then runs initView. initView shows filtered matches from the shared cache at once
 * when the cache holds any, or starts the spinner and asks the presenter to fetch them. The fetch
 * later comes back through dismissProgress and showMatch, or through onError. Taps on a card
 * arrive in onCheckWinnerClick.
 */
package com.belmevik.library.cricketprediction.winner.matches;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.R;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;

public class FragmentLiveMatches extends Fragment implements WinnerCricketContract.WinnerCricketView, AdapterLiveMatchesWinner.MatchWinnerClick {


    public static String TAG = FragmentLiveMatches.class.getSimpleName();
    private View rootView;
    private Context context;
    private RecyclerView rvMatchLive;
    private WinnerCricketMatchesPresenter winnerCricketMatchesPresenter;
    private WhorlView progressbar;

    public static FragmentLiveMatches newInstance() {
        Bundle args = new Bundle();
        FragmentLiveMatches fragment = new FragmentLiveMatches();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because initView looks up its views from it after this method returns.
        rootView = inflater.inflate(R.layout.fragment_sdk_winner_matches, container, false);

        // context stays null when no activity is attached, and that null is what the presenter and
        // adapters then receive.
        if (getActivity() != null) {
            context = getActivity();
        }

        // setPresenter must run before initView: it creates the model, and getMatchFromServer does
        // nothing while the model is null.
        winnerCricketMatchesPresenter = new WinnerCricketMatchesPresenter(context, this);
        winnerCricketMatchesPresenter.setPresenter(winnerCricketMatchesPresenter);

        initView();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showMatch(ArrayList<Match> matches) {
        // Every call builds a fresh adapter around the given list and replaces the previous one,
        // so the list shown is always the latest one passed in.
        AdapterLiveMatchesWinner adapterLiveMatchesWinnerAdapter = new AdapterLiveMatchesWinner(context, matches);
        rvMatchLive.setAdapter(adapterLiveMatchesWinnerAdapter);
        adapterLiveMatchesWinnerAdapter.setMatchJoinListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvMatchLive.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void initView() {
        rvMatchLive = (RecyclerView) rootView.findViewById(R.id.rvMatchLive);
        progressbar = (WhorlView) rootView.findViewById(R.id.progressbar);
        // With cached matches no request is made and the filtered list is shown directly.
        // Otherwise the list appears only when the fetch reports back through the presenter's
        // onMatchFound.
        if (winnerCricketMatchesPresenter.isLiveMatchesPresent()) {
            ArrayList<Match> matches = winnerCricketMatchesPresenter.getMatchFromCache();
            showMatch(matches);
            Logger.e(TAG, "size  " + matches.size());
        } else {
            startProgress();
            winnerCricketMatchesPresenter.getMatchFromServer();
        }
    }

    @Override
    public void startProgress() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
            // The isCircling check keeps a spinner that is already running from being started
            // again.
            if (!progressbar.isCircling()) {
                progressbar.start();
            }
        }
    }

    @Override
    public void dismissProgress() {
        if (progressbar != null) {
            if (progressbar.isCircling()) {
                progressbar.stop();
            }
            progressbar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        // An error only hides the spinner; whatever list was shown before stays on screen.
        dismissProgress();
    }


    @Override
    public void onCheckWinnerClick(Match match) {
        Logger.e(TAG, "" + match.toString());
    }

}
