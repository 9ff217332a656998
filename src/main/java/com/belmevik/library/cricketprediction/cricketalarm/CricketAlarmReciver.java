/*
 * Receives the alarm broadcast scheduled by CricketAlarmHelper and opens CricketAlarmActivity with
 * the match and start time from the nested "bundle" extra. Intents with another action or without
 * that bundle are ignored. An alarm screen shown within the last hour, recorded under
 * timeOfCricket, blocks a new one, so matches close together produce at most one alarm screen per
 * hour.
 */
package com.belmevik.library.cricketprediction.cricketalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.cricketprediction.fragment.FragmentCricketPredictions;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Broadcast reciver of cricket alarm, which will launch CricketAlarmActivity.
 */

public class CricketAlarmReciver extends BroadcastReceiver {

    /**
     * Set as the action on the scheduling intent and checked here without regard to case.
     */
    public static final String ACTION_FOR_CRICKET_ALARM = "ACTION_FOR_CRICKET_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("CricketAlarmReciver--->", "onReceive");

        Bundle bundle = intent.getBundleExtra("bundle");
        if (intent.getAction() == null || !intent.getAction().equalsIgnoreCase(ACTION_FOR_CRICKET_ALARM)) return;
        if (bundle != null) {

            long now = System.currentTimeMillis();
            long timeOfNotificationShown = AppPreferenceManager.getManager().getLong("timeOfCricket",0);
            Match match = null;
            long startDate = 0;

            if (bundle != null) {
                match = (Match) bundle.getParcelable("cricketAlarmPreference");
                startDate = bundle.getLong("match_start_time");
            }
            if(context == null) {
                context = Belmevik.getInstance().application;
            }


            // Example: the last screen opened at 10:00, so an alarm at 10:30 is 1,800,000 ms
            // later, below 3,600,000, and nothing opens; one at 11:01 opens the screen.
            long expiryTimeForAlarm = 60*60*1000; // one hour in milliseconds

            if (timeOfNotificationShown == 0 || now - timeOfNotificationShown > expiryTimeForAlarm) {

                Intent alarmScreenIntent = new Intent(context, CricketAlarmActivity.class);
                alarmScreenIntent.putExtra(MatchInfoActivity.MATCHINFO, match);
                alarmScreenIntent.putExtra("match_start_time", startDate);
                alarmScreenIntent.putExtra("coming_activity", FragmentCricketPredictions.class.getSimpleName());
                // A receiver's context is not an activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                alarmScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(alarmScreenIntent);

            }

        }
    }
}
