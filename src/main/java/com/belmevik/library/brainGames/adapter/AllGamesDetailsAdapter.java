/*
 * Binds a list of GameDetailData contests into RecyclerView cards showing prize, joined users,
 * time window, entry cost and a play button whose label and colour depend on whether the contest
 * has ended, is full, or was already entered according to shared-preference flags. The constructor
 * picks the banner ad unit ids once, then onBindViewHolder loads a banner only into the row at
 * position 1 and shows the coin card only at position 0. Binding a live contest lowers
 * mostRecentFinishedContest to the smallest end time seen, which getTimeOfTheEarliestEndingContest
 * returns. Every clickable view shares the adapter's one onClick, which forwards to the
 * AdapterListener or opens the rank dialog.
 */
package com.belmevik.library.brainGames.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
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
import com.daimajia.androidanimations.library.attention.ShakeAnimator;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.brainGames.adhelper.BannerAdHelper;
import com.belmevik.library.brainGames.brainGameDialog.DialogBrainRankBreakup;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.BrainGameUserCount;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so one handler instance serves every bound row and tells sources
 * apart by view id.
 */
public class AllGamesDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = AllGamesDetailsAdapter.class.getSimpleName();

    protected final AdapterListener listener;
    /**
     * The only value getItemViewType returns, so every row is built from the same layout.
     */
    private final int Not_Joined = 1;
    List<GameDetailData> gameDataList;
    List<BrainGameUserCount> brainGameuserCountList;
    Context context;
    /**
     * Epoch millis; 0 means no live contest has been bound yet. Binding only lowers it, and
     * nothing here resets it when the list changes.
     */
    public long mostRecentFinishedContest = 0;
    BannerAdHelper bannerAdHelper;
    /**
     * Stay empty if initBannerAd throws before assigning them; fanadId also stays empty when
     * remote config selects the mediated unit.
     */
    String adID = "", fanadId = "";
    AppPreferenceManager appPreferenceManager;

    public AllGamesDetailsAdapter(Context context, List<GameDetailData> gameDataList, AdapterListener listener, ArrayList<BrainGameUserCount> brainGameuserCountList) {
        this.context = context;
        this.listener = listener;
        this.gameDataList = gameDataList;
        // Runs before brainGameuserCountList is assigned; it only needs context.
        initBannerAd();
        this.brainGameuserCountList = brainGameuserCountList;
    }

    /**
     * Chooses the ad unit ids. If remote config says isShowAd, only adID is set, to the mediated
     * unit. Otherwise the stored "onAdAddedContestGames" flag is flipped on each call. When it is
     * true, slot 1 is used and false is written; when false, slot 2 and true. So two adapters
     * created one after another get different slots. Any exception is printed and swallowed,
     * leaving the ids as they were.
     */
    private void initBannerAd() {
try {
    bannerAdHelper = new BannerAdHelper(context);
    bannerAdHelper.initAdmob();
    bannerAdHelper.initAdFan();
    appPreferenceManager = AppPreferenceManager.getManager();
    FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context );
    // Settings must be initialised before isShowAd is read just below.
    firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
    if (firebaseConfiguarationHelper.isShowAd()) {
        adID = context.getString(R.string.Q2_0_Contest_Dashboard_1_Med);
    } else {
        // alternate between the two dashboard ad slots on each adapter creation
        if (appPreferenceManager.getBoolean("onAdAddedContestGames")) {
            adID = context.getString(R.string.Q2_Contest_Dashboard_1);
            fanadId = context.getString(R.string.Q2_Contest_Dashboard_1_FAN);
            appPreferenceManager.putBoolean("onAdAddedContestGames", false);
        } else {
            adID = context.getString(R.string.Q2_Contest_Dashboard_2);
            fanadId = context.getString(R.string.Q2_Contest_Dashboard_2_FAN);
            appPreferenceManager.putBoolean("onAdAddedContestGames", true);
        }
    }
}catch (NullPointerException e)
{
    e.printStackTrace();
}catch (Exception e)
{
    e.printStackTrace();
}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the full card, including the ad container and coin card;
        // onBindViewHolder then hides or shows those per position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_brain_all_detail_games, parent, false);
        return new AllGamesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // getItemCount reports 0 for a null or empty list, so binding normally only happens when
        // this is true.
        if (gameDataList != null && gameDataList.size() > 0) {
            GameDetailData gameData = gameDataList.get(position);
            // Keeps the holder out of the recycle pool, so position-specific views (banner, coin
            // card, status animation) cannot carry over into other rows. The cost is a fresh
            // inflate per row.
            holder.setIsRecyclable(false);
            if (holder instanceof AllGamesViewHolder && gameData != null) {

                UserWallet wallet = AndroidUtils.getUserWallet(context);
                // Null prize leaves the layout's default text. A nonzero prize is shown as a
                // formatted rupee amount with the drawable removed, while zero shows the total
                // coin text instead.
                if (gameData.getPrizeMoney() != null) {
                    if (gameData.getPrizeMoney() != 0) {
                        ((AllGamesViewHolder) holder).amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        ((AllGamesViewHolder) holder).amount_tv.setText(context.getResources().getString(R.string.bg_rupees, AndroidUtils.formatDoubleData(gameData.getPrizeMoney().doubleValue())));
                    } else {
                        ((AllGamesViewHolder) holder).amount_tv.setText(gameData.getTotalCoin());
                    }
                }

                if (gameData.getMaxUserJoin() != null) {
                    if (gameData.getUserCount() != null) {
                        // Joined count is capped at the limit for display. For example, 120 joined
                        // with a max of 100 shows "100/100", and 40 with 100 shows "40/100". With
                        // a max but no count, the text is left unchanged.
                        if (gameData.getUserCount() >= gameData.getMaxUserJoin()) {
                            ((AllGamesViewHolder) holder).users_tv.setText(context.getResources().getString(R.string.sdk_users, gameData.getMaxUserJoin() + "/" + gameData.getMaxUserJoin()));
                        } else {
                            ((AllGamesViewHolder) holder).users_tv.setText(context.getResources().getString(R.string.sdk_users, gameData.getUserCount() + "/" + gameData.getMaxUserJoin()));
                        }
                    }
                } else {
                    ((AllGamesViewHolder) holder).users_tv.setText(context.getResources().getString(R.string.sdk_no_entry_limit));
                }

                // Both dates are required, since setNearestEndingGameTime dereferences start and
                // end. Without them the live status is hidden and the earliest-end tracking is
                // skipped.
                if (gameData.getStartDate() != null && gameData.getEndDate() != null) {
                    ((AllGamesViewHolder) holder).time_tv.setText(AndroidUtils.getBrainTimeStr(gameData.getStartDate()) + " to " + AndroidUtils.getBrainTimeStr(gameData.getEndDate()));
                    setNearestEndingGameTime(gameData, (AllGamesViewHolder) holder);
                } else {
                    ((AllGamesViewHolder) holder).gameStatus_tv.setVisibility(View.GONE);
                }

                if (gameData.getImageUrl() != null) {
                    GlideHelper.setImageWithURl(context, gameData.getImageUrl(), ((AllGamesViewHolder) holder).game_iv);
                }
                // Only the second row carries a banner. The shared bannerAdHelper is configured in
                // the order initView, initAdIds, then initAdPreferenceAdmob, and then
                // loadBannerAd. Each rebind of this row loads again.
                if (position > 0 && position == 1) {

                        ((AllGamesViewHolder) holder).relativeAdParent.setVisibility(View.VISIBLE);

                        bannerAdHelper.initView(((AllGamesViewHolder) holder).relativeAd, ((AllGamesViewHolder) holder).native_ad_container);
                        bannerAdHelper.initAdIds(fanadId, adID);
                        ArrayList<String> mediationListAdmob = bannerAdHelper.initAdPreferenceAdmob();
                        bannerAdHelper.loadBannerAd(mediationListAdmob);
                } else {
                        ((AllGamesViewHolder) holder).relativeAdParent.setVisibility(View.GONE);
                }
                // The coin card appears only on the first row, and its click is routed to
                // onWatchVideoClickGameDetail.
                if (position == 0) {
                    ((AllGamesViewHolder) holder).cardCoinDashboard.setVisibility(View.VISIBLE);
                    ((AllGamesViewHolder) holder).relativeCoinGameDetailClick.setOnClickListener(this);
                } else {
                    ((AllGamesViewHolder) holder).cardCoinDashboard.setVisibility(View.GONE);
                }


                // Open means no end date, or device time (via getMobileTimeInMillis) before the
                // end. Ended contests get a red button with the contest-end label, but still keep
                // the tag and click listener, so onAdapterClick also receives ended contests.
                if (gameData.getEndDate() == null || AndroidUtils.getMobileTimeInMillis() < gameData.getEndDate().getTime()) {

                    // Any of three per-contest flags keyed by the game id switches the label to
                    // resume. The full check below can still overwrite it.
                    if ((SharedPrefController.getSharedPreferencesController(context).getBooleanValue(Constants.DECREMENT_COIN + "_" + gameData.getId())) || (SharedPrefController.getSharedPreferencesController(context).getBooleanValue("contest_joined_" + gameData.getId()))
                            || (SharedPrefController.getSharedPreferencesController(context).getBooleanValue(Constants.CONTEST_APPINSTALL_DONE + gameData.getId()))) {
                        ((AllGamesViewHolder) holder).tvPlayNowBtm.setText(context.getResources().getString(R.string.sdk_resume));

                    }

                    // A full contest turns red, shows the full label and loses its click listener.
                    // Otherwise, or when the count or limit is missing, the tag carries gameData
                    // for onAdapterClick.
                    if (gameData.getUserCount() != null && gameData.getMaxUserJoin() != null) {
                        if (gameData.getUserCount() >= gameData.getMaxUserJoin()) {
                            ((AllGamesViewHolder) holder).tvPlayNowBtm.setBackground(context.getResources().getDrawable(R.drawable.sdk_selector_brain_red));
                            ((AllGamesViewHolder) holder).tvPlayNowBtm.setText(context.getResources().getString(R.string.full));
                            ((AllGamesViewHolder) holder).tvPlayNowBtm.setOnClickListener(null);
                        } else {
                            ((AllGamesViewHolder) holder).tvPlayNowBtm.setTag(gameData);
                            ((AllGamesViewHolder) holder).tvPlayNowBtm.setOnClickListener(this);
                        }
                    } else {
                        ((AllGamesViewHolder) holder).tvPlayNowBtm.setTag(gameData);
                        ((AllGamesViewHolder) holder).tvPlayNowBtm.setOnClickListener(this);
                    }


                } else {
                    ((AllGamesViewHolder) holder).tvPlayNowBtm.setBackground(context.getResources().getDrawable(R.drawable.sdk_selector_brain_red));
                    ((AllGamesViewHolder) holder).tvPlayNowBtm.setText(context.getResources().getString(R.string.sdk_contest_end));
                    ((AllGamesViewHolder) holder).tvPlayNowBtm.setTag(gameData);
                    ((AllGamesViewHolder) holder).tvPlayNowBtm.setOnClickListener(this);


                }



                // The entry label may be absent from the layout, so it is only filled when found.
                if (((AllGamesViewHolder) holder).entry_tv != null) {


                    // Entry fee codes: 0 shows the free text, -1 the watch-video text, -2 the
                    // install-app text, and any other value is printed as the number itself.
                    if (gameData.getEntryFees() == 0) {
                        ((AllGamesViewHolder) holder).entry_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        String free = context.getString(R.string.bg_free);
                        ((AllGamesViewHolder) holder).entry_tv.setText(free);

                    } else if (gameData.getEntryFees() == -1) {

                        String watch_video = context.getString(R.string.bg_watch_video);
                        ((AllGamesViewHolder) holder).entry_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        ((AllGamesViewHolder) holder).entry_tv.setText("" + watch_video);

                    } else if (gameData.getEntryFees() == -2) {

                        String install_app = context.getString(R.string.bg_install_app);
                        ((AllGamesViewHolder) holder).entry_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        ((AllGamesViewHolder) holder).entry_tv.setText("" + install_app);

                    } else {


                        if (wallet != null) {
                            long coinBalance = wallet.getCoinBalance();
                        }

                        ((AllGamesViewHolder) holder).entry_tv.setText("" + gameData.getEntryFees());
                    }
                }

                // A null name leaves the layout's default text.
                if (gameData.getContestName() != null) {
                    ((AllGamesViewHolder) holder).contest_name_tv.setText(gameData.getContestName());
                }
                ((AllGamesViewHolder) holder).rank_break_tv.setTag(gameData);
                ((AllGamesViewHolder) holder).rank_break_tv.setOnClickListener(this);

                // Runs after the texts are set, and restyles the same views on every bind.
                setFonts(holder);
            }
        } else {
            ((AllGamesViewHolder) holder).tvPlayNowBtm.setTag("");
        }
    }


    /**
     * Acts only when the current time is strictly between start and end. It then shows the status
     * label, shakes it, and lowers mostRecentFinishedContest to this end time if that is earlier.
     * For example, binding live contests ending at 5000 and then 3000 leaves 3000, and the reverse
     * order also ends at 3000. Outside the window, nothing changes.
     */
    private void setNearestEndingGameTime(GameDetailData gameDetailData, AllGamesViewHolder holder) {
        Log.d("CalledMethod", "getNearestEndingGameTime");
        long systemTime = System.currentTimeMillis();
        if (systemTime > gameDetailData.getStartDate().getTime() && systemTime < gameDetailData.getEndDate().getTime()) {
            holder.gameStatus_tv.setVisibility(View.VISIBLE);
            // 0 is the "unset" sentinel, so the first live contest seeds the value before the
            // comparison below.
            if (mostRecentFinishedContest == 0) {
                mostRecentFinishedContest = gameDetailData.getEndDate().getTime();
            }
            if (mostRecentFinishedContest > gameDetailData.getEndDate().getTime()) {
                mostRecentFinishedContest = gameDetailData.getEndDate().getTime();
            }
            onLiveAnimation(holder.gameStatus_tv);
        }
        Logger.d("NearestEnding", "" + mostRecentFinishedContest);
    }

    /**
     * Shakes the view for 2000 ms with repeat(2). The end callback and listener methods only log.
     */
    private void onLiveAnimation(final View view) {
        YoYo.with(new ShakeAnimator()).duration(2000).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
            }
        }).repeat(2).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("AnimationStatus", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("AnimationStatus", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d("AnimationStatus", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.d("AnimationStatus", "onAnimationRepeat");
            }
        }).playOn(view);
    }


    /**
     * Looks up the bold typeface on each call and applies it to seven of the card's text views;
     * time_tv and rank_break_tv keep the layout font.
     */
    private void setFonts(RecyclerView.ViewHolder holder) {

        Typeface myTypeface = AndroidUtils.setTypeFace(context, "roboto.bold");
        ((AllGamesViewHolder) holder).amount_tv.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).contest_name_tv.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).users_tv.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).entry_text.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).entry_tv.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).tvPlayNowBtm.setTypeface(myTypeface);
        ((AllGamesViewHolder) holder).gameStatus_tv.setTypeface(myTypeface);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type regardless of position.
        return Not_Joined;
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, so onBindViewHolder is not asked to bind into an
        // empty list.
        int size = 0;
        if (gameDataList != null && gameDataList.size() > 0) {
            size = gameDataList.size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, because all click sources share this listener.
        int id = view.getId();
        if (id == R.id.rank_break_tv) {
            // The cast relies on onBindViewHolder having tagged rank_break_tv with its
            // GameDetailData. The contest id is narrowed to int for the dialog.
            GameDetailData tag = (GameDetailData) view.getTag();
            DialogBrainRankBreakup dialogBrainRankBreakup = new DialogBrainRankBreakup(context, new ArrayList<>(), "AllGameDetails", tag.getId().intValue(), 0);
            dialogBrainRankBreakup.show();
        } else if (id == R.id.tvPlayNowBtm) {

            // The tag is the bound GameDetailData, and full contests never reach here because
            // their listener is cleared.
            Object object = view.getTag();
            listener.onAdapterClick(object);

        } else if (id == R.id.relativeCoinGameDetailClick) {
            listener.onWatchVideoClickGameDetail();
        } else if (id == R.id.entry_tv) {
            // The analytics event is logged before the listener is told.
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Earn_coins_contest_screen_BG");
            listener.onWatchVideoClick();
        }

    }


    /**
     * Callbacks for the host: the play button tag, the coin card on the first row, and the entry
     * label.
     */
    public interface AdapterListener {
        void onAdapterClick(Object object);

        void onWatchVideoClickGameDetail();
        void onWatchVideoClick();

    }

    /**
     * Returns 0 until a contest that is live at bind time has been bound; otherwise it returns the
     * earliest end time among those bound.
     */
    public long getTimeOfTheEarliestEndingContest() {
        return mostRecentFinishedContest;
    }

    /**
     * Looks up every child view once at creation, so binding only sets values. The layout may lack
     * some of them, and entry_tv is null-checked before use.
     */
    private class AllGamesViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView amount_tv, contest_name_tv, users_tv, time_tv, entry_tv, tvPlayNowBtm, gameStatus_tv, entry_text, rank_break_tv;
        ImageView game_iv;
        RelativeLayout relativeAdParent, relativeAd, relativeCoinGameDetailClick;
        CardView cardCoinDashboard;
        LinearLayout native_ad_container;

        public AllGamesViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            amount_tv = itemView.findViewById(R.id.amount_tv);
            tvPlayNowBtm = itemView.findViewById(R.id.tvPlayNowBtm);
            rank_break_tv = itemView.findViewById(R.id.rank_break_tv);
            users_tv = itemView.findViewById(R.id.users_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            entry_tv = itemView.findViewById(R.id.entry_tv);
            game_iv = itemView.findViewById(R.id.game_iv);
            contest_name_tv = itemView.findViewById(R.id.contest_name_tv);
            entry_text = itemView.findViewById(R.id.entry_text);
            gameStatus_tv = itemView.findViewById(R.id.gameStatus_tv);
            relativeAdParent = itemView.findViewById(R.id.relativeAdParent);
            native_ad_container = itemView.findViewById(R.id.native_ad_container);
            relativeAd = itemView.findViewById(R.id.relativeAd);
            cardCoinDashboard = itemView.findViewById(R.id.cardCoinDashboard);
            relativeCoinGameDetailClick = itemView.findViewById(R.id.relativeCoinGameDetailClick);

        }
    }

}
