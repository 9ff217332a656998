/*
 * Chooses and shows the app's pop-up dialogs from a numeric status code, and keeps every dialog it
 * creates in a list so that later calls can dismiss those still showing. showLaunchPop walks a
 * per-day sequence of launch pop-ups stored in SharedPrefController. openWelcomePopUp and
 * openClickDialog first dismiss earlier pop-ups and then route to showPopUp.
 * showDisableBatteryPopUp chooses between the battery optimization dialog and the calendar dialog.
 * Every path casts the Context to Activity, so callers must pass an Activity, and isFinishing
 * checks keep dialogs off a finishing Activity.
 */
package com.belmevik.library.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.PowerManager;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.UpgradedActivity;
import com.belmevik.library.ad.LaunchIntersititialHelper;
import com.belmevik.library.calender.CalenderHelper;
import com.belmevik.library.dialog.DialogBalanceRecheachedFive;
import com.belmevik.library.dialog.DialogCalendar;
import com.belmevik.library.dialog.DialogDisableBatteryOptimization;
import com.belmevik.library.dialog.DialogFeedback;
import com.belmevik.library.dialog.DialogInvite;
import com.belmevik.library.dialog.DialogInviteFriends;
import com.belmevik.library.dialog.DialogMegaGame;
import com.belmevik.library.dialog.DialogPointSystem;
import com.belmevik.library.dialog.DialogReferal;
import com.belmevik.library.dialog.DialogUpdate;
import com.belmevik.library.dialog.DialogWatchandEarnCoins;
import com.belmevik.library.dialog.DialogWelcome;
import com.belmevik.library.dialog.DialogWhatsUpShare;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class DialogHelper {


    /**
     * Dialogs stay in this list once added; dismissPopUp checks isShowing, so a dialog already
     * closed is skipped.
     */
    private ArrayList<Dialog> dialogs = new ArrayList<>();
    private String TAG = DialogHelper.class.getSimpleName();
    private LaunchIntersititialHelper launchIntersititialHelper;

    public void showLaunchPop(Context context) {
        SharedPrefController sharedPreferencesController = SharedPrefController.getSharedPreferencesController(context);
        int nextStatus = -1;
        // "lastShowPopUp" holds the status this method last stored, or -1 when none is stored.
        int status = sharedPreferencesController.getDefaultInt("lastShowPopUp", -1);
        long launchPopTime = sharedPreferencesController.getLongValue("launchPopTime");
        long welcomePOPUPtime = sharedPreferencesController.getLongValue("welcomePOPUPtime");
        Logger.e(TAG, "status " + status);

        // isToday is true when the stamp falls on today, so this block runs only if
        // launchPopTime is unset or from an earlier day.
        if (!isToday(launchPopTime)) {

            // A new day resets the sequence: the status is forced to -1 and the current day is
            // stamped.
            if (!isToday(welcomePOPUPtime)) {
                status = -1;
                sharedPreferencesController.setLongValue("welcomePOPUPtime", System.currentTimeMillis());
            }
            // Trace within one day, starting fresh. Call 1 has status -1, stores 0 and runs the
            // battery check. Call 2 stores 1, which showPopUp ignores. Call 3 stores 2 and may
            // show the welcome dialog. Call 4 sees 2, stamps launchPopTime and stores -1, so no
            // pop-up opens and later calls that day skip the whole block.
            if (status == 2) {
                sharedPreferencesController.setLongValue("launchPopTime", System.currentTimeMillis());
                openWatchVideo(context);
            } else if (status == -1) {
                sharedPreferencesController.setLongValue("welcomePOPUPtime", System.currentTimeMillis());
                nextStatus = 0;
            } else {
                nextStatus = status + 1;
            }

            // With nextStatus -1 this only dismisses earlier pop-ups, because showPopUp has no
            // branch for -1.
            openWelcomePopUp(context, nextStatus);

            sharedPreferencesController.setInt("lastShowPopUp", nextStatus);
        }

    }

    private void launchIntersititial(Context context, boolean showif) {
        // The helper is created on first use and reused for later calls on this DialogHelper.
        if (launchIntersititialHelper == null) {
            launchIntersititialHelper = new LaunchIntersititialHelper(context);
        }
        launchIntersititialHelper.showIntersititialOnQuizNotComing(showif);
    }

    public void showDisableBatteryPopUp(Context context) {
        CalenderHelper calHelper = new CalenderHelper(context);
        Cursor cursor = null;
        // The cursor is queried only with calendar permission, and the event checks below run only
        // inside that same permission test.
        if (new PermissonHelper(context).isCalandarPermissionGiven()) {
            cursor = calHelper.getCalenderEvents();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
                boolean result = false;
                // isIgnoringBatteryOptimizations is first looked up by reflection; if the lookup
                // throws NoSuchMethodException, every dialog is skipped and only the cursor is
                // closed.
                Method method = powerManager.getClass().getMethod("isIgnoringBatteryOptimizations", String.class);


                try {
                    // If invoke fails, result stays false and the flow continues as if
                    // optimizations were not ignored.
                    result = (boolean) method.invoke(powerManager, context.getPackageName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                if (!result) {
                    Logger.e(TAG, "result battery oops " + result);

                    // This point is reached only when the reflective call returned false; the same
                    // check is then made directly.
                    boolean isBatteryOptimizationGiven = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                    Logger.e(TAG, "isBatteryOptimizationGiven " + isBatteryOptimizationGiven);
                    // From O_MR1 on, the direct answer decides: an app still under optimization
                    // gets the battery dialog, otherwise the calendar dialog. On O itself the
                    // battery dialog is shown without that check.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        if (!isBatteryOptimizationGiven) {
                            showPopUp(context, 0);
                        } else {

                            if (!((Activity) context).isFinishing()) {
                                if (new PermissonHelper(context).isCalandarPermissionGiven()) {
                                    // On this path the calendar dialog opens when both events are
                                    // already set, while the other two paths open it when neither
                                    // is set.
                                    if (calHelper.isCalenderEventSetFor9(cursor) && calHelper.isCalenderEventSetFor230(cursor)) {
                                        new DialogCalendar(context, calHelper);
                                    }
                                } else {
                                    // Without calendar permission the calendar dialog is shown
                                    // unconditionally, on every path.
                                    new DialogCalendar(context, calHelper);
                                }
                            }
                        }
                    }else{
                        showPopUp(context, 0);
                    }
                } else {
                    // Battery optimizations are already ignored here, so only the calendar dialog
                    // is considered.
                    if (!((Activity) context).isFinishing()) {
                        if (new PermissonHelper(context).isCalandarPermissionGiven()) {
                            if (!calHelper.isCalenderEventSetFor9(cursor) && !calHelper.isCalenderEventSetFor230(cursor)) {
                                new DialogCalendar(context, calHelper);
                            }
                        } else {
                            new DialogCalendar(context, calHelper);
                        }
                    }

                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        } else {
            // Below O there is no battery check, only the calendar dialog logic.
            if (!((Activity) context).isFinishing()) {
                if (new PermissonHelper(context).isCalandarPermissionGiven()) {
                    if (!calHelper.isCalenderEventSetFor9(cursor) && !calHelper.isCalenderEventSetFor230(cursor)) {
                        new DialogCalendar(context, calHelper);
                    }
                } else {
                    new DialogCalendar(context, calHelper);
                }
            }
        }
        // The cursor is closed on every path that reaches here, including after a
        // NoSuchMethodException.
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Status 0 runs the battery and calendar check; any other status goes to showPopUp once
     * earlier pop-ups are dismissed.
     */
    private void openWelcomePopUp(Context context, int status) {

        if (context != null && !((Activity) context).isFinishing())

        {
            dismissPopUp(context);
        }

        if (context != null && !((Activity) context).isFinishing())

        {
            if (status == 0) {
                showDisableBatteryPopUp(context);
            } else {
                showPopUp(context, status);
            }


        }
    }

    /**
     * Public entry for showing one pop-up by status; FirstRechargeDialogHelper calls it with 25.
     * Earlier pop-ups of the types dismissPopUp handles are closed first.
     */
    public void openClickDialog(Context context, int status) {
        if (context != null && !((Activity) context).isFinishing())

        {
            dismissPopUp(context);
        }

        if (context != null && !((Activity) context).isFinishing())

        {
            showPopUp(context, status);
        }


    }

    /**
     * Maps 2 to DialogWhatsUpShare and 3 to DialogReferal; any other status shows nothing.
     */
    private void showClickPopUp(Context context, int status) {
        if (status == 2) {
            DialogWhatsUpShare dialogWhatsUpShare = new DialogWhatsUpShare(context);
            dialogs.add(dialogWhatsUpShare);
            dialogWhatsUpShare.show();
        } else if (status == 3) {
            DialogReferal dialogReferal = new DialogReferal(context);
            dialogs.add(dialogReferal);
            dialogReferal.show();
        }
    }


    private void dismissPopUp(Context context) {

        if (context != null && !((Activity) context).isFinishing())

        {
            // Only DialogWelcome, DialogInviteFriends, DialogWhatsUpShare, DialogReferal and
            // DialogMegaGame are dismissed; other dialog types in the list stay open.
            for (Dialog dialogItem : dialogs) {
                if (dialogItem instanceof DialogWelcome) {
                    if (dialogItem.isShowing()) {
                        dialogItem.dismiss();
                    }

                } else if (dialogItem instanceof DialogInviteFriends) {
                    if (dialogItem.isShowing()) {
                        dialogItem.dismiss();
                    }
                }

                if (dialogItem instanceof DialogWhatsUpShare) {
                    if (dialogItem.isShowing()) {
                        dialogItem.dismiss();
                    }

                }
                if (dialogItem instanceof DialogReferal) {
                    if (dialogItem.isShowing()) {
                        dialogItem.dismiss();
                    }
                }

                if (dialogItem instanceof DialogMegaGame) {
                    if (dialogItem.isShowing()) {
                        dialogItem.dismiss();
                    }
                }
            }
        }

    }

    /**
     * Status codes handled: 0 battery optimization, 2 welcome, 4 invite, 6 watch and earn, 12
     * invite friends, 13 referral, 19 feedback, 22 point system, 25 balance reached. Any other
     * value, including -1 and 1, shows nothing. Each new dialog is added to dialogs before it is
     * shown.
     */
    private void showPopUp(Context context, int status) {
        if (context != null && !((Activity) context).isFinishing())

        {

            if (status == 2) {
                // This value is read from AppPreferenceManager, not SharedPrefController. If it
                // was stored at 10:00, the welcome dialog can reappear after 11:00; 0 means it was
                // never stored.
                long value = AppPreferenceManager.getManager().getLong("welcomePopUpTime", 0);
                long currentTime = System.currentTimeMillis();
                // show again only after one hour
                if (value == 0 || currentTime - value > 3600000L) {
                    Logger.e(TAG, "AppConstant.PreferenceKey.WELCOME_POP_TIME," + value);
                    if (!((Activity) context).isFinishing()) {
                        DialogWelcome dialogWelcome = new DialogWelcome(context);
                        dialogs.add(dialogWelcome);
                        dialogWelcome.show();
                    }
                }

            } else if (status == 6) {
                Logger.e(TAG, "AppConstant.LaunchPopUp.WATCH_VIDEO 6");
                if (!((Activity) context).isFinishing()) {
                    DialogWatchandEarnCoins watchandEarnCoins = new DialogWatchandEarnCoins(context);
                    dialogs.add(watchandEarnCoins);
                    watchandEarnCoins.show();
                }
            } else if (status == 4) {
                if (!((Activity) context).isFinishing()) {
                    DialogInvite dialogInvite = new DialogInvite(context);
                    dialogs.add(dialogInvite);
                    dialogInvite.show();
                }
            } else if (status == 22) {
                if (!((Activity) context).isFinishing()) {
                    DialogPointSystem dialogPointSystem = new DialogPointSystem(context);
                    dialogs.add(dialogPointSystem);
                    dialogPointSystem.show();
                }
            } else if (status == 19) {
                if (!((Activity) context).isFinishing()) {

                    DialogFeedback dialogFeedback = new DialogFeedback(context);
                    dialogs.add(dialogFeedback);
                    dialogFeedback.show();
                }
            } else if (status == 12) {
                if (!((Activity) context).isFinishing()) {
                    // Status 12 creates a DialogInviteFriends, whatever the variable is called.
                    DialogInviteFriends dialogMegaGame = new DialogInviteFriends(context);
                    dialogs.add(dialogMegaGame);
                    dialogMegaGame.show();
                }
            } else if (status == 0) {
                // The dialog is shown when the stored time is 0 or falls on an earlier day, and
                // only on O and later.
                long value = AppPreferenceManager.getManager().getLong("batteryOptimizationTime", 0);
                if (value == 0 || !isToday(value)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!((Activity) context).isFinishing()) {
                            DialogDisableBatteryOptimization dialogDisableBatteryOptimization = new DialogDisableBatteryOptimization(context);
                            dialogs.add(dialogDisableBatteryOptimization);
                            dialogDisableBatteryOptimization.show();
                        }
                    }
                }
            } else if (status == 13) {
                if (!((Activity) context).isFinishing()) {
                    DialogReferal dialogReferal = new DialogReferal(context);
                    dialogs.add(dialogReferal);
                    dialogReferal.show();
                }
            } else if (status == 25) {
                if (!((Activity) context).isFinishing()) {
                    DialogBalanceRecheachedFive dialogBalanceRecheachedFive = new DialogBalanceRecheachedFive(context);
                    dialogs.add(dialogBalanceRecheachedFive);
                    dialogBalanceRecheachedFive.show();
                }
            }
        }
    }

    /**
     * Dismisses the same five dialog types as dismissPopUp.
     */
    public void onDialogDismiss(Context context) {
        dismissPopUp(context);
    }

    private void openWatchVideo(Context context) {
    }

    // true when the given time falls on the current calendar day
    private boolean isToday(long previousDate) {
        // A stamp of 0 means never set and counts as not today, so first-run flows treat it as a
        // new day.
        if (previousDate == 0) {
            return false;
        }
        Calendar currentDate = Calendar.getInstance();
        Calendar previousCal = Calendar.getInstance();
        previousCal.setTimeInMillis(previousDate);

        // Year and day of year must both match in the device's default time zone; the same day of
        // year in another year does not count as today.
        if (currentDate.get(Calendar.YEAR) == previousCal.get(Calendar.YEAR) &&
                (currentDate.get(Calendar.DAY_OF_YEAR) == previousCal.get(Calendar.DAY_OF_YEAR))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Holds the most recent update dialog created by openForceUpdateDialog; each call that shows
     * one replaces it.
     */
    DialogUpdate dialogForceUpdate;

    /**
     * Precedence is maintenance, then available update, then forced update. Exceptions are
     * swallowed, including a failed BelmevikDashboard cast on the maintenance path.
     */
    public void openForceUpdateDialog(Context context) {
        try {
            if (context != null && !((Activity) context).isFinishing())

            {
                dismissPopUp(context);
            }

            if (Belmevik.getInstance().isMaintenance) {
                Intent intent = new Intent(context,
                        UpgradedActivity.class);
                context.startActivity(intent);
                ((BelmevikDashboard) context).finish();
            } else if (Belmevik.getInstance().isUpdateAvailable) {
                // The flag is cleared before showing, so the available-update dialog appears once
                // until something sets the flag again; the forced branch leaves isForceUpdate set
                // and shows on every call.
                Belmevik.getInstance().isUpdateAvailable = false;
                if (context != null && !((Activity) context).isFinishing()) {
                    dialogForceUpdate = new DialogUpdate(context, true);
                    dialogForceUpdate.show();
                }
            } else if (Belmevik.getInstance().isForceUpdate) {
                if (context != null && !((Activity) context).isFinishing()) {
                    dialogForceUpdate = new DialogUpdate(context, false);
                    dialogForceUpdate.show();
                }

            }
        } catch (Exception e) {

        }


    }
}
