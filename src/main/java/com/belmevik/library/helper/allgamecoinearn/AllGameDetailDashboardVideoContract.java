package com.belmevik.library.helper.allgamecoinearn;

import com.belmevik.library.model.master.MasterDataHolder;

import java.util.ArrayList;

/**
 * Groups the view, model and listener interfaces of the watch-video-for-coins flow of the game
 * detail screen.
 */
public class AllGameDetailDashboardVideoContract {
    public interface QuizDashboardVideo {
        void initAdPreference();

        void onWatchVideoClick();

        long getVideoDifferenceTimeInMills();

        MasterDataHolder getMasterDataHolder();

        void showRewardVideo();

        void checkRewardVideoConditions();

        long getLastWatchVideoTime();

        void saveWatchVideoTime();

        void showDialogDelay();

        void openAppWall(String appwall);

        void showFanReward(ArrayList<String> adIdList);

        void showUnityReward(ArrayList<String> adIdList);

        void showVungleReward(ArrayList<String> adIdList);

        void showPokktReward(ArrayList<String> adIdList);

        void showMobVistaReward(ArrayList<String> adIdList);

        void showRewardToast();

        void sendFirebaseEvent();
    }

    public interface QuizDashboardVideoModel {
        void sendBrodCast();

        void addCoinToUserWallet();

        void setQuizDashboard(QuizDashboardVideo quizDashboardVideo);

        void setQuizDashboardListener(QuizDashboardVideoListener quizDashboardVideoListener);

        String getUserId();
    }

    public interface QuizDashboardVideoListener {
        void coinAddedToUser();

        void setQuizDashboard(QuizDashboardVideo quizDashboardVideo);

        void onError();
    }
}
