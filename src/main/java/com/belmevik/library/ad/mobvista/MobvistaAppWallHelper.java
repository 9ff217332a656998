/*
 * Opens the Mintegral app wall for a screen type and sets up coin tracking around it. openAppWall
 * records the open time and a "lastOpenAppWall" flag in AppPreferenceManager, then picks a
 * rotating unit id through MobvistaAppWallIdHelper. For every type except exam prep it starts
 * MobvistaInstallationTrackerForgroundService before showing the wall.
 * MobvistaAppWallUpdateCoinForegroundService later reads those two preference values to decide
 * whether to grant coins. The static initMobvistaSdk initializes the SDK with the application held
 * by Belmevik and has to run before any wall can open.
 */
package com.belmevik.library.ad.mobvista;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgWallHandler;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import java.util.Map;

public class MobvistaAppWallHelper {
    private Context context;
    private Bitmap bitmap;

    public MobvistaAppWallHelper(Context context) {
        this.context = context;
        // Context.getDrawable needs API 21, so on older devices bitmap stays null and the wall
        // gets no title text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initDrawable();
        }
    }

    public void openAppWall(String screenType) {
        // The coin service compares against this stamp and gives nothing once more than 300000 ms
        // (five minutes) have passed since the open.
        AppPreferenceManager.getManager().putLong("lastOpenTimeAppWall", System.currentTimeMillis());
        MobvistaAppWallIdHelper appWallIdHelper = new MobvistaAppWallIdHelper(context);
        // An unknown type yields an empty id, and that empty id is still passed to the SDK here.
        Map<String, Object> properties = MtgWallHandler.getWallProperties(appWallIdHelper.getAppWallId(screenType));
        MtgWallHandler handler = new MtgWallHandler(properties, context);
        if (bitmap != null) {
            properties.put("wall_title_logo_text", "Belmevik");
        }
        AppPreferenceManager.getManager().putBoolean("lastOpenAppWall", true);
        // A null screenType throws at this comparison, after both preference values have already
        // been written.
        if (!(screenType).equalsIgnoreCase(MobvistaAppWallIdHelper.AppWallType.EXAMPREP.getType())) {
            callCoinUpdateForgroundService();
        }
        handler.startWall();
    }

    public void initDrawable() {
        Drawable drawable = context.getDrawable(R.drawable.sdk_icon_large);
        bitmap =AndroidUtils.drawableToBitmap(drawable);
    }



    public static void initMobvistaSdk() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap("YOUR_APP_ID", "YOUR_API_KEY");
        sdk.init(map, Belmevik.getInstance().application);

    }

    /**
     * On API 26 and later the started service must call startForeground soon after it starts, and
     * the tracker service does so in onCreate.
     */
    private void callCoinUpdateForgroundService() {
        Intent intent = new Intent(context, MobvistaInstallationTrackerForgroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context != null) {
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

}
