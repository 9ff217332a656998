package com.belmevik.library.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.R;

/**
 * Shares the app's invite message, with its store link, as plain text: to the given app's
 * package, or through the system chooser when the package is empty or not installed.
 */
public class ShareMessageToSocialMedia {

    public static final String WhatsUpPackage = "com.whatsapp";
    public static final String InstagramPackage = "com.instagram.android";
    public static final String Facebookackage = "com.facebook.katana";

    private static final String TAG = ShareMessageToSocialMedia.class.getSimpleName();
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private final Context context;

    public ShareMessageToSocialMedia(Context context) {
        this.context = context;
    }

    public void shareTextUrl(String packageName) {
        share(packageName, context.getString(R.string.sdk_share_message, getStoreLink()));
    }

    public void shareBrainGameTextUrl(String packageName) {
        share(packageName, context.getString(R.string.sdk_share_brain_game_message, getStoreLink()));
    }

    private String getStoreLink() {
        return STORE_LINK + context.getPackageName();
    }

    private void share(String packageName, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (packageName != null && packageName.length() > 0) {
            intent.setPackage(packageName);
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, packageName + " not installed");
                intent.setPackage(null);
            }
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.sdk_share_via));
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no app to share with");
        }
    }

    private void startActivity(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
