/*
 * Schedules and tracks device-calendar reminders for two daily quiz slots, 2:30 PM and 9 PM,
 * through Android's CalendarContract provider. putAlarmFor14Days builds one event per day for
 * seven days starting today and hands each to the slot's insert method. That method adds the event
 * plus a five-minute alert reminder to the calendar chosen by getGmailCalendarId. The delete
 * methods remove events by matching the exact description text the insert methods write, and a
 * save timestamp in preferences drives the 14-day renewal test. Setting a QuizPrizeAmountListener
 * separately loads cached quizzes and reports the prize amounts for both slots.
 */
package com.belmevik.library.calender;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;

import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class CalenderHelper implements CalenderContract {
    private static final int MY_CAL_REQ = 2002;
    /**
     * Calendar row id used by every insert, query and delete; it starts as "3" and is replaced by
     * getGmailCalendarId when calendar permission is available.
     */
    private String CALENDARID = "3";
    private String TAG = CalenderHelper.class.getSimpleName();
    private Context context;
    String header = "It's Belmevik Time! Play for Rs.%s now";
    public static final int MINUTES_OF_THE_HOUR_TWENTY_FIVE = 30;
    public static final int SECOND_OF_THE_MINUTES = 0;
    public static final int HOUR_21_OF_THE_DAY = 21;
    public static final int HOUR_14_OF_THE_DAY = 14;
    public static final int MINUTES_OF_THE_HOUR_ZERO = 0;
    /**
     * Prize amounts as text, filled asynchronously by getAllQuizOfToday; they stay empty until a
     * matching quiz is found.
     */
    public String moneyFor230Quiz = "";
    public String moneyFor9Quiz = "";
    private QuizPrizeAmountListener quizPrizeAmountListener;

    public CalenderHelper(Context context) {
        this.context = context;
        PermissonHelper permissonHelper = new PermissonHelper(context);
        // Without permission the calendars cannot be queried, so CALENDARID keeps its default.
        if (permissonHelper.isCalandarPermissionGiven()) {
            CALENDARID = getGmailCalendarId(context);
        }
    }

    public Account getAccount() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
            }
        }
        // Returns the first listed account whatever the loop finds; with no accounts, accounts[0]
        // throws ArrayIndexOutOfBoundsException.
        return accounts[0];
    }

    @Override
    public void putEventOnCalenderfor230Pm(long startTime, long endtime) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Events.DTSTART, startTime);
        contentValues.put(CalendarContract.Events.DTEND, endtime);
        contentValues.put(CalendarContract.Events.TITLE, "It's Belmevik Time! Play & Win Now");
        contentValues.put(CalendarContract.Events.DESCRIPTION, "Open Belmevik App & Play at 2:30 PM");
        contentValues.put(CalendarContract.Events.CALENDAR_ID, CALENDARID);
        contentValues.put(CalendarContract.Events.ALL_DAY, false);
        contentValues.put(CalendarContract.Events.HAS_ALARM, true);
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        System.out.println(Calendar.getInstance().getTimeZone().getID());
        // The values are built first, but with WRITE_CALENDAR missing nothing is inserted and the
        // caller gets no signal.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
            if (uri != null) {
                // The provider returns the new event's URI; its last path segment is the numeric
                // event id that the reminder row must reference.
                long eventId = Long.parseLong(uri.getLastPathSegment());
                Logger.d(TAG, "putEventOnCalender " + String.valueOf(eventId));
                // reminder insert
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                // The alert fires 5 minutes before DTSTART.
                values.put(CalendarContract.Reminders.MINUTES, 5);
                values.put(CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.METHOD_ALERT);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
            }
        } catch (IllegalArgumentException e) {
            // Failures are only printed, so a batch from putAlarmFor14Days moves on to the next
            // day.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putAlarmFor14Days(boolean isSetCalenderFor230, boolean isRemoved230, boolean isSetCalenderFor9, boolean isRemoved9) {
        //chnages for calender id.
        PermissonHelper permissonHelper = new PermissonHelper(context);
        // Re-resolved here because permission may have been granted after this object was
        // constructed.
        if (permissonHelper.isCalandarPermissionGiven()) {
            CALENDARID = getGmailCalendarId(context);
        }
        // set the 2.30 calender events if requested, otherwise remove them if requested
        Calendar calendar = Calendar.getInstance();
        // Setting wins over removal: when both flags are true for a slot, the remove flag is
        // ignored.
        if (isSetCalenderFor230) {
            for (int i = 1; i < 8; i++) {
                int k = calendar.get(Calendar.DAY_OF_MONTH);
                // The first pass keeps today, so seven passes cover today plus the next six days;
                // today's event is added even if 2:30 PM has already passed.
                if (i != 1) calendar.add(Calendar.DATE, 1);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                Logger.e(TAG, "Calender date" + calendar.get(Calendar.DAY_OF_MONTH));
                Calendar eventCalander230 = get230QuizStartTime(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH));
                // get230QuizStartTime takes its year from now, so the year must be copied when the
                // loop crosses New Year: from 31 December the second pass is 1 January, which
                // would otherwise land in the current year.
                eventCalander230.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                // The end is start plus 5 × 60 × 1000 = 300,000 ms, a five-minute event.
                putEventOnCalenderfor230Pm(eventCalander230.getTimeInMillis(), eventCalander230.getTimeInMillis() + 5 * 60 * 1000);
            }
        } else if (isRemoved230) {
            deleteCalendaerEvent230();
        }

        // The 9 PM slot gets its own Calendar so its day stepping starts again from today,
        // independent of the 2:30 loop.
        Calendar calendar2 = Calendar.getInstance();
        if (isSetCalenderFor9) {
            for (int i = 1; i < 8; i++) {
                int k = calendar.get(Calendar.DAY_OF_MONTH);
                if (i != 1) calendar2.add(Calendar.DAY_OF_MONTH, 1);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                Logger.e(TAG, "calendar2 date " + calendar2.get(Calendar.DAY_OF_MONTH));

                Logger.e(TAG, "calendar2 Month " + calendar2.get(Calendar.MONTH));
                Calendar eventCalendar9 = get9QuizStartTime(calendar2.get(Calendar.DAY_OF_MONTH), calendar2.get(Calendar.MONTH));
                // Copies the year for the same New Year reason as the 2:30 loop.
                eventCalendar9.set(Calendar.YEAR, calendar2.get(Calendar.YEAR));
                putEventOnCalenderfor9Pm(eventCalendar9.getTimeInMillis(), eventCalendar9.getTimeInMillis() + 5 * 60 * 1000);

            }

        } else if (isRemoved9) {
            deleteCalendaerEvent9();
        }
    }

    @Override
    public void putEventOnCalenderfor9Pm(long startTime, long endtime) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Events.DTSTART, startTime);
        contentValues.put(CalendarContract.Events.DTEND, endtime);
        contentValues.put(CalendarContract.Events.TITLE, "Grab your friends, It's Belmevik O'clock!");
        contentValues.put(CalendarContract.Events.DESCRIPTION, "Open Belmevik App & Play at 9 PM");
        contentValues.put(CalendarContract.Events.CALENDAR_ID, CALENDARID);
        contentValues.put(CalendarContract.Events.ALL_DAY, 0);
        contentValues.put(CalendarContract.Events.HAS_ALARM, true);
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        System.out.println(Calendar.getInstance().getTimeZone().getID());
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Unlike the 2:30 variant there is no try block, so provider exceptions reach the caller.
        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues);
        // A null URI means the insert failed, and no reminder is added.
        if (uri == null) {
            return;
        }
        long eventId = Long.parseLong(uri.getLastPathSegment());
        Logger.d(TAG, "putEventOnCalender " + String.valueOf(eventId));
        // reminder insert
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.MINUTES, 5);
        values.put(CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    @Override
    public void saveEventToPreferences() {
        // Records when the events were written; isEventSaveToPreference measures the 14-day
        // interval from this value.
        AppPreferenceManager.getManager().putLong("CalenderSavedTime", System.currentTimeMillis());

    }

    @Override
    public Cursor getCalenderEvents() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity here, or the cast throws ClassCastException; the
            // permission result goes to that Activity under request code 2002, and this call
            // returns null in the meantime.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CALENDAR}, MY_CAL_REQ);
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.DESCRIPTION};
        // Selects only upcoming events: the current time is concatenated as a literal, while the
        // calendar id is bound through the selection argument.
        String calenderEventSelection = "calendar_id = ? AND " + CalendarContract.Events.DTSTART + " >= " + System.currentTimeMillis();

        Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, projection, calenderEventSelection, new String[]{"" + CALENDARID}, null);
        if (cursor != null) {
            // This loop only logs and leaves the cursor past its last row, so readers must rewind
            // it; the caller owns the returned cursor and must close it.
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String desc = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                String startDate = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                Logger.e(TAG, "cursor" + title);
                Logger.e(TAG, "DESCRIPTION" + desc);
                Logger.e(TAG, "cursor columnn count" + cursor.getColumnCount());
                Logger.e(TAG, "cursor columnn count DTSTART" + startDate);
            }
        }
        return cursor;
    }

    @Override
    public boolean isEventSaveToPreference() {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        long calenderSavedTime = appPreferenceManager.getLong("CalenderSavedTime", 0);
        long timeSinceSaved = (System.currentTimeMillis() - calenderSavedTime);
        // Zero means the time was never saved or was reset by checkEventsOnCalender after it found
        // no upcoming events.
        if (calenderSavedTime == 0) {
            return false;
        }
        // 14 days is 1,209,600,000 ms, which still fits in an int; a save 15 days ago gives
        // 1,296,000,000 ms elapsed, so the result is true.
        return timeSinceSaved >= 14 * 24 * 60 * 60 * 1000;
    }

    @Override
    public void getAllQuizOfToday() {
        // The result arrives through the callback, so the money fields may not be set yet when
        // this method returns.
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
                for (Quiz quiz : quizList
                ) {
                    // The first quiz whose start hour and minute are 14:30 supplies the amount,
                    // and later matches are skipped.
                    if (isQuiz2_30BigCash(quiz)) {
                        moneyFor230Quiz = quiz.getPrizeMoney() + "";
                        break;
                    }
                }
                for (Quiz quiz : quizList
                ) {
                    if (isQuiz9BigCash(quiz)) {
                        moneyFor9Quiz = quiz.getPrizeMoney() + "";
                        break;
                    }
                }
                // A slot with no match keeps its previous value, which is empty if it was never
                // set.
                if (quizPrizeAmountListener != null) {
                    quizPrizeAmountListener.onPrizeAmountGet(moneyFor230Quiz, moneyFor9Quiz);
                }
            }

            // When the cache reports no quizzes, the listener is not notified.
            @Override
            public void noQuiz() {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrize) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });
    }

    public boolean isTextForCalender() {
        // Only the 9 PM amount is checked, so a 2:30 amount alone still yields false.
        return moneyFor9Quiz.length() > 0;
    }

    private long getTodayMillis(int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        long mills = calendar.getTimeInMillis();
        // Dividing by 1000 and multiplying back drops the millisecond field that set() left
        // untouched, so 1,700,000,000,123 becomes 1,700,000,000,000.
        long second = mills / 1000;
        return second * 1000;
    }

    public boolean isQuiz2_30BigCash(Quiz quiz) {
        // Only hour and minute are compared, in the device time zone, so a 14:30 quiz on any date
        // matches.
        long quizStartTime = quiz.getStartTime().getTime();
        Calendar calenderForQuiz = Calendar.getInstance();
        calenderForQuiz.setTimeInMillis(quizStartTime);
        Calendar baseCalendar = get2_30QuizStartTime();
        if (calenderForQuiz.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY) && calenderForQuiz.get(Calendar.MINUTE) == baseCalendar.get(Calendar.MINUTE)) {
            Logger.e(TAG, "non zero");
            return true;
        }
        return false;
    }


    private Calendar get2_30QuizStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public boolean isQuiz9BigCash(Quiz quiz) {
        long quizStartTime = quiz.getStartTime().getTime();
        Calendar calenderForQuiz = Calendar.getInstance();
        calenderForQuiz.setTimeInMillis(quizStartTime);
        // The same hour-and-minute test, against 21:00.
        Calendar baseCalendar = get9QuizStartTime();
        if (calenderForQuiz.get(Calendar.HOUR_OF_DAY) == baseCalendar.get(Calendar.HOUR_OF_DAY) && calenderForQuiz.get(Calendar.MINUTE) == baseCalendar.get(Calendar.MINUTE)) {
            Logger.e(TAG, "non zerp");
            return true;
        }
        return false;
    }


    private Calendar get9QuizStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public void setQuizPrizeAmountListerner(QuizPrizeAmountListener quizPrizeAmountListerner) {
        // The listener is stored first so that the asynchronous load started below can report to
        // it; each call starts a new load.
        this.quizPrizeAmountListener = quizPrizeAmountListerner;
        getAllQuizOfToday();

    }

    public void checkEventsOnCalender() {
        // Needs READ_CALENDAR. Without it getCalenderEvents returns null and nothing is checked.
        Cursor cursor = getCalenderEvents();
        if (cursor == null) {
            return;
        }
        // Counts every upcoming event in CALENDARID, not only this class's reminders, and then
        // closes the cursor it owns.
        int count = cursor.getCount();
        cursor.close();
        if (count <= 0) {
            AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
            // Resetting the time to zero makes isEventSaveToPreference return false.
            appPreferenceManager.putLong("CalenderSavedTime", 0);

        }
    }
    public void deleteCalendaerEvent230() {
        try {
            List<Integer> calenderIds = new ArrayList<>();
            calenderIds.addAll(AppPreferenceManager.getManager().getListInt("saveCalenderId"));
            Uri eventsUri = CalendarContract.Events.CONTENT_URI;
            // Deletes every event in CALENDARID whose description is the one this class writes for
            // the 2:30 reminder.
            String calenderEventSelection = "calendar_id = ? AND " + CalendarContract.Events.DESCRIPTION + " = ?";


            // If WRITE_CALENDAR is missing, the delete is skipped without notice.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The description must match the string in putEventOnCalenderfor230Pm character for
            // character; if one changes without the other, existing events are no longer found.
            int rows = context.getContentResolver().delete(eventsUri, calenderEventSelection, new String[]{"" + CALENDARID, "Open Belmevik App & Play at 2:30 PM"});
            Logger.e(TAG, "rows deleted" + rows);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteCalendaerEvent9() {
        List<Integer> calenderIds = new ArrayList<>();
        calenderIds.addAll(AppPreferenceManager.getManager().getListInt("saveCalenderId"));
        Uri eventsUri = CalendarContract.Events.CONTENT_URI;
        // Matches every event in CALENDARID whose description is the one this class writes for 9 PM.
        String calenderEventSelection = "calendar_id = ?  AND " + CalendarContract.Events.DESCRIPTION + " = ?" ;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Same exact-text rule as the 2:30 delete, matched against putEventOnCalenderfor9Pm; with
        // no try block here, provider exceptions reach the caller.
        int rows = context.getContentResolver().delete(eventsUri, calenderEventSelection, new String[]{"" + CALENDARID, "Open Belmevik App & Play at 9 PM"});
        Logger.e(TAG, "rows deleted" + rows);
    }

    /**
     * Keeps the current year, which callers overwrite afterwards; MILLISECOND stays from the
     * current time, so the result can be up to 999 ms past 21:00:00.
     */
    private Calendar get9QuizStartTime(int day, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private Calendar get230QuizStartTime(int day, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }


    public boolean isCalenderEventSetFor230(Cursor cursor) {
        boolean isSet230calender = false;
        if (cursor != null && cursor.getCount() > 0) {
            // Rewinds because getCalenderEvents already walked the cursor to its end.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                // Any description containing "2:30" counts, a looser test than the exact match
                // used for 9 PM.
                if (description != null && description.contains("2:30")) isSet230calender = true;
            }
        }
        return isSet230calender;
    }

    public boolean isCalenderEventSetFor9(Cursor cursor) {
        boolean isSet9calender = false;
        if (cursor != null && cursor.getCount() > 0) {
            // Rewinds as the 2:30 check does. Only the 9 PM reminder's own description counts as set.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                if (description != null && description.equals("Open Belmevik App & Play at 9 PM")) isSet9calender = true;
            }
        }
        return isSet9calender;
    }


    // get the id of the gmail related calender, "3" if none is found
    public static String getGmailCalendarId(Context context) {
        String projection[] = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        Uri calendars;
        calendars = Uri.parse("content://com.android.calendar/calendars");
        ContentResolver contentResolver = context.getContentResolver();
        // Needs READ_CALENDAR; the constructor and putAlarmFor14Days call this only after checking
        // that permission.
        Cursor managedCursor = contentResolver.query(calendars, projection, null, null, null);   //All calendars
        String calName;
        String calId;
        String calendaerId = "3";

        if (managedCursor != null && managedCursor.moveToFirst()) {
            int nameCol = managedCursor.getColumnIndex(projection[1]);
            int idCol = managedCursor.getColumnIndex(projection[0]);
            do {
                calName = managedCursor.getString(nameCol);
                calId = managedCursor.getString(idCol);
                // The loop does not stop at a match, so when several names contain "@gmail" the
                // last matching row's id wins.
                if (calName.contains("@gmail")) {
                    calendaerId = calId;
                }

            } while (managedCursor.moveToNext());
        }
        if (managedCursor != null) {
            managedCursor.close();
        }
        return calendaerId;
    }

    /**
     * Receives both prize amounts as strings, the 2:30 amount first.
     */
    public interface QuizPrizeAmountListener {
        void onPrizeAmountGet(String quiz2_30, String quiz9);
    }
}
