/*
 * Shows a list of finished hourly quizzes with banner ad rows mixed in. The view type for each
 * position comes from tempMatches, where an entry with a null quiz id becomes an ad row and any
 * other entry becomes a quiz row. Quiz rows take their data from hourlyQuizWinnersData's result
 * list at the same position and show the winner count, up to three winner avatars and the prize.
 * The adapter is the click listener for every "view winners" button and opens the winners screen
 * for the tapped quiz. All ad rows share one AdmobBannerCacheHelper, which the constructor builds
 * and starts loading.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizWinnersData;
import com.belmevik.library.hourlyQuizGame.model.QuizResultPojo;
import com.belmevik.library.utils.AndroidUtils;

import java.util.List;

public class HourlyQuizRecentWinnerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Activity activity;
    private HourlyQuizWinnersData hourlyQuizWinnersData;
    /**
     * Used only to choose view types, so it must line up position by position with
     * hourlyQuizWinnersData's result list and have at least getItemCount() entries.
     */
    List<QuizResultPojo>tempMatches;
    final int VIEW_RECENT_LIST = 0;
    final int VIEW_AD_RESULT = 1;
    AdmobBannerCacheHelper admobBannerCacheHelper;
    /**
     * Primary AdMob id, filled by initAdRequest before the banner helper is built; stays empty
     * until then.
     */
    String adId = "";
    String adBackFillId = "";


    /**
     * The order matters: initAdRequest must fill adId before the helper is created with it, and
     * the banner load starts here so ad rows can reuse it once they are bound.
     */
    public HourlyQuizRecentWinnerAdapter(Activity activity, HourlyQuizWinnersData hourlyQuizWinnersData,List<QuizResultPojo> Matches) {

        this.activity = activity;
        this.hourlyQuizWinnersData = hourlyQuizWinnersData;
        this.tempMatches  =Matches;
        initAdRequest();
        admobBannerCacheHelper = new AdmobBannerCacheHelper(activity, adId);
        adBackFillId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.WINNER_SCREEN, activity);
        admobBannerCacheHelper.loadBannerAd(adBackFillId);
    }

    private void initAdRequest() {
        adId = AdMobController.getAdID(AdMobController.ADScreen.WINNER_SCREEN, activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the quiz row layout.
        switch (viewType) {
            case VIEW_RECENT_LIST: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(root);
            }
               case VIEW_AD_RESULT:{
                View adRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_ad_realtive, parent, false);
                return new AdViewHolder(adRoot);

            }
            default: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(root);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof HourlyQuizRecentWinnersViewHolder) {
            HourlyQuizRecentWinnersViewHolder hourlyQuizLogViewHolder = (HourlyQuizRecentWinnersViewHolder)viewHolder;
            // A null data object leaves the row as inflated; otherwise position i is read from the
            // winners data, not from tempMatches.
            if (hourlyQuizWinnersData != null) {
                QuizResultPojo quizResultPojo = hourlyQuizWinnersData.getQuizResultPojos().get(i);
                hourlyQuizLogViewHolder.tvWinnerCount.setText(quizResultPojo.getWinners() + "");

                setImageUrl(quizResultPojo.getUrls(), hourlyQuizLogViewHolder);
                // The tag carries the row's result so the shared onClick can tell which quiz was
                // tapped.
                hourlyQuizLogViewHolder.viewWinnerBtn.setTag(quizResultPojo);
                hourlyQuizLogViewHolder.viewWinnerBtn.setOnClickListener(this);
                // Builds "<quiz name> (<formatted end time>)" from the quiz name and end time.
                hourlyQuizLogViewHolder.tvQuizType.setText(quizResultPojo.getQuizName() + " (" + AndroidUtils.getBrainTimeStr(quizResultPojo.getEndTime()) + ")");

                // A prize of 0 means a coin reward, so prizeMoney 0 with coins 50 shows "50
                // Coins"; any other amount goes through the sdk_prizeMoney string resource.
                if (quizResultPojo.getPrizeMoney() == 0) {
                    hourlyQuizLogViewHolder.tvQuizPrizeMoney.setText(quizResultPojo.getCoins() + " Coins");
                } else {
                    hourlyQuizLogViewHolder.tvQuizPrizeMoney.setText(activity.getString(R.string.sdk_prizeMoney, String.valueOf(quizResultPojo.getPrizeMoney())));
                }

            }
        }else if(viewHolder instanceof AdViewHolder){
            AdViewHolder adViewHolder = (AdViewHolder)viewHolder;
            // The cached banner is placed into the relative container using the backfill id, and
            // the linear container is prepared for backfill content.
            admobBannerCacheHelper.viewHolderView(adViewHolder.relativeAdLayout,adBackFillId);
            admobBannerCacheHelper.initLinearForBackFill(adViewHolder.linearFanLayout);

        }
    }


        /**
         * Fills three avatar slots from URLs 0 to 2, one slot at a time. An empty URL shows the
         * default avatar. A missing index or a null list throws, and that slot's catch also shows
         * the default. Each slot has its own try, so a list with one URL shows one photo and two
         * defaults.
         */
        public void setImageUrl(List<String> listUrl, HourlyQuizRecentWinnersViewHolder hViewHolder)
    {
        try  {
            if (listUrl.get(0).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerOne);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, listUrl.get(0), hViewHolder.iv_winnerOne, R.drawable.sdk_img_user_avatar);
            }
        }catch (Exception ex)
        {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerOne);
        }

        try  {
            if (listUrl.get(1).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerTwo);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, listUrl.get(1), hViewHolder.iv_winnerTwo, R.drawable.sdk_img_user_avatar);
            }
        }catch (Exception ex)
        {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerTwo);
        }
        try  {
            if (listUrl.get(2).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerThree);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, listUrl.get(2), hViewHolder.iv_winnerThree, R.drawable.sdk_img_user_avatar);
            }
        }catch (Exception ex)
        {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hViewHolder.iv_winnerThree);
        }
    }
    @Override
    public int getItemCount() {
        // A null result list gives zero rows, but hourlyQuizWinnersData itself is read without a
        // check here.
        return hourlyQuizWinnersData.getQuizResultPojos() != null ? hourlyQuizWinnersData.getQuizResultPojos().size() : 0;
    }

    @Override
    public void onClick(View v) {

        // Only views tagged with a QuizResultPojo react; the quiz id is passed as a long under
        // "hourlyQuizId".
        if (v.getTag() instanceof QuizResultPojo) {
            QuizResultPojo quizResultPojo = (QuizResultPojo)v.getTag();
            Intent intent = new Intent(activity, HourlyQuizWinnersActivity.class);
            intent.putExtra("hourlyQuizId", (long) quizResultPojo.getQuizId());
            activity.startActivity(intent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null quiz id marks an ad slot.
        if(tempMatches.get(position).getQuizId() == null){
            return VIEW_AD_RESULT;
        }
        return VIEW_RECENT_LIST;
    }

    /**
     * Looks up the quiz row's child views once, so binding can reuse them without calling
     * findViewById again.
     */
    public class HourlyQuizRecentWinnersViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_winnerOne, iv_winnerTwo, iv_winnerThree;
        public TextView tvWinnerCount, tvQuizType, tvQuizPrizeMoney;
        public Button viewWinnerBtn;

        public HourlyQuizRecentWinnersViewHolder(View view) {
            super(view);
            this.iv_winnerOne = (ImageView) view.findViewById(R.id.iv_winnerOne);
            this.iv_winnerTwo = (ImageView) view.findViewById(R.id.iv_winnerTwo);
            this.iv_winnerThree = (ImageView) view.findViewById(R.id.iv_winnerThree);
            this.viewWinnerBtn = (Button) view.findViewById(R.id.btn_viewFullList);
            this.tvWinnerCount = (TextView) view.findViewById(R.id.tv_quizWinnerCount);
            this.tvQuizType = (TextView) view.findViewById(R.id.tv_quizType);
            this.tvQuizPrizeMoney = (TextView) view.findViewById(R.id.tv_quizPrizeMoney);

        }
    }
    /**
     * Holds the two containers of an ad row: the relative layout for the AdMob banner and the
     * linear layout for backfill.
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
