/*
 * Shows a list of finished exam results in a RecyclerView, mixing result rows and ad rows drawn
 * from one list, tempMatches. getItemViewType treats an entry as an ad slot when its exam id is
 * null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Result
 * rows get the winner count, up to three avatars, the quiz name with its end time, and the prize.
 * Ad rows are handed to the banner helper built in the constructor. A tap on a result row's button
 * passes that result through the view tag to onClick, which opens the winners screen for that
 * exam.
 */
package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.examPrepNew.model.ExamPrepNewResultPojo;
import com.belmevik.library.examPrepNew.model.ExamPrepNewWinnersData;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AndroidUtils;

import java.util.List;

/**
 * The adapter is itself the click listener, so one instance serves every result row's button, and
 * each row's data travels in that button's tag.
 */
public class ExamPrepNewRecentWinnerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Activity activity;
    private ExamPrepNewWinnersData examPrepNewWinnersData;
    /**
     * These are the view type codes returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    final int VIEW_RECENT_LIST = 0, VIEW_AD_RESULT = 1;
    List<ExamPrepNewResultPojo> tempMatches;
    /**
     * Both ids start empty and are filled in the constructor before the banner helper uses them.
     */
    String adId = "";
    String adBackFillId = "";
    /**
     * One helper is created per adapter and is shared by every ad row this adapter binds.
     */
    AdmobBannerCacheHelper admobBannerCacheHelper;

    public ExamPrepNewRecentWinnerAdapter(Activity activity, ExamPrepNewWinnersData examPrepNewWinnersData, List<ExamPrepNewResultPojo> tempMatches) {
        this.activity = activity;
        this.examPrepNewWinnersData = examPrepNewWinnersData;
        this.tempMatches = tempMatches;
        // initAdRequest must run first, because the helper on the next line is built with adId,
        // which would otherwise still be empty.
        initAdRequest();
        admobBannerCacheHelper = new AdmobBannerCacheHelper(activity, adId);
        adBackFillId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.WINNER_SCREEN, activity);
        // The banner is requested once here, before any row is bound, using the backfill id rather
        // than adId.
        admobBannerCacheHelper.loadBannerAd(adBackFillId);
    }

    private void initAdRequest() {
        this.adId = AdMobController.getAdID(AdMobController.ADScreen.WINNER_SCREEN, activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Unknown view types fall back to the result-row layout, so this method never returns
        // null.
        switch (viewType) {
            case VIEW_RECENT_LIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(view);
            case VIEW_AD_RESULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_ad_realtive, parent, false);
                return new AdViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
                return new HourlyQuizRecentWinnersViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HourlyQuizRecentWinnersViewHolder) {
            HourlyQuizRecentWinnersViewHolder hourlyQuizRecentWinnersViewHolder = (HourlyQuizRecentWinnersViewHolder) holder;
            if (examPrepNewWinnersData != null) {
                // Result rows read tempMatches, the same list getItemViewType and getItemCount use.
                ExamPrepNewResultPojo examPrepNewResultPojo = tempMatches.get(position);
                // Appending an empty string turns the value into text, so setText gets a string
                // rather than an int it would read as a resource id.
                hourlyQuizRecentWinnersViewHolder.tvWinnerCount.setText(examPrepNewResultPojo.getWinners() + "");
                setImageUrl(examPrepNewResultPojo.getUrls(), hourlyQuizRecentWinnersViewHolder);
                // onClick reads this tag back. Rebinding a recycled row replaces the tag, so a tap
                // refers to the row's current entry.
                hourlyQuizRecentWinnersViewHolder.viewWinnerBtn.setTag(examPrepNewResultPojo);
                hourlyQuizRecentWinnersViewHolder.viewWinnerBtn.setOnClickListener(this);
                hourlyQuizRecentWinnersViewHolder.tvQuizType.setText(examPrepNewResultPojo.getQuizName() + " (" + AndroidUtils.getBrainTimeStr(examPrepNewResultPojo.getEndTime()) + ")");
                // A prize of 0 shows the reward in coins instead. Prize 0 with 50 coins reads "50
                // Coins", and prize 100 fills the sdk_prizeMoney string with "100".
                if (examPrepNewResultPojo.getPrizeMoney() == 0) {
                    hourlyQuizRecentWinnersViewHolder.tvQuizPrizeMoney.setText(examPrepNewResultPojo.getCoins() + " Coins");
                } else {
                    hourlyQuizRecentWinnersViewHolder.tvQuizPrizeMoney.setText(activity.getString(R.string.sdk_prizeMoney, String.valueOf(examPrepNewResultPojo.getPrizeMoney())));
                }
            }
        } else if (holder instanceof ExamPrepNewRecentWinnerAdapter.AdViewHolder) {
            ExamPrepNewRecentWinnerAdapter.AdViewHolder adViewHolder = (ExamPrepNewRecentWinnerAdapter.AdViewHolder) holder;
            // The ad row hands its relative layout and the backfill id to the shared helper, then
            // its linear container; the helper decides what appears in them.
            admobBannerCacheHelper.viewHolderView(adViewHolder.relativeAdLayout, adBackFillId);
            admobBannerCacheHelper.initLinearForBackFill(adViewHolder.linearFanLayout);
        }
    }

    /**
     * Each of the three avatar slots has its own try block, so a failure in one slot does not stop
     * the others. An empty string, a missing index, a null list or any exception leaves the
     * default avatar. For example, a list of two urls loads the first two slots, and the third
     * gets the avatar after get(2) throws.
     */
    public void setImageUrl(List<String> urls, HourlyQuizRecentWinnersViewHolder hourlyQuizRecentWinnersViewHolder) {
        try {
            if (urls.get(0).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerOne);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, urls.get(0), hourlyQuizRecentWinnersViewHolder.iv_winnerOne, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerOne);
        }
        try {
            if (urls.get(1).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerTwo);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, urls.get(1), hourlyQuizRecentWinnersViewHolder.iv_winnerTwo, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerTwo);
        }
        try {
            if (urls.get(2).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerThree);
            } else {
                GlideHelper.setImageWithURlDrawable(activity, urls.get(2), hourlyQuizRecentWinnersViewHolder.iv_winnerThree, R.drawable.sdk_img_user_avatar);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, hourlyQuizRecentWinnersViewHolder.iv_winnerThree);
        }
    }

    @Override
    public int getItemCount() {
        // Every entry of tempMatches is one row. A list of 5 gives 5 rows.
        return tempMatches != null ? tempMatches.size() : 0;
    }

    /**
     * Only views tagged with a result react, and any other view passed here is ignored. The exam
     * id is sent to the winners screen as a Long under EXAM_PREP_NEW_ID.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ExamPrepNewResultPojo) {
            ExamPrepNewResultPojo examPrepNewResultPojo = (ExamPrepNewResultPojo) v.getTag();
            Intent intent = new Intent(activity, ExamPrepNewWinnersActivity.class);
            intent.putExtra("EXAM_PREP_NEW_ID", Long.valueOf(examPrepNewResultPojo.getExamId()));
            activity.startActivity(intent);
        }

    }

    /**
     * Looks up the row's views once, so binding a recycled row does not search the layout again.
     */
    public class HourlyQuizRecentWinnersViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_winnerOne;
        public ImageView iv_winnerTwo;
        public ImageView iv_winnerThree;
        public Button viewWinnerBtn;
        public TextView tvWinnerCount, tvQuizType, tvQuizPrizeMoney;

        public HourlyQuizRecentWinnersViewHolder(View itemView) {
            super(itemView);
            iv_winnerOne = itemView.findViewById(R.id.iv_winnerOne);
            iv_winnerTwo = itemView.findViewById(R.id.iv_winnerTwo);
            iv_winnerThree = itemView.findViewById(R.id.iv_winnerThree);
            // This button is the one whose tag and click listener are set during binding.
            viewWinnerBtn = itemView.findViewById(R.id.btn_viewFullList);
            tvWinnerCount = itemView.findViewById(R.id.tv_quizWinnerCount);
            tvQuizType = itemView.findViewById(R.id.tv_quizType);
            tvQuizPrizeMoney = itemView.findViewById(R.id.tv_quizPrizeMoney);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a null exam id becomes an ad row. For entries A, (null id), B the rows
        // come out as result, ad, result.
        ExamPrepNewResultPojo resultPojo = tempMatches.get(position);
        if(resultPojo.getExamId() == null){
            return VIEW_AD_RESULT;
        }else {
            return VIEW_RECENT_LIST;
        }
    }
    /**
     * Holds the two containers of the ad layout. The relative layout goes to viewHolderView and
     * the linear one to initLinearForBackFill.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeAdLayout;
        LinearLayout linearFanLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            relativeAdLayout = (RelativeLayout) itemView.findViewById(R.id.relativeAd);
            linearFanLayout = (LinearLayout) itemView.findViewById(R.id.native_ad_container);
        }
    }
}
