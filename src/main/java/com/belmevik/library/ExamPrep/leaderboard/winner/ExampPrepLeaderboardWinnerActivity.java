/*
 * Shows every winner of one exam-prep category for one week. initCategory reads the category id
 * and week from the starting intent, looks up the category name in TemporaryCache and fills the
 * title and the week's date range; onCreate then asks the LeaderBoardViewModel for the
 * leaderboard. When onSuccess receives it, LeaderBoardWinnerListByWeekParser narrows it to that
 * category and week, and the result is shown through ExamPrepLeaderBoardWinnerAdapter. The
 * top-winner and failure callbacks do nothing here.
 */
package com.belmevik.library.ExamPrep.leaderboard.winner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardListener;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardViewModel;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardWinnerListByWeekParser;
import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderboardActivity;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.utils.TemporaryCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ExampPrepLeaderboardWinnerActivity extends BelmevikActivity implements LeaderBoardListener {
	/**
	 * Stays empty when no cached category matches categoryId.
	 */
	String CategoryName = "";
	/**
	 * Intent extra key for the week number within the year.
	 */
	public static final String SELECTED_CATEGORY_WEEK_TAG = "selectCategoryWeekTag";
	RecyclerView rvLeaderBoard;
	int categoryId = 0;
	int week = 0;
	private LeaderBoardViewModel leaderBoardViewModel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_prep_leaderboard);
		rvLeaderBoard = findViewById(R.id.rvLeaderBoard);
		// Runs before the request, so categoryId and week are set before onSuccess can use them.
		initCategory();
		leaderBoardViewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel.class);
		leaderBoardViewModel.setLeaderBoardListener(this);
		leaderBoardViewModel.getLeaderBoard();
	}

	public void initCategory() {
		// Both extras default to 0 when missing.
		categoryId = getIntent().getIntExtra(ExamPrepLeaderboardActivity.SELECTED_CATEGORY_ID_TAG,0);
		week = getIntent().getIntExtra(SELECTED_CATEGORY_WEEK_TAG,0);
		List<ExamPrepData> examPrepData = TemporaryCache.getInstance().getExamPrepData();
		for (ExamPrepData prepData : examPrepData) {
			// The null check comes first because getId returns a boxed value that would fail to
			// unbox; if several entries share the id, the last one wins.
			if (prepData.getId() != null&&prepData.getId()==categoryId) {
				CategoryName = prepData.getName();
			}
		}
		TextView tvTitleCategory = findViewById(R.id.tvTitleCategory);
		tvTitleCategory.setVisibility(View.VISIBLE);
		tvTitleCategory.setText(CategoryName);
		TextView tvDate = findViewById(R.id.tvDateMonth);
		tvDate.setVisibility(View.VISIBLE);
		// The week number is read within the current year, as the weeks list reads it.
		tvDate.setText(getWeekRange(Calendar.getInstance().get(Calendar.YEAR),week));
	}

	@Override
	public void onSuccess(ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoards) {
		LeaderBoardWinnerListByWeekParser leaderBoardWinnerListByWeekParser = new LeaderBoardWinnerListByWeekParser(winnerCategoryLeaderBoards);
		// The rows shown are those read from getWinnerLeaderBoard after the filter call for this
		// category and week.
		leaderBoardWinnerListByWeekParser.getAllWinnersOfSingleCategory(categoryId,week);
		ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoardArrayList =   leaderBoardWinnerListByWeekParser.getWinnerLeaderBoard();
		initUi(winnerCategoryLeaderBoardArrayList);
	}

	private void initUi(ArrayList<WinnerCategoryLeaderBoard> leaderBoardWinnerArrayList){
		// A new adapter is built for each result, replacing any earlier one.
		ExamPrepLeaderBoardWinnerAdapter examPrepLeaderBoardWinnerAdapter = new ExamPrepLeaderBoardWinnerAdapter(leaderBoardWinnerArrayList,this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rvLeaderBoard.setLayoutManager(layoutManager);
		rvLeaderBoard.setAdapter(examPrepLeaderBoardWinnerAdapter);
	}

	// Formats the Sunday and Saturday of the given week as "dd/MM to dd/MM".
	public String getWeekRange(int year, int weekOfYear) {

		final Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.DAY_OF_WEEK);
		// The day of week is set before the year and week; Calendar resolves all three together
		// when getTime is called, giving the Saturday of the given week.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
		Date saturday = calendar.getTime();

		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);

		// The Sunday is always the one before the Saturday. In a Sunday-first locale, week 10 of
		// 2019 gives "03/03 to 09/03".
		Date sunday = calendar.getTime();
		// Whether Sunday starts or ends a week depends on the locale's first day; where weeks
		// start on Monday, Sunday resolves to the day after Saturday, so it is moved back seven
		// days.
		if (sunday.after(saturday)) {
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			sunday = calendar.getTime();
		}
		// Day and month are printed with the device's default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
		return dateFormat.format(sunday)+" to "+dateFormat.format(saturday);
	}


	@Override
	public void onTopWinner(JSONObject data) {

	}

	@Override
	public void onFailureError() {

	}

	public void onBackClick(View view) {
		finish();
	}
}
