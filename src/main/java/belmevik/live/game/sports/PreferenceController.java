/*
 * Process-wide wrapper around one private SharedPreferences file for typed reads and writes,
 * including objects stored as JSON through Gson. A single instance is created under a lock on
 * first request. Every setter writes synchronously with commit, and getters return fixed defaults
 * for missing keys.
 */
package belmevik.live.game.sports;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceController {
    static final Object lock = new Object();
    private static PreferenceController controller = null;
    SharedPreferences preferences;

    private PreferenceController(Context context) {
        preferences = context.getSharedPreferences(PreferenceConstant.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fully synchronized on lock. The first caller's context opens the file; contexts passed later
     * are ignored, and the same file stays in use.
     */
    public static PreferenceController getSharedPreferencesController(Context context) {
        synchronized (lock) {
            if (controller == null) {
                controller = new PreferenceController(context);
            }
            return controller;
        }
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk before returning and blocks the calling thread; its success flag
        // is discarded.
        editor.commit();
    }

    public void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same value as a stored 0.
        return preferences.getInt(key, 0);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public Boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0L);
    }

    /**
     * Differs from getLongValue only in its default: a missing key yields 1 instead of 0.
     */
    public long getLongValueOne(String key) {
        return preferences.getLong(key, 1L);
    }

    /**
     * Reads the key as a JSON string and deserializes it into classTypeToken. A missing or empty
     * value, or JSON that Gson cannot map to that class, yields null instead of an exception.
     */
    public <T> T getDataByKey(String key, Class<T> classTypeToken) {
        String data = getStringValue(key);
        if (data != null && data.length() != 0) {
            try {
                return new Gson().fromJson(data, classTypeToken);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
