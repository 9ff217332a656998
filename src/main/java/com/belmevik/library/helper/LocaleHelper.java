/*
 * Builds a Context whose locale follows the SDK language from getBelmevikLanguage, choosing the
 * API path by Android version. Bangla, Kannada, Tamil and Telugu map to English, and any other
 * code is used as the locale unchanged. Both paths also set the JVM default locale and the layout
 * direction.
 */
package com.belmevik.library.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.belmevik.library.Belmevik;
import com.belmevik.library.utils.Logger;

import java.util.Locale;

/**
 * Forces the SDK's language onto a Context and registers the result with Belmevik through
 * setResContext.
 */
@SuppressWarnings("deprecation")
public class LocaleHelper {
    private static String TAG = LocaleHelper.class.getSimpleName();

    /**
     * Callers should use the returned Context, because on API 24 and later it is a new context
     * from createConfigurationContext.
     */
    public static Context onAttach(Context context) {
        return setLocale(context);
    }

    private static Context setLocale(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, Belmevik.getInstance().getBelmevikLanguage());
        } else {
            return updateResourcesLegacy(context, Belmevik.getInstance().getBelmevikLanguage());
        }
    }

    public static Context updateResources(Context context, Belmevik.BelmevikLanguage lang) {

        Locale locale;

        // Example: a language whose codeStr equals TAMIL's, in any letter case, gives
        // Locale("en"). A language outside the four passes its codeStr straight to new Locale.
        if (!lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr) && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr)
                && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr) && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {
            locale = new Locale(lang.codeStr);
            Logger.e(TAG, "resources updating--->" + lang.codeStr);
        } else {
            locale = new Locale("en");
            Logger.e(TAG, "resources updatingen");
        }

        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // The new context carries the configuration, and it is this context, not the argument,
        // that is registered and returned.
        context = context.createConfigurationContext(configuration);
        try {
            // Registration errors are printed and ignored, so the localized context is still
            // returned.
            Belmevik.getInstance().setResContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }


    /**
     * Pre-API 24 path: instead of creating a context, it rewrites the locale on the existing
     * Resources through updateConfiguration and returns the same context object.
     */
    private static Context updateResourcesLegacy(Context context, Belmevik.BelmevikLanguage lang) {
        Locale locale;
        if (!lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr) && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr)
                && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr) && !lang.codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {
            locale = new Locale(lang.codeStr);
            Logger.e(TAG, "resources updating--->" + lang.codeStr);
        } else {
            locale = new Locale("en");
            Logger.e(TAG, "resources updatingen");
        }
        Locale.setDefault(locale);
        Logger.e(TAG, "resources updating legacy" + lang.codeStr);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, hence this extra check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        try {
            Belmevik.getInstance().setResContext(context);
        } catch (Exception e) {
        }
        return context;
    }
}
