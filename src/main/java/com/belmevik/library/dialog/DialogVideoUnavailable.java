package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;

/**
 * Tells the user that no video could be loaded. OK closes it. Built with finishActivity true, closing
 * it also finishes the host Activity; the one-argument form leaves the host open.
 */
public class DialogVideoUnavailable extends Dialog implements DialogInterface.OnDismissListener {

    Context context;
    private final boolean finishActivity;

    public DialogVideoUnavailable(Context context) {
        this(context, false);
    }

    public DialogVideoUnavailable(Context context, boolean finishActivity) {
        super(context);
        this.context = context;
        this.finishActivity = finishActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_video_unavailable);
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (finishActivity && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
