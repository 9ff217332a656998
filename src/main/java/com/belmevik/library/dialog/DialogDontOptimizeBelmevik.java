/*
 * Shows a guide dialog with two option rows, each with a right-arrow image, and marks the row last
 * tapped by showing only its arrow. initUi styles the window, loads the hand and arrow images
 * through GlideHelper and looks up the rows and arrows. onClickListener then wires the rows to
 * onClick and Cancel to dismiss. The arrow fields must be filled before any row is tapped, and
 * initUi ensures this by assigning them before the listeners are wired.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmevik.library.R;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AppPreferenceManager;

public class DialogDontOptimizeBelmevik extends Dialog implements View.OnClickListener {
    AppPreferenceManager appPreferenceManager;
    Context context;
    TextView tvDontOptiHeadlineOne;
    LinearLayout ll_optimize, ll_dontOptimize;
    /**
     * Selection markers: after any row tap exactly one of these is visible. The other is
     * INVISIBLE, so it keeps its space in the layout.
     */
    ImageView ivArrow_Optimize, ivArrow_dontOptimize;
    TextView tvDontOptimize, tvOptimize;

    public DialogDontOptimizeBelmevik(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dont_optimize_belmevik);
        // initUi needs the content view set first, because every lookup in it goes through
        // findViewById.
        initUi();
    }

    private void initUi() {
        // A transparent background and a full-width layout make the dialog span the screen width,
        // while its height follows the content.
        if (getWindow() != null) {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        GlideHelper.setImageDrawable(context, R.drawable.sdk_show_hand_downward, ((ImageView) findViewById(R.id.ivHandDownward)));

        // The images are loaded before the arrow fields are assigned, and both steps reach the
        // same ImageViews by id.
        GlideHelper.setImageDrawable(context, R.drawable.sdk_right_arrow, ((ImageView) findViewById(R.id.ivArrow_Optimize)));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_right_arrow, ((ImageView) findViewById(R.id.ivArrow_dontOptimize)));
        ll_optimize = (LinearLayout) findViewById(R.id.ll_optimize);
        ll_dontOptimize = (LinearLayout) findViewById(R.id.ll_dontOptimize);

        ivArrow_Optimize = (ImageView) findViewById(R.id.ivArrow_Optimize);
        ivArrow_dontOptimize = (ImageView) findViewById(R.id.ivArrow_dontOptimize);

        onClickListener();
    }

    /**
     * The text must contain spannableString; otherwise indexOf returns -1 and setSpan throws. For
     * "Tap Don't optimize" and "Don't optimize", the pale yellow span covers 4 to 18.
     */
    private void makeSpannable(TextView textView, String originalString, String spannableString) {
        SpannableString spannableItem =
                new SpannableString(originalString);
        int stPoint = originalString.indexOf(spannableString);
        spannableItem.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_pale_yellow)), stPoint, stPoint + spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableItem);
    }

    private void spanableUI() {
        final String headline = "Find Belmevik Below and Tap on Don't optimize button";
        SpannableStringBuilder ssb = new SpannableStringBuilder(headline);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sdk_skyBlue)), headline.indexOf("Don't"), headline.indexOf("Don't") + "Don't".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sdk_skyBlue)), headline.indexOf("optimize"), headline.indexOf("optimize") + "optimize".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDontOptiHeadlineOne.setText(ssb);
    }


    private void onClickListener() {
        ll_optimize.setOnClickListener(this);
        ll_dontOptimize.setOnClickListener(this);
        // Cancel only closes the dialog and records no choice.
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any registered view other than ll_optimize, which here means ll_dontOptimize, takes the
        // second branch and shows the don't-optimize arrow.
        if (view.getId() == R.id.ll_optimize) {
            ivArrow_Optimize.setVisibility(View.VISIBLE);
            ivArrow_dontOptimize.setVisibility(View.INVISIBLE);
        } else if (view.getId() != R.id.ll_optimize) {
            ivArrow_Optimize.setVisibility(View.INVISIBLE);
            ivArrow_dontOptimize.setVisibility(View.VISIBLE);
        }
    }
}
