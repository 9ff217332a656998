/*
 * Shows a prize table with one row per RankMatrix: the rank label plus either a coin reward with a
 * coin-stack icon or a money-pool amount. onBindViewHolder chooses the reward form for each row
 * and alternates the row background by position parity. The list is read directly, so it must be
 * non-null.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.model.RankMatrix;

import java.util.List;

public class AdapterRankBreakup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<RankMatrix> rankMatrixList;

    public AdapterRankBreakup(Context context, List<RankMatrix> rankMatrixList) {
        this.context = context;
        this.rankMatrixList = rankMatrixList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_rankbreakup_list_row, parent, false);
        return new RankBreakupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankBreakupViewHolder myViewHolder = (RankBreakupViewHolder) holder;
        RankMatrix rankMatrix = rankMatrixList.get(position);

        // The label is the localized sdk_rank string, a space, then the rank value.
        myViewHolder.rank.setText(context.getString(R.string.sdk_rank)+" "+rankMatrix.getRank());
        // Coins are shown only when non-null and positive. Null or zero coins fall through to the
        // money pool, e.g. coins 0 with a pool of 500 shows the Rs string, a space and 500.
        // getCoins returns a boxed value, so the null check must come before the comparison to
        // avoid unboxing null.
        if (rankMatrix.getCoins() != null && rankMatrix.getCoins() > 0) {
            myViewHolder.money.setText(""+ rankMatrix.getCoins()+" Coins");
            // The icon's visibility is set in both branches, so a recycled row that last showed
            // coins hides the icon again.
            myViewHolder.ivCoinsStack.setVisibility(View.VISIBLE);
        }
        else {
            myViewHolder.ivCoinsStack.setVisibility(View.GONE);
            myViewHolder.money.setText(context.getString(R.string.Rs)+" "+rankMatrix.getMoneyPool());
        }

        // Odd positions are white and even positions light grey, so the first row (0) is grey.
        // Both branches set a color, so recycled rows never keep the wrong stripe.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_whiteColor));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_lightGrey));
        }
    }

    @Override
    public int getItemCount() {
        return rankMatrixList.size();
    }

    private class RankBreakupViewHolder extends RecyclerView.ViewHolder {
        public TextView rank, money;
        public ImageView ivCoinsStack;

        public RankBreakupViewHolder(View view) {
            super(view);
            rank = (TextView) view.findViewById(R.id.tv_rankBreak_listRow_rank);
            money = (TextView) view.findViewById(R.id.tv_rankBreak_listRow_money);
            ivCoinsStack = (ImageView) view.findViewById(R.id.ivCoinsStack);
        }

    }
}
