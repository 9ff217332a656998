package com.belmevik.library.cricketprediction.cricketalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;

/**
 *  Helper class for setting alarm for cricket notification.
 */
public class CricketAlarmHelper {

    private Context context;

    /**
     * The constructor only stores the context. Nothing is scheduled until setAlarmForCricketMatch
     * is called.
     */
    public CricketAlarmHelper(Context context) {
        this.context = context;
    }

    /**
     * setAlarm for cricket match
     * @param timeInMilliSecondsToSetAlarm will tell when to launch alarm activity.
     * @param matchID  id of match whose alarm is about to set.
     * @param dateToSet start time of the cricket match.
     */
    public void setAlarmForCricketMatch(long timeInMilliSecondsToSetAlarm,long matchID,long dateToSet) {

        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CricketAlarmReciver.class);
        // If matchID is not in the cache this is null, and the receiver passes the null match on
        // to the alarm screen.
        Match currentMatch = getMatchFromCache(matchID);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cricketAlarmPreference", currentMatch);
        bundle.putLong("match_start_time", dateToSet);
        intent.putExtra("bundle", bundle);
        intent.setAction(CricketAlarmReciver.ACTION_FOR_CRICKET_ALARM);
        // The request code is the match id, so alarms for different matches get distinct
        // PendingIntents. Setting an alarm again for the same match replaces its earlier extras
        // through FLAG_UPDATE_CURRENT.
        int requestCode = (int) matchID;
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 23 the alarm is registered as an alarm clock and also as an exact alarm allowed
        // while idle. API 19 to 22 use an exact alarm, and older versions use set.
        if (Build.VERSION.SDK_INT >= 23) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(timeInMilliSecondsToSetAlarm, sender);
            if (null != alarmManager) {
                alarmManager.setAlarmClock(alarmClockInfo, sender);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMilliSecondsToSetAlarm, sender);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (null != alarmManager) alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMilliSecondsToSetAlarm, sender);
        } else {
            if (null != alarmManager) alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilliSecondsToSetAlarm, sender);
        }
    }

    /**
     * Temporary cache will have all instance of current cricket matches stored so to get Match instance from matchID
     * @param matchId id of the match to look up
     * @return the matching cached match, or null if none
     */
    public Match getMatchFromCache(long matchId) {
        // checking inside TemporatryCache
        Match cachedMatch = null;
        ArrayList<Match> matchList = TemporaryCache.getInstance().getMatches();
        // If several cached matches share the id, the last one wins. If none match, the method
        // returns null.
        for(Match matchPresentInCache : matchList) {
            if (matchId == (matchPresentInCache.getId())) {
                cachedMatch = matchPresentInCache;
            }

        }
        return cachedMatch;
    }

    /**
     *
     * @param matchID to find pending intent for matchID and cancel it
     */
    public void cancelAlarm(int matchID) {
        try {
            AlarmManager alarmManager = (AlarmManager) Belmevik.getInstance().application.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(Belmevik.getInstance().application, CricketAlarmReciver.class);
            alarmIntent.setAction(CricketAlarmReciver.ACTION_FOR_CRICKET_ALARM);
            // This finds only a broadcast PendingIntent to CricketAlarmReciver whose request code
            // equals matchID. FLAG_CANCEL_CURRENT cancels it before the new one is returned.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(Belmevik.getInstance().application, matchID, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
