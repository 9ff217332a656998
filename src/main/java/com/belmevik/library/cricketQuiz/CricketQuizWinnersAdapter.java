/*
 * Binds each winner in a WinnerData to a row showing avatar, rank number, name, city and prize.
 * The activity hands in an already filtered WinnerData, and the adapter reads its winners list on
 * every bind and count, so replacing that list on the shared object changes what is shown. It also
 * carries banner ad loading: Firebase configuration picks AdMob or the FAN helper, and a FAN error
 * falls back to AdMob. That path starts only through showNativeAd.
 */
package com.belmevik.library.cricketQuiz;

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

public class CricketQuizWinnersAdapter extends RecyclerView.Adapter<CricketQuizWinnersAdapter.HourlyQuizWinnersViewHolder> implements  AdMobAdListener, FanNativeBannerListener {
  private View adRootView;
  private String TAG = CricketQuizWinnersAdapter.class.getSimpleName();
  private Context context;
  private WinnerData winnerData;
  /**
   * Ad network order passed to both banner helpers; initAdPreference fills it with FAN first, then
   * AdMob.
   */
  private ArrayList<String> adList = new ArrayList<>();




  public CricketQuizWinnersAdapter(Context context, WinnerData winnerData) {
    this.context = context;
    this.winnerData = winnerData;
  }

  @Override
  public HourlyQuizWinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_winner, parent, false);
    return new HourlyQuizWinnersViewHolder(view);
  }
  @Override
  public void onBindViewHolder(HourlyQuizWinnersViewHolder holder, int position) {

    // The position indexes straight into the winners list, matching the count from getItemCount.
    Winner winner = winnerData.getWinners().get(position);
    // Visibility is set on every bind because holders are recycled, so each row shows the winner
    // area and hides the ad area.
    holder.winnerBaseRelativeLayout.setVisibility(View.VISIBLE);
    holder.adRelativeLayout.setVisibility(View.GONE);
    if (winner != null) {

      // A missing or empty profile image falls back to the bundled default avatar.
      if (winner.getUser().getProfileImage() != null && winner.getUser().getProfileImage().length() != 0) {
        GlideHelper.setImageWithURl(context, winner.getUser().getProfileImage(), holder.ivWinnerAvatar);
      } else {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, holder.ivWinnerAvatar);
      }
      if(position>2) {
        holder.tvSerialNumber.setText(position+"");
      } else {
        holder.tvSerialNumber.setText((position+1)+"");
      }
      holder.tvWinnerName.setText(winner.getUser().getFirstName());
      if (winner.getUser().getCity() != null) {
        holder.tvWinnerCity.setText(winner.getUser().getCity());
      }

      // Money above zero shows the formatted price string; otherwise the coin count is shown, so
      // money "0" with 15 coins shows "15 Coins".
      if(Double.valueOf(winner.getMoney()) > 0){
        holder.tvWinnerMoney.setText(context.getString(R.string.sdk_price, AndroidUtils.formatDoubleData(Double.valueOf(Double.parseDouble(winner.getMoney())))));
      }else{
        holder.tvWinnerMoney.setText(winner.getCoins()+ " Coins");
      }



    }


  }


  @Override
  public int getItemCount() {
    // A null winners list counts as zero rows.
    if (winnerData.getWinners() != null) {
      return winnerData.getWinners().size();
    }
    return 0;
  }



  /**
   * Fills the ad list preference first, then lets Firebase configuration choose AdMob when
   * isShowAd is true and FAN otherwise.
   */
  private void initAd(){
    initAdPreference();
    FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
    firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
    if(firebaseConfiguarationHelper.isShowAd()){
      loadAdMobAd();
    }else{
      loadFanAd();

    }
  }

  private void loadFanAd() {
    String fanAdKey = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Cricket_Quiz_Winners_Screen,context);
    Logger.e(TAG,"fan ad id "+fanAdKey);
    FanBannerAdHelper fanBanner = new FanBannerAdHelper(context, fanAdKey);
    // FAN fills the native_ad_container found inside adRootView, receiving the same ad list as the
    // AdMob path.
    fanBanner.loadBannerAd((LinearLayout) adRootView.findViewById(R.id.native_ad_container), adList);
    fanBanner.setFanAdListener(this);
  }

  private void loadAdMobAd() {
    String adMobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Cricket_Quiz_Winners_Screen,context);
    Logger.e(TAG,"admob ad id "+adMobAdId);
    AdMobBannerHelper adMobBanner = new AdMobBannerHelper(context, adMobAdId);
    adMobBanner.setAdMobAdListener(this);
    // AdMob fills the relativeAd container inside adRootView, with this adapter already set as its
    // listener before loading.
    adMobBanner.loadBannerAd((RelativeLayout) adRootView.findViewById(R.id.relativeAd), adList,false);
  }



  //init Ad s
  public void initAdPreference(){
    adList.add("FANAD");
    adList.add("ADMOB");

  }
  @Override
  public void onAdError(ArrayList<String> arrayList) {
    Logger.e(TAG,"onAdError");

  }

  @Override
  public void onAdSuccess() {
    Logger.e(TAG,"onAdSuccess");

  }

  @Override
  public void onFanAdLoadded() {
    Logger.e(TAG,"onFanAdLoadded");

  }

  @Override
  public void onFanAdError(ArrayList<String> arrayList) {
    Logger.e(TAG,"onFanAdError");
    // A FAN failure falls back to an AdMob banner in the same root view.
    loadAdMobAd();
  }


  /**
   * Entry point for the ad path; nothing else in this adapter starts ad loading.
   */
  public void showNativeAd(){
    Logger.e(TAG,"showNativeAd");
    initAd();
  }

  /**
   * Holds the row views looked up once per inflated item, so binding does not repeat findViewById.
   */
  public class HourlyQuizWinnersViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView ivWinnerAvatar;
    public TextView tvSerialNumber, tvWinnerName, tvWinnerCity, tvWinnerMoney;

    public RelativeLayout adRelativeLayout;
    public RelativeLayout winnerBaseRelativeLayout;
    public RelativeLayout adLayout;


    public HourlyQuizWinnersViewHolder(View itemView) {
      super(itemView);

      tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_winnerSerialNumber);
      tvWinnerName = (TextView) itemView.findViewById(R.id.tv_winnerName);
      tvWinnerCity = (TextView) itemView.findViewById(R.id.tv_winnerCity);
      tvWinnerMoney = (TextView) itemView.findViewById(R.id.tv_winnerMoney);
      ivWinnerAvatar = (CircleImageView) itemView.findViewById(R.id.iv_winnerAvatar);
      adRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.adRelativeLayout);
      winnerBaseRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.winnerBaseRelativeLayout);
      adLayout = (RelativeLayout) itemView.findViewById(R.id.adLayout);
    }
  }

}
