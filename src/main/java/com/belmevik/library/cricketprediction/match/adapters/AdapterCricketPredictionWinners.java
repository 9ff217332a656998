/*
 * Binds a list of finished cricket prediction matches, with banner ad rows mixed in, into a
 * RecyclerView. Each Match whose id is non-zero becomes a match card, and each Match with id 0
 * becomes an ad slot. Ad slots are filled by an AdmobBannerCacheHelper, which the constructor
 * creates and starts loading. Match cards show team flags and names, the host, the prize, the
 * entry fee and the user count. Taps on a card are passed to a MatchJoinListener, which callers
 * attach with setMatchJoinListener.
 */
package com.belmevik.library.cricketprediction.match.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdmobBannerCacheHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.RankMatrix;

import java.util.ArrayList;
import java.util.List;

public class AdapterCricketPredictionWinners extends RecyclerView.Adapter implements AdMobAdListener {

    /**
     * Backing list, replaced by the constructor's argument and read by position in binding, view
     * typing and clicks; its entries double as ad placeholders when their id is 0.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    private Context context;
    private MatchJoinListener matchJoinListener;
    private boolean isLive;
    private String TAG = AdapterCricketPredictionWinners.class.getSimpleName();
    private String[] arr;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    final int VIEW_RECENT_LIST = 0, VIEW_AD_RESULT = 1;

    /**
     * adId is the AdMob unit for this screen, and adBackFillId is the fallback id handed to the
     * cache helper when an ad row is bound.
     */
    String adId = "", adBackFillId = "";
    AdmobBannerCacheHelper admobBannerCacheHelper;

    /**
     * initAdRequest must run before the cache helper is built, because the helper is created with
     * adId and then asked to load with it; if the order were swapped, the helper would be built
     * with the empty initial value. Loading starts here, so an ad can be ready before its row is
     * bound.
     */
    public AdapterCricketPredictionWinners(Context context, ArrayList<Match> matches, boolean isLive) {
        this.context = context;
        this.matches = matches;
        this.isLive = isLive;
        initAdRequest();
        admobBannerCacheHelper = new AdmobBannerCacheHelper(context, adId);
        adBackFillId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.RECENT_WINNER_CRICKET_PREDICTION, context);

