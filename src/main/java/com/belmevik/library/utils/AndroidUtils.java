package com.belmevik.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.UserProfileIntentService;
import com.belmevik.library.service.UserProfileJobService;
import com.pokkt.PokktAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers shared by the library: the stored user, wallet, master data and contest, device
 * details, the server-corrected clock, number and date formats, and small view helpers.
 */
public class AndroidUtils {

    private static final String TAG = AndroidUtils.class.getSimpleName();

    /**
     * The wallet object has its own key: SharedPrefController.COIN_WALLET_KEY holds a long.
     */
    private static final String USER_KEY = "Sdk_user";
    private static final String USER_WALLET_KEY = "com.belmevik.library.UserWallet";
    private static final String GAME_DETAIL_KEY = "com.belmevik.library.GameDetailData";
    private static final String GOOGLE_AD_ID_KEY = "googleAdId";
    private static final String MASTER_DATA_KEY = "masterData";
    private static final String TIME_OF_SERVER_KEY = "timeOfServer";

    private AndroidUtils() {
    }

    // ---------------------------------------------------------------- stored user and data

    /**
     * The signed-up user, saved under "Sdk_user" by OTP verification, migration and location.
     */
    public static User getUser(Context context) {
        return (User) AppPreferenceManager.get(context).getObject(USER_KEY, User.class);
    }

    public static void setUser(Context context, User user) {
        AppPreferenceManager.get(context).putObject(USER_KEY, user);
    }

    /**
     * The id of the stored user, or null before sign-up.
     */
    public static String getUserId(Context context) {
        User user = getUser(context);
        if (user == null) {
            return null;
        }
        return user.getId();
    }

    public static UserWallet getUserWallet(Context context) {
        return SharedPrefController.getSharedPreferencesController(context)
                .getDataByKey(USER_WALLET_KEY, UserWallet.class);
    }

    public static void saveUserWallet(UserWallet userWallet, Context context) {
        SharedPrefController.getSharedPreferencesController(context).putObject(USER_WALLET_KEY, userWallet);
    }

    /**
     * Master data as MasterDataService saved it, or null before the first download.
     */
    public static MasterDataHolder getMasterData(Context context) {
        return (MasterDataHolder) AppPreferenceManager.get(context).getObject(MASTER_DATA_KEY, MasterDataHolder.class);
    }

    public static GameDetailData getGameDetails(Context context) {
        return SharedPrefController.getSharedPreferencesController(context)
                .getDataByKey(GAME_DETAIL_KEY, GameDetailData.class);
    }

    public static void saveGameDetails(GameDetailData gameDetailData, Context context) {
        SharedPrefController.getSharedPreferencesController(context).putObject(GAME_DETAIL_KEY, gameDetailData);
    }

    // ---------------------------------------------------------------- services

    public static void startMasterData() {
        Context context = Belmevik.getInstance().application;
        try {
            context.startService(new Intent(context, MasterDataService.class));
        } catch (Exception e) {
            Logger.e(TAG, "master data not started " + e.getMessage());
        }
    }

