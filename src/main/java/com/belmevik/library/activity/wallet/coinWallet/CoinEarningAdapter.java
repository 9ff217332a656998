/*
 * Binds each CoinHistory to a WalletItemViewHolder row showing its coins, a formatted date, and
 * the activity text up to its first hyphen. While binding, it records one holder in the viewHolder
 * field, whose ad containers the loading methods fill. initAd picks AdMob or the FAN banner from a
 * remote-configuration flag, and a FAN error falls back to AdMob. Both loaders pass the shared
 * adList.
 */
package com.belmevik.library.activity.wallet.coinWallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.gameWallet.WalletItemViewHolder;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.CoinHistory;
import com.belmevik.library.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CoinEarningAdapter extends RecyclerView.Adapter implements AdMobAdListener, FanNativeBannerListener {

    /**
     * Holder whose ad containers receive the banner. It is null until a row at the chosen position
     * is bound, and it must be set before loadFanAd or loadAdMobAd runs.
     */
    WalletItemViewHolder viewHolder;
    List<CoinHistory> coinHistoryList;

    private static final String TAG =CoinEarningAdapter.class.getSimpleName();

    private ArrayList<String> adList = new ArrayList<>();

    Activity activity;
    LayoutInflater inflater;

    public CoinEarningAdapter(Activity activity, List<CoinHistory> coinHistoryList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.coinHistoryList = coinHistoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.sdk_item_coin_earning, parent, false);

        return new WalletItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WalletItemViewHolder viewHolder = ((WalletItemViewHolder) holder);
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        CoinHistory coinHistory = coinHistoryList.get(position);
        if (coinHistory != null) {
            Integer coins = coinHistory.getCoins();
            String activityDetails = coinHistory.getActivityDetails();
            Date date = coinHistory.getDate();
            viewHolder.tvAmount.setText(coins+"");
            viewHolder.tvTime.setText(getTime(date)+"");
            if (activityDetails != null) {
                // Keeps only the text before the first hyphen: "Quiz-12" shows as "Quiz", and
                // "-12" shows as an empty title. A text made only of hyphens splits to an empty
                // array, which the length check catches, so that text is shown unchanged.
                if (activityDetails.contains("-")) {
                    String[] parts = activityDetails.split("-");
                    if (parts.length > 0)
                        activityDetails = parts[0];
                }
            } else {
                activityDetails = "";
            }
            viewHolder.tvTitle.setText(activityDetails+"");
            viewHolder.setCoinTagText(activity.getString(R.string.sdk_coin_tag));
            // With a single row, that row shows the ad area and becomes the ad holder. With two or
            // more rows, the holder at position 1 is recorded and its ad area hidden; the other
            // positions keep whatever ad visibility they already had.
            if (coinHistoryList.size() == 1) {
                if (position == 0) {
                    viewHolder.ll_Ad.setVisibility(View.VISIBLE);
                    this.viewHolder = viewHolder;
                } else {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                }
            }
            else if (coinHistoryList.size() == 2 || coinHistoryList.size() > 2) {
                if (position == 1) {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                   this.viewHolder = viewHolder;
                }
            } else {
                viewHolder.ll_Ad.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Appends the two network names to adList without clearing it first.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }
    /**
     * When isShowAd is true, AdMob is loaded directly; otherwise FAN is tried first, with AdMob as
     * its fallback through onFanAdError.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper helper = new FirebaseConfiguarationHelper(activity);
        helper.initFirebaseConfigurationSetting();
        if (helper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    /**
     * Reads viewHolder.native_ad_container, so a row must already be bound into viewHolder. The
     * listener is attached after the load call starts.
     */
    private void loadFanAd() {
        String adID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "fan ad id " + adID);
        FanBannerAdHelper fanBannerHelper = new FanBannerAdHelper(activity, adID);
        fanBannerHelper.loadBannerAd(viewHolder.native_ad_container, adList);
        fanBannerHelper.setFanAdListener(this);

    }

    private void loadAdMobAd() {
        String adID = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "admob ad id " + adID);
        AdMobBannerHelper admobHelper = new AdMobBannerHelper(activity, adID);
        admobHelper.setAdMobAdListener(this);
        admobHelper.loadBannerAd(viewHolder.relativeAd, adList);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdError(ArrayList<String> rejectedAdList) {
        Logger.e(TAG, "Lang---error fan");
       // The fallback loads into relativeAd of the same recorded row.
       loadAdMobAd();
    }

    @Override
    public void onAdError(ArrayList<String> rejectedAdList) {
        // An AdMob error ends the chain; no other network is tried.
        Logger.e(TAG, "Admob ka error");
    }

    @Override
    public void onFanAdLoadded() {

    }
    /**
     * Formats the date with the default locale as a 12-hour time, minutes and an AM/PM marker,
     * then day-month-year. For 14:05 the time part reads 02:05:PM. A null date gives an empty
     * string.
     */
    private String getTime(Date systemDate) {
        if (systemDate != null) {
            String currentDate = new SimpleDateFormat("hh:mm:a | dd-MM-yyyy").format(systemDate);
            System.out.println("converted Date to String: " + currentDate);
            return currentDate;
        }else {
            return "";
        }
    }
    @Override
    public int getItemCount() {
        return coinHistoryList.size();
    }
}
