/*
 * Fills a RecyclerView with one WinnerViewHolder row per WinnerCategoryLeaderBoard in the list it
 * was given, numbering rows from 1 by position. Each row shows the winner block with the ad block
 * hidden, an avatar loaded through GlideHelper, the user name and the score.
 */
package com.belmevik.library.ExamPrep.leaderboard.winner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.R;
import com.belmevik.library.activity.winner.WinnerViewHolder;
import com.belmevik.library.helper.glideHelper.GlideHelper;

import java.util.ArrayList;

public class ExamPrepLeaderBoardWinnerAdapter extends RecyclerView.Adapter {

    ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoardArray = new ArrayList<>();
    private Context context;

    public ExamPrepLeaderBoardWinnerAdapter(ArrayList<WinnerCategoryLeaderBoard> winnerCategoryLeaderBoards , Context context){
        // The list is held by reference, so later changes by the caller appear only after the
        // adapter is notified.
        this.winnerCategoryLeaderBoardArray = winnerCategoryLeaderBoards;
        this.context= context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_winner, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder winnerViewHolder = (WinnerViewHolder) holder;
        WinnerCategoryLeaderBoard winnerCategoryLeaderBoard = winnerCategoryLeaderBoardArray.get(position);
        // Both visibilities are set on every bind because a recycled holder keeps whatever
        // visibility it had before.
        winnerViewHolder.winnerBaseRelativeLayout.setVisibility(View.VISIBLE);
        winnerViewHolder.adRelativeLayout.setVisibility(View.GONE);
        // A null entry gets only the visibility changes, so its image and text views keep what the
        // recycled holder last showed.
        if (winnerCategoryLeaderBoard != null) {
            // A null or empty profile URL both fall back to the bundled avatar drawable; any other
            // text is loaded as a URL.
            if (winnerCategoryLeaderBoard.getProfileUrl() == null)
                GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, winnerViewHolder.ivWinnerAvatar);
            else if (winnerCategoryLeaderBoard.getProfileUrl().length() == 0) {
                GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, winnerViewHolder.ivWinnerAvatar);
            } else
                GlideHelper.setImageWithURl(context, winnerCategoryLeaderBoard.getProfileUrl(), winnerViewHolder.ivWinnerAvatar);
            // Rank is position plus one, so the list must already be in rank order; the third row
            // shows 3.
            winnerViewHolder.tvSerialNumber.setText((position + 1) + "");
            winnerViewHolder.tvWinnerName.setText(winnerCategoryLeaderBoard.getUserName());
            // The score is shown as a number followed by the word points, such as 120 points.
            winnerViewHolder.tvWinnerMoney.setText(winnerCategoryLeaderBoard.getScore() + " points");
        }

    }

    @Override
    public int getItemCount() {
        return winnerCategoryLeaderBoardArray.size();
    }

}
