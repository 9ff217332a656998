package com.belmevik.library.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;

import com.belmevik.library.service.WalletIntentService;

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
        runWalletService();
        long coins = StubServer.get().backend().coins("1001");
        assertEquals(String.valueOf(coins), ((TextView) dashboard.findViewById(R.id.tv_coinWalletAmount)).getText().toString());
        AppFlow.tap(dashboard.findViewById(R.id.tv_coinWalletAmount));
        CoinWalletActivity wallet = AppFlow.followTo(CoinWalletActivity.class);
        assertEquals(String.valueOf(coins), ((TextView) wallet.findViewById(R.id.tv_walletAmount)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = wallet.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** Runs the wallet refresh the app asked the system to start, as the host would. */
    private static void runWalletService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (WalletIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(WalletIntentService.class, started).create().startCommand(0, 1);
            }
        }
        AppFlow.idle(2000);
    }

    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        return AppFlow.followTo(BelmevikDashboard.class);
    }
}
