/*
 * Keeps one native app-install ad per screen slot in a process-wide singleton, so a screen can
 * load an ad before it is needed and later read it through a getter. Each NativeAd* method builds
 * an AdLoader for an ad unit id read from string resources. The loaded callback stores the ad into
 * one slot, and the matching getter returns it. Loads are asynchronous, so a getter returns null
 * until that slot's callback has fired, and a later successful load replaces the earlier ad. Three
 * loaders switch between two ad unit ids by flipping a stored boolean preference, while the
 * today-winner loader always uses one id.
 */
package com.belmevik.library.brainGames.adhelper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class  AdCacheHelper {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach the shared slots.
     */
    private static final AdCacheHelper ourInstance = new AdCacheHelper();


    private NativeAppInstallAd appInstallAdAllGame;

    private NativeAppInstallAd appInstallAdMyContest;

    private NativeAppInstallAd appInstallAdContest;

    private NativeAppInstallAd appInstallAdMyContestLive;

    private String TAG=AdCacheHelper.class.getSimpleName();
    /**
     * Shared by every loader and overwritten on each call; it starts as the empty string.
     */
    String adID="";
    AppPreferenceManager appPreferenceManager;

    public static AdCacheHelper getInstance() {
        return ourInstance;
    }

    private AdCacheHelper() {

    }

    public NativeAppInstallAd getAppInstallAdAllGame() {
        return appInstallAdAllGame;
    }

    public void setAppInstallAdAllGame(NativeAppInstallAd appInstallAdAllGame) {
        this.appInstallAdAllGame = appInstallAdAllGame;
    }

    public NativeAppInstallAd getAppInstallAdMyContest() {
        return appInstallAdMyContest;
    }

    public void setAppInstallAdMyContest(NativeAppInstallAd appInstallAdMyContest) {
        this.appInstallAdMyContest = appInstallAdMyContest;
    }

    public NativeAppInstallAd getAppInstallAdContest() {
        return appInstallAdContest;
    }

    public void setAppInstallAdContest(NativeAppInstallAd appInstallAdContest) {
        this.appInstallAdContest = appInstallAdContest;
    }

    public NativeAppInstallAd getAppInstallAdMyContestLive() {
        return appInstallAdMyContestLive;
    }

    public void setAppInstallAdMyContestLive(NativeAppInstallAd appInstallAdMyContestLive) {
        this.appInstallAdMyContestLive = appInstallAdMyContestLive;
    }




   /**
    * Loads into the all-game slot. For example, if the stored flag is true it uses Dasboard_1 and
    * writes false, so the next call uses Dasboard_2 and writes true.
    */
   public void NativeAdAllGame(Context context){

       // Alternates between the two ad units on each call
       try {
           appPreferenceManager= AppPreferenceManager.getManager();
           if(appPreferenceManager.getBoolean("onAdAddedBrainGames")){
               adID=context.getString(R.string.Q2_Braingames_Dasboard_1);
               appPreferenceManager.putBoolean("onAdAddedBrainGames",false);
           }else {
               adID=context.getString(R.string.Q2_Braingames_Dasboard_2);
               appPreferenceManager.putBoolean("onAdAddedBrainGames",true);
           }
       } catch (NullPointerException e) {
           e.printStackTrace();
       }catch (Exception e){
           e.printStackTrace();
       }

       AdLoader.Builder builder;
       builder = new AdLoader.Builder(context, adID);
               builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                   @Override
                   public void onAppInstallAdLoaded( NativeAppInstallAd ad) {
                            setAppInstallAdAllGame(ad);
                       Logger.e(TAG,"NativeAdAllGame loaded");
                   }
               });

        // A failed load is ignored, so the slot keeps its previous ad, or null if none has loaded
        // yet.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad( int errorCode) {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        // Requests from the device id in AdMobController.TESTINGDEVICEID are served test ads;
        // other devices get normal ads.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }




    /**
     * Switches the livesection ids using its own preference key, and stores the result in the
     * contest slot read by getAppInstallAdContest. Unlike NativeAdAllGame it has no try/catch, so
     * a failing preference or resource lookup propagates to the caller.
     */
    public void NativeAdMyContest(Context context){

        appPreferenceManager= AppPreferenceManager.getManager();
        if(appPreferenceManager.getBoolean("onAdAddedMYGames")){
            adID=context.getString(R.string.Q2_Braingames_livesection_1);
            appPreferenceManager.putBoolean("onAdAddedMYGames",false);
        }else {
            adID=context.getString(R.string.Q2_Braingames_livesection_2);
            appPreferenceManager.putBoolean("onAdAddedMYGames",true);
        }
        AdLoader.Builder builder;
        builder = new AdLoader.Builder(context,adID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded( NativeAppInstallAd ad) {
                setAppInstallAdContest(ad);
                Logger.e(TAG,"NativeAdMyContest loaded");

            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad( int errorCode) {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    /**
     * Switches the contest-dashboard ids using the onAdAddedContestGames key, and stores the
     * result in the live slot.
     */
    public void NativeAdMyContestLive(Context context) {
        appPreferenceManager= AppPreferenceManager.getManager();
        if(appPreferenceManager.getBoolean("onAdAddedContestGames")){
            adID=context.getString(R.string.Q2_Contest_Dashboard_1);
            appPreferenceManager.putBoolean("onAdAddedContestGames",false);
        }else {
            adID=context.getString(R.string.Q2_Contest_Dashboard_2);
            appPreferenceManager.putBoolean("onAdAddedContestGames",true);
        }
        AdLoader.Builder builder;
        builder = new AdLoader.Builder(context,adID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded( NativeAppInstallAd ad) {
                setAppInstallAdMyContestLive(ad);
                // The log reads the shared adID field when the callback runs, so it shows the id
                // set by the most recent load call.
                Logger.e(TAG,"NativeAdMyContestLive loaded == "+adID);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad( int errorCode) {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());


    }

    /**
     * Uses a single fixed ad unit id with no switching, and stores the result in the today-winner
     * slot.
     */
    public void NativeAdTodayWinner(Context context) {
        appPreferenceManager= AppPreferenceManager.getManager();
        adID=context.getString(R.string.After_every_2_winners_on_recent_winners);
        AdLoader.Builder builder = new AdLoader.Builder(context, adID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                setAppInstallAdTodayWinner(ad);
                Logger.e(TAG,"NativeAdTodayWinner loaded == "+adID);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    public NativeAppInstallAd getAppInstallAdTodayWinner() {
         return appInstallAdTodayWinner;
    }

    public void setAppInstallAdTodayWinner(NativeAppInstallAd appInstallAdTodayWinner) {
        this.appInstallAdTodayWinner = appInstallAdTodayWinner;
    }

    /**
     * Declared after its accessors but behaves like the other slots: it is null until the first
     * successful load.
     */
    private NativeAppInstallAd appInstallAdTodayWinner;
}
