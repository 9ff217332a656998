/*
 * Wraps RewardedVideoController to play a FAN or AdMob rewarded video and reports the result
 * through WatchVideoExamListener. intializeAds must run before loadAd, because callFan and
 * callAdmob use the controller and listener it creates. loadAd consumes the preference list one
 * entry at a time, and an empty list reports a cancel. Controller callbacks map onto the listener:
 * rewardData and adFanClosed mean rewarded, adMobTutorialClose means cancelled, and the rest do
 * nothing. A played-game counter is also kept in app preferences.
 */
package com.belmevik.library.ExamPrep.watchvideo;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.ExamPrep.ExamPrepActivity;
import com.belmevik.library.ExamPrep.ExamPrepOverActivity;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExamPrepWatchVideoHelper implements RewardedVideoController.RewardeVideosListener {

    private Context context ;
    Activity activity;
    WatchVideoExamListener watchVideoExamListener ;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController mRewardedVideoAd;
    public ExamPrepWatchVideoHelper(Context context , Activity activity, WatchVideoExamListener watchVideoExamListener){

        this.context = context ;
        // The type test is on activity, but the cast applies to context. So context must be an
        // ExamPrepActivity when activity is one, and otherwise an ExamPrepOverActivity; any other
        // context throws ClassCastException.
        if(activity instanceof ExamPrepActivity){
            this.activity = (ExamPrepActivity) context ;
        }else {
            this.activity = (ExamPrepOverActivity) context ;
        }
        this.watchVideoExamListener = watchVideoExamListener ;
    }

    /**
     * initializing admob and fan rewarded ad
     */
    public void intializeAds() {

        mRewardedVideoAd = new RewardedVideoController(context,activity);
        // Registers this helper with the controller and keeps the reference it returns, which both
        // load calls pass back.
        listener = mRewardedVideoAd.listener(ExamPrepWatchVideoHelper.this);
        mRewardedVideoAd.initializer(context,activity);
        mRewardedVideoAd.initAdPreference("WatchVideoExampPrep",null);
    }

    /**
     * loading rewarded video ad based on adPreference list
     * @param adPreferenceList
     */
    public void loadAd(final ArrayList<String> adPreferenceList , final ExampPrepAdType exampPrepAdType) {

        if(adPreferenceList.size() >0) {
            // remove(0) changes the caller's list, so each call moves one entry further. For
            // example, ["Fan","AdMob"] starts FAN and leaves ["AdMob"] for the controller to fall
            // back on.
            final String adPreferanceValue = adPreferenceList.remove(0);
            // Matching is exact and case-sensitive. Any other value is used up with no load and no
            // listener callback.
            switch (adPreferanceValue) {
                case "Fan":
                    callFan(adPreferenceList, exampPrepAdType.adType);
                    break;

                case "AdMob":
                    callAdmob(exampPrepAdType.adType);
                    break;
            }
        }else{
            // An empty list means no network is left to try, so the caller is told the video was
            // cancelled.
            watchVideoExamListener.onCancelRewardedVideo();

        }

    }

    /**
     * load fan rewarded ad
     * @param adPreferenceList
     * @param exampPrepAdType
     */
    public void callFan(final ArrayList<String> adPreferenceList, final String  exampPrepAdType) {

      // The remaining preference list goes along so the controller can move on if FAN fails.
      mRewardedVideoAd.loadFanRewardAd(context, exampPrepAdType, listener, adPreferenceList);
    }

    /**
     * loading admob rewarded ad
     * @param exampPrepAdType
     */
    public void callAdmob(String  exampPrepAdType) {
      mRewardedVideoAd.InstallRewardAd(exampPrepAdType, context, "ADMOB_REWARDED_AD_UNIT_ID", listener,false);

    }


    @Override
    public void rewardData(RewardItem item) {
      // A granted reward always reports success to the caller.
      watchVideoExamListener.onVideoRewarded();
    }

    @Override
    public void rewardinMobiData(Object o) {

    }

    @Override
    public void rewardunityData(String s) {

    }

    @Override
    public void adMobTutorialClose() {
      // An AdMob close through this callback counts as a cancel, so no reward is reported.
      watchVideoExamListener.onCancelRewardedVideo();
    }

    @Override
    public void adFanCompleted() {

    }

    @Override
    public void adFanClosed() {
      // A FAN close reports a reward whether or not adFanCompleted fired first, since that
      // callback does nothing.
      watchVideoExamListener.onVideoRewarded();
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adUnityClosed() {

    }

    @Override
    public void adVungleComplete() {
    }


    /**
     * The adType string ("over" or "question") is what the load calls pass to the controller to
     * tell the two screens apart.
     */
    public enum  ExampPrepAdType{
        Over("over"),
        Questions("question");

        public String adType;

         ExampPrepAdType(String type){
          this.adType = type ;

        }
    }

    /**
     * read played game count from preference
     * @return
     */
    public int lastPlayedGameCount() {
        // All three counter methods share one preference key, so they act on a single counter that
        // reads 0 until first written.
        return AppPreferenceManager.getManager().getInt("", 0);
    }

    /**
     * save playedGame to preference
     */
    public void savePlayedGameCount() {

        // Read, increment and write back; a stored 3 becomes 4.
        int gamePlayed =AppPreferenceManager.getManager().getInt("", 0);
        ++gamePlayed ;
        AppPreferenceManager.getManager().putInt("",gamePlayed);


    }

    public void resetPlayedGameCount() {


        // A reset stores 1, not 0.
        AppPreferenceManager.getManager().putInt("",1);

    }
}
