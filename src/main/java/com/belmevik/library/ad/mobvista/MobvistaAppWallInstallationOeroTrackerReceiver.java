/*
 * Handles package-install broadcasts while MobvistaInstallationTrackerForgroundService is running,
 * because that service registers this receiver when it is created. On each broadcast it first
 * stops the tracker service. It then checks three contest flags in AppPreferenceManager. If any
 * flag is set, it clears one of them and grants nothing. Otherwise it starts
 * MobvistaAppWallUpdateCoinForegroundService to credit the coins.
 */
package com.belmevik.library.ad.mobvista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class MobvistaAppWallInstallationOeroTrackerReceiver extends BroadcastReceiver {
    private static final String TAG = "MobvistaAppWallInstallationOeroTrackerReceiver";
    /**
     * Set at the start of onReceive so that the helper methods can build intents from it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (intent != null && intent.getData() != null) {
            String packageName = intent.getData().getSchemeSpecificPart();
            Logger.e(TAG, "app installled is " + packageName);
        }
        // Stopping the tracker makes its onDestroy unregister this receiver, so a second install
        // during the same window reaches nothing.
        stopForgroundService();
        boolean mIsMatchStarted = AppPreferenceManager.getManager().getBoolean("isMatchStarted");
        boolean mIsBrainGameContestStarted = AppPreferenceManager.getManager().getBoolean("ISBRAINGAMECONTESTSTARTED");
        boolean mIsHourlyQuizStarted = AppPreferenceManager.getManager().getBoolean("isHourlyQuizStarted");
        if (mIsHourlyQuizStarted || mIsMatchStarted || mIsBrainGameContestStarted) {
            // Only one flag is cleared per broadcast, checked in the order hourly quiz, brain
            // game, match. If two flags were set, the next broadcast clears the remaining one
            // instead of granting coins.
            if (mIsHourlyQuizStarted) {
                AppPreferenceManager.getManager().putBoolean("isHourlyQuizStarted", false);
            } else if (mIsBrainGameContestStarted) {
                AppPreferenceManager.getManager().putBoolean("ISBRAINGAMECONTESTSTARTED", false);
            } else {
                AppPreferenceManager.getManager().putBoolean("isMatchStarted", false);
            }

        } else {
            callCoinUpdateForgroundService();
        }
    }

    private void callCoinUpdateForgroundService() {
        Intent intent = new Intent(context, MobvistaAppWallUpdateCoinForegroundService.class);
        // The coin service calls startForeground in its own onCreate, which meets the API 26
        // requirement that comes with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context != null) {
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

    private void stopForgroundService() {
        Intent intent = new Intent(context, MobvistaInstallationTrackerForgroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context != null) {
                context.stopService(intent);
            }
        } else {
            context.stopService(intent);
        }
    }
}
