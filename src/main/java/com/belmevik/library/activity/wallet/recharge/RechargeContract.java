package com.belmevik.library.activity.wallet.recharge;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.BaseView;
import com.belmevik.library.activity.wallet.recharge.model.First;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.wallet.recharge.model.Second;
import com.belmevik.library.activity.wallet.recharge.model.UserRedeemptionState;
import com.belmevik.library.service.MasterDataRedemptions;

import java.util.HashMap;
import java.util.List;

/**
 * Groups the view, presenter and model interfaces of the recharge screen and its three stage
 * fragments (no redemption yet, redeemed once, redeemed several times).
 */
public class RechargeContract {

    public interface RechargeView extends BaseView<BasePresenter> {
        void init();

        void showMobileNumber();

        void showBalance();

        void showProgress();

        void dismissProgress();

        void showFragmentFirstRecharge();

        void showFragmentSecondRecharge();

        void showFragmentFinalRecharge();

        void activeRedemptionColor();

        void onAmountSelect(int amount);

        void setRedemptionsStage();

        void showMobileAnimation();

        void showMobileNumberAnimation();
    }

    public interface RechargeViewFragmentFirst extends BaseView<BasePresenter> {
        void init();

        void setTextViewColorOfInactiveStage();

        void activeCaseA();

        void activeCaseB();

        void activeCaseC();

        void onMoneySelected(String money);
    }

    public interface RechargeViewFragmentSecond extends BaseView<BasePresenter> {
        void init();

        void activeCaseA();

        void activeCaseB();

        void activeCaseC();

        void onMoneySelected(String select);
    }

    public interface RechargeViewFragmentThird extends BaseView<BasePresenter> {
        void init();

        void showMoneyOptions();

        void onMoneySelected(String moneyDenomination);
    }

    public interface RechargePresenter extends BasePresenter {
        UserRedeemptionState getUserRedeemStateFromCache();

        HashMap<Long, Integer> getGameCount();

        RechargeMasterData getRechargeMasterData();

        List<First> getFirstRedeemStage();

        List<Second> getSecondRedeemStage();

        String getMobileNumber();

        double getWalletBalance();

        MasterDataRedemptions getMasterDataFromCache();

        int getRechargeStatus();

        int getNumberofRedemptions();

        boolean isEligibleForRedemptions();

        long getNumberOfGamePlay();

        void getMasterData();

        void callMasterDataFromServer();

        void onMasterDataGet();
    }

    public interface RechargeModel {
        void getMasterData();

        int getRechargeStatus();

        int getNumberOfGamePlay();

        void setRechargePresenter(com.belmevik.library.activity.wallet.recharge.RechargePresenter rechargePresenter);
    }
}
