/*
 * Binds GameEarnning entries to rows inflated from sdk_item_wallet through WalletItemViewHolder,
 * showing the amount inside the sdk_rupees string, a formatted time, a title cut from the activity
 * details and the coin tag. The row at the ad position has its ll_Ad container made visible, is
 * remembered in viewHolder and triggers initAd, which resets adList to FANAD then ADMOB and picks
 * AdMob or FAN from a remote configuration flag. A FAN failure falls back to an AdMob banner in
 * the stored holder.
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

public class GameEarningAdapter extends RecyclerView.Adapter implements AdMobAdListener, FanNativeBannerListener
{
    private static final String TAG = GameEarningAdapter.class.getSimpleName();
    LayoutInflater inflater;
    List<GameEarnning> gameEarnningList;
    Activity activity;
    /**
     * Set just before initAd runs, so loads started from a bind target that row; a later FAN error
     * uses whichever holder is stored by then.
     */
    WalletItemViewHolder viewHolder;

    public GameEarningAdapter(Activity activity, List<GameEarnning> gameEarnningList)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The list is kept by reference, so the caller's later changes show once the adapter is
        // notified.
        this.gameEarnningList = gameEarnningList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.sdk_item_wallet, parent, false);
        return new WalletItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        WalletItemViewHolder viewHolder = (WalletItemViewHolder) holder;
        GameEarnning gameEarnning = gameEarnningList.get(position);
        if (gameEarnning != null)
        {
            // Held as a double, so an amount of 50 is passed to sdk_rupees as "50.0".
            double amount = gameEarnning.getAmount();
            String note = gameEarnning.getActivityDetails();
            Date addedDate = gameEarnning.getDate();
            String amountText = activity.getString(R.string.sdk_rupees, "" + amount);
            viewHolder.tvAmount.setText(amountText);
            viewHolder.tvTime.setText("" + getTime(addedDate));
            if (note != null)
            {
                // Keeps only the text before the first hyphen, so "Quiz-42" shows "Quiz" and "-x"
                // shows an empty title.
                if (note.contains("-"))
                {
                    String token[] = note.split("-");
                    // Notes made only of hyphens split into an empty array, so the length check
                    // leaves them unchanged.
                    if (token.length > 0) note = token[0];
                }
            }
            else
            {
                note = "";
            }
            viewHolder.tvTitle.setText("" + note);
            viewHolder.setCoinTagText(activity.getString(R.string.sdk_coin_tag));

        }

        // These checks sit outside the null check above, so a null entry at the ad position still
        // shows the ad container and starts a load.
        if (gameEarnningList.size() == 1)
        {
            if (position == 0)
            {
                viewHolder.ll_Ad.setVisibility(View.VISIBLE);
                this.viewHolder = viewHolder;
                // Runs on every bind of the ad position, so scrolling the row back in starts
                // another load with adList built afresh.
                initAd();
            }
            else
            {
                viewHolder.ll_Ad.setVisibility(View.GONE);
            }
        }

        // Two or more entries put the ad on row 1; one entry puts it on row 0; an empty list binds
        // nothing.
        if (gameEarnningList.size() == 2 || gameEarnningList.size() > 2)
        {
            if (position == 1)
            {
                viewHolder.ll_Ad.setVisibility(View.VISIBLE);
                this.viewHolder = viewHolder;
                initAd();
            }
            else
            {
                viewHolder.ll_Ad.setVisibility(View.GONE);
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
        // Falls back to an AdMob banner in the stored holder's relativeAd.
        loadAdMobAd();

    }

    public void initAdPreference()
    {
        // Clearing first keeps adList at exactly two entries however often initAd runs for the ad
        // row.
        adList.clear();
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd()
    {
        initAdPreference();

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(activity);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        boolean isShowAd = firebaseConfiguarationHelper.isShowAd();
        // When the flag is true AdMob is requested directly; otherwise FAN is tried first and
        // onFanAdError moves on to AdMob.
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
            // Default locale and time zone, 12-hour clock: 14:05 starts the text as "02:05:PM | "
            // followed by day-month-year.
            String pattern = "hh:mm:a | dd-MM-yyyy";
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
        return gameEarnningList.size();
    }
}
