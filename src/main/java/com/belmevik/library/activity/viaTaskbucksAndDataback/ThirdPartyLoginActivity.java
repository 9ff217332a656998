/*
 * Asks the user for a name, stores it on the saved user record and marks the user state, then
 * closes. onCreate reads the mobile and email extras and sets the context, then initUi fills the
 * prize labels from master data. letsStart wires the button to startSignUp, which validates the
 * name and passes it to doLogin. createPrivacyPolicySpan makes the privacy and terms phrases in
 * the footer open the in-app browser.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belmevik.library.R;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import java.io.File;

public class ThirdPartyLoginActivity extends AppCompatActivity {
    private static final String TAG = ThirdPartyLoginActivity.class.getSimpleName();
    EditText etUserName;
    Button btnLetsStart;
    String mobileNumber;
    String email;
    Context context;
    /**
     * Intent extra keys that callers use to pass the mobile number and email read in onCreate.
     */
    public static final String ARG_MOBILE_NUMBER = "ARG_MOBILE_NUMBER";
    public static final String ARG_EMAIL = "ARG_EMAIL";
    File file;
    String money = "";
    String megaQuizAmount = "";
    TextView tv_dailyPrizeTask, tv_monthlyPrizeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_connect_via_taskbucks);
        // getStringExtra gives null when the caller did not set the extra.
        mobileNumber = getIntent().getStringExtra(ARG_MOBILE_NUMBER);
        email = getIntent().getStringExtra(ARG_EMAIL);
        context = ThirdPartyLoginActivity.this;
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
                startSignUp();
            }
        });
    }

    /**
     * Reads the name straight from the etUserName view. An empty field shows a toast and leaves
     * the screen open. Any non-empty text, including spaces only, goes on to doLogin.
     */
    private void startSignUp() {

        final String name = ((EditText) findViewById(R.id.etUserName)).getText().toString();
        if (name.length() == 0) {
            Toast.makeText(context, "Please enter you Name", Toast.LENGTH_SHORT).show();
            return;
        }else{
            doLogin(name);
        }
    }

    /**
     * Loads the AddVerifyUser saved under "oldUserModelOb", replaces its first name and writes the
     * object back under the same key. It then stores state 1 under "belmevikUserTypeStatus" and
     * finishes, returning to the calling screen. Both writes happen before finish, so the next
     * screen reads the updated values.
     */
    private void doLogin(String name) {
        AppPreferenceManager prefs = AppPreferenceManager.getManager();
        final String OLD_USER_MODEL_KEY = "oldUserModelOb";
        final String KEY_USER_STATE = "belmevikUserTypeStatus";
        AddVerifyUser oldUser = (AddVerifyUser) prefs.getObject(OLD_USER_MODEL_KEY,AddVerifyUser.class);
        oldUser.setFirstName(name);
        prefs.putObject(OLD_USER_MODEL_KEY,oldUser);
        // save customer status
        prefs.putInt(KEY_USER_STATE, 1);
        finish();
    }

    /**
     * Same prize-label logic as the other screens: "₹" plus each stored amount. If master data or
     * its quiz block is missing, the labels keep their layout text.
     */
    private void initUi() {

        tv_dailyPrizeTask = findViewById(R.id.tv_dailyPrizeTask);
        tv_monthlyPrizeTask = findViewById(R.id.tv_monthlyPrizeTask);
        etUserName = findViewById(R.id.etUserName);
        btnLetsStart = findViewById(R.id.btnLetsStart);
        MasterDataHolder masterDataHolder= AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {

            if (masterDataHolder!=null &&masterDataHolder.getQuiz()!=null){
                if(masterDataHolder.getQuiz().getLiveQuizAmount()!=null){
                    money =masterDataHolder.getQuiz().getLiveQuizAmount();
                }
                if(money != null){
                    // With no live amount stored, money stays "" and the label shows "₹" alone.
                    tv_dailyPrizeTask.setText("₹"+money);
                }
                if(masterDataHolder.getQuiz().getMegaQuizAmount()!=null){
                    megaQuizAmount = masterDataHolder.getQuiz().getMegaQuizAmount();
                }
                if(masterDataHolder.getQuiz()!=null){
                    tv_monthlyPrizeTask.setText("₹"+megaQuizAmount);
                }
            }
        }
    }

    /**
     * Spans the first occurrence of each phrase over [start, start + length) and routes each tap
     * to BrowserActivity with the page address under URL_TAG. If a phrase is absent, indexOf gives
     * -1, setSpan throws, and the empty catch leaves the TextView as laid out.
     */
    private void createPrivacyPolicySpan(TextView tvPrivacyPolicy) {

        try{
            String fullString = getString(R.string.sdk_via_taskbucks_terms);
            SpannableString spannableString = new SpannableString(fullString);

            // Create two ClickableSpans for links
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent yourIntent = new Intent(context, BrowserActivity.class);
                    yourIntent.putExtra(BrowserActivity.URL_TAG , "http://www.sample-host.example/Privacy_Policy.html");
                    startActivity(yourIntent);
                }

            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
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
