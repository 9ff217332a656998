/*
 * Shows a banner ad by working through an ordered list of network names, "ADMOB" and "FANAD".
 * loadBannerAd removes the head of the list and passes the rest to the AdMob or Audience Network
 * helper. On failure, that helper calls onAdError or onFanAdError with the remaining list, so the
 * next network is tried until the list is empty. Callers set the containers and ids first, then
 * choose an order with an initAdPreference* method and pass the returned list to loadBannerAd.
 * Those methods also initialize both SDKs and start caching an AdMob ad.
 */
package com.belmevik.library.brainGames.adhelper;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

 public class BannerAdHelper implements AdMobAdListener, FanNativeBannerListener {

     /**
      * Every initAdPreference* call appends to this same list, and loadBannerAd removes entries
      * from it when the returned list is passed back in.
      */
     private ArrayList<String> adList = new ArrayList<>();

     private Context context;
     private RelativeLayout relativeLayout;
     private LinearLayout linearLayout;

     private String TAG = BannerAdHelper.class.getSimpleName();
     private String fanAdId = "";
     private String AdMobId = "";
     AdMobBannerHelper adMobBannerHelper;

     public BannerAdHelper(Context context) {
         this.context = context;
     }


     /**
      * Both containers must be set before loading, because each network helper draws into the
      * layout it is given: AdMob into the RelativeLayout and Audience Network into the
      * LinearLayout.
      */
     public void initView(RelativeLayout relativeLayout, LinearLayout linearLayout) {
         this.relativeLayout = relativeLayout;
         this.linearLayout = linearLayout;
     }


     public void initAdmob() {
         try {
             MobileAds.initialize(context, context.getString(R.string.Admob_app_id));
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

     public void initAdIds(String fanAdId, String adMobId) {
         this.fanAdId = fanAdId;
         this.AdMobId = adMobId;
     }

     /**
      * Order is AdMob first, then Audience Network. For example, ["ADMOB","FANAD"] makes
      * loadBannerAd try ADMOB and keep ["FANAD"] as the fallback.
      */
     public ArrayList<String> initAdPreferenceAdmob() {
         adList.add("ADMOB");
         adList.add("FANAD");
         initAdFan();
         initAdmob();
         try {
             cacheAdmob(adList);
         } catch (Exception e) {
             e.printStackTrace();
         }
         return adList;

     }

     public ArrayList<String> initAdPreferenceAdmobOnly() {
         adList.add("ADMOB");
         initAdFan();
         initAdmob();
         try {
             cacheAdmob(adList);
         } catch (Exception e) {
             e.printStackTrace();
         }
         return adList;

     }

     /**
      * Puts Audience Network first. Here cacheAdmob is not wrapped in try/catch, so an exception
      * from it reaches the caller.
      */
     public ArrayList<String> initAdPreferenceFan() {
         adList.add("FANAD");
         adList.add("ADMOB");
         initAdFan();
         initAdmob();
         cacheAdmob(adList);
         return adList;
     }


     public void initAdFan() {
         try {
             AudienceNetworkAds.initialize(context);
         } catch (Exception e) {
             e.printStackTrace();
         }
     }


     /**
      * An empty list ends the chain without showing anything. A name other than the two cases is
      * removed and dropped, and no further network is tried.
      */
     public void loadBannerAd(ArrayList<String> adList) {

         try {


             if (adList.size() > 0) {

                 // Takes the next network in order; the rest is kept as fallback
                 String adName = adList.get(0);
                 adList.remove(0);

                 switch (adName) {
                     case "FANAD":
                         loadFanAd(adList);
                         break;
                     case "ADMOB":
                         loadAdMob(adList);
                         break;
                 }

             }
         } catch (Exception e) {
             e.printStackTrace();

         }

     }

     /**
      * The AdMob helper is created once and reused. If cacheAdmob has already filled it, the ad is
      * shown from cache without a new request. Otherwise this class registers as the listener so a
      * failure continues the chain.
      */
     private void loadAdMob(ArrayList<String> adList) {

         if (adMobBannerHelper == null)
             adMobBannerHelper = new AdMobBannerHelper(context, AdMobId);

         if (adMobBannerHelper.getNativeAppInstallAd() != null) {
             adMobBannerHelper.loadAdFromCache(relativeLayout, adList, false);
         } else {
             adMobBannerHelper.setAdMobAdListener(this);
             adMobBannerHelper.loadBannerAd(relativeLayout, adList, false);
         }

     }

     /**
      * A new Audience Network helper is created on every attempt, with this class as its listener,
      * so its failure callback brings control back to loadBannerAd.
      */
     private void loadFanAd(ArrayList<String> adList) {

         FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, fanAdId);
         fanBannerAdHelper.loadBannerAd(linearLayout, adList);
         fanBannerAdHelper.setFanAdListener(this);
         Logger.e(TAG, "onAdError " + adList.size());

     }

     @Override
     public void onFanAdError(ArrayList<String> adList) {
         loadBannerAd(adList);
     }

     @Override
     public void onAdError(ArrayList<String> adList) {
         loadBannerAd(adList);
     }

     /**
      * Uses the same lazily created helper as loadAdMob, so an ad cached here is later found
      * through getNativeAppInstallAd.
      */
     public void cacheAdmob(ArrayList<String> adList) {
         if (adMobBannerHelper == null)
             adMobBannerHelper = new AdMobBannerHelper(context, AdMobId);

         if (adMobBannerHelper.getNativeAppInstallAd() != null) {
             adMobBannerHelper.loadAdFromCache(relativeLayout, adList, false);
         } else {
             adMobBannerHelper.loadCacheAd(adList);
         }

     }

     public void cacheFanAd() {
     }

     @Override
     public void onAdSuccess() {

     }

     @Override
     public void onFanAdLoadded() {

     }
 }
