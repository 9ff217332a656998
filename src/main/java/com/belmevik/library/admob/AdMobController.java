/*
 * Picks an ad unit ID for each app screen, loads native app-install ads through the AdMob
 * AdLoader, and binds the loaded ad into an inflated NativeAppInstallAdView placed inside a
 * caller's container. A caller usually gets an ID from the static getAdID, then either calls
 * loadNativeAdvance, which hands the ad back through AdMobControllerListener for the caller to
 * show with displayNativeInstallAd or displayBannerAd, or calls one of the banner loaders, which
 * inflate, fill and attach the view themselves. getAdID keeps state between calls: per-screen
 * counters and flags in SharedPrefController rotate through several IDs, and a
 * FirebaseRemoteConfig value replaces the local resource when the helper reports that ads are
 * shown. Instance loads share the controller's context, its weakly held listeners and its
 * colorChange flag, and initializer sets up MobileAds with the app ID from resources.
 */
package com.belmevik.library.admob;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belmevik.library.R;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static members pick IDs and bind views without any instance state, while the instance methods
 * need the context given at construction and, for failure callbacks, the AdMobAdListener passed to
 * the three-argument constructor.
 */
public class AdMobController {

    /**
     * Public and not final, so any code can change it, and every AdRequest built here registers
     * this value as a test device when it calls loadAd.
     */
    public static String TESTINGDEVICEID = "929E7C7865CDBCF3CB58BC0D054A42D0";

    /**
     * Names each screen that can ask for an ad. getAdID switches on the constant, and for screens
     * that rotate through IDs it uses the carried adScreen string as the preferences key.
     * Constants that have no case in getAdID fall to its default and get null.
     */
    public enum ADScreen {
        CIRCKET_HOURLY_QUIZ_OVER("CIRCKET_HOURLY_QUIZ_OVER"),
        APP_EXIT("APP_EXIT"),
        APP_REGISTRATION("APP_REGISTRATION"),
        GAME_SHOW_TIMING("GAME_SHOW_TIMING"),
        WINNER_SCREEN("WINNER_SCREEN"),
        APP_DIALOG_RESULT("APP_DIALOG_RESULT"),
        APP_DIALOG_WINNER_RESULT("APP_DIALOG_WINNER_RESULT"),
        APP_DIALOG_REFERAL("APP_DIALOG_REFERAL"),
        APP_DIALOG_INVITEFRIENDS("APP_DIALOG_INVITEFRIENDS"),
        APP_DIALOG_ALARM("APP_DIALOG_ALARM"),
        APP_DIALOG_MEGA_GAME("APP_DIALOG_MEGA_GAME"),
        APP_MEGAQUIZ_ELIGIBILITY_CARD("APP_MEGAQUIZ_ELIGIBILITY_CARD"),
        APP_GAME_WALLET("APP_GAME_WALLET"),
        APP_DIALOG_COINENTRY_GAME("APP_DIALOG_COINENTRY_GAME"),
        APP_DIALOG_LIVE_CRICKET("APP_DIALOG_LIVE_CRICKET"),
        APP_REFERRAL_WALLET("APP_REFERRAL_WALLET"),
        APP_COIN_WALLET("APP_COIN_WALLET"),
        APP_DIALOG_SET_REM("APP_DIALOG_SET_REM"),
        APP_DIALOG_ALREADY_JOINED("APP_DIALOG_SET_REM"),
        HISTORY_SCREEN("HISTORY_SCREEN"),
        WELCOME_POPUP("WELCOME_POPUP"),
        INVITE_POPUP("INVITE_POPUP"),
        WATCH_EARN("WATCH_EARN"),
        CRICKET_START_PREDICTION("CRICKET_START_PREDICTION"),
        ANSWER_SUBMITTED_SCREEN("ANSWER_SUBMITTED_SCREEN"),
        PERFORMANCE_SCREEN_PREDICTION("PERFORMANCE_SCREEN_PREDICTION"),
        CRICKET_DASHBOARD("CRICKET_DASHBOARD"),
        APP_QUES_SUBMIT("APP_QUES_SUBMIT"),
        RECENT_WINNER_CRICKET_PREDICTION("RECENT_WINNER_CRICKET_PREDICTION"),
        REDEMPTION_ERROR("REDEMPTION_ERROR"),
        FRESH_APP_EXIT("FRESH_APP_EXIT"),
        Q2_0_HS_Lollipop_popup_secondary("Q2_0_HS_Lollipop_popup_secondary"),
        APP_DIALOG_FIRST_RECHARGE_POP_UP("first_Recharge_POP_UP"),
        DIALOG_CONTEST_DETAILS("DIALOG_CONTEST_DETAILS"),
        BELMEVIK_DASHBOARD_COIN_WALLET("BELMEVIK_DASHBOARD_COIN_WALLET"),
        BELMEVIK_DASHBOARD_REFERRAL_WALLET("BELMEVIK_DASHBOARD_REFERRAL_WALLET"),
        BELMEVIK_DASHBOARD_GAME_WALLET("BELMEVIK_DASHBOARD_GAME_WALLET"),
        WINNER_COMPAT_ACTIVITY("WINNER_COMPAT_ACTIVITY"),
        Word_Power_Completed("Word_Power_Completed"),
        WINNER_FRAGMENT("WINNER_FRAGMENT"),
        QUIZDASHBOARD_FRGAMENT("QUIZDASHBOARD_FRGAMENT"),
        CRICKET_PREDICTION_RECENT_WINNER("CRICKET_PREDICTION_RECENT_WINNER"),
        PRE_GAME_FINISHED_FRAGMENT("PRE_GAME_FINISHED_FRAGMENT"),
        BRAINGAMES_RECENTWINNER("BRAINGAMES_RECENTWINNER"),
        CRICKET_PREDIC_PERFORMANCE_WINNER("CRICKET_PREDIC_PERFORMANCE_WINNER"),
        SPLASH_DUMMY_SCREEN("SPLASH_DUMMY_SCREEN"),
        RANK_BREAK_UP_BACK("RANK_BREAK_UP_BACK"),
        BRAINGAMES_MYGAMES("BRAINGAMES_MYGAMES"),
        HOURLY_QUIZ_OVER_START("HOURLY_QUIZ_OVER_START"),
        HOURLY_QUIZ_OVER("HOURLY_QUIZ_OVER"),
        WORD_POWER_PERFORMANCE("WORD_POWER_PERFORMANCE"),
        GAME_OVER_MINI_QUIZ("GAME_OVER_MINI_QUIZ"),
        GAME_OVER_MAIN_QUIZ("GAME_OVER_MAIN_QUIZ"),
        WORD_POWER_ENTRY("WORD_POWER_ENTRY"),
        BRAIN_GAME_CONTEST("BRAIN_GAME_CONTEST"),
        Wallet_History_Big("Wallet_History_Big"),
        EXAM_PREP_OVER("EXAM_PREP_OVER"),
        EXAM_PREP_NEW_OVER_START("EXAM_PREP_NEW_OVER_START"),
        Exam_Prep_View_Performance("Exam_Prep_View_Performance"),
        Exam_Prep_View_Leaderboard("Exam_Prep_View_Leaderboard"),
        Exam_Prep_Set_Over("Exam_Prep_Set_Over"),
        Exam_Prep_View_Leaderboard_Dash("Exam_Prep_View_Leaderboard_Dash"),
        CRIC_QUIZ_VIEW_PERFORMANCE("CRIC_QUIZ_VIEW_PERFORMANCE"),
        Cricket_Quiz_Recent_Winners("Cricket_Quiz_Recent_Winners"),
        Cricket_Quiz_Completed("Cricket_Quiz_Completed");


