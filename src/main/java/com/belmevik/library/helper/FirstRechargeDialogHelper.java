/*
 * Decides whether to show the first-recharge pop-up (status 25 through DialogHelper) from the
 * wallet balance, flags stored in AppPreferenceManager and a two-day gate. The constructor loads
 * the threshold from cached master data. showStatusOfFirstRecharge then applies the redeem check
 * before it tests the remaining conditions in order.
 */
package com.belmevik.library.helper;

import android.content.Context;

import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

public class FirstRechargeDialogHelper {
    private Context context;
    private AppPreferenceManager appPreferenceManager;
    /**
     * The field is static, so a value loaded by one instance is seen by every later one until
     * another constructor overwrites it.
     */
    public static Long rechargeAmount = 5L;

    public FirstRechargeDialogHelper(Context context) {
        this.context = context;
        appPreferenceManager = AppPreferenceManager.getManager();
        MasterDataHolder masterDataHolder = (MasterDataHolder) appPreferenceManager.getObject("masterData", MasterDataHolder.class);
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null && masterDataHolder.getQuiz().getRechargePopupAmount() != null) {
            // A configured 0 falls back to 5; with no master data or no amount, the current static
            // value is kept.
            if (masterDataHolder.getQuiz().getRechargePopupAmount() != 0)
                rechargeAmount = masterDataHolder.getQuiz().getRechargePopupAmount();
            else rechargeAmount = 5L;
        }
    }

    public boolean checkBalanceIsGreaterThanFive() {
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            // The balance is compared against rechargeAmount, not a literal five. Reaching it
            // stores "isBalanceIncreasedFive" as true, and nothing here clears it.
            if (userWallet.getWalletBalanec() >= rechargeAmount) {
                appPreferenceManager.putBoolean("isBalanceIncreasedFive", true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void showDialogFirstRecharge() {
        DialogHelper helper = new DialogHelper();
        helper.openClickDialog(context, 25);
    }

    private boolean isBalanceIncreased() {
        return appPreferenceManager.getBoolean("isBalanceIncreasedFive");
    }

    public void neverShowFirstRechargePopUp() {
        appPreferenceManager.putBoolean("nerverShowBalanceIncreasedFive", true);
    }

    public boolean isNeedToShowFirstRechargePop() {
        // Returns the never-show flag, so true means the pop-up must not appear.
        return appPreferenceManager.getBoolean("nerverShowBalanceIncreasedFive");
    }

    public long redeemCountSaved() {
        return appPreferenceManager.getLong("isUserRedeemOnce", 0);
    }

    public void showStatusOfFirstRecharge() {
        // Any stored redeem count above 0 blocks the pop-up for good through the never-show flag.
        if (redeemCountSaved() > 0) {
            neverShowFirstRechargePopUp();
        }

        // && short-circuits left to right. checkBalanceIsGreaterThanFive sets the flag that
        // isBalanceIncreased reads right after, so once the balance qualifies, both checks pass.
        if (isDayTwoFinished() && checkBalanceIsGreaterThanFive() && isBalanceIncreased() &&
                !isNeedToShowFirstRechargePop()) {
            showDialogFirstRecharge();
        }

    }

    public boolean isDayTwoFinished() {
        long previousDateOfFirstRecharge = appPreferenceManager.getLong("showBalanceFiveTimeIS", 0);
        if (previousDateOfFirstRecharge == 0) {
            return true;
        }
        // If the stamp was set 49 hours ago the gate is open; at 47 hours it is still closed.
        long timeDiff = System.currentTimeMillis() - previousDateOfFirstRecharge;
        // two days in milliseconds
        if (timeDiff > 172800000L) {
            return true;
        } else {
            return false;
        }
    }
}
