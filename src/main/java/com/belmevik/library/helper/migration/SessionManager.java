/*
 * Keeps the login session (auth token, user id and a logged-in flag) and two boolean flags in one
 * private SharedPreferences file. Reads go through pref and writes go through a single editor
 * created in the constructor. Every write commits synchronously, and any exception is printed and
 * swallowed, so callers never see a failure. deleteLoginSession removes only the three login keys,
 * while clearAllData wipes every key in the file, including the tutorial flag and the other flag.
 */
package com.belmevik.library.helper.migration;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    // Shared preferences file name
    private static final String PREF_NAME = "showmaniaapp";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_TOKEN = "Token";
    public static final String KEY_UID = "UserId";
    private static final String Key_IsTutorialSeen = "IsTutorialSeen";
    private static final String IS_Xiaomi_ACTIVE = "IS_Xiaomi_ACTIVE";

    private final SharedPreferences pref;

    /**
     * One editor is shared by every setter and is created once, so pending edits from one method
     * are committed by the next commit call.
     */
    private final SharedPreferences.Editor editor;

    private final Context _context;

    // shared pref mode
    private final int PRIVATE_MODE = 0;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public String getUserId() {

        // Returns null until createLoginSession has stored an id, and again after
        // deleteLoginSession or clearAllData.
        return pref.getString(KEY_UID, null);
    }

    public String getAuthToken() {

        return pref.getString(KEY_TOKEN, null);
    }

    /**
     * Create login session
     */
    public void createLoginSession(String authToken, String userId) {
        try {
            editor.putBoolean(IS_LOGIN, true);
            editor.putString(KEY_TOKEN, authToken);
            editor.putString(KEY_UID, userId);
            // commit blocks until the flag, token and id are written together, so the three keys
            // are saved as one change.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install or a deleted session reads as logged out.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void SetIsTutorialSeen(boolean isTutorialSeen) {
        try {
            editor.putBoolean(Key_IsTutorialSeen, isTutorialSeen);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear session details
     */

    public void deleteLoginSession() {
        try {
            // Only the login keys are removed; the tutorial flag and the other boolean flag keep
            // their values.
            editor.remove(IS_LOGIN);
            editor.remove(KEY_TOKEN);
            editor.remove(KEY_UID);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAllData() {
        try {
            // clear drops every key in this preferences file, not just the session ones.
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean GetIsTutorialSeen() {
        return pref.getBoolean(Key_IsTutorialSeen, false);
    }

    public void SetXiaomiACTIVE(Boolean isXiaomiActive) {
        try {
            // A null argument fails when it is unboxed to boolean; the catch prints it and nothing
            // is stored.
            editor.putBoolean(IS_Xiaomi_ACTIVE, isXiaomiActive);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean GetXiaomiACTIVE() {
        return pref.getBoolean(IS_Xiaomi_ACTIVE, false);
    }
}
