/*
 * Checks whether any package from a fixed list of package names is present on the device, asking
 * the supplied PackageManager about each one. localBlockedApp walks the list through
 * isPackageInstalled and stops at the first match. isAppInstalled is a separate check that also
 * requires the application to be enabled. Every member is static, so no instance is needed.
 */
package com.belmevik.library.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class SuspiciousApplications {

    /**
     * Log tag for this class's Log calls and for the Logger call. It is public and not final, so
     * other code can reassign it.
     */
    public static String TAG = "SuspiciousApplications";

    /**
     * Package names probed in this order by localBlockedApp. Once a name matches, the scan ends,
     * so the order only decides which name gets logged.
     */
    private static String[] apps = new String[]{
            "app.greyshirts.firewall",
            "biz.bokhorst.xprivacy.installer",
            "com.amphoras.hidemyroot",
            "com.appdroidamy.faketextmessage",
            "com.blogspot.solarflarelabs.faketext",
            "com.faketextmessage.faketextmessage",
            "com.felixheller.sharedprefseditor",
            "com.freeapplication.faketextmessage",
            "com.g4u.useless",
            "com.gmail.heagoo.apkeditor",
            "com.gmail.heagoo.apkeditor.pro",
            "com.gmail.heagoo.appdm",
            "com.gojolo.realimeichanger",
            "com.greatcallie.bbimeigen",
            "com.keramidas.TitaniumBackup",
            "com.keramidas.TitaniumBackupPro",
            "com.liamw.root.androididchanger",
            "com.magic.imeichanger",
            "com.makeinfo.imeichanger",
            "com.neurondigital.FakeTextMessage",
            "com.phoneinfo.changer",
            "com.tinygames.fakemessages",
            "com.vivek.imeichanger",
            "com.VTechnoTM.IMEIChanger",
            "eu.donkeyguard",
            "net.excelltech.android.fakeatextfree"
    };

    /**
     * Returns true when getPackageInfo finds the name, whether or not the app is enabled.
     * NameNotFoundException and any other exception both lead to false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike isPackageInstalled, this returns false for an installed but disabled application.
     * Only NameNotFoundException is caught here, so any other exception reaches the caller.
     */
    public static boolean isAppInstalled(String uri, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            ApplicationInfo ai = packageManager.getApplicationInfo(uri, 0);
            if (ai.enabled) {
                return true;
            } else {
                Log.d(TAG, "application is installed but not enable ");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }


    /**
     * Returns true at the first listed package found installed. With no match, every entry is
     * probed and logged, and false is returned.
     */
    public static boolean localBlockedApp(PackageManager packageManager) {
        Log.e(TAG, "localBlockedApp: ");
        boolean isAppInstalled = false;
        for (int j = 0; j < apps.length; j++) {
            if (isPackageInstalled(apps[j], packageManager)) {
                isAppInstalled = true;
                Log.d(TAG, "application is installed " + apps[j]);
                break;
            } else {
                Log.d(TAG, "application is not installed " + apps[j]);
            }
        }

        return isAppInstalled;
    }
}
