/*
 * Binds a winners list to rows of sdk_item_winner, where each null entry becomes an ad slot
 * instead of a winner row. Winner rows show avatar, rank, name, city and either a money prize or a
 * coin count. Binding an ad slot stores its view as the ad root and starts a banner load. A remote
 * configuration flag chooses AdMob or FAN for that load, and a FAN failure falls back to AdMob.
 */
package com.belmevik.library.examPrepNew;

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

public class ExamPrepNewWinnersAdapter extends RecyclerView.Adapter<ExamPrepNewWinnersAdapter.HourlyQuizWinnersViewHolder> implements AdMobAdListener, FanNativeBannerListener {
   /**
    * Shared with the activity; getItemCount and onBindViewHolder read its winners list on each
    * call.
    */
   private WinnerData winnerData;
   private Context context;
   private String TAG = ExamPrepNewWinnersAdapter.class.getSimpleName();
   /**
    * Network order handed to the banner helpers, rebuilt as FANAD then ADMOB before each ad load.
    */
   private ArrayList<String> adList = new ArrayList<>();
   /**
    * Container of the most recently bound ad slot; the load methods look up their ad layouts
    * inside it.
    */
   private View adRootView;

   @Override
   public HourlyQuizWinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_winner, parent, false);
      return new HourlyQuizWinnersViewHolder(view);
   }

   public ExamPrepNewWinnersAdapter(Context context, WinnerData winnerData) {
      this.context = context;
      this.winnerData = winnerData;
   }

   @Override
   public void onBindViewHolder(HourlyQuizWinnersViewHolder holder, int i) {
      Winner item = winnerData.getWinners().get(i);
      // Visibility is reset on every bind because a recycled holder may last have shown the ad
      // slot.
      holder.winnerBaseRelativeLayout.setVisibility(View.VISIBLE);
      holder.adRelativeLayout.setVisibility(View.GONE);

      if (item != null) {
         // An empty or missing profile image falls back to the bundled avatar drawable.
         if (item.getUser().getProfileImage() != null && item.getUser().getProfileImage().length() != 0)
            GlideHelper.setImageWithURl(context, item.getUser().getProfileImage(), holder.ivWinnerAvatar);
         else
            GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, holder.ivWinnerAvatar);

         // Ranks skip the ad slot at index 2. Positions 0 and 1 show 1 and 2, and position 3 shows
         // 3, so the numbering stays continuous around the ad.
         if (i > 2) {
            holder.tvSerialNumber.setText(i + "");
         } else {
            holder.tvSerialNumber.setText((i + 1) + "");
         }

         holder.tvWinnerName.setText(item.getUser().getFirstName());

         if (item.getUser().getCity() != null)
            holder.tvWinnerCity.setText(item.getUser().getCity());
         else
            holder.tvWinnerCity.setText("");

         // Money is parsed from its string. A positive value is shown formatted through sdk_price;
         // anything else falls back to the coin count.
         if (Double.valueOf(item.getMoney()) > 0) {
            holder.tvWinnerMoney.setText(context.getString(R.string.sdk_price, AndroidUtils.formatDoubleData(Double.valueOf(item.getMoney()))));

         } else {
            holder.tvWinnerMoney.setText(item.getCoins() + " Coins");
         }

      } else {
         holder.winnerBaseRelativeLayout.setVisibility(View.GONE);
         holder.adRelativeLayout.setVisibility(View.VISIBLE);
         // Each bind of an ad slot starts a new ad load into this holder's ad layout.
         adRootView = holder.adLayout;
         showNativeAd();
      }
   }

   @Override
   public int getItemCount() {
      // The count includes any null ad markers, since they are entries of the same list.
      if (winnerData.getWinners() != null) {
         return winnerData.getWinners().size();
      } else {
         return 0;
      }
   }

   public class HourlyQuizWinnersViewHolder extends RecyclerView.ViewHolder {
      public TextView tvSerialNumber;
      public TextView tvWinnerMoney;
      public TextView tvWinnerName;
      public TextView tvWinnerCity;
      public CircleImageView ivWinnerAvatar;
      public RelativeLayout adRelativeLayout, winnerBaseRelativeLayout, adLayout;

      public HourlyQuizWinnersViewHolder(View view) {
         super(view);
         tvSerialNumber = (TextView) view.findViewById(R.id.tv_winnerSerialNumber);
         tvWinnerName = (TextView) view.findViewById(R.id.tv_winnerName);
         tvWinnerCity = (TextView) view.findViewById(R.id.tv_winnerCity);
         tvWinnerMoney = (TextView) view.findViewById(R.id.tv_winnerMoney);
         ivWinnerAvatar = (CircleImageView) view.findViewById(R.id.iv_winnerAvatar);
         adRelativeLayout = (RelativeLayout) view.findViewById(R.id.adRelativeLayout);
         winnerBaseRelativeLayout = (RelativeLayout) view.findViewById(R.id.winnerBaseRelativeLayout);
         adLayout = (RelativeLayout) view.findViewById(R.id.adLayout);
      }
   }

   /**
    * The remote configuration is initialised on each call; isShowAd true picks AdMob, and false
    * picks FAN.
    */
   private void initAd() {
      initAdPreference();
      FirebaseConfiguarationHelper firebaseConfigurationSetting = new FirebaseConfiguarationHelper(context);
      firebaseConfigurationSetting.initFirebaseConfigurationSetting();

      if (firebaseConfigurationSetting.isShowAd()) {
         loadAdMobAd();//load googlead
      } else {
         loadFanAd();
      }
   }

   private void loadFanAd() {
      String adid = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Winners_Screen, context);
      Logger.e(TAG, "fan ad id " + adid);
      FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adid);
      // FAN banners go into native_ad_container and AdMob banners into relativeAd, both inside the
      // bound ad slot.
      LinearLayout adLayout = (LinearLayout) adRootView.findViewById(R.id.native_ad_container);

      fanBannerAdHelper.loadBannerAd(adLayout, adList);
      fanBannerAdHelper.setFanAdListener(this);
   }

   private void loadAdMobAd() {
      String adid = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Winners_Screen, context);
      Logger.e(TAG, "admob ad id "+adid);
      AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adid);
      RelativeLayout adLayout = (RelativeLayout) adRootView.findViewById(R.id.relativeAd);

      adMobBannerHelper.setAdMobAdListener(this);
      adMobBannerHelper.loadBannerAd(adLayout, adList, true);
   }

   public void initAdPreference() {
      adList = new ArrayList<>();
      adList.add("FANAD");
      adList.add("ADMOB");
   }

   @Override
   public void onAdError(ArrayList<String> adList) {
      Logger.e(TAG, "onAdError");
   }

   @Override
   public void onAdSuccess() {
      Logger.e(TAG, "onAdSuccess");
   }

   @Override
   public void onFanAdLoadded() {
      Logger.e(TAG, "onFanAdLoadded");
   }

   /**
    * A failed FAN load retries the same slot with AdMob, while AdMob errors are only logged.
    */
   @Override
   public void onFanAdError(ArrayList<String> adList) {
      Logger.e(TAG, "onFanAdError");
      loadAdMobAd();
   }

   public void showNativeAd() {
      Logger.e(TAG, "showNativeAd");
      initAd();
   }

}
