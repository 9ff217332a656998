/*
 * Shows a list of answer statistics, one row each with an icon, a label and a points value from an
 * AnswerStatsModel. Rows alternate between white and light grey backgrounds by position. The
 * adapter reads the list it is given, so its size and order decide what is shown.
 */
package com.belmevik.library.cricketprediction.match.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.model.AnswerStatsModel;

import java.util.List;

public class ResultStatsAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final List<AnswerStatsModel> answerStatsModels;

    public ResultStatsAdapter(Activity activity, List<AnswerStatsModel> answerStatsModels) {
        this.activity = activity;
        this.answerStatsModels = answerStatsModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_item_sdk_stats, viewGroup, false);
        return new StatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StatViewHolder statViewHolder = (StatViewHolder) holder;
        AnswerStatsModel answerStatsModel = answerStatsModels.get(position);
        // Even positions get the white background and odd positions the light grey one, so rows 0,
        // 1, 2 show white, grey, white. Both branches set a color, so recycled rows never keep the
        // wrong stripe.
        if (position % 2 == 0) {
            statViewHolder.mainView.setBackgroundColor(activity.getResources().getColor(R.color.sdk_whiteColor));
        } else {
            statViewHolder.mainView.setBackgroundColor(activity.getResources().getColor(R.color.sdk_grey_lightest));
        }
        // Points and text are concatenated onto an empty string, so numeric values display as
        // their decimal text.
        statViewHolder.points.setText("" + answerStatsModel.getPoints());
        statViewHolder.tag.setText("" + answerStatsModel.getText());
        // The icon comes from the model's resId field, which must be a valid drawable resource id.
        statViewHolder.icon.setImageResource(answerStatsModel.resId);
    }

    @Override
    public int getItemCount() {
        return answerStatsModels.size();
    }

    private class StatViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        ImageView icon;
        TextView tag;
        TextView points;

        public StatViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.layout_main);
            icon = (ImageView) itemView.findViewById(R.id.iv_stats);
            tag = (TextView) itemView.findViewById(R.id.tv_statsTag);
            points = (TextView) itemView.findViewById(R.id.tv_statsPoint);

        }
    }
}
