/*
 * Decides whether a quiz qualifies for a notification, and keeps the timestamps and flag that
 * decision needs in app preferences under fixed keys. The save methods store the registration
 * time, first-entry time, last-played time and an updated-user flag, and the matching getters read
 * them back. Each getter returns 0 when nothing was saved. isShowNotificationRequired first checks
 * the prize threshold, then picks a branch by the flag, and compares elapsed times from
 * System.currentTimeMillis() against 48-hour and 72-hour windows. Callers must save these values
 * beforehand, because a 0 timestamp makes the check return false.
 */
package com.belmevik.library.helper.quiztwominutesnotification;

import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class QuizTwoMinutesNotificationHelper implements QuizTwoMinutesNotification.QuizTwoMinutesNotificationContract {


    private String TAG = QuizTwoMinutesNotificationHelper.class.getSimpleName();

    private Quiz currentQuiz;
    private AppPreferenceManager appPreferenceManager;


    public QuizTwoMinutesNotificationHelper(Quiz quiz) {
        this.currentQuiz = quiz;
        this.appPreferenceManager = AppPreferenceManager.getManager();
    }

    /**
     * Reads the flag that chooses the registration-based branch in isShowNotificationRequired;
     * gives false when no preference manager is available.
     */
    @Override
    public boolean updatedUserOrNewUser() {
        if (appPreferenceManager != null) {
            return appPreferenceManager.getBoolean("isUserUpdatedComeFromTutorial");
        }
        return false;
    }

    @Override
    public void saveNewUserStatus(boolean isNewUser) {
        if (appPreferenceManager != null) {
            appPreferenceManager.putBoolean("isUserUpdatedComeFromTutorial", isNewUser);
        }

    }

    /**
     * Returns 0 when no manager exists or nothing was saved, and isShowNotificationRequired treats
     * 0 as never played.
     */
    @Override
    public long lastQuizPlayedTime() {
        if (appPreferenceManager != null) {
            return appPreferenceManager.getLong("lastTimeUserPlayedQuizTime", 0);
        }
        return 0L;
    }

    @Override
    public void saveQuizPlayedTime(long timeInMillSec) {
        if (appPreferenceManager != null) {
            appPreferenceManager.putLong("lastTimeUserPlayedQuizTime", timeInMillSec);
        }
    }


    /**
     * Example with the flag set: registered 50 h ago, which is not under the 48 h limit of
     * 172800000 ms, and last played 10 h ago, which is under 72 h (259200000 ms), gives true.
     * Without the flag: entered 100 h ago and last played 80 h ago are both at least 72 h, so the
     * method falls through to false.
     */
    @Override
    public boolean isShowNotificationRequired() {

        /* First check whether the Quiz is above
        the price Money or not */
        boolean isQuizAbove2000PriceMoney = isQuizAbove2000Money();

        if (isQuizAbove2000PriceMoney) {

            long currentTime = System.currentTimeMillis();

            boolean isUserNewOrOldUser = updatedUserOrNewUser();
            if (isUserNewOrOldUser) {
                long afterSignUpTime = timeAfterRegistration();
                Logger.e(TAG, "afterSignUpTime" + afterSignUpTime);
                // A registration time of 0 skips this block, so the method reaches the final
                // false.
                if (afterSignUpTime > 0) {
                    long timeAfterRegistration = currentTime - afterSignUpTime;

                    // 48 hours
                    if (timeAfterRegistration < 172800000L) {
                        Logger.e(TAG, "timeDifference  less than 48");
                        return false;
                    }
                    // If the last play is 72 h or older, neither return runs and the method ends
                    // at the final false.
                    if (lastQuizPlayedTime() != 0) {
                        long lastPlayedInXDays = currentTime - lastQuizPlayedTime();
                        Logger.e(TAG, "lastQuizPlayedTime is 72 " + lastPlayedInXDays);
                        // 72 hours
                        if (lastPlayedInXDays < 259200000L) {
                            return true;
                        }

                    } else {
                        Logger.e(TAG, "lastQuizPlayedTime is 0");
                        return false;
                    }
                }
            } else {
                // Users without the flag are measured from their first entry: being within 72 h of
                // entry is enough, otherwise a recent play is needed.
                long time = getUserEnterTime();
                if (time > 0) {
                    Logger.e(TAG, "time is greater than zero " + time);
                    long timeDiff = currentTime - time;
                    // 72 hours
                    if (timeDiff < 259200000L) {
                        Logger.e(TAG, "time difference is less than 72 " + timeDiff);
                        return true;
                    } else {
                        if (lastQuizPlayedTime() != 0) {
                            long lastPlayedInXDays = currentTime - lastQuizPlayedTime();
                            Logger.e(TAG, "lastQuizPlayedTime is 72 " + lastPlayedInXDays);
                            if (lastPlayedInXDays < 259200000L) {
                                return true;
                            }

                        } else {
                            Logger.e(TAG, "lastQuizPlayedTime is zero");
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isQuizAbove2000Money() {
        // A null quiz counts as below the threshold, and a prize equal to the constant qualifies.
        return currentQuiz != null && currentQuiz.getPrizeMoney() >= AppConstant.NOTIFICATION_TWO_MINUTES_QUIZ_PRIZE_MONEY;
    }

    @Override
    public void saveUserEnterTime(long timeInMillSec) {
        appPreferenceManager.putLong("userEnterTimeinBelmevik", timeInMillSec);
    }

    @Override
    public long getUserEnterTime() {
        return appPreferenceManager.getLong("userEnterTimeinBelmevik", 0);
    }

    @Override
    public long timeAfterRegistration() {
        return appPreferenceManager.getLong("timeAfterRegisterations", 0);
    }

    @Override
    public void saveTimeOfRegistration(long registratedTiime) {
        appPreferenceManager.putLong("timeAfterRegisterations", registratedTiime);
    }
}
