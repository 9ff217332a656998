package com.belmevik.library.hourlyQuizGame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRankMatrix;
import com.belmevik.library.utils.AndroidUtils;

/**
 * Lists prize rows by rank range. It marks the row whose range contains the user's rank and shows
 * coins or cash per row.
 */
public class HourlyQuizRankBreakUpAdapter extends RecyclerView.Adapter<HourlyQuizRankBreakUpAdapter.HourlyQuizRankBreakUpViewHolder> {

    private int userRank;
    private HourlyQuizRankMatrix hourlyQuizRankMatrix;
    private Context context;

    public HourlyQuizRankBreakUpAdapter(Context context, HourlyQuizRankMatrix hourlyQuizRankMatrix,int userRank) {

        this.context = context;
        this.hourlyQuizRankMatrix = hourlyQuizRankMatrix;
        this.userRank = userRank;
    }


    @Override
    public HourlyQuizRankBreakUpViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rankbreakup_popup, parent, false);

        return new HourlyQuizRankBreakUpViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HourlyQuizRankBreakUpViewHolder holder, int position) {

        String rank_fromPosition = String.valueOf(hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getRank());
        // A range such as "11-20" splits into two bounds, so userRank 15 is marked. A single rank
        // like "5" gives one part and is marked only on an exact match. Both bounds are inclusive,
        // so rank 11 or 20 is marked.
        String[] two_rank_split = rank_fromPosition.split("-");


        if (userRank > 0 && ((two_rank_split.length > 1 && Integer.parseInt(two_rank_split[0]) <= userRank && Integer.parseInt(two_rank_split[1]) >= userRank)
                || (two_rank_split.length == 1 && two_rank_split[0].trim().equals(String.valueOf(userRank))))) {
            holder.user_Rank.setText("(" + context.getString(R.string.bg_your_current_rank) + " " + userRank + ")");
            holder.user_Rank.setTextColor(context.getResources().getColor(R.color.sdk_purple));
        } else {
            holder.user_Rank.setText("");
        }


        // An exception while reading the rank text is printed and the row keeps its previous rank
        // text.
        try {
            if (!hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getRank().equals("")) {
                holder.rank.setText(context.getString(R.string.sdk_rank) + " " + hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getRank());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Coins take priority when positive. Otherwise the money pool is shown with the currency
        // string and the coin icon is hidden.
        if (hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getCoin() != null && hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getCoin() > 0) {
            holder.money.setText(hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getCoin() + " Coins");
            holder.ivCoinsStack.setVisibility(View.VISIBLE);
        } else {
            holder.ivCoinsStack.setVisibility(View.GONE);
            holder.money.setText(context.getString(R.string.Rs) + " " + hourlyQuizRankMatrix.getHourlyQuizMatrices().get(position).getMoneyPool());
        }


        // Alternating backgrounds: even positions light grey, odd positions white.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_whiteColor));

        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_lightGrey));

        }
    }

    @Override
    public int getItemCount() {
        return hourlyQuizRankMatrix.getHourlyQuizMatrices().size();
    }

    /**
     * Inner (non-static) so the constructor can read the adapter's context for typefaces.
     */
    public class HourlyQuizRankBreakUpViewHolder extends RecyclerView.ViewHolder {
        public TextView rank, money, user_Rank;
        public ImageView ivCoinsStack;

        public HourlyQuizRankBreakUpViewHolder(View view) {
            super(view);
            rank = (TextView) view.findViewById(R.id.tv_rankBreak_listRow_rank);
            money = (TextView) view.findViewById(R.id.tv_rankBreak_listRow_money);
            ivCoinsStack= (ImageView) view.findViewById(R.id.ivCoinsStack);
            user_Rank = (TextView) view.findViewById(R.id.tv_rankBreak_listRow_UserRank);


            // A null typeface leaves the TextView's default font.
            Typeface typeForItalic_Medium = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (typeForItalic_Medium != null) {
                rank.setTypeface(typeForItalic_Medium);
            }
            Typeface typeRegular = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (typeRegular != null) {
                rank.setTypeface(typeRegular);
            }
        }
    }
}
