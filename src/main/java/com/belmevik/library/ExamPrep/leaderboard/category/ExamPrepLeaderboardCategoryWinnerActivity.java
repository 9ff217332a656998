/*
 * Shows the weekly top-three winners of one exam-prep category as a list. onCreate keeps only the
 * cached all-category winners whose id matches the id in the launching intent, shows them at once,
 * then asks LeaderBoardViewModel for the leaderboard while a progress dialog is up. The view model
 * answers through onSuccess or onFailureError, and both close the dialog. onSuccess may append a
 * row for last week's winners and then rebuilds the adapter. Tapping a row's view-all link comes
 * back through onItemClickCategory, which opens the winner screen for that category and week.
 */
package com.belmevik.library.ExamPrep.leaderboard.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardListener;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardParserHelper;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardViewModel;
import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderBoardAdapter;
import com.belmevik.library.ExamPrep.leaderboard.winner.ExampPrepLeaderboardWinnerActivity;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.utils.TemporaryCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ExamPrepLeaderboardCategoryWinnerActivity extends BelmevikActivity implements LeaderBoardListener,ExamPrepLeaderBoardAdapter.OnLeadboardItemClick {

    RecyclerView rvLeaderBoard;
    /**
     * Set from the cache in onCreate and reused by onSuccess, so it stays empty when the cache has
     * no entry for this category.
     */
    String CategoryName = "";
    /**
     * Read from the intent. It stays 0 when the extra is absent, and then matches only cached
     * entries whose id is 0.
     */
    int categoryId = 0;
    DialogProgress progress;
    private LeaderBoardViewModel leaderBoardViewModel;
    /**
     * Rows behind the adapter. The adapter keeps this same list object, and onSuccess appends to
     * it before rebuilding.
     */
    ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_exam_prep_leaderboard);

        categoryId = getIntent().getIntExtra("selectedCategoryId",0);

        // Filtering keeps the cache's order, so rows appear in the order the cache holds them.
        for (LeaderBoardAllCategoryWinner leaderBoardAllCategoryWinner:TemporaryCache.getInstance().getLeaderBoardAllCategoryWinners()){

            if (categoryId==leaderBoardAllCategoryWinner.getCategoryId()){

                leaderBoardAllCategoryWinners.add(leaderBoardAllCategoryWinner);

            }
        }

        init(leaderBoardAllCategoryWinners);

        // Takes the title from the first cached entry for this category when there is one, and
        // otherwise leaves it empty. The same name is passed to the
        // parser in onSuccess.
        if (!leaderBoardAllCategoryWinners.isEmpty()) {
            CategoryName = leaderBoardAllCategoryWinners.get(0).getCategoryName();
        }

        TextView tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText(CategoryName + " Leaderboard");

        // The listener is set before getLeaderBoard so that the result has a receiver when it
        // arrives.
        leaderBoardViewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel.class);
        leaderBoardViewModel.setLeaderBoardListener(this);
        leaderBoardViewModel.getLeaderBoard();

        // The dialog is shown after the request starts and is closed by whichever of onSuccess or
        // onFailureError runs.
        showProgress();

    }


    /**
     * Runs from onCreate and again at the end of onSuccess. Each call installs a new layout
     * manager and adapter, so the list redraws from the current rows.
     */
    private void init(ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners) {

        rvLeaderBoard = findViewById(R.id.rvLeaderBoard);

        setAdapter(leaderBoardAllCategoryWinners);

    }

    private void setAdapter(ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvLeaderBoard.setLayoutManager(linearLayoutManager);

        // Passing true makes each row show the view-all link and the week date instead of the
        // check-winner link and the category label.
        ExamPrepLeaderBoardAdapter leaderBoardAdapter = new ExamPrepLeaderBoardAdapter(ExamPrepLeaderboardCategoryWinnerActivity.this,
                leaderBoardAllCategoryWinners,
                true);
        rvLeaderBoard.setAdapter(leaderBoardAdapter);
        leaderBoardAdapter.setOnLeadboardItemClick(this);

    }

    @Override
    public void onSuccess(ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoards) {

        onDismissProgress();
        
        LeaderBoardParserHelper leaderBoardParserHelper = new LeaderBoardParserHelper(winnerCategoryLeaderBoards);

        // Gives the parser this category's id and name. The rows it builds are read back on the
        // next line.
        leaderBoardParserHelper.getAllWinnersOfSingleCategory(categoryId,CategoryName);

        ArrayList<LeaderBoardAllCategoryWinner> categoryWinners = leaderBoardParserHelper.getLeaderBoardAllCategoryWinners();

        // Fresh rows are merged only when the cache already gave at least one row. If the list is
        // empty, the fresh result is dropped and the screen stays empty.
        if (leaderBoardAllCategoryWinners.size() > 0) {

            for (LeaderBoardAllCategoryWinner winners : categoryWinners) {

                if (winners.getCategoryId() == categoryId) {

                    if (winners.getBestThreeWinners().size() > 0) {

                        Calendar calendar = Calendar.getInstance();

                        // Week numbers come from the device calendar one week back, so a fresh result
                        // counts only if its first winner is tagged with last week. For example,
                        // in week 10 only weekly == 9 is accepted, and week 1 gives the last week of the prior year.
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        int lastWeek = calendar.get(Calendar.WEEK_OF_YEAR);

                        if (winners.getBestThreeWinners().get(0).getWeekly() == lastWeek) {

                            LeaderBoardAllCategoryWinner leaderBoardAllCategoryWinner = new LeaderBoardAllCategoryWinner();

                            leaderBoardAllCategoryWinner.setCategoryId(categoryId);

                            leaderBoardAllCategoryWinner.setCategoryName(CategoryName);

                            ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoardsList = new ArrayList<>();

                            // Copies at most the first three winners. A source list of five gives
                            // three entries, and a list of two gives two.
                            if (winners.getBestThreeWinners().size() > 0) {
                                winnerCategoryLeaderBoardsList.add(winners.getBestThreeWinners().get(0));
                            }
                            if (winners.getBestThreeWinners().size() > 1) {
                                winnerCategoryLeaderBoardsList.add(winners.getBestThreeWinners().get(1));
                            }
                            if (winners.getBestThreeWinners().size() > 2) {
                                winnerCategoryLeaderBoardsList.add(winners.getBestThreeWinners().get(2));
                            }
                            leaderBoardAllCategoryWinner.setBestThreeWinners(winnerCategoryLeaderBoardsList);

                            // The new row goes after the cached rows, so both are listed.
                            leaderBoardAllCategoryWinners.add(leaderBoardAllCategoryWinner);

                        }

                    }

                }

            }

        }

        init(leaderBoardAllCategoryWinners);
    }

    /**
     * Returns "Saturday to Sunday" as yyyy-MM-dd for the given year and week, taking both days
     * from the same week number. Which date comes first depends on the calendar's first day of
     * week.
     */
    public String getWeekRange(int year, int weekNumber) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
        Date saturdayOfWeek = calendar.getTime();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
        Date sundayOfWeek = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return dateFormat.format(saturdayOfWeek) + " to " + dateFormat.format(sundayOfWeek);

    }

    @Override
    public void onFailureError() {

        // Only the dialog is closed, so the cached rows stay on screen.
        onDismissProgress();

    }

    /**
     * Empty here. The check-winner link that calls it is hidden because the adapter was built with
     * true.
     */
    @Override
    public void onItemClick(int i) {

    }

    @Override
    public void onItemClickCategory(int categoryId, int weeklyTag) {

        // Starts the winner screen with the category id and the week tag taken from the tapped
        // row's first winner.
        Intent intent = new Intent(this, ExampPrepLeaderboardWinnerActivity.class);
        intent.putExtra("selectCategoryWeekTag", weeklyTag);
        intent.putExtra("selectedCategoryId", categoryId);
        startActivity(intent);

    }


    /**
     * Reuses one dialog for the activity's lifetime, creating it on first use.
     */
    public void showProgress() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        progress.show();
    }

    public void onDismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity goes away, so it is not left showing over a
        // destroyed window.
        onDismissProgress();
        super.onDestroy();
    }

    public void onBackClick(View view) {

        finish();

    }

    /**
     * Nothing is done with the top-winner data on this screen.
     */
    @Override
    public void onTopWinner(JSONObject jsonObject) {

    }

}
