/*
 * Asks the user to confirm that auto-start has been enabled for the app, with wording chosen by
 * device manufacturer. The back-to-settings button opens the auto-run screen through
 * AutoStartHelper and leaves the dialog open. The other button saves autoStartPermission as true
 * and dismisses.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.activity.autostartpermission.AutoStartHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

public class DialogPermissionGiven extends Dialog implements View.OnClickListener {
    private TextView tvPermissionGiven;
    TextView tvTitle, tvMsg, tvBackToSetting;
    Context context;


    public DialogPermissionGiven(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_ask_permission);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Placeholder title; every manufacturer branch below replaces it.
        tvTitle.setText(R.string.sdk_btn_text_reminder);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvBackToSetting = (TextView) findViewById(R.id.tvBackToSetting);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // ID.
        tvBackToSetting.setOnClickListener(this);

        tvPermissionGiven = (TextView) findViewById(R.id.tvPermissionGiven);
        tvPermissionGiven.setOnClickListener(this);

        //set message per device manufacturer
        String deviceManufacturer = getDeviceManufacturer();
        // Only LetV devices get the auto-launch title and the word launch in the message. Xiaomi
        // and every other brand, including an empty brand name, get the auto-start wording.
        if (deviceManufacturer.equalsIgnoreCase("xiaomi")) {
            tvTitle.setText(context.getString(R.string.sdk_auto_start));
            tvMsg.setText(context.getString(R.string.sdk_are_you_sure_you_have_enabled_auto_start, "start"));
        } else if (deviceManufacturer.equalsIgnoreCase("LetV")) {
            tvTitle.setText(context.getString(R.string.sdk_auto_launch));
            tvMsg.setText(context.getString(R.string.sdk_are_you_sure_you_have_enabled_auto_start, "launch"));
        } else {
            tvTitle.setText(context.getString(R.string.sdk_auto_start));
            tvMsg.setText(context.getString(R.string.sdk_are_you_sure_you_have_enabled_auto_start, "start"));
        }

    }


    /**
     * this function is used to get device brand name
     *
     */
    private String getDeviceManufacturer() {
        // Returns the brand name when it has characters, otherwise an empty string, which the
        // caller then compares with equalsIgnoreCase.
        String manufacturer = AndroidUtils.getDeviceBrandName();
        if (manufacturer.length() > 0) {
            return manufacturer;
        } else {
            return "";
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvBackToSetting) {
            // The context is cast to Activity, so it must be one; nothing opens while that
            // activity is finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                AutoStartHelper autoStartHelper = new AutoStartHelper(context);
                autoStartHelper.openAutoRunScreen(context);
                autoStartHelper.showCustomToast(context);
            }
        } else {
            // Reached for tvPermissionGiven, the only other view with this listener. The saved
            // flag records the user's confirmation before the dialog closes.
            AppPreferenceManager.get(context).putBoolean("autoStartPermission", true);
            dismiss();
        }

    }
}
