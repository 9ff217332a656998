/*
 * Shows a dialog where the user turns on calendar reminders for the 2:30 and 9 PM quizzes and
 * saves them through the CalenderHelper. On creation it fills in the prize texts. If calendar
 * permission is already held, it also reads existing calendar events to pre-check the switches.
 * The switch listeners undo any toggle made without permission and relabel the action button.
 * Tapping that button checks the switches against events already in the calendar, passes the
 * resulting flags to the helper's 14-day writer, and closes the dialog. A banner ad is loaded as
 * well, with the AdMob and FAN helpers calling back here to fall back to each other.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to set alarm
 *
 */

@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored"})
public class DialogCalendar extends Dialog implements FanNativeBannerListener, AdMobAdListener, View.OnClickListener, CalenderHelper.QuizPrizeAmountListener {
    private String TAG = DialogCalendar.class.getSimpleName();
    // Preset from existing calendar events and read when the button is tapped; their state decides
    // which reminders are requested.
    private Switch switch230Pm, switch9Pm;
    // Written by the switch listeners after each toggle made while permission is held.
    private boolean is230Checked, is9Checked = false;
    private TextView tvTwoPmPrize, tvNinePmPrize, tvSetRemainder;
    private Context context;
    private PermissonHelper permissonHelper;
    private CalenderHelper calenderHelper;
    // Ad networks to try in order; initAd and loadAdMob trim it from the front with remove(0)
    // before handing it to a banner helper.
    private ArrayList<String> adList = new ArrayList<>();
    private AppPreferenceManager appPreferenceManager;
    // Set true by checkSwitchesOfSetEvents when a matching event exists. onClick then recomputes
    // them to mean that a reminder still has to be written.
    private boolean is230Set = false, is9Set = false;

    // The CalenderHelper supplies the events cursor, the prize amounts and the 14-day writer;
    // onCreate uses it at once, so it must not be null.
    public DialogCalendar(@NonNull Context context, CalenderHelper calenderHelper) {
        super(context);
        this.context = context;
        this.calenderHelper = calenderHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires window features to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.sdk_dialog_calendar);

        MobileAds.initialize(context, "   ");

        appPreferenceManager = AppPreferenceManager.getManager();
        switch9Pm = findViewById(R.id.switch9Pm);
        switch230Pm = findViewById(R.id.switch230Pm);
        tvTwoPmPrize = findViewById(R.id.tvTwoPmPrize);
        tvNinePmPrize = findViewById(R.id.tvNinePmPrize);
        // Passing true also registers this dialog as the helper's prize listener, so later amounts
        // arrive in onPrizeAmountGet.
        setTextOnPrizeText(true);
        // Passing true only checks and shows no permission prompt when the dialog opens. The
        // preset runs before the switch listeners are attached, so setting the switches here fires
        // no callback.
        if (isCalandarPermissionGiven(true)) {
            checkSwitchesOfSetEvents();
        }

