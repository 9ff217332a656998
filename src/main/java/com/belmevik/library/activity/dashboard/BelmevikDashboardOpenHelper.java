/*
 * Opens the BelmevikDashboard activity with an extra under TAG_OPEN_TAB that names the tab to
 * show, either the cricket value or the games value. openDashboard alternates between the two
 * across calls by flipping a stored boolean before it chooses.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;
import android.content.Intent;

import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.utils.AppPreferenceManager;

public class BelmevikDashboardOpenHelper {
    public static String TAG_OPEN_TAB = "TagOpenTab";
    public static String TAG_OPEN_CRICKET_TAB = "TagOpenCricketTab";
    public static boolean TAG_BrainGameExtraa = false;
    public static String TAG_CRICKET = "cricket";
    public static String TAG_GAME = "games";
    public static String TAG_QUIZ = "quiz";
    private Context context;
    private AppPreferenceManager appPreferenceManager;


    public BelmevikDashboardOpenHelper(Context context) {
        this.context = context;
        this.appPreferenceManager = AppPreferenceManager.getManager();
    }

    public void openDashboardTabCricket() {
        Intent intent = new Intent(context, BelmevikDashboard.class);
        intent.putExtra(TAG_OPEN_TAB, TAG_CRICKET);
        context.startActivity(intent);
    }

    public void openDashboardTabGames() {
        Intent intent = new Intent(context, BelmevikDashboard.class);
        intent.putExtra(TAG_OPEN_TAB, TAG_GAME);
        context.startActivity(intent);
    }

    public void openDashboard() {
        // The flag is read and then written back inverted before the tab is chosen, so successive
        // calls alternate. For example, a stored false opens games and stores true, and the next
        // call opens cricket and stores false.
        boolean landFromWinnerScreen = appPreferenceManager.getBoolean("landFromWinnerScreen");
        appPreferenceManager.putBoolean("landFromWinnerScreen", !landFromWinnerScreen);

        if (landFromWinnerScreen){
            openDashboardTabCricket();
        } else {
            openDashboardTabGames();
        }
    }
}
