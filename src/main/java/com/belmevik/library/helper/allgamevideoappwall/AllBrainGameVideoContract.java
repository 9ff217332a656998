package com.belmevik.library.helper.allgamevideoappwall;

import com.belmevik.library.model.master.MasterDataHolder;

import java.util.ArrayList;

/**
 * Groups the view, model and listener interfaces of the watch-video-for-coins flow of the brain
 * games section. The game argument names the screen that asked for the video.
 */
public class AllBrainGameVideoContract {
    public interface AllBrainGameVideo {
        void initAdPreference();

        void onWatchVideoClick(String game);

        long getVideoDifferenceTimeInMills();

        MasterDataHolder getMasterDataHolder();

        void showRewardVideo(String game);

        void checkRewardVideoConditions(String game);

        long getLastWatchVideoTime();

        void saveWatchVideoTime();

        void showDialogDelay();

        void openAppWall(String appwall);

        void showFanReward(ArrayList<String> adIdList, String game);

        void showUnityReward(ArrayList<String> adIdList, String game);

        void showVungleReward(ArrayList<String> adIdList, String game);

        void showPokktReward(ArrayList<String> adIdList, String game);

        void showMobVistaReward(ArrayList<String> adIdList, String game);

        void showRewardToast();

        void sendFirebaseEvent();
    }

    public interface AllBrainGameVideoModel {
        void sendBrodCast();

        void addCoinToUserWallet();

        void setAllBrainGame(AllBrainGameVideo allBrainGameVideo);

        void setAllBrainGameListener(AllBrainGameVideoListener allBrainGameVideoListener);

        String getUserId();
    }

    public interface AllBrainGameVideoListener {
        void coinAddedToUser();

        void setAllBrainGame(AllBrainGameVideo allBrainGameVideo);

        void onError();
    }
}
