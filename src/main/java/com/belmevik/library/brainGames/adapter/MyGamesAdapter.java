/*
 * Binds a user's contests into RecyclerView rows that all share one layout, in one of two modes
 * fixed at construction: live contests, with a countdown, a stored win amount and a play button,
 * or completed contests, with winnings and a rank breakup link, capped at ten rows.
 * onBindViewHolder fills each MyGamesLiveViewHolder from the MyGamesModel at its position and
 * switches which parts of the shared layout are visible for the mode. It also loads a banner ad
 * into one row. Each holder owns one CountDownTimer, which setTimer replaces on every live bind.
 * Clicks go through the holder's listeners to a JoinContestListener set by the host, which
 * receives contest ids or the bound model.
 */
package com.belmevik.library.brainGames.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.brainGames.adhelper.BannerAdHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.model.MyGamesModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Stays null until setJoinContestListener is called, so every click handler checks it before
     * forwarding.
     */
    JoinContestListener joinContestListener;
    /**
     * Indexed directly by adapter position, both in onBindViewHolder and in the holder's click
     * listeners, so it must match what the adapter last reported to the RecyclerView.
     */
    private List<MyGamesModel> myGamesModelList = new ArrayList<>();
    private List<ContestRankMatrix> contestRankMatrices = new ArrayList<>();
    private List<GameRankData> gameRankDataList = new ArrayList<>();
    private static final String TAG = MyGamesAdapter.class.getSimpleName();
    /**
     * True puts the whole adapter in completed-contest mode and false puts it in live mode. The
     * flag is set only in the constructor, so every row shares one mode.
     */
    private boolean notLive;
    private BannerAdHelper bannerAdHelper;
    private AppPreferenceManager appPreferenceManager;
    private AdMobBannerHelper adMobBannerHelper;
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();


    /**
     * Banner unit id for the live-mode ad row, filled by initBannerAd from one of two string
     * resources.
     */
    String adID = "";
    String fanadId = "";
    boolean findMoneyPool = false;

    /**
     * The lists are kept by reference rather than copied, so later changes to the caller's list
     * appear on the next bind or click. initBannerAd runs before appPreferenceManager is assigned
     * below, and it fetches the manager itself.
     */
    public MyGamesAdapter(Context context, boolean notLive, List<MyGamesModel> myGamesModelList, List<ContestRankMatrix> contestRankMatrices, List<GameRankData> gameRankDataList) {
        this.context = context;
        this.notLive = notLive;
        this.myGamesModelList = myGamesModelList;
        this.contestRankMatrices = contestRankMatrices;
        this.gameRankDataList = gameRankDataList;
        initBannerAd();

        appPreferenceManager = AppPreferenceManager.getManager();
        adMobBannerHelper = new AdMobBannerHelper(context, "");
    }

    /**
     * Alternates between two live-section ad unit ids across adapter instances by flipping a
     * stored boolean. For example, if the stored flag is true, this instance uses the first unit
     * and stores false, so the next adapter built uses the second unit and stores true again.
     */
    private void initBannerAd() {
        bannerAdHelper = new BannerAdHelper(context);
        bannerAdHelper.initAdmob();
        bannerAdHelper.initAdFan();
        appPreferenceManager = AppPreferenceManager.getManager();
        boolean onAdAddedMYGames = appPreferenceManager.getBoolean("onAdAddedMYGames");
        if (onAdAddedMYGames) {
            adID = context.getString(R.string.Q2_Braingames_livesection_1);
            appPreferenceManager.putBoolean("onAdAddedMYGames", false);
        } else {
            adID = context.getString(R.string.Q2_Braingames_livesection_2);
            appPreferenceManager.putBoolean("onAdAddedMYGames", true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brain_live_contest, viewGroup, false);
        return new MyGamesLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        setFonts(viewHolder);
        try {

            // Live mode only: the amount the user won is taken from a stored string rather than
            // from the model.
            if (!notLive) {
                if (myGamesModelList != null && myGamesModelList.size() > 0) {


                    int id = myGamesModelList.get(i).getContestId();
                    SharedPrefController prefController = SharedPrefController.getSharedPreferencesController(context);
                    // For contest id 42 the key is "42_". A stored value such as "150_coins" or
                    // "75_money" carries the amount before its suffix.
                    String key = id + "_";
                    String coin = prefController.getStringValue((key));
                    if (coin != null) {
                        // "150_coins" becomes "150", which is shown as is. A stored string with
                        // neither suffix leaves the text view unchanged.
                        if (coin.contains("_coins")) {
                            String[] coins = new String[2];
                            int indexOfUnderScore = coin.indexOf("_coins"); // character at '_'
                            coins[0] = coin.substring(0, indexOfUnderScore);
                            if (coins[0] != null) {
                                ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setText(coins[0]);
                            }
                        } else if (coin.contains("_money")) {
                            String[] coins = new String[2];
                            int indexOfUnderScore = coin.indexOf("_money"); // character at '_'
                            // "75_money" becomes "75", which is passed into the bg_rupees format
                            // string.
                            coins[0] = coin.substring(0, indexOfUnderScore);
                            // Passing null for every side removes any compound drawable left on
                            // the recycled view.
                            Drawable imgRupees = null;
                            ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                    null, null, null);
                            if (coins[0] != null) {
                                ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setText(context.getResources().getString(R.string.bg_rupees, coins[0]));
                            }
                        }
                    } else {
                        // With no stored value the row shows "0" with no drawable.
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setText("0");
                    }
                }

            }
        } catch (IndexOutOfBoundsException ex) {
            // Any failure while reading or parsing the stored value is printed, and binding
            // carries on with the rest of the row.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An empty or null list skips all model binding, and the recycled views keep their
        // previous contents.
        if (myGamesModelList != null && myGamesModelList.size() > 0) {
            MyGamesModel mgModel = myGamesModelList.get(i);
            // Live mode shows the timer area, win probability, play button and live rank breakup,
            // and hides the completed-only winnings and rank breakup.
            if (!notLive) {
                if (mgModel.getContestName() != null)
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgName.setText(mgModel.getContestName());
                ((MyGamesLiveViewHolder) viewHolder).ll_lgTimeLeft.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_timerHeader.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgTimeLeft.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).ll_winningAmount.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_ccRankBreakup.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).rl_winProbablity.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgWin.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).btn_lgPlayAgain.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgRankBreakup.setVisibility(View.VISIBLE);

                // Builds text such as " " + Rs string + "500" from the model's prize money.
                if (mgModel.getPrizeMoney() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgTotalPrizeAmount.setText(" " + context.getString(R.string.Rs) + mgModel.getPrizeMoney());
                }

                if (mgModel.getContestImage() != null) {
                    GlideHelper.setImageWithURl(context, mgModel.getContestImage(), ((MyGamesLiveViewHolder) viewHolder).iv_liveGame);
                }

                // Entry fee codes: 0 shows the free label, -1 shows the watch-video label, -2
                // shows the install-app label, and any other value is shown as the number itself,
                // e.g. 25 becomes "25".
                if (mgModel.getEntryFees() != null) {
                    if (mgModel.getEntryFees() == 0) {
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees, null, null, null);
                        String myVal = context.getString(R.string.bg_free);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(myVal);
                    } else if (mgModel.getEntryFees() == -1) {
                        String myVal = context.getString(R.string.bg_watch_video);
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(myVal + "");
                    } else if (mgModel.getEntryFees() == -2) {
                        String myVal = context.getString(R.string.bg_install_app);
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(myVal + "");
                    } else
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(mgModel.getEntryFees() + "");
                }

                // In live mode only the second row (position 1) hosts the banner. Every other row
                // hides the ad container so a recycled holder does not keep showing an old ad.
                if (i == 1) {
                    try {
                        ((MyGamesLiveViewHolder) viewHolder).relativeAdParent.setVisibility(View.VISIBLE);
                        // A new helper is created on each bind of this row, using the unit id
                        // picked in initBannerAd, and loads into the holder's relativeAd
                        // container.
                        AdMobBannerHelper adMobBannerHelper =
                                new AdMobBannerHelper(context, adID);
                        adMobBannerHelper.loadBannerAd(((MyGamesLiveViewHolder) viewHolder).relativeAd, new ArrayList<String>(), false);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((MyGamesLiveViewHolder) viewHolder).relativeAdParent.setVisibility(View.GONE);
                }


                ((MyGamesLiveViewHolder) viewHolder).btn_lgPlayAgain.setTag(mgModel);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgRankBreakup.setTag(mgModel);
                if (mgModel.getScore() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgScoreNum.setText(" " + mgModel.getScore());
                }


                // Shown only when both values exist, e.g. rank 4 of 120 users becomes " 4/120".
                if (mgModel.getRank() != null && mgModel.getUserCount() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgRankNum.setText(" " + mgModel.getRank() + "/" + mgModel.getUserCount());
                }

                // A null end date only cancels the holder's previous timer. A past end date
                // switches the row to the in-review state.
                setTimer(mgModel.getEndDate(), ((MyGamesLiveViewHolder) viewHolder));
            } else if (notLive) {
                // In completed mode the banner goes on the first row (position 0) instead.
                if (i == 0) {
                    try {
                        ((MyGamesLiveViewHolder) viewHolder).relativeAdParent.setVisibility(View.VISIBLE);

                        String Ad = "";
                        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                        // The remote-configuration helper's isShowAd result picks between two
                        // completed-contest unit id resources.
                        boolean onAdAddedMYGames = firebaseConfiguarationHelper.isShowAd();
                        if (onAdAddedMYGames) {
                            Ad = context.getString(R.string.Q2_0_Contest_Completed_Med);
                        } else {
                            Ad = context.getString(R.string.Q2_0_Contest_Completed);
                        }

                        AdMobBannerHelper adMobBannerHelper =
                                new AdMobBannerHelper(context, Ad);
                        adMobBannerHelper.loadBannerAd(((MyGamesLiveViewHolder) viewHolder).relativeAd, new ArrayList<String>(), false);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((MyGamesLiveViewHolder) viewHolder).relativeAdParent.setVisibility(View.GONE);
                }
                if (mgModel.getContestName() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgName.setText(mgModel.getContestName());
                }

                if (mgModel.getContestImage() != null) {
                    GlideHelper.setImageWithURl(context, mgModel.getContestImage(), ((MyGamesLiveViewHolder) viewHolder).iv_liveGame);
                }


                // Winnings precedence: a non-zero money amount is shown with the Rs prefix and the
                // coin icon hidden. Otherwise a positive coin count is shown with the coin icon.
                // Otherwise " 0" is shown without the icon.
                if (mgModel.getWinnerAmt() != null && mgModel.getWinnerAmt() != 0.0) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setText(context.getResources().getString(R.string.bg_you_won_money_con));
                    ((MyGamesLiveViewHolder) viewHolder).ivCoin.setVisibility(View.GONE);
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setText(context.getResources().getString(R.string.Rs) + mgModel.getWinnerAmt());
                } else if (mgModel.getCoin() != null && mgModel.getCoin() > 0) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setText(context.getResources().getString(R.string.bg_you_won_money_con));
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setVisibility(View.VISIBLE);
                    ((MyGamesLiveViewHolder) viewHolder).ivCoin.setVisibility(View.VISIBLE);
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setText( mgModel.getCoin() + "");
                } else {
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setText(context.getResources().getString(R.string.bg_you_won_money_con));
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setVisibility(View.VISIBLE);
                    ((MyGamesLiveViewHolder) viewHolder).ivCoin.setVisibility(View.GONE);
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setText(" 0");
                }
                // When both amounts are present and exactly zero, the zero winnings text is
                // applied again after the branches above.
                if (mgModel.getWinnerAmt() != null && mgModel.getWinnerAmt() == 0.0 && mgModel.getCoin() != null && mgModel.getCoin() == 0)
                {
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setText(context.getResources().getString(R.string.bg_you_won_money_con));
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setVisibility(View.VISIBLE);
                    ((MyGamesLiveViewHolder) viewHolder).tv_ccWinnerCoin.setText(" 0");
                }


                // The date range is built from two AndroidUtils formatters: a time-only string for
                // the start and a time-and-date string for the end.
                if (mgModel.getStartDate() != null && mgModel.getEndDate() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgDateTime.setText(AndroidUtils.getBrainTimeStr(mgModel.getStartDate()) + " - " + AndroidUtils.getBrainTimeDateStr(mgModel.getEndDate()));
                }

                if (mgModel.getPrizeMoney() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgTotalPrizeAmount.setText(" " + context.getString(R.string.Rs) + mgModel.getPrizeMoney());
                }
                if (mgModel.getEntryFees() != null) {
                    if (mgModel.getEntryFees() == 0) {
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);

                        String coinVal = context.getString(R.string.bg_free);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(coinVal);
                    } else if (mgModel.getEntryFees() == -1) {
                        // Completed rows take the watch-video and install-app labels from the sdk_
                        // strings, while live rows use the bg_ strings. The 0, -1 and -2 codes
                        // mean the same in both modes.
                        String coinVal = context.getString(R.string.sdk_watch_video);
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(coinVal + "");

                    } else if (mgModel.getEntryFees() == -2) {
                        String coinVal = context.getString(R.string.sdk_install_app);
                        Drawable imgRupees = null;
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setCompoundDrawablesWithIntrinsicBounds(imgRupees,
                                null, null, null);
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(coinVal + "");
                    } else
                        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFeeValue.setText(mgModel.getEntryFees() + "");
                }

                ((MyGamesLiveViewHolder) viewHolder).tv_ccRankBreakup.setTag(mgModel);
                if (mgModel.getScore() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgScoreNum.setText(" " + mgModel.getScore());
                }
                // After rank, the live-only parts (timer, win probability, play button, live rank
                // breakup) are hidden and the winnings block and completed rank breakup are shown.
                if (mgModel.getRank() != null && mgModel.getUserCount() != null) {
                    ((MyGamesLiveViewHolder) viewHolder).tv_lgRankNum.setText(" " + mgModel.getRank() + "/" + mgModel.getUserCount());
                }

                ((MyGamesLiveViewHolder) viewHolder).ll_lgTimeLeft.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_timerHeader.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgTimeLeft.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).ll_winningAmount.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_ccWinner.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).tv_ccRankBreakup.setVisibility(View.VISIBLE);
                ((MyGamesLiveViewHolder) viewHolder).rl_winProbablity.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgWin.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).btn_lgPlayAgain.setVisibility(View.GONE);
                ((MyGamesLiveViewHolder) viewHolder).tv_lgRankBreakup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every child view once when the row is created, so binds only set values. It also
     * holds the row's running countdown.
     */
    class MyGamesLiveViewHolder extends RecyclerView.ViewHolder {
        TextView tv_lgName;
        ImageView iv_liveGame;
        TextView tv_lgDateTime;
        TextView tv_lgEntryFee;
        TextView tv_lgWinAmount;
        TextView tv_lgTotalPrizeAmount;
        TextView tv_lgScoreNum;
        TextView tv_lgRankNum;
        LinearLayout ll_lgTimeLeft;
        TextView tv_timerHeader;
        TextView tv_lgTimeLeft;
        LinearLayout ll_winningAmount;
        TextView tv_ccWinner;
        TextView tv_ccRankBreakup;
        TextView tv_lgTotalPrize;
        TextView tv_lgScore;
        TextView tv_lgRank;
        TextView tv_lgEntryFeeValue;
        RelativeLayout rl_winProbablity;
        TextView tv_lgWin;
        Button btn_lgPlayAgain;
        TextView tv_lgRankBreakup;
        RelativeLayout relativeAdParent;
        LinearLayout native_ad_container;
        RelativeLayout relativeAd;
        ImageView ivCoin;
        TextView tv_ccWinnerCoin;
        /**
         * Owned by this holder. setTimer cancels it before starting a new one, so a recycled row
         * never runs two countdowns.
         */
        CountDownTimer countDownTimer;

        public MyGamesLiveViewHolder(View itemView) {
            super(itemView);
            tv_lgName = (TextView) itemView.findViewById(R.id.tv_lgName);
            iv_liveGame = (ImageView) itemView.findViewById(R.id.iv_liveGame);
            tv_lgDateTime = (TextView) itemView.findViewById(R.id.tv_lgDateTime);
            tv_lgEntryFee = (TextView) itemView.findViewById(R.id.tv_lgEntryFee);
            tv_lgWinAmount = (TextView) itemView.findViewById(R.id.tv_lgWinAmount);
            tv_lgTotalPrizeAmount = (TextView) itemView.findViewById(R.id.tv_lgTotalPrizeAmount);
            tv_lgScoreNum = (TextView) itemView.findViewById(R.id.tv_lgScoreNum);
            tv_lgRankNum = (TextView) itemView.findViewById(R.id.tv_lgRankNum);
            ll_lgTimeLeft = (LinearLayout) itemView.findViewById(R.id.ll_lgTimeLeft);
            tv_timerHeader = (TextView) itemView.findViewById(R.id.tv_timerHeader);
            tv_lgTimeLeft = (TextView) itemView.findViewById(R.id.tv_lgTimeLeft);
            ll_winningAmount = (LinearLayout) itemView.findViewById(R.id.ll_winningAmount);
            tv_ccWinner = (TextView) itemView.findViewById(R.id.tv_ccWinner);
            tv_ccRankBreakup = (TextView) itemView.findViewById(R.id.tv_ccRankBreakup);
            tv_lgTotalPrize = (TextView) itemView.findViewById(R.id.tv_lgTotalPrize);
            tv_lgScore = (TextView) itemView.findViewById(R.id.tv_lgScore);
            tv_lgRank = (TextView) itemView.findViewById(R.id.tv_lgRank);
            tv_lgEntryFeeValue = (TextView) itemView.findViewById(R.id.tv_lgEntryFeeValue);
            rl_winProbablity = (RelativeLayout) itemView.findViewById(R.id.rl_winProbablity);
            tv_lgWin = (TextView) itemView.findViewById(R.id.tv_lgWin);
            btn_lgPlayAgain = (Button) itemView.findViewById(R.id.btn_lgPlayAgain);
            tv_lgRankBreakup = (TextView) itemView.findViewById(R.id.tv_lgRankBreakup);
            relativeAdParent = (RelativeLayout) itemView.findViewById(R.id.relativeAdParent);
            native_ad_container = (LinearLayout) itemView.findViewById(R.id.native_ad_container);
            relativeAd = (RelativeLayout) itemView.findViewById(R.id.relativeAd);
            ivCoin = (ImageView) itemView.findViewById(R.id.ivCoin);
            tv_ccWinnerCoin = (TextView) itemView.findViewById(R.id.tv_ccWinnerCoin);
            // Listeners are attached once per holder rather than per bind. They read the position
            // or tag at click time, so they follow whatever contest the holder currently shows.
            setContestClickListener();
        }


        private void setContestClickListener() {
            tv_lgRankBreakup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the holder is being removed or rebound, and
                    // skipping that case avoids indexing the list with -1.
                    if (joinContestListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        joinContestListener.onRankLiveClick(myGamesModelList.get(getAdapterPosition()).getContestId());
                }
            });


            tv_ccRankBreakup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (joinContestListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        joinContestListener.onRankCompletedClick(myGamesModelList.get(getAdapterPosition()).getContestId());
                }
            });

            btn_lgPlayAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the model stored as this button's tag during the live bind. It does
                    // no position lookup.
                    if (joinContestListener != null)
                        joinContestListener.onPlayClick(view.getTag());
                }
            });
        }

        /**
         * Colors the first occurrence of textString in the view's current text purple. The keyword
         * must occur in the text; otherwise indexOf returns -1 and setSpan rejects the negative
         * start.
         */
        private void setTvColors(TextView view, String textString) {
            String sentence = view.getText().toString();
            String keyword = textString;

            SpannableString ss = new SpannableString(sentence);

            // For the text "Rank 3/50" and the keyword "3/50", start is 5 and the span covers
            // indices 5 to 9.
            int start = sentence.indexOf(keyword);
            int end = keyword.length();

            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_purple));
            ss.setSpan(span, start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(ss);
        }
    }

    @Override
    public int getItemCount() {
        // Completed mode shows at most ten rows: 14 completed contests give 10 rows, and 6 give 6.
        // Live mode shows every contest in the list.
        if (notLive) {
            if (myGamesModelList != null && myGamesModelList.size() <= 10) {
                return myGamesModelList.size();
            } else {
                return 10;
            }
        } else {
            return myGamesModelList.size();
        }
    }

    public void setJoinContestListener(JoinContestListener joinContestListener) {
        this.joinContestListener = joinContestListener;
    }

    /**
     * Implemented by the host screen. onPlayClick gets the bound MyGamesModel as an Object, and
     * the two rank callbacks get the contest id of the clicked row.
     */
    public interface JoinContestListener {
        void onPlayClick(Object tag);

        void onRankLiveClick(int contestId);

        void onRankCompletedClick(int contestId);
    }

    /**
     * Set the fonts
     *
     * @param viewHolder holder whose text views get the fonts
     */
    private void setFonts(RecyclerView.ViewHolder viewHolder) {
        // Typefaces are loaded by name through AndroidUtils.setTypeFace on every bind. Each
        // guarded face is applied only when the lookup returns non-null.
        Typeface typefaceBold = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typefaceBold != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_lgName.setTypeface(typefaceBold);
        }


        Typeface typefaceMedium = AndroidUtils.setTypeFace(context, "roboto.medium");
        if (typefaceMedium != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_timerHeader.setTypeface(typefaceMedium);
        }
        Typeface typefaceTimeLeft = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typefaceTimeLeft != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_lgTimeLeft.setTypeface(typefaceTimeLeft);
        }
        // The light face is applied to the four label views directly, without a null check.
        Typeface typefaceLight = AndroidUtils.setTypeFace(context, "roboto.light");
        ((MyGamesLiveViewHolder) viewHolder).tv_lgTotalPrize.setTypeface(typefaceLight);
        ((MyGamesLiveViewHolder) viewHolder).tv_lgEntryFee.setTypeface(typefaceLight);
        ((MyGamesLiveViewHolder) viewHolder).tv_lgScore.setTypeface(typefaceLight);
        ((MyGamesLiveViewHolder) viewHolder).tv_lgRank.setTypeface(typefaceLight);
        Typeface typefaceBoldWin = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typefaceBoldWin != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_lgWin.setTypeface(typefaceBoldWin);
        }
        Typeface typefaceWinAmount = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typefaceWinAmount != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_lgWinAmount.setTypeface(typefaceWinAmount);
        }

        Typeface typefacerankBreakup = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typefacerankBreakup != null) {
            ((MyGamesLiveViewHolder) viewHolder).tv_lgRankBreakup.setTypeface(typefacerankBreakup);
        }
        Typeface typefacePlayAgain = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typefacePlayAgain != null) {
            ((MyGamesLiveViewHolder) viewHolder).btn_lgPlayAgain.setTypeface(typefacePlayAgain);
        }
    }

    /**
     * Shows the time left until the contest's end date. With no end date only the holder's
     * earlier timer is stopped.
     */
    private void setTimer(Date time, final MyGamesLiveViewHolder lvHolder) {
        // Runs on each live bind. The holder's earlier countdown is stopped first, then a new one
        // is started if the end date is still in the future.
        Logger.e(TAG, "end time" + time);
        // Cancelling before the null check means a row rebound without an end date also stops the
        // timer it carried from a previous contest.
        if (lvHolder.countDownTimer != null) {
            lvHolder.countDownTimer.cancel();
            lvHolder.countDownTimer = null;
        }
        if (time == null) {
            return;
        }
        // Milliseconds remaining until the end date, measured against
        // AndroidUtils.getMobileTimeInMillis. A value of zero or less takes the ended branch.
        long minus = time.getTime() - AndroidUtils.getMobileTimeInMillis();
        if (minus > 0) {
            // Code for keeping the timer till last date
            CountDownTimer countDownTimer = new CountDownTimer(minus, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    lvHolder.tv_lgTimeLeft.setVisibility(View.VISIBLE);
                    // Hours are not wrapped at 24. For example, 90,061,000 ms left gives 25 hours,
                    // 1501 % 60 = 1 minute and 90061 % 60 = 1 second, so the text is "25:01:01".
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    if (hms != null && hms.length() > 0) {
                        lvHolder.tv_lgTimeLeft.setText("" + hms);
                    } else {
                        lvHolder.tv_lgTimeLeft.setText("00:00:00");
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
            // Stored on the holder so the next setTimer call on this holder can cancel it.
            lvHolder.countDownTimer = countDownTimer;

            // Overrides the GONE that onBindViewHolder set on the winner text in live mode, so
            // running contests show it.
            lvHolder.tv_ccWinner.setVisibility(View.VISIBLE);
            lvHolder.btn_lgPlayAgain.setVisibility(View.VISIBLE);
        } else {
            // Contest already ended: show the "in review" text instead of a timer
            lvHolder.tv_timerHeader.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the header's and button's space in the layout, while the time-left
            // text is replaced with the in-review string.
            lvHolder.tv_lgTimeLeft.setText(context.getResources().getString(R.string.sdk_in_review));
            lvHolder.btn_lgPlayAgain.setVisibility(View.INVISIBLE);
        }
    }
}
