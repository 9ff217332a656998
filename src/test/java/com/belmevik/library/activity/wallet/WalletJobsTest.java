package com.belmevik.library.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;

import com.belmevik.library.activity.wallet.recharge.RechargeActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.service.WalletIntentService;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Jobs 33-35: the coin, game and referral wallets, recharge and transfer, opened from the dashboard. */
@RunWith(AppTestRunner.class)
public class WalletJobsTest {

    @Test
    public void coinWalletShowsBalanceAndHistory() {
        BelmevikDashboard dashboard = dashboard();
        runStartWork();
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
        runStartWork();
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

    /** Runs the wallet refresh and the key exchange the app asked the system for, as the host would. */
    private static void runStartWork() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (WalletIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(WalletIntentService.class, started).create().startCommand(0, 1);
            }
        }
        try {
            EncryptionJobIntentService service = Robolectric.buildService(EncryptionJobIntentService.class).create().get();
            Method work = EncryptionJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent(app, EncryptionJobIntentService.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppFlow.idle(2000);
    }

    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        return AppFlow.followTo(BelmevikDashboard.class);
    }
}
