/*
 * Shows one row per quiz with its start time, prize and entry fee. onBindViewHolder reads the quiz
 * at the position, then picks between a coin prize and a money prize, and between a free-entry
 * label and a coin fee. The list is read without a null check, so getItemCount and binding need a
 * non-null list that stays in step with what the adapter was told.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.utils.AppConstant;

import java.util.Date;
import java.util.List;

public class AdapterGameShowDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Quiz> quizList;

    public AdapterGameShowDetails(Context context, List<Quiz> quizList) {
        this.context = context;
        this.quizList = quizList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_game_show_details, parent, false);
        return new AdapterGameShowDetails.GameShowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GameShowViewHolder.
        GameShowViewHolder gameShowViewHolder = (GameShowViewHolder) holder;
        Quiz quiz = quizList.get(position);
        // The start time's milliseconds are wrapped in a new Date and passed to DateUtil with the
        // pattern hh:mm a.
        long date = quiz.getStartTime().getTime();
        gameShowViewHolder.time.setText(DateUtil.getFormattedDate(new Date(date),"hh:mm a"));
        // Coin-only quizzes and quizzes with zero prize money both show a coin prize equal to
        // question count times AppConstant.COIN_MULTIPLE, e.g. 10 questions give 10 ×
        // COIN_MULTIPLE coins. Only a non-coin-only quiz with nonzero prize money uses the
        // sdk_price string.
        if (quiz.isCoinOnly()) {
            gameShowViewHolder.prize.setText(context.getString(R.string.sdk_coins,""+(quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE)));
        } else if (quiz.getPrizeMoney()==0){
            gameShowViewHolder.prize.setText(context.getString(R.string.sdk_coins,""+(quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE)));
        }else {
            gameShowViewHolder.prize.setText(context.getString(R.string.sdk_price,""+quiz.getPrizeMoney()));
        }
        // An entry amount of exactly zero shows the free-entry string. Any other value goes
        // through the coins format.
        if (quiz.getEntryAmount()==0){
            gameShowViewHolder.entry.setText(context.getString(R.string.sdk_free_entry));
        }else {
            gameShowViewHolder.entry.setText(context.getString(R.string.sdk_coins,""+quiz.getEntryAmount()));
        }
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    private class GameShowViewHolder extends RecyclerView.ViewHolder {
        private TextView time,prize,entry;

        public GameShowViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            prize = (TextView) itemView.findViewById(R.id.tv_prize);
            entry = (TextView) itemView.findViewById(R.id.tv_entryFee);
        }

    }
}
