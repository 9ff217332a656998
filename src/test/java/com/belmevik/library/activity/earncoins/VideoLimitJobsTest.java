package com.belmevik.library.activity.earncoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.dialog.DialogComingVideo;
import com.belmevik.library.dialog.DialogWatchedAllVideos;
import com.belmevik.library.helper.DialogHelper;
import com.belmevik.library.utils.SharedPrefController;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Video limits: the watch-and-earn screen allows the master data's number of videos a day (5), counted afresh
 * on a new calendar day, and makes the user wait the set time between two videos.
 */
@RunWith(AppTestRunner.class)
public class VideoLimitJobsTest {

    @Test
    public void dailyVideoLimitAndWaitBetweenVideos() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        SharedPrefController prefs = SharedPrefController.getSharedPreferencesController(dashboard);
        long now = System.currentTimeMillis();
        // five videos watched today: the day's limit is reached
        prefs.setInt("MaxVideos", 5);
        prefs.setLongValue("watch_rewarded_videos_time", now);
        EarnCoinActivity earn = openWatchAndEarn(dashboard);
        AppFlow.tap(earn.findViewById(R.id.tvWatchVideo));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWatchedAllVideos);
        earn.finish();

        // the count was yesterday's, so it starts afresh; but the last video ended a moment ago
        prefs.setLongValue("watch_rewarded_videos_time", now - TimeUnit.DAYS.toMillis(1));
        prefs.setLongValue("AdWatchtimer", now + TimeUnit.MINUTES.toMillis(1));
        earn = openWatchAndEarn(dashboard);
        assertEquals(0, prefs.getInt("MaxVideos"));
        AppFlow.tap(earn.findViewById(R.id.tvWatchVideo));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogComingVideo);
        ShadowDialog.getLatestDialog().dismiss();

        // once the wait is over the next video is let through: it plays to its end, and its coin comes
        prefs.setLongValue("AdWatchtimer", System.currentTimeMillis() - 1000);
        long coins = StubServer.get().backend().coins("1001");
        AppFlow.tap(earn.findViewById(R.id.tvWatchVideo));
        assertTrue(prefs.getBooleanValue("watchedVideos"));
        assertEquals(coins + 1, StubServer.get().backend().coins("1001"));
        assertEquals(String.valueOf(coins + 1), ((TextView) earn.findViewById(R.id.coins_added_tv)).getText().toString());
        assertEquals(1, prefs.getInt("MaxVideos"));
        assertEquals(View.GONE, earn.findViewById(R.id.progressbar).getVisibility());
    }

    /** The dashboard's watch-and-earn offer (launch pop-up 6), and its watch button. */
    private static EarnCoinActivity openWatchAndEarn(BelmevikDashboard dashboard) {
        new DialogHelper().openClickDialog(dashboard, 6);
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvWatchVideo));
        return AppFlow.followTo(EarnCoinActivity.class);
    }
}
