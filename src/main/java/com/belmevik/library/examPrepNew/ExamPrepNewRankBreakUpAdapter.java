/*
 * Fills a prize breakdown list from an ExamPrepNewRankMatrix, one row per entry, each with a rank
 * range string such as "11-20" and a prize. The prize text is a coin count when the entry has
 * positive coins, otherwise a currency label and the money pool. When a positive user rank falls
 * inside a row's range, that row also shows the user's rank in purple. Rows alternate two
 * background colours, and the view holder sets a typeface on the rank and prize texts.
 */
package com.belmevik.library.examPrepNew;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.examPrepNew.model.ExamPrepNewMatrice;
import com.belmevik.library.examPrepNew.model.ExamPrepNewRankMatrix;
import com.belmevik.library.utils.AndroidUtils;

public class ExamPrepNewRankBreakUpAdapter extends RecyclerView.Adapter<ExamPrepNewRankBreakUpAdapter.HourlyQuizRankBreakUpViewHolder> {
    private Context context;
    private ExamPrepNewRankMatrix examPrepNewRankMatrix;
    /**
     * Only values above zero turn on the "your current rank" highlight.
     */
    private int userRank;

    public ExamPrepNewRankBreakUpAdapter(Context context, ExamPrepNewRankMatrix examPrepNewRankMatrix, int userRank) {
        this.context = context;
        this.examPrepNewRankMatrix = examPrepNewRankMatrix;
        this.userRank = userRank;
    }

    public ExamPrepNewRankBreakUpAdapter() {

    }

    @Override
    public HourlyQuizRankBreakUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rankbreakup_popup,
                parent, false);
        return new HourlyQuizRankBreakUpViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(HourlyQuizRankBreakUpViewHolder holder, int position) {
        // String.valueOf turns a null rank into "null", which has no dash, so such a row gets no
        // highlight.
        String rankRange = examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getRank();
        // Rank is a range such as "11-20"
        String[] split = String.valueOf(rankRange).split("-");
        // Holders are recycled, so the highlight text is cleared before each bind and only set
        // again when the range matches.
        holder.user_Rank.setText("");
        if (userRank > 0) {
            // Both bounds are needed and are inclusive: for "11-20", a user rank of 15 gives 11 <=
            // 15 <= 20 and shows the highlight, while 21 does not.
            if (split.length > 0 && split.length > 1) {
                if (Integer.parseInt(split[0]) <= userRank && Integer.parseInt(split[1]) >= userRank) {
                    holder.user_Rank.setText("(" + context.getString(R.string.bg_your_current_rank) + " " + userRank + ")");
                    holder.user_Rank.setTextColor(context.getResources().getColor(R.color.sdk_purple));
                }
            }
        }

        // A null rank throws in equals, and the catch keeps the row binding going.
        try {
            if (!examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getRank().equals("")) {
                String s = context.getString(R.string.sdk_rank);
                holder.rank.setText(s + " " + examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getRank());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: coin 500 shows "500 Coins" with the coin stack; a null or zero coin hides the
        // icon and shows the money pool after the currency string.
        if (examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getCoin() != null
                && examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getCoin() > 0) {
            holder.money.setText(examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getCoin() + " Coins");
            holder.ivCoinsStack.setVisibility(View.VISIBLE);
        } else {
            holder.ivCoinsStack.setVisibility(View.GONE);
            holder.money.setText(context.getString(R.string.Rs) + " " + examPrepNewRankMatrix.getExamPrepNewMatrices().get(position).getMoneyPool());
        }

        // Even positions, starting with row 0, get light grey and odd ones white.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_whiteColor));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_lightGrey));
        }
    }

    @Override
    public int getItemCount() {
        return examPrepNewRankMatrix.getExamPrepNewMatrices().size();
    }

    public class HourlyQuizRankBreakUpViewHolder extends RecyclerView.ViewHolder {
        public TextView rank;
        public TextView money;
        public ImageView ivCoinsStack;
        public TextView user_Rank;


        public HourlyQuizRankBreakUpViewHolder(final View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_rank);
            money = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_money);
            ivCoinsStack = (ImageView) itemView.findViewById(R.id.ivCoinsStack);
            user_Rank = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_UserRank);
            // The holder is an inner class so it can use the adapter's context to load the
            // typeface.
            Typeface tf = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (tf != null) {
                rank.setTypeface(tf);
            }
            Typeface tf2 = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (tf2 != null) {
                money.setTypeface(tf2);
            }
        }
    }
}