        switch9Pm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without permission this requests it and puts the switch back, so the switch can
                // only change once calendar access is granted.
                if (!isCalandarPermissionGiven(false)) {
                    buttonView.setChecked(!isChecked);
                } else {
                    is9Checked = isChecked;
                }
                // The button shows the set-reminder label while at least one switch is on and the
                // update label when both are off. tvSetRemainder is assigned by initUI, which runs
                // later in onCreate.
                if (buttonView.isChecked() || switch230Pm.isChecked()) {
                    tvSetRemainder.setText(context.getString(R.string.sdk_set_reminder));
                } else {
                    tvSetRemainder.setText(context.getString(R.string.sdk_btn_update));
                }
            }
        });


        switch230Pm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as the 9 PM switch: without permission the user is prompted and the
                // toggle is undone.
                if (!isCalandarPermissionGiven(false)) {
                    buttonView.setChecked(!isChecked);
                } else {
                    is230Checked = isChecked;


                }
                if (buttonView.isChecked() || switch9Pm.isChecked()) {
                    tvSetRemainder.setText(context.getString(R.string.sdk_set_reminder));
                } else {
                    tvSetRemainder.setText(context.getString(R.string.sdk_btn_update));
                }

            }
        });

        // Applied after setContentView so the dialog spans the screen width and wraps its content
        // height.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The close icon and the set button only get their listeners here, after the switches are
        // wired.
        initUI();
        initAd();
    }

    private void initUI() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSetRemainder = findViewById(R.id.tvSetRemainder);
        tvSetRemainder.setOnClickListener(this);
    }


    // Appends FAN first, then AdMob; every call adds two more entries to adList.
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    // Trace: the list starts as [FANAD, ADMOB] and remove(0) leaves [ADMOB]. With the remote flag
    // on, loadAdMob drops that entry too and the AdMob banner gets an empty list. Otherwise the
    // FAN banner gets [ADMOB] to fall back on.
    private void initAd() {
        initAdPreference();
        adList.remove(0);
        FirebaseConfiguarationHelper remoteConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        remoteConfiguarationHelper.initFirebaseConfigurationSetting();
        boolean isShowAdMob = remoteConfiguarationHelper.isShowAd();
        if (isShowAdMob) {
            loadAdMob(adList);
        } else {
            loadFanAd(adList);
        }
    }

    // Removes the head entry of the given list before loading, so the AdMob helper receives only
    // the networks still left to try.
    private void loadAdMob(ArrayList<String> adList){
        adList.remove(0);
        String adUnitId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_SET_REMINDAR, context);
        AdMobBannerHelper helper = new AdMobBannerHelper(context, adUnitId);
        helper.setAdMobAdListener(this);
        helper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList);
    }

    // The FAN listener is set after loadBannerAd starts the request. onFanAdError passes the
    // remaining list on to loadAdMob.
    private void loadFanAd(ArrayList<String> adList) {
        String adUnitId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_SET_REMINDAR, context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adUnitId);
        fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onAdError(ArrayList<String> adList) {
        if (adList.size() > 0) {
            loadFanAd(adList);
        }
    }

    @Override
    public void onAdSuccess() {

    }


    @Override
    public void onFanAdError(ArrayList<String> adList) {
        loadAdMob(adList);
    }

    @Override
    public void onFanAdLoadded() {

    }

    // Handles the set-reminder button. With permission held, it scans the calendar once and turns
    // each checked switch into a write flag. That flag is true only when no matching event exists
    // yet; an unchecked switch sets its Unchecked flag instead. Example: 9 PM checked with its
    // event present and 2:30 checked without one gives is9Set false, is9Unchecked false, is230Set
    // true, is230Unchecked false. Without permission, the check prompts for it and nothing is
    // written.
    @Override
    public void onClick(View view) {

        is230Set = switch230Pm.isChecked();
        is9Set = switch9Pm.isChecked();
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Set_Reminder");
        boolean is230Unchecked = false;
        if (isCalandarPermissionGiven(false)) {
            Logger.e(TAG, "permission given go forward");
            // One cursor serves both scans. Each scan rewinds it to before the first row, and it
            // is closed once both are done.
            Cursor cursor = calenderHelper.getCalenderEvents();
            boolean is9Unchecked;
            if (is9Set) {
                boolean isCalnderSetFor9 = isCalenderEventSetFor9(cursor);
                is9Set = !isCalnderSetFor9;
                is9Unchecked = false;
            } else {
                is9Unchecked = true;
            }
            if (is230Set) {
                boolean isCalnderSetFor230 = isCalenderEventSetFor230(cursor);
                is230Set = !isCalnderSetFor230;
            } else {
                is230Unchecked = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            // Any exception while writing the 14 days of alarms is printed and swallowed, and the
            // dialog then stays open.
            try {
                calenderHelper.putAlarmFor14Days(is230Set, is230Unchecked, is9Set, is9Unchecked);
                // The toast and dismiss run only when the write returns normally.
                Toast.makeText(context, "Reminder set Successfully", Toast.LENGTH_LONG).show();
                dismiss();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.e(TAG, "permission is not given");
        }
    }

    // Creates the PermissonHelper on first use. When the flag is false, a missing permission also
    // triggers a request. The call still returns false, so the caller acts only on a later tap.
    private boolean isCalandarPermissionGiven(boolean isComingFromOutsideToCheckPermission) {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        if (permissonHelper.isCalandarPermissionGiven()) {
            return true;
        } else {
            if (!isComingFromOutsideToCheckPermission) {
                permissonHelper.requestCalendarPermission();
            }
        }
        return false;
    }

    private void setTextOnPrizeText(boolean isCalledFirstTime) {
        // When isTextForCalender is false, the helper's amounts are used, with 20,000 for 9 PM and
        // 10000 for 2:30 when a string is empty. Otherwise both defaults are shown. In the first
        // branch, the last two setText calls decide the final text.
        if (!calenderHelper.isTextForCalender()) {
            String money9 = calenderHelper.moneyFor9Quiz;
            String money230 = calenderHelper.moneyFor230Quiz;
            if (money9.length() <= 0) {
                money9 = "20,000";
            } else {
                tvNinePmPrize.setText(context.getString(R.string.sdk_game_win_rs_, money9));
            }
            if (money230.length() <= 0) {
                money230 = "10000";
            } else {
                tvTwoPmPrize.setText(context.getString(R.string.sdk_game_win_rs_, money230));
            }
            tvNinePmPrize.setText(context.getString(R.string.sdk_game_win_rs_, money9));
            tvTwoPmPrize.setText(context.getString(R.string.sdk_game_win_rs_, money230));
        } else {
            tvNinePmPrize.setText(context.getString(R.string.sdk_game_win_rs_, "20,000"));
            tvTwoPmPrize.setText(context.getString(R.string.sdk_game_win_rs_, "10000"));
        }

        if (isCalledFirstTime) {
            calenderHelper.setQuizPrizeAmountListerner(this);
        }
    }


    // Replaces a null or empty amount with the same defaults as setTextOnPrizeText, 20,000 for 9
    // PM and 10000 for 2:30, before showing both.
    @Override
    public void onPrizeAmountGet(String moneyFor230Quiz, String moneyFor9Quiz) {
        if (moneyFor9Quiz != null) {
            if (moneyFor9Quiz.length() == 0) {
                moneyFor9Quiz = "20,000";
            }
        }

        if (moneyFor9Quiz == null) {
            moneyFor9Quiz = "20,000";
        }

        if (moneyFor230Quiz != null) {
            if (moneyFor230Quiz.length() == 0) {
                moneyFor230Quiz = "10000";
            }
        }

        if (moneyFor230Quiz == null) {

            moneyFor230Quiz = "10000";
        }

        tvNinePmPrize.setText(context.getString(R.string.sdk_game_win_rs_, moneyFor9Quiz));
        tvTwoPmPrize.setText(context.getString(R.string.sdk_game_win_rs_, moneyFor230Quiz));
    }

    // Only ever turns switches on. A 2:30 event is one whose description contains "2:30 " with a
    // trailing space, and a 9 PM event needs the exact 9 PM description. With no matches, or a
    // null or empty cursor, both switches keep their layout state.
    public void checkSwitchesOfSetEvents() {


        // The preference result is used only for logging.
        boolean isEventAlreadySave = calenderHelper.isEventSaveToPreference();
        if (isEventAlreadySave) {
            Logger.e(TAG, "good job");
        }

        Cursor cursor = calenderHelper.getCalenderEvents();
        if (cursor != null && cursor.getCount() > 0) {
            // Rewinds to before the first row so the loop visits every event even if the cursor
            // was read before.
            cursor.moveToPosition(-1);
            while ((cursor.moveToNext())) {
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Reminders.DESCRIPTION));
                if (description != null && description.contains("2:30 ")) {

                    is230Set = true;
                }

                if (description != null && description.equals("Open Belmevik App & Play at 9 PM")) {
                    //set 9 from here
                    is9Set = true;
                }

            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (is9Set) {
            switch9Pm.setChecked(true);
        }
        if (is230Set) {
            switch230Pm.setChecked(true);
        }


    }

    // Matches any description containing "2:30", without the trailing space that
    // checkSwitchesOfSetEvents requires. It returns false for a null or empty cursor.
    public boolean isCalenderEventSetFor230(Cursor cursor) {
        boolean isEventPresent = false;
        if (cursor != null && cursor.getCount() > 0) {
            // The rewind is needed because onClick scans this same cursor for 9 PM first.
            cursor.moveToPosition(-1);
            while ((cursor.moveToNext())) {
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Reminders.DESCRIPTION));
                if (description != null && description.contains("2:30")) {

                    isEventPresent = true;
                }
            }
        }
        return isEventPresent;
    }

    // Returns true when a description is the 9 PM reminder's own. Returns false for a null or empty cursor.
    public boolean isCalenderEventSetFor9(Cursor cursor) {
        boolean isEventPresent = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(-1);
            while ((cursor.moveToNext())) {
                String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Reminders.DESCRIPTION));

                if (description != null && description.equals("Open Belmevik App & Play at 9 PM")) {
                    isEventPresent = true;
                }

            }
        }
        return isEventPresent;
    }

    // Empty overrides; the dialog takes no action on these callbacks.
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }
}
