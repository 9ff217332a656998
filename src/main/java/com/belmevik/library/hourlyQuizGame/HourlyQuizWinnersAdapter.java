/*
 * Binds the winner list of a WinnerData to rows of one layout. Each non-null entry is a winner
 * row, and each null entry turns the same layout into a banner ad slot. Binding an ad slot stores
 * that row's container in adRootView and starts loading: Firebase remote configuration chooses the
 * AdMob or the FAN helper, and a FAN error falls back to AdMob. The other ad callbacks only log.
 * winnerData is read on each bind, so changes the activity makes to that object's list show on the
 * next bind.
 */
package com.belmevik.library.hourlyQuizGame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.util.ArrayList;

public class HourlyQuizWinnersAdapter extends RecyclerView.Adapter<HourlyQuizWinnersAdapter.HourlyQuizWinnersViewHolder> implements AdMobAdListener, FanNativeBannerListener {
    private String TAG = HourlyQuizWinnersAdapter.class.getSimpleName();
    private WinnerData winnerData;
    private Context context;
    /**
     * Ad network names passed to the banner helpers, FANAD before ADMOB. The list is rebuilt
     * on every ad-row bind.
     */
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Container of the most recently bound ad row. The load methods look up their ad views inside
     * it, so a later ad bind redirects any later load, including the fallback in onFanAdError.
     */
    private View adRootView;

    public HourlyQuizWinnersAdapter(Context context, WinnerData winnerData) {
        this.context = context;
        this.winnerData = winnerData;
    }

    @Override
    public HourlyQuizWinnersViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sdk_item_winner, viewGroup, false);
        return new HourlyQuizWinnersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HourlyQuizWinnersViewHolder holder, int position) {

        // A null entry is the ad slot the activity inserts. getItemCount returns 0 for a null
        // list, so get is never reached in that case.
        Winner winner = winnerData.getWinners().get(position);
        // Both layouts are reset on each bind because a recycled holder may have been an ad row
        // before.
        holder.winnerBaseRelativeLayout.setVisibility(View.VISIBLE);
        holder.adRelativeLayout.setVisibility(View.GONE);

        if (winner != null) {
            if (winner.getUser() != null && winner.getUser().getProfileImage() != null && winner.getUser().getProfileImage().length() != 0) {
                GlideHelper.setImageWithURl(context, winner.getUser().getProfileImage(), holder.ivWinnerAvatar);
            } else {
                GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, holder.ivWinnerAvatar);
            }

            // Positions after the ad slot are shifted by one.
            if (position > 2) {
                // For the list A, B, null, C: A and B at positions 0 and 1 show 1 and 2, and C at
                // position 3 shows 3, skipping the ad row.
                holder.tvSerialNumber.setText("" + String.valueOf(position));
            } else {
                holder.tvSerialNumber.setText("" + String.valueOf(position + 1));
            }

            holder.tvWinnerName.setText(winner.getUser() != null ? winner.getUser().getFirstName() : "");
            if (winner.getUser() != null && winner.getUser().getCity() != null) {
                holder.tvWinnerCity.setText(winner.getUser().getCity());
            } else {
                holder.tvWinnerCity.setText("");
            }
            // Money is shown when it parses above zero and is formatted through sdk_price;
            // otherwise the coin count is shown, "0 Coins" included.
            if (winner.getMoney() != null && Double.valueOf(winner.getMoney()) > 0) {
                holder.tvWinnerMoney.setText(context.getString(R.string.sdk_price, AndroidUtils.formatDoubleData(Double.valueOf(Double.parseDouble(winner.getMoney())))));
            } else {
                holder.tvWinnerMoney.setText(winner.getCoins() + " Coins");
            }
        } else {
            holder.winnerBaseRelativeLayout.setVisibility(View.GONE);
            holder.adRelativeLayout.setVisibility(View.VISIBLE);
            // Every bind of an ad row starts a fresh load, so scrolling the slot back into view
            // loads an ad again.
            adRootView = holder.adLayout;
            showNativeAd();

        }
    }


    @Override
    public int getItemCount() {

        if (winnerData.getWinners() != null) {
            return winnerData.getWinners().size();
        } else {
            return 0;
        }
    }

    public class HourlyQuizWinnersViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSerialNumber, tvWinnerName, tvWinnerCity, tvWinnerMoney;
        public CircleImageView ivWinnerAvatar;
        public RelativeLayout adRelativeLayout , winnerBaseRelativeLayout, adLayout;

        public HourlyQuizWinnersViewHolder(View view) {
            super(view);
            tvSerialNumber = (TextView) view.findViewById(R.id.tv_winnerSerialNumber);
            tvWinnerName = (TextView) view.findViewById(R.id.tv_winnerName);
            tvWinnerCity = (TextView) view.findViewById(R.id.tv_winnerCity);
            tvWinnerMoney = (TextView) view.findViewById(R.id.tv_winnerMoney);
            ivWinnerAvatar = (CircleImageView) view.findViewById(R.id.iv_winnerAvatar);
            adRelativeLayout = (RelativeLayout)view.findViewById(R.id.adRelativeLayout);
            winnerBaseRelativeLayout = (RelativeLayout) view.findViewById(R.id.winnerBaseRelativeLayout);
            adLayout = (RelativeLayout)view.findViewById(R.id.adLayout);
        }
    }

    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // isShowAd picks the network: true loads AdMob and false loads FAN. It is read right after
        // initFirebaseConfigurationSetting.
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {
        String adUnitId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.HOURLY_QUIZ_WINNER_SCREEN, context);
        Logger.e(TAG, "fan ad id " + adUnitId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adUnitId);
        // The FAN banner goes into native_ad_container and the AdMob banner into relativeAd, both
        // inside the same ad row.
        fanBannerAdHelper.loadBannerAd((LinearLayout) adRootView.findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(this);

    }

    private void loadAdMobAd() {
        String adUnitId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.HOURLY_QUIZ_WINNER_SCREEN, context);
        Logger.e(TAG, "admob ad id " + adUnitId);
        AdMobBannerHelper admobBannerAdHelper = new AdMobBannerHelper(context, adUnitId);
        admobBannerAdHelper.setAdMobAdListener(this);
        admobBannerAdHelper.loadBannerAd((RelativeLayout) adRootView.findViewById(R.id.relativeAd), adList, true);
    }

    public void initAdPreference() {
        // A new list is created each time, so helpers that kept an earlier list are not affected
        // by this rebuild.
        adList = new ArrayList<>();
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    @Override
    public void onAdError(ArrayList<String> adList) {
        Logger.e(TAG, "onAdError" );
    }

    @Override
    public void onAdSuccess() {
        Logger.e(TAG, "onAdSuccess" );
    }

    @Override
    public void onFanAdLoadded() {
        Logger.e(TAG, "onFanAdLoadded" );
    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        Logger.e(TAG, "onFanAdError" );
        // On a FAN failure the AdMob banner is loaded into the current adRootView, which may
        // belong to a newer ad row than the failed load.
        loadAdMobAd();
    }


    public void showNativeAd() {
        Logger.e(TAG,"showNativeAd");
        initAd();
    }

}
