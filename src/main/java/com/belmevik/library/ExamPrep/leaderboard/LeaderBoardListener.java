/*
 * Callback for leaderboard requests, receiving a winner list, a failure with no data, or the
 * top-winner reply as raw JSON.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import java.util.ArrayList;

import org.json.JSONObject;

public interface LeaderBoardListener {
    public void onSuccess(ArrayList<WinnerCategoryLeaderBoard> list);

    public void onFailureError();

    public void onTopWinner(JSONObject jsonObject);
}
