/*
 * Lists today's winners, one row per GameRankTodayData, with the name, profile image and a prize
 * in rupees or coins. The row at position 1 also hosts a banner ad. The constructor picks the ad
 * unit id once from a feature flag, and that id is reused on each banner load. Every row view is a
 * click target, and its tag is passed to the AdapterListener.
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
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.GameRankTodayData;
import com.belmevik.library.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayWinnerBrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = TodayWinnerBrainAdapter.class.getSimpleName();
    /**
     * Adapter Listener.
     * <p>
     * Provide callback to fragment or activity
     * So that application able to handle view in parent view.
     */
    private final TodayWinnerBrainAdapter.AdapterListener listener;
    List<GameRankTodayData> gameRankTodayDataList = new ArrayList<>();

    private String adID;

    /**
     * Constructor of class
     *
     * @param context          pass as a reference.
     * @param listener         adapter listener.
     */

    public TodayWinnerBrainAdapter(Context context, List<GameRankTodayData>gameRankData, TodayWinnerBrainAdapter.AdapterListener listener,boolean isAltBanFeatureOn) {

        this.context = context;
        this.listener = listener;
        gameRankTodayDataList=gameRankData;
        // If the string lookup throws, the exception is swallowed and adID stays null.
        try {
            // The flag only chooses between two ad unit string resources.
            if (!isAltBanFeatureOn){
                adID = context.getString(R.string.After_every_2_winners_on_recent_winners);
            }else {
                adID = context.getString(R.string.Q2_0_after_every2_winners_Med);
            }
        } catch (Exception e) {
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_winner_brain,
                parent, false);
        // The whole row is the click target, so onClick receives the row view's tag.
        view.setOnClickListener(this);
        return new TodayWinnerBrainAdapter.TodayWinnerViewHolder(view);
    }

    /**
     * Bind View Here.
     *
     * @param holder   Holder.
     * @param position Position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders kept out of the recycle pool cannot carry one position's banner or image into
        // another row.
        holder.setIsRecyclable(false);
        GameRankTodayData gameRankTodayData = gameRankTodayDataList.get(position);

        if (holder instanceof TodayWinnerViewHolder) {


            // A non-zero amount wins and is shown in rupees. With an amount of 0, a non-null,
            // non-zero coin count is shown. With no amount, a non-null coin count is
            // shown.
            if(gameRankTodayData.getAmount()!=null) {


                // For example, amount 120.5 shows as rupees via formatDoubleData and drops the
                // compound drawable. Amount 0 with 25 coins shows "25".
                if (gameRankTodayData.getAmount()!=0) {
                    ((TodayWinnerViewHolder) holder).amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ((TodayWinnerViewHolder) holder).amount_tv.setText(context.getResources().getString(R.string.sdk_rupees, AndroidUtils.formatDoubleData(gameRankTodayData.getAmount())));
                } else if(gameRankTodayData.getCoins()!=null && gameRankTodayData.getCoins()!=0){
                    ((TodayWinnerViewHolder) holder).amount_tv.setText(""+gameRankTodayData.getCoins());
                }
            }else if(gameRankTodayData.getCoins()!=null){
                ((TodayWinnerViewHolder) holder).amount_tv.setText(""+gameRankTodayData.getCoins());
            }

            // A null name leaves the view's existing text.
            if(gameRankTodayData.getUserName()!=null) {
                ((TodayWinnerViewHolder) holder).name_tv.setText(gameRankTodayData.getUserName());
            }

            // The image loads only when the URL is non-empty and not the text "NULL" in any letter
            // case; otherwise the view is left as inflated.
            if (gameRankTodayData.getProfileImage() != null && !gameRankTodayData.getProfileImage().equalsIgnoreCase("") && !gameRankTodayData.getProfileImage().equalsIgnoreCase("NULL")) {
                GlideHelper.setImageWithURl(context, gameRankTodayData.getProfileImage(), ((TodayWinnerViewHolder) holder).today_winner_iv);
            }

            // Only the second row (index 1) reveals the ad container, and it builds a new helper
            // and loads a fresh banner each time it is bound.
            if(position==1) {
                try {
                    ((TodayWinnerViewHolder) holder).relativeAdParent.setVisibility(View.VISIBLE);

                    // Uses the ad unit id chosen in the constructor.
                    AdMobBannerHelper adsHelper = new AdMobBannerHelper(context,adID);
                    adsHelper.loadBannerAd(((TodayWinnerViewHolder) holder).relativeAd,new ArrayList<String>(), false);
                } catch (NullPointerException npe) {
                    // Load failures are printed and the row still shows its winner data.
                    npe.printStackTrace();
                    // Null Pointer.
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            ((TodayWinnerViewHolder) holder).relativeAdParent.setVisibility(View.GONE);
        }


    }




    @Override
    public int getItemViewType(int position) {
        // A single row type, so viewType is ignored when creating holders.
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
        if (gameRankTodayDataList != null && gameRankTodayDataList.size() > 0) {
            return gameRankTodayDataList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Forwards the row's tag as is; the listener must not be null.
        listener.onAdapterClick(v.getTag());
    }

    /**
     * View Holder class
     */
    private class TodayWinnerViewHolder extends RecyclerView.ViewHolder {


        View itemView;
        TextView name_tv, amount_tv;
        ImageView today_winner_iv;

        RelativeLayout relativeAdParent;
        RelativeLayout relativeAd;

        /**
         * Looks up the row's views once. relativeAdParent and relativeAd are used only for the ad
         * row.
         */
        TodayWinnerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            today_winner_iv = (ImageView) itemView.findViewById(R.id.today_winner_iv);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);

            relativeAdParent=(RelativeLayout)itemView.findViewById(R.id.relativeAdParent);
            relativeAd=(RelativeLayout)itemView.findViewById(R.id.relativeAd);
        }
    }

    /**
     * Listener interface of the adapter
     */
    public interface AdapterListener {

        /**
         * Receives the tag of the clicked row view.
         */
        void onAdapterClick(Object object);

    }
}
