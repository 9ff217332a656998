/*
 * Decides whether to show an AdMob launch interstitial, using the live quiz schedule from
 * LocalCacheManager and a stored preference toggle. showIntersititialOnQuizNotComing fetches the
 * live quiz. Outside the quiz window, or with no quiz, it goes on to lauchApplication; inside the
 * window it ends at once with SPLASH_DUMMY_SCREEN. lauchApplication shows when isShow or the
 * stored flag is true, and flips the flag. showIntersitial picks the ad unit from Firebase config
 * and keeps the AdmobIntersitialLaunch so destroyAd can release it.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.belmevik.library.R;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class LaunchIntersititialHelper {

    private FanInterstitialLaunch fanInterstitialLaunch;
    private AdmobIntersitialLaunch admobIntersitialLaunch;

    public LaunchIntersititialHelper(Context mContext, AdCallBackListener adCallbackListener) {
        this.mContext = mContext;
        this.adCallbackListener = adCallbackListener;

    }

    /**
     * Leaves adCallbackListener null, so the skip paths notify no one, and AdmobIntersitialLaunch
     * is built with a null callback.
     */
    public LaunchIntersititialHelper(Context context) {
        mContext = context;
    }

    private AdCallBackListener adCallbackListener;
    private Context mContext;

    private String TAG = LaunchIntersititialHelper.class.getSimpleName();

    public void showIntersititialOnQuizNotComing(final boolean isShow) {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz latestQuiz) {

                // no interstitial from two minutes before quiz start until two minutes before quiz end
                long twoMinutes = 1000 * 60 * 2;
                long two_min_before_quiz_start_time = latestQuiz.getStartTime().getTime() - twoMinutes;
                long now = System.currentTimeMillis();
                long two_min_befor_quiz_end_time = latestQuiz.getEndTime().getTime() - twoMinutes;
                // Example with the quiz starting at minute 10 and ending at minute 40: the blocked
                // window runs from minute 8 to minute 38. At minute 20 the splash ends without an
                // ad; at minute 39 lauchApplication runs.
                if (now <= two_min_before_quiz_start_time || now >= two_min_befor_quiz_end_time) {
                    lauchApplication(isShow);
                    Logger.e(TAG, "interstitial time no quiz" + isShow);
                } else {

                    Logger.e(TAG, "quiz time ");
                    if (adCallbackListener != null) {
                        adCallbackListener.onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);
                    }

                }

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrice) {

            }

            @Override
            public void onQuizList(List<Quiz> aMdQuiz) {

            }

            @Override
            public void noQuiz() {
                lauchApplication(isShow);

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });
    }

    public void lauchApplication(boolean isShow) {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        boolean lauchIntersititialStatus = appPreferenceManager.getBoolean("lauchIntersititialStatus");

        // Trace with isShow false: a stored false skips the ad and writes true, so the next call
        // shows and writes false. Without isShow, every second launch gets the ad. isShow true
        // always shows and resets the flag to false.
        if (isShow || lauchIntersititialStatus) {

            Logger.e(TAG, "show interstitial true");

            showIntersitial(mContext);
            appPreferenceManager.putBoolean("lauchIntersititialStatus", false);


        } else {
            if (adCallbackListener != null) {
                adCallbackListener.onAdEnd(AdMobController.ADScreen.SPLASH_DUMMY_SCREEN);
            }
            appPreferenceManager.putBoolean("lauchIntersititialStatus", true);
        }

    }

    private void showIntersitial(Context mContext) {


        String intersititialId = "";
        Logger.e(TAG, "admob ad ");


        // Firebase config chooses between the mediation launch unit and the plain SDK launch unit.
        if (new FirebaseConfiguarationHelper(mContext).isShowAd()) {


            intersititialId = mContext.getString(R.string.Launch_Int_19thDec_Med);

        } else {
            intersititialId = mContext.getString(R.string.admob_SDK_Launch_int_1);

        }
        // Kept in a field so destroyAd can release it.
        admobIntersitialLaunch = new AdmobIntersitialLaunch(mContext, adCallbackListener);
        admobIntersitialLaunch.startInterstitialAd(intersititialId);


    }


    /**
     * Each ad object is null-checked, so this can run before any interstitial was created.
     */
    public void destroyAd() {
        if (fanInterstitialLaunch != null) {
            fanInterstitialLaunch.onDestroyIntersititial();
        }

        if (admobIntersitialLaunch != null) {
            admobIntersitialLaunch.destroyAd();
        }

    }
}
