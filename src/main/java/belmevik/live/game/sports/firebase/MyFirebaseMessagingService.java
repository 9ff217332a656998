/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Incoming messages that carry a
 * data payload go to the shared Belmevik instance; other messages are only logged. A new token is
 * written to both preference stores and its upload flag is reset to false. A user-profile upload
 * is then queued when a user with a non-empty id exists and the flag is still false. On API 26 and
 * above the upload goes through a job service; below that it goes through an intent service.
 */
package belmevik.live.game.sports.firebase;

import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belmevik.library.Belmevik;
import com.belmevik.library.model.User;
import com.belmevik.library.service.UserProfileIntentService;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import belmevik.live.game.sports.BelmevikApplication;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.e(TAG, "FCM IS RECIEVED");
        try {
            if (message == null) {
                Logger.e(TAG, "FCM IS RECIEVED remote data is null");
                return;
            }
            String from = message.getFrom();
            // Notification-only messages have an empty data map and are not forwarded.
            if (message.getData().size() > 0) {
                Belmevik.getInstance().handleFirebaseMessage(from, message.getData());
            } else {
                Logger.e(TAG, "FCM IS RECIEVED remote data is size ");
            }
        } catch (Exception e) {
            // Any exception from the handler is printed and swallowed, so the service callback
            // returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        storeRegIdInPref(refreshedToken);
        // storeRegIdInPref has already run this registration step once, so it runs a second time
        // here.
        sendRegistrationToServer();
    }

    private void sendRegistrationToServer() {

        User user = AndroidUtils.getUser(this);
        if (user == null) {
            return;
        }
        if (user.getId() != null && user.getId().length() != 0) {
            boolean isRegistered = SharedPrefController.getSharedPreferencesController(this).getBooleanValue("fcm_updated");
            String fcm_token = SharedPrefController.getSharedPreferencesController(this).getStringValue("fcm_token");
            AppPreferenceManager.getManager().putString("userFcmId", fcm_token);
            // storeRegIdInPref has just reset the flag, so after a token refresh this passes
            // whenever the stored token is non-null.
            if ((!isRegistered) && fcm_token != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    UserProfileJobService.enqueueWork(this, true);
                } else
                    UserProfileIntentService.startService(true);
            }
        }
    }

    private void storeRegIdInPref(String token) {
        BelmevikApplication.getApplication().onFirebaseToken(token);
        SharedPrefController.getSharedPreferencesController(this).setString("fcm_token", token);
        SharedPrefController.getSharedPreferencesController(this).setBoolean("fcm_updated", false);
        AppPreferenceManager.getManager().putString("userFcmId", token);
        sendRegistrationToServer();
    }

}
