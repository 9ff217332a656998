/*
 * Picks the interstitial ad unit ids for one app screen and starts loading them as soon as the
 * picker is constructed. The constructor stores the listener, context and screen, then calls
 * loadAdmob. For most screens, loadAdmob either reads a mediation id from Firebase Remote Config,
 * with a string resource registered as the in-app default, or takes an AdMob id and a FAN id
 * straight from string resources. makeRequestModel packs the chosen ids, the context and the
 * screen into an AdInterstitialHelperModel and picks its start mode from the isShowAd flag. Each
 * branch then hands that model to a new AdCallBackHelper wrapped around the caller's listener.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belmevik.library.R;
import com.belmevik.library.ad.interstitialhelper.AdCallBackHelper;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.ad.interstitialhelper.AdInterstitialHelperModel;
import com.belmevik.library.ad.interstitialhelper.FanAdController;
import com.belmevik.library.admob.AdMobController.ADScreen;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;

import java.util.HashMap;

/**
 * Holds the inputs for interstitial requests. A second call to loadAdmob with another screen
 * reuses the stored listener and context but builds a new model and helper.
 */
public class AdInterstitialPicker {
    /**
     * Log tag set to the class's simple name. Every Logger call in this class uses it, so all
     * picker messages can be filtered together.
     */
    private String TAG = AdInterstitialPicker.class.getSimpleName();
    /**
     * Listener handed to every AdCallBackHelper this picker creates, so one listener serves every
     * load this instance starts.
     */
    AdCallBackListener adCallBackListener;
    int ViewId;
    /**
     * Used to resolve every ad id from string resources, to build each
     * FirebaseConfiguarationHelper and to fill the request model. It must be set before loadAdmob
     * runs.
     */
    Context context;
    /**
     * Screen given to the constructor. loadAdmob takes its screen as a parameter and does not read
     * this field.
     */
    ADScreen adScreen;

    /**
     * The fields are assigned before loadAdmob is called because loadAdmob and makeRequestModel
     * read context and adCallBackListener; calling it first would work on null fields.
     * Constructing a picker therefore starts an ad request at once, with no separate start call.
     */
    public AdInterstitialPicker(AdCallBackListener adCallBackListener, int ViewId, Context context, ADScreen adScreen) {
        this.adCallBackListener = adCallBackListener;
        this.ViewId = ViewId;
        this.context = context;
        this.adScreen = adScreen;
        loadAdmob(adScreen);

    }

