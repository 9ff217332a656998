/*
 * Builds, for each cached exam-prep category, leaderboard entries with the top three scorers of
 * the current week and of all other weeks together. getAllCategory walks the cached categories,
 * and getAllWinnersOfSingleCategory filters the winners by category id. getWinnerByWeek then
 * splits them by week number, and sortAllWinners sorts each group and appends one entry to the
 * result list returned by getLeaderBoardAllCategoryWinners. Results accumulate, so calling
 * getAllCategory twice lists every category twice.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class LeaderBoardParserHelper {
    private ArrayList<WinnerCategoryLeaderBoard> allWinnerCategories = new ArrayList<>();
    private ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners = new ArrayList<>();
    private String TAG = LeaderBoardParserHelper.class.getSimpleName();

    /**
     * The clears act on the fresh field lists before the reference is replaced, so the caller's
     * list is not emptied; this object then reads that list directly.
     */
    public LeaderBoardParserHelper(ArrayList<WinnerCategoryLeaderBoard> allWinnerCategoriesList) {
        allWinnerCategories.clear();
        leaderBoardAllCategoryWinners.clear();
        this.allWinnerCategories = allWinnerCategoriesList;
    }

    /**
     * Collects the winners for every cached exam prep category.
     */
    public void getAllCategory() {
        // The double cast through a raw ArrayList is unchecked, so an element's type is only
        // checked when the loop reads it as ExamPrepData.
        ArrayList<ExamPrepData> allCategoryList =
                (ArrayList<ExamPrepData>) (ArrayList) TemporaryCache.getInstance().getExamPrepData();
        for (ExamPrepData data : allCategoryList) {
            // The app-wall tile that the exam tab appends to the cached list has no id.
            if (data.getId() != null) {
                // The null check must come first because the id is passed to an int parameter, and
                // unboxing null would throw.
                getAllWinnersOfSingleCategory(data.getId(), data.getName());
            }
        }
    }

    /**
     * Collects the winners belonging to the given category id
     * and groups them by week.
     */
    public void getAllWinnersOfSingleCategory( int categoryId, String categoryName) {
        ArrayList<WinnerCategoryLeaderBoard> singleCategoryWinners = new ArrayList<>();
        for (WinnerCategoryLeaderBoard leaderBoard : allWinnerCategories) {
            // The Integer category id is unboxed for this comparison, so a winner with a null
            // categoryId throws.
            if (leaderBoard.getCategoryId() == categoryId) {
                singleCategoryWinners.add(leaderBoard);
            }
        }
        getWinnerByWeek(singleCategoryWinners, categoryName);
    }


    /**
     * Splits the winners into current week and previous weeks and sorts each group.
     */
    public void getWinnerByWeek(ArrayList<WinnerCategoryLeaderBoard> singleCategoryWinners, String categoryName) {
        int currentWeek = getCurrentWeek();
        ArrayList<WinnerCategoryLeaderBoard> previousWeekWinner = new ArrayList<>();
        ArrayList<WinnerCategoryLeaderBoard> currentWeekWinner = new ArrayList<>();
        for (WinnerCategoryLeaderBoard leaderBoard : singleCategoryWinners) {
            // Every week other than the current one, later week numbers included, lands in the
            // previous-weeks group.
            if (leaderBoard.getWeekly() == currentWeek) {
                currentWeekWinner.add(leaderBoard);
                System.out.println("currentWeek" + leaderBoard.toString());
            } else {
                previousWeekWinner.add(leaderBoard);
                System.out.println("previous week " + leaderBoard.toString());
            }
        }

        // Empty groups are skipped because sortAllWinners reads the first element, so a category
        // with winners only in earlier weeks yields a single entry.
        if (currentWeekWinner.size() > 0) {
            sortAllWinners(currentWeekWinner, categoryName);
        }
        if (previousWeekWinner.size() > 0) {
            sortAllWinners(previousWeekWinner, categoryName);
        }
        Logger.e(TAG, "weekly" + currentWeek);

    }

    /**
     * Sorts the winners by score and keeps the best three for the category.
     */
    public void sortAllWinners(ArrayList<WinnerCategoryLeaderBoard> weeklyCategoryList, String categoryName) {

        // Sorts in place with the highest score first; scores 40, 90, 70 become 90, 70, 40.
        Collections.sort(weeklyCategoryList, new CustomComparator());
        LeaderBoardAllCategoryWinner leaderBoardAllCategoryWinner = new LeaderBoardAllCategoryWinner();
        leaderBoardAllCategoryWinner.setCategoryId(weeklyCategoryList.get(0).getCategoryId());
        leaderBoardAllCategoryWinner.setCategoryName(categoryName);
        ArrayList<WinnerCategoryLeaderBoard> bestThreeWinners = new ArrayList<>();
        // Copies at most three: a group of five keeps indexes 0 to 2, and a group of two keeps
        // both.
        for (int index = 0; index < 3; index++) {
            if (weeklyCategoryList.size() > index) {
                bestThreeWinners.add(weeklyCategoryList.get(index));
            }
        }
        leaderBoardAllCategoryWinner.setBestThreeWinners(bestThreeWinners);
        leaderBoardAllCategoryWinners.add(leaderBoardAllCategoryWinner);

    }

    public ArrayList<LeaderBoardAllCategoryWinner> getLeaderBoardAllCategoryWinners(){
        return  leaderBoardAllCategoryWinners;
    }
    /**
     * Orders winners by score, highest score first.
     */
    public class CustomComparator implements Comparator<WinnerCategoryLeaderBoard> {
        @Override

        public int compare(WinnerCategoryLeaderBoard o1, WinnerCategoryLeaderBoard o2) {
            // Returns 1 when o1 scores lower, so it moves after o2; 30 against 50 gives 1, and 50
            // against 30 gives -1.
            if (o1.getScore() < o2.getScore()) {
                return 1;
            } else if (o1.getScore().equals(o2.getScore())) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    public int getCurrentWeek() {
        Calendar calendar = Calendar.getInstance();
        // Week of year in the device's default time zone and locale, compared against each
        // winner's weekly field.
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }


}
