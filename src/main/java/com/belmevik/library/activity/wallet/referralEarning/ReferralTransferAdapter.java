/*
 * Binds a list of GameEarnning entries to wallet rows that show an amount, a time and a title
 * trimmed at its first hyphen. One row doubles as a banner slot: row 0 when the list holds a
 * single entry, row 1 otherwise. Binding that row saves its holder in viewHolder and calls initAd,
 * which lets a remote flag choose an AdMob or a FAN banner. The FAN error callback then retries
 * with AdMob in that same saved holder.
 */
package com.belmevik.library.activity.wallet.referralEarning;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.gameWallet.WalletItemViewHolder;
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

public class ReferralTransferAdapter extends RecyclerView.Adapter  implements AdMobAdListener, FanNativeBannerListener {
    private static final String TAG = ReferralTransferAdapter.class.getSimpleName();
    /**
     * Reassigned just before each initAd call. The loaders and the FAN fallback all read it, so it
     * refers to the latest bound banner row.
     */
    WalletItemViewHolder viewHolder;
    /**
     * Network order passed to the banner helpers and rebuilt by initAdPreference each time an ad
     * loads.
     */
    private ArrayList<String> adList = new ArrayList<>();

    Activity activity;
    LayoutInflater inflater;
    List<GameEarnning> gameEarnningList;


    public ReferralTransferAdapter(Activity activity, List<GameEarnning> gameEarnningList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.gameEarnningList = gameEarnningList;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sdk_item_wallet, parent, false);
        return new WalletItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WalletItemViewHolder holder1 = (WalletItemViewHolder) holder;
        GameEarnning gameEarnning = gameEarnningList.get(position);
        if (gameEarnning != null) {
            double amount = gameEarnning.getAmount();
            String titleDetails = gameEarnning.getActivityDetails();
            Date date = gameEarnning.getDate();
            // Concatenation converts the double, so an amount of 12.5 is formatted into sdk_rupees
            // as "12.5".
            String rupeses = activity.getString(R.string.sdk_rupees, amount + "");
            holder1.tvAmount.setText(rupeses);

            holder1.tvTime.setText(getTime(date) + "");

            if(titleDetails!=null){
                // The title is cut at the first hyphen: "Referral-Friend" shows as "Referral". A
                // lone "-" splits into an empty array, which the length check guards, so it stays
                // "-".
                if (titleDetails.contains("-")) {
                    String[] containt = titleDetails.split("-");

                    if (containt.length > 0) {
                        titleDetails = containt[0];
                    }
                }
            }
            else{
                // Without this, concatenating a null title below would display "null".
                titleDetails="";
            }
            holder1.tvTitle.setText(titleDetails + "");
            holder1.setCoinTagText(activity.getString(R.string.sdk_coin_tag));

            // A single-row list puts the ad in row 0, and a list of two or more puts it in row 1,
            // so with three rows only index 1 shows it. Recycled holders pass through the GONE
            // branches, which hide an ad area left over from a previous binding.
            if(gameEarnningList.size() == 1){
                if(position == 0){
                    holder1.ll_Ad.setVisibility(View.VISIBLE);
                    viewHolder = holder1;
                    initAd();
                }else {
                    holder1.ll_Ad.setVisibility(View.GONE);
                }
            }
            if(gameEarnningList.size() == 2 || gameEarnningList.size() > 2 ){
                if(position == 1){
                    holder1.ll_Ad.setVisibility(View.VISIBLE);
                    viewHolder = holder1;
                    // Each bind of this row requests a new ad, including when it scrolls back into
                    // view.
                    initAd();
                }else {
                    holder1.ll_Ad.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {
        Logger.e(TAG, "Admob ka error");
    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * When FAN fails, an AdMob banner is loaded into the saved holder's relativeAd instead.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList) {
        Logger.e(TAG, "Lang---error fan");
        loadAdMobAd();
    }

    /**
     * Always assigns a new list of two entries, FAN before AdMob, discarding any earlier contents.
     */
    public void initAdPreference() {
        adList = new ArrayList<>();
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(activity);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // True sends the request to AdMob, and false sends it to FAN, whose error path can still
        // reach AdMob.
        boolean isShowAd = firebaseConfiguarationHelper.isShowAd();
        if (isShowAd) {
            //loadAD
            loadAdMobAd();
        } else {
            //loadFan
            loadFanAd();
        }
    }

    private void loadFanAd() {
        String fanAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "fan ad id " + fanAdId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(activity, fanAdId);
        // The two networks use different containers in the saved holder: native_ad_container for
        // FAN and relativeAd for AdMob.
        fanBannerAdHelper.loadBannerAd(viewHolder.native_ad_container, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String bannerAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "admob ad id " + bannerAdId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(activity, bannerAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(viewHolder.relativeAd, adList);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    private String getTime(Date date) {
        String format = "";
        if (date != null) {
            // Twelve-hour hours, minutes and a locale AM/PM marker come before day-month-year, for
            // example "09:30:AM | " then the date. A null date gives an empty string and a blank
            // time.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:a | dd-MM-yyyy");
            format = df.format(date);
            System.out.println("converted Date to String: " + format);

        }
        return format;
    }

    @Override
    public int getItemCount() {
        return gameEarnningList.size();
    }
}
