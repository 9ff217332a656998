/*
 * Produces one category's winners for one given week, sorted highest score first.
 * getAllWinnersOfSingleCategory filters by category id, getWinnerByWeek keeps only the matching
 * week, and sortAllWinners sorts that group and appends it to the result field that
 * getWinnerLeaderBoard returns. Results accumulate across calls rather than being replaced.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeaderBoardWinnerListByWeekParser {
    private ArrayList<WinnerCategoryLeaderBoard> winnerCategories = new ArrayList<>();
    private ArrayList<WinnerCategoryLeaderBoard> currentWeekWinner = new ArrayList<>();

    private String TAG = LeaderBoardParserHelper.class.getSimpleName();

    public LeaderBoardWinnerListByWeekParser(ArrayList<WinnerCategoryLeaderBoard> winnerCategoriesList) {
        // Keeps the caller's list by reference and only reads it.
        this.winnerCategories = winnerCategoriesList;
    }


    /**
     * Collects the winners belonging to the given category id
     * and filters them by the given week.
     */
    public void getAllWinnersOfSingleCategory( int categoryId, int week) {
        ArrayList<WinnerCategoryLeaderBoard> singleCategoryWinners = new ArrayList<>();
        for (WinnerCategoryLeaderBoard leaderBoard : winnerCategories) {
            if (leaderBoard.getCategoryId() == categoryId) {
                singleCategoryWinners.add(leaderBoard);
            }
        }
        getWinnerByWeek(singleCategoryWinners, week);
    }


    /**
     * Keeps only the winners of the given week and sorts them.
     */
    public void getWinnerByWeek(ArrayList<WinnerCategoryLeaderBoard> singleCategoryWinners, int week) {
        // This local list shadows the field of the same name; only sortAllWinners writes to the
        // field.
        ArrayList<WinnerCategoryLeaderBoard> currentWeekWinner = new ArrayList<>();
        for (WinnerCategoryLeaderBoard leaderBoard : singleCategoryWinners) {
                if (leaderBoard.getWeekly() == week) {
                    currentWeekWinner.add(leaderBoard);
                    System.out.println("currentWeek" + leaderBoard.toString());
                }

        }

        // An empty week adds nothing, leaving the result list unchanged.
        if (currentWeekWinner.size() > 0) {
            sortAllWinners(currentWeekWinner, week);
        }

        Logger.e(TAG, "weekly" + week);

    }

    /**
     * Sorts the winners by score and adds those of the given week to the result list.
     */
    public void sortAllWinners(ArrayList<WinnerCategoryLeaderBoard> weeklyCategoryList, int week) {

        // For category 3, week 12, and scores 40, 90, 70, the result field receives 90, 70, 40 in
        // that order.
        Collections.sort(weeklyCategoryList, new CustomComparator());
        for (WinnerCategoryLeaderBoard leaderBoard : weeklyCategoryList) {
            if(leaderBoard.getWeekly() == week){
                currentWeekWinner.add(leaderBoard);
            }

        }

    }

    public ArrayList<WinnerCategoryLeaderBoard> getWinnerLeaderBoard(){
        return  currentWeekWinner;
    }
    /**
     * Orders winners by score, highest score first.
     */
    public class CustomComparator implements Comparator<WinnerCategoryLeaderBoard> {
        @Override

        public int compare(WinnerCategoryLeaderBoard o1, WinnerCategoryLeaderBoard o2) {
            // Orders by descending score, and a null score throws on unboxing.
            if (o1.getScore() < o2.getScore()) {
                return 1;
            } else if (o1.getScore().equals(o2.getScore())) {
                return 0;
            } else {
                return -1;
            }

        }
    }

}
