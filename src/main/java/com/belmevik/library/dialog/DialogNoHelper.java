package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;
import com.belmevik.library.utils.Logger;

/**
 * Shown in the quiz room when the question's helper video cannot be played. The video controller
 * closes it once playback recovers or ends; the close button closes it too.
 */
public class DialogNoHelper extends Dialog {

    private static final String TAG = DialogNoHelper.class.getSimpleName();
    Activity activity;
    private final String fileName;

    public DialogNoHelper(Activity activity, String fileName) {
        super(activity);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_no_helper);
        Logger.e(TAG, "video not playable " + fileName);
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
