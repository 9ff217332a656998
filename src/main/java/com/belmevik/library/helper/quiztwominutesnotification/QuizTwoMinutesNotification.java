package com.belmevik.library.helper.quiztwominutesnotification;

/**
 * Groups the interface of the helper that decides whether the two-minutes-before-quiz
 * notification is shown, from the stored user and quiz play times.
 */
public class QuizTwoMinutesNotification {

    public interface QuizTwoMinutesNotificationContract {
        boolean updatedUserOrNewUser();

        void saveNewUserStatus(boolean isNewUser);

        long lastQuizPlayedTime();

        void saveQuizPlayedTime(long timeInMillSec);

        boolean isShowNotificationRequired();

        boolean isQuizAbove2000Money();

        void saveUserEnterTime(long timeInMillSec);

        long getUserEnterTime();

        long timeAfterRegistration();

        void saveTimeOfRegistration(long registratedTiime);
    }
}
