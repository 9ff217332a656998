package com.belmevik.library.ExamPrep.leaderboard.winner;

import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;

import java.util.ArrayList;

/**
 * The best three weekly winners of one exam-preparation category, built locally from the leader
 * board.
 */
public class LeaderBoardAllCategoryWinner {

    private int categoryId;
    private String categoryName;
    private ArrayList<WinnerCategoryLeaderBoard> bestThreeWinners;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<WinnerCategoryLeaderBoard> getBestThreeWinners() {
        return bestThreeWinners;
    }

    public void setBestThreeWinners(ArrayList<WinnerCategoryLeaderBoard> bestThreeWinners) {
        this.bestThreeWinners = bestThreeWinners;
    }
}
