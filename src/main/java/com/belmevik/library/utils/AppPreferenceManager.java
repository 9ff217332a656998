/*
 * Wraps the app's default SharedPreferences behind one shared instance, offering typed getters and
 * setters plus list and JSON-object storage. Lists of ints, doubles, strings and booleans are
 * flattened into one string joined with a fixed separator and split back on read. Doubles and
 * objects are stored as strings too. Writes use apply, so they land in memory at once and reach
 * disk in the background. Most put methods reject a null key by throwing NullPointerException
 * through checkForNullKey, while putString catches it and getObject swallows parse errors.
 */
package com.belmevik.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AppPreferenceManager {

    /**
     * Both fields are static. The first context passed to get or getManager fixes which
     * preferences every later call uses, and later contexts are ignored.
     */
    private static AppPreferenceManager instance;
    private static SharedPreferences preferences;
    private static String TAG = AppPreferenceManager.class.getSimpleName();

    private AppPreferenceManager(final Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static AppPreferenceManager get(Context context) {

        if (instance == null) {
            instance = new AppPreferenceManager(context);
        }
        return instance;
    }

    /**
     * When no instance exists yet, this builds one from the application object held by Belmevik,
     * for callers without a Context.
     */
    public static AppPreferenceManager getManager() {

        if (instance == null) {
            instance = new AppPreferenceManager(Belmevik.getInstance().application);
        }
        return instance;
    }

    public int getInt(final String key) {

        return preferences.getInt(key, 0);
    }

    public int getInt(final String key, final int defaultValue) {

        return preferences.getInt(key, defaultValue);
    }

    public ArrayList<Integer> getListInt(final String name) {

        // Reads the stored joined string, defaulting to empty, which TextUtils.split turns into an
        // empty array, so a missing key gives an empty list. For example, 3 and 7 saved by
        // putListInt come back as [3, 7], while any non-numeric piece makes parseInt throw
        // NumberFormatException out of this method.
        String[] myList = TextUtils.split(preferences.getString(name, ""), "‚‗‚");
        ArrayList<String> arrayToList = new ArrayList<String>(Arrays.asList(myList));
        ArrayList<Integer> newList = new ArrayList<Integer>();

        for (String item : arrayToList)
            newList.add(Integer.parseInt(item));

        return newList;
    }

    public long getLong(final String key, final long defaultValue) {

        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(final String key) {

        return preferences.getFloat(key, 0);
    }

    public double getDouble(final String key, final double defaultValue) {

        // Doubles are stored as strings (see putDouble). A missing key reads as "", parseDouble
        // throws, and defaultValue is returned; a stored "2.5" reads back as 2.5.
        final String string = getString(key);
        try {
            return Double.parseDouble(string);
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    public ArrayList<Double> getListDouble(final String name) {

        String[] myList = TextUtils.split(preferences.getString(name, ""), "‚‗‚");
        ArrayList<String> arrayToList = new ArrayList<String>(Arrays.asList(myList));
        ArrayList<Double> newList = new ArrayList<Double>();

        for (String item : arrayToList)
            newList.add(Double.parseDouble(item));

        return newList;
    }

    public String getString(final String key) {

        return preferences.getString(key, "");
    }

    public String getString(final String key, final String defaultValue) {

        return preferences.getString(key, defaultValue);
    }

    public ArrayList<String> getListString(final String name) {

        return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(name, ""), "‚‗‚")));
    }

    public boolean getBoolean(final String key) {

        return preferences.getBoolean(key, false);
    }

    public ArrayList<Boolean> getListBoolean(final String name) {

        // Only the exact text "true" becomes true; any other piece, including "TRUE", maps to
        // false.
        ArrayList<String> myList = getListString(name);
        ArrayList<Boolean> newList = new ArrayList<Boolean>();

        for (String item : myList) {
            if (item.equals("true")) {
                newList.add(true);
            } else {
                newList.add(false);
            }
        }

        return newList;
    }


    /**
     * Behaves like getString(key), returning an empty string when the key is absent.
     */
    public String getDashboardAppID(final String key) {
        return preferences.getString(key, "");
    }

    public void putInt(final String key, final int value) {

        checkForNullKey(key);
        preferences.edit().putInt(key, value).apply();
    }

    public void putListInt(final String key, final ArrayList<Integer> list) {

        checkForNullKey(key);
        // The toArray copy feeds TextUtils.join, which writes each element's toString between
        // separators. A null list throws before anything is saved.
        Integer[] myIntList = list.toArray(new Integer[list.size()]);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myIntList)).apply();
    }

    public void putLong(final String key, final long value) {

        checkForNullKey(key);
        preferences.edit().putLong(key, value).apply();

        try {
            // Only this one literal key is logged, with the saved value; the write above has
            // already been queued either way.
            if (key.equals("quiz_list_last_refreshed_key")) {
                Logger.e(TAG, "time save +" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void putDashboardAppID(final String key, String dashboard_app_id) {

        // Unlike the other setters, this one checks neither the key nor the value.
        preferences.edit().putString(key, dashboard_app_id).apply();
    }

    public void putFloat(final String key, final float value) {

        checkForNullKey(key);
        preferences.edit().putFloat(key, value).apply();
    }

    public void putDouble(final String key, final double value) {

        checkForNullKey(key);
        // Stored via String.valueOf, so 2.5 is saved as "2.5" and must be read back with
        // getDouble, not getFloat or getLong.
        putString(key, String.valueOf(value));
    }

    public void putListDouble(final String key, final ArrayList<Double> list) {

        checkForNullKey(key);
        Double[] myDoubleList = list.toArray(new Double[list.size()]);
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myDoubleList)).apply();
    }

    public void putString(final String key, final String value) {

        // The null checks sit inside the try, so a null key or value here is printed and the call
        // returns without writing, instead of throwing as the other setters do.
        try {
            checkForNullKey(key);
            checkForNullValue(value);
            preferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putListString(final String key, final ArrayList<String> stringList) {

        checkForNullKey(key);
        String[] myStringList = stringList.toArray(new String[stringList.size()]);

        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

    public void putBoolean(final String key, final boolean value) {
        checkForNullKey(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putListBoolean(final String key, final ArrayList<Boolean> boolList) {
        checkForNullKey(key);
        ArrayList<String> newList = new ArrayList<String>();

        // Each element is unboxed, so a null entry in boolList throws NullPointerException. The
        // rest are written as "true" or "false" text for getListBoolean to read.
        for (boolean item : boolList) {
            if (item) {
                newList.add("true");
            } else {
                newList.add("false");
            }
        }
        putListString(key, newList);
    }

    public void remove(final String key) {

        preferences.edit().remove(key).apply();
    }

    /**
     * Treats the key as a file path and returns the result of File.delete; preferences are not
     * touched.
     */
    public boolean deleteImage(final String key) {
        final File fdelete = new File(key);
        return fdelete.delete();
    }

    public void clear() {

        preferences.edit().clear().apply();
    }

    public Map<String, ?> getAll() {

        return preferences.getAll();
    }

    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {

        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {

        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void checkForNullKey(final String key) {

        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(final String value) {

        if (value == null) {
            throw new NullPointerException();
        }
    }

    public void putObject(String key, Object object) {
        // Serializes with a new Gson on each call. The key check runs after serializing, so a null
        // key still costs the conversion before the method throws.
        Gson gson = new Gson();
        String jsonString = gson.toJson(object);
        checkForNullKey(key);
        checkForNullValue(jsonString);
        preferences.edit().putString(key, jsonString).apply();
    }


    /**
     * Reads the JSON string, empty when absent, and lets Gson build an instance of cls. Any
     * exception is swallowed and null is returned, so callers cannot tell a missing key from bad
     * JSON.
     */
    public Object getObject(String key, Class<?> cls) {
        try {
            Gson gson = new Gson();
            String jsonString = getString(key);
            return gson.fromJson(jsonString, cls);
        } catch (Exception e) {

        }
        return null;
    }

}
