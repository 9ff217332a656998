/*
 * Loads and shows rewarded video ads for an exam through a RewardedVideoController and records in
 * shared preferences that the exam's reward video was watched. initAd must run before any load or
 * show method, because it creates the controller and registers this object as its listener. That
 * registration returns the weak reference passed to every load call. Four callbacks (the three
 * "completed" ones and adMobClosed) set a per-exam flag and dismiss the activity's progress
 * dialog. The remaining callbacks only log or do nothing. The context must be an
 * ExamPrepNewInfoActivity, because the first constructor and those four callbacks cast it.
 */
package com.belmevik.library.examPrepNew.helper;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.ad.listener.AdmobRewardListener;
import com.belmevik.library.examPrepNew.ExamPrepNewInfoActivity;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExamPrepNewWatchVideoHelper implements RewardedVideoController.RewardeVideosListener, AdmobRewardListener {


    /**
     * Its id keys the watched flag. It is null with the context-only constructor, and the four
     * flag-setting callbacks call getId on it.
     */
    private ExamPrepNew examPrepNew;
    private Context context;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * The same object as context, cast once in the first constructor. It is passed to the
     * controller as its activity argument and stays null with the context-only constructor.
     */
    private ExamPrepNewInfoActivity examPrepNewInfoActivity;
    private String TAG = ExamPrepNewWatchVideoHelper.class.getSimpleName();
    /**
     * Weak reference returned when this helper registers with the controller. It is handed to
     * every load call, so that reference alone does not keep this helper reachable.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;

    public ExamPrepNewWatchVideoHelper(Context context, ExamPrepNew examPrepNew) {
        this.context = context;
        this.examPrepNewInfoActivity = (ExamPrepNewInfoActivity) context;
        this.examPrepNew = examPrepNew;
    }

    public ExamPrepNewWatchVideoHelper(Context context){
        this.context = context;
    }

    public void initAd() {
        // The controller must exist before listener registration and initialisation. Any load or
        // show method called before initAd finds mRewardedVideoAd null.
        mRewardedVideoAd = new RewardedVideoController(context, examPrepNewInfoActivity);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(context, examPrepNewInfoActivity);
    }

    public void loadMobvistaAd(ArrayList<String> plamentList, String section) {

        // The section string picks the ad type, ignoring case, so "examprep_new_dashboard_section"
        // also matches. Any other section leaves adType null, and that null is still passed to the
        // controller.
        String adType = null;
        if (section.equalsIgnoreCase("ExamPrep_new_Dashboard_section")) {
            adType = "Exam_Prep_New_Dashboard_MobVista";
        } else if (section.equalsIgnoreCase("ExamPrep_new_VideoEntry_section")) {
            adType = "Exam_Prep_Video_Entry_MobVista";
        }

        Logger.e(TAG, "adType = " + adType);
        mRewardedVideoAd.loadMobVistaRewardAd(context, adType, listener,plamentList);
    }

    public void loadFanRewardeAd(ArrayList<String> plamentList,String section) {

        // Same section matching as loadMobvistaAd, but with this network's own ad-type names. An
        // unmatched section passes null.
        String addType = null;
        if (section.equalsIgnoreCase("ExamPrep_new_Dashboard_section")) {
            addType = "Exam_Prep_Dashboard_Entry_Fan";
        } else if (section.equalsIgnoreCase("ExamPrep_new_VideoEntry_section")) {
            addType = "Exam_Prep_Unclock_Set_Fan_Questions";
        }
        Logger.e(TAG, "examprep" + addType);
        mRewardedVideoAd.loadFanRewardAd(context, addType, listener,plamentList);
    }

    public void loadPokktAd(ArrayList<String> plamentList) {

        // The ad type is fixed here, so every call requests the same one whichever section is
        // open.
        mRewardedVideoAd.loadPokktRewardAd(context, "HourlyQuizInfoRewardVideo", listener,plamentList);
    }

    public void loadAdMobRewardedAd(String adId, String section) {

        // Sends the caller's ad id with the same fixed placement name and false flag that showAd
        // uses.
        mRewardedVideoAd.InstallRewardAd("rewardMobvistaHourlySection", context, adId,listener,false);
    }

    public void showAd() {
        // The configuration helper's isShowAdMediation result picks the path. It either requests
        // directly through InstallRewardAd, or lets the controller choose through initAdPreference
        // for the video-entry section.
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        if(configuarationHelper.isShowAdMediation()){
            String adId = "ADMOB_AD_UNIT_ID";
            mRewardedVideoAd.InstallRewardAd("rewardMobvistaHourlySection", context, adId,listener,false);
        }else
        mRewardedVideoAd.initAdPreference("Exam_Prep_Video_Entry", "ExamPrep_new_VideoEntry_section");
    }

    @Override
    public void adFanCompleted() {
        // The key is the constant followed by the exam id, so each exam has its own flag; for an
        // exam with id 7, the key ends in 7. The dialog is dismissed after the flag is written.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE + examPrepNew.getId(), true);
        ((ExamPrepNewInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE + examPrepNew.getId(), true);
        ((ExamPrepNewInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adMobClosed() {
        // Closing is handled exactly like the completion callbacks: the watched flag is set and
        // the dialog is dismissed.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE + examPrepNew.getId(), true);
        ((ExamPrepNewInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adPokktCompleted() {
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE + examPrepNew.getId(), true);
        ((ExamPrepNewInfoActivity) context).dismissProgressDialog();
    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adVungleComplete() {

    }

    @Override
    public void onAdLoaded() {
        Logger.d(TAG, " AdMob onAdLoaded");
    }

    @Override
    public void onAdLoadError() {
        Logger.d(TAG, "AdMob onAdLoadError");
    }

    @Override
    public void onAdEnd(WeakReference<RewardedVideoController.RewardeVideosListener> listener) {
        Logger.d(TAG, "AdMob onAdEnd");
    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void onAdCloseClick() {
        Logger.d(TAG,"AdMob onAdCloseClick");
    }

    @Override
    public void onAdCloseClick(WeakReference<RewardedVideoController.RewardeVideosListener> listener) {

    }

    @Override
    public void loadBackFill(String adType, ArrayList<String> plamentList) {
        // Only logs; no fallback ad is requested from here.
        Logger.d(TAG , "AdMob loadBackFill");
    }

    @Override
    public void rewardData(RewardItem rewardModel) {

    }

    @Override
    public void rewardinMobiData(Object o) {

    }

    @Override
    public void rewardunityData(String s) {

    }

    @Override
    public void onGameJoinAdEnd(WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener) {
        Logger.d(TAG, "AdMob onGameJoinAdEnd");
    }
}
