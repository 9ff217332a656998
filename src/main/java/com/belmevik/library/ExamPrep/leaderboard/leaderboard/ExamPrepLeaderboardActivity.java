/*
 * Shows the top winners of each exam-prep category as a list and opens a category detail screen
 * when a row is tapped. onCreate registers this activity as the listener on the
 * LeaderBoardViewModel, asks it for the top winners and shows a progress dialog. The result
 * arrives in onTopWinner, which parses the JSON into winnerHashMap by category id. processHashMap
 * then joins that map with the categories held in TemporaryCache to build the rows, hands them to
 * the adapter and stores them back in the cache. A failure only closes the progress dialog.
 */
package com.belmevik.library.ExamPrep.leaderboard.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardListener;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardViewModel;
import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.ExamPrep.leaderboard.category.ExamPrepLeaderboardCategoryWinnerActivity;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamPrepLeaderboardActivity extends BelmevikActivity implements ExamPrepLeaderBoardAdapter.OnLeadboardItemClick,LeaderBoardListener {

    private String TAG = ExamPrepLeaderboardActivity.class.getSimpleName();
    RecyclerView recyclerViewLeaderBoard;
    Context context;
    ExamPrepLeaderBoardAdapter leaderBoardAdapter;
    DialogProgress progress;
    LeaderBoardViewModel leaderBoardViewModel;
    /**
     * Winner lists keyed by category id, filled by onTopWinner; onItemClick checks it to decide
     * whether to pass the id on.
     */
    HashMap<Integer,ArrayList<WinnerCategoryLeaderBoard>> winnerHashMap = new HashMap<>();
    private ArrayList<LeaderBoardAllCategoryWinner> leaderBoardAllCategoryWinners = new ArrayList<>();
    /**
     * Intent extra key for the category id, also read by the weekly winner screen.
     */
    public static final String SELECTED_CATEGORY_ID_TAG = "selectedCategoryId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_prep_leaderboard);
        context = this;
        recyclerViewLeaderBoard = findViewById(R.id.rvLeaderBoard);

        // The listener is set before the request so that onTopWinner or onFailureError reach this
        // activity.
        leaderBoardViewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel.class);
        leaderBoardViewModel.setLeaderBoardListener(this);
        findViewById(R.id.tvDateMonth).setVisibility(View.GONE);
        findViewById(R.id.tvDateMonth).setVisibility(View.GONE);
        getTopWinnerLeaderBoard();
        showProgress();
    }

    private void getTopWinnerLeaderBoard() {

        leaderBoardViewModel.getLeaderBoardTopWinner();
    }

    private void initUi(ArrayList<LeaderBoardAllCategoryWinner> leaderBoardWinnerArrayList){
        // Builds a new adapter and layout manager on each call, then registers this activity for
        // row taps.
        leaderBoardAdapter = new ExamPrepLeaderBoardAdapter(context,leaderBoardWinnerArrayList,false);
        Logger.e(TAG,"size "+leaderBoardWinnerArrayList.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewLeaderBoard.setLayoutManager(layoutManager);
        recyclerViewLeaderBoard.setAdapter(leaderBoardAdapter);
        leaderBoardAdapter.setOnLeadboardItemClick(this);
    }


    @Override
    public void onItemClickCategory(int categoryId, int week) {

    }

    @Override
    public void onItemClick(int categoryId) {
        Intent intent = new Intent(this,ExamPrepLeaderboardCategoryWinnerActivity.class);
        // Only categories that had winners carry the id extra; for any other category the intent
        // is started without it.
        if(winnerHashMap.containsKey(categoryId)){
            intent.putExtra(SELECTED_CATEGORY_ID_TAG,categoryId);
        }
        startActivity(intent);
    }

    @Override
    public void onTopWinner(JSONObject data) {
        // The dialog is closed before parsing, so it is gone even if parsing fails partway.
        onDismissProgress();
        List<ExamPrepData> examPrepDataList = TemporaryCache.getInstance().getExamPrepData();
        Logger.e(TAG,"category data "+examPrepDataList.toString());
        for(ExamPrepData examPrepData : examPrepDataList){
            ArrayList<WinnerCategoryLeaderBoard> winnerList = new ArrayList<>();
            if(examPrepData.getId()!=null){
                int id =  examPrepData.getId();
                try {
                    // The JSON keys are category ids as strings. For example, data {"5":[a,b]}
                    // with cached ids 5 and 7 maps 5 to two winners, and 7 gets no entry.
                    if(data.has(id+"")){
                        JSONArray winnerArray = data.getJSONArray(id+"");
                        Logger.e(TAG,"json Array"+winnerArray);
                        for(int i=0;i<winnerArray.length();i++){
                            Gson gson = new Gson();
                            WinnerCategoryLeaderBoard winnerCategoryLeaderBoard = gson.fromJson(winnerArray.get(i).toString(), WinnerCategoryLeaderBoard.class);
                            winnerList.add(winnerCategoryLeaderBoard);
                        }
                        winnerHashMap.put(id,winnerList);
                    }

                } catch (JSONException e) {
                    // A malformed array for one category is logged and the loop goes on with the
                    // next category; winners parsed before the error are not stored, because the
                    // put is never reached.
                    e.printStackTrace();
                }
            }
        }
        processHashMap(winnerHashMap);

    }

    /**
     * Builds one row per cached category that has an id and a map entry, in the cache's order;
     * categories without winners are left out, so the list may be empty.
     */
    private void processHashMap(HashMap<Integer, ArrayList<WinnerCategoryLeaderBoard>> winnerHashMap) {
        List<ExamPrepData> examPrepDataList = TemporaryCache.getInstance().getExamPrepData();
        for(ExamPrepData examPrepData : examPrepDataList){
            if(examPrepData.getId()!=null){
                int id = examPrepData.getId();
                String categoryName = examPrepData.getName();
                LeaderBoardAllCategoryWinner leaderBoardAllCategoryWinner = new LeaderBoardAllCategoryWinner();
                leaderBoardAllCategoryWinner.setCategoryName(categoryName);
                leaderBoardAllCategoryWinner.setCategoryId(id);
                leaderBoardAllCategoryWinner.setBestThreeWinners(winnerHashMap.get(id));
                if(winnerHashMap.get(id)!=null)
                leaderBoardAllCategoryWinners.add(leaderBoardAllCategoryWinner);
            }
        }
        initUi(leaderBoardAllCategoryWinners);
        // The same list object that feeds the adapter is also stored in TemporaryCache.
        TemporaryCache.getInstance().setLeaderBoardAllCategoryWinners(leaderBoardAllCategoryWinners);

    }

    @Override
    public void onSuccess(ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoards) {
    }

    @Override
    public void onFailureError() {
        Logger.e(TAG,":erorrorrrr");
        onDismissProgress();

    }

    public void onBackClick(View view) {
        finish();
    }



    public void showProgress() {
        // The dialog is created once and reused on later calls.
        if (progress == null)
            progress = new DialogProgress(this, false);
        progress.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void onDismissProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }


}
