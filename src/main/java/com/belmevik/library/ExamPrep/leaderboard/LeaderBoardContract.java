/*
 * Declares three leaderboard roles: a model that requests leaderboard data from the server, a view
 * model that starts those requests, and a view that sets up its UI and shows the board.
 */
package com.belmevik.library.ExamPrep.leaderboard;

public class LeaderBoardContract {

    public interface LeaderBoardContractModel {
        void getLeaderBoardFromServer();

        void saveLeaderBoardDetailsToPreference();

        void getTopWinnerLeaderBoardFromServer();
    }

    public interface LeaderBoardContractViewModel {
        void getLeaderBoard();

        void getLeaderBoardTopWinner();
    }

    public interface LeaderBoardContractView {

        void initUi();

        void initViewModelInstance();

        void showLeaderBoard();
    }
}
