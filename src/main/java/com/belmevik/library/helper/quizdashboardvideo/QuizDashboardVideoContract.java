/*
 * Three interfaces that split the dashboard reward-video feature. QuizDashboardWatchVideoHelper
 * implements the view side, which picks the ad network and checks the wait between videos.
 * QuizDashboardWatchVideoApi implements both the model side, which credits coins and broadcasts
 * the change, and the listener that the coin request reports back to.
 */
package com.belmevik.library.helper.quizdashboardvideo;

import com.belmevik.library.model.master.MasterDataHolder;

import java.util.ArrayList;

public class QuizDashboardVideoContract {
    public interface QuizDashboardVideo {
        void initAdPreference();

        /**
         * Minimum gap between two rewarded videos in milliseconds; the helper returns 0 when no
         * gap is configured.
         */
        long getVideoDifferenceTimeInMills();

        MasterDataHolder getMasterDataHolder();

        void onWatchVideoClick();

        void showRewardVideo();

        void checkRewardVideoConditions();

        void showRewardToast();

        /**
         * Epoch milliseconds of the last credited video, or 0 if none has been recorded.
         */
        long getLastWatchVideoTime();

        void showFanReward(ArrayList<String> adIdList);

        void showDialogDelay();

        void showUnityReward(ArrayList<String> adIdList);

        void showVungleReward(ArrayList<String> adIdList);

        void sendFirebaseEvent();

        void openAppWall(String sdkQuiz);

        void saveWatchVideoTime();

        void showMobVistaAd(ArrayList<String> adIdList);

        void showAdMobAd(ArrayList<String> adIdList);
    }

    public interface QuizDashboardVideoModel {

        void sendBrodCast();

        void addCoinToUserWallet();

        void setQuizDashboard(QuizDashboardVideo quizDashboardVideo);

        String getUserId();

        void setQuizDashboardListener(QuizDashboardVideoListener quizDashboardVideoListener);
    }

    public interface QuizDashboardVideoListener {

        /**
         * Called after the server accepts the coin credit, before the response body is parsed.
         */
        void coinAddedToUser();

        void setQuizDashboard(QuizDashboardVideo quizDashboardVideo);

        void onError();
    }
}
