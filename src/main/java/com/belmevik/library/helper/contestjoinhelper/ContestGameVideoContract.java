package com.belmevik.library.helper.contestjoinhelper;

import com.belmevik.library.model.master.MasterDataHolder;

import java.util.ArrayList;

/**
 * Groups the view, model and listener interfaces of the watch-video-to-join-a-contest flow. The
 * string argument names the ad placement that asked for the video.
 */
public class ContestGameVideoContract {
    public interface AllBrainGameVideo {
        void initAdPreference();

        void onWatchVideoClick(String ads);

        long getVideoDifferenceTimeInMills();

        MasterDataHolder getMasterDataHolder();

        void showRewardVideo(String ads);

        void checkRewardVideoConditions(String ads);

        long getLastWatchVideoTime();

        void saveWatchVideoTime();

        void showDialogDelay();

        void openAppWall(String ads);

        void showFanReward(ArrayList<String> adIdList, String ads);

        void showPokktReward(ArrayList<String> adIdList, String adProvider);

        void showUnityReward(ArrayList<String> adIdList, String adProvider);

        void showVungleReward(ArrayList<String> adIdList, String adProvider);

        void showMobVistaReward(ArrayList<String> adIdList, String adProvider);

        void showRewardToast();

        void sendFirebaseEvent();
    }

    public interface ContestGameVideoModel {
        void sendBrodCast();

        void addCoinToUserWallet();

        void setAllBrainGame(AllBrainGameVideo allBrainGameVideo);

        void setAllBrainGameListener(ContestGameVideoListener contestGameVideoListener);

        String getUserId();
    }

    public interface ContestGameVideoListener {
        void coinAddedToUser();

        void setAllBrainGame(AllBrainGameVideo allBrainGameVideo);

        void onError();
    }
}
