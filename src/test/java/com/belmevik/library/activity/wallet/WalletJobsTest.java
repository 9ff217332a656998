package com.belmevik.library.activity.wallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;

import com.belmevik.library.activity.wallet.recharge.RechargeActivity;
import com.belmevik.library.activity.wallet.recharge.RechargePresenter;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeDenominationHelper;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeRequestHelper;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeSortingHelper;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.wallet.recharge.model.UserRedeemptionState;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.TemporaryCache;
import com.google.gson.Gson;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.service.WalletIntentService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The coin, game and referral wallets, recharge and transfer, opened from the dashboard. */
@RunWith(AppTestRunner.class)
public class WalletJobsTest {

    /** The app keeps its preferences in a static field that outlives the test: leave no signed-up user behind. */
    @After
    public void forgetUser() {
        com.belmevik.library.utils.AppPreferenceManager.getManager().clear();
    }

    @Test
    public void coinWalletShowsBalanceAndHistory() {
        BelmevikDashboard dashboard = dashboard();
        long coins = StubServer.get().backend().coins("1001");
        assertEquals(String.valueOf(coins), ((TextView) dashboard.findViewById(R.id.tv_coinWalletAmount)).getText().toString());
        AppFlow.tap(dashboard.findViewById(R.id.tv_coinWalletAmount));
        CoinWalletActivity wallet = AppFlow.followTo(CoinWalletActivity.class);
        assertEquals(String.valueOf(coins), ((TextView) wallet.findViewById(R.id.tv_walletAmount)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = wallet.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void gameWalletRechargesTheChosenAmount() {
        BelmevikDashboard dashboard = dashboard();
        double before = StubServer.get().backend().wallet("1001");
        AppFlow.tap(dashboard.findViewById(R.id.tv_gameWalletAmount));
        GameWalletActivity wallet = AppFlow.followTo(GameWalletActivity.class);
        assertEquals(wallet.getString(R.string.sdk_rupees, String.format("%.2f", before)),
                ((TextView) wallet.findViewById(R.id.tv_walletAmount)).getText().toString());
        // the redemption status (encrypted both ways) lets the user on to the recharge screen
        AppFlow.tap(wallet.findViewById(R.id.tv_Game_Transfer));
        RechargeActivity recharge = AppFlow.followTo(RechargeActivity.class);
        AppFlow.idle(2000);
        RadioGroup amounts = recharge.findViewById(R.id.rdgOne);
        RadioButton first = (RadioButton) amounts.getChildAt(0);
        assertEquals(recharge.getString(R.string.sdk_Rs) + " 10", first.getText().toString());
        first.performClick();
        AppFlow.tap(recharge.findViewById(R.id.tv_Game_Transfer));
        TransferResultActivity result = AppFlow.followTo(TransferResultActivity.class);
        assertEquals("10", ((TextView) result.findViewById(R.id.tv_transferredAmount)).getText().toString());
        assertEquals(before - 10, StubServer.get().backend().wallet("1001"), 0.001);
    }

    @Test
    public void referralWalletTransfers() {
        BelmevikDashboard dashboard = dashboard();
        double before = StubServer.get().backend().referralWallet("1001");
        AppFlow.tap(dashboard.findViewById(R.id.tv_referralWalletAmount));
        ReferralWalletActivity wallet = AppFlow.followTo(ReferralWalletActivity.class);
        AppFlow.tap(wallet.findViewById(R.id.tv_Referal_Transfer));
        TransferActivity transfer = AppFlow.followTo(TransferActivity.class);
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("10");
        AppFlow.tap(transfer.findViewById(R.id.btnRecharge));
        TransferResultActivity result = AppFlow.followTo(TransferResultActivity.class);
        assertEquals("10", ((TextView) result.findViewById(R.id.tv_transferredAmount)).getText().toString());
        assertEquals(before - 10, StubServer.get().backend().referralWallet("1001"), 0.001);
    }

    @Test
    public void walletTransferNamesTheNumberTheServerPays() {
        transferAndReadTheNumberShown(false);
    }

    @Test
    public void referralTransferNamesTheNumberTheServerPays() {
        transferAndReadTheNumberShown(true);
    }

    /** The server pays the user's registered number; a number typed over it is not sent. */
    private static void transferAndReadTheNumberShown(boolean referral) {
        AppFlow.registeredUser();
        saveWallet(120, 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        intent.putExtra(TransferActivity.TAG_REDEEMPTION_TYPE, referral);
        TransferActivity transfer = (TransferActivity) AppFlow.open(intent);
        ((EditText) transfer.findViewById(R.id.etMobile)).setText("9876500002");
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("10");
        AppFlow.tap(transfer.findViewById(R.id.btnRecharge));
        TransferResultActivity result = AppFlow.followTo(TransferResultActivity.class);
        assertEquals("9876500001", ((TextView) result.findViewById(R.id.tv_transferredTOMobile)).getText().toString());
    }

    @Test
    public void transferRefusesEmptyAndTooLargeAmounts() {
        AppFlow.registeredUser();
        saveWallet(120, 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        intent.putExtra(TransferActivity.TAG_REDEEMPTION_TYPE, true);
        TransferActivity transfer = (TransferActivity) AppFlow.open(intent);
        double before = StubServer.get().backend().referralWallet("1001");
        EditText amount = transfer.findViewById(R.id.etAmount);
        AppFlow.tap(transfer.findViewById(R.id.btnRecharge));
        assertEquals(transfer.getString(R.string.sdk_please_enter_amount), ShadowToast.getTextOfLatestToast());
        amount.setText("21");
        AppFlow.tap(transfer.findViewById(R.id.btnRecharge));
        assertEquals("you have low balance", String.valueOf(amount.getError()));
        assertNull(AppFlow.nextStarted());
        assertEquals(before, StubServer.get().backend().referralWallet("1001"), 0.001);
    }

    @Test
    public void rechargeRefusesAmountAboveBalanceAndSignsOutOnRefusedUser() {
        AppFlow.registeredUser();
        saveWallet(15, 0);
        RechargeActivity recharge = (RechargeActivity) AppFlow.open(
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        double before = StubServer.get().backend().wallet("1001");
        new RechargeRequestHelper(recharge).onTransferProceed(20);
        AppFlow.idle(1000);
        assertEquals("Low Balance", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.get().backend().wallet("1001"), 0.001);
        // a user the server does not know gets 401: signed out, the screens closed
        User unknown = AppFlow.registeredUser();
        unknown.setId("999999");
        AppPreferenceManager.getManager().putObject("Sdk_user", unknown);
        new RechargeRequestHelper(recharge).onTransferProceed(10);
        AppFlow.idle(2000);
        assertNull(AndroidUtils.getUser(recharge));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void firstRechargeShowsAmountsOfASingleStage() {
        AppFlow.registeredUser();
        saveWallet(100, 0);
        RechargeActivity recharge = (RechargeActivity) AppFlow.open(
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        AppFlow.idle(2000);
        // the server's master data offers one game-count stage only
        TemporaryCache.getInstance().setMasterDataRedemptions(new Gson().fromJson("{\"first\":["
                + "{\"denomination\":10,\"gameCount\":0},{\"denomination\":20,\"gameCount\":0},"
                + "{\"denomination\":30,\"gameCount\":0}],\"second\":[],\"other\":[]}", RechargeMasterData.class));
        recharge.showFragmentFirstRecharge();
        AppFlow.idle(500);
        java.util.List<androidx.fragment.app.Fragment> shown = recharge.getSupportFragmentManager().getFragments();
        RadioGroup amounts = shown.get(shown.size() - 1).getView().findViewById(R.id.rdgOne);
        assertEquals(recharge.getString(R.string.sdk_Rs) + " 30", ((RadioButton) amounts.getChildAt(2)).getText().toString());
    }

    @Test
    public void rechargeCloseProgressWhenMasterDataCannotBeFetched() {
        AppFlow.registeredUser();
        saveWallet(100, 0);
        // nothing answers here, so the master-data request and its retry both fail
        com.belmevik.library.Belmevik belmevik = com.belmevik.library.Belmevik.getInstance();
        String url = belmevik.ENCRYPTION_VERSION_FOURTH_URL;
        belmevik.ENCRYPTION_VERSION_FOURTH_URL = "http://localhost:1/";
        try {
            AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            belmevik.ENCRYPTION_VERSION_FOURTH_URL = url;
        }
    }

    @Test
    public void redemptionStageDenominationsAndSorting() {
        Context context = RuntimeEnvironment.getApplication();
        RechargePresenter presenter = new RechargePresenter(context);
        assertEquals(0, presenter.getRechargeStatus());
        assertTrue(presenter.isEligibleForRedemptions());
        UserRedeemptionState state = new UserRedeemptionState();
        state.setTotalRedemptions(5L);
        state.setBlocked(false);
        TemporaryCache.getInstance().setUserRedeemptionState(state);
        assertEquals(2, presenter.getRechargeStatus());
        // a missing redemption flag counts as blocked
        assertFalse(presenter.isEligibleForRedemptions());
        UserRedeemptionState once = new UserRedeemptionState();
        once.setTotalRedemptions(1L);
        TemporaryCache.getInstance().setUserRedeemptionState(once);
        assertEquals(1, new RechargePresenter(context).getRechargeStatus());

        TemporaryCache.getInstance().setMasterDataRedemptions(new Gson().fromJson("{\"first\":["
                + "{\"denomination\":30,\"gameCount\":0},{\"denomination\":10,\"gameCount\":0},"
                + "{\"denomination\":20,\"gameCount\":5},{\"denomination\":40,\"gameCount\":5},"
                + "{\"denomination\":50,\"gameCount\":0},{\"denomination\":60,\"gameCount\":10},"
                + "{\"denomination\":70,\"gameCount\":10}],\"second\":[],\"other\":[]}", RechargeMasterData.class));
        RechargeDenominationHelper helper = new RechargeDenominationHelper(context);
        int[] first = helper.getDenomination(RechargePresenter.RechargeStage.RechargeStageNoRedemption);
        assertArrayEquals(new int[]{30, 10, 20, 40, 50, 60, 70, 0, 0}, first);
        assertArrayEquals(new int[5], helper.getDenomination(RechargePresenter.RechargeStage.RechargeStageAlreadyRedemedOnce));
        helper.setRechargePresenter(presenter);
        assertEquals(Arrays.asList(0L, 5L, 10L), helper.getGameCountForFirstOrder());
        RechargeSortingHelper sorting = new RechargeSortingHelper(first);
        sorting.quickSort();
        assertArrayEquals(new int[]{0, 0, 10, 20, 30, 40, 50, 60, 70}, first);
    }

    private static void saveWallet(double wallet, double referral) {
        UserWallet userWallet = new UserWallet();
        userWallet.setWalletBalanec(wallet);
        userWallet.setReferralBalance(referral);
        userWallet.setCoinBalance(0);
        AndroidUtils.saveUserWallet(userWallet, RuntimeEnvironment.getApplication());
    }

    /** A registered user's dashboard, after the wallet refresh and the key exchange that the start asked the system for. */
    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.keepWork(EncryptionJobIntentService.class);
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        AppFlow.runStartedServices(WalletIntentService.class, EncryptionJobIntentService.class);
        return dashboard;
    }
}
