package com.belmevik.library.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Country gate: the service runs in India only. The country is read from the SIM, else from the
 * mobile network; a device with neither is let through.
 */
public class CountryCodes {

    private static final String SERVED_COUNTRY = "in";

    /**
     * The ISO country code of the SIM or network in lower case, or "" when there is none.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String country = manager.getSimCountryIso();
                if (country == null || country.length() == 0) {
                    country = manager.getNetworkCountryIso();
                }
                if (country != null) {
                    return country.toLowerCase(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when the service is unavailable in the given country.
     */
    public boolean getCountry(String countryCode) {
        return countryCode != null && countryCode.length() > 0 && !SERVED_COUNTRY.equalsIgnoreCase(countryCode);
    }
}
