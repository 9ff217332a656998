/*
 * Binds CoinHistory entries to rows inflated from sdk_item_coin_earning through
 * WalletItemViewHolder, setting the coin amount, a formatted time, a title taken from the activity
 * details and the coin tag text. Every bound row has its ll_Ad container hidden, and the holder at
 * the ad position is kept in the viewHolder field. The banner path in initAd reads that field: a
 * remote configuration flag picks AdMob or FAN, a FAN error falls back to AdMob, and adList gives
 * both helpers the FANAD-then-ADMOB order.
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

public class CoinUseAdapter extends RecyclerView.Adapter implements AdMobAdListener, FanNativeBannerListener
{
    private static final String TAG = CoinUseAdapter.class.getSimpleName();
    LayoutInflater inflater;
    List<CoinHistory> coinHistoryList;
    Activity activity;
    /**
     * Holder of the row at the ad position, replaced on each bind there; loadFanAd and loadAdMobAd
     * read its containers, so such a bind must happen before either runs.
     */
    WalletItemViewHolder viewHolder;

    public CoinUseAdapter(Activity activity, List<CoinHistory> coinHistoryList)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The list is kept by reference, so the caller's later changes show once the adapter is
        // notified.
        this.coinHistoryList = coinHistoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.sdk_item_coin_earning, parent, false);
        return new WalletItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        WalletItemViewHolder viewHolder = (WalletItemViewHolder) holder;
        CoinHistory coinHistory = coinHistoryList.get(position);
        if (coinHistory != null)
        {
            Integer amount = coinHistory.getCoins();
            String note = coinHistory.getActivityDetails();
            Date addedDate = coinHistory.getDate();

            // String concatenation turns a null Integer into the text "null" instead of throwing.
            viewHolder.tvAmount.setText("" + amount);
            viewHolder.tvTime.setText("" + getTime(addedDate));

            if (note != null)
            {
                // Keeps only the text before the first hyphen, so "Quiz-42" shows "Quiz" and "-x"
                // shows an empty title.
                if (note.contains("-"))
                {
                    String token[] = note.split("-");
                    // The length check matters for notes made only of hyphens: "---".split("-")
                    // yields an empty array, so such a note is shown unchanged.
                    if (token.length > 0) note = token[0];
                }
            }
            else
            {
                note = "";
            }
            viewHolder.tvTitle.setText("" + note);
            viewHolder.setCoinTagText(activity.getString(R.string.sdk_coin_tag));

            // With one entry the ad position is row 0; with two or more (next check) it is row 1;
            // an empty list binds nothing, so viewHolder stays unset.
            if (coinHistoryList.size() == 1)
            {
                if (position == 0)
                {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                    this.viewHolder = viewHolder;
                }
                else
                {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                }
            }

            if (coinHistoryList.size() == 2 || coinHistoryList.size() > 2)
            {
                if (position == 1)
                {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                    this.viewHolder = viewHolder;
                }
                else
                {
                    viewHolder.ll_Ad.setVisibility(View.GONE);
                }
            }
        }
    }

    private ArrayList<String> adList = new ArrayList<>();

    @Override
    public void onAdSuccess()
    {
    }

    @Override
    public void onAdError(ArrayList<String> adList)
    {
        Logger.e(TAG, "Admob ka error");

    }

    @Override
    public void onFanAdLoadded()
    {
    }

    @Override
    public void onFanAdError(ArrayList<String> adList)
    {
        Logger.e(TAG, "Lang---error fan");
        // Falls back to an AdMob banner in the relativeAd of whichever holder is stored at that
        // moment.
        loadAdMobAd();

    }

    public void initAdPreference()
    {
        // Appends without clearing, so two calls leave four entries in adList.
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd()
    {
        initAdPreference();

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(activity);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // When the flag is true AdMob is requested directly; otherwise FAN is tried first and
        // onFanAdError moves on to AdMob.
        boolean isShowAd = firebaseConfiguarationHelper.isShowAd();
        if (isShowAd)
        {
            loadAdMobAd();
        }
        else
        {
            loadFanAd();
        }
    }

    private void loadFanAd()
    {
        String fanAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "fan ad id " + fanAdId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(activity, fanAdId);
        fanBannerAdHelper.loadBannerAd(viewHolder.native_ad_container, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd()
    {
        String admobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Wallet_History_Small, activity);
        Logger.e(TAG, "admob ad id " + admobAdId);

        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(activity, admobAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(viewHolder.relativeAd, adList);
        Logger.e(TAG, "onAdError Admob" + adList.size());

    }

    private String getTime(Date date)
    {
        if (date != null)
        {
            // SimpleDateFormat uses the default locale and time zone; hh is the 12-hour clock, so
            // 14:05 starts the text as "02:05:PM |" followed by day-month-year.
            String pattern = "hh:mm:a |dd-MM-yyyy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            String dateInString = simpleDateFormat.format(date);
            System.out.println("converted Date to String: " + dateInString);
            return dateInString;
        }
        // A null date gives an empty time label rather than throwing.
        return "";
    }

    @Override
    public int getItemCount()
    {
        // Zero entries means no row is bound, so no holder is ever stored for the banner.
        return coinHistoryList.size();
    }
}
