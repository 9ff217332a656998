/*
 * Wraps a Facebook Audience Network rewarded video and relays its callbacks to a
 * FanRewardVideoListener that is read from a weak reference once, at construction. The caller
 * first hands in the SDK ad object through initRewardVideoAd. showFanRewardVideo then either shows
 * an already loaded ad, or starts a load and registers this object as the SDK listener. getAdId
 * maps an ad type string to a placement id, for some types rotating through counters stored in
 * preferences, and records the type. onError later passes that type and adPreference to
 * loadBackFill. Completion and close forward the controller listener references to the relay.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoHelper;
import com.belmevik.library.ad.listener.FanRewardVideoListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FanRewardVideo implements RewardedVideoAdListener {


    /**
     * Holds the adType from the latest getAdId call, or "" if it was never called. onError sends
     * it to loadBackFill, so getAdId must run before a failure for backfill to know the type.
     */
    private String Type = "";
    private RewardedVideoAd rewardedVideoAd;
    /**
     * A strong copy taken from the weak reference in the constructor. Every callback calls this
     * field, not the weak reference.
     */
    private FanRewardVideoListener fanRewardVideoListener;

    /**
     * Not read here; it is handed unchanged to loadBackFill when an error arrives.
     */
    private ArrayList<String> adPreference;
    private WeakReference<FanRewardVideoListener> videoListenerWeakReference;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerGameJoin;

    /**
     * Sets only listener, the controller listener used by the close and completion callbacks.
     * listenerGameJoin stays null with this constructor.
     */
    public FanRewardVideo(WeakReference<FanRewardVideoListener> videoListenerWeakReference, WeakReference<RewardedVideoController.RewardeVideosListener> listener, ArrayList<String> adPreference) {
        this.videoListenerWeakReference = videoListenerWeakReference;
        this.fanRewardVideoListener = videoListenerWeakReference.get();
        this.listener = listener;
        this.adPreference = adPreference;


    }

    /**
     * adType is not stored; Type is set only by getAdId. Only listenerGameJoin is assigned here, so
     * listener stays null and the close callback passes null.
     */
    public FanRewardVideo(WeakReference<FanRewardVideoListener> videoListenerWeakReference, WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerGameJoin, ArrayList<String> adPreference, String adType) {
        this.videoListenerWeakReference = videoListenerWeakReference;
        this.fanRewardVideoListener = videoListenerWeakReference.get();
        this.listenerGameJoin = listenerGameJoin;
        this.adPreference = adPreference;


    }

    /**
     * Must run before showFanRewardVideo or setListernerRewardListener, because both dereference
     * rewardedVideoAd.
     */
    public void initRewardVideoAd(RewardedVideoAd fanRewardedVideoAd) {
        rewardedVideoAd = fanRewardedVideoAd;
    }

    /**
     * On the loaded path no listener is set here, so events for that show reach this object only
     * if setListernerRewardListener was called earlier. The load path registers this object so
     * that onAdLoaded or onError arrives.
     */
    public void showFanRewardVideo() {
        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            rewardedVideoAd.loadAd();
            setListernerRewardListener();
        }

    }

    public void setListernerRewardListener() {
        rewardedVideoAd.setAdListener(this);
    }

    private String TAG = FanRewardVideo.class.getSimpleName();

    /**
     * Records adType in Type first, so even early returns leave the type ready for backfill.
     * Checks run in order and the first match returns. Some types rotate between ids through
     * counters kept in preferences. A null adType fails every check and ends in the rotation in
     * the final else branch.
     */
    public String getAdId(Context mContext, String adType) {


        Type = adType;
        String fanId = "";
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.get(mContext);
        // Read up front but used only by the dashboardPatternSection branch.
        int lastUsedFanId = AppPreferenceManager.get(mContext).getInt("lastFanIdUsedDASHBOARD");
//CP New Section
        if (adType != null && adType.equals("watchVideoTypeCricketQuiz")) {
            return "YOUR_FAN_APP_ID_543717706429067";
        }
        if (adType != null && adType.equals("dashboardCricketQuizEarn")) {
            return "YOUR_FAN_APP_ID_543717946429043";
        }
        if (adType != null && adType.equals("watchVideoTypeSportsPrediction")) {
            return "YOUR_FAN_APP_ID_543715729762598";
        }
        if (adType != null && adType.equals("CricketQuizSectionQuiz")) {
            return "_530472381062502";
        }
        if (adType != null && adType.equals("Watch_Video_Cricket_Quiz")) {
            return "YOUR_FAN_APP_ID_543718123095692";
        }
        if (adType != null && adType.equals("Exam_Prep_Unclock_Set_Fan_Questions")) {
            return "  501608050615602";
        }
        if (adType != null && adType.equals("Watch_Video_CP")) {
            return "YOUR_FAN_APP_ID_543716096429228";
        }
        if (adType != null && adType.equals("dashboardCricketQuiz")) {
            return "YOUR_FAN_APP_ID_543716896429148";
        }
        if (adType != null && adType.equals("Earn_Coin_CP")) {
            return "YOUR_FAN_APP_ID_543715969762574";
        }
        if (adType != null && adType.equals("tutorialPatternSection")) {
            return "YOUR_FAN_APP_ID_543710826429755";
        }

        // The counter is clamped, and the pre-incremented value is stored. Stored 0 writes 1, 1
        // writes 2, and 2 writes 3. The next call reads 3, which is clamped to 0 and writes 1
        // again. All three cases return the same id. A negative stored value matches no case and
        // falls through to the final return null.
        if (adType != null && adType.equals("dashboardPatternSection")) {

            lastUsedFanId = lastUsedFanId > 2 ? 0 : lastUsedFanId;

            if (lastUsedFanId == 0) {

                AppPreferenceManager.get(mContext).putInt("lastFanIdUsedDASHBOARD", ++lastUsedFanId);

                fanId = "YOUR_FAN_APP_ID_543713329762838";
                Logger.e(TAG, fanId);
                return fanId;
            } else if (lastUsedFanId == 1) {
                AppPreferenceManager.get(mContext).putInt("lastFanIdUsedDASHBOARD", ++lastUsedFanId);
                fanId = "YOUR_FAN_APP_ID_543713329762838";
                Logger.e(TAG, fanId);
                return fanId;

            } else if (lastUsedFanId == 2) {
                AppPreferenceManager.get(mContext).putInt("lastFanIdUsedDASHBOARD", ++lastUsedFanId);
                fanId = "YOUR_FAN_APP_ID_543713329762838";
                Logger.e(TAG, fanId);
                return fanId;
            }

        } else if (adType != null && adType.equals("rewardFanSection")) {

            // This counter lives in SharedPrefController, not in AppPreferenceManager like the
            // dashboard counters.
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(mContext);
            // The stored value plus one selects the case. Stored -1 gives 0, 0 gives 1, up to 3
            // gives 4. Case 4 stores -1, so the next call starts the cycle over. Every case
            // returns the same value, so the call only advances the counter. A sum above 4 matches
            // nothing and ends at return null.
            int lastUsedFan = sharedPrefController.getInt("lastFanIdUsedReward") + 1;
            if (lastUsedFan <= 0) {
                sharedPrefController.setInt("lastFanIdUsedReward", lastUsedFan);
                return "";
            } else if (lastUsedFan == 1) {
                sharedPrefController.setInt("lastFanIdUsedReward", lastUsedFan);
                return "";
            } else if (lastUsedFan == 2) {
                sharedPrefController.setInt("lastFanIdUsedReward", lastUsedFan);
                return "";
            } else if (lastUsedFan == 3) {
                sharedPrefController.setInt("lastFanIdUsedReward", lastUsedFan);
                return "";
            } else if (lastUsedFan == 4) {
                sharedPrefController.setInt("lastFanIdUsedReward", -1);
                return "";
            }

        } else {
            // Types here mix equals and endsWith checks, so a suffix check matches any adType that
            // ends with that text. Order decides which check wins.
            if (adType != null && adType.equals("miniQuizFanSection")) {
                return "";
            }

            // A two-state toggle on dashboardFanId. Stored 0 returns the first id and writes 1.
            // Any other value returns the second id and writes 0, so calls alternate.
            if (adType != null && adType.equals("dashboardPatternQuiz")) {
                int lastUsedFanIdHome = appPreferenceManager.getInt("dashboardFanId");
                if (lastUsedFanIdHome == 0) {
                    appPreferenceManager.putInt("dashboardFanId", 1);
                    fanId = "401281640648244";
                    return fanId;
                } else {
                    appPreferenceManager.putInt("dashboardFanId", 0);
                    fanId = "_316371832472559";
                    return fanId;
                }
            }

            // The same alternation as above, kept under its own key, dashboardFanIdBrain.
            if (adType != null && adType.equals("dashboardPatternGame")) {
                int lastUsedFanIdBrain = appPreferenceManager.getInt("dashboardFanIdBrain");
                if (lastUsedFanIdBrain == 0) {
                    appPreferenceManager.putInt("dashboardFanIdBrain", 1);
                    fanId = "  401282117314863";
                    return fanId;
                } else {
                    appPreferenceManager.putInt("dashboardFanIdBrain", 0);
                    fanId = "  316371402472602";
                    return fanId;
                }
            }

            if (adType != null && adType.endsWith("Dashboard_Section_Detail_GAME")) {
                return "  401274223982319";
            }

            if (adType != null && adType.endsWith("Dashboard_Section_Detail_Contest")) {
                return "  401274223982319";
            }

            // Uses the same key, dashboardFanIdBrainDetail, as the fallback at the end of this
            // branch. Both paths therefore advance one shared alternation.
            if (adType != null && adType.endsWith("All_Brain_PatternQuiz")) {
                int lastUsedFanIdBrainDetail = appPreferenceManager.getInt("dashboardFanIdBrainDetail");
                if (lastUsedFanIdBrainDetail == 0) {
                    appPreferenceManager.putInt("dashboardFanIdBrainDetail", 1);
                    fanId = "  421216418654766";
                    return fanId;
                } else {
                    appPreferenceManager.putInt("dashboardFanIdBrainDetail", 0);
                    fanId = "  401275677315507";
                    return fanId;
                }
            }
            if (adType != null && adType.endsWith("BrainGameSection")) {
                return "  401275677315507";
            }

            if (adType != null && adType.endsWith("Q2_0_AftermainQuiz_Rewarded_Section")) {
                return "  433129150796826";
            }

            if (adType != null && adType.endsWith("HourlyQuizSection")) {
                return " _454905545285853";
            }

            if (adType != null && adType.endsWith("Watch_Video_Hourly_Quiz")) {
                return "  4  11405776069163";
            }

            // Returns null for this type, whereas an unmatched type in this branch gets an id from
            // the rotation below.
            if (adType != null && adType.equals("Watch_Video_BrainGames")) {
                return null;
            }

            if (adType != null && adType.equals("Watch_Video_WordPower")) {
                return "  497927504316990";
            }

            if (adType != null && adType.equals("Word_Power_Unlock_NextSet")) {
                return "  497937667649307";
            }

            if (adType != null && adType.equals("Word_Power_Unlock_Section")) {
                return "  497927504316990";
            }

            if (adType != null && adType.equals(ExamPrepWatchVideoHelper.ExampPrepAdType.Over.adType)) {
                return "  501594043950336";
            }

            if (adType != null && adType.equals(ExamPrepWatchVideoHelper.ExampPrepAdType.Questions.adType)) {
                return "  501594043950336";
            }

            if (adType != null && adType.equals("Exam_Prep_Unclock_Set_Fan_Questions")) {
                return "  530497631059977";
            }

            if (adType != null && adType.equals("Exam_Prep_Dashboard_Entry_Fan")) {
                return "  530517401058000";
            }

            if (adType != null && adType.equals("Exam_Prep_New_Not_Enough_Coins_Fan")) {
                return "  530498957726511";
            }

            // Fallback for every type not matched above, including a null adType. It alternates
            // the two ids on each call.
            int lastUsedFanIdBrainDetail1 = appPreferenceManager.getInt("dashboardFanIdBrainDetail");
            if (lastUsedFanIdBrainDetail1 == 0) {
                appPreferenceManager.putInt("dashboardFanIdBrainDetail", 1);
                fanId = "  421216418654766";
                return fanId;
            } else {
                appPreferenceManager.putInt("dashboardFanIdBrainDetail", 0);
                fanId = "  401275677315507";
                return fanId;
            }
        }

        // Reached only when the dashboardPatternSection or rewardFanSection counter matches none
        // of its cases.
        return null;

    }

    @Override
    public void onRewardedVideoCompleted() {
        // Both are forwarded because each constructor sets only one of listener and listenerGameJoin. The
        // other one is null.
        fanRewardVideoListener.onAdEnd(listener);
        fanRewardVideoListener.onGameJoinAdEnd(listenerGameJoin);
    }

    /**
     * Reports onAdLoadError first, then asks for backfill. Type comes from the latest getAdId call
     * and is "" if none ran.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.e(TAG, "FanRewardVideo Error" + adError.getErrorMessage() + adError.getErrorCode());
        fanRewardVideoListener.onAdLoadError();
        fanRewardVideoListener.loadBackFill(Type, adPreference);

    }

    /**
     * Only notifies the relay; nothing in this class calls show after a load finishes.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        fanRewardVideoListener.onAdLoaded();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onRewardedVideoClosed() {
        fanRewardVideoListener.onAdCloseClick(listener);

    }
}
