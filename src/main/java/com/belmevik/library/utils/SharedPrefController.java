/*
 * Persists app settings and cached data in one private SharedPreferences file, through a single
 * shared instance that callers obtain from getSharedPreferencesController. Primitive values are
 * written directly. Lists and objects are turned into JSON with Gson, stored as strings, and
 * parsed back with a TypeToken or a Class. Most writers use commit(), so the write finishes before
 * the method returns; putObject uses apply() instead. Writing to the coin wallet key through
 * setLongValue also updates the wallet object held by AndroidUtils, which needs the Belmevik
 * application to be set first.
 */
package com.belmevik.library.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belmevik.library.Belmevik;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefController {
    public final static String LANGUAGE_KEY = "com.belmevik.library.langauge.Language";
    public final static String Game_Downloaded = "com.belmevik.library.Game_Downloaded";
    public final static String QUIZ_USER_PLAYING_UPDATED_ON = "com.belmevik.library.user_playing_updatedON";
    public static final String USER_KEY = "com.belmevik.library.User";
    public final static String COIN_WALLET_KEY = "com.belmevik.library.Coins";
    public final static String MASTER_DATA_KEY = "com.belmevik.library.MasterDataHolder";
    public final static String QUIZ_USER_PLAYING = "com.belmevik.library.users_playing";
    public final static String QUIZ_STARTED_LAST_NOTIFICATION_TIME = "QUIZ_STARTED_LAST_NOTIFICATION_TIME";

    /**
     * Opened once in the constructor; every read and write below goes through this one file.
     */
    private final SharedPreferences preferences;

    private static final String PREF_FILE_NAME = "android.content.SharedPreferences";
    private String TAG = SharedPrefController.class.getSimpleName();

    /**
     * The lazily created singleton; it is created and read only inside the block locked by lock.
     */
    static SharedPrefController sharedPreferencesController;

    User user;

    public void setString(String key, String value) {
        Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor pref = preferences.edit();
        pref.putBoolean(key, value);
        pref.commit();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is missing; use getDefaultInt when 0 is a meaningful stored value.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getDefaultInt(String key, int value) {
        return preferences.getInt(key, value);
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
     * Same as getLongValue but reports 1 for a missing key, so a caller can tell an absent value
     * from a stored 0.
     */
    public long getLongValueOne(String key) {
        return preferences.getLong(key, 1L);
    }

    /**
     * Returns null for a missing or empty string and for any parse failure, so callers cannot tell
     * bad JSON from no data.
     */
    public <T> T getDataByKey(String key, Class<T> cls) {
        String value = getStringValue(key);
        try {
            if (value != null && value.length() != 0) {
                Gson gson = new Gson();
                return gson.fromJson(value, cls);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Private so that instances come only from getSharedPreferencesController.
     */
    private SharedPrefController(Context context) {
        preferences = context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    public void setHourlyQuiz(String keyName, ArrayList<HourlyQuizQuestions> list) {
        // An empty list writes nothing, so the previously stored list under keyName stays in
        // place; a null list throws from size().
        if (list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            Editor edit = preferences.edit();
            edit.putString(keyName, json);
            edit.commit();
        }
    }

    public void setCricketQuiz(String keyName, ArrayList<CricketQuizQuestions> list) {
        if (list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            Editor edit = preferences.edit();
            edit.putString(keyName, json);
            edit.commit();
        }
    }

    public void setExamPrepNew(String keyName, ArrayList<ExamPrepNewQuestions> list) {
        if (list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            Editor edit = preferences.edit();
            edit.putString(keyName, json);
            edit.commit();
        }
    }

    /**
     * If the key is missing, the stored default "" reaches Gson, which returns null for empty
     * input, so the result is null rather than the empty list. If parsing throws, the initial
     * empty list is returned instead.
     */
    public ArrayList<HourlyQuizQuestions> getHourlQuizList(String keyName) {
        ArrayList<HourlyQuizQuestions> list = new ArrayList<HourlyQuizQuestions>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<HourlyQuizQuestions>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the same pattern as getHourlQuizList: null for a missing key, an empty list for
     * unparseable JSON.
     */
    public ArrayList<ExamPrepNewQuestions> getExamPrepNewList(String keyName) {
        ArrayList<ExamPrepNewQuestions> list = new ArrayList<ExamPrepNewQuestions>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<ExamPrepNewQuestions>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for a missing key and an empty list when the stored JSON does not parse.
     */
    public ArrayList<CricketQuizQuestions> getCricketQuizList(String keyName) {
        ArrayList<CricketQuizQuestions> list = new ArrayList<CricketQuizQuestions>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<CricketQuizQuestions>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a list of ExamPrepNew items, not questions; a missing key gives null and bad JSON
     * gives an empty list.
     */
    public ArrayList<ExamPrepNew> getExamPrepNewData(String keyName) {
        ArrayList<ExamPrepNew> list = new ArrayList<ExamPrepNew>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<ExamPrepNew>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a list of CricketQuiz items; a missing key gives null and bad JSON gives an empty
     * list.
     */
    public ArrayList<CricketQuiz> getCricketQuizData(String keyName) {
        ArrayList<CricketQuiz> list = new ArrayList<CricketQuiz>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<CricketQuiz>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike the quiz setters, this writes even an empty list, storing "[]", which getList then
     * reads back as an empty list.
     */
    public void saveList(String keyName, List<Match> dailyQuizList) {
        Gson gson = new Gson();
        String json = gson.toJson(dailyQuizList);
        Editor edit = preferences.edit();
        edit.putString(keyName, json);
        edit.commit();
    }

    public List<Match> getList(String keyName) {
        ArrayList<Match> list = new ArrayList<Match>();
        try {
            Gson gson = new Gson();
            String json = preferences.getString(keyName, "");
            java.lang.reflect.Type type = new TypeToken<ArrayList<Match>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (StackOverflowError ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Only the first caller's context is used to open the file; contexts passed on later calls are
     * ignored.
     */
    public static SharedPrefController getSharedPreferencesController(Context context) {
        // Locking makes two threads that race on the first call share one instance.
        synchronized (lock) {

            if (sharedPreferencesController == null)
                sharedPreferencesController = new SharedPrefController(context);
            return sharedPreferencesController;
        }
    }

    /**
     * Being static final, this is set when the class loads, before any call to the method above
     * can lock on it.
     */
    static final Object lock = new Object();

    /**
     * For COIN_WALLET_KEY, matched ignoring case, the wallet object's balance is also updated and
     * saved. If no wallet exists, only the long value is written. This needs
     * Belmevik.getInstance().application to be set.
     */
    public void setLongValue(String key, long value) {
        // This is read for every key, not only the wallet key, so any call fails if the Belmevik
        // instance or its application is not ready.
        Application context = Belmevik.getInstance().application;
        if (key.equalsIgnoreCase(COIN_WALLET_KEY)) {
            UserWallet userWallet = AndroidUtils.getUserWallet(context);
            // With no stored wallet, only the plain long below is saved and the wallet stays
            // absent.
            if (userWallet != null) {
                userWallet.setCoinBalance(value);
                AndroidUtils.saveUserWallet(userWallet, context);
                Logger.e(TAG, "user coin " + userWallet.getCoinBalance());
            }
        }
        // The long is always written as well, so getLongValue(COIN_WALLET_KEY) and the wallet
        // balance hold the same number after the call.
        Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();

    }

    public void putObject(String key, Object object) {
        final Gson gson = new Gson();
        final String objectInString = gson.toJson(object);

        // Serialization happens before this check, so a null key throws NullPointerException after
        // the object has been converted but before anything is written.
        checkForNullKey(key);
        checkForNullValue(objectInString);

        // apply() writes in the background, so a reader in this process sees the new value at
        // once, but the write to disk may not have finished when this returns.
        preferences.edit().putString(key, objectInString).apply();
    }

    /**
     * Unlike getDataByKey, parse errors are not caught here. A missing key gives Gson a null
     * string, which yields null.
     */
    public Object getObject(final String key, final Class<?> clazz) {
        final Gson gson = new Gson();
        if (clazz != null) {
            return gson.fromJson(getStringValue(key), clazz);
        }
        return null;
    }

    public void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkForNullValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * A missing key gives 20. If reading fails, for example because the key holds a non-int value,
     * the exception is printed and 0 is returned.
     */
    public int getScrollInt(String key) {
        int i = 0;
        try {
            i = preferences.getInt(key, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * A missing key gives 2. A read failure is printed and gives 0, so callers may see 0 even
     * though the default is 2.
     */
    public int getFrequencyCountInt(String key) {
        int i = 0;
        try {
            i = preferences.getInt(key, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