        admobBannerCacheHelper.loadBannerAd(adId);
    }

    private void initAdRequest() {
        adId = AdMobController.getAdID(AdMobController.ADScreen.RECENT_WINNER_CRICKET_PREDICTION, context);
    }

    /**
     * Ad rows inflate the ad container layout, and every other view type falls through to the
     * match card layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_AD_RESULT:
                View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sdk_ad_realtive, viewGroup, false);
                return new AdViewHolder(adView);

            case VIEW_RECENT_LIST:
            default:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sdk_card_match_details, viewGroup, false);
                return new ViewHolder(view);

        }
    }

    /**
     * For match cards, all binding runs inside one try block, so an exception prints a stack trace
     * and leaves that row partly bound rather than crashing the list. Ad rows only hand their
     * containers to the cache helper.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof ViewHolder) {
            final ViewHolder matchesViewHolder = (ViewHolder) holder;
            try {
                if (null != matches) {
                    // Two-team matches show the double-team layout with both flags and names,
                    // while single-team matches show one poster image from team A's flag URL. Each
                    // text or image is set only when its source is non-null, so a recycled view
                    // can keep a previous row's value for a missing field.
                    if (!matches.get(i).isSingleTeam()) {
                        ((ViewHolder) holder).rl_teamSingle.setVisibility(View.GONE);
                        ((ViewHolder) holder).rl_teamDouble.setVisibility(View.VISIBLE);

                        if ((null != matches.get(i).getTeamA()) &&  (null!=matches.get(i).getTeamA().getFlagUrl())) {
                            GlideHelper.setImageWithURl(context, matches.get(i).getTeamA().getFlagUrl(), matchesViewHolder.ivTeamA);
                        }

                        if(null != matches.get(i).getTeamB() && null != matches.get(i).getTeamB().getFlagUrl())
                        GlideHelper.setImageWithURl(context, matches.get(i).getTeamB().getFlagUrl(), matchesViewHolder.ivTeamB);


                        if ((null != matches.get(i).getTeamA()) &&  (null!=matches.get(i).getTeamA().getName())) {
                             matchesViewHolder.tvTeamA.setText(matches.get(i).getTeamA().getName());
                        }

                        if ((null != matches.get(i).getTeamB()) &&  (null!=matches.get(i).getTeamB().getName())) {
                            matchesViewHolder.tvTeamB.setText(matches.get(i).getTeamB().getName());
                        }
                        if (null != matches.get(i).getHost()) {
                            matchesViewHolder.tvSeriesType.setText(matches.get(i).getHost());
                        }
                        // Cash prize wins over coins. For example, priceMoney 500 shows the sdk_Rs
                        // text followed by "500" with the coin icon hidden. If both are 0, the
                        // text is cleared and the icon hidden.
                        if (matches.get(i).getPriceMoney() != 0) {
                            matchesViewHolder.tvPriceAmount.setText("" + context.getText(R.string.sdk_Rs) + matches.get(i).getPriceMoney());
                            matchesViewHolder.ivCoinCric.setVisibility(View.GONE);

                        } else if (matches.get(i).getCoins() != 0) {
                            matchesViewHolder.tvPriceAmount.setText("" + matches.get(i).getCoins());
                            matchesViewHolder.ivCoinCric.setVisibility(View.VISIBLE);
                        } else {
                            matchesViewHolder.tvPriceAmount.setText("");
                            matchesViewHolder.ivCoinCric.setVisibility(View.GONE);
                        }

                    } else {
                        ((ViewHolder) holder).rl_teamSingle.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).rl_teamDouble.setVisibility(View.GONE);


                        if ((null != matches.get(i).getTeamA()) && (null != matches.get(i).getTeamA().getFlagUrl())) {
                            GlideHelper.setImageWithURl(context, matches.get(i).getTeamA().getFlagUrl(), matchesViewHolder.iv_predictionPoster);
                        }
                        // Same prize rule as in the two-team branch: a cash prize takes priority
                        // over coins, and when both are 0 the text is cleared.
                        if (matches.get(i).getPriceMoney() != 0) {
                            matchesViewHolder.tvPriceAmount.setText("" + context.getText(R.string.sdk_Rs) + matches.get(i).getPriceMoney());
                            matchesViewHolder.ivCoinCric.setVisibility(View.GONE);

                        } else if (matches.get(i).getCoins() != 0) {
                            matchesViewHolder.tvPriceAmount.setText("" + matches.get(i).getCoins());
                            matchesViewHolder.ivCoinCric.setVisibility(View.VISIBLE);

                        } else {
                            matchesViewHolder.tvPriceAmount.setText("");
                            matchesViewHolder.ivCoinCric.setVisibility(View.GONE);
                        }
                        if (null != matches.get(i).getHost()) {
                            matchesViewHolder.tvSeriesType.setText(matches.get(i).getHost());
                        }
                    }


                    // Entry fee display: a positive amount shows the number with the coin icon; 0
                    // shows the localized free text; -2 shows "Install app"; any other negative
                    // value, such as -1, shows the watch-video text. All non-positive cases hide
                    // the coin icon.
                    if (matchesViewHolder.tvEntryFee != null && matches != null && matches.size() > 0) {
                        if (matches.get(i).getEntryAmount() > 0) {
                            matchesViewHolder.tvEntryFee.setText("" + matches.get(i).getEntryAmount());
                            matchesViewHolder.ivCoin.setVisibility(View.VISIBLE);

                        } else if (matches.get(i).getEntryAmount() == 0) {
                            matchesViewHolder.ivCoin.setVisibility(View.GONE);
                            String freeText = context.getString(com.belmevik.library.R.string.sdk_free);
                            matchesViewHolder.tvEntryFee.setText(freeText);

                        } else if (matches.get(i).getEntryAmount() == -2) {
                            matchesViewHolder.ivCoin.setVisibility(View.GONE);
                            matchesViewHolder.tvEntryFee.setText("Install app");

                        } else {
                            String watchVideoText = context.getString(com.belmevik.library.R.string.sdk_watch_video);
                            matchesViewHolder.ivCoin.setVisibility(View.GONE);
                            matchesViewHolder.tvEntryFee.setText(watchVideoText);
                        }
                    }
                    if (matchesViewHolder.tvUserUpcoming != null) {
                        // Counts of 20 or fewer are shown as " 20+ " followed by the joined label,
                        // so a match with 15 users reads " 20+ …"; a count of 35 reads " 35 …".
                        if (matches.get(i).getUserCount() > 20) {
                            matchesViewHolder.tvUserUpcoming.setText(" " + matches.get(i).getUserCount() + " " + context.getString(com.belmevik.library.R.string.user_joined));
                        } else {
                            matchesViewHolder.tvUserUpcoming.setText(" 20+ " + context.getString(com.belmevik.library.R.string.user_joined));
                        }
                    }
                }
                // Regardless of match data, each card hides the timer header, clock and join
                // button row, and keeps the bottom section visible. tvLive is made INVISIBLE
                // rather than GONE, so it still takes up its layout space.
                if (null != matchesViewHolder.tvTimerHeader) {
                    matchesViewHolder.tvTimerHeader.setVisibility(View.GONE);
                }
                if (null != matchesViewHolder.ivClock) {
                    matchesViewHolder.ivClock.setVisibility(View.GONE);
                }

                if (null != matchesViewHolder.tvLive) {
                    matchesViewHolder.tvLive.setVisibility(View.INVISIBLE);
                }
                if (null != matchesViewHolder.linearBottom) {
                    matchesViewHolder.linearBottom.setVisibility(View.VISIBLE);
                }
                if (null != matchesViewHolder.linearBtn) {
                    matchesViewHolder.linearBtn.setVisibility(View.GONE);
                }
                if (null != matchesViewHolder.tvJoinNowBtm) {
                    matchesViewHolder.tvJoinNowBtm.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The cache helper receives the AdMob container and the back-fill id, then the native
            // container used for the back-fill ad.
            admobBannerCacheHelper.viewHolderView(adViewHolder.relativeAdLayout, adBackFillId);
            admobBannerCacheHelper.initLinearForBackFill(((AdViewHolder) holder).linearFanLayout);

        }
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    public void setMatchJoinListener(MatchJoinListener matchJoinListener) {
        this.matchJoinListener = matchJoinListener;
    }

    /**
     * An id of 0 marks an ad slot; any other id is a match card. For example, a list with ids 12,
     * 0, 15 renders card, ad, card.
     */
    @Override
    public int getItemViewType(int position) {
        if (matches.get(position).getId() != 0)
            return VIEW_RECENT_LIST;
        return VIEW_AD_RESULT;
    }

    /**
     * AdMobAdListener callbacks; both are empty, so ad results do not change the adapter's data.
     */
    @Override
    public void onAdError(ArrayList<String> failedAdList) {

    }

    @Override
    public void onAdSuccess() {

    }

    /**
     * Holds the two ad containers from the ad layout that onBindViewHolder passes to the cache
     * helper.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeAdLayout;
        LinearLayout linearFanLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            relativeAdLayout = itemView.findViewById(R.id.relativeAd);
            linearFanLayout=itemView.findViewById(R.id.native_ad_container);
        }
    }

    /**
     * Callback for card taps; the ViewHolder's onClick calls only onMatchJoinClick.
     */
    public interface MatchJoinListener {
        void onMatchJoinClick(Match match);

        void onMatchLiveClick(Match match);
    }

    /**
     * Looks up every card view once per inflated row. The fields are read by onBindViewHolder, and
     * the row and its buttons route taps to onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rl_teamSingle, rl_teamDouble;
        ImageView iv_predictionPoster, ivTeamB, ivTeamA;
        TextView tvTimerHeader, tvSeriesType, tvTeamB, tvTeamA, tvLive, tvEntryFee;
        TextView tvPredictMatch, tvJoinNowBtm, tvCheckWinnerBtm;
        TextView tvPriceAmount, tvUserUpcoming, tvRankBreakup;
        ImageView ivClock, ivCoin,ivCoinCric;
        LinearLayout linearBtn;
        LinearLayout linearBottom;
        Match match;
        List<RankMatrix> matrixList = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            tvTimerHeader = (TextView) itemView.findViewById(R.id.tvTimerHeader);
            ivTeamB = itemView.findViewById(R.id.ivTeamB);
            ivTeamA = itemView.findViewById(R.id.ivTeamA);
            tvSeriesType = (TextView) itemView.findViewById(R.id.tvSeriesType);
            tvTeamB = itemView.findViewById(R.id.tvTeamB);
            tvTeamA = itemView.findViewById(R.id.tvTeamA);
            tvPriceAmount = itemView.findViewById(R.id.tvPriceAmount);
            ivClock = itemView.findViewById(R.id.ivClock);
            tvLive = itemView.findViewById(R.id.tvLive);
            linearBottom = itemView.findViewById(R.id.linearBottom);
            linearBtn = itemView.findViewById(R.id.linearBtn);
            tvPredictMatch = itemView.findViewById(R.id.tvPredictMatch);
            tvJoinNowBtm = itemView.findViewById(R.id.tvJoinNowBtm);
            tvCheckWinnerBtm= itemView.findViewById(R.id.tvCheckWinnerBtm);
            tvEntryFee = itemView.findViewById(R.id.tvEntryFee);
            tvUserUpcoming = itemView.findViewById(R.id.tvUserUpcoming);
            ivCoinCric= itemView.findViewById(R.id.ivCoinCric);
            rl_teamSingle = itemView.findViewById(R.id.rl_teamSingle);
            rl_teamDouble = itemView.findViewById(R.id.rl_teamDouble);
            iv_predictionPoster = itemView.findViewById(R.id.iv_predictionPoster);
            ivCoin = itemView.findViewById(R.id.ivCoin);
            // tvJoinNowBtm, tvRankBreakup and tvCheckWinnerBtm are dereferenced directly here, so
            // the card layout must contain those ids. The whole item view and two buttons share
            // this holder as their click listener.
            tvJoinNowBtm.setOnClickListener(this);
            tvRankBreakup = itemView.findViewById(R.id.tvRankBreakup);
            tvRankBreakup.setOnClickListener(this);
            tvJoinNowBtm.setVisibility(View.GONE);
            tvCheckWinnerBtm.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
        }


        /**
         * Ignores taps while the row has no adapter position, for example during removal.
         * Otherwise it looks up the match at the current position and reports it through
         * onMatchJoinClick, whichever view was tapped. setMatchJoinListener must have been called
         * before any tap, since the listener is used without a null check.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.tvCheckWinnerBtm) {
                Match match = matches.get(getAdapterPosition());
                matchJoinListener.onMatchJoinClick(match);
            } else {
                Match match = matches.get(getAdapterPosition());
                matchJoinListener.onMatchJoinClick(match);
            }
        }
    }
}
