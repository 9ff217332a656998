// Stand-in for the Truecaller SDK : TrueSDK. It behaves as on a phone without the Truecaller app:
// it is not usable, and a profile request reports a failure through the callback.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TrueSDK {

    private static TrueSDK instance;
    private final TrueSdkScope scope;

    private TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static synchronized void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static synchronized TrueSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TrueSDK.init must be called first");
        }
        return instance;
    }

    /** False: there is no Truecaller app to share a profile. */
    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (scope.callback != null) {
                    scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_APP_NOT_INSTALLED));
                }
            }
        });
    }

    /** No Truecaller screen was opened, so no result belongs to it. */
    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