    /**
     * Sends the stored profile (language, version) again, as a job from API 26 on.
     */
    public static void startUpdateUserProfile() {
        Context context = Belmevik.getInstance().application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UserProfileJobService.enqueueWork(context, true);
        } else {
            UserProfileIntentService.startService(true);
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- device

    public static boolean isInternetOn(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The version name, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "version " + e.getMessage());
            return "";
        }
    }

    public static String getInstallerPackageName(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceBrandName() {
        return Build.BRAND;
    }

    public static String getDeviceModelName() {
        return Build.MODEL;
    }

    public static boolean isHUAWEI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Saves an advertising id under "googleAdId" for install tracking. Play services' ad id
     * client is not in this build, so a random id made once per install stands in for it.
     */
    public static void googleAdId(Context context) {
        AppPreferenceManager manager = AppPreferenceManager.get(context);
        String adId = manager.getString(GOOGLE_AD_ID_KEY);
        if (adId == null || adId.length() == 0) {
            manager.putString(GOOGLE_AD_ID_KEY, UUID.randomUUID().toString());
        }
    }

    public static void initPokkt(Activity activity) {
        PokktAds.setPokktConfig(AppConstant.POKKT_APP_ID, AppConstant.POKKT_SECURITY_KEY, activity);
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---------------------------------------------------------------- time

    /**
     * Device time corrected by the offset TimeCheck stores (device minus server).
     */
    public static long getMobileTimeInMillis() {
        long difference = AppPreferenceManager.getManager().getLong(TIME_OF_SERVER_KEY, 0);
        return System.currentTimeMillis() - difference;
    }

    /**
     * Minutes to wait between two rewarded videos, from master data's videoTimeDiff (seconds).
     */
    public static int getVideoTime(Context context) {
        MasterDataHolder masterData = getMasterData(context);
        if (masterData != null && masterData.getQuiz() != null && masterData.getQuiz().getVideoTimeDiff() != null) {
            int seconds = masterData.getQuiz().getVideoTimeDiff();
            return (seconds + 59) / 60;
        }
        return 0;
    }

    public static String getBrainTimeStr(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    public static String getBrainTimeDateStr(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("hh:mm a, dd MMM", Locale.ENGLISH).format(date);
    }

    public static String getDayStr(Date date) {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
    }

    public static String getTime(Date date) {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    public static String getTimeStr(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    /**
     * The next mega quiz date from master data, as "dd MMM" and, when withTime, its time.
     */
    public static String megaQuizDateTime(Context context, boolean withTime) {
        MasterDataHolder masterData = getMasterData(context);
        Date date = masterData.getQuiz().getMegaQuizDate();
        String pattern = withTime ? "dd MMM, hh:mm a" : "dd MMM";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    // ---------------------------------------------------------------- numbers

    /**
     * Groups digits the Indian way: 12345678 becomes "1,23,45,678".
     */
    public static String formatLongData(long value) {
        String sign = value < 0 ? "-" : "";
        String digits = String.valueOf(Math.abs(value));
        if (digits.length() <= 3) {
            return sign + digits;
        }
        StringBuilder builder = new StringBuilder("," + digits.substring(digits.length() - 3));
        String rest = digits.substring(0, digits.length() - 3);
        while (rest.length() > 2) {
            builder.insert(0, "," + rest.substring(rest.length() - 2));
            rest = rest.substring(0, rest.length() - 2);
        }
        builder.insert(0, rest);
        return sign + builder.toString();
    }

    /**
     * Indian grouping of the whole part, with two decimals only when there is a fraction.
     */
    public static String formatDoubleData(double value) {
        long whole = (long) value;
        long paise = Math.round(Math.abs(value - whole) * 100);
        if (paise == 100) {
            whole += value < 0 ? -1 : 1;
            paise = 0;
        }
        String text = formatLongData(whole);
        if (whole == 0 && value < 0) {
            text = "-" + text;
        }
        if (paise == 0) {
            return text;
        }
        return text + "." + (paise < 10 ? "0" + paise : String.valueOf(paise));
    }

    public static String formatUserWallet(String balance) {
        try {
            return formatDoubleData(Double.parseDouble(balance));
        } catch (Exception e) {
            return balance;
        }
    }

    public static float getPxfromDP(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    // ---------------------------------------------------------------- views

    public static Typeface setTypeFace(Context context, String fontName) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
        } catch (Exception e) {
            Logger.e(TAG, "font " + fontName + " " + e.getMessage());
            return Typeface.DEFAULT;
        }
    }

    public static String getText(Activity activity, int id) {
        TextView textView = (TextView) activity.findViewById(id);
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static void setText(Activity activity, int id, String text) {
        TextView textView = (TextView) activity.findViewById(id);
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

    /**
     * Shows the string resId, or message when resId is 0.
     */
    public static void showToastMessages(Context context, int resId, String message) {
        if (context == null) {
            return;
        }
        String text = resId != 0 ? context.getString(resId) : message;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void rotateImage(ImageView imageView, int fromDegrees, int duration) {
        rotateView(imageView, fromDegrees, duration);
    }

    /**
     * Turns the view round its centre, one turn per duration, until its animation is cleared.
     */
    public static void rotateView(View view, int fromDegrees, long duration) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(fromDegrees, fromDegrees + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawer menu. The ids are the codes MenuClickController handles; titles come from the
     * resources of the current language.
     */
    public static ArrayList<NavDrawerItem> getNavDrawerItems(String languageCode, Context context) {
        Logger.d(TAG, "menu for " + languageCode);
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        items.add(new NavDrawerItem(10, context.getString(R.string.sdk_menu_show_timings), R.drawable.sdk_menu_show_timings));
        items.add(new NavDrawerItem(150, context.getString(R.string.sdk_menu_never_miss_game), R.drawable.sdk_menu_never_miss_game));
        items.add(new NavDrawerItem(90, context.getString(R.string.sdk_menu_free_coins), R.drawable.sdk_menu_free_coins));
        items.add(new NavDrawerItem(40, context.getString(R.string.sdk_menu_invite_earn), R.drawable.sdk_menu_invite_earn));
        items.add(new NavDrawerItem(30, context.getString(R.string.sdk_menu_contest), R.drawable.sdk_menu_contest));
        items.add(new NavDrawerItem(100, context.getString(R.string.sdk_menu_live_quiz_rules), R.drawable.sdk_menu_rules));
        items.add(new NavDrawerItem(160, context.getString(R.string.sdk_menu_hourly_quiz_rules), R.drawable.sdk_menu_rules));
        items.add(new NavDrawerItem(110, context.getString(R.string.sdk_menu_cricket_rules), R.drawable.sdk_menu_rules));
        items.add(new NavDrawerItem(120, context.getString(R.string.sdk_menu_point_system), R.drawable.sdk_menu_point_system));
        items.add(new NavDrawerItem(50, context.getString(R.string.sdk_menu_change_language), R.drawable.sdk_menu_language));
        items.add(new NavDrawerItem(60, context.getString(R.string.sdk_menu_feedback), R.drawable.sdk_menu_feedback));
        items.add(new NavDrawerItem(80, "Facebook", R.drawable.sdk_menu_facebook));
        items.add(new NavDrawerItem(130, "Instagram", R.drawable.sdk_menu_instagram));
        items.add(new NavDrawerItem(140, "YouTube", R.drawable.sdk_menu_youtube));
        items.add(new NavDrawerItem(70, "Twitter", R.drawable.sdk_menu_twitter));
        return items;
    }
}
