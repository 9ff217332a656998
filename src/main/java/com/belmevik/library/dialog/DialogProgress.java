/*
 * Shows a full-width loading dialog with a spinning WhorlView. When built with showText true, it
 * also shows a black please-wait message, with any 10 Coins inside it drawn bold in the coin
 * colour. showSelectedText reapplies that message and must run after onCreate has set the content
 * view.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmevik.library.R;
import com.belmevik.library.widget.circleindicator.WhorlView;

public class DialogProgress extends Dialog {

    boolean showText;
    Context context;
    TextView textView;

    public DialogProgress(Context context, boolean showText) {
        super(context);
        this.showText = showText;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sdk_progress);
        textView = (TextView) findViewById(R.id.tvPleaseWait);
        if (showText) {
            textView.setText(R.string.sdk_please_wait_loading);
            // Context.getColor exists only from API 23, so older versions go through
            // ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(context.getColor(R.color.sdk_blackColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(context,R.color.sdk_blackColor));
            }
            // Styling is applied after setText, because setTvColors reads the text currently
            // shown.
            setTvColors(textView, "10 Coins");
        }

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spinner is started only when a window exists, alongside the layout change.
            WhorlView whorlView = findViewById(R.id.whorlView);
            whorlView.start();
        }
    }

    public void showSelectedText(boolean showText) {
        if (this.showText) {
            textView = (TextView) findViewById(R.id.tvPleaseWait);
            textView.setText(R.string.sdk_please_wait_loading);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextColor(context.getColor(R.color.sdk_blackColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(context,R.color.sdk_blackColor));
            }
            setTvColors(textView, "10 Coins");
        }
    }


    // Colors and bolds the first occurrence of match in the TextView's text
    private void setTvColors(TextView tv, String match) {
        String allText = tv.getText().toString();
        SpannableString ss = new SpannableString(allText);

        // Assumes match occurs in the text, since indexOf returns -1 when it does not. Example: in
        // "Cost: 10 Coins", index is 6 and both spans cover 6 to 14.
        int index = allText.indexOf(match);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the colour.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), index, index + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setting the spannable replaces the plain text so that both spans show.
        tv.setText(ss);
    }

}
