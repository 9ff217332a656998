package com.belmevik.library.database;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A non-cancelable spinner dialog over the given activity, shown with a message and hidden again.
 */
public class AppProgressDialog {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public AppProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The activity's window is already gone.
            e.printStackTrace();
        }
    }
}
