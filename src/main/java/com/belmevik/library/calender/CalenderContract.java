package com.belmevik.library.calender;

import android.database.Cursor;

/**
 * Calendar reminders for the daily quizzes at 9 pm and 2:30 pm.
 */
public interface CalenderContract {

    void putEventOnCalenderfor230Pm(long startTime, long endtime);

    void putAlarmFor14Days(boolean isSetCalenderFor230, boolean isRemoved230, boolean isSetCalenderFor9, boolean isRemoved9);

    void putEventOnCalenderfor9Pm(long startTime, long endtime);

    void saveEventToPreferences();

    Cursor getCalenderEvents();

    boolean isEventSaveToPreference();

    void getAllQuizOfToday();
}
