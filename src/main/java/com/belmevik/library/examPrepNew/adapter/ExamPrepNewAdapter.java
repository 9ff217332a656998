/*
 * Binds a list of exam-prep entries into RecyclerView cards that show entry cost, prize, player
 * count, a live badge and whether the entry was already played, and sends card taps to a listener.
 * In two-item mode the first card runs a ten-second countdown that opens its entry on its own
 * unless the user taps the countdown bar or cancelCountdownTimer was called. The card at adapter
 * position one loads a banner ad, from AdMob or FAN depending on a remote configuration flag; a
 * failed FAN load falls back to AdMob in the same holder. One timer, one ad-name list and the last
 * FAN holder are adapter state shared across binds.
 */
package com.belmevik.library.examPrepNew.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppButton;
import com.belmevik.library.views.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class ExamPrepNewAdapter extends RecyclerView.Adapter<ExamPrepNewAdapter.ExamPrepNewViewHolder> implements View.OnClickListener,
        AdMobAdListener,
        FanNativeBannerListener {
    /**
     * Single timer shared by every bind; startCountdownTimer cancels and replaces it, and a tap on
     * rl_next_ui cancels it.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Set by cancelCountdownTimer; once true, the timer's onFinish no longer opens the first
     * entry. Nothing here sets it back to false.
     */
    boolean isCountDownTimer = false;
    private Context               context;
    private List<ExamPrepNew>       examPrepNews;
    private ExamPrepNewAdapterListener examPrepNewAdapterListener;
    private ExamPrepNewJoinListener examPrepNewJoinListener;
    private ExamPrepNewHelper       examPrepNewHelper;
    private boolean                 showOnlyTwoItems;
    /**
     * Ad network names handed to the banner helpers; initAdPreference appends "FANAD" then
     * "ADMOB", and loadFanAd removes the first entry before loading.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private String TAG = ExamPrepNewAdapter.class.getSimpleName();
    /**
     * Holder that last started a FAN load, kept so onFanAdError can retry with AdMob inside that
     * holder's relativeAd.
     */
    ExamPrepNewViewHolder banner_container;


    /**
     * The list reference is stored as given, so later changes to it show up after the adapter is
     * notified; showOnlyTwoItems selects the compact mode with the countdown.
     */
    public ExamPrepNewAdapter(Context context, ExamPrepNewAdapterListener examPrepNewAdapterListener, List<ExamPrepNew> examPrepNews, boolean showOnlyTwoItems) {

        this.context                    = context;
        this.examPrepNewAdapterListener = examPrepNewAdapterListener;
        this.examPrepNews                 = examPrepNews;
        this.showOnlyTwoItems           = showOnlyTwoItems;
        this.examPrepNewHelper          = new ExamPrepNewHelper();

    }

    @Override
    public ExamPrepNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exam_prep_new_layout, parent, false);
        ExamPrepNewAdapter.ExamPrepNewViewHolder viewHolder = new ExamPrepNewAdapter.ExamPrepNewViewHolder(view);
        return viewHolder;
    }

    /**
     * Must be called before a holder's video button is tapped, because the holder calls this
     * listener without a null check.
     */
    public void setMatchJoinListener(ExamPrepNewJoinListener examPrepNewJoinListener) {
        this.examPrepNewJoinListener = examPrepNewJoinListener;
    }

    @Override
    public void onBindViewHolder(final ExamPrepNewViewHolder holder, final int position) {

        // The position-one block below runs for every position, so for position zero its else
        // branch hides rl_next_ui and rl_Ad again; in two-item mode the timer's onTick makes
        // rl_next_ui visible again each second.
        if(position==0) {
            if(showOnlyTwoItems) {
                holder.rl_next_ui.setVisibility(View.VISIBLE);
                holder.rl_Ad.setVisibility(View.GONE);
                holder.tvCancel.setPaintFlags(holder.tvCancel.getPaintFlags() |
                        Paint.UNDERLINE_TEXT_FLAG);
                // Each rebind of position zero cancels the running countdown and starts a fresh
                // ten seconds for this entry.
                startCountdownTimer(holder, examPrepNews.get(position));

                holder.cardCoin.setVisibility(View.GONE);
                holder.rl_next_ui.setOnClickListener(this);
            }else{
                holder.rl_next_ui.setVisibility(View.GONE);
                holder.cardCoin.setVisibility(View.VISIBLE);
            }
        }else{
            holder.rl_Ad.setVisibility(View.GONE);
            holder.rl_next_ui.setVisibility(View.GONE);
        }
        // Outside two-item mode the second card shows its ad area; in two-item mode both the ad
        // area and the countdown bar stay hidden.
        if(position==1) {
            if(!showOnlyTwoItems) {


                holder.rl_Ad.setVisibility(View.VISIBLE);
                holder.rl_next_ui.setVisibility(View.GONE);
            }else {
                holder.rl_Ad.setVisibility(View.GONE);
                holder.rl_next_ui.setVisibility(View.GONE);
            }
        }else{
            holder.rl_next_ui.setVisibility(View.GONE);
            holder.rl_Ad.setVisibility(View.GONE);
        }

        if (examPrepNews != null && examPrepNews.size() > 0) {
            final ExamPrepNew epn = examPrepNews.get(position);
            if (epn != null) {

                // Entry codes: a positive value is a coin cost shown with the coin icon (50 shows
                // "50"), -1 shows the watch-video label, -2 the install-app label and 0 the free
                // label. Any other negative value leaves the text and icon from the view's
                // previous bind.
                if (epn.getEntry() > 0) {
                    holder.hourlyQuizEntry.setText(String.valueOf(examPrepNews.get(position).getEntry()));
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_brain_coin_three, 0, 0, 0);
                } else if (epn.getEntry() == -1) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_watch_video));
                } else if (epn.getEntry() == -2) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_install_app));
                } else if (epn.getEntry() == 0) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_free));
                }

                if (!examPrepNewHelper.isExamPrepNewTimeLive(epn)) {
                    holder.hourlyQuizLive.setVisibility(View.GONE);
                } else {
                    holder.hourlyQuizLive.setVisibility(View.VISIBLE);
                }

                // A positive prize is shown as the currency string plus the formatted amount with
                // the coin stack hidden; otherwise the total coin count is shown with the coin
                // stack visible.
                if (epn.getPrize() > 0) {
                    String str = context.getString(R.string.Rs);
                    String prizeAmount = AndroidUtils.formatDoubleData(epn.getPrize());
                    holder.amount_tv.setText(str + prizeAmount);
                    holder.coinStackImageView.setVisibility(View.GONE);
                }else{
                    holder.amount_tv.setText(String.valueOf(examPrepNews.get(position).getTotalCoin()));
                    holder.coinStackImageView.setVisibility(View.VISIBLE);
                }
                final long userCount = epn.getUserCount();
                final String playersOnlineText = context.getString(R.string.sdk_players_online);

                // The player count never shows below 20: a count of 7 displays "20" followed by
                // the players-online text, while 35 displays "35".
                if (userCount <= 19) {
                    holder.tvUserPlaying.setText("20 " + playersOnlineText);
                } else {
                    holder.tvUserPlaying.setText(String.valueOf(userCount) + " " + playersOnlineText);
                }

                holder.hourlyQuizName.setText(String.valueOf(epn.getName()));
                GlideHelper.setImageWithURlDrawable(context, epn.getImageUrl(), holder.hourlyQuizImageView, R.drawable.hourly_default_icon);
                holder.tvWinnerAnnounceMent.setText(String.format(context.getString(R.string.sdk_hourly_quiz_winners_announcement), String.valueOf(AndroidUtils.getBrainTimeStr(epn.getEndTime()))));

                //check is played
                if (examPrepNewHelper.getExamPrepNewTime(epn.getId()) > 0) {
                    holder.playNowTextView.setText(context.getString(R.string.sdk_quiz_played));
                } else {
                    holder.playNowTextView.setText(context.getString(R.string.sdk_play_now));
                }

                // onClick reads these two tags to find the entry and its holder; both tappable
                // views carry the same pair, and the timer's onFinish relies on main_rl having
                // them.
                holder.playNowTextView.setTag(R.id.section, epn);
                holder.playNowTextView.setTag(R.id.show_holder, holder);
                holder.playNowTextView.setOnClickListener(this);

                holder.main_rl.setTag(R.id.section, epn);
                holder.main_rl.setTag(R.id.show_holder, holder);
            }
            // Set even when the entry is null; a tap then finds no tags from this bind and
            // onClick's catch absorbs the resulting exception.
            holder.main_rl.setOnClickListener(this);

            // Checks the holder's adapter position rather than the position argument, and starts a
            // new ad load on every bind of that card.
            if (holder.getAdapterPosition() == 1) {
                initAd(holder.relativeAd, holder);
                holder.native_ad_container.setVisibility(View.VISIBLE);
            } else {
                holder.native_ad_container.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        // With the flag set and five entries the count is 2; with one entry it stays 1, so fewer
        // than two items are never padded.
        if (showOnlyTwoItems && examPrepNews.size() >= 2) {
            return 2;
        } else {
            return examPrepNews.size();
        }

    }

    /**
     * Only one timer runs per adapter. Each call cancels the previous timer and creates a new one
     * for the holder and item passed in.
     */
    private void startCountdownTimer(final ExamPrepNewViewHolder holder,final ExamPrepNew examPrepNew) {
        holder.rl_next_ui.setVisibility(View.VISIBLE);
        // Fades the timer text in nine times, one second each, roughly spanning the ten-second
        // countdown.
        YoYo.with(new FadeInAnimator()).duration(1000).repeat(8).playOn(holder.tvNextTimer);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (holder !=null) {
            // Ten seconds in total with a tick every second.
            countDownTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {

                    if (holder.rl_next_ui != null) {
                        // Whole seconds left, truncated: 4500 ms gives 4 and the text reads
                        // "00:04".
                        long seconds = millisUntilFinished / 1000;
                        holder.tvNextTimer.setText("Starting " +examPrepNew.getName() + " in " + "00:0" + seconds);
                        holder.rl_next_ui.setVisibility(View.VISIBLE);
                    }

                }

                public void onFinish() {

                    // The simulated tap on main_rl goes through onClick's else branch and opens or
                    // shows results for the entry tagged at bind time.
                    if(!isCountDownTimer)
                        onClick(holder.main_rl);
                    holder.rl_next_ui.setVisibility(View.GONE);
                }
            };
        }
        countDownTimer.start();
    }


    @Override
    public void onClick(View view) {
        // Tapping the countdown bar cancels the timer so onFinish never runs, then hides the bar.
        if(view.getId()==R.id.rl_next_ui){
           if(countDownTimer!=null){
               countDownTimer.cancel();
               view.setVisibility(View.GONE);
           }
        }else{
            // Any exception, for example from a view carrying no holder or entry tag, is caught
            // and printed so the tap simply does nothing.
            try {

                final ExamPrepNewViewHolder viewHolder = (ExamPrepNewViewHolder) view.getTag(R.id.show_holder);
                // Both tap targets are switched off for three seconds so repeated taps do not
                // reach the listener twice; the Handler posts back on the thread delivering the
                // click.
                viewHolder.main_rl.setOnClickListener(null);
                viewHolder.playNowTextView.setOnClickListener(null);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.main_rl.setOnClickListener(ExamPrepNewAdapter.this);
                        viewHolder.playNowTextView.setOnClickListener(ExamPrepNewAdapter.this);
                    }
                },3000);


                // A stored play time above zero means the entry was already played, so the
                // listener is told to show results; otherwise it is told to open the entry.
                if(examPrepNewHelper.getExamPrepNewTime(((ExamPrepNew) view.getTag(R.id.section)).getId()) > 0){
                    //show results

                    examPrepNewAdapterListener.onExamPrepNewJoined(view.getTag(R.id.section));
                }else{
                    examPrepNewAdapterListener.onExamPrepNewClicked(view.getTag(R.id.section));
                }


            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onFanAdLoadded() {

    }

    // admob and fan ad
    @Override
    public void onFanAdError(ArrayList<String> adList) {
        // FAN failed, so the same list is offered to AdMob inside the holder saved by loadFanAd.
        loadAdMob(adList, banner_container.relativeAd);
    }

    @Override
    public void onAdError(ArrayList<String> adList) {
    }

    @Override
    public void onAdSuccess() {
    }

    /**
     * Refills adList, then asks the remote configuration whether to show AdMob; if not, FAN is
     * tried first with AdMob as the fallback on error.
     */
    private void initAd(RelativeLayout native_ad_container, ExamPrepNewViewHolder itemDashboardNative) {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList, native_ad_container);
        } else {
            loadFanAd(adList, itemDashboardNative);
        }


    }

    /**
     * Appends on every call, so each ad load adds two more names to the shared list.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }


    /**
     * AdMob reports back through onAdSuccess and onAdError, which do nothing here.
     */
    private void loadAdMob(ArrayList<String> adList, RelativeLayout native_ad_container) {
        String id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Dashboard_AdMob, context);
        Logger.d("HourlyQuizAdapter", "loadAdMob " + id);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, id);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(native_ad_container, adList);
    }

    private void loadFanAd(ArrayList<String> adList, ExamPrepNewViewHolder itemDashboardNative) {
        this.banner_container = itemDashboardNative;
        // Removes the first entry from the passed list, which is this.adList when reached from
        // initAd, before the load starts.
        adList.remove(0);
        String id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Dashboard_Fan, context);
        Logger.e(TAG, "fan ad id " + id);
        FanBannerAdHelper bannerAdHelper = new FanBannerAdHelper(context, id);
        // Loads into the holder's LinearLayout native_ad_container, while the AdMob paths use the
        // relativeAd layout.
        bannerAdHelper.loadBannerAd(itemDashboardNative.native_ad_container, this.adList);
        bannerAdHelper.setFanAdListener(this);

    }



    /**
     * Caches the card's views once per inflation so onBindViewHolder can fill them without
     * lookups; only the video button is handled by the holder itself.
     */
    public class ExamPrepNewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        TextView desc_tv, play_win_tv, amount_tv;
        TextView entry_text, hourlyQuizEntry;
        TextView tvWinnerAnnounceMent, hourlyQuizLive;
        TextView tvUserPlaying;
        TextView hourlyQuizName, playNowTextView,tvCancel;
        TextView tvNextTimer,tvUserUpcoming;
        ImageView hourlyQuizImageView;
        LinearLayout native_ad_container;
        RoundRectCornerImageView coinStackImageView;
        AppButton btnItemVideo;
        CardView cv_allGames,cardCoin;
        RelativeLayout relativeNativeAd ,rl_next_ui;
        RelativeLayout main_rl,rl_Ad;
        RelativeLayout relativeAd;
        RelativeLayout relativeCoinClick;

        LinearLayout banner_container;

        public ExamPrepNewViewHolder(View itemView) {
            super(itemView);
            tvCancel                  = (TextView) itemView.findViewById(R.id.tvCancel);
            tvNextTimer              = (TextView) itemView.findViewById(R.id.tvNextTimer);
            rl_next_ui               = (RelativeLayout) itemView.findViewById(R.id.rl_next_ui);
            tvUserUpcoming           = (TextView) itemView.findViewById(R.id.tvUserUpcoming);
            playNowTextView          = (TextView) itemView.findViewById(R.id.playNowTextView);
            coinStackImageView       = (RoundRectCornerImageView) itemView.findViewById(R.id.coinStackImageView);
            amount_tv                = (TextView) itemView.findViewById(R.id.amount_tv);
            hourlyQuizName           = (TextView) itemView.findViewById(R.id.hourlyQuizName);
            hourlyQuizLive           = (TextView) itemView.findViewById(R.id.hourlyQuizLive);
            tvUserPlaying            = (TextView) itemView.findViewById(R.id.tvUserPlaying);
            entry_text               = (TextView) itemView.findViewById(R.id.entry_text);
            hourlyQuizEntry          = (TextView) itemView.findViewById(R.id.hourlyQuizEntry);
            tvWinnerAnnounceMent     = (TextView) itemView.findViewById(R.id.tvWinnerAnnounceMent);
            hourlyQuizImageView      = (ImageView) itemView.findViewById(R.id.hourlyQuizImageView);
            relativeCoinClick        = (RelativeLayout) itemView.findViewById(R.id.relativeCoinClick);
            desc_tv                  = (TextView) itemView.findViewById(R.id.desc_tv);
            play_win_tv              = (TextView) itemView.findViewById(R.id.play_win_tv);
            native_ad_container      = (LinearLayout)itemView. findViewById(R.id.native_ad_container);
            relativeAd               = (RelativeLayout)itemView.findViewById(R.id.relativeAd);
            cv_allGames              = (CardView)        itemView.findViewById(R.id.cv_allGames);
            cardCoin                  = (CardView)       itemView.findViewById(R.id.cardCoin);
            // Looks up the same view id as relativeAd, so both fields refer to one layout.
            relativeNativeAd         = (RelativeLayout)  itemView.findViewById(R.id.relativeAd);
            rl_Ad                    = (RelativeLayout)  itemView.findViewById(R.id.rl_Ad);
            main_rl                  = (RelativeLayout) itemView.findViewById(R.id.main_rl);
            btnItemVideo             = (AppButton) itemView.findViewById(R.id.btnItemVideo);
            banner_container         = (LinearLayout) itemView. findViewById(R.id.banner_container);
            btnItemVideo.setOnClickListener(this);
        }

        /**
         * Logs an analytics event, then asks the join listener to start the coin-earning flow.
         */
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btnItemVideo) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_strip_Cricket_Dash");
                examPrepNewJoinListener.onExamPrepNewCoinEarnClick();
            }

        }
    }

    /**
     * Both callbacks receive the bound ExamPrepNew as an Object; onExamPrepNewJoined is used for
     * already played entries and onExamPrepNewClicked for the rest.
     */
    public interface ExamPrepNewAdapterListener {
        void onExamPrepNewClicked(Object object);

        void onExamPrepNewJoined(Object object);
    }

    /**
     * Only onExamPrepNewCoinEarnClick is called from this adapter, from the holder's video button.
     */
    public interface ExamPrepNewJoinListener {
        void onExamPrepNewJoinClick(Match object) throws TransactionTooLargeException;

        void onExamPrepNewLiveClick(Match object);

        void onExamPrepNewCoinEarnClick();

        void onAppWallClick();
    }

    /**
     * Only sets the flag that stops onFinish from opening the first entry; the timer itself keeps
     * ticking and updating the countdown bar until it ends.
     */
    public void cancelCountdownTimer() {

        isCountDownTimer=true;

        Logger.e(TAG, "onViewDetachedFromWindow");
    }
}