    /**
     * Matches the screen against a chain of == checks, so a null screen, or any screen not listed,
     * falls through and builds nothing. Most branches build a FirebaseConfiguarationHelper, get
     * its FirebaseRemoteConfig, start fetchAndActivate, then test isShowAd or isShowAdMediation
     * (the flag varies by screen). Example: for the coin wallet screen with isShowAd true, the
     * AdMob slot gets whatever the HS_CoinWallet_Int_Med key resolves to and the FAN slot gets an
     * empty string.
     */
    public void loadAdmob(ADScreen adScreen) {
        // Each branch creates its own FirebaseConfiguarationHelper, model and AdCallBackHelper.
        // Nothing is shared between branches or cached on the picker between calls.
        if (adScreen == ADScreen.BELMEVIK_DASHBOARD_COIN_WALLET) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            // fetchAndActivate runs asynchronously and its Task is not awaited here. The getString
            // calls below therefore read whichever values are already active: a value activated
            // earlier, or else the default registered just before the read.
            firebaseRemoteConfig.fetchAndActivate();
            firebaseRemoteConfig.getAll();
            // The coin wallet branch uses isShowAd to choose the mediation path. The referral
            // wallet and game wallet branches test isShowAdMediation instead, so the two flags can
            // send these screens different ways.
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();
                mapToassign.put("HS_CoinWallet_Int_Med", context.getString(R.string.HS_CoinWallet_Int_Med));
                // The default is registered before getString. When Remote Config has no active
                // value for this key, the id from the matching string resource is returned
                // instead.
                firebaseRemoteConfig.setDefaults(mapToassign);
                // On the mediation path the Remote Config id fills the AdMob slot and the FAN id
                // is an empty string, so only one network id travels in the model.
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("HS_CoinWallet_Int_Med"), "", adScreen);
                // A new AdCallBackHelper is made per request, wrapping the caller's listener.
                // onInitAd receives the finished model, which is why the model is built completely
                // on the line before.
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                Logger.e(TAG, "admob BELMEVIK_DASHBOARD_COIN_WALLET");
                // On the non-mediation path both ids come directly from string resources, AdMob
                // first and FAN second, matching makeRequestModel's parameter order.
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(context.getString(R.string.HS_CoinWallet_Int), context.getString(R.string.Q2_0_Coin_wallet_Interstitial_Primary), adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.BELMEVIK_DASHBOARD_REFERRAL_WALLET) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            // The referral wallet, game wallet, brain games recent winners and main quiz branches
            // key on isShowAdMediation. makeRequestModel still checks isShowAd, so with
            // isShowAdMediation true and isShowAd false the mediation id is loaded in initAdFirst
            // mode.
            if (firebaseConfiguarationHelper.isShowAdMediation()) {
                HashMap<String, Object> mapToassign = new HashMap<>();
                mapToassign.put("HS_Ref_wallet_Int_Med", context.getString(R.string.HS_Ref_wallet_Int_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                // The key passed to getString must be the same literal used in put above, or the
                // resource default would not apply.
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("HS_Ref_wallet_Int_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {

                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(context.getString(R.string.HS_Ref_wallet_Int), context.getString(R.string.Q2_0_Referral_wallet_Interstitial_Primary), adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        } else if (adScreen == ADScreen.BELMEVIK_DASHBOARD_GAME_WALLET) {
            // Game wallet follows the same pattern as the referral wallet, with its own HS_GW key
            // and resource pair.
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAdMediation()) {
                HashMap<String, Object> mapToassign = new HashMap<>();
                mapToassign.put("HS_GW_Int_Med", context.getString(R.string.HS_GW_Int_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("HS_GW_Int_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {

                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(context.getString(R.string.HS_GW_Int), context.getString(R.string.Q2_0_Game_wallet_Interstitial_Primary), adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        } else if (adScreen == ADScreen.WINNER_COMPAT_ACTIVITY) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            // This branch, the winner fragment branch and the cricket prediction performance
            // branch share one history mediation key and default. Changing that key's value in
            // Remote Config changes the mediation id for all three screens.
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Belmevik2.0_History_Med", context.getString(R.string.Belmevik2_0_History_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Belmevik2.0_History_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                // Ids are read into locals and then passed in AdMob, FAN order. The winner
                // fragment branch below uses the same two resources.
                String fanAdId = context.getString(R.string.Fan_History);
                String admob = context.getString(R.string.History);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.WINNER_FRAGMENT) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Belmevik2.0_History_Med", context.getString(R.string.Belmevik2_0_History_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Belmevik2.0_History_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                String fanAdId = context.getString(R.string.Fan_History);
                String admob = context.getString(R.string.History);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.QUIZDASHBOARD_FRGAMENT) {
            // The quiz dashboard uses a recent winners mediation key that no other branch in this
            // class reads. Its fallback pair is Recent_Winners and Fan_Recent_Winners.
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Belmevik2.0_Recent_Winners_Med", context.getString(R.string.Belmevik2_0_Recent_Winners_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Belmevik2.0_Recent_Winners_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                String fanAdId = context.getString(R.string.Fan_Recent_Winners);
                String admob = context.getString(R.string.Recent_Winners);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.CRICKET_PREDICTION_RECENT_WINNER) {
            // Cricket prediction recent winners tests isShowAd. Its fallback is the pair of
            // resources ending in _sports, kept separate from the quiz dashboard's recent winners
            // pair.
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Q2.0_Recentwinner_Cr_Interstitial_Med", context.getString(R.string.Q2_0_Recentwinner_Cr_Interstitial_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Q2.0_Recentwinner_Cr_Interstitial_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                String fanAdId = context.getString(R.string.Fan_Recent_Winners_sports);
                String admob = context.getString(R.string.Recent_Winners_sports);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.BRAINGAMES_RECENTWINNER) {
            // Brain games recent winners tests isShowAdMediation here, while makeRequestModel
            // still decides the start mode from isShowAd.
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAdMediation()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Q2.0_Brain_recent_winners_Interstitial_Med", context.getString(R.string.Q2_0_Brain_recent_winners_Interstitial_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Q2.0_Brain_recent_winners_Interstitial_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                String fanAdId = context.getString(R.string.Q2_Brain_recent_winners_Interstitial_FAN);
                String admob = context.getString(R.string.Q2_Brain_recent_winners_Interstitial);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.CRICKET_PREDIC_PERFORMANCE_WINNER) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Belmevik2.0_History_Med", context.getString(R.string.Belmevik2_0_History_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Belmevik2.0_History_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                String fanAdId = context.getString(R.string.Fan_History);
                // Unlike the other two history branches, the AdMob id here comes from
                // Recent_winner_History, while the FAN id is still the shared Fan_History.
                String admob = context.getString(R.string.Recent_winner_History);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.PRE_GAME_FINISHED_FRAGMENT) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Game_AfterAll_Answer_Int_Med", context.getString(R.string.Game_AfterAll_Answer_Int_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Game_AfterAll_Answer_Int_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                // The FAN slot is filled from Q2_0_After_Cricket_questions_primary and the AdMob
                // slot from Game_AfterAll_Answer_Int. The resource names are not paired by a
                // common suffix, so check makeRequestModel's argument order before editing them.
                String fanAdId = context.getString(R.string.Q2_0_After_Cricket_questions_primary);
                String admob = context.getString(R.string.Game_AfterAll_Answer_Int);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.RANK_BREAK_UP_BACK) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                HashMap<String, Object> mapToassign = new HashMap<>();

                mapToassign.put("Q2.0_Backbutton_BG_Interstitial_Med", context.getString(R.string.Q2_0_Backbutton_BG_Interstitial_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Q2.0_Backbutton_BG_Interstitial_Med"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                // In this branch the resource without a suffix feeds the FAN slot and the one
                // ending in _admob feeds the AdMob slot.
                String fanAdId = context.getString(R.string.Q2_0_Backbutton_BG_Interstitial);
                String admob = context.getString(R.string.Q2_0_Backbutton_BG_Interstitial_admob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admob, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }


        } else if (adScreen == ADScreen.BRAINGAMES_MYGAMES) {
            // Registers FanAdController.TESTINGDEVICEID with the com.facebook.ads AdSettings as a
            // test device before the request. This branch does not touch Remote Config.
            AdSettings.addTestDevice(FanAdController.TESTINGDEVICEID);
            String fanAdId = context.getString(R.string.Q2_Mygames_Interstitial_FAN);

            String admobAdId = context.getString(R.string.Q2_Mygames_Interstitial);
            // The AdMob slot is passed as an empty string, so only the FAN id is set in the model.
            // The start mode still comes from isShowAd inside makeRequestModel.
            AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel("", fanAdId, adScreen);
            AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
            adCallBackHelper.onInitAd(adInterstitialHelperModel);

        } else if (adScreen == ADScreen.CIRCKET_HOURLY_QUIZ_OVER) {
            Logger.d(TAG, "HOURLY_QUIZ_OVER");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            // Remote Config is fetched here, but no flag is tested, so this screen always uses its
            // two resource ids. The only flag that still affects it is the isShowAd check inside
            // makeRequestModel.
            firebaseRemoteConfig.fetchAndActivate();
            Logger.d(TAG, "HOURLY_QUIZ_OVER Normal");
            String fanAdId = context.getString(R.string.Cricket_Winner_Quiz_Performance_FAN);
            String admobAdId = context.getString(R.string.Cricket_Winner_Quiz_Performance_ADMOB);
            AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
            AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
            adCallBackHelper.onInitAd(adInterstitialHelperModel);

        } else if (adScreen == ADScreen.HOURLY_QUIZ_OVER) {
            Logger.d(TAG, "HOURLY_QUIZ_OVER");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                Logger.d(TAG, "HOURLY_QUIZ_OVER Med");
                HashMap<String, Object> mapToassign = new HashMap<>();
                // Same key and default as the HOURLY_QUIZ_OVER_START branch, so both screens load
                // the same mediation id when isShowAd is true.
                mapToassign.put("Hourly_Quiz_Performance_M", context.getString(R.string.Hourly_Quiz_Performance_M));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Hourly_Quiz_Performance_M"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                Logger.d(TAG, "HOURLY_QUIZ_OVER Normal");
                String fanAdId = context.getString(R.string.Hourly_Quiz_Performance_FAN);
                String admobAdId = context.getString(R.string.Hourly_Quiz_Performance_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }

        }

          else if (adScreen == ADScreen.EXAM_PREP_OVER) {
            Logger.d(TAG, "EXAM_PREP_OVER");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "EXAM_PREP_OVER Normal");
                // EXAM_PREP_OVER uses the same resource pair as the Exam_Prep_View_Performance
                // branch further down, so both screens request the same ids.
                String fanAdId = context.getString(R.string.Exam_Prep_View_Performance_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_View_Performance_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }

        }
        else if (adScreen == ADScreen.HOURLY_QUIZ_OVER_START) {
            Logger.d(TAG, "HOURLY_QUIZ_OVER_START");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
                Logger.d(TAG, "HOURLY_QUIZ_OVER_START Med");
                HashMap<String, Object> mapToassign = new HashMap<>();
                mapToassign.put("Hourly_Quiz_Performance_M", context.getString(R.string.Hourly_Quiz_Performance_M));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Hourly_Quiz_Performance_M"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                Logger.d(TAG, "HOURLY_QUIZ_OVER_START Normal");
                // The fallback ids differ from HOURLY_QUIZ_OVER: this branch uses the resources
                // ending in OVER, FAN first and AdMob second.
                String fanAdId = context.getString(R.string.Hourly_Quiz_Performance_OVER);
                String admobAdId = context.getString(R.string.Hourly_Quiz_Performance_AdMobOVER);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }

        }
        else if (adScreen == ADScreen.EXAM_PREP_NEW_OVER_START) {
            Logger.d(TAG, "EXAM_PREP_NEW_OVER_START");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "EXAM_PREP_NEW_OVER_START Normal");
                // Same resource pair as the Exam_Prep_Set_Over branch further down.
                String fanAdId = context.getString(R.string.Exam_Prep_Set_Over_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_Set_Over_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);

            }
        }

        else if (adScreen == ADScreen.Word_Power_Completed) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {

                // Word power completion and word power performance each read their own resource
                // pair. Neither sets a Remote Config default.
                String fanAdId = context.getString(R.string.Word_Power_Completed_FAN);
                String admobAdId = context.getString(R.string.Word_Power_Completed_ADMOB);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }

        else if (adScreen == ADScreen.WORD_POWER_PERFORMANCE) {
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {

                String fanAdId = context.getString(R.string.Word_Power_Performance_FAN);
                String admobAdId = context.getString(R.string.Word_Power_Performance_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);

            }

        }
        else if (adScreen == ADScreen.GAME_OVER_MINI_QUIZ) {
            Logger.d(TAG, "GAME_OVER_MINI_QUIZ");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            } else {
                Logger.d(TAG, "GAME_OVER_MINI_QUIZ_normal");
                // The mini quiz uses the LiveQuiz_AfterMiniQuiz pair, separate from the main quiz
                // pair used in the next branch.
                String fanAdId = context.getString(R.string.LiveQuiz_AfterMiniQuiz_Int_FAN);
                String admobAdId = context.getString(R.string.LiveQuiz_AfterMiniQuiz_Int_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);

            }
        } else if (adScreen == ADScreen.GAME_OVER_MAIN_QUIZ) {
            Logger.d(TAG, "GAME_OVER_MAIN_QUIZ");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            // The lookup key is the literal Hourly_Quiz_Main, and its default value comes from
            // R.string.LiveQuiz_AfterMainQuiz_Int_Med. The put and getString calls must use the
            // same literal for the default to apply.
            if (firebaseConfiguarationHelper.isShowAdMediation()) {

                HashMap<String, Object> mapToassign = new HashMap<>();
                mapToassign.put("Hourly_Quiz_Main", context.getString(R.string.LiveQuiz_AfterMainQuiz_Int_Med));
                firebaseRemoteConfig.setDefaults(mapToassign);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(firebaseRemoteConfig.getString("Hourly_Quiz_Main"), "", adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            } else {
                Logger.d(TAG, "GAME_OVER_MAIN_QUIZ_normal");
                String fanAdId = context.getString(R.string.LiveQuiz_AfterMainQuiz_Int_FAN);
                String admobAdId = context.getString(R.string.LiveQuiz_AfterMainQuiz_Int_AdMob);
                // Logs the FAN id and the AdMob id, FAN first, joined by a dashed separator,
                // before the model is built.
                Logger.d(TAG,fanAdId+"---------------------"+admobAdId);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        } else if (adScreen == ADScreen.Exam_Prep_View_Performance) {
            Logger.d(TAG, "Exam_Prep_View_Performance");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "Exam_Prep_View_Performance");
                // Same resource pair as the EXAM_PREP_OVER branch.
                String fanAdId = context.getString(R.string.Exam_Prep_View_Performance_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_View_Performance_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }
        else if (adScreen == ADScreen.Exam_Prep_View_Leaderboard) {
            Logger.d(TAG, "Exam_Prep_View_Leaderboard");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "Exam_Prep_View_Leaderboard");
                // The leaderboard screen uses its own resource pair, distinct from the dashboard
                // leaderboard variant below.
                String fanAdId = context.getString(R.string.Exam_Prep_View_Leaderboard_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_View_Leaderboard_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }

        else if (adScreen == ADScreen.Exam_Prep_Set_Over) {
            Logger.d(TAG, "Exam_Prep_Set_Over");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "Exam_Prep_Set_Over");
                // Shares its resource pair with EXAM_PREP_NEW_OVER_START.
                String fanAdId = context.getString(R.string.Exam_Prep_Set_Over_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_Set_Over_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }

        else if (adScreen == ADScreen.Exam_Prep_View_Leaderboard_Dash) {
            Logger.d(TAG, "Exam_Prep_View_Leaderboard_Dash");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "Exam_Prep_View_Leaderboard_Dash");
                // The dashboard leaderboard reads the _Dash resource pair, so its ids can differ
                // from the plain leaderboard's.
                String fanAdId = context.getString(R.string.Exam_Prep_View_Leaderboard_Dash_FAN);
                String admobAdId = context.getString(R.string.Exam_Prep_View_Leaderboard_Dash_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }

        else if (adScreen == ADScreen.CRIC_QUIZ_VIEW_PERFORMANCE) {
            // The log text is shortened to CRIC_QUIZ rather than the enum name, so search the logs
            // for that string.
            Logger.d(TAG, "CRIC_QUIZ");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "CRIC_QUIZ Normal");
                String fanAdId = context.getString(R.string.Cricket_Quiz_Performance_FAN);
                String admobAdId = context.getString(R.string.Cricket_Quiz_Performance_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);


            }

        } else if (adScreen == ADScreen.Cricket_Quiz_Recent_Winners) {
            // Logged as CRIC_QUIZ_RECENT_WINNERS, which differs from the enum's spelling.
            Logger.d(TAG, "CRIC_QUIZ_RECENT_WINNERS");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "CRIC_QUIZ_RECENT_WINNER_Normal");
                String fanAdId = context.getString(R.string.Cricket_Quiz_Recent_Winners_FAN);
                String admobAdId = context.getString(R.string.Cricket_Quiz_Recent_Winners_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }
        }
        else if (adScreen == ADScreen.Cricket_Quiz_Completed) {
            // Last branch in the chain. Any screen not matched up to here leaves loadAdmob without
            // building a model or calling onInitAd.
            Logger.d(TAG, "Cricket_Quiz_Completed");
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            FirebaseRemoteConfig firebaseRemoteConfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            firebaseRemoteConfig.fetchAndActivate();
            if (firebaseConfiguarationHelper.isShowAd()) {
            }
            else {
                Logger.d(TAG, "Cricket_Quiz_Completed_Normal");
                String fanAdId = context.getString(R.string.Cricket_Quiz_Completed_FAN);
                String admobAdId = context.getString(R.string.Cricket_Quiz_Completed_AdMob);
                AdInterstitialHelperModel adInterstitialHelperModel = makeRequestModel(admobAdId, fanAdId, adScreen);
                AdCallBackHelper adCallBackHelper = new AdCallBackHelper(adCallBackListener);
                adCallBackHelper.onInitAd(adInterstitialHelperModel);
            }

        }

    }

    /**
     * Builds one request model from the given ids and screen plus the stored context, then chooses
     * its start mode from a fresh FirebaseConfiguarationHelper's isShowAd, whichever flag the
     * calling branch tested. Example: referral wallet with isShowAdMediation true and isShowAd
     * false gives the mediation id, an empty FAN id and initAdFirst. Coin wallet with isShowAd
     * true gives the Remote Config id, an empty FAN id and initAdmobOnly.
     */
    private AdInterstitialHelperModel makeRequestModel(String admobAdId, String fanAdId, ADScreen adScreen) {
        AdInterstitialHelperModel adInterstitialHelperModel = new AdInterstitialHelperModel();
        // Context comes from the field, not a parameter, so it is always the one given to the
        // constructor.
        adInterstitialHelperModel.setContext(context);
        adInterstitialHelperModel.setAdMObAdId(admobAdId);
        adInterstitialHelperModel.setFanAdId(fanAdId);
        adInterstitialHelperModel.setScreenName(adScreen);
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);

        // All four setters run before the init call, so whichever init method is chosen sees the
        // context, ids and screen already in place.
        if (firebaseConfiguarationHelper.isShowAd()) {
            // The log text names HOURLY_QUIZ_OVER for every screen, because this message does not
            // include adScreen.
            Logger.d(TAG,"HOURLY_QUIZ_OVER initAdmobOnly");
            adInterstitialHelperModel.initAdmobOnly();
        } else {
            Logger.d(TAG,"HOURLY_QUIZ_OVER initAdFirst");
            adInterstitialHelperModel.initAdFirst();
        }

        // The model is returned without starting a load. Every caller in this class then passes it
        // to AdCallBackHelper.onInitAd.
        return adInterstitialHelperModel;
    }
}
