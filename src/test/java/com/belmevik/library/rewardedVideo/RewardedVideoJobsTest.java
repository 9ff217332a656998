package com.belmevik.library.rewardedVideo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Rewarded videos: the ad networks are tried in the order of the screen's list, and a watched video grants coins. */
@RunWith(AppTestRunner.class)
public class RewardedVideoJobsTest {

    /** The app keeps its preferences in a static field that outlives the test: leave no signed-up user behind. */
    @After
    public void forgetUser() {
        AppPreferenceManager.getManager().clear();
    }

    @Test
    public void watchVideoFromDrawerGrantsCoinsThroughFanFirst() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        AppFlow.menu(dashboard, 90);
        EarnCoinInstallCampaignActivity earn = AppFlow.followTo(EarnCoinInstallCampaignActivity.class);
        long before = StubServer.get().backend().coins("1001");
        // the "012" list puts the Audience Network first: its video loads, plays to the end and closes
        AppFlow.tap(earn.findViewById(R.id.btnItemVideo));
        long after = StubServer.get().backend().coins("1001");
        assertEquals(before + AppConstant.COIN_MULTIPLE, after);
        assertEquals(String.valueOf(after), ((TextView) earn.findViewById(R.id.tvCoinEarned)).getText().toString());
    }
}
