/*
 * Binds a list of category winners to leaderboard rows. Each row shows up to three ranked players
 * with avatar, name and points, plus either a week date or a category label, chosen by
 * isCategorySelected. Only the row at position 0 shows an ad slot. initAd picks AdMob or FAN from
 * a Firebase-backed setting, and a FAN error falls back to AdMob through onFanAdError. The holder
 * last passed to initAd is kept in a field so the ad loaders know which views to fill. Taps on a
 * row's links go to the OnLeadboardItemClick set by the owner, and each link is switched off for
 * three seconds after a tap.
 */
package com.belmevik.library.ExamPrep.leaderboard.leaderboard;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExamPrepLeaderBoardAdapter extends RecyclerView.Adapter<ExamPrepLeaderBoardAdapter.MyViewHolder> implements AdMobAdListener, FanNativeBannerListener {
    private static final String TAG = ExamPrepLeaderBoardAdapter.class.getSimpleName();
    /**
     * Holds the caller's list as passed, so rows the caller appends show once the caller rebuilds
     * or notifies the adapter.
     */
    private ArrayList<LeaderBoardAllCategoryWinner> categoryWinners;
    /**
     * Last holder given to initAd. loadFanAd, loadAdMobAd and the FAN error fallback all fill ad
     * views in this holder.
     */
    MyViewHolder holder;
    /**
     * Must be set before any link is tapped, because onClick calls it without a null check.
     */
    private OnLeadboardItemClick onLeadboardItemClick;
    private Context context;
    /**
     * Passed to both banner helpers. initAdPreference adds "FANAD" and "ADMOB" to it on each call.
     */
    private ArrayList<String> adList = new ArrayList<>();

    /**
     * Fixed at construction. Every holder reads it once, so all rows share the same layout mode.
     */
    private boolean isCategorySelected;

    public ExamPrepLeaderBoardAdapter(Context context, ArrayList<LeaderBoardAllCategoryWinner> categoryWinners, boolean isCategorySelected) {
        this.context = context;
        this.categoryWinners = categoryWinners;
        this.isCategorySelected = isCategorySelected;
    }

    @Override
    public ExamPrepLeaderBoardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_prep_leaderboard_item, parent, false);
        return new ExamPrepLeaderBoardAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamPrepLeaderBoardAdapter.MyViewHolder holder, int position) {
        // Row content is bound first. The ad slot is then switched per position.
        holder.setPositionInfo(categoryWinners.get(position));
        if (categoryWinners != null && categoryWinners.size() != 0) {
            // Only the first row carries the ad slot. Every other row hides it, which also clears
            // the slot on a recycled view that was once row 0.
            if (position == 0) {
                holder.ll_Ad.setVisibility(View.VISIBLE);
                initAd(holder);
            } else {
                holder.ll_Ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends both names on each call. Since initAd runs on every bind of row 0, the list grows by
     * two for each such bind.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }


    private void initAd(ExamPrepLeaderBoardAdapter.MyViewHolder holder) {
        initAdPreference();
        FirebaseConfiguarationHelper configurationPreferenceHelper = new FirebaseConfiguarationHelper(context);
        configurationPreferenceHelper.initFirebaseConfigurationSetting();
        this.holder = holder;
        // When isShowAd is true, AdMob is loaded directly. Otherwise FAN is tried first, with
        // AdMob as the fallback.
        if (configurationPreferenceHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {
        // The FAN banner goes into the stored holder's native_ad_container, while AdMob uses
        // relativeAd.
        String Ad_id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Leaderboard_Category, context);
        Logger.e(TAG, "fan ad id " + Ad_id);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, Ad_id);
        fanBannerAdHelper.loadBannerAd(holder.native_ad_container, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String Ad_id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Leaderboard_Category, context);
        Logger.e(TAG, "admob ad id " + Ad_id);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, Ad_id);
        // The listener is attached before the load, so an error during loading reaches onAdError.
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(holder.relativeAd, adList);
        Logger.e(TAG, "onAdError Admob" + adList.size());

    }

    @Override
    public void onFanAdError(ArrayList<String> data) {
        Logger.e(TAG, "Lang---error fan");
        // Falls back to an AdMob banner in the same stored holder.
        loadAdMobAd();
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onAdError(ArrayList<String> data) {
        // Only logs the error. After AdMob fails, no further network is tried.
        Logger.e(TAG, "Admob ka error");
    }

    @Override
    public void onAdSuccess() {

    }


    @Override
    public int getItemCount() {
        return this.categoryWinners.size();
    }


    public interface OnLeadboardItemClick {
        /**
         * Called from the check-winner link with the row's category id. onItemClickCategory comes
         * from the view-all link with the category id and the week tag of the row's first winner.
         */
        void onItemClick(int categoryId);

        void onItemClickCategory(int categoryId, int weekTag);
    }

    public void setOnLeadboardItemClick(OnLeadboardItemClick onLeadboardItemClick) {
        this.onLeadboardItemClick = onLeadboardItemClick;
    }

    /**
     * Returns "Sunday to Saturday" as dd/MM for the given week of the year, the Sunday always the
     * one before the Saturday.
     */
    public String getWeekRange(int year, int weekNumber) {

        Calendar calendar = Calendar.getInstance();
        // Reading a field makes Calendar compute all its fields from the current time before the
        // set calls below change them.
        calendar.get(Calendar.DAY_OF_WEEK);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
        Date saturday = calendar.getTime();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, weekNumber);
        Date sunday = calendar.getTime();
        // With Sunday as the first day of week, Sunday of week N already comes before Saturday and
        // is kept. With Monday first, Sunday of week N falls a day after Saturday, so it is moved
        // back 7 days to the Sunday before.
        if (sunday.after(saturday)) {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            sunday = calendar.getTime();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());

        return dateFormat.format(sunday) + " to " + dateFormat.format(saturday);

    }

    /**
     * Inner class, so each holder reads the adapter's isCategorySelected, context and
     * categoryWinners directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView exam_iv1, exam_iv2, exam_iv3;
        TextView name_tv1, name_tv2, name_tv3, points_tv1, points_tv2, points_tv3, check_winner_tv, tvViewAll, tvDate, tvCategory;
        ImageView ivGold, ivSilver, ivBronze;
        public LinearLayout ll_Ad, native_ad_container;

        public RelativeLayout relativeAd;

        public MyViewHolder(View view) {
            super(view);
            exam_iv1 = view.findViewById(R.id.exam_iv1);
            exam_iv2 = view.findViewById(R.id.exam_iv2);
            exam_iv3 = view.findViewById(R.id.exam_iv3);

            ivGold = view.findViewById(R.id.ivGold);
            ivSilver = view.findViewById(R.id.ivSilver);
            ivBronze = view.findViewById(R.id.ivBronze);

            name_tv1 = view.findViewById(R.id.name_tv1);
            name_tv2 = view.findViewById(R.id.name_tv2);
            name_tv3 = view.findViewById(R.id.name_tv3);
            points_tv1 = view.findViewById(R.id.points_tv1);
            points_tv2 = view.findViewById(R.id.points_tv2);
            points_tv3 = view.findViewById(R.id.points_tv3);
            check_winner_tv = view.findViewById(R.id.check_winner_tv);
            check_winner_tv.setOnClickListener(this);

            tvViewAll = view.findViewById(R.id.tvViewAll);
            tvViewAll.setOnClickListener(this);

            tvDate = view.findViewById(R.id.tvDate);
            tvCategory = view.findViewById(R.id.tvCategory);

            // Visibility is chosen once, when the holder is created, and is not changed on rebind.
            if (isCategorySelected) {

                tvViewAll.setVisibility(View.VISIBLE);
                check_winner_tv.setVisibility(View.GONE);
                tvDate.setVisibility(View.VISIBLE);
                tvCategory.setVisibility(View.GONE);

            } else {

                tvViewAll.setVisibility(View.GONE);
                check_winner_tv.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.GONE);
                tvCategory.setVisibility(View.VISIBLE);

            }

            ll_Ad = view.findViewById(R.id.ll_Ad);
            native_ad_container = view.findViewById(R.id.native_ad_container);
            relativeAd = view.findViewById(R.id.relativeAd);
        }

        public void setPositionInfo(LeaderBoardAllCategoryWinner leaderBoardAllCategoryWinner) {

            // With a null entry or a null winner list the views are left as they were, so a
            // recycled view keeps its earlier content.
            if (leaderBoardAllCategoryWinner != null) {

                if (leaderBoardAllCategoryWinner.getBestThreeWinners() != null) {

                    // The label is set whenever the winner list is non-null, even when the list is
                    // empty.
                    tvCategory.setText(leaderBoardAllCategoryWinner.getCategoryName());

                }

                if (leaderBoardAllCategoryWinner.getBestThreeWinners() != null && leaderBoardAllCategoryWinner.getBestThreeWinners().size() > 0) {

                    // The week tag of the first winner, paired with the current year, gives the
                    // date range. In January, a tag of 52 is therefore read against the new year's
                    // calendar.
                    int weekly = leaderBoardAllCategoryWinner.getBestThreeWinners().get(0).getWeekly();

                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);

                    String date = getWeekRange(currentYear, weekly);

                    tvDate.setText(date + "");

                    WinnerCategoryLeaderBoard LeaderBoardProfile1 = leaderBoardAllCategoryWinner.getBestThreeWinners().get(0);

                    if (LeaderBoardProfile1 != null) {

                        if (LeaderBoardProfile1.getProfileUrl() != null) {

                            String ProfileImageUrl1 = LeaderBoardProfile1.getProfileUrl();
                            GlideHelper.setImageWithURlDrawable(context, ProfileImageUrl1, exam_iv1, R.drawable.sdk_img_user_avatar);

                        } else {

                            // A missing URL hides the first avatar. Nothing in this method shows
                            // it again on rebind.
                            exam_iv1.setVisibility(View.GONE);

                        }

                        if (LeaderBoardProfile1.getUserName() != null) {

                            String title = LeaderBoardProfile1.getUserName();
                            name_tv1.setText(title);

                        } else {

                            name_tv1.setVisibility(View.GONE);

                        }

                        points_tv1.setText("1st" + " (" + LeaderBoardProfile1.getScore() + " points)");

                    }

                    // The second-place views are made visible first, so a recycled view that hid
                    // them for a shorter list shows them again.
                    if (leaderBoardAllCategoryWinner.getBestThreeWinners().size() > 1) {

                        points_tv2.setVisibility(View.VISIBLE);
                        name_tv2.setVisibility(View.VISIBLE);
                        exam_iv2.setVisibility(View.VISIBLE);
                        ivSilver.setVisibility(View.VISIBLE);

                        WinnerCategoryLeaderBoard LeaderBoardProfile2 = leaderBoardAllCategoryWinner.getBestThreeWinners().get(1);

                        if (LeaderBoardProfile2 != null) {

                            if (LeaderBoardProfile2.getProfileUrl() != null) {

                                String ProfileImageUrl2 = LeaderBoardProfile2.getProfileUrl();
                                GlideHelper.setImageWithURlDrawable(context, ProfileImageUrl2, exam_iv2, R.drawable.sdk_img_user_avatar);

                            } else {

                                exam_iv2.setVisibility(View.GONE);

                            }

                            if (LeaderBoardProfile2.getUserName() != null) {

                                String title = LeaderBoardProfile2.getUserName();
                                name_tv2.setText(title);

                            } else {

                                name_tv2.setVisibility(View.GONE);

                            }

                            points_tv2.setText("2nd" + " (" + LeaderBoardProfile2.getScore() + " points)");
                        }

                    } else {

                        points_tv2.setVisibility(View.GONE);

                        name_tv2.setVisibility(View.GONE);

                        exam_iv2.setVisibility(View.GONE);

                        ivSilver.setVisibility(View.GONE);

                    }

                    // The same rule as the second place applies for third place: present means
                    // shown and filled, absent means all four views hidden.
                    if (leaderBoardAllCategoryWinner.getBestThreeWinners().size() > 2) {

                        points_tv3.setVisibility(View.VISIBLE);
                        name_tv3.setVisibility(View.VISIBLE);
                        exam_iv3.setVisibility(View.VISIBLE);
                        ivBronze.setVisibility(View.VISIBLE);

                        WinnerCategoryLeaderBoard LeaderBoardProfile3 = leaderBoardAllCategoryWinner.getBestThreeWinners().get(2);

                        if (LeaderBoardProfile3 != null) {

                            if (LeaderBoardProfile3.getProfileUrl() != null) {

                                String ProfileImageUrl3 = LeaderBoardProfile3.getProfileUrl();
                                GlideHelper.setImageWithURlDrawable(context, ProfileImageUrl3, exam_iv3, R.drawable.sdk_img_user_avatar);

                            } else {

                                exam_iv3.setVisibility(View.GONE);

                            }

                            if (LeaderBoardProfile3.getUserName() != null) {

                                String title = LeaderBoardProfile3.getUserName();
                                name_tv3.setText(title);

                            } else {

                                name_tv3.setVisibility(View.GONE);

                            }

                            points_tv3.setText("3rd" + " (" + LeaderBoardProfile3.getScore() + " points)");
                        }

                    } else {

                        points_tv3.setVisibility(View.GONE);

                        name_tv3.setVisibility(View.GONE);

                        exam_iv3.setVisibility(View.GONE);

                        ivBronze.setVisibility(View.GONE);

                    }

                }

            }

        }

        @Override
        public void onClick(View view) {

            // The view-all link and the check-winner link share this handler, told apart by view
            // id.
            if (view.getId() == R.id.tvViewAll) {

                // The listener is detached and reattached 3000 ms later on this thread's looper,
                // so quick repeated taps cannot open the next screen twice.
                tvViewAll.setOnClickListener(null);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvViewAll.setOnClickListener(MyViewHolder.this);
                    }
                }, 3000);

                // Reads the row at the current adapter position and its first winner's week tag,
                // so the row needs at least one winner.
                onLeadboardItemClick.onItemClickCategory(categoryWinners.get(getAdapterPosition()).getCategoryId(), categoryWinners.get(getAdapterPosition()).getBestThreeWinners().get(0).getWeekly());

            } else {

                // The check-winner link gets the same 3000 ms tap block as the view-all link.
                check_winner_tv.setOnClickListener(null);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        check_winner_tv.setOnClickListener(MyViewHolder.this);
                    }
                }, 3000);

                // Passes the category id through onItemClick.
                onLeadboardItemClick.onItemClick(categoryWinners.get(getAdapterPosition()).getCategoryId());

            }

        }
    }

}