        /**
         * Key text for the screen's SharedPrefController entries. For most constants it equals the
         * constant's name, so renaming a value that has a stored counter or flag resets that
         * screen's rotation, because the old key is no longer read.
         */
        public final String adScreen;

        ADScreen(String adScreen){
            this.adScreen = adScreen;
        }
    }

    /**
     * Receives the ad from loadNativeAdvance on the ad loader's callback. Showing the ad is left
     * to the implementer, for example with displayNativeInstallAd.
     */
    public interface AdMobControllerListener {
        void onNativeInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }

    public static final String TAG = AdMobController.class.getSimpleName();
    /**
     * Held strongly for the controller's lifetime, because every loader and inflater built later
     * comes from it, and populateAppInstallAdView uses it to look up the headline colour.
     */
    private Context context;

    /**
     * Listener for loadNativeAdvance, held weakly. It is a field rather than a captured local, so
     * each new call replaces the listener that every still-pending load will deliver to.
     */
    WeakReference<AdMobControllerListener> listenerWeakReference;
    /**
     * Notified with the caller's list when a banner load fails. It stays null when the
     * one-argument constructor is used, and in that case failures are dropped silently.
     */
    WeakReference<AdMobAdListener> adMobAdListener;
    /**
     * When true, populateAppInstallAdView paints the headline with sdk_blackColor. It is false
     * unless the three-argument constructor sets it.
     */
    boolean colorChange;
    /**
     * Leaves adMobAdListener null and colorChange false, so banner loads from this instance report
     * no failures and keep the layout's own headline colour.
     */
    public AdMobController(Context context) {
        this.context = context;
    }

    /**
     * Wraps adMobAdListener in a WeakReference, so the failure callbacks reach it only while
     * something else keeps it alive.
     */
    public AdMobController(Context context, AdMobAdListener adMobAdListener, boolean colorChange) {
        this.context = context;
        this.colorChange = colorChange;
        this.adMobAdListener = new WeakReference<>(adMobAdListener);
    }


    /**
     * Returns null for a null context and does not initialize anything. Otherwise it builds a
     * controller and calls MobileAds.initialize with the Admob_app_id string resource, and it does
     * so again on every call.
     */
    public static AdMobController initializer(Context context) {
        if (context != null) {
            AdMobController adMobController = new AdMobController(context);
            MobileAds.initialize(context, context.getString(R.string.Admob_app_id));
            return adMobController;

        } else {
            return null;
        }
    }

