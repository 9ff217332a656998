/*
 * Serves the recharge screen with values derived from cached data and starts the master data
 * download. The user's redemption state is loaded from TemporaryCache into a field on first need
 * and then kept. Its redemption count picks one of three RechargeStage codes, and that stage picks
 * which master data list feeds getGameCount. The model is created lazily and handed the presenter
 * stored through setRechargePresenter, so that presenter and setRechargeView must both be set
 * before callMasterDataFromServer. The model reports back through onMasterDataGet, which hides the
 * progress and asks the view to show the stage.
 */
package com.belmevik.library.activity.wallet.recharge;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.wallet.recharge.model.First;
import com.belmevik.library.activity.wallet.recharge.model.Other;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.wallet.recharge.model.Second;
import com.belmevik.library.activity.wallet.recharge.model.UserRedeemptionState;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.service.MasterDataRedemptions;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePresenter implements RechargeContract.RechargePresenter {

    private String TAG = RechargePresenter.class.getSimpleName();
    private RechargeContract.RechargeView rechargeView;
    private  RechargeModel rechargeModel;
    private Context context;
    private RechargePresenter rechargePresenter;
    private UserRedeemptionState userRedeemptionState;


    public RechargePresenter(Context context) {
        this.context = context;
    }

    @Override
    public UserRedeemptionState getUserRedeemStateFromCache() {
        UserRedeemptionState userRedeemptionState1 = TemporaryCache.getInstance().getUserRedeemptionState();
        // The cache is read only while the field is null; once the field is set, later changes in
        // the cache are not picked up. Returns null when neither the field nor the cache holds a
        // state.
        if (userRedeemptionState1!=null && userRedeemptionState==null){
            userRedeemptionState = userRedeemptionState1;
        }
        return userRedeemptionState;
    }

    public enum RechargeGamePlay {
        /**
         * GAME_PLAY_TEWENTY and GAME_PLAY_TWENTY_ABOVE both carry the count 20.
         */
        GAME_PLAY_TEN(10), GAME_PLAY_TEWENTY(20), GAME_PLAY_TWENTY_ABOVE(20);
        int gamePlayCount;

        RechargeGamePlay(int i) {
            this.gamePlayCount = i;

        }

        public int getGamePlayCount() {
            return gamePlayCount;
        }
    }


    @Override
    public HashMap<Long, Integer> getGameCount() {
        HashMap<Long, Integer>  gameCountHash = new HashMap<>();
        int rechargeStage = getRechargeStatus();
        RechargeMasterData rechargeMasterData = getRechargeMasterData();
        if (rechargeMasterData==null) {
            return gameCountHash;
        }
        // Stage code 0 reads the first list, code 1 reads the second list, and any other code
        // reads the other list.
        if (rechargeStage == RechargeStage.RechargeStageNoRedemption.getStageCode()){
            List<First> first = rechargeMasterData.getFirst();
            for (First first1 : first){
                // Entries are keyed by game count, so a repeated count keeps the later entry's
                // denomination. For example, entries (10, 50) and (20, 100) give {10=50, 20=100}.
                gameCountHash.put(first1.getGameCount(),first1.getDenomination());
            }
        }else if (rechargeStage == RechargeStage.RechargeStageAlreadyRedemedOnce.getStageCode()){
            List<Second> second = rechargeMasterData.getSecond();
            for (Second second1 : second){
                gameCountHash.put(second1.getGameCount(),second1.getDenomination());
            }
        }else {
            List<Other> other = rechargeMasterData.getOther();
            for (Other other1 : other){
                gameCountHash.put(other1.getGameCount(),other1.getDenomination());
            }
        }
        return gameCountHash;
    }

    @Override
    public RechargeMasterData getRechargeMasterData() {
        // Returns whatever TemporaryCache holds, or null when no master data has been stored yet.
        RechargeMasterData rechargeMasterData = TemporaryCache.getInstance().getMasterDataRedemptions();
        if (rechargeMasterData==null){
            return null;
        }
        return rechargeMasterData;
    }

    @Override
    public List<First> getFirstRedeemStage() {
        RechargeMasterData masterData = getRechargeMasterData();
        if (masterData != null){
            List<First> first = masterData.getFirst();
            if (first !=null){
                return first;
            }
        }
        // A fresh empty list replaces missing data, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    @Override
    public List<Second> getSecondRedeemStage() {
        RechargeMasterData rechargeMasterData = getRechargeMasterData();
        if (rechargeMasterData!=null){
            List<Second> second = rechargeMasterData.getSecond();
            if (second!=null){
                return second;
            }
        }
        // Falls back to a fresh empty list, as getFirstRedeemStage does.
        return new ArrayList<>();
    }

    @Override
    public String getMobileNumber() {
        User user = AndroidUtils.getUser(Belmevik.getInstance().application);
        if (user!=null){
            return user.getMobileno();
        }
        // Null when no user is stored.
        return null;
    }

    @Override
    public double getWalletBalance() {
        UserWallet userWallet = AndroidUtils.getUserWallet(Belmevik.getInstance().application);
        if (userWallet!=null){
            return userWallet.getWalletBalanec();
        }
        // 0.0 when no wallet is stored.
        return 0.0;
    }

    @Override
    public MasterDataRedemptions getMasterDataFromCache() {
        // Always returns null.
        return null;
    }

    @Override
    public int getRechargeStatus() {

        // For example, 0 redemptions gives code 0, 1 gives code 1, and 5, or any other value
        // including negative ones, gives code 2.
        long value = getNumberofRedemptions();
        if (value == 0) {
            return RechargeStage.RechargeStageNoRedemption.getStageCode();
        } else if (value == 1) {
            return RechargeStage.RechargeStageAlreadyRedemedOnce.getStageCode();
        } else {
            return RechargeStage.RechargeStageRedeemMultiple.getStageCode();
        }

    }

    @Override
    public int getNumberofRedemptions() {
        long redeemCount = 0;
        if (userRedeemptionState == null) {
            // The cache lookup's return value is ignored because the call sets the field as a side
            // effect.
            getUserRedeemStateFromCache();
        }
        if (userRedeemptionState != null) {
            redeemCount = userRedeemptionState.getTotalRedemptions();
        }
        // The long total is narrowed to int.
        return (int) redeemCount;
    }

    /**
     * False when either flag is null or true. Loads the state from cache on first use, and returns
     * true when no state is available.
     */
    @Override
    public boolean isEligibleForRedemptions() {
        boolean isDebugEligible = true;
        if (userRedeemptionState == null) {
            getUserRedeemStateFromCache();
        }
        if (userRedeemptionState != null) {
            if (userRedeemptionState.getBlocked() == null) {
                return false;
            } else if (userRedeemptionState.getBlocked() != null && userRedeemptionState.getBlocked()) {
                return false;
            } else if (userRedeemptionState.getRedemptionBlocked() == null) {
                return false;
            } else if (userRedeemptionState.getRedemptionBlocked() != null && userRedeemptionState.getRedemptionBlocked()) {
                return false;
            }
        }
        return isDebugEligible;
    }

    @Override
    public long getNumberOfGamePlay() {
        // Stays 0 when no state or no game count is available.
        long numberOfGamePlay = 0;
        if (userRedeemptionState == null) {
            getUserRedeemStateFromCache();
        }
        if (userRedeemptionState != null) {
            if (userRedeemptionState.getGameCount() != null) {
                numberOfGamePlay = userRedeemptionState.getGameCount();
            }
        }
        return numberOfGamePlay;
    }


    @Override
    public void start() {

    }

    @Override
    public void getMasterData() {
        callMasterDataFromServer();
    }

    /**
     * rechargeView must be set before this call. Progress is dismissed through onMasterDataGet
     * once master data arrives, or by the model when its retry fails too.
     */
    @Override
    public void callMasterDataFromServer() {
        // The model fetches asynchronously and delivers results through the main looper. When this
        // method runs on the main thread, the showProgress call below therefore runs before the
        // dismissProgress in onMasterDataGet.
        getRechargeModelInstance().getMasterData();
        rechargeView.showProgress();
    }

    @Override
    public void onMasterDataGet() {
        rechargeView.dismissProgress();
        // Runs after the cache has been filled, so the view can show the stage from the new data.
        rechargeView.setRedemptionsStage();
    }

    public enum RechargeStage {

        RechargeStageNoRedemption(0), RechargeStageAlreadyRedemedOnce(1), RechargeStageRedeemMultiple(2);
        int stageCode;


        RechargeStage(int i) {
            this.stageCode = i;

        }

        public int getStageCode() {
            return stageCode;
        }

        /**
         * This is an instance method, so callers reach it through any constant; for example,
         * RechargeStageNoRedemption.getStage(2) returns RechargeStageRedeemMultiple. Codes other
         * than 0, 1 and 2 fall back to RechargeStageNoRedemption.
         */
        public RechargeStage getStage(int code) {
            if (code == 0) {
                return RechargeStage.RechargeStageNoRedemption;
            } else if (code == 1) {
                return RechargeStage.RechargeStageAlreadyRedemedOnce;
            } else if (code == 2) {
                return RechargeStage.RechargeStageRedeemMultiple;
            } else {
                return RechargeStage.RechargeStageNoRedemption;
            }
        }
    }

    public RechargeModel getRechargeModelInstance() {
        // The model is built on first use and reused afterwards.
        if (rechargeModel == null) {
            createRechargeModelInstance();
        }
        return rechargeModel;
    }

    public void createRechargeModelInstance() {
        if (rechargeModel == null) {
            rechargeModel = new RechargeModel(context);
            // The model receives the presenter stored through setRechargePresenter, not this
            // instance. If that field is still null at creation, the model keeps null, and a later
            // setRechargePresenter call does not reach it.
            rechargeModel.setRechargePresenter(rechargePresenter);
        }
    }


    public RechargeContract.RechargeView getRechargeView() {
        return rechargeView;
    }

    public void setRechargeView(RechargeContract.RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }
    public RechargePresenter getRechargePresenter() {
        return rechargePresenter;
    }
    public void setRechargePresenter(RechargePresenter rechargePresenter) {
        this.rechargePresenter = rechargePresenter;
    }

}
