package com.belmevik.library.activity.wallet.recharge.helper;

import android.app.Application;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.helper.migration.SessionManager;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;

/**
 * Signs the user out when the server refuses them: the stored user, wallet and session are
 * removed, and the app restarts at the splash screen in a fresh task, which leads to registration.
 */
public class SignOutHelper {

    public void signOut() {
        Application application = Belmevik.getInstance().application;
        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(application);
        // A null string value removes the key.
        sharedPrefController.setString(SharedPrefController.USER_KEY, null);
        sharedPrefController.setString(SharedPrefController.COIN_WALLET_KEY, null);
        AppPreferenceManager.getManager().clear();
        new SessionManager(application).clearAllData();

        Intent intent = new Intent(application, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
