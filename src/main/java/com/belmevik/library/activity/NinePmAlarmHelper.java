/*
 * Schedules a wake-up broadcast to QuizAlarmPmReceiver at 12:30:00 local time today, but only if
 * that moment has not yet passed. setAlarmforNinePm first clears any existing alarm through
 * cancelAlarm, then registers a new one with the call that suits the platform level. Both methods
 * build the PendingIntent from the same receiver, action "ACTION_FOR_ALARM" and request code 2803,
 * which lets the cancel match the scheduled alarm.
 */
package com.belmevik.library.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.QuizAlarmPmReceiver;
import com.belmevik.library.activity.alarm.QuizAlarmReceiver;
import com.belmevik.library.utils.Logger;

import java.util.Calendar;

public class NinePmAlarmHelper {

	private Context context;
	private String TAG = NinePmAlarmHelper.class.getSimpleName();
	/**
	 * Together these three fields give 12:30:00 as the target time of day.
	 */
	public static final int HOUR_OF_THE_DAY = 12;
	public static final int MINUTES_OF_THE_HOUR = 30;
	public static final int SECOND_OF_THE_MINUTES = 0;

	public NinePmAlarmHelper(Context context) {
		this.context = context;
	}

	public void setAlarmforNinePm() {
		long timeOfQuizAlarmIn9Pm = getNinepmMillis();	// Quiz start time in millis
		// Once the target has passed, nothing is scheduled and any existing alarm is left as it
		// is; a call at 13:00 returns here before cancelAlarm.
		if (timeIsAfterNinePm())
			return;
		cancelAlarm();
		AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);	// Get the alarm manager
		Intent intent = new Intent(context, QuizAlarmPmReceiver.class);
		intent.setAction("ACTION_FOR_ALARM");
		int requestId = 2803;

		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		boolean isActive = (PendingIntent.getBroadcast(context, requestId,intent, PendingIntent.FLAG_UPDATE_CURRENT) != null);

		if (isActive) {
			// API 23 and later register it as an alarm clock and also as an exact alarm allowed
			// while idle; API 19 to 22 use setExact; older levels use set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(timeOfQuizAlarmIn9Pm,pendingIntent);
				if (alarmManager != null) {
					alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeOfQuizAlarmIn9Pm, pendingIntent);
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (alarmManager != null) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeOfQuizAlarmIn9Pm, pendingIntent);
				}
			} else {
				if (alarmManager != null) {
					alarmManager.set(AlarmManager.RTC_WAKEUP, timeOfQuizAlarmIn9Pm, pendingIntent);
				}
			}
		}
	}

	/**
	 * Uses the application context held by Belmevik rather than the constructor context.
	 * FLAG_CANCEL_CURRENT yields a fresh PendingIntent that still matches the scheduled one by
	 * receiver, action and request code, so AlarmManager.cancel removes the alarm. Any exception
	 * is only printed.
	 */
	public void cancelAlarm() {

		try {

			AlarmManager alarmManager = (AlarmManager) Belmevik.getInstance().application.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(Belmevik.getInstance().application, QuizAlarmPmReceiver.class);
			intent.setAction("ACTION_FOR_ALARM");
			int requestId = 2803;
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(Belmevik.getInstance().application, requestId,intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if(alarmManager != null){
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares now with 12:30:00 today, and a time exactly equal returns false. Only the logged
	 * values are rounded to whole seconds.
	 */
	private boolean timeIsAfterNinePm() {
		long timeInMillis = System.currentTimeMillis();
		Calendar quizTime = Calendar.getInstance();
		quizTime.setTimeInMillis(timeInMillis);
		quizTime.set(Calendar.MINUTE, MINUTES_OF_THE_HOUR);
		quizTime.set(Calendar.SECOND,SECOND_OF_THE_MINUTES);
		long timeOfQuiz = (quizTime.getTimeInMillis() / 1000) * 1000;

		Calendar minimumTime = Calendar.getInstance();
		minimumTime.set(Calendar.HOUR_OF_DAY, HOUR_OF_THE_DAY);
		minimumTime.set(Calendar.MINUTE, MINUTES_OF_THE_HOUR);
		minimumTime.set(Calendar.SECOND,SECOND_OF_THE_MINUTES);
		long timeOfQuizAt9Pm = (minimumTime.getTimeInMillis() / 1000) * 1000;

		Logger.e(TAG, "time of quiz in argument " + timeInMillis);
		Logger.e(TAG, "time of quiz " + timeOfQuiz);
		Logger.e(TAG, "time of 9 pm quiz " + timeOfQuizAt9Pm);


		boolean timeIsAfterNinePm = timeInMillis > minimumTime.getTimeInMillis();
		boolean timeIsBeforeNinePm = timeInMillis < minimumTime.getTimeInMillis();

		if (timeIsAfterNinePm) {
			return true;
		} else if (timeIsBeforeNinePm) {
			return false;
		}

		return false;
	}

	/**
	 * Today's 12:30:00 in epoch milliseconds, truncated to whole seconds; for example,
	 * 1,000,045,123 becomes 1,000,045,000.
	 */
	private long getNinepmMillis() {

		Calendar minimumTime = Calendar.getInstance();
		minimumTime.set(Calendar.HOUR_OF_DAY, HOUR_OF_THE_DAY);
		minimumTime.set(Calendar.MINUTE, MINUTES_OF_THE_HOUR);
		minimumTime.set(Calendar.SECOND,SECOND_OF_THE_MINUTES);
		return (minimumTime.getTimeInMillis() / 1000) * 1000;
	}
}
