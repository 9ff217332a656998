/*
 * Shows the live and mega quiz prize amounts from the stored master data, and a terms sentence
 * whose two phrases open pages in the in-app browser. onCreate sets the layout and the context
 * first, because initUi passes that context to AndroidUtils.getMasterData. letsStart then attaches
 * a listener to the button that initUi found. Last, createPrivacyPolicySpan turns the privacy and
 * terms phrases into tappable, coloured spans.
 */
package com.belmevik.library.activity.viaTaskbucksAndDataback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belmevik.library.R;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;

public class ConnectViaDatabackActivity extends AppCompatActivity {

    EditText etUsername;
    Button btnLetsStart;
    Context context;
    /**
     * Starts as "" so the daily label can still be built when the master data has no live quiz
     * amount.
     */
    String money = "";
    /**
     * Starts as "" for the same reason, so the monthly label reads just the rupee sign when no
     * mega amount is stored.
     */
    String megaQuizAmount = "";
    TextView tv_dailyPrizeDataback, tv_monthlyPrizeDataback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_connect_via_databack);
        // Kept for the span click handlers and getMasterData, which need a Context outside
        // onCreate.
        context = ConnectViaDatabackActivity.this;
        initUi();
        letsStart();
        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        createPrivacyPolicySpan(tvPrivacyPolicy);
    }

    /**
     * Must run after initUi, since btnLetsStart is only assigned there.
     */
    private void letsStart() {
        btnLetsStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Finds the views, then fills both prize labels when master data and its quiz block exist.
     * Otherwise the labels keep their layout text.
     */
    private void initUi() {
        tv_dailyPrizeDataback = findViewById(R.id.tv_dailyPrizeDataback);
        tv_monthlyPrizeDataback = findViewById(R.id.tv_monthlyPrizeDataback);
        etUsername = findViewById(R.id.etUsername);
        btnLetsStart = findViewById(R.id.btnLetsStart);
        MasterDataHolder masterDataHolder= AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            if (masterDataHolder!=null &&masterDataHolder.getQuiz()!=null){
                if(masterDataHolder.getQuiz().getLiveQuizAmount()!=null){
                    // A stored amount of "500" ends up as the label text "₹500".
                    money =masterDataHolder.getQuiz().getLiveQuizAmount();
                }
                if(money != null){
                    tv_dailyPrizeDataback.setText("₹"+money);
                }
                if(masterDataHolder.getQuiz().getMegaQuizAmount()!=null){
                    megaQuizAmount = masterDataHolder.getQuiz().getMegaQuizAmount();
                }
                if(masterDataHolder.getQuiz()!=null){
                    // Writes "₹" plus megaQuizAmount, which stays "" if no mega amount was stored.
                    tv_monthlyPrizeDataback.setText("₹"+megaQuizAmount);
                }
            }
        }
    }

    /**
     * Builds the terms text with two spans. Each phrase is found by its first occurrence in the
     * full string and covers [start, start + length). For example, a phrase 14 characters long
     * found at index 11 is spanned 11 to 25.
     */
    private void createPrivacyPolicySpan(TextView tvPrivacyPolicy) {

        try{
            String fullString = getString(R.string.sdk_via_databack_terms);
            SpannableString spannableString = new SpannableString(fullString);

            // Create two ClickableSpans for links
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens BrowserActivity and passes the privacy page address under
                    // BrowserActivity.URL_TAG.
                    Intent yourIntent = new Intent(context, BrowserActivity.class);
                    yourIntent.putExtra(BrowserActivity.URL_TAG , "http://www.sample-host.example/Privacy_Policy.html");
                    startActivity(yourIntent);
                }

            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Same as the privacy span, but passes the terms page address.
                    Intent yourIntent = new Intent(context, BrowserActivity.class);
                    yourIntent.putExtra(BrowserActivity.URL_TAG , "http://www.sample-host.example/terms.html");
                    startActivity(yourIntent);
                }
            };

            // Set color for both spans
            int clickableColor1 = ContextCompat.getColor(this, R.color.sdk_whiteColor);
            int clickableColor2 = ContextCompat.getColor(this, R.color.sdk_whiteColor);

            // Apply ClickableSpan to "Privacy Policy"
            String privacyPolicy = getString(R.string.privacy_policy);
            // indexOf returns -1 if the localized phrase does not appear in fullString. setSpan
            // then throws, the catch below swallows it, and the TextView keeps its layout text.
            int easyTextStartIndex = fullString.indexOf(privacyPolicy);
            int easyTextEndIndex = easyTextStartIndex + privacyPolicy.length();
            spannableString.setSpan(clickableSpan1, easyTextStartIndex, easyTextEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(clickableColor1), easyTextStartIndex,
                    easyTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Apply ClickableSpan to "Terms & Conditions"
            String termsCondition = getString(R.string.termsCondition);
            int timeTextStartIndex = fullString.indexOf(termsCondition);
            int timeTextEndIndex = timeTextStartIndex + termsCondition.length();
            spannableString.setSpan(clickableSpan2, timeTextStartIndex, timeTextEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(clickableColor2), timeTextStartIndex,
                    timeTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the spannable text to TextView
            tvPrivacyPolicy.setText(spannableString);

            // Make TextView clickable
            tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception e){

        }

    }
}
