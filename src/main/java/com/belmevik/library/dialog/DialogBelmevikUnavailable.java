/*
 * Shows a full-width white dialog with the eu_country_code layout and closes the host screen along
 * with it. Tapping any of its three text views dismisses the dialog. The dialog is its own dismiss
 * listener, so every dismissal finishes the activity it was built with, including a back press or
 * an outside touch.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belmevik.library.R;

public class DialogBelmevikUnavailable extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * This is cast to Activity on dismissal, so the constructor must receive an Activity rather
     * than an application context.
     */
    Context context;

    public DialogBelmevikUnavailable(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        setContentView(R.layout.eu_country_code);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tvAppTxt).setOnClickListener(this);
        findViewById(R.id.tvAppTxtInfo).setOnClickListener(this);
        findViewById(R.id.tvAppTxtt).setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((Activity) context).finish();
    }
}
