/*
 * Connects the earn-coins screen to its model and to the email-verification state. The view and
 * context are stored at construction, but the model is built only when setEarnCoinPresenter hands
 * in a presenter, and the model is given that presenter. getAllCampaigns shows campaigns from the
 * model's cache when it holds any, and otherwise asks the model to fetch them from the server.
 * showCampaignList, onError and onNetworkFailure each dismiss the view's progress. App-wall flags
 * come from master data and the coin balance from shared preferences.
 */
package com.belmevik.library.activity.earncoins;

import android.content.Context;

import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.emailVerification.EmailVerificationHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;

public class EarnCoinPresenter implements EarnCoinContract.EarnCoinPresenter {

    private EarnCoinContract.EarnCoinView earnCoinView;

    private EarnCoinModel earnCoinModel;

    /**
     * Presenter given to the model when it is built. It stays null until setEarnCoinPresenter
     * runs, so no model exists before that call.
     */
    private EarnCoinPresenter earnCoinPresenter;

    private Context context;

    private EmailVerificationHelper emailVerificationHelper;

    public EarnCoinPresenter(EarnCoinContract.EarnCoinView earnCoinView ,Context context){
        this.earnCoinView = earnCoinView;
        this.context = context;
        // The helper is created here so isEmailVerified and userEmailVerifiedFromServer can be
        // called straight after construction.
        initEmailVerificationHelper();
    }

    private void createModelInstance() {
        earnCoinModel = new EarnCoinModel(earnCoinPresenter, context);
    }

    @Override
    public void start() {

    }

    @Override
    public void initEmailVerificationHelper()
    {
        emailVerificationHelper = new EmailVerificationHelper(context);
    }

    @Override
    public boolean isEmailVerified()
    {
        return emailVerificationHelper.isUserEmailVerified();
    }

    @Override
    public void userEmailVerifiedFromServer() {
        // The server-side verification step runs only while the local helper still reports the
        // email as unverified.
        if(!isEmailVerified())
        {
            emailVerificationHelper.userEmailVerifiedFromServer();
        }
    }

    @Override
    public boolean showMobvistaAppWall() {
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        // Missing master data or a missing quiz section gives false instead of throwing.
        if(masterDataHolder!=null && masterDataHolder.getQuiz()!=null) {
            return masterDataHolder.getQuiz().isShowMobvistaAppWall();
        }
        return false;
    }

    @Override
    public boolean showTopMobvistaAppWall() {
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if(masterDataHolder!=null && masterDataHolder.getQuiz()!=null) {
            return masterDataHolder.getQuiz().isMobvistaAppWallPlacement();
        }
        return false;
    }

    @Override
    public void getAllCampaigns() {
        earnCoinView.showProgress(false);
        // Before setEarnCoinPresenter has run the model is null, so this call only shows progress
        // and loads nothing.
        if(earnCoinModel != null) {
            ArrayList<Campaign> campaignArrayList = earnCoinModel.getAllCampaignsFromCache();

            // A non-empty cache is shown at once without a network request. An empty cache
            // triggers the server fetch.
            if(campaignArrayList.size()>0 ) {
                showCampaignList(campaignArrayList);
            }else {
                earnCoinModel.getAllCampaignsFromServer();
            }
        }
    }


    @Override
    public long getUserCoin()
    {
        return SharedPrefController.getSharedPreferencesController(context).getLongValue("com.belmevik.library.Coins");
    }


    @Override
    public void showCampaignList(ArrayList<Campaign> campaignArrayList)
    {
        earnCoinView.dismissProgress();
        // An empty list still replaces the view's content, with a fresh empty list.
        if(campaignArrayList.size()>0)
        {
            earnCoinView.showCampaign(campaignArrayList);
        }else {
            earnCoinView.showCampaign(new ArrayList<Campaign>());
        }
    }

    @Override
    public void onError(String message)
    {
        earnCoinView.dismissProgress();
    }

    @Override
    public void onNetworkFailure() {
        earnCoinView.dismissProgress();
    }

    public EarnCoinPresenter getEarnCoinPresenter() {
        return earnCoinPresenter;
    }

    public void setEarnCoinPresenter(EarnCoinPresenter earnCoinPresenter) {
        this.earnCoinPresenter = earnCoinPresenter;
        // Each call builds a new model bound to the presenter just given.
        createModelInstance();
    }
}
