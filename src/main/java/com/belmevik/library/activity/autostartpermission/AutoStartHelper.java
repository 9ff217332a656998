package com.belmevik.library.activity.autostartpermission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.belmevik.library.R;
import com.belmevik.library.dialog.DialogAutoStart;
import com.belmevik.library.dialog.DialogPermissionGiven;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Some phone makers stop apps from starting in the background unless the user allows it in the
 * maker's own settings screen. This helper knows those screens, asks the user through
 * DialogAutoStart, opens the screen, and then asks through DialogPermissionGiven whether it was
 * enabled.
 */
public class AutoStartHelper implements AutoStartListener {

    private static final String TAG = AutoStartHelper.class.getSimpleName();

    /**
     * Maker (as Build.BRAND, lower case), settings package, settings activity.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"redmi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    private final Context context;

    public AutoStartHelper(Context context) {
        this.context = context;
    }

    private static Intent getAutoStartIntent() {
        String brand = AndroidUtils.getDeviceBrandName();
        if (brand == null) {
            return null;
        }
        for (String[] screen : AUTO_START_SCREENS) {
            if (screen[0].equalsIgnoreCase(brand)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(screen[1], screen[2]));
                return intent;
            }
        }
        return null;
    }

    /**
     * True when this phone's maker has an auto-start screen and it is installed.
     */
    public boolean canShowAutoRun(Context context) {
        Intent intent = getAutoStartIntent();
        return intent != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Shows the auto-start dialog; its Next button comes back to onAutoStartClick.
     */
    public void onCreate() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new DialogAutoStart(context, AndroidUtils.getDeviceBrandName(), this).show();
    }

    @Override
    public void onAutoStartClick() {
        // The dashboard shows its welcome dialog once the user is back.
        AppPreferenceManager.get(context).putBoolean("showAutoStartPermission", true);
        openAutoRunScreen(context);
        showCustomToast(context);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new DialogPermissionGiven(context).show();
        }
    }

    public void openAutoRunScreen(Context context) {
        Intent intent = getAutoStartIntent();
        if (intent == null) {
            return;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "auto start screen not opened " + e.getMessage());
        }
    }

    public void showCustomToast(Context context) {
        Toast.makeText(context, context.getString(R.string.sdk_auto_start_toast), Toast.LENGTH_LONG).show();
    }
}
