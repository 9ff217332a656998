/*
 * Starts leaderboard fetches for a view. Each call builds a new LeaderBoardModel around the
 * listener set most recently, so setLeaderBoardListener must run first or the model gets a null
 * listener.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class LeaderBoardViewModel extends ViewModel implements LeaderBoardContract.LeaderBoardContractViewModel {

    private LeaderBoardListener leaderBoardListener;

    public MutableLiveData<ArrayList<String>> liveData = new MutableLiveData<>();


    public void setLeaderBoardListener(LeaderBoardListener leaderBoardListener) {
        this.leaderBoardListener = leaderBoardListener;
    }


    @Override
    public void getLeaderBoard() {
        LeaderBoardModel leaderBoardModel = new LeaderBoardModel(leaderBoardListener);
        leaderBoardModel.getLeaderBoardFromServer();
    }

    @Override
    public void getLeaderBoardTopWinner() {
        LeaderBoardModel leaderBoardModel = new LeaderBoardModel(leaderBoardListener);
        leaderBoardModel.getTopWinnerLeaderBoardFromServer();
    }
}