    private static void displayNativeInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView, String adID) {
        // The ad is bound to the view after the asset views are registered and filled. Nothing
        // here checks for null, so a null icon, or a missing view id, throws to the caller.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Inflates the layout resource given in view, with no parent, and binds the ad into it through
     * the private overload. The root of that layout must be a NativeAppInstallAdView, or the cast
     * throws a ClassCastException. adID is only passed along.
     */
    public static void displayNativeInstallAd(Context context, NativeAppInstallAd adAppInstall, FrameLayout mLayoutFrame, int view, String adID) {
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(view, null);
        displayNativeInstallAd(adAppInstall, nativeAppInstallAdView, adID);
        // Clearing the frame first makes it hold only this ad view, so showing a newer ad replaces
        // the older one instead of stacking beside it.
        mLayoutFrame.removeAllViews();
        mLayoutFrame.addView(nativeAppInstallAdView);
    }

    /**
     * Always inflates sdk_admob_single_pre_ques_title. A null ad leaves that layout unfilled, but
     * it is still attached, and a null frame means nothing is attached and only the gravity step
     * is skipped.
     */
    public static void displayBannerAd(Context context, NativeAppInstallAd adAppInstall, RelativeLayout mLayoutFrame) {

        Logger.e(TAG, "displayBannerAd displayBannerAd ");
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.sdk_admob_single_pre_ques_title, null);

        if (mLayoutFrame != null) {
            mLayoutFrame.setGravity(Gravity.CENTER);
        }
        // Any exception thrown while filling or attaching the view is swallowed, so a failure
        // part-way through leaves the frame in whatever state it reached, with nothing logged.
        try {
            if (adAppInstall != null) {
                populateAppVideoInstallAdView(adAppInstall, nativeAppInstallAdView);
            }
            if (mLayoutFrame != null) {
                mLayoutFrame.removeAllViews();
                mLayoutFrame.addView(nativeAppInstallAdView);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Fills an install-ad view that can show video. It registers the four appinstall_* asset
     * views, sets each text or icon only when the ad supplies it, and then chooses between the
     * MediaView and the still image depending on whether the ad has video. Any exception inside
     * the view block is swallowed.
     */
    public static void populateAppVideoInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {

        VideoController videoController = nativeAppInstallAd.getVideoController();
        // The registered callback only forwards onVideoEnd to the base class, so the end of a
        // video has no effect here.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        if (adView != null) {
            try {

                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                // Each asset is written only when the ad supplies it. A missing headline, body,
                // call to action or icon leaves that view showing whatever the layout set, instead
                // of blanking it or throwing.
                if (nativeAppInstallAd != null) {
                    if (nativeAppInstallAd != null && nativeAppInstallAd.getHeadline() != null) {
                        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                    }
                    if (nativeAppInstallAd != null && nativeAppInstallAd.getBody() != null) {
                        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
                    }
                    if (nativeAppInstallAd != null && nativeAppInstallAd.getCallToAction() != null) {
                        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                    }
                    if (nativeAppInstallAd != null && nativeAppInstallAd.getIcon() != null
                            && nativeAppInstallAd.getIcon().getDrawable() != null) {
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                nativeAppInstallAd.getIcon().getDrawable());
                    }
                    // Both views are looked up every time, because whichever one is not used must
                    // be hidden; otherwise an empty slot stays visible in the layout.
                    MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
                    ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
                    // Apps can check the VideoController's hasVideoContent property to determine if the
                    // NativeAppInstallAd has a video asset.
                    if (videoController.hasVideoContent()) {
                        // With video, the MediaView is registered so the SDK can play the asset in
                        // it, and the static image view is removed from layout with GONE.
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        // Without video, the image view is registered and the MediaView is hidden,
                        // and only the first entry of getImages is drawn. An empty or null list
                        // leaves the image view unfilled.
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                        if (images != null && images.size() > 0) {
                            mainImageView.setImageDrawable(images.get(0).getDrawable());
                        }

                    }


                    // Called after every asset view has been registered and filled, so the ad is
                    // bound to a complete view. If an exception is thrown earlier, this call is
                    // skipped and the ad is never bound.
                    adView.setNativeAd(nativeAppInstallAd);

                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Maps a screen to an ad unit ID. It returns null for screens with no case and for a null
     * screen or context. Many cases have a side effect: they advance a stored counter or flip a
     * stored flag, so two calls for the same screen can return different IDs, and calling it only
     * to look at the value changes what the next real call returns.
     */
    public static String getAdID(ADScreen adscreen, Context context) {

        try {
            // Switching on a null adscreen throws a NullPointerException, and the catch at the end
            // turns that into a null return, in the same way as a null context reaching getString.
            switch (adscreen) {

                // The common remote pattern: build the helper and its FirebaseRemoteConfig, and if
                // isShowAd is true, register the local _Med resource as the default for the key
                // and return getString for it. getString gives the activated remote value when one
                // exists and otherwise the default just registered, so the resource is the
                // fallback. With isShowAd false, the plain resource is returned.
                case REDEMPTION_ERROR:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper1 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig1 = firebaseConfiguarationHelper1.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper1.isShowAd()) {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("Redemption_ErrorPopup_Med", context.getString(R.string.Redemption_ErrorPopup_Med));
                        firebaseRemoteCOnfig1.setDefaults(map1);
                        return firebaseRemoteCOnfig1.getString("Redemption_ErrorPopup_Med");

                    } else {
                        return context.getString(R.string.Redemption_ErrorPopup);
                    }

                // Its place in the middle of the switch does not matter: any constant without its
                // own case, such as SPLASH_DUMMY_SCREEN, returns null from here.
                default:
                    return null;

                // Only isShowAd is consulted here. The remote config the helper returns is
                // ignored, so the answer is one of two fixed resources and nothing is looked up
                // remotely.
                case APP_QUES_SUBMIT:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper2 = new FirebaseConfiguarationHelper(context);
                    firebaseConfiguarationHelper2.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper2.isShowAd()) {
                        return context.getString(R.string.Game_AfterAll_Answer_Int_Med);

                    } else {
                        return context.getString(R.string.Game_AfterAll_Answer_Int);
                    }
                // Three-step rotation with no remote path. A stored 0 returns Exit_int_1 and
                // stores 1; 1 returns Exit_int_2 and stores 2; any other value, for example 2 or a
                // stray 7, returns Exit_int_3 and stores 0.
                case APP_EXIT:
                    int ad = SharedPrefController.
                            getSharedPreferencesController(context).getInt(ADScreen.APP_EXIT.adScreen);
                    if (ad == 0) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.APP_EXIT.adScreen, 1);
                        return context.getString(R.string.Exit_int_1);
                    } else if (ad == 1) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.APP_EXIT.adScreen, 2);
                        return context.getString(R.string.Exit_int_2);
                    } else {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.APP_EXIT.adScreen, 0);
                        return context.getString(R.string.Exit_int_3);
                    }

                // Unlike the other remote cases, this one calls activate before reading, so values
                // already fetched become active before getString for Registration_1_Med runs.
                case APP_REGISTRATION:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig = firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                    firebaseRemoteCOnfig.activate();
                    if (firebaseConfiguarationHelper.isShowAd()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("Registration_1_Med", context.getString(R.string.Registration_1_Med));
                        firebaseRemoteCOnfig.setDefaults(map);
                        return firebaseRemoteCOnfig.getString("Registration_1_Med");

                    } else {
                        // Two-way toggle for the non-remote path. A stored false returns
                        // Registration_1 and stores true, and a stored true returns Registration_2
                        // and stores false, so successive calls alternate 1, 2, 1.
                        boolean adregister = SharedPrefController.
                                getSharedPreferencesController(context).getBooleanValue(ADScreen.APP_REGISTRATION.adScreen);
                        if (adregister) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setBoolean(ADScreen.APP_REGISTRATION.adScreen, false);
                            return context.getString(R.string.Registration_2);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setBoolean(ADScreen.APP_REGISTRATION.adScreen, true);
                            return context.getString(R.string.Registration_1);
                        }

                    }
                // The test is written negated, but the outcome matches the common pattern: when
                // ads are not shown, the plain Gshow_Timing_1 is returned, and otherwise the
                // remote value keyed Gshow_Timing_1_Med with its local default.
                case GAME_SHOW_TIMING:

                    FirebaseConfiguarationHelper firebaseConfiguarationHelper3 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig3 = firebaseConfiguarationHelper3.initFirebaseConfigurationSetting();
                    if (!firebaseConfiguarationHelper3.isShowAd()) {
                        return context.getString(R.string.Gshow_Timing_1);
                    } else {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("Gshow_Timing_1_Med", context.getString(R.string.Gshow_Timing_1_Med));
                        firebaseRemoteCOnfig3.setDefaults(map2);
                        return firebaseRemoteCOnfig3.getString("Gshow_Timing_1_Med");
                    }


                // Remote pattern with a toggle fallback, like APP_REGISTRATION but without
                // activate. The remote key text contains a dot, Q2.0, while the resource name uses
                // Q2_0, so the two names must be kept apart when either is edited.
                case WINNER_SCREEN:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper5 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig5 = firebaseConfiguarationHelper5.initFirebaseConfigurationSetting();
                    try {
                        if (firebaseConfiguarationHelper5.isShowAd()) {
                            Map<String, Object> map5 = new HashMap<>();
                            map5.put("Q2.0_Recent_winners_quiz_1_Med", context.getString(R.string.Q2_0_Recent_winners_quiz_1_Med));
                            firebaseRemoteCOnfig5.setDefaults(map5);
                            return firebaseRemoteCOnfig5.getString("Q2.0_Recent_winners_quiz_1_Med");
                        } else {
                            boolean quiz = SharedPrefController.
                                    getSharedPreferencesController(context).getBooleanValue(ADScreen.WINNER_SCREEN.adScreen);
                            if (quiz) {
                                SharedPrefController.
                                        getSharedPreferencesController(context).setBoolean(ADScreen.WINNER_SCREEN.adScreen, false);
                                return context.getString(R.string.Q2_0_Recent_winners_quiz_2);
                            } else {
                                SharedPrefController.
                                        getSharedPreferencesController(context).setBoolean(ADScreen.WINNER_SCREEN.adScreen, true);
                                return context.getString(R.string.Q2_0_Recent_winners_quiz_1);
                            }
                        }
                    } catch (ClassCastException e) {
                        // Catches a ClassCastException thrown by the steps above. The ad-shown
                        // branch reads the same key again, whose default may not have been set,
                        // and the other branch returns the first ID without touching the stored
                        // flag.
                        if (firebaseConfiguarationHelper5.isShowAd()) {
                            return firebaseRemoteCOnfig5.getString("Q2.0_Recent_winners_quiz_1_Med");
                        } else {
                            return context.getString(R.string.Q2_0_Recent_winners_quiz_1);
                        }
                    }
                    catch (Exception e) {
                        // with ads shown, falls through to the APP_DIALOG_RESULT case
                        if (!firebaseConfiguarationHelper5.isShowAd()) {
                            return context.getString(R.string.Q2_0_Recent_winners_quiz_1);
                        }
                    }



                // Remote pattern with a three-step rotation over After_game_card1, 2 and 3, stored
                // under APP_DIALOG_RESULT and traced the same way as APP_EXIT: 0 returns card1 and
                // stores 1, 1 returns card2 and stores 2, and anything else returns card3 and
                // stores 0.
                case APP_DIALOG_RESULT:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper0 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig0 = firebaseConfiguarationHelper0.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper0.isShowAd()) {
                        Map<String, Object> map0 = new HashMap<>();
                        map0.put("After_game_card1_Med", context.getString(R.string.After_game_card1_Med));
                        firebaseRemoteCOnfig0.setDefaults(map0);
                        return firebaseRemoteCOnfig0.getString("After_game_card1_Med");

                    } else {
                        int post = SharedPrefController.
                                getSharedPreferencesController(context).getInt(ADScreen.APP_DIALOG_RESULT.adScreen);
                        if (post == 0) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.APP_DIALOG_RESULT.adScreen, 1);
                            return context.getString(R.string.After_game_card1);
                        } else if (post == 1) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.APP_DIALOG_RESULT.adScreen, 2);
                            return context.getString(R.string.After_game_card2);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.APP_DIALOG_RESULT.adScreen, 0);
                            return context.getString(R.string.After_game_card3);
                        }
                    }

                // Plain remote pattern with no rotation, keyed Q2.0_You_Won_Popup_Med. The
                // fallback resource is Q20_You_Won_Popup, spelled differently from the _Med
                // resource name.
                case APP_DIALOG_WINNER_RESULT:

                    FirebaseConfiguarationHelper firebaseConfiguarationHelper17 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig17 = firebaseConfiguarationHelper17.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper17.isShowAd()) {
                        Map<String, Object> map17 = new HashMap<>();
                        map17.put("Q2.0_You_Won_Popup_Med", context.getString(R.string.Q2_0_You_Won_Popup_Med));
                        firebaseRemoteCOnfig17.setDefaults(map17);
                        return firebaseRemoteCOnfig17.getString("Q2.0_You_Won_Popup_Med");

                    } else {
                        return context.getString(R.string.Q20_You_Won_Popup);
                    }

                // Plain remote pattern. Each case builds its own helper and its own defaults map,
                // so the defaults registered for one screen are never relied on by another.
                case APP_DIALOG_REFERAL:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper3s = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig3s = firebaseConfiguarationHelper3s.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper3s.isShowAd()) {
                        Map<String, Object> map5 = new HashMap<>();
                        map5.put("HS_Rs10_InviteTab_Med", context.getString(R.string.HS_Rs10_InviteTab_Med));
                        firebaseRemoteCOnfig3s.setDefaults(map5);
                        return firebaseRemoteCOnfig3s.getString("HS_Rs10_InviteTab_Med");
                    } else {
                        return context.getString(R.string.HS_Rs10_InviteTab);
                    }

                // Plain remote pattern for the invite tab, keyed HS_B30K_InviteTab_Med, with
                // HS_B30K_InviteTab when ads are not shown.
                case APP_DIALOG_INVITEFRIENDS:

                    FirebaseConfiguarationHelper firebaseConfiguarationHelper33 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig33 = firebaseConfiguarationHelper33.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper33.isShowAd()) {
                        Map<String, Object> map5 = new HashMap<>();
                        map5.put("HS_B30K_InviteTab_Med", context.getString(R.string.HS_B30K_InviteTab_Med));
                        firebaseRemoteCOnfig33.setDefaults(map5);
                        return firebaseRemoteCOnfig33.getString("HS_B30K_InviteTab_Med");

                    } else {
                        return context.getString(R.string.HS_B30K_InviteTab);
                    }


                // Plain remote pattern keyed Alarm_Popup_Med, with Alarm_Popup when ads are not
                // shown.
                case APP_DIALOG_ALARM:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper6 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig6 = firebaseConfiguarationHelper6.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper6.isShowAd()) {
                        Map<String, Object> map4 = new HashMap<>();
                        map4.put("Alarm_Popup_Med", context.getString(R.string.Alarm_Popup_Med));
                        firebaseRemoteCOnfig6.setDefaults(map4);
                        return firebaseRemoteCOnfig6.getString("Alarm_Popup_Med");
                    } else {
                        return context.getString(R.string.Alarm_Popup);
                    }


                // Plain remote pattern keyed HS_MegaQuiz_PopUp_Med, with HS_MegaQuiz_PopUp when
                // ads are not shown.
                case APP_DIALOG_MEGA_GAME:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper7 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig7 = firebaseConfiguarationHelper7.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper7.isShowAd()) {
                        Map<String, Object> map5 = new HashMap<>();
                        map5.put("HS_MegaQuiz_PopUp_Med", context.getString(R.string.HS_MegaQuiz_PopUp_Med));
                        firebaseRemoteCOnfig7.setDefaults(map5);
                        return firebaseRemoteCOnfig7.getString("HS_MegaQuiz_PopUp_Med");
                    } else {
                        return context.getString(R.string.HS_MegaQuiz_PopUp);
                    }

                // These cases return one fixed resource with no remote lookup and no stored state,
                // so the same ID comes back on every call.
                case APP_MEGAQUIZ_ELIGIBILITY_CARD:
                    return context.getString(R.string.MegaQuiz_EligibilityCard);

                case APP_GAME_WALLET:
                    return context.getString(R.string.HS_GW_Int);


                case APP_DIALOG_SET_REM:
                    return context.getString(R.string.Set_Reminder_Popup_Game);

                case APP_DIALOG_ALREADY_JOINED:
                    return context.getString(R.string.already_joined_liveQuiz_PopUp);

                case APP_DIALOG_COINENTRY_GAME:
                    return context.getString(R.string.CoinEntry_GamePopUP);


                // Plain remote pattern keyed LiveMatch_popup_Med, with LiveMatch_popup when ads
                // are not shown.
                case APP_DIALOG_LIVE_CRICKET:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper10 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig10 = firebaseConfiguarationHelper10.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper10.isShowAd()) {
                        Map<String, Object> map10 = new HashMap<>();
                        map10.put("LiveMatch_popup_Med", context.getString(R.string.LiveMatch_popup_Med));
                        firebaseRemoteCOnfig10.setDefaults(map10);
                        return firebaseRemoteCOnfig10.getString("LiveMatch_popup_Med");
                    } else {
                        return context.getString(R.string.LiveMatch_popup);
                    }

                // Fixed resources again: the referral and coin wallet screens each have one ID.
                case APP_REFERRAL_WALLET:
                    return context.getString(R.string.HS_Ref_wallet_Int);


                case APP_COIN_WALLET:
                    return context.getString(R.string.HS_CoinWallet_Int);

                // Remote pattern with the three-step rotation under HISTORY_SCREEN: a stored 0
                // gives HistoryScr_1, 1 gives HistoryScr_2, and anything else gives HistoryScr_3
                // and resets the counter to 0.
                case HISTORY_SCREEN:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper11 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig11 = firebaseConfiguarationHelper11.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper11.isShowAd()) {
                        Map<String, Object> map11 = new HashMap<>();
                        map11.put("HistoryScr_1_Med", context.getString(R.string.HistoryScr_1_Med));
                        firebaseRemoteCOnfig11.setDefaults(map11);
                        return firebaseRemoteCOnfig11.getString("HistoryScr_1_Med");
                    } else {
                        int history = SharedPrefController.
                                getSharedPreferencesController(context).getInt(ADScreen.HISTORY_SCREEN.adScreen);
                        if (history == 0) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.HISTORY_SCREEN.adScreen, 1);
                            return context.getString(R.string.HistoryScr_1);
                        } else if (history == 1) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.HISTORY_SCREEN.adScreen, 2);
                            return context.getString(R.string.HistoryScr_2);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.HISTORY_SCREEN.adScreen, 0);
                            return context.getString(R.string.HistoryScr_3);
                        }
                    }


                // The counter is read before the remote check because both branches use it. The
                // remote branch uses it to pick a key, and only the other branch moves it on.
                case WELCOME_POPUP:
                    int popup = SharedPrefController.
                            getSharedPreferencesController(context).getInt(ADScreen.WELCOME_POPUP.adScreen);

                    FirebaseConfiguarationHelper firebaseConfiguarationHelper12 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig12 = firebaseConfiguarationHelper12.initFirebaseConfigurationSetting();
                    // Three keys get defaults at once, and the counter picks one of them: 0 gives
                    // 1stLaunch, 1 gives 2ndLaunch, and any other value gives 3rdLaunch. The
                    // counter is not advanced here, so repeated calls in this branch keep
                    // returning the same key.
                    if (firebaseConfiguarationHelper12.isShowAd()) {
                        Map<String, Object> map12 = new HashMap<>();
                        map12.put("1stLaunch_card_1_Med", context.getString(R.string._1stLaunch_card_1_Med));
                        map12.put("2ndLaunch_card_1_Med", context.getString(R.string._2ndLaunch_card_1_Med));
                        map12.put("3rdLaunch_card_1_Med", context.getString(R.string._3rdLaunch_card_1_Med));
                        firebaseRemoteCOnfig12.setDefaults(map12);
                        if (popup == 0) {
                            return firebaseRemoteCOnfig12.getString("1stLaunch_card_1_Med");
                        } else if (popup == 1) {
                            return firebaseRemoteCOnfig12.getString("2ndLaunch_card_1_Med");
                        } else {
                            return firebaseRemoteCOnfig12.getString("3rdLaunch_card_1_Med");
                        }

                    } else {
                        // Cycles the stored counter 0 to 1 to 2 and back to 0. Every branch
                        // returns the First_Launch_card_1 resource.
                        if (popup == 0) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.WELCOME_POPUP.adScreen, 1);
                            return context.getString(R.string.First_Launch_card_1);
                        } else if (popup == 1) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.WELCOME_POPUP.adScreen, 2);
                            return context.getString(R.string.First_Launch_card_1);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.WELCOME_POPUP.adScreen, 0);
                            return context.getString(R.string.First_Launch_card_1);
                        }
                    }

                // Local-only three-step rotation over the Second_Launch_card resources, stored
                // under INVITE_POPUP. For example, a stored 1 returns Second_Launch_card_2 and
                // stores 2.
                case INVITE_POPUP:
                    int popup1 = SharedPrefController.
                            getSharedPreferencesController(context).getInt(ADScreen.INVITE_POPUP.adScreen);

                    if (popup1 == 0) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.INVITE_POPUP.adScreen, 1);
                        return context.getString(R.string.Second_Launch_card_1);
                    } else if (popup1 == 1) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.INVITE_POPUP.adScreen, 2);
                        return context.getString(R.string.Second_Launch_card_2);

                    } else {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.INVITE_POPUP.adScreen, 0);
                        return context.getString(R.string.Second_Launch_card_3);
                    }

                // Same rotation over the Third_Launch_card resources, stored under WATCH_EARN. It
                // does not share a counter with INVITE_POPUP, so the two screens move on
                // independently.
                case WATCH_EARN:
                    int popup2 = SharedPrefController.
                            getSharedPreferencesController(context).getInt(ADScreen.WATCH_EARN.adScreen);
                    if (popup2 == 0) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.WATCH_EARN.adScreen, 1);
                        return context.getString(R.string.Third_Launch_card_1);
                    } else if (popup2 == 1) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.WATCH_EARN.adScreen, 2);
                        return context.getString(R.string.Third_Launch_card_2);
                    } else {
                        SharedPrefController.
                                getSharedPreferencesController(context).setInt(ADScreen.WATCH_EARN.adScreen, 0);
                        return context.getString(R.string.Third_Launch_card_3);
                    }
                // Plain remote pattern keyed CricStart_Prediction_Native_Med, with
                // CricStart_Prediction_Native when ads are not shown.
                case CRICKET_START_PREDICTION:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper13 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig13 = firebaseConfiguarationHelper13.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper13.isShowAd()) {
                        Map<String, Object> map13 = new HashMap<>();
                        map13.put("CricStart_Prediction_Native_Med", context.getString(R.string.CricStart_Prediction_Native_Med));
                        firebaseRemoteCOnfig13.setDefaults(map13);
                        return firebaseRemoteCOnfig13.getString("CricStart_Prediction_Native_Med");
                    } else {
                        return context.getString(R.string.CricStart_Prediction_Native);
                    }

                // Fixed resources with no rotation: the answer-submitted and prediction
                // performance screens each have one ID.
                case ANSWER_SUBMITTED_SCREEN:
                    return context.getString(R.string.Game_AfterAll_Answer_Native);

                case PERFORMANCE_SCREEN_PREDICTION:
                    return context.getString(R.string.Historyscreen_CricketGame_Sticky);

                // The counter is read before the helper is built but is used only by the
                // non-remote branch. The Logger call writes the isShowAd result, and when ads are
                // shown the Game_Dashboard_1_Med value is returned without advancing the counter.
                case CRICKET_DASHBOARD:
                    int dash = SharedPrefController.
                            getSharedPreferencesController(context).getInt(ADScreen.CRICKET_DASHBOARD.adScreen);
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper15 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig15 = firebaseConfiguarationHelper15.initFirebaseConfigurationSetting();
                    Logger.e(TAG, "" + firebaseConfiguarationHelper15.isShowAd());
                    if (firebaseConfiguarationHelper15.isShowAd()) {
                        Map<String, Object> map15 = new HashMap<>();
                        map15.put("Game_Dashboard_1_Med", context.getString(R.string.Game_Dashboard_1_Med));
                        firebaseRemoteCOnfig15.setDefaults(map15);
                        return firebaseRemoteCOnfig15.getString("Game_Dashboard_1_Med");
                    } else {

                        // Three-step rotation over Game_Dashboard_1, 2 and 3. A stored 2 returns
                        // Game_Dashboard_3 and resets the counter to 0.
                        if (dash == 0) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.CRICKET_DASHBOARD.adScreen, 1);
                            return context.getString(R.string.Game_Dashboard_1);
                        } else if (dash == 1) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.CRICKET_DASHBOARD.adScreen, 2);
                            return context.getString(R.string.Game_Dashboard_2);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setInt(ADScreen.CRICKET_DASHBOARD.adScreen, 0);
                            return context.getString(R.string.Game_Dashboard_3);
                        }
                    }

                // Remote pattern with a toggle fallback under its own key. A stored false returns
                // Q2_0_Recent_winners_cricket_1 and stores true, and a stored true returns _2 and
                // stores false.
                case RECENT_WINNER_CRICKET_PREDICTION:

                    FirebaseConfiguarationHelper firebaseConfiguarationHelper16 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig16 = firebaseConfiguarationHelper16.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper16.isShowAd()) {
                        Map<String, Object> map14 = new HashMap<>();
                        map14.put("Q2.0_Recent_winners_cricket_1_Med", context.getString(R.string.Q2_0_Recent_winners_cricket_1_Med));
                        firebaseRemoteCOnfig16.setDefaults(map14);
                        return firebaseRemoteCOnfig16.getString("Q2.0_Recent_winners_cricket_1_Med");

                    } else {
                        boolean cric = SharedPrefController.
                                getSharedPreferencesController(context).getBooleanValue(ADScreen.RECENT_WINNER_CRICKET_PREDICTION.adScreen);

                        if (cric) {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setBoolean(ADScreen.RECENT_WINNER_CRICKET_PREDICTION.adScreen, false);
                            return context.getString(R.string.Q2_0_Recent_winners_cricket_2);
                        } else {
                            SharedPrefController.
                                    getSharedPreferencesController(context).setBoolean(ADScreen.RECENT_WINNER_CRICKET_PREDICTION.adScreen, true);
                            return context.getString(R.string.Q2_0_Recent_winners_cricket_1);
                        }

                    }


                // Local-only toggle with no remote path. A stored false returns
                // Exit_Int_Primary1_20thDec and stores true, and the next call returns Primary2
                // and stores false.
                case FRESH_APP_EXIT:

                    boolean frash = SharedPrefController.
                            getSharedPreferencesController(context).getBooleanValue(ADScreen.FRESH_APP_EXIT.adScreen);

                    if (frash) {
                        SharedPrefController.
                                getSharedPreferencesController(context).setBoolean(ADScreen.FRESH_APP_EXIT.adScreen, false);
                        return context.getString(R.string.Exit_Int_Primary2_20thDec);

                    } else {
                        SharedPrefController.
                                getSharedPreferencesController(context).setBoolean(ADScreen.FRESH_APP_EXIT.adScreen, true);
                        return context.getString(R.string.Exit_Int_Primary1_20thDec);
                    }


                // This case tests isShowAdMediation instead of isShowAd, so the helper's mediation
                // setting, not its ad setting, decides between the remote key and the plain
                // resource.
                case Q2_0_HS_Lollipop_popup_secondary:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper18 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig18 = firebaseConfiguarationHelper18.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper18.isShowAdMediation()) {
                        Map<String, Object> map18 = new HashMap<>();
                        map18.put("Q2.0_HS_Lollipop_popup_secondary_Med", context.getString(R.string.Q2_0_HS_Lollipop_popup_secondary_Med));
                        firebaseRemoteCOnfig18.setDefaults(map18);
                        return firebaseRemoteCOnfig18.getString("Q2.0_HS_Lollipop_popup_secondary_Med");

                    } else {
                        return context.getString(R.string.Q2_0_HS_Lollipop_popup_secondary);
                    }



                // Also tests isShowAdMediation, keyed Q2.0_StartBrainGame_Popup_Med, with
                // Q2_0_StartBrainGame_Popup when the setting is off.
                case DIALOG_CONTEST_DETAILS:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper19 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig19 = firebaseConfiguarationHelper19.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper19.isShowAdMediation()) {
                        Map<String, Object> map19 = new HashMap<>();
                        map19.put("Q2.0_StartBrainGame_Popup_Med", context.getString(R.string.Q2_0_StartBrainGame_Popup_Med));
                        firebaseRemoteCOnfig19.setDefaults(map19);
                        return firebaseRemoteCOnfig19.getString("Q2.0_StartBrainGame_Popup_Med");

                    } else {
                        return context.getString(R.string.Q2_0_StartBrainGame_Popup);
                    }


                // Like APP_QUES_SUBMIT, the remote config is ignored and isShowAd alone chooses
                // between two fixed resources.
                case BRAIN_GAME_CONTEST:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper21 = new FirebaseConfiguarationHelper(context);
                    firebaseConfiguarationHelper21.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper21.isShowAd()) {
                        return context.getString(R.string.Wallet_History_Big_AdMob);
                    } else {
                        return context.getString(R.string.Brain_Games_MyContests_Blank_AdMob);
                    }

                // The remote key text contains a space, Q2.0_Transfer_Rs 5_Primary_Med, while the
                // resource name uses underscores. The remote parameter must match this key exactly
                // for the remote value to be used.
                case APP_DIALOG_FIRST_RECHARGE_POP_UP:
                    FirebaseConfiguarationHelper firebaseConfiguarationHelper20 = new FirebaseConfiguarationHelper(context);
                    FirebaseRemoteConfig firebaseRemoteCOnfig20 = firebaseConfiguarationHelper20.initFirebaseConfigurationSetting();
                    if (firebaseConfiguarationHelper20.isShowAd()) {
                        Map<String, Object> map20 = new HashMap<>();
                        map20.put("Q2.0_Transfer_Rs 5_Primary_Med", context.getString(R.string.Q2_0_Transfer_Rs_5_Primary_Med));
                        firebaseRemoteCOnfig20.setDefaults(map20);
                        return firebaseRemoteCOnfig20.getString("Q2.0_Transfer_Rs 5_Primary_Med");

                    } else {
                        return context.getString(R.string.Q2_0_Transfer_Rs_5_Primary);
                    }

                // The last fixed-resource cases. Other constants such as
                // Exam_Prep_View_Leaderboard_Dash have no case and fall to the default null.
                case Wallet_History_Big:
                    return context.getString(R.string.Wallet_History_Big_AdMob);

                case Exam_Prep_View_Performance:
                    return context.getString(R.string.Exam_Prep_View_Performance_AdMob);

                case Exam_Prep_View_Leaderboard:
                    return context.getString(R.string.Exam_Prep_View_Leaderboard_AdMob);

                case Exam_Prep_Set_Over:
                    return context.getString(R.string.Exam_Prep_Set_Over_AdMob);
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught. Any other exception, for example from a missing
            // resource or from SharedPrefController, goes up to the caller.
            e.printStackTrace();
        }
        // Reached only after a caught NullPointerException, because every case in the switch
        // returns or, in the WINNER_SCREEN catch, continues into the next case.
        return null;
    }

    /**
     * Starts one native install-ad load for adID and hands any loaded ad to listener. Failures are
     * only logged, so the listener hears nothing when no ad arrives, and no timeout or retry is
     * set up.
     */
    public void loadNativeAdvance(final AdMobControllerListener listener, String adID) {
        // Overwrites the shared field. If an earlier load is still in flight, its ad will be
        // delivered to this newer listener, not to the one passed with it.
        listenerWeakReference = new WeakReference<>(listener);
        Log.d(TAG, "show_ad");
        AdLoader adLoader = new AdLoader.Builder(context, adID).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Reads the field when the callback runs, not when the load starts. If the
                // listener has been collected by then, the ad is dropped with only a log line.
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    Log.d(TAG, "show_ad_not_null");
                    listenerWeakReference.get().onNativeInstallAdLoaded(nativeAppInstallAd);
                    Log.d(TAG, "show_ad_one");
                } else {
                    Log.d(TAG, "listenerWeakReference null");
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only logs the error code. No listener is told, so a caller waiting on
                // onNativeInstallAdLoaded must handle a missing ad itself.
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "show_ad_fail");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        // Each load builds a fresh AdLoader and a request that carries the test-device ID. Nothing
        // is cached between calls, so each call makes a new request.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(TESTINGDEVICEID).build());

    }


    /**
     * Loads an install ad and shows it as a single-title banner in mLayoutFrame. The list is not
     * read here; it is passed back unchanged to AdMobAdListener.onAdError when the load fails, so
     * the listener can act on it.
     */
    public void loadBannerAd(RelativeLayout mLayoutFrame, ArrayList<String> list, String adID) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AdLoader adLoader = new AdLoader.Builder(context, adID).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // A fresh view is inflated for each loaded ad, with no parent, because the
                // previous one is removed from the frame before the new one is added.
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) inflater.inflate(R.layout.sdk_ad_banner_single_title_yel, null);

                mLayoutFrame.setGravity(Gravity.CENTER);
                // Exceptions from filling or attaching the view are caught and printed, so a
                // failure here leaves the frame as it was and does not reach the ad SDK callback.
                try {
                    populateAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView, adID);
                    mLayoutFrame.removeAllViews();
                    mLayoutFrame.addView(nativeAppInstallAdView);

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The listener is read when the failure arrives. If it was never supplied or has
                // been collected, the failure is ignored.
                AdMobAdListener listener = adMobAdListener != null ? adMobAdListener.get() : null;
                if (listener != null) {
                    listener.onAdError(list);
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(TESTINGDEVICEID).build());
    }


    /**
     * Same flow as loadBannerAd but with the registration banner layout
     * sdk_ad_banner_single_title_yel_register, and failures reported through the same
     * AdMobAdListener with the caller's list.
     */
    public void loadBannerAdRegister(RelativeLayout mLayoutFrame, ArrayList<String> list, String adID) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AdLoader adLoader = new AdLoader.Builder(context, adID).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) inflater.inflate(R.layout.sdk_ad_banner_single_title_yel_register, null);

                mLayoutFrame.setGravity(Gravity.CENTER);
                // There is no try block here, unlike loadBannerAd, so an exception while filling
                // the view, such as a layout without tvTitle, is thrown out of the loader's
                // callback.
                populateAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView, adID);
                mLayoutFrame.removeAllViews();
                mLayoutFrame.addView(nativeAppInstallAdView);


            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                AdMobAdListener listener = adMobAdListener != null ? adMobAdListener.get() : null;
                if (listener != null) {
                    listener.onAdError(list);
                }

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(TESTINGDEVICEID).build());
    }

    /**
     * Same flow as loadBannerAdRegister but inflating sdk_ad_banner_sticky. A filling error is
     * likewise not caught inside the callback.
     */
    public void loadstickyBannerAd(RelativeLayout mLayoutFrame, ArrayList<String> list, String adID) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AdLoader adLoader = new AdLoader.Builder(context, adID).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) inflater.inflate(R.layout.sdk_ad_banner_sticky, null);

                mLayoutFrame.setGravity(Gravity.CENTER);
                populateAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView, adID);
                mLayoutFrame.removeAllViews();
                mLayoutFrame.addView(nativeAppInstallAdView);

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdMobAdListener listener = adMobAdListener != null ? adMobAdListener.get() : null;
                if (listener != null) {
                    listener.onAdError(list);
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(TESTINGDEVICEID).build());
    }


    /**
     * Fills the compact banner layouts: it registers tvTitle, tvAction and ivIcon and leaves the
     * ad body out. A null view does nothing, but a null ad throws on the headline read. adID is
     * not used.
     */
    public void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView, String adID) {

        if (adView != null) {
            adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
            adView.setCallToActionView(adView.findViewById(R.id.tvAction));
            adView.setIconView(adView.findViewById(R.id.ivIcon));
            // Applied before the text is set, using the controller's own context, so a controller
            // built with colorChange true shows black headlines in every banner it fills.
            if (colorChange) {
                ((TextView) adView.getHeadlineView()).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            }
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            // Only the icon step is guarded. An ad without an icon, where getIcon is null, is
            // printed and skipped, and the call-to-action and binding steps still run.
            try {
                if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Forced visible here, so a layout that starts with the call to action hidden still
            // shows it once an ad is bound.
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            // Binding comes last, after every registered view holds its content, so the SDK ties
            // the ad to a fully filled view.
            adView.setNativeAd(nativeAppInstallAd);
        }
    }


}
