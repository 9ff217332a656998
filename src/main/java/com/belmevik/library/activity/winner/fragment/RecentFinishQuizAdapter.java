/*
 * Binds a mixed list of finished quizzes and ad slots. Items whose quiz id is 0 become banner ad
 * rows, and the others show quiz type, prize, winner count and up to three winner avatars. The
 * constructor resolves the AdMob unit id and a Fan backfill id for the winner screen and starts a
 * banner load through AdmobBannerCacheHelper; ad rows then hand their containers to that same
 * helper. Tapping a quiz row's button opens WinnerActivity with the quiz's id, type, start time
 * and question count. The AdMobAdListener methods have empty bodies.
 */
package com.belmevik.library.activity.winner.fragment;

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

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.WinnerActivity;
import com.belmevik.library.activity.winner.models.FinishedQuiz;
import com.belmevik.library.ad.banner.AdmobBannerCacheHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class RecentFinishQuizAdapter extends RecyclerView.Adapter implements View.OnClickListener, AdMobAdListener {
    /**
     * The view type codes are returned by getItemViewType, and onCreateViewHolder builds a quiz
     * row for any other value.
     */
    final int VIEW_RECENT_LIST = 0;
    final int VIEW_AD_RESULT = 1;
    private final List<FinishedQuiz> finishedQuizList;
    private final Activity activity;
    private String TAG = RecentFinishQuizAdapter.class.getSimpleName();
    /**
     * adId is filled in by initAdRequest. The constructor calls initAdRequest before building the
     * banner helper so that the helper receives the resolved id rather than this initial value.
     */
    String adId = "";
    String adBackFillId = "";
    private ArrayList<String> adList = new ArrayList<>();

    /**
     * One helper, shared by every ad row, holds the banner that was started loading in the
     * constructor.
     */
    AdmobBannerCacheHelper admobBannerCacheHelper;

    public RecentFinishQuizAdapter(Activity activity, List<FinishedQuiz> finishedQuizs) {
        this.finishedQuizList = finishedQuizs;
        this.activity = activity;
        initAdRequest();
        admobBannerCacheHelper = new AdmobBannerCacheHelper(activity, adId);
        adBackFillId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.WINNER_SCREEN, activity);
        // The first banner load starts here with the backfill id as its argument, before any row
        // is bound.
        admobBannerCacheHelper.loadBannerAd(adBackFillId);
    }

    private void initAdRequest() {
        adId = AdMobController.getAdID(AdMobController.ADScreen.WINNER_SCREEN, activity);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == VIEW_RECENT_LIST) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
            RecentQuizFinishViewHolder vh = new RecentQuizFinishViewHolder(v);
            return vh;
        } else if (viewType == VIEW_AD_RESULT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_ad_realtive, parent, false);
            AdViewHolder vh = new AdViewHolder(v);
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sdk_item_recent_finish_quiz, parent, false);
            RecentQuizFinishViewHolder vh = new RecentQuizFinishViewHolder(v);
            return vh;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The branch is chosen from the holder's class, which was fixed by getItemViewType for
        // this position.
        if (holder instanceof RecentQuizFinishViewHolder) {
            RecentQuizFinishViewHolder recentQuizFinishViewHolder = (RecentQuizFinishViewHolder) holder;
            FinishedQuiz finishedQuiz = finishedQuizList.get(position);
            if (finishedQuiz != null) {
                recentQuizFinishViewHolder.tvWinnerCount.setText("" + finishedQuiz.getWinners());

                // MINI quizzes show a coin amount of questions × COIN_MULTIPLE; for example, 10
                // questions give 10 × COIN_MULTIPLE coins. Every other type shows its prize money.
                // With a null type, the prize and type labels are cleared.
                if (finishedQuiz.getQuizType() != null) {
                    if (finishedQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
                        recentQuizFinishViewHolder.tvQuizPrizeMoney.setText(activity.getString(R.string.sdk_coins, ("" + (finishedQuiz.getQuestions() * AppConstant.COIN_MULTIPLE))));
                    } else {
                        recentQuizFinishViewHolder.tvQuizPrizeMoney.setText(activity.getString(R.string.sdk_prizeMoney, ("" + finishedQuiz.getPrizeMoney())));
                    }
                } else {
                    recentQuizFinishViewHolder.tvQuizPrizeMoney.setText("");
                }

                // MEGA and MINI quizzes each get their own label; any other non-null type is
                // labelled as a money game.
                if (finishedQuiz.getQuizType() != null) {
                    if (finishedQuiz.getQuizType().equalsIgnoreCase(QuizType.MEGA.toString())) {
                        recentQuizFinishViewHolder.tvQuizType.setText(activity.getString(R.string.sdk_mega_games));
                    } else if (finishedQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
                        recentQuizFinishViewHolder.tvQuizType.setText(activity.getString(R.string.sdk_life_game));
                    } else {
                        recentQuizFinishViewHolder.tvQuizType.setText(activity.getString(R.string.sdk_money_games));
                    }
                } else {
                    recentQuizFinishViewHolder.tvQuizType.setText("");
                }

                recentQuizFinishViewHolder.tvWinnerCount.setText("" + finishedQuiz.getWinners());
                setImageUrl(finishedQuiz.getUrls(), recentQuizFinishViewHolder);

                // The quiz is stored as the button's tag so that the one shared listener, this
                // adapter, can tell which row was tapped.
                recentQuizFinishViewHolder.viewWinnerBtn.setTag(finishedQuiz);
                recentQuizFinishViewHolder.viewWinnerBtn.setOnClickListener(this);
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // An ad row passes its relative layout, with the backfill id, for the banner and its
            // linear layout for the Fan backfill. Every ad row goes to the same helper instance.
            admobBannerCacheHelper.viewHolderView(adViewHolder.relativeAdLayout, adBackFillId);
            admobBannerCacheHelper.initLinearForBackFill(adViewHolder.linearFanLayout);
        }

    }

    /**
     * Each of the three avatar slots is handled on its own. An empty URL loads the default avatar,
     * and any exception, such as from a null list or a list shorter than the slot index, also
     * falls back to the default avatar. For example, with two URLs the first two slots load images
     * and the third shows the avatar.
     */
    public void setImageUrl(List<String> userList, RecentQuizFinishViewHolder holder) {
        try {
            if (userList.get(0).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerOne);
            } else {
                GlideHelper.setImageWithURl(activity, userList.get(0), holder.iv_winnerOne);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerOne);
        }

        try {
            if (userList.get(1).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerTwo);
            } else {
                GlideHelper.setImageWithURl(activity, userList.get(1), holder.iv_winnerTwo);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerTwo);
        }

        try {
            if (userList.get(2).length() == 0) {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerThree);
            } else {
                GlideHelper.setImageWithURl(activity, userList.get(2), holder.iv_winnerThree);
            }
        } catch (Exception e) {
            GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, holder.iv_winnerThree);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        if (finishedQuizList != null) {
            return finishedQuizList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {

        // The event is logged on every tap, before the tag is checked.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("View_recent_winners");

        FinishedQuiz finishedQuiz = (FinishedQuiz) v.getTag();
        if (finishedQuiz != null) {
            Intent intent = new Intent(activity, WinnerActivity.class);
            intent.putExtra("from_quiz_room", false);
            intent.putExtra("QuizID", finishedQuiz.getQuizId());
            intent.putExtra("quizType", finishedQuiz.getQuizType());
            // The start time is passed as its getTime() value under the "quiz_time" key.
            intent.putExtra("quiz_time", finishedQuiz.getStartTime().getTime());
            intent.putExtra("TAG_QUIZ_QUE_COUNT", finishedQuiz.getQuestions());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    @Override
    public void onAdSuccess() {

    }

    /**
     * Holds the views of one quiz row. The three winner image views are filled by setImageUrl.
     */
    public class RecentQuizFinishViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_winnerOne;
        public ImageView iv_winnerTwo;
        public ImageView iv_winnerThree;
        public Button viewWinnerBtn;
        public TextView tvWinnerCount;
        public TextView tvQuizType;
        public TextView tvQuizPrizeMoney;

        public RecentQuizFinishViewHolder(View v) {
            super(v);
            iv_winnerOne = (ImageView) v.findViewById(R.id.iv_winnerOne);
            iv_winnerTwo = (ImageView) v.findViewById(R.id.iv_winnerTwo);
            iv_winnerThree = (ImageView) v.findViewById(R.id.iv_winnerThree);
            viewWinnerBtn = (Button) v.findViewById(R.id.btn_viewFullList);
            tvWinnerCount = (TextView) v.findViewById(R.id.tv_quizWinnerCount);
            tvQuizType = (TextView) v.findViewById(R.id.tv_quizType);
            tvQuizPrizeMoney = (TextView) v.findViewById(R.id.tv_quizPrizeMoney);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A quiz id of 0 marks an ad slot, as built by RecentFinishQuizListFragment. Any real quiz
        // with id 0 would also render as an ad.
        if (finishedQuizList.get(position).getQuizId() == 0)
            return VIEW_AD_RESULT;
        else
            return VIEW_RECENT_LIST;
    }

    /**
     * Appends the two network names in this order. A repeat call appends them again.
     */
    public void initAdPreference() {

        adList.add("ADMOB");
        adList.add("FANAD");
    }

    /**
     * Holds the two containers of an ad row: the relative layout for the banner and the linear
     * layout for the backfill ad.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeAdLayout;
        LinearLayout linearFanLayout;

        public AdViewHolder(View view) {
            super(view);
            this.relativeAdLayout = (RelativeLayout) view.findViewById(R.id.relativeAd);
            this.linearFanLayout = (LinearLayout) view.findViewById(R.id.native_ad_container);
        }
    }
}
