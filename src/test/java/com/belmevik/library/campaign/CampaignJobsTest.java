package com.belmevik.library.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.service.StartForgroundInstallationsService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;
import stubserver.StubServer;

/** A partner app installed from the app wall earns the campaign's coins. */
@RunWith(AppTestRunner.class)
public class CampaignJobsTest {

    private static final String PARTNER_TWO = "com.example.partner.two";

    @Test
    public void installFromAppWallEarnsCampaignCoinsOnce() throws Exception {
        Backend backend = StubServer.get().backend();
        Application app = RuntimeEnvironment.getApplication();
        BelmevikDashboard dashboard = AppFlow.dashboard();
        EarnCoinInstallCampaignActivity wall = openAppWall(dashboard);
        RecyclerView list = wall.findViewById(R.id.rvWatchInstall);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView row = list.getChildAt(1).findViewById(R.id.tvItemWatchInstall);
        assertTrue(row.getText().toString().endsWith("Two & get 30 Coins"));

        int events = backend.appEventCount();
        long coins = backend.coins("1001");
        AppFlow.keepWork(CampaignClickJobIntentService.class);
        AppFlow.tap(list.getChildAt(1).findViewById(R.id.btnItemWatch));
        // the APK campaign opens its link; the click goes to the server through the job service
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://partner.example/two", browser.getDataString());
        AppFlow.runStartedServices(CampaignClickJobIntentService.class, StartForgroundInstallationsService.class);
        assertEquals(events + 1, backend.appEventCount());

        // the install listener the click started hears the system's broadcast of the new package
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER_TWO;
        shadowOf(app.getPackageManager()).installPackage(partner);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PARTNER_TWO));
        app.sendBroadcast(added);
        AppFlow.idle(500);
        AppFlow.runStartedServices(CampaignCompletedService.class);
        AppFlow.idle(1000);
        assertEquals(coins + 30, backend.coins("1001"));
        assertEquals(coins + 30, SharedPrefController.getSharedPreferencesController(app).getLongValue("com.belmevik.library.Coins"));
        // the wall hears of the completion and lists only the campaign still open
        assertEquals(1, list.getAdapter().getItemCount());

        // the same package added again (an update) starts no second payment
        app.sendBroadcast(added);
        AppFlow.idle(500);
        assertFalse(AppFlow.runStartedServices(CampaignCompletedService.class));

        // the start-up service brings the user's completed campaigns from the server
        Robolectric.buildService(UserCompletedCampaignService.class).create().startCommand(0, 1);
        AppFlow.idle(1500);
        assertTrue(AppPreferenceManager.getManager().getListString("campaignCompltedList").contains(PARTNER_TWO));
    }

    private static EarnCoinInstallCampaignActivity openAppWall(BelmevikDashboard dashboard) {
        AppFlow.menu(dashboard, 90);
        return AppFlow.followTo(EarnCoinInstallCampaignActivity.class);
    }
}
