/*
 * Loads a Facebook Audience Network native banner, renders it into a LinearLayout, and maps each
 * app screen to its FAN placement id. The constructor initialises the SDK and starts the request
 * at once. loadBannerAd then supplies the target container and a backfill list, and
 * setFanAdListener registers this object for SDK callbacks and stores the caller's listener. When
 * the SDK reports a load, onAdLoaded renders a fixed-height banner into the container; on an
 * error, the backfill list is passed upward only if it is non-empty. getAdID is static and needs
 * no instance, though one of its cases flips a stored preference.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.belmevik.library.R;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class FanBannerAdHelper implements NativeAdListener {
    /**
     * The single banner this instance loads; it is created in initAd and so is non-null once
     * construction finishes.
     */
    private NativeBannerAd nativeAd;
    /**
     * Target for rendering; it is null until loadBannerAd runs, and onAdLoaded draws nothing while
     * it is null.
     */
    private LinearLayout nativeBannerAdContainer;
    public static final String FanBannerType = "FANAD";
    /**
     * Replaced as a whole by loadBannerAd; onError forwards it only when it has entries.
     */
    private ArrayList<String> backFillList = new ArrayList<>();
    /**
     * Receives load and error notices; onAdLoaded and onError call it directly, so
     * setFanAdListener has to run before either callback fires.
     */
    private FanNativeBannerListener fanNativeBannerListener;
    private String TAG = FanBannerAdHelper.class.getSimpleName();
    public Context context;
    private String fanAdId;


    /**
     * Construction has a side effect: it initialises the SDK and sends the ad request, so every
     * new instance makes one request.
     */
    public FanBannerAdHelper(Context context, String fanAdId) {
        this.context = context;
        this.fanAdId = fanAdId;
        initAd();

    }

    /**
     * Resolves an AdBannerId to a placement id from string resources and returns null when no case
     * matches. Passing a null adID throws NullPointerException at the switch.
     */
    public static String getAdID(AdBannerId adID,Context context ) {
        switch (adID) {
             case GAME_SHOW_TIMING:
                return context.getString(R.string.Gshow_Timing_Fan);
            case DIALOG_CONTEST_BLOCKER:
                return context.getString(R.string.Q2_BG_Stop_User_Popup_FAN);
            case APP_DIALOG_DISABLE_BATTERY:
                return context.getString(R.string.FAN_Q2_Battery_Popup);
            case APP_RANK_BREAK_UP:
                return context.getString(R.string.Q2_APP_RANK_BREAK_UP_Fan);
            case APP_DIALOG_AUTO_START:
                return context.getString(R.string.FAN_Q2_Auto_Start_Popup);
            case APP_DIALOG_INVITEFRIENDS:
                return context.getString(R.string.FAN_30000_popup_backfill);
            case APP_SET_REMINDAR:
                return context.getString(R.string.Q2_Reminder_Popup_2_30_fan);
            case APP_DIALOG_REFERAL:
                return context.getString(R.string.FAN_10_popup_backfill);
            case APP_DIALOG_ALARM:
                return context.getString(R.string.Q2_Alarm_popup_backfill);
            case APP_DIALOG_MEGA_GAME:
                return context.getString(R.string.Q2_Mega_Quiz_popup_backfill);
            case APP_MEGAQUIZ_ELIGIBILITY_CARD:
                return context.getString(R.string.Q2_Mega_Quiz_Eligibilty_card_backfill);
            case APP_DIALOG_LIVE_CRICKET:
                return context.getString(R.string.Q2_Live_cricket_match_popup_backfill);
            case APP_REGISTRATION:
                return context.getString(R.string.Q2_Registration_backfill);
            case REDEMPTION_ERROR:
                return context.getString(R.string.Q2_redemption_error_backfill_fan);
            case WINNER_SCREEN:
                return context.getString(R.string.Q2_Recent_Winners_Quiz_backfill);
            case CRICKET_START_PREDICTION:
                // CRICKET_START_PREDICTION and RECENT_WINNER_CRICKET_PREDICTION return the same
                // resource.
                return context.getString(R.string.Q2_History_Cricket_Sticky_backfill);
            case CRICKET_START_PREDICTION_MATCHINFO:
                return context.getString(R.string.Q2_CricStart_Prediction_Native);
            case RECENT_WINNER_CRICKET_PREDICTION:
                return context.getString(R.string.Q2_History_Cricket_Sticky_backfill);
            case ANSWER_SUBMITTED_SCREEN:
                return context.getString(R.string.Game_AfterAll_Answer_Native);
            case HOURLY_QUIZ_HISTORY :
                return context.getString(R.string.FAN_Hourly_Quiz_History_Sticky);
            // Worked example: if the flag is unset or false, the call stores true and returns the
            // waterfall id; the next call reads true, stores false and returns the regular id. The
            // flag lives in app preferences, so all callers share this alternation, not each
            // instance separately.
            case HOURLY_START_PREDICTION :
                // alternates between the waterfall and the regular ad unit on each call
                if(!AppPreferenceManager.getManager().getBoolean("IS_WATERFALL_AD")){
                    AppPreferenceManager.getManager().putBoolean("IS_WATERFALL_AD",true);
                    return context.getString(R.string.Hourly_Quiz_Start_Screen_Waterfall_Fan);
                } else {
                    AppPreferenceManager.getManager().putBoolean("IS_WATERFALL_AD",false);
                    return context.getString(R.string.Hourly_Quiz_Start_Screen_Fan);
                }
            case DIALOG_HOURLY_RANK_BREAK_UP :
                return context.getString(R.string.Hourly_Quiz_Rank_Breakup_Fan);
            case WORD_POWER_HISTORY :
                return context.getString(R.string.FAN_Word_power_History_Sticky);

            // Word_Power_Dashboard_WaterFall and Word_Power_Dashboard are separate constants with
            // separate ids; unlike HOURLY_START_PREDICTION, the caller chooses between them.
            case Word_Power_Dashboard_WaterFall :
                return context.getString(R.string.Word_Power_Dashboard_Waterfall);
            case Word_Power_Dashboard :
                return context.getString(R.string.Word_Power_Dashboard_FAN);
            case Language_Selection :
                return context.getString(R.string.Language_Selection_FAN);
            case City_Selection :
                return context.getString(R.string.City_Selection_FAN);
            case Reg_Truecaller_Select_Email:
                return context.getString(R.string.Reg_Truecaller_Select_Email_FAN);
            case HOURLY_QUIZ_WINNER_SCREEN :
                return context.getString(R.string.HOURLY_QUIZ_WINNER_FAN);
            case QUIZ_WINNER_SCREEN :
                return context.getString(R.string.LiveQuiz_Winners_Screen_FAN);
            case Invite_Code_NewSignUp :
                return context.getString(R.string.Invite_Code_NewSignUp_Fan);
            case WORD_POWER_ENTRY_SECTION :
                return context.getString(R.string.Word_Power_Unlock_Section_Native_Fan);
            case Wallet_History_Small:
                return context.getString(R.string.Wallet_History_Small_FAN);

            case Exam_Prep_Score_Screen :
                return context.getString(R.string.Exam_Prep_Score_Screen_FAN);
            case Exam_Prep_Leaderboard_Category :
                return context.getString(R.string.Exam_Prep_Leaderboard_Category_FAN);
            case Exam_Prep_Start_Screen :
                return context.getString(R.string.Exam_Prep_Start_Screen_FAN);
            case Exam_Prep_Dashboard_Fan:
                return context.getString(R.string.Exam_Prep_Dashboard_Fan_ID);
            case Exam_Prep_Winners_Screen :
                return context.getString(R.string.Exam_Prep_Winners_Screen_Fan_ID);
            case Exam_Prep_History_Sticky:
                return context.getString(R.string.Exam_Prep_History_Sticky_Fan);

            case DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP:
                return context.getString(R.string.dialog_exam_prep_new_rank_break_up_Fan);

            case Cricket_Quiz_Rank_Breakup :
                return context.getString(R.string.Cricket_Quiz_Rank_Breakup_FAN);
            case Cricket_Quiz_History_Sticky:
                return context.getString(R.string.Cricket_Quiz_History_Sticky_FAN);
            case Cricket_Quiz_Winners_Screen:
                return context.getString(R.string.Cricket_Quiz_Winners_Screen_FAN);
            case Word_Power_On_Questions:
                return context.getString( R.string.Word_Power_On_Questions_FAN);
            case Cricket_Quiz_Start_Screen:
                return context.getString( R.string.Cricket_Quiz_Start_Screen_FAN);

        }
        // Reached only when no case above returned, so the caller receives null instead of an id.
        return null;
    }


    /**
     * The SDK is initialised before the banner is built, and the request is sent with no listener
     * attached; setFanAdListener attaches the listener afterwards.
     */
    private void initAd() {
        AudienceNetworkAds.initialize(context);
        nativeAd = new NativeBannerAd(context,fanAdId);
        nativeAd.loadAd();

    }

    /**
     * Both steps are needed: the SDK reports to this class, which then forwards the result to
     * fanNativeBannerListener.
     */
    public void setFanAdListener(FanNativeBannerListener fanNativeBannerListener) {
        nativeAd.setAdListener(this);
        this.fanNativeBannerListener = fanNativeBannerListener;
    }

    /**
     * The screens that show a FAN banner; each constant carries a screen label string.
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
        APP_MEGAQUIZ_ELIGIBILITY_CARD("APP_MEGAQUIZ_ELIGIBILITY_CARD"),
        WINNER_SCREEN("WINNER_SCREEN"),
        APP_SET_REMINDAR("APP_SET_REMINDAR"),
        RECENT_WINNER_CRICKET_PREDICTION("RECENT_WINNER_CRICKET_PREDICTION"),
        ANSWER_SUBMITTED_SCREEN("ANSWER_SUBMITTED_SCREEN"),
        APP_DIALOG_AUTO_START("APP_DIALOG_AUTO_START"),
        APP_DIALOG_DISABLE_BATTERY("APP_DIALOG_DISABLE_BATTERY"),
        CRICKET_START_PREDICTION("CRICKET_START_PREDICTION"),
        DIALOG_CONTEST_BLOCKER("DIALOG_CONTEST_BLOCKER"),
        /**
         * Its label ends in _screen, so here the label differs from the constant name.
         */
        APP_RANK_BREAK_UP("APP_RANK_BREAK_UP_screen"),
        HOURLY_QUIZ_HISTORY("HOURLY_QUIZ_HISTORY"),
        HOURLY_START_PREDICTION("HOURLY_START_PREDICTION"),
        DIALOG_HOURLY_RANK_BREAK_UP("DIALOG_HOURLY_RANK_BREAK_UP"),
        WORD_POWER_HISTORY("WORD_POWER_HISTORY"),
        Word_Power_Dashboard("Word_Power_Dashboard"),
        /**
         * The label is spelled Waterfall while the constant is spelled WaterFall.
         */
        Word_Power_Dashboard_WaterFall("Word_Power_Dashboard_Waterfall"),
        Language_Selection ("Language_Selection"),
        City_Selection("City_Selection"),
        Reg_Truecaller_Select_Email("Reg_Truecaller_Select_Email"),
        CRICKET_START_PREDICTION_MATCHINFO("CRICKET_START_PREDICTION_MATCHINFO"),
        HOURLY_QUIZ_WINNER_SCREEN("HOURLY_QUIZ_WINNER_SCREEN"),
        QUIZ_WINNER_SCREEN("QUIZ_WINNER_SCREEN"),
        Invite_Code_NewSignUp("Invite_Code_NewSignUp"),
        WORD_POWER_ENTRY_SECTION("Word_power_entry_section"),
        Wallet_History_Small("Wallet_History_Small"),
        Exam_Prep_Score_Screen("Exam_Prep_Score_Screen"),
        Exam_Prep_Leaderboard_Category("Exam_Prep_Leaderboard_Category"),
        Exam_Prep_Start_Screen("Exam_Prep_Start_Screen"),
        Exam_Prep_Dashboard_Fan("Exam_Prep_Dashboard_Fan"),
        Exam_Prep_Winners_Screen("Exam_Prep_Winners_Screen"),
        Exam_Prep_History_Sticky("Exam_Prep_History_Sticky"),
        Cricket_Quiz_Rank_Breakup("Cricket_Quiz_Rank_Breakup"),
        Cricket_Quiz_History_Sticky("Cricket_Quiz_History_Sticky"),
        DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP("DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP"),
        Cricket_Quiz_Winners_Screen("Cricket_Quiz_Winners_Screen"),
        Word_Power_On_Questions("Word_Power_On_Questions"),
        Cricket_Quiz_Start_Screen("Cricket_Quiz_Start_Screen");


        String adScreen;

        /**
         * Stores the label; getAdID switches on the constant itself, not on this string.
         */
        AdBannerId(String adScreen) {
            this.adScreen = adScreen;
        }


    }
    /**
     * It sends no request; it only records where the banner goes and which backfill ids to report,
     * for the later callbacks. Calling it again replaces both values.
     */
    public void loadBannerAd(LinearLayout nativeBannerAdContainer, ArrayList<String> backFillList ) {
        this.nativeBannerAdContainer = nativeBannerAdContainer;
        this.backFillList = backFillList;

    }

    /**
     * Logs the SDK error; the outer listener is told only when the backfill list has entries, so
     * an empty list produces no notice.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.e(TAG,"aderror "+adError.getErrorMessage());
        Logger.e(TAG,"aderror "+adError.getErrorCode());
        if(backFillList.size() >0) {
            fanNativeBannerListener.onFanAdError(backFillList);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Uses the SDK's fixed HEIGHT_100 template, and the view is rendered even when no
        // container is set.
        View nativebannerAdView = NativeBannerAdView.render(context, nativeAd, NativeBannerAdView.Type.HEIGHT_100);
        if(nativeBannerAdContainer != null) {
            // The container is cleared first, so a reload replaces the old banner instead of
            // adding a second one beside it.
            nativeBannerAdContainer.removeAllViews();
            nativeBannerAdContainer.addView(nativebannerAdView);
            fanNativeBannerListener.onFanAdLoadded();

        }

    }

    /**
     * Clicks are not handled here.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Impressions are not tracked here.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * A finished media download triggers no action here.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {

    }


}
