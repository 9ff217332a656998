/*
 * Binds a list of CricketQuiz items into rows that all use one layout, filling in entry cost,
 * prize, live badge, player count, name, image and winner time, and sends row taps to a
 * CricketQuizAdapterListener. The adapter is its own click, AdMob and FAN listener, and the quiz
 * and holder reach onClick through the view tags R.id.section and R.id.show_holder that are set
 * during bind. In two-item mode getItemCount caps the rows at 2, and row 0 runs a ten-second
 * countdown whose finish acts as a tap on its main layout. Otherwise row 0 shows a coin card that
 * calls BelmevikDashboard.cricketWatchVideoClick, and row 1 shows the ad area. Binding the holder
 * at adapter position 1 loads an AdMob banner, and onAdError falls back to a FAN banner in the
 * holder kept from the last load.
 */
package com.belmevik.library.activity.dashboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class CricketQuizAdapter extends RecyclerView.Adapter<CricketQuizAdapter.CricketQuizViewHolder> implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener {
    /**
     * Must be a BelmevikDashboard if the coin card can be tapped, because onClick casts it.
     */
    private Context context;
    private CricketQuizAdapterListener cricketQuizAdapterListener;
    /**
     * Must not be null, because getItemCount calls size() on it without a check.
     */
    private List<CricketQuiz> cricketQuizList;
    private CricketQuizHelper cricketQuizHelper;
    /**
     * One timer for the whole adapter. It is rebuilt on each bind of row 0, so it uses the
     * holder and quiz of the latest bind.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Ad network names passed to both banner helpers; initAdPreference appends "ADMOB" on each
     * call.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private boolean showOnlyTwoItems;
    private String TAG = CricketQuizAdapter.class.getSimpleName();
    /**
     * Set only by cancelCountdownTimer and never reset here; once true, no later countdown finish
     * opens a quiz.
     */
    boolean isCountdownCancelled = false;
    /**
     * Base step in milliseconds for the start delays and durations in FromRightToLeft.
     */
    long DURATION = 500;
    /**
     * True until the RecyclerView first reports a scroll state change; FromRightToLeft staggers by
     * position only while it is true.
     */
    private boolean on_attach = true;

    /**
     * The list is kept by reference, so changes made by the caller show up on the next bind or
     * count.
     */
    public CricketQuizAdapter(Context context, CricketQuizAdapterListener cricketQuizAdapterListener, List<CricketQuiz> cricketQuizList, boolean showOnlyTwoItems) {
        this.context = context;
        this.cricketQuizAdapterListener = cricketQuizAdapterListener;
        this.cricketQuizList = cricketQuizList;
        this.showOnlyTwoItems=showOnlyTwoItems;
        cricketQuizHelper = new CricketQuizHelper();
    }


    /**
     * viewType is ignored; rows and ad slots share one layout and differ only by visibility.
     */
    @Override
    public CricketQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.hourly_quiz_layout, parent, false);
        return new CricketQuizViewHolder(view);
    }

    /**
     * Visibility is set from the position first and content second, because recycled holders keep
     * old visibility. In two-item mode row 0 hides the coin card and starts the countdown, and row
     * 1 hides the ad slot and underlines tvCancel.
     */
    @Override
    public void onBindViewHolder(final CricketQuizViewHolder holder, int position) {
        if (position == 0) {
            if (showOnlyTwoItems) {
                Logger.e(TAG, "showOnlyTwoItems" + showOnlyTwoItems);
                holder.cardCoin.setVisibility(View.GONE);
                holder.rl_next_ui.setOnClickListener(this);
                startCountdownTimer(holder, cricketQuizList.get(position));

            } else {
                holder.rl_next_ui.setVisibility(View.GONE);
                holder.cardCoin.setVisibility(View.VISIBLE);
                holder.rl_Ad.setVisibility(View.GONE);
                holder.relativeCoinClickCrick.setOnClickListener(this);
            }

        } else {
            holder.cardCoin.setVisibility(View.GONE);
        }
        if (position == 1) {
            if (showOnlyTwoItems) {
                holder.rl_Ad.setVisibility(View.GONE);
                //underline text
                holder.tvCancel.setPaintFlags(holder.tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.rl_Ad.setVisibility(View.VISIBLE);
                holder.rl_next_ui.setVisibility(View.GONE);
            }

        } else {
            // Row 0 also reaches this branch because it is not row 1. In normal mode its coin card
            // is shown again. In two-item mode this hides the bar that startCountdownTimer just
            // showed, but each timer tick sets it visible again.
            if (position == 0) {
                if (!showOnlyTwoItems) {
                    holder.cardCoin.setVisibility(View.VISIBLE);
                }
            }
            holder.rl_Ad.setVisibility(View.GONE);
            holder.rl_next_ui.setVisibility(View.GONE);
        }
        if (cricketQuizList != null && cricketQuizList.size() > 0) {

            CricketQuiz quiz = cricketQuizList.get(position);
            if (quiz != null) {

                // Entry codes: positive means a coin cost shown with the coin icon, -1 means watch
                // a video, -2 means install an app, 0 means free. Any other negative value leaves
                // the text and icon that the recycled view already had.
                if (quiz.getEntry() > 0) {
                    holder.hourlyQuizEntry.setText(String.valueOf(cricketQuizList.get(position).getEntry()));
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_brain_coin_three, 0, 0, 0);
                } else if (quiz.getEntry() == -1) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_watch_video));
                } else if (quiz.getEntry() == -2) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_install_app));
                } else if (quiz.getEntry() == 0) {
                    holder.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_free));
                }

                if (!cricketQuizHelper.isCricketQuizTimeLive(quiz)) {
                    holder.hourlyQuizLive.setVisibility(View.GONE);
                } else {
                    holder.hourlyQuizLive.setVisibility(View.VISIBLE);
                }

                // A positive prize shows the currency string before the formatted amount and hides
                // the coin stack; otherwise the total coins are shown with the stack visible.
                if (quiz.getPrize() > 0) {
                    String prizeStr = context.getString(R.string.Rs);
                    String convertedFormat = AndroidUtils.formatDoubleData(quiz.getPrize());
                    holder.amount_tv.setText(prizeStr + convertedFormat);
                    holder.coinStackImageView.setVisibility(View.GONE);
                } else {
                    holder.amount_tv.setText(String.valueOf(cricketQuizList.get(position).getTotalCoin()));
                    holder.coinStackImageView.setVisibility(View.VISIBLE);
                }


                long userCount = quiz.getUserCount();

                // Never show fewer than 20 players online
                String userPlaying = context.getString(R.string.sdk_players_online);
                // For example, a userCount of 7 shows "20 " and the label, while 35 shows "35 "
                // and the label.
                if (userCount <= 19) {
                    holder.tvUserPlaying.setText("20 " + userPlaying);
                } else {
                    holder.tvUserPlaying.setText(String.valueOf(userCount) + " " + userPlaying);
                }
                holder.hourlyQuizName.setText(String.valueOf(quiz.getName()));
                GlideHelper.setImageWithURlDrawable(context, quiz.getImageUrl(), holder.hourlyQuizImageView, R.drawable.hourly_default_icon);
                holder.tvWinnerAnnounceMent.setText(String.format(context.getString(R.string.sdk_hourly_quiz_winners_announcement), String.valueOf(AndroidUtils.getBrainTimeStr(quiz.getEndTime()))));

                // A stored play time above 0 for this quiz id marks the quiz as already played.
                boolean isHistoryAvailable = cricketQuizHelper.getCricketQuizTime(quiz.getId()) > 0;
                if (isHistoryAvailable) {
                    holder.playNowTextView.setText(context.getString(R.string.sdk_quiz_played));
                } else {
                    holder.playNowTextView.setText(context.getString(R.string.sdk_play_now));
                }

                // These tags are what onClick reads; main_rl gets the same tags so the countdown
                // can open the quiz by passing main_rl to onClick.
                holder.playNowTextView.setTag(R.id.section, quiz);
                holder.playNowTextView.setTag(R.id.show_holder, holder);
                holder.playNowTextView.setOnClickListener(this);

                holder.main_rl.setTag(R.id.section, quiz);
                holder.main_rl.setTag(R.id.show_holder, holder);
            } else {
                holder.playNowTextView.setTag(R.id.section, null);
                holder.playNowTextView.setTag(R.id.show_holder, null);
                holder.main_rl.setTag(R.id.section, null);
                holder.main_rl.setTag(R.id.show_holder, null);
            }
            holder.main_rl.setOnClickListener(this);

            // Uses the holder's current adapter position rather than the bound position, and
            // starts a new ad load on each bind of that row.
            if (holder.getAdapterPosition() == 1) {
                initAd(holder);
            }

        }

    }

    @Override
    public int getItemCount() {
        // With fewer than 2 quizzes the real size is returned even in two-item mode.
        if (showOnlyTwoItems && cricketQuizList.size() >= 2) {
            return 2;
        }
        return cricketQuizList.size();
    }

    /**
     * Plays a one-second fade on tvNextTimer eight times, cancels any earlier timer, then starts a
     * new 10 s timer that ticks once per second.
     */
    private void startCountdownTimer(final CricketQuizViewHolder holder, CricketQuiz cricketQuiz) {
        holder.rl_next_ui.setVisibility(View.VISIBLE);
        YoYo.with(new FadeInAnimator()).duration(1000).repeat(8).playOn(holder.tvNextTimer);
        if (holder != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (countDownTimer == null) {
                // Ten-second countdown, then the quiz opens unless it was cancelled
                countDownTimer = new CountDownTimer(10000, 1000) {

                    // Whole seconds are left by integer division; for example, 7400 ms left gives
                    // 7, shown as "00:07".
                    public void onTick(long millisUntilFinished) {
                        if (holder.rl_next_ui != null) {
                            long seconds = millisUntilFinished / 1000;
                            holder.tvNextTimer.setText("Starting " + cricketQuiz.getName() + " in 00:0" + seconds);
                            holder.rl_next_ui.setVisibility(View.VISIBLE);
                        }
                    }

                    // Unless cancelCountdownTimer was called, passing main_rl to onClick opens the
                    // quiz tagged on it in bind.
                    public void onFinish() {
                        if (!isCountdownCancelled) {
                            onClick(holder.main_rl);
                        }
                        holder.rl_next_ui.setVisibility(View.GONE);
                    }

                };
            }
        }
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id: the coin card, the countdown bar, and anything else, which
        // is treated as opening a quiz.
        if (v.getId() == R.id.relativeCoinClickCrick) {
            // The context must be a BelmevikDashboard here; any other context makes the cast throw.
            BelmevikDashboard activity = ((BelmevikDashboard) (context));
            if (activity != null) {
                activity.cricketWatchVideoClick();
            }
        } else if (v.getId() == R.id.rl_next_ui) {
            // Cancelling the timer means onFinish never runs for it, but isCountdownCancelled
            // stays unchanged, so a later countdown can still open a quiz.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                v.setVisibility(View.GONE);
            }
        } else {
            try {
                // A missing holder tag gives a null holder, and the NullPointerException on the
                // next line is caught below.
                final CricketQuizViewHolder holder = (CricketQuizViewHolder) v.getTag(R.id.show_holder);
                // Ignore further taps for three seconds
                holder.main_rl.setOnClickListener(null);
                holder.playNowTextView.setOnClickListener(null);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.main_rl.setOnClickListener(CricketQuizAdapter.this);
                        holder.playNowTextView.setOnClickListener(CricketQuizAdapter.this);
                    }
                }, 3000);
                // The listener receives the CricketQuiz stored under R.id.section.
                boolean isHistoryAvailable = cricketQuizHelper.getCricketQuizTime(((CricketQuiz) v.getTag(R.id.section)).getId()) > 0;
                if (isHistoryAvailable) {
                    cricketQuizAdapterListener.onCricketQuizClicked(v.getTag(R.id.section));
                } else {
                    cricketQuizAdapterListener.onCricketQuizClicked(v.getTag(R.id.section));
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is done when the AdMob banner loads.
     */
    @Override
    public void onAdSuccess() {


    }


    @Override
    public void onAdError(ArrayList<String> adPreference) {
        // Falls back to FAN in adHolder, which is the holder passed to the most recent loadAdMob,
        // not necessarily the one whose ad failed.
        loadFanAd(adPreference, adHolder);
    }

    /**
     * Holder of the latest ad load; it is shared between loadAdMob, onAdError and loadFanAd.
     */
    CricketQuizViewHolder adHolder;

    /**
     * The order is: add the network preference, initialise the remote configuration, then request
     * the AdMob banner.
     */
    private void initAd(CricketQuizViewHolder holder) {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);

        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

        loadAdMob(adList, holder);
    }

    public void initAdPreference() {
        adList.add("ADMOB");
    }

    /**
     * Looks up the banner id for the cricket hourly quiz dashboard placement and registers this
     * adapter as listener before loading into relativeAd.
     */
    private void loadAdMob(final ArrayList<String> adPreference, final CricketQuizViewHolder holder) {
        adHolder = holder;
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.CRICKET_Hourly_Quiz_Dashboard, context);
        Logger.d("CricketQuizAdapter", "loadAdMob "+adId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(holder.relativeAd, adPreference);
    }


    /**
     * Only sets the flag; a running timer keeps ticking, but its finish no longer opens a quiz.
     */
    public void cancelCountdownTimer() {
        isCountdownCancelled = true;
        Logger.e(TAG, "onViewDetachedFromWindow");
    }


    /**
     * Loads a FAN banner into native_ad_container with the adapter's adList, then registers this
     * adapter as the FAN listener.
     */
    private void loadFanAd(ArrayList<String> adPreference, CricketQuizViewHolder holder) {
        adHolder = holder;
        String fanAdId = "YOUR_FAN_PLACEMENT_ID";
        Logger.e(TAG, "fan ad id " + fanAdId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, fanAdId);
        fanBannerAdHelper.loadBannerAd(holder.native_ad_container, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }


    /**
     * Nothing is done when the FAN banner loads.
     */
    @Override
    public void onFanAdLoadded() {


    }

    /**
     * Nothing happens here, so there is no further fallback after FAN fails.
     */
    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
    }


    /**
     * onCricketQuizClicked receives the tagged CricketQuiz as an Object; onCricketQuizJoined is
     * not called in this adapter.
     */
    public interface CricketQuizAdapterListener {
        void onCricketQuizClicked(Object data);
        void onCricketQuizJoined(Object data);
    }


    /**
     * Looks up every child view once per inflated row; relativeAd and relativeNativeAd both point
     * to the view with id relativeAd.
     */
    public class CricketQuizViewHolder extends RecyclerView.ViewHolder {
        TextView hourlyQuizName,playNowTextView, hourlyQuizLive,hourlyQuizEntry;
        View itemView;
        ImageView hourlyQuizImageView;
        LinearLayout native_ad_container;
        RelativeLayout relativeNativeAd,relativeAd;
        TextView amount_tv, tvUserPlaying, entry_text, tvWinnerAnnounceMent, desc_tv,play_win_tv,tvNextTimer,tvCancel,tvUserUpcoming;
        CardView cv_allGames;
        RoundRectCornerImageView coinStackImageView;
        RelativeLayout relativeCoinClick,rl_Ad,main_rl,rl_next_ui;
        CardView cardCoin;
        RelativeLayout relativeCoinClickCrick;
        public CricketQuizViewHolder(View itemView) {
            super(itemView);
            tvCancel=(TextView)itemView.findViewById(R.id.tvCancel);
            tvNextTimer=(TextView)itemView.findViewById(R.id.tvNextTimer);
            rl_next_ui=(RelativeLayout)itemView.findViewById(R.id.rl_next_ui);
            tvUserUpcoming=(TextView)itemView.findViewById(R.id.tvUserUpcoming);
            playNowTextView = itemView.findViewById(R.id.playNowTextView);
            coinStackImageView = itemView.findViewById(R.id.coinStackImageView);
            amount_tv = itemView.findViewById(R.id.amount_tv);
            hourlyQuizName = itemView.findViewById(R.id.hourlyQuizName);
            hourlyQuizLive=itemView.findViewById(R.id.hourlyQuizLive);
            tvUserPlaying = itemView.findViewById(R.id.tvUserPlaying);
            entry_text = itemView.findViewById(R.id.entry_text);
            hourlyQuizEntry =  itemView.findViewById(R.id.hourlyQuizEntry);
            tvWinnerAnnounceMent = itemView.findViewById(R.id.tvWinnerAnnounceMent);
            hourlyQuizImageView = itemView.findViewById(R.id.hourlyQuizImageView);
            relativeCoinClick = itemView.findViewById(R.id.relativeCoinClick);
            desc_tv = itemView.findViewById(R.id.desc_tv);
            play_win_tv = itemView.findViewById(R.id.play_win_tv);
            native_ad_container = (LinearLayout) itemView.findViewById(R.id.native_ad_container);
            relativeAd = (RelativeLayout) itemView.findViewById(R.id.relativeAd);
            cv_allGames = (CardView) itemView.findViewById(R.id.cv_allGames);
            relativeNativeAd = itemView.findViewById(R.id.relativeAd);
            rl_Ad = itemView.findViewById(R.id.rl_Ad);
            main_rl=itemView.findViewById(R.id.main_rl);
            cardCoin = itemView.findViewById(R.id.cardCoin);
            relativeCoinClickCrick = itemView.findViewById(R.id.relativeCoinClickCrick);
        }
    }

    /**
     * Moves the view 400 px right of its x and makes it transparent, then animates translationX
     * back to 0 and alpha to 1. Before any scroll, position 2 gives a delay of 1500 ms and a 500
     * ms slide; after a scroll, every row gets a 500 ms delay and a 1000 ms slide.
     */
    private void FromRightToLeft(View view, int position) {
        if (!on_attach) {
            position = -1;
        }
        boolean not_first_item = position == -1;
        position = position + 1;
        view.setTranslationX(view.getX() + 400);
        view.setAlpha(0.f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorTranslationX = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.f);
        ObjectAnimator objectAnimatorAlpha3 = ObjectAnimator.ofFloat(view, "alpha", 0.f);
        objectAnimatorAlpha3.start();
        objectAnimatorTranslationX.setStartDelay(not_first_item ? DURATION : (DURATION * position));
        objectAnimatorTranslationX.setDuration((not_first_item ? 2 : 1) * DURATION);
        animatorSet.playTogether(objectAnimatorTranslationX, objectAnimatorAlpha);
        animatorSet.start();

    }


    /**
     * The first scroll state change turns off on_attach for the rest of the adapter's life, so
     * later rows are no longer staggered.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        Logger.d(TAG, "onScrollStateChanged: Called " + newState);
                        on_attach = false;
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                });
        super.onAttachedToRecyclerView(recyclerView);
    }


}
