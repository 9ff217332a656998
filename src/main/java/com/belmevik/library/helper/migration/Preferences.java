/*
 * Static accessors for one private SharedPreferences file: each getter reads a single key with a
 * fallback default, and each setter writes that key with a synchronous commit. The two static
 * fields are scratch holders reassigned on every call, so no call depends on another having run
 * first.
 */
package com.belmevik.library.helper.migration;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    public static final String PREFS_NAME = "1wr7998fd4123";
    /**
     * Removes every key in the file, the language settings included; any exception is printed and
     * swallowed.
     */
    public static void clear(Context context) {
        try {

            settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static Long getUnRegUser(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored, boxed into a Long.
        return settings.getLong("148af97f7d5cd", 0);
    }

    /**
     * A null time throws NullPointerException when it is unboxed for putLong.
     */
    public static void setUnRegUser(Context context,Long time) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong("148af97f7d5cd", time);
        // commit blocks until the write is saved and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }



    public static String getOTPSave(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved.
        return settings.getString("weqeqe", "");
    }

    public static void setOTPSave(Context context,String otp) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("weqeqe", otp);
        editor.commit();
    }

    public static int getLanguage(Context context) {/*Get Language*/
        // getApplicationContext and the plain context open the same named file, so values written
        // through either form are seen by both.
        settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 is the default when no language has been set.
        return settings.getInt("lang", 0);
    }
    public static void setLanguage(Context context, int lang) {/*Set Language*/
        settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("lang", lang);
        editor.commit();
    }

    public static int hvToShowLang(Context context) {
        settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same file, separate key from getLanguage; returns 0 until setHvToShowLang stores a
        // value.
        return settings.getInt("hvlang", 0);
    }
    public static void setHvToShowLang(Context context, int lang) {
        settings = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("hvlang", lang);
        editor.commit();
    }
}
