package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;

/**
 * Asks the user to update the app from the store. With updateAvailable true (a newer version
 * exists, this one is still supported) it can be closed with "Later"; with false (this version is
 * no longer supported) it cannot be closed and only offers the update.
 */
public class DialogUpdate extends Dialog implements View.OnClickListener {

    Context context;
    private final boolean updateAvailable;

    public DialogUpdate(Context context, boolean updateAvailable) {
        super(context);
        this.context = context;
        this.updateAvailable = updateAvailable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_update);
        setCancelable(updateAvailable);
        findViewById(R.id.tvUpdate).setOnClickListener(this);
        View tvLater = findViewById(R.id.tvLater);
        tvLater.setVisibility(updateAvailable ? View.VISIBLE : View.GONE);
        tvLater.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvUpdate) {
            String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            if (!updateAvailable) {
                return;
            }
        }
        dismiss();
    }
}
