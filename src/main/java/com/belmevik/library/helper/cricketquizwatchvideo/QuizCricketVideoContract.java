/*
 * Declares the three roles in the cricket quiz rewarded-video flow: the view checks the cooldown
 * and loads each provider's ad, the model credits coins and broadcasts the change, and the
 * listener receives the result. QuizCricketWatchVideoHelper implements the view interface, while
 * the Api shown implements the interfaces from QuizDashboardVideoContract instead.
 */
package com.belmevik.library.helper.cricketquizwatchvideo;

import com.belmevik.library.model.master.MasterDataHolder;

import java.util.ArrayList;

public class QuizCricketVideoContract {
    public interface QuizCricketVideo {
        void initAdPreference();

        void onWatchVideoClick();

        long getVideoDifferenceTimeInMills();

        MasterDataHolder getMasterDataHolder();

        void showRewardVideo();

        /**
         * Decides between showing the ad and showing the delay dialog.
         */
        void checkRewardVideoConditions();

        long getLastWatchVideoTime();

        void saveWatchVideoTime();

        void showDialogDelay();

        void openAppWall(String appName);

        /**
         * Each provider method gets the list of ad ids to try.
         */
        void showFanReward(ArrayList<String> adIdList);

        void showMobVistaAd(ArrayList<String> adIdList);

        void showUnityReward(ArrayList<String> adIdList);

        void showVungleReward(ArrayList<String> adIdList);

        void showAdMobAd(ArrayList<String> adIdList);

        void showRewardToast();

        void sendFirebaseEvent();


    }

    public interface QuizDashboardVideoModel {
        void sendBrodCast();

        void addCoinToUserWallet();

        /**
         * Gives the model the view it calls for the reward toast.
         */
        void setQuizDashboard(QuizCricketVideo quizCricketVideo);

        void setQuizDashboardListener(QuizDashboardVideoListener quizDashboardVideoListener);

        String getUserId();
    }

    public interface QuizDashboardVideoListener {
        void coinAddedToUser();

        /**
         * The listener declares the same setter, so one object can implement both roles.
         */
        void setQuizDashboard(QuizCricketVideo quizCricketVideo);

        void onError();
    }
}
