/*
 * Fills a RecyclerView of contest prize tiers, one row per ContestRankMatrix, with the rank text
 * and a reward in coins or rupees. The calling screen's name picks the mode. For null or any of
 * three listed names, rows show the rank and prize only. For any other name, each tier is also
 * compared with userRank, and the tier that contains it gets a "your current rank" label. Rows
 * alternate white and light grey by position, and the private view holder looks up each row's
 * views once for the bind step to cast to.
 */
package com.belmevik.library.brainGames.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.utils.AndroidUtils;

import java.util.List;

public class RankBreakupPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string and colour lookups while binding, and read by the view holder when it loads
     * the typeface.
     */
    Context context;

    boolean findMoneyPool=false;

    private List<ContestRankMatrix> contestRankMatrix;

    /**
     * Compared case-insensitively in onBindViewHolder; null behaves like one of the three
     * plain-mode screen names.
     */
    String coming_activity;


    /**
     * Unboxed in the rank-marking mode's comparisons, so it must not be null when the screen name
     * selects that mode.
     */
    Integer userRank;

    public RankBreakupPopupAdapter(Context context, List<ContestRankMatrix> contestRankMatrix,String ComingActivity,Integer userRank) {
        this.context = context;
        this.contestRankMatrix = contestRankMatrix;
        this.coming_activity=ComingActivity;
        this.userRank=userRank;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rankbreakup_popup, parent, false);
        return new RankBreakupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContestRankMatrix contestRankMatrix = this.contestRankMatrix.get(position);

        // Plain mode: only the rank and prize are shown, and the user's rank is never compared.
        if(coming_activity == null || coming_activity.equalsIgnoreCase("AllGameDetails")
                || coming_activity.equalsIgnoreCase("ContestDetailsPopup")
                ||coming_activity.equalsIgnoreCase("MyGamesCompleted")) {
            // in that case show rank and money normally
            ((RankBreakupViewHolder) holder).rank.setText(context.getString(R.string.bg_rank) + " " + contestRankMatrix.getRank());

            // A positive coin count takes precedence over the money pool, e.g. coin 50 with pool
            // 100 shows "50" with the coin icon. With no positive coin and no pool, the money text
            // and icon are left as they were.
            if (contestRankMatrix.getCoin() != null && contestRankMatrix.getCoin() > 0) {
                ((RankBreakupViewHolder) holder).money.setText("" + contestRankMatrix.getCoin());
                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.VISIBLE);
            } else if (contestRankMatrix.getMoneyPool() != null) {
                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.GONE);
                ((RankBreakupViewHolder) holder).money.setText(context.getString(R.string.Rs) + " " +
                        contestRankMatrix.getMoneyPool());
            }
        }else{



            ((RankBreakupViewHolder) holder).rank.setText(context.getString(R.string.bg_rank) +" "+contestRankMatrix.getRank());
            // Rows are recycled, so the label is blanked first; only a matching tier refills it
            // below.
            if (((RankBreakupViewHolder) holder).user_Rank != null) {
                ((RankBreakupViewHolder) holder).user_Rank.setText("");
            }

            ContestRankMatrix contestRankMatrices =this.contestRankMatrix.get(position);

            ContestRankMatrix contestRankMatrix1 = this.contestRankMatrix.get(position);
            // A rank such as "4-10" is an inclusive range. With userRank 7, the bounds parse to 4
            // and 10, 4 <= 7 and 10 >= 7, so that row gets the label.
            if (contestRankMatrix1.getRank().contains("-")) {


                String array1[] = contestRankMatrix1.getRank().split("-");
                if (array1.length > 0) {
                    // Non-numeric bounds end up in the catches below, which print the trace; the
                    // row then keeps only its rank text.
                    try {
                        int m = Integer.parseInt(array1[0]);

                        if (m <= userRank && Integer.parseInt(array1[1]) >= userRank) {
                            // user rank lies between this position

                            if (((RankBreakupViewHolder) holder).user_Rank != null) {
                                ((RankBreakupViewHolder) holder).user_Rank.setText("(" + context.getString(R.string.bg_your_current_rank) + " " + userRank + ")");
                                ((RankBreakupViewHolder) holder).user_Rank.setTextColor(context.getResources().getColor(R.color.sdk_purple));
                            }
                            // A pool of exactly 0 marks a coin tier: the coin icon shows, and the
                            // coin count, when present, becomes the money text. Otherwise the
                            // rupee symbol is joined to the amount with no space, unlike plain
                            // mode.
                            if(contestRankMatrix1.getMoneyPool()!=null && contestRankMatrix1.getMoneyPool()==0) {
                                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.VISIBLE);
                                if (contestRankMatrix1.getCoin() != null) {
                                    ((RankBreakupViewHolder) holder).money.setText("" + contestRankMatrix1.getCoin());
                                }
                            }else{
                                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.GONE);
                                ((RankBreakupViewHolder) holder).money.setText(context.getString(R.string.Rs) +contestRankMatrix1.getMoneyPool());
                            }
                        }else{


                            // Non-matching tiers show their prize the same way as the matching
                            // one; only the rank label differs.
                            if(contestRankMatrix1.getMoneyPool()!=null && contestRankMatrix1.getMoneyPool()==0) {
                                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.VISIBLE);
                                if (contestRankMatrix1.getCoin() != null) {
                                    ((RankBreakupViewHolder) holder).money.setText("" + contestRankMatrix1.getCoin());
                                }
                            }else{
                                ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.GONE);
                                ((RankBreakupViewHolder) holder).money.setText(context.getString(R.string.Rs) +contestRankMatrix1.getMoneyPool());
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        // Not an integer
                    } catch (Exception ie) {
                        ie.printStackTrace();
                    }
                }


            }else {                           //single rank: set user rank
                if (((RankBreakupViewHolder) holder).user_Rank != null) {
                    // A single rank is parsed with no catch, so it must be numeric here; the check
                    // runs only when the layout has the user-rank view.
                    if (Integer.parseInt(contestRankMatrices.getRank())== userRank) {
                        ((RankBreakupViewHolder) holder).user_Rank.setText("(" + context.getString(R.string.bg_your_current_rank) + " " + userRank + ")");
                        ((RankBreakupViewHolder) holder).user_Rank.setTextColor(context.getResources().getColor(R.color.sdk_purple));
                    }
                }if(contestRankMatrix1.getMoneyPool()!=null && contestRankMatrix1.getMoneyPool()==0) {
                    ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.VISIBLE);
                    if (contestRankMatrix1.getCoin() != null) {
                        ((RankBreakupViewHolder) holder).money.setText("" + contestRankMatrix1.getCoin());
                    }
                }else{
                    ((RankBreakupViewHolder) holder).ivCoinsStack.setVisibility(View.GONE);
                    ((RankBreakupViewHolder) holder).money.setText(context.getString(R.string.Rs) +contestRankMatrix1.getMoneyPool());
                }


            }
        }


        // Alternates row shading by index, e.g. position 0 is light grey and position 1 is white.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_whiteColor));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.sdk_lightGrey));
        }

    }

    /**
     * Replaces the text with a spannable copy in which the first occurrence of amount is purple;
     * amount must appear in the view's current text.
     */
    private void setTvColors(TextView textView, String amount){
        String textViewString=textView.getText().toString();
        SpannableString WordtoSpan = new SpannableString(textViewString);
        int colorPositionNum = textViewString.indexOf(amount);
        WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.sdk_purple)), colorPositionNum, colorPositionNum + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(WordtoSpan);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if(contestRankMatrix != null && contestRankMatrix.size() > 0) {
            return contestRankMatrix.size();
        }else {
            return 0;
        }
    }

    /**
     * Caches the row's views so binding does not search the layout again; user_Rank may be absent,
     * which bind checks for.
     */
    private class RankBreakupViewHolder extends RecyclerView.ViewHolder {
        public TextView rank,money,user_Rank;
        public ImageView ivCoinsStack;
        public RankBreakupViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_rank);
            money = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_money);
            ivCoinsStack = (ImageView) itemView.findViewById(R.id.ivCoinsStack);
            user_Rank = (TextView) itemView.findViewById(R.id.tv_rankBreak_listRow_UserRank);

            // The typeface comes from AndroidUtils and is applied only when the lookup returns
            // non-null.
            Typeface typeface = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (typeface != null) {
                rank.setTypeface(typeface);
            }
            Typeface typeface1 = AndroidUtils.setTypeFace(context, "roboto.medium");
            if (typeface1 != null) {
                rank.setTypeface(typeface1);
            }
        }
    }
}
