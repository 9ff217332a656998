/*
 * Lets the user choose the SDK language from a set of checkboxes, and only the English and Hindi
 * boxes stay visible. On creation the views are bound and the box for the current language is
 * ticked before any change listener is attached. When the network is up, ticking a box unchecks
 * the others and stores the language through Belmevik. It also saves the language in preferences,
 * starts MasterDataService with it, and 2500 ms later relaunches BelmevikDashboard as a fresh task
 * and finishes. Closing with the cross icon or the back button also relaunches the dashboard
 * through triggerRebirth.
 */
package com.belmevik.library.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

public class ChangeLanguageActivity extends BelmevikActivity implements CompoundButton.OnCheckedChangeListener {
    CheckBox cbEnglish;
    CheckBox cbHindi;
    CheckBox cbTamil;
    CheckBox cbKn;
    CheckBox cbTelgu;
    CheckBox cbBangla;
    ImageView ivCross;
    LinearLayout linearBangla, linearKn, linearTamil, linearTelgu;
    /**
     * Holds this activity, for the listeners and the network check.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_change_language);
        context = this;
        initView();
        // Runs after initView, so the click listener it sets on ivCross replaces the one set
        // there, and the cross restarts the dashboard from the application context.
        closeActivity();
        new LifeCycleHelper(this).registerGameReciever();
        AppPreferenceManager.getManager().putBoolean("lollipopapiLanguage", true);


    }


    private void closeActivity() {
        findViewById(R.id.ivCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerRebirth(Belmevik.getInstance().application);
                ChangeLanguageActivity.this.finish();
            }
        });
    }

    /**
     * An English or Hindi code, compared ignoring case, ticks that box, and any other code, for
     * example a Tamil code, falls back to ticking English.
     */
    private void setCheck() {

        String codeStr = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        if (codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.ENGLISH.codeStr)) {
            cbEnglish.setChecked(true);
        } else if (codeStr.equalsIgnoreCase(Belmevik.BelmevikLanguage.HINDI.codeStr)) {
            cbHindi.setChecked(true);
        }
        else {
            cbEnglish.setChecked(true);
        }
    }


    private void initView() {
        ivCross = (ImageView) findViewById(R.id.ivCross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerRebirth(context);
                ChangeLanguageActivity.this.finish();
            }
        });
        cbEnglish = (CheckBox) findViewById(R.id.cbEnglish);
        cbHindi = (CheckBox) findViewById(R.id.cbHindi);
        cbTamil = (CheckBox) findViewById(R.id.cbTamil);
        cbKn = (CheckBox) findViewById(R.id.cbKn);
        cbTelgu = (CheckBox) findViewById(R.id.cbTelgu);
        cbBangla = (CheckBox) findViewById(R.id.cbBangla);

        linearBangla = (LinearLayout) findViewById(R.id.linearBangla);
        linearKn = (LinearLayout) findViewById(R.id.linearKn);
        linearTamil = (LinearLayout) findViewById(R.id.linearTamil);
        linearTelgu = (LinearLayout) findViewById(R.id.linearTelgu);


        // Runs before the listeners below are attached, so this first tick does not fire
        // onCheckedChanged and starts no language change.
        setCheck();

        cbEnglish.setOnCheckedChangeListener(this);
        cbHindi.setOnCheckedChangeListener(this);
        cbTamil.setOnCheckedChangeListener(this);
        cbKn.setOnCheckedChangeListener(this);
        cbTelgu.setOnCheckedChangeListener(this);
        cbBangla.setOnCheckedChangeListener(this);
        // Only English and Hindi are offered
        linearBangla.setVisibility(View.GONE);
        linearKn.setVisibility(View.GONE);
        linearTamil.setVisibility(View.GONE);
        linearTelgu.setVisibility(View.GONE);

        cbTamil.setVisibility(View.GONE);
        cbKn.setVisibility(View.GONE);
        cbTelgu.setVisibility(View.GONE);
        cbBangla.setVisibility(View.GONE);


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a connection the tap is undone by restoring the opposite state, and nothing is
        // logged or changed.
        if (!AndroidUtils.isInternetOn(context)) {
            AndroidUtils.showToastMessages(context, R.string.sdk_no_network, "");
            buttonView.setChecked(!isChecked);
            return;
        }


        // The Firebase event, and the English or Hindi Apsalar event, are logged whether the box
        // was checked or unchecked, while the four hidden boxes log only when checked.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Change_Language_Other");
        if (buttonView.getId() == R.id.cbEnglish) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_En");
            // Unchecking English by hand only logs, so both visible boxes can end up unchecked.
            // Each setChecked(false) on a box that is currently checked calls this listener for
            // that box with isChecked false, which logs its events but changes nothing, and boxes
            // already unchecked fire no callback.
            if (isChecked) {
                cbHindi.setChecked(false);
                cbTamil.setChecked(false);
                cbKn.setChecked(false);
                cbTelgu.setChecked(false);
                cbBangla.setChecked(false);
                // The language is set in Belmevik first, then saved and sent to the service, and
                // the locale is applied last.
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        } else if (buttonView.getId() == R.id.cbHindi) {
            Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_Hi");
            if (isChecked) {
                cbEnglish.setChecked(false);
                cbTamil.setChecked(false);
                cbKn.setChecked(false);
                cbTelgu.setChecked(false);
                cbBangla.setChecked(false);
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.HINDI.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.HINDI.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        } else if (buttonView.getId() == R.id.cbTamil) {
            // When one of the four hidden boxes is checked, all four are hidden again and English
            // is applied, not the language of that box.
            if (isChecked) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_TA");
                cbTamil.setVisibility(View.GONE);
                cbKn.setVisibility(View.GONE);
                cbTelgu.setVisibility(View.GONE);
                cbBangla.setVisibility(View.GONE);
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        } else if (buttonView.getId() == R.id.cbKn) {
            if (isChecked) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_KN");
                cbTamil.setVisibility(View.GONE);
                cbKn.setVisibility(View.GONE);
                cbTelgu.setVisibility(View.GONE);
                cbBangla.setVisibility(View.GONE);
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        } else if (buttonView.getId() == R.id.cbTelgu) {
            if (isChecked) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_TE");

                cbTamil.setVisibility(View.GONE);
                cbKn.setVisibility(View.GONE);
                cbTelgu.setVisibility(View.GONE);
                cbBangla.setVisibility(View.GONE);
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        } else if (buttonView.getId() == R.id.cbBangla) {
            if (isChecked) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("Language_BN");

                cbTamil.setVisibility(View.GONE);
                cbKn.setVisibility(View.GONE);
                cbTelgu.setVisibility(View.GONE);
                cbBangla.setVisibility(View.GONE);
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                setMasterData(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
                Belmevik.getInstance().setLanguageLocale();
            }
        }
    }


    /**
     * Saves the code under "selectedLanguage", starts MasterDataService with it under
     * LANGUAGE_TAG, starts a profile update and shows a wait toast. For example, picking Hindi
     * stores HINDI.codeStr and the dashboard is relaunched 2.5 seconds later.
     */
    private void setMasterData(String languageStr) {
        AppPreferenceManager.get(this).putString("selectedLanguage", languageStr);
        Intent intent = new Intent(getApplicationContext(),
                MasterDataService.class);
        intent.putExtra(MasterDataService.LANGUAGE_TAG, languageStr);
        startService(intent);
        AndroidUtils.startUpdateUserProfile();
        AndroidUtils.showToastMessages(this, R.string.sdk_please_wait, "");
        // The Handler binds to the looper of the calling thread, which is the main thread here
        // because this runs from a checkbox callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                triggerRebirth(Belmevik.getInstance().application);
                ChangeLanguageActivity.this.finish();
            }
        }, 2500);

    }

    /**
     * Static, so any Context can be passed. FLAG_ACTIVITY_NEW_TASK allows starting from the
     * application context, and FLAG_ACTIVITY_CLEAR_TASK removes the activities of the existing
     * task so the dashboard starts alone and is built fresh.
     */
    public static void triggerRebirth(Context context) {
        Intent intent = new Intent(context, BelmevikDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns before any
        // resources load, so this screen's strings are taken from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity, and the dashboard is then relaunched as a new
        // task.
        super.onBackPressed();
        triggerRebirth(this);
    }
}
