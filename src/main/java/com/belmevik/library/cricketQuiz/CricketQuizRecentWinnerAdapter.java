/*
 * Feeds a RecyclerView of finished cricket quizzes. Each quiz row shows up to three winner
 * avatars, a winner count, the quiz name with its end time, the prize, and a button that opens the
 * full winners screen. An item whose cricket id is null is drawn as a banner ad slot instead:
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The constructor resolves both ad ids and starts a banner load through
 * one shared cache helper, so ad rows bound later can attach that banner. Rows are read from the
 * passed list by adapter position.
 */
package com.belmevik.library.cricketQuiz;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdmobBannerCacheHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketQuiz.model.CricketQuizResultPojo;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AndroidUtils;

import java.util.List;

public class CricketQuizRecentWinnerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View type for quiz rows; getItemViewType returns it when the item has a cricket id.
     */
    final int VIEW_RECENT_LIST = 0;
    /**
     * View type for the ad slot, used for items whose cricket id is null.
     */
    final int VIEW_AD_RESULT = 1;
    /**
     * Set by initAdRequest in the constructor, before the cache helper is built with it.
     */
    String adId = "";
    String adBackFillId = "";

    private Activity activity;

    private CricketQuizWinnersData cricketQuizWinnersData;
    List<CricketQuizResultPojo> tempMatches;
    AdmobBannerCacheHelper admobBannerCacheHelper;

    public CricketQuizRecentWinnerAdapter(Activity activity, CricketQuizWinnersData cricketQuizWinnersData, List<CricketQuizResultPojo> tempFinishedQuizList) {
        this.activity = activity;
        this.cricketQuizWinnersData = cricketQuizWinnersData;
        this.tempMatches = tempFinishedQuizList;
        // Must run before the helper is created, because the helper reads adId at that moment and
        // would otherwise get the field's initial value instead of the winner-screen id.
        initAdRequest();
        admobBannerCacheHelper = new AdmobBannerCacheHelper(activity, adId);
        adBackFillId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.WINNER_SCREEN, activity);
        // The banner load starts at construction with the back-fill id, ahead of any ad row being
        // bound.
        admobBannerCacheHelper.loadBannerAd(adBackFillId);
    }

    private void initAdRequest() {
        adId = AdMobController.getAdID(AdMobController.ADScreen.WINNER_SCREEN, activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown type falls back to the quiz row layout.
        switch (viewType) {
            case VIEW_RECENT_LIST:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(v1);
            case VIEW_AD_RESULT:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_ad_realtive, parent, false);
                return new AdViewHolder(v2);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HourlyQuizRecentWinnersViewHolder) {
            HourlyQuizRecentWinnersViewHolder holder = (HourlyQuizRecentWinnersViewHolder) viewHolder;
            // The winners data only gates binding; the row's content comes from the list entry at
            // the same position.
            CricketQuizWinnersData cricketQuizWinnersData = this.cricketQuizWinnersData;
            if (cricketQuizWinnersData != null) {
                CricketQuizResultPojo cricketQuizResultPojo = tempMatches.get(position);

                // The count is converted to a String so setText shows it as text.
                holder.tvWinnerCount.setText(cricketQuizResultPojo.getWinners() + "");
                setImageUrl(cricketQuizResultPojo.getUrls(), holder);

                // The row's result object rides on the button tag, letting the single adapter-wide
                // onClick tell which quiz was tapped.
                holder.viewWinnerBtn.setTag(cricketQuizResultPojo);
                holder.viewWinnerBtn.setOnClickListener(this);
                holder.tvQuizType.setText(cricketQuizResultPojo.getQuizName()+" (" + AndroidUtils.getBrainTimeStr(cricketQuizResultPojo.getEndTime())+")");
                // A zero prize money means a coins prize, so prizeMoney 0 with 50 coins shows "50
                // Coins"; otherwise the amount goes into the sdk_prizeMoney string.
                if (cricketQuizResultPojo.getPrizeMoney()==0){
                    holder.tvQuizPrizeMoney.setText(cricketQuizResultPojo.getCoins()+" Coins");
                }
                else {
                    holder.tvQuizPrizeMoney.setText(activity.getString(R.string.sdk_prizeMoney, String.valueOf(cricketQuizResultPojo.getPrizeMoney())));
                }
            }
        }
        else if(viewHolder instanceof AdViewHolder)
        {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // The ad row hands its relative container and the back-fill id to the cache helper,
            // then gives it the linear container used for back-fill.
            admobBannerCacheHelper.viewHolderView(holder.relativeAdLayout, adBackFillId);
            admobBannerCacheHelper.initLinearForBackFill(holder.linearFanLayout);
        }
    }

    /**
     * Fills the three avatar slots from the first three URLs, each in its own try so one bad entry
     * does not affect the others. A zero-length entry, a missing index, or a null list or element
     * all end in the default avatar. For example, a list with a real URL followed by a zero-length
     * entry loads the URL into slot one, puts the default in slot two, and slot three's get(2)
     * throws, so it also gets the default.
     */
    public void setImageUrl(List<String> urlList, HourlyQuizRecentWinnersViewHolder viewHolder) {
        try {
            if (urlList.get(0).length()==0){
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerOne);
            }
            else {
                GlideHelper.setImageWithURlDrawable(activity, urlList.get(0), viewHolder.iv_winnerOne, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerOne);
        }
        try {
            if (urlList.get(1).length()==0){
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerTwo);
            }
            else {
                GlideHelper.setImageWithURlDrawable(activity, urlList.get(1), viewHolder.iv_winnerTwo, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerTwo);
        }
        try {
            if (urlList.get(2).length()==0){
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerThree);
            }
            else {
                GlideHelper.setImageWithURlDrawable(activity, urlList.get(2), viewHolder.iv_winnerThree, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, viewHolder.iv_winnerThree);
        }
    }

    @Override
    public int getItemCount() {
        // The count is zero if the winners data, its result list or the row list is null;
        // otherwise it is the row list's size, ad placeholders included.
        return ((cricketQuizWinnersData == null || cricketQuizWinnersData.getCricketQuizResultPojos() == null || tempMatches == null) ? 0 : tempMatches.size());
    }

    @Override
    public void onClick(View v) {
        // Clicks from views without a result object as their tag, including a null tag, are
        // ignored.
        if (v.getTag() instanceof CricketQuizResultPojo) {
            CricketQuizResultPojo cricketQuizResultPojo = (CricketQuizResultPojo) v.getTag();

            Intent intent = new Intent(activity, CricketQuizWinnersActivity.class);
            // The id goes through intValue and is stored as a Long extra under "hourlyQuizId".
            intent.putExtra("hourlyQuizId", Long.valueOf(cricketQuizResultPojo.getCricketId().intValue()));

            activity.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null cricket id marks an ad placeholder. This is only called for positions below
        // getItemCount, so the list is non-null here.
        if (tempMatches.get(position).getCricketId() == null) {
            return VIEW_AD_RESULT;
        }
        return VIEW_RECENT_LIST;
    }

     /**
      * Holds the quiz row's views, looked up once per inflated row.
      */
     public class HourlyQuizRecentWinnersViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_winnerOne, iv_winnerTwo, iv_winnerThree;
        public Button viewWinnerBtn;
        public TextView tvWinnerCount, tvQuizType,tvQuizPrizeMoney;

        public HourlyQuizRecentWinnersViewHolder(View itemView) {
            super(itemView);
            iv_winnerOne = itemView.findViewById(R.id.iv_winnerOne);
            iv_winnerTwo = itemView.findViewById(R.id.iv_winnerTwo);
            iv_winnerThree = itemView.findViewById(R.id.iv_winnerThree);
            viewWinnerBtn = itemView.findViewById(R.id.btn_viewFullList);
            tvWinnerCount = itemView.findViewById(R.id.tv_quizWinnerCount);
            tvQuizType = itemView.findViewById(R.id.tv_quizType);
            tvQuizPrizeMoney = itemView.findViewById(R.id.tv_quizPrizeMoney);
        }
    }

    /**
     * Holds the two containers the ad slot layout offers to the banner cache helper.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeAdLayout;
        LinearLayout linearFanLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            relativeAdLayout = itemView.findViewById(R.id.relativeAd);
            linearFanLayout = itemView.findViewById(R.id.native_ad_container);
        }
    }


}
