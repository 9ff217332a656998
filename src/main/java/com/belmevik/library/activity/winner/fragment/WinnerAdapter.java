/*
 * Binds winner rows and one ad row into a RecyclerView, with a null element in the list standing
 * for the ad. Every position uses the same holder layout and switches between its winner part and
 * its ad part. Winner rows show an avatar, a serial number that skips the ad slot, a name, a city,
 * and either formatted money or a coin count depending on quizType. Binding the ad row stores its
 * layout in adRootView and calls initAd, which reads a remote configuration flag and loads either
 * an AdMob banner or a FAN banner. A FAN failure falls back to AdMob through the listener
 * callbacks this class implements.
 */
package com.belmevik.library.activity.winner.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.WinnerActivity;
import com.belmevik.library.activity.winner.WinnerViewHolder;
import com.belmevik.library.activity.winner.models.User;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class WinnerAdapter extends RecyclerView.Adapter implements FanNativeBannerListener, AdMobAdListener {
    private final Activity activity;
    private ArrayList<Winner> winners = new ArrayList<>();
    User user;
    private String TAG = WinnerAdapter.class.getSimpleName();
    private final String quizType;
    private ArrayList<String> adList = new ArrayList<>();
    private View adRootView;


    /**
     * addAll copies the elements into the adapter's own list, so later insertions into the
     * caller's list are not seen here.
     */
    public WinnerAdapter(Activity activity, ArrayList<Winner> winners, String quizType) {
        this.quizType = quizType;
        this.activity = activity;
        this.winners.addAll(winners);
    }


    /**
     * The list is used as given, so an ad row appears only where changeData contains a null.
     */
    public void setChange(ArrayList<Winner> changeData) {
        if (winners != null){
            winners.clear();
            winners.addAll(changeData);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same layout; onBindViewHolder decides for each position which
        // half is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_winner, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder winnerViewHolder = (WinnerViewHolder) holder;
        Winner winner = winners.get(position);

        // Both visibilities are reset on every bind because holders are recycled, so a holder that
        // last showed the ad can show a winner again.
        winnerViewHolder.winnerBaseRelativeLayout.setVisibility(View.VISIBLE);
        winnerViewHolder.adRelativeLayout.setVisibility(View.GONE);


        if (winner != null) {

            //set avatar
            if (winner.getUser().getProfileImage() != null) {
                // An empty image URL gets the default avatar, the same as a null one.
                if (winner.getUser().getProfileImage().length() != 0)
                    GlideHelper.setImageWithURl(activity, winner.getUser().getProfileImage(), winnerViewHolder.ivWinnerAvatar);
                else
                    GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, winnerViewHolder.ivWinnerAvatar);

            } else {
                GlideHelper.setImageDrawable(activity, R.drawable.sdk_img_user_avatar, winnerViewHolder.ivWinnerAvatar);
            }

            // positions after the ad row at index 2 are shifted by one
            if (position > 2) {
                // Position 0 shows 1, position 1 shows 2, position 2 is the ad, and position 3
                // shows 3.
                winnerViewHolder.tvSerialNumber.setText("" + (position));
            } else {
                winnerViewHolder.tvSerialNumber.setText("" + (position + 1));
            }

            // Every non-null winner must carry a user, since getUser is dereferenced without a
            // check.
            winnerViewHolder.tvWinnerName.setText(winner.getUser().getFirstName());
            if (winner.getUser().getCity() != null) {
                winnerViewHolder.tvWinnerCity.setText(winner.getUser().getCity());
            } else {
                winnerViewHolder.tvWinnerCity.setText("");
            }
            if (quizType == null) {

                AndroidUtils.formatDoubleData(Double.parseDouble(winner.getMoney()));
                // getMoney must parse as a double, otherwise parseDouble throws during binding.
                winnerViewHolder.tvWinnerMoney.setText(activity.getString(R.string.sdk_price, AndroidUtils.formatDoubleData(Double.parseDouble(winner.getMoney()))));
            } else if (quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
                // The coin count comes from the hosting activity rather than the winner: queCount
                // times COIN_MULTIPLE, the same value on every row. The activity must be a
                // WinnerActivity, or the cast throws.
                winnerViewHolder.tvWinnerMoney.setText(activity.getString(R.string.sdk_coins, "" + (((WinnerActivity) activity).queCount * AppConstant.COIN_MULTIPLE)));
            } else {
                String formattedMoney = AndroidUtils.formatDoubleData(Double.parseDouble(winner.getMoney()));
                winnerViewHolder.tvWinnerMoney.setText(activity.getString(R.string.sdk_price, formattedMoney));
            }
        } else if (winner == null) {

            Logger.d(TAG, "------------------------------------------------------");
            // Only the most recently bound ad row is kept; the loaders below look up their
            // containers inside it.
            adRootView = winnerViewHolder.adLayout;
            winnerViewHolder.winnerBaseRelativeLayout.setVisibility(View.GONE);
            winnerViewHolder.adRelativeLayout.setVisibility(View.VISIBLE);
            initAd();
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;

        try {

            if (winners != null) {
                count = winners.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    public void initAd() {
        // adList is rebuilt on every call, so each load starts with both networks listed, FAN
        // first and then AdMob, before the list is handed to the helpers.
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(activity);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // A true flag loads AdMob directly; otherwise FAN is tried first.
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {
        String FAN_BANNER_AD_ID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.QUIZ_WINNER_SCREEN, activity);
        Logger.e(TAG, "fan ad id " + FAN_BANNER_AD_ID);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(activity, FAN_BANNER_AD_ID);
        fanBannerAdHelper.loadBannerAd((LinearLayout) adRootView.findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String ADMOB_BANNER_AD_ID = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.QUIZ_WINNER_SCREEN, activity);
        Logger.e(TAG, "admob ad id " + ADMOB_BANNER_AD_ID);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(activity, ADMOB_BANNER_AD_ID);
        adMobBannerHelper.setAdMobAdListener(this);
        // The AdMob banner goes into relativeAd, while FAN uses native_ad_container; both are
        // looked up inside adRootView.
        adMobBannerHelper.loadBannerAd((RelativeLayout) adRootView.findViewById(R.id.relativeAd), adList, true);
    }

    public void initAdPreference() {
        adList = new ArrayList<>();
        adList.add("FANAD");
        adList.add("ADMOB");

    }

    @Override
    public void onFanAdLoadded() {
    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        // On a FAN failure the AdMob banner is loaded into the same ad row; the AdMob callbacks
        // below take no further action.
        loadAdMobAd();
    }

    @Override
    public void onAdError(ArrayList<String> adList) {
    }

    @Override
    public void onAdSuccess() {
    }

}
