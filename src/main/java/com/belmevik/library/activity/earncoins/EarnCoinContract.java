package com.belmevik.library.activity.earncoins;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.BaseView;
import com.belmevik.library.campaign.Campaign;

import java.util.ArrayList;

/**
 * Groups the view, presenter and model interfaces of the earn-coins (install campaign) screens.
 */
public class EarnCoinContract {

    public interface EarnCoinView extends BaseView<BasePresenter> {
        void init();

        void getCampagins();

        void showProgress(boolean show);

        void dismissProgress();

        void showCampaign(ArrayList<Campaign> campaignList);
    }

    public interface EarnCoinPresenter extends BasePresenter {
        void initEmailVerificationHelper();

        boolean isEmailVerified();

        void userEmailVerifiedFromServer();

        boolean showMobvistaAppWall();

        boolean showTopMobvistaAppWall();

        void getAllCampaigns();

        long getUserCoin();

        void showCampaignList(ArrayList<Campaign> campaignArrayList);

        void onError(String message);

        void onNetworkFailure();
    }

    public interface EarnCoinModel {
        void getAllCampaignsFromServer();

        ArrayList<Campaign> getAllCampaignsFromCache();
    }
}
