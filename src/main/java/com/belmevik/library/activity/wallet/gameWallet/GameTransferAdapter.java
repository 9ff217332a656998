/*
 * Binds each GameEarnning into an sdk_item_wallet row. Each row shows an amount formatted through
 * sdk_rupees, a formatted time, and a title taken from the activity details before the first
 * hyphen. One row also hosts a small banner ad. Binding that row stores its holder in viewHolder
 * and starts initAd. initAd picks AdMob or Facebook ads from the remote configuration helper. A
 * Facebook ads error falls back to AdMob. The loaders read viewHolder and adList when they run, so
 * they target whichever ad row was bound last.
 */
package com.belmevik.library.activity.wallet.gameWallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.GameEarnning;
import com.belmevik.library.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameTransferAdapter extends RecyclerView.Adapter implements AdMobAdListener, FanNativeBannerListener {

    private static final String TAG = GameTransferAdapter.class.getSimpleName();
    Activity activity;
    LayoutInflater inflater;
    List<GameEarnning> gameEarnningList;
    /**
     * The most recently bound ad row. loadFanAd and loadAdMobAd put the banner into its
     * containers.
     */
    WalletItemViewHolder viewHolder;
    private ArrayList<String> adList = new ArrayList<>();
    // Adapter's constructor
    public GameTransferAdapter(Activity activity, List<GameEarnning> gameEarnningList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.gameEarnningList = gameEarnningList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.sdk_item_wallet, parent, false);
        return new WalletItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        WalletItemViewHolder holder1 = (WalletItemViewHolder) holder;
        GameEarnning item = gameEarnningList.get(position);
        // A null entry skips all setText and visibility calls for that row.
        if (item != null) {

            double amount = 0d;
            String reason = "";
            Date txnTime = null;

            amount = item.getAmount();
            reason = item.getActivityDetails();
            txnTime = item.getDate();

            // The double goes into the format string as text. For example, 50 becomes "50.0".
            String amoutText = activity.getString(R.string.sdk_rupees, "" + amount);
            holder1.tvAmount.setText(amoutText);
            holder1.tvTime.setText(getTime(txnTime) + "");
            if (reason != null) {
                // Only the text before the first hyphen is kept. For example, "Ludo-Room12"
                // becomes "Ludo". "-abc" gives an empty title, because split returns an empty
                // first part.
                if (reason.contains("-")) {
                    String parts[] = reason.split("-");
                    if (parts.length > 0)
                        reason = parts[0];
                }
            } else reason = "";
            holder1.tvTitle.setText(reason + "");
            holder1.setCoinTagText(activity.getString(R.string.sdk_coin_tag));

            /*
              show the ad on the first item of a single-item list, otherwise on the second item
             */
            if (gameEarnningList.size() == 1) {
                if (position == 0) {
                    holder1.ll_Ad.setVisibility(View.VISIBLE);
                    viewHolder = holder1;
                    initAd();
                } else {
                    holder1.ll_Ad.setVisibility(View.GONE);
                }
            }
            // Covers lists of two or more, where position 1 hosts the ad.
            if (gameEarnningList.size() == 2 || gameEarnningList.size() > 2) {
                if (position == 1) {
                    holder1.ll_Ad.setVisibility(View.VISIBLE);
                    viewHolder = holder1;
                    initAd();
                } else {
                    holder1.ll_Ad.setVisibility(View.GONE);
                }
            }

        }
    }

    public void initAdPreference() {
        adList.clear();
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    /**
     * Runs on every bind of the ad row. Scrolling that row back into view therefore resets the
     * preferences and requests a new banner.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(activity);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // When isShowAd is true, AdMob is used directly with no Facebook ads attempt. When it is
        // false, Facebook ads is tried first.
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {
        String fanAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "fan ad id " + fanAdId);
        FanBannerAdHelper fanAd = new FanBannerAdHelper(activity, fanAdId);
        // The banner goes into native_ad_container of the stored holder, not necessarily the
        // holder being bound.
        fanAd.loadBannerAd(viewHolder.native_ad_container, adList);
        fanAd.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String admobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "admob ad id " + admobAdId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(activity, admobAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        // AdMob banners use the relativeAd container, separate from the Facebook ads container.
        adMobBannerHelper.loadBannerAd(viewHolder.relativeAd, adList);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }


    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        Logger.e(TAG, "Lang---error fan");
        // The fallback uses viewHolder as it is at error time, which may be a different row if
        // another ad row was bound since.
        loadAdMobAd();
    }


    @Override
    public void onAdError(ArrayList<String> adPreference) {
        Logger.e(TAG, "Admob ka error");
    }

    @Override
    public void onAdSuccess() {

    }

    public int getItemCount() {
        return gameEarnningList.size();
    }

    //get time
    private String getTime(Date d) {
        String time = "";
        if (d != null) {
            SimpleDateFormat simpleDateAndTme_format = new SimpleDateFormat("hh:mm:a |dd-MM-yyyy");
            time = simpleDateAndTme_format.format(d);
            System.out.println("converted Date to String: " + time);
        }

        return time;
    }

}
