/*
 * Reads stored user state: login status and user ID through SessionManager, language through
 * Preferences, and single values by key from a preference table queried through a ContentResolver.
 * The instance methods use the context given to the constructor, while getDataFromDb is static and
 * takes its own context.
 */
package com.belmevik.library.helper.migration;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class MigrateOldUserHelper {

    public static final String USER_NAME = "USER_NAME";
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static  final String PANCARD_NO = "PANCARD_NO";
    public static final String USER_CITY = "USER_CITY";

    private Context context;

    public MigrateOldUserHelper(Context context) {
        this.context=context;
    }

    /**
     *  This method used to check is user already signed up
     */
    public boolean isUserAlreadySignedUp(){
        // A new SessionManager is built on each call, from the application context rather than the
        // stored one.
        return new SessionManager(context.getApplicationContext()).isLoggedIn();
    }

    /**
     * This method used to get userId
     */
    public String getUserId(Context context){
        // Uses the context passed as a parameter, not the field set in the constructor.
        return new SessionManager(context.getApplicationContext()).getUserId();
    }

    /**
     * This method used to get user language .
     */
    public String getLanguage(){
        // Only the stored value 97 yields "en". Every other value, including a default, yields
        // "hi".
        if(Preferences.getLanguage(context)==97){
            return "en";
        }else {
            return "hi";
        }
    }



    /**
     *  This method is used to get data from db using key.
     */
    public static String getDataFromDb(Context context, String key) {


        Cursor cursor = null;

        try {

            final Uri preferenceUri = BelmevikContract.PreferenceTable.getPrefValue();

            // The key is passed as a bind argument for "key=?". A null projection returns every
            // column.
            cursor = context.getContentResolver().query(preferenceUri,
                    null,
                    "key=?",
                    new String[]{key},
                    null
            );

            if (cursor != null) {


                // Returns the value from the first row that has a "value" column. If no row has
                // one, the loop ends and "" is returned below.
                while (cursor.moveToNext()) {

                    if (cursor.getColumnIndex("value") > -1) {

                        return cursor.getString(cursor.getColumnIndexOrThrow("value"));
                    }


                }

                // An empty result gives "", the same as a failed query.
                return "";
            }

        } catch (Exception exception) {
            // Any query failure is printed and falls through to return "".
            exception.printStackTrace();
        } finally {
            // Runs after the early return inside the loop too, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }


        return "";
    }
}
