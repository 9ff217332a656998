/*
 * Shows a contest leaderboard with one row per GameRankData: rank, score, name and profile image.
 * The row whose user id matches AndroidUtils.getUserId (ignoring case) is highlighted as "YOU" and
 * gets a rank-breakup link. For that row, the adapter searches contestRankMatrices for the tier
 * that contains the user's rank. It writes a "you may win" line in coins or rupees and stores the
 * prize in SharedPrefController under contestId + "_", with a "_coins" or "_money" suffix. The
 * findMoneyPool flag is shared across binds and gates that search, and breakup clicks reach the
 * AdapterListener through onClick with the view's tag.
 */
package com.belmevik.library.brainGames.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for the breakup link, so one instance serves every row.
 */
public class RankBreakupTableBrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = RankBreakupTableBrainAdapter.class.getSimpleName();
    /**
     * Adapter Listener.
     * <p>
     * Provide callback to fragment or activity
     * So that application able to handle view in parent view.
     */
    private final AdapterListener listener;
    /**
     * Replaced in the constructor by the caller's list reference, so later changes to that list
     * show on the next bind.
     */
    List<GameRankData> gameRankDataList = new ArrayList<>();
    /**
     * Also replaced by the caller's reference; it must not be null, since the tier search calls
     * size() on it.
     */
    List<ContestRankMatrix> contestRankMatrices = new ArrayList<>();;
    /**
     * Set once the user's tier has been matched. Binding the user's row clears it, so each such
     * bind runs the tier lookup again.
     */
    boolean findMoneyPool=false;

    /**
     * Used only to build the preference key, e.g. contest 42 gives the key "42_".
     */
    int contestId;
    public RankBreakupTableBrainAdapter(Context context,
                                        AdapterListener listener,List<GameRankData>gameRankData,List<ContestRankMatrix>contestRankMatrices,int contestId) {

        this.context = context;
        this.listener = listener;
        gameRankDataList=gameRankData;
        this.contestRankMatrices=contestRankMatrices;
        this.contestId=contestId;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_breakup_brain_user,
                parent, false);
        return new AllGamesViewHolder(view);
    }

    /**
     * Bind View Here.
     *
     * @param holder   Holder.
     * @param position Position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GameRankData brainGameRankBoardData = gameRankDataList.get(position);

        if (holder instanceof AllGamesViewHolder) {

            // Read on every bind; it both selects the highlighted row and gates the tier search
            // below.
            String user_id = AndroidUtils.getUserId(context);

                    // The user's own row: highlighted, labelled "YOU", and given the breakup link
                    // and winning text.
                    if(user_id != null &&brainGameRankBoardData.getUserId()!=null && user_id.equalsIgnoreCase(brainGameRankBoardData.getUserId()) ){

                        if(((AllGamesViewHolder) holder).root_rl != null){
                            ((AllGamesViewHolder) holder).root_rl.setBackgroundColor(context.getResources().getColor(R.color.sdk_btn_background));
                        }
                        if(((AllGamesViewHolder) holder).current_rank_text != null  ){
                            ((AllGamesViewHolder) holder).current_rank_text.setVisibility(View.VISIBLE);
                        }

                        if(((AllGamesViewHolder) holder).current_winning_tv != null){
                            ((AllGamesViewHolder) holder).current_winning_tv.setVisibility(View.VISIBLE);
                        }
                                // The tag set here is exactly what onClick hands to the listener.
                                if(((AllGamesViewHolder) holder).view_rank_breakup_tv != null){
                                    ((AllGamesViewHolder) holder).view_rank_breakup_tv.setTag("");
                                    ((AllGamesViewHolder) holder).view_rank_breakup_tv.setOnClickListener(this);
                                    ((AllGamesViewHolder) holder).view_rank_breakup_tv.setVisibility(View.VISIBLE);
                                }

                        ((AllGamesViewHolder) holder).name_tv.setText("YOU");

                        // Placeholder text, which a matched tier in the search below overwrites
                        // during this same bind.
                        if(((AllGamesViewHolder) holder).current_winning_tv != null){
                            ((AllGamesViewHolder) holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_played_once_));
                        }
                        findMoneyPool = false;

                    }else{

                        // Other users' rows use INVISIBLE rather than GONE, so the hidden views
                        // keep their space and columns stay aligned.
                        if(((AllGamesViewHolder) holder).root_rl != null){
                            ((AllGamesViewHolder) holder).root_rl.setBackgroundColor(context.getResources().getColor(R.color.sdk_grey));
                        }
                        if(((AllGamesViewHolder) holder).current_rank_text  != null){
                            ((AllGamesViewHolder) holder).current_rank_text .setVisibility(View.INVISIBLE);
                        }
                        if(((AllGamesViewHolder) holder).current_winning_tv != null){
                            ((AllGamesViewHolder) holder).current_winning_tv.setVisibility(View.INVISIBLE);
                        }
                        if(((AllGamesViewHolder) holder).view_rank_breakup_tv  != null){
                            ((AllGamesViewHolder) holder).view_rank_breakup_tv .setVisibility(View.INVISIBLE);
                        }
                        if(((AllGamesViewHolder) holder).name_tv!= null){
                            String name=brainGameRankBoardData.getUserName();
                            // Names longer than 15 characters are cut, e.g. a 20-character name
                            // shows its first 15 characters followed by "...".
                            if (name != null && name.length() > 15) {
                                name = name.substring(0, 15) + "...";
                                ((AllGamesViewHolder) holder).name_tv.setText(name);
                            }else{
                                ((AllGamesViewHolder) holder).name_tv.setText( brainGameRankBoardData.getUserName());
                            }
                        }
                    }
            // Rank and score are set only when present; otherwise the recycled row keeps its
            // earlier text.
            if (((AllGamesViewHolder) holder).rank_tv != null && brainGameRankBoardData.getUserRank() != null){
                ((AllGamesViewHolder) holder).rank_tv.setText(""+brainGameRankBoardData.getUserRank());
            }

            if(((AllGamesViewHolder) holder).amount_tv != null && brainGameRankBoardData.getScore() != null){
                ((AllGamesViewHolder) holder).amount_tv.setText(""+brainGameRankBoardData.getScore());
            }

            // A null or empty image URL skips the image load and clears the previous image.
            if (brainGameRankBoardData.getProfileImage() != null && !brainGameRankBoardData.getProfileImage().equalsIgnoreCase("")) {
                // GlideHelper loads the URL into user_iv; that view is not null-checked on this
                // path.
                GlideHelper.setImageWithURl(context, brainGameRankBoardData.getProfileImage(), ((AllGamesViewHolder) holder).user_iv);
            } else if (((AllGamesViewHolder) holder).user_iv != null) {
                ((AllGamesViewHolder) holder).user_iv.setImageDrawable(null);
            }
            // set amount according to your rank


            if (!findMoneyPool) {

                    // The tier search runs only for the user's own row with a rank, only when tiers
                    // exist, and only while no tier has been matched.
                    if (user_id != null && brainGameRankBoardData.getUserId() != null && user_id.equalsIgnoreCase(brainGameRankBoardData.getUserId()) && brainGameRankBoardData.getUserRank() != null && contestRankMatrices.size()>0) {

                        // Every tier is checked, not just the first hit, so the last matching tier
                        // decides what is shown and stored.
                        for (int i = 0; i < contestRankMatrices.size(); i++) {
                            ContestRankMatrix contestRankMatrix = contestRankMatrices.get(i);
                            // Same rank format as the popup: "a-b" is inclusive, anything else is
                            // one rank. Nothing here catches parse errors, so every rank must be
                            // numeric.
                            if (contestRankMatrix.getRank().contains("-")) {
                                String array1[] = contestRankMatrix.getRank().split("-");
                                // The lower bound is parsed from the text before the dash, and the
                                // upper bound from the text after it.
                                int m = Integer.parseInt(array1[0]);

                                // For example, tier "11-20" with user rank 15: 11 <= 15 and 20 >=
                                // 15, so the prize below applies.
                                if (m <= brainGameRankBoardData.getUserRank() && Integer.parseInt(array1[1]) >= brainGameRankBoardData.getUserRank()) {
                                    // A null pool counts as 0, so a tier that pays only coins
                                    // takes the coin branch below.
                                    long moneyPool = contestRankMatrices.get(i).getMoneyPool() != null ? contestRankMatrices.get(i).getMoneyPool() : 0;
                                    // Without the winning view, nothing is shown or stored and the
                                    // flag stays false.
                                    if (((AllGamesViewHolder) holder).current_winning_tv != null) {
                                        // A zero pool with a null coin count shows, stores and
                                        // flags nothing; the placeholder text stays.
                                        if(moneyPool==0) {
                                            if(contestRankMatrices.get(i).getCoin()!=null) {
                                                ((AllGamesViewHolder) holder).current_winning_tv.setVisibility(View.VISIBLE);
                                                ((AllGamesViewHolder) holder).current_winning_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_coin_stack, 0, 0, 0);
                                                ((AllGamesViewHolder) holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_you_may_win,""+contestRankMatrices.get(i).getCoin()));
                                                // For example, contest 42 and 50 coins store key
                                                // "42_" with value "50_coins".
                                                SharedPrefController.getSharedPreferencesController(context).setString(contestId+"_",String.valueOf(contestRankMatrices.get(i).getCoin())+"_coins");
                                            }
                                        }else {

                                            ((AllGamesViewHolder) holder).current_winning_tv.setVisibility(View.VISIBLE);
                                            ((AllGamesViewHolder) holder).current_winning_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                            ((AllGamesViewHolder) holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_you_may_win, "" + context.getResources().getString(R.string.sdk_rupees, String.valueOf(moneyPool))));
                                            // Stores the raw pool value, e.g. pool 500 for contest
                                            // 42 stores "500_money" under "42_".
                                            SharedPrefController.getSharedPreferencesController(context).setString(contestId + "_", String.valueOf( contestRankMatrices.get(i).getMoneyPool())+"_money");
                                        }
                                        // Matching sets the flag until the user's row is bound again,
                                        // but this loop keeps going. A later overlapping tier would overwrite
                                        // both the text and the stored value.
                                        findMoneyPool = true;
                                    }
                                }
                            }else{
                                // A single rank matches only exact equality, e.g. rank "3" matches
                                // user rank 3 alone.
                                if( Integer.parseInt(contestRankMatrix.getRank())  ==  brainGameRankBoardData.getUserRank()) {
                                    long moneyPool = contestRankMatrices.get(i).getMoneyPool() != null ? contestRankMatrices.get(i).getMoneyPool() : 0;
                                    if (((AllGamesViewHolder) holder).current_winning_tv != null) {

                                        ((AllGamesViewHolder) holder).current_winning_tv.setVisibility(View.VISIBLE);
                                        ((AllGamesViewHolder)holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_you_may_win, "" + context.getResources().getString(R.string.sdk_rupees, String.valueOf(moneyPool))));


                                        // The rupee text above stays when the pool is 0 and the
                                        // coin count is null, showing a zero-rupee prize.
                                        if (moneyPool == 0) {
                                            if (contestRankMatrices.get(i).getCoin() != null) {
                                                ((AllGamesViewHolder) holder).current_winning_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_coin_stack, 0, 0, 0);
                                                ((AllGamesViewHolder) holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_you_may_win, "" + contestRankMatrices.get(i).getCoin()));
                                                SharedPrefController.getSharedPreferencesController(context).setString(contestId + "_", String.valueOf(contestRankMatrices.get(i).getCoin()) + "_coins");
                                            }
                                        } else {

                                            ((AllGamesViewHolder) holder).current_winning_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                            ((AllGamesViewHolder) holder).current_winning_tv.setText(context.getResources().getString(R.string.sdk_you_may_win, "" + context.getResources().getString(R.string.sdk_rupees, String.valueOf(moneyPool))));
                                            SharedPrefController.getSharedPreferencesController(context).setString(contestId + "_", String.valueOf(contestRankMatrices.get(i).getMoneyPool()) + "_money");
                                        }
                                        // Set even when only the rupee text was written, since it
                                        // sits outside the pool check.
                                        findMoneyPool = true;
                                    }
                                }
                            }
                        }
                    }
            }

        }


    }



    /**
     * Get Item View Type.
     *
     * @see #Not_Joined
     * @param position Adapter Position.
     */
    @Override
    public int getItemViewType(int position) {
        // A single row type, so onCreateViewHolder can ignore viewType.
        return Not_Joined;
    }

    private final int Not_Joined = 1;

    Context context;

    /**
     * Need to calculate item Count.
     *
     * @return Integer total item count.
     */
    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (gameRankDataList != null && gameRankDataList.size() > 0) {
            return gameRankDataList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view's tag as is; the listener passed to the constructor must not
        // be null.
        listener.onAdapterClick(v.getTag());
    }

    /**
     * View Holder class
     */
    private class AllGamesViewHolder extends RecyclerView.ViewHolder {


        View itemView;
        TextView amount_tv, rank_tv, current_rank_text, name_tv, current_winning_tv, view_rank_breakup_tv;
        ImageView user_iv;
        RelativeLayout root_rl;

        /**
         * Each view is looked up once. Most are null-checked at bind, but name_tv in the user's
         * branch and user_iv on the image-load path are used directly.
         */
        AllGamesViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            rank_tv = (TextView) itemView.findViewById(R.id.rank_tv);
            current_rank_text = (TextView) itemView.findViewById(R.id.current_rank_text);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            view_rank_breakup_tv = (TextView) itemView.findViewById(R.id.view_rank_breakup_tv);
            current_winning_tv = (TextView) itemView.findViewById(R.id.current_winning_tv);
            user_iv = (ImageView) itemView.findViewById(R.id.user_iv);
            root_rl = (RelativeLayout) itemView.findViewById(R.id.root_rl);
        }
    }

    /**
     * Listener interface of the adapter
     */
    public interface AdapterListener {

        /**
         * Receives the tag of the clicked view.
         */
        void onAdapterClick(Object object);

    }
}
