package belmevik.live.game.sports.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belmevik.library.utils.TemporaryCache;

public class DisableReceiver extends BroadcastReceiver {
    Application application;

    public DisableReceiver(Application application) {
        this.application = application;
    }

    public static void enableReceiver(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ComponentName componentName = new ComponentName(application, DisableReceiver.class);

            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (NullPointerException | IllegalStateException ex) {
        }
    }

    public static void disableReceiver(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ComponentName componentName = new ComponentName(application, DisableReceiver.class);

            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (NullPointerException | IllegalStateException ex) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();
        Object[] pdus = (Object[]) data.get("pdus");
        for (int i = 0; i < pdus.length; i++) {

            // Fetch the sms message
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);

            if (sms.getDisplayOriginatingAddress().endsWith("GameOn")) {
                String message = sms.getMessageBody();
                // Extract Otp From Message
                String allDigits = message.replaceAll("[^0-9]", "");
                TemporaryCache.getInstance().setOTP(allDigits);
                disableReceiver(application);
            }
        }
    }
}
