/*
 * Loads AdMob native app-install ads into a caller's RelativeLayout, and maps named app screens to
 * ad unit IDs. The static getAdID turns an AdBannerId into a unit ID. It reads that ID from a
 * string resource or, when a Firebase-backed flag is on, from Remote Config with the resource as
 * the default. An instance is built for one unit ID and initializes the Mobile Ads SDK. It then
 * either loads and shows an ad at once (loadBannerAd) or loads one into its cached field
 * (loadCacheAd) for a later loadAdFromCache to show. Each display path inflates the same layout,
 * binds headline, call-to-action and icon through populateAppInstallAdView, and, when binding
 * succeeds, makes it the container's only child; load failures go to an optional, weakly held
 * AdMobAdListener.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdMobBannerHelper {

    /**
     * Log tag passed to Logger in the two-argument loadBannerAd.
     */
    public String TAG = AdMobBannerHelper.class.getSimpleName();

    /**
     * Ad unit ID given to every AdLoader this instance builds; it is fixed at construction, so one
     * helper serves one unit.
     */
    private String adMobId;
    /**
     * Held strongly for the helper's lifetime and used for inflation, resources and the ad
     * loaders; only initAdMob checks it for null, and the load methods pass it on unchecked.
     */
    private Context context;
    /**
     * Weak, so the helper does not keep the listener alive; it stays null until setAdMobAdListener
     * is called, and each failure callback checks both the reference and its referent before
     * calling.
     */
    private WeakReference<AdMobAdListener> adMobAdListener;
    public static final String AdMobBannerType = "ADMOB";

    /**
     * Single-slot cache filled by loadCacheAd and read by the three-argument loadAdFromCache; it
     * is null until a cached load succeeds.
     */
    private NativeAppInstallAd nativeAppInstallAd;

    /**
     * Stores the arguments, then initializes the SDK at once, so constructing a helper has that
     * side effect even if no ad is ever loaded.
     */
    public AdMobBannerHelper(Context context, String id) {
        this.context = context;
        this.adMobId = id;

        initAdMob();
    }

    /**
     * Names the screens that can ask getAdID for a unit ID. getAdID switches on the constant
     * itself, so the adScreen label plays no part in the lookup; that label does not always match
     * the constant name (APP_RANK_BREAK_UP carries APP_RANK_BREAK_UP_Screen).
     */
    public enum AdBannerId {

        APP_REGISTRATION("APP_REGISTRATION"),
        APP_DIALOG_ALARM("APP_DIALOG_ALARM"),
        APP_DIALOG_REFERAL("APP_DIALOG_REFERAL"),
        APP_DIALOG_INVITEFRIENDS("APP_DIALOG_INVITEFRIENDS"),
        APP_DIALOG_MEGA_GAME("APP_DIALOG_MEGA_GAME"),
        APP_DIALOG_LIVE_CRICKET("APP_DIALOG_LIVE_CRICKET"),
        REDEMPTION_ERROR("REDEMPTION_ERROR"),

        GAME_SHOW_TIMING("GAME_SHOW_TIMING"),
        APP_DIALOG_AUTO_START("APP_DIALOG_AUTO_START"),
        DIALOG_RANK_BRAIN_HELPER("DIALOG_RANK_BRAIN_HELPER"),
        APP_DIALOG_DISABLE_BATTERY("APP_DIALOG_DISABLE_BATTERY"),

        APP_SET_REMINDAR("APP_SET_REMINDAR"),
        APP_RANK_BREAK_UP("APP_RANK_BREAK_UP_Screen"),
        DIALOG_CONTEST_BLOCKER("DIALOG_CONTEST_BLOCKER"),
        APP_MEGAQUIZ_ELIGIBILITY_CARD("APP_MEGAQUIZ_ELIGIBILITY_CARD"),
        CRICKET_START_PREDICTION("CRICKET_START_PREDICTION"),
        ANSWER_SUBMITTED_SCREEN("ANSWER_SUBMITTED_SCREEN"),
        HOURLY_QUIZ_HISTORY("HOURLY_QUIZ_HISTORY"),
        HOURLY_START_PREDICTION("HOURLY_START_PREDICTION"),

        DIALOG_HOURLY_RANK_BREAK_UP("DIALOG_HOURLY_RANK_BREAK_UP"),
        Hourly_Quiz_Dashboard("Hourly_Quiz_Dashboard"),
        CRICKET_Hourly_Quiz_Dashboard("Cricket_Hourly_Quiz_Dashboard"),
        WORD_POWER_HISTORY("WORD_POWER_HISTORY"),
        Word_Power_Dashboard("Word_Power_Dashboard"),
        Language_Selection("Language_Selection"),
        City_Selection("City_Selection"),
        Invite_Code_NewSignUp("Invite_Code_NewSignUp_Fan"),
        Reg_Truecaller_Select_Email("Reg_Truecaller_Select_Email"),
        CRICKET_START_PREDICTION_MATCHINFO(""),
        HOURLY_QUIZ_WINNER_SCREEN("HOURLY_QUIZ_WINNER_SCREEN"),
        QUIZ_WINNER_SCREEN("QUIZ_WINNER_SCREEN"),
        WORD_POWER_ENTRY_SECTION("Word_power_entry_section"),
        Wallet_History_Small("Wallet_History_Small"),
        Exam_Prep_Score_Screen("Exam_Prep_Score_Screen"),
        Exam_Prep_Leaderboard_Category("Exam_Prep_Leaderboard_Category"),
        Exam_Prep_Start_Screen("Exam_Prep_Start_Screen"),
        Exam_Prep_Dashboard_AdMob("Exam_Prep_Dashboard_AdMob"),
        Exam_Prep_Winners_Screen("Exam_Prep_Winners_Screen"),
        Exam_Prep_History_Sticky("Exam_Prep_History_Sticky"),
        Cricket_Quiz_Rank_Breakup("Cricket_Quiz_Rank_Breakup"),
        Cricket_Quiz_History_Sticky("Cricket_Quiz_History_Sticky"),
        DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP("DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP"),
        Cricket_Quiz_Winners_Screen("Cricket_Quiz_Winners_Screen"),
        Word_Power_On_Questions("Word_Power_On_Questions"),
        Cricket_Quiz_Start_Screen("Cricket_Quiz_Start_Screen");



        /**
         * Label kept per constant; getAdID does not consult it.
         */
        String adScreen;


        AdBannerId(String adScreen) {
            this.adScreen = adScreen;
        }
    }

    /**
     * Returns the ad unit ID for a screen, or null when context is null or the screen has no case
     * below; CRICKET_START_PREDICTION_MATCHINFO is the only such constant. Most cases return a
     * fixed string resource. The others, when isShowAd or isShowAdMediation is true, read a Remote
     * Config value whose default is set from a resource just before reading, and otherwise read a
     * plain resource. A null adScreen with a non-null context throws NullPointerException at the
     * switch.
     */
    public static String getAdID(AdBannerId adScreen, Context context) {

        if(context != null) {
            // A new helper and config handle are made on each call, so nothing is cached between
            // lookups; only the Remote Config cases read the config.
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);

            FirebaseRemoteConfig config = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

            switch (adScreen) {
                case Exam_Prep_Dashboard_AdMob:
                    // With mediation on, this screen reuses the answer-submitted backfill unit
                    // that ANSWER_SUBMITTED_SCREEN returns; with it off, it gets its own unit, and
                    // Remote Config is not used either way.
                    if (!firebaseConfiguarationHelper.isShowAdMediation())
                        return context.getString(R.string.Exam_Prep_Dashboard_AdMob_ID);
                    else
                        return context.getString(R.string.Q2_Answer_submitted_bottom_backfill);

                case Exam_Prep_Start_Screen:
                    return context.getString(R.string.Exam_Prep_Start_Screen_AdMob);

                case Language_Selection:
                    return context.getString(R.string.Language_Selection_AdMob);

                case City_Selection:
                    return context.getString(R.string.City_Selection_AdMob);

                case Invite_Code_NewSignUp:
                    return context.getString(R.string.Invite_Code_NewSignUp_Admob);

                case Reg_Truecaller_Select_Email:
                    return context.getString(R.string.Reg_Truecaller_Select_Email_AdMob);

                case Exam_Prep_Winners_Screen:
                    return context.getString(R.string.Exam_Prep_Winners_Screen_AdMob);

                case Exam_Prep_History_Sticky:
                    return context.getString(R.string.Exam_Prep_History_Sticky_AdMob);

                case Cricket_Quiz_History_Sticky:
                    return context.getString(R.string.Cricket_Quiz_History_Sticky_AdMob);

                case DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP:
                    return context.getString(R.string.dialog_exam_prep_new_rank_break_up_AdMob);

                case Exam_Prep_Score_Screen:
                    return context.getString(R.string.Exam_Prep_Score_Screen_AdMob);

                case Exam_Prep_Leaderboard_Category:
                    return context.getString(R.string.Exam_Prep_Leaderboard_Category_AdMob);

                case Cricket_Quiz_Rank_Breakup:
                    return context.getString(R.string.Cricket_Quiz_Rank_Breakup_AdMob);

                case Cricket_Quiz_Winners_Screen:
                    return context.getString(R.string.Cricket_Quiz_Winners_Screen_AdMob);

                case Wallet_History_Small:
                    return context.getString(R.string.Wallet_History_Small_AdMob);

                case Word_Power_On_Questions:
                    return context.getString(R.string.Word_Power_On_Questions_AdMob);

                case APP_RANK_BREAK_UP:
                    return context.getString(R.string.Q2_APP_RANK_BREAK_UP);

                case DIALOG_CONTEST_BLOCKER:
                    return context.getString(R.string.Q2_BG_Stop_User_Popup);

                case GAME_SHOW_TIMING:
                    return context.getString(R.string.Gshow_Timing_1);
                case APP_DIALOG_DISABLE_BATTERY:
                    // Pattern shared by the flag-gated cases: the resource value is registered as
                    // the default for the key, so getString returns the active remote value when
                    // there is one and that resource string otherwise. For example, with no remote
                    // value for Q2.0_Battery_Popup_Med, the result equals the
                    // Q2_0_Battery_Popup_Med resource.
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Q2.0_Battery_Popup_Med", context.getString(R.string.Q2_0_Battery_Popup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Q2.0_Battery_Popup_Med");
                    } else
                        return context.getString(R.string.Q2_Battery_Popup);

                case ANSWER_SUBMITTED_SCREEN:
                    return context.getString(R.string.Q2_Answer_submitted_bottom_backfill);

                case HOURLY_QUIZ_HISTORY:
                    return context.getString(R.string.ADMOB_Hourly_Quiz_History_Sticky);
                case WORD_POWER_HISTORY:
                    return context.getString(R.string.ADMOB_Word_power_History_Sticky);
                case Word_Power_Dashboard:
                    return context.getString(R.string.Word_Power_Dashboard_AdMob);
                case APP_DIALOG_ALARM:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Alarm_Popup_Med", context.getString(R.string.Alarm_Popup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Alarm_Popup_Med");
                    } else
                        return context.getString(R.string.Alarm_Popup);
                case APP_DIALOG_MEGA_GAME:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("HS_MegaQuiz_PopUp_Med", context.getString(R.string.HS_MegaQuiz_PopUp_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("HS_MegaQuiz_PopUp_Med");
                    } else
                        return context.getString(R.string.HS_MegaQuiz_PopUp);
                case APP_DIALOG_REFERAL:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("HS_Rs10_InviteTab_Med", context.getString(R.string.HS_Rs10_InviteTab_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("HS_Rs10_InviteTab_Med");
                    } else
                        return context.getString(R.string.HS_Rs10_InviteTab);

                case APP_DIALOG_INVITEFRIENDS:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("HS_B30K_InviteTab_Med", context.getString(R.string.HS_B30K_InviteTab_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("HS_B30K_InviteTab_Med");
                    } else
                        return context.getString(R.string.HS_B30K_InviteTab);

                case APP_DIALOG_LIVE_CRICKET:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("LiveMatch_popup_Med", context.getString(R.string.LiveMatch_popup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("LiveMatch_popup_Med");
                    } else
                        return context.getString(R.string.LiveMatch_popup);
                case APP_MEGAQUIZ_ELIGIBILITY_CARD:
                    return context.getString(R.string.MegaQuiz_EligibilityCard);

                case DIALOG_RANK_BRAIN_HELPER:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Q2.0_Rank_breakup_braingames_Med", context.getString(R.string.Q2_0_Rank_breakup_braingames_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Q2.0_Rank_breakup_braingames_Med");
                    } else
                        return context.getString(R.string.Q2_Rank_break_up_dailog);

                case DIALOG_HOURLY_RANK_BREAK_UP:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Hourly_Quiz_Rank_Breakup_Med", context.getString(R.string.Hourly_Quiz_Rank_Breakup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Hourly_Quiz_Rank_Breakup_Med");
                    } else
                        return context.getString(R.string.Hourly_Quiz_Rank_Breakup_Admob);
                case Hourly_Quiz_Dashboard:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        // The key here is Hourly_Quiz_Dashboard with no _Med suffix, while the
                        // default still comes from the _Med resource; setDefaults and getString
                        // must use the same key for the default to apply.
                        dataHashMap.put("Hourly_Quiz_Dashboard", context.getString(R.string.Hourly_Quiz_Dashboard_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Hourly_Quiz_Dashboard");
                    } else
                        return context.getString(R.string.Hourly_Quiz_Dashboard);

                case HOURLY_START_PREDICTION:
                    // This case, CRICKET_START_PREDICTION and APP_SET_REMINDAR are gated by
                    // isShowAdMediation rather than isShowAd, so the two flags can send different
                    // screens to Remote Config.
                    if (firebaseConfiguarationHelper.isShowAdMediation()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Hourly_Quiz_Start_Screen_Med", context.getString(R.string.Hourly_Quiz_Start_Screen_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Hourly_Quiz_Start_Screen_Med");
                    } else
                        return context.getString(R.string.Hourly_Quiz_Start_Screen);

                case CRICKET_START_PREDICTION:
                    if (firebaseConfiguarationHelper.isShowAdMediation()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("CricStart_Prediction_Native_Med", context.getString(R.string.CricStart_Prediction_Native_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("CricStart_Prediction_Native_Med");
                    } else
                        return context.getString(R.string.CricStart_Prediction_Native);
                case CRICKET_Hourly_Quiz_Dashboard:
                    return context.getString(R.string.Cricket_Hourly_Quiz_Dashboard);
                case APP_SET_REMINDAR:
                    if (firebaseConfiguarationHelper.isShowAdMediation()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Q2.0_Reminder_Popup_2:30_Med", context.getString(R.string.Q2_0_Reminder_Popup_2_30_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Q2.0_Reminder_Popup_2:30_Med");
                    } else
                        return context.getString(R.string.Q2_Reminder_Popup_2_30);

                case Cricket_Quiz_Start_Screen:
                    return context.getString(R.string.Cricket_Quiz_Start_Screen_AdMob);

                case APP_DIALOG_AUTO_START:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Q2.0_Auto_Start_Popup_Med", context.getString(R.string.Q2_0_Auto_Start_Popup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Q2.0_Auto_Start_Popup_Med");
                    } else
                        return context.getString(R.string.Q2_Auto_Start_Popup);
                case REDEMPTION_ERROR:
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Redemption_ErrorPopup_Med", context.getString(R.string.Redemption_ErrorPopup_Med));

                        config.setDefaults(dataHashMap);
                        return config.getString("Redemption_ErrorPopup_Med");
                    } else
                        return context.getString(R.string.Redemption_ErrorPopup);
                case APP_REGISTRATION:
                    // The Remote Config branch uses Registration_1 as the default for
                    // Registration_1_Med, the same resource the other branch returns.
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> dataHashMap = new HashMap<>();
                        dataHashMap.put("Registration_1_Med", context.getString(R.string.Registration_1));

                        config.setDefaults(dataHashMap);
                        return config.getString("Registration_1_Med");
                    } else {

                        // Flips a stored boolean, keyed by AdMobController's APP_REGISTRATION
                        // label, on each call and returns Registration_1 either way. For example,
                        // a stored true is set to false; the next call sees false and sets it back
                        // to true; both calls return the same ID.
                        if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue(AdMobController.ADScreen.APP_REGISTRATION.adScreen)) {
                            SharedPrefController.getSharedPreferencesController(context).setBoolean(AdMobController.ADScreen.APP_REGISTRATION.adScreen, false);
                            return context.getString(R.string.Registration_1);
                        } else {
                            SharedPrefController.getSharedPreferencesController(context).setBoolean(AdMobController.ADScreen.APP_REGISTRATION.adScreen, true);
                            return context.getString(R.string.Registration_1);
                        }
                    }
                case HOURLY_QUIZ_WINNER_SCREEN:
                    return context.getString(R.string.HOURLY_QUIZ_WINNER_ADMOB);
                case QUIZ_WINNER_SCREEN:
                    return context.getString(R.string.LiveQuiz_Winners_Screen_ADMOB);
                case WORD_POWER_ENTRY_SECTION:
                    return context.getString(R.string.Word_Power_Unlock_Section_Native_Admob);
            }

        }

        // Callers must handle this null; nothing here passes it on to an AdLoader.
        return null;
    }

    /**
     * Runs once per constructed helper with the app ID from resources; it is skipped only when
     * context is null, and the loaders below are built regardless.
     */
    private void initAdMob(){
        if (context != null){
            MobileAds.initialize(context, context.getString(R.string.Admob_app_id));
        }
    }

    /**
     * Loads one app-install ad for adMobId and shows it in rootView when it arrives. The call
     * returns before the ad loads, and both listeners run later on SDK callbacks.
     * finalAdScreenType is not inspected; it is handed back unchanged to onAdError on failure.
     */
    public void loadBannerAd(final RelativeLayout rootView, final ArrayList<String> finalAdScreenType) {
        Logger.e(TAG, "admob id");
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        AdLoader.Builder builder = new AdLoader.Builder(context, adMobId);

        // forAppInstallAd is the only format registered, so this loader requests app-install
        // native ads alone.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                try {
                    // Inflated with no parent, so the layout's root must be a
                    // NativeAppInstallAdView for the cast; a mismatch throws ClassCastException,
                    // which the handlers below catch.
                    NativeAppInstallAdView adHolderView = (NativeAppInstallAdView) layoutInflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);
                    rootView.setGravity(Gravity.CENTER);
                    // Binding happens before the old children are removed, so if binding throws,
                    // rootView keeps whatever it showed before.
                    populateAppInstallAdView(appInstallAd, adHolderView);
                    rootView.removeAllViews();
                    rootView.addView(adHolderView);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        try {
                            // The listener may never have been set or may have been collected; in
                            // either case the failure is dropped without a report.
                            if (adMobAdListener != null && adMobAdListener.get() != null) {
                                adMobAdListener.get().onAdError(finalAdScreenType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    /**
     * Same flow as the two-argument overload, but the headline colour follows isFromRegisteration,
     * and the failure callback calls the listener without a try/catch.
     */
    public void loadBannerAd(final RelativeLayout rootView, final ArrayList<String> finalAdScreenType,
                             final boolean isFromRegisteration) {

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        AdLoader.Builder builder = new AdLoader.Builder(context, adMobId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // Inflation sits outside the try here, so a failed inflate or cast is not caught
                // by the handlers below.
                NativeAppInstallAdView adHolderView = (NativeAppInstallAdView) layoutInflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);
                try {
                    rootView.setGravity(Gravity.CENTER);
                    // Uses the three-argument binder, so the headline colour follows
                    // isFromRegisteration.
                    populateAppInstallAdView(appInstallAd, adHolderView, isFromRegisteration);
                    rootView.removeAllViews();
                    rootView.addView(adHolderView);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        if (adMobAdListener != null && adMobAdListener.get() != null) {
                            adMobAdListener.get().onAdError(finalAdScreenType);
                        }

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }


    /**
     * Replaces any earlier listener and keeps only a weak reference, so the caller must hold the
     * listener strongly for failures to be reported.
     */
    public void setAdMobAdListener(AdMobAdListener adMobAdListener) {
        this.adMobAdListener = new WeakReference<>(adMobAdListener);
    }

    /**
     * Registers the headline, call-to-action and icon views from the inflated layout with the ad
     * view, fills them from the ad, and attaches the ad last so the asset views are already in
     * place. A null ad view is skipped. A null ad throws NullPointerException at getHeadline,
     * which every caller catches.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        if (nativeAppInstallAdView != null) {


            // The casts further down assume tvTitle and tvAction are TextViews and ivIcon is an
            // ImageView in the inflated layout.
            nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.tvTitle));
            nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.tvAction));
            nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.ivIcon));


            ((TextView) nativeAppInstallAdView.getHeadlineView()).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());


            ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


            // getIcon may yield null, so the icon step is isolated: a failure here leaves the
            // layout's default image, and the rest of the binding still runs.
            try {
                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                    ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Forced visible whatever the layout declares, even when the ad's call-to-action text
            // is null and the view shows nothing.
            nativeAppInstallAdView.getCallToActionView().setVisibility(View.VISIBLE);

            // Must stay last: it links the ad to the asset views registered above.
            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
        }
    }

    /**
     * Same binding as the two-argument version, plus a headline colour chosen by
     * isFromRegisteration.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView, boolean isFromRegisteration) {
        if (nativeAppInstallAdView != null) {


            nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.tvTitle));
            nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.tvAction));
            nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.ivIcon));


            ((TextView) nativeAppInstallAdView.getHeadlineView()).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            // Overrides the black set just above: the headline ends white for registration and
            // black otherwise.
            if (isFromRegisteration) {
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setTextColor(context.getResources().getColor(R.color.sdk_whiteColor));
            } else {
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            }

            ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());


            try {
                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                    ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            nativeAppInstallAdView.getCallToActionView().setVisibility(View.VISIBLE);

            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
        }
    }

    /**
     * Returns the cached ad, or null before any cached load has succeeded.
     */
    public NativeAppInstallAd getNativeAppInstallAd() {
        return nativeAppInstallAd;
    }

    /**
     * Replaces the reference without destroying the previous ad; loadCacheAd destroys the old one
     * itself before calling this.
     */
    public void setNativeAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        this.nativeAppInstallAd = nativeAppInstallAd;
    }

    /**
     * Preloads an ad into nativeAppInstallAd without touching any view; loadAdFromCache shows it
     * later. A null ad from the SDK leaves the cache as it was, and a failure goes to the listener
     * as in the display loads.
     */
    public void loadCacheAd(final ArrayList<String> finalAdScreenType) {
        // The try covers only building and starting the request; the listeners run later, outside
        // it.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, adMobId);

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    if (appInstallAd != null) {
                        // Whichever branch runs, the field ends up holding the newly loaded ad.
                        // Any previous cached ad is destroyed and replaced.
                        if (AdMobBannerHelper.this.nativeAppInstallAd != null) {
                            AdMobBannerHelper.this.nativeAppInstallAd.destroy();
                            AdMobBannerHelper.this.nativeAppInstallAd = appInstallAd;
                        }
                        AdMobBannerHelper.this.setNativeAppInstallAd(appInstallAd);
                    }
                }
            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (adMobAdListener != null && adMobAdListener.get() != null) {
                                adMobAdListener.get().onAdError(finalAdScreenType);
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build()
                    .loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached ad in rootView without a network request. With an empty cache, binding
     * throws NullPointerException before removeAllViews, so rootView keeps its old children,
     * though its gravity has already been set to CENTER.
     */
    public void loadAdFromCache(RelativeLayout rootView, final ArrayList<String> finalAdScreenType, boolean isFromRegisteration) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) layoutInflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);
        rootView.setGravity(Gravity.CENTER);
        try {
            populateAppInstallAdView(getNativeAppInstallAd(), adView, isFromRegisteration);
            rootView.removeAllViews();
            rootView.addView(adView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other loadAdFromCache, but shows the ad passed in instead of the cached field,
     * so a caller can keep its own preloaded ad; the helper's cache is neither read nor changed.
     */
    public void loadAdFromCache(RelativeLayout rootView, final ArrayList<String> finalAdScreenType,
                                boolean isFromRegisteration,NativeAppInstallAd nativeAppInstallAd) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) layoutInflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);
        rootView.setGravity(Gravity.CENTER);
        try {
            populateAppInstallAdView(nativeAppInstallAd, adView, isFromRegisteration);
            rootView.removeAllViews();
            rootView.addView(adView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
