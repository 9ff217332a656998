/*
 * First-run screen where the user picks the app language, shown with a rolling logo, clickable
 * privacy-policy and terms links, and a banner ad. A language tap saves the choice and re-applies
 * it to the SDK and the locale, then checks runtime permissions. Once they are granted, either at
 * once or through the permission callback, the screen starts the installation tracker service and
 * moves on to RegisterActivity; otherwise it shows a blocking dialog.
 * FirebaseConfiguarationHelper.isShowAd() decides whether an AdMob or a Fan banner loads first,
 * and Fan errors fall back to AdMob.
 */
package belmevik.live.game.sports;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.specials.RollInAnimator;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.history.BrowserActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.dialog.DialogPermissionNotGiven;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.service.InstallationTrackerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.ArrayList;

import belmevik.live.game.sports.register.RegisterActivity;

import sports.quiz.qureka.R;

public class LanguageActivity extends BelmevikActivity implements AdMobAdListener, FanNativeBannerListener {

    ImageView ivBelmevikIcon;
    Button btn_telgu, btn_kannada, btn_tamil, btn_bangla;
    /**
     * Set after the first accepted tap, so later taps are ignored and sign-up starts only once.
     */
    boolean isLangauageSelected = false;
    private Context context;
    private TextView tvLangPrivacyPolicy;
    /**
     * Created lazily with the activity context by whichever of checkPermission, isPermissionGiven
     * or permissionResult runs first.
     */
    private PermissonHelper permissonHelper;
    private String TAG = LanguageActivity.class.getSimpleName();
    /**
     * Ad network order handed to both banner helpers; filled once per instance by
     * initAdPreference.
     */
    private ArrayList<String> adList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        context = this;
        // These steps all need the inflated layout, so they run after setContentView.
        TextView tvLangPrivacyPolicy = findViewById(R.id.tvLegalDescription);
        createPrivacyPolicySpan(tvLangPrivacyPolicy);
        initUi();
        initAd();
    }

    /**
     * Starts the permission step after a language pick. It proceeds at once if permission is
     * already granted; otherwise it asks the system, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        if (isPermissionGiven()) startActivityAfterPermissionGiven();
        else {
            permissonHelper.getRuntimePermissions();
        }

    }

    public boolean isPermissionGiven() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.isPermissionGranted();
    }

    /**
     * Receives the system's answer to getRuntimePermissions; registration continues only when
     * PermissonHelper judges the result granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionResult(requestCode, permissions, grantResults)) {
            startActivityAfterPermissionGiven();
        } else {
            permissionIsNotGiven();
        }
    }

    /**
     * Delegates the decision to PermissonHelper, creating the helper if none exists yet, for
     * example in a recreated activity whose field is empty.
     */
    public boolean permissionResult(int requestCode,
                                    String[] permissions,
                                    int[] grantResults) {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }

        return permissonHelper.permissionResult(requestCode,
                permissions,
                grantResults);
    }

    /**
     * Shows a dialog that cannot be cancelled, skipped when the activity is already finishing.
     */
    private void permissionIsNotGiven() {
        DialogPermissionNotGiven givenDialog = new DialogPermissionNotGiven(LanguageActivity.this);
        if (!isFinishing()) {
            givenDialog.show();
            givenDialog.setCancelable(false);
        }

    }

    /**
     * Plays a one-second roll-in on the logo and hides the four regional language buttons, which
     * onLanguageSelected has no case for.
     */
    public void initUi() {
        ivBelmevikIcon = findViewById(R.id.ivBelmevikIcon);
        YoYo.with(new RollInAnimator()).duration(1000).playOn(ivBelmevikIcon);

        btn_telgu = (Button) findViewById(R.id.btn_telgu);
        btn_kannada = (Button) findViewById(R.id.btn_kannada);
        btn_tamil = (Button) findViewById(R.id.btn_tamil);
        btn_bangla = (Button) findViewById(R.id.btn_bangla);

        btn_telgu.setVisibility(View.GONE);
        btn_kannada.setVisibility(View.GONE);
        btn_tamil.setVisibility(View.GONE);
        btn_bangla.setVisibility(View.GONE);
    }


    /**
     * Turns the privacy-policy and terms phrases inside the tcPp text into clickable spans
     * coloured with whiteColor. Each span opens BrowserActivity on its page.
     */
    private void createPrivacyPolicySpan(TextView tcTextView) {
        try {
            String tcPpText = getString(R.string.tcPp);
            SpannableString ss = new SpannableString(tcPpText);
            ClickableSpan clickableSpanCallback = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent browserIntent = new Intent(context, BrowserActivity.class);
                    browserIntent.putExtra(BrowserActivity.URL_TAG, "http://www.quizapp.example/Privacy_Policy.html");
                    startActivity(browserIntent);
                }
            };
            ClickableSpan clickableSpanCallbackTc = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent browserIntent = new Intent(context, BrowserActivity.class);
                    browserIntent.putExtra(BrowserActivity.URL_TAG, "http://www.quizapp.example/terms.html");
                    startActivity(browserIntent);
                }
            };
            int bgColor = ContextCompat.getColor(this, R.color.whiteColor);
            String privacyPolicyText = getString(R.string.privacy_policy);
            // indexOf needs the phrase to appear verbatim in the localized tcPp. If it does not,
            // indexOf gives -1, setSpan throws, and the catch leaves the view with its layout
            // text.
            int startIndex = tcPpText.indexOf(privacyPolicyText);
            ss.setSpan(clickableSpanCallback, startIndex, startIndex + privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(bgColor), startIndex, startIndex + privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            String termsText = getString(R.string.termsCondition);
            startIndex = tcPpText.indexOf(termsText);
            ss.setSpan(clickableSpanCallbackTc, startIndex, startIndex + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(bgColor), startIndex, startIndex + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            tcTextView.setText(ss);
            // LinkMovementMethod routes taps to the ClickableSpans; without it the links would
            // draw but not respond.
            tcTextView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the tapped button to a language, and any other id falls back to English. Example:
     * tapping btn_hindi stores HINDI's code, setLanguage passes it through unchanged, and the
     * permission check follows. Afterwards it records signUpStatus 1 and starts master-data
     * loading.
     */
    public void onLanguageSelected(View view) {
        if (isLangauageSelected) return;
        switch (view.getId()) {

            case R.id.btn_english:
                startSignUp(Belmevik.BelmevikLanguage.ENGLISH.codeStr, Belmevik.BelmevikLanguage.ENGLISH);
                break;

            case R.id.btn_hindi:
                startSignUp(Belmevik.BelmevikLanguage.HINDI.codeStr, Belmevik.BelmevikLanguage.HINDI);
                break;

            default:
                startSignUp(Belmevik.BelmevikLanguage.ENGLISH.codeStr, Belmevik.BelmevikLanguage.ENGLISH);
                break;
        }
        // Set after startSignUp returns; click handlers run on the UI thread, so a second tap
        // cannot be handled before this line.
        isLangauageSelected = true;
        AppPreferenceManager.getManager().putInt("signUpStatus", 1);
        AndroidUtils.startMasterData();
    }

    /**
     * Stores the code in two places: this app's PreferenceController file and the library's
     * AppPreferenceManager under "selectedLanguage". setLanguage reads the second store, so both
     * writes come before it.
     */
    private void startSignUp(String codeStr, Belmevik.BelmevikLanguage BelmevikLanguage) {

        PreferenceController.getSharedPreferencesController(this).setString(PreferenceConstant.KEY_SELECTED_LANGUAGE, codeStr);

        AppPreferenceManager.get(this).putString("selectedLanguage", BelmevikLanguage.codeStr);

        BelmevikApplication.getApplication().setLanguage();
        LocaleHelper.onAttach(this);

        checkPermission();
    }

    /**
     * Final step after permission is granted: it starts InstallationTrackerService, opens
     * RegisterActivity, and finishes this screen so Back does not return to it.
     */
    private void startActivityAfterPermissionGiven() {
        startService(new Intent(this, InstallationTrackerService.class));
        startActivity(new Intent(LanguageActivity.this, RegisterActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A Fan banner failure loads an AdMob banner into relativeAd instead.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList2) {
        Logger.e(TAG, "Lang---error fan");
        loadAdMobAd();
    }

    /**
     * Appends to the list rather than replacing it; called once from initAd in onCreate, so the
     * list holds FANAD then ADMOB.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    /**
     * When isShowAd() returns true, the AdMob banner loads directly; otherwise the Fan banner is
     * tried, with onFanAdError as the route to AdMob.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper helper = new FirebaseConfiguarationHelper(context);
        helper.initFirebaseConfigurationSetting();
        if (helper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    /**
     * Looks up the Fan placement ID for the language screen and loads the banner into
     * native_ad_container.
     */
    private void loadFanAd() {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Language_Selection, context);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper helper = new FanBannerAdHelper(context, adId);
        helper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        helper.setFanAdListener(this);
    }

    /**
     * The AdMob banner uses a separate container, relativeAd, and its listener is attached before
     * loading begins.
     */
    private void loadAdMobAd() {
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Language_Selection, context);
        Logger.e(TAG, "admob ad id " + adId);
        AdMobBannerHelper helper = new AdMobBannerHelper(context, adId);
        helper.setAdMobAdListener(this);
        helper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd)
                , adList, true);

        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    @Override
    public void onFanAdLoadded() {
    }

    /**
     * Empty, so an AdMob failure ends the ad chain here with no further fallback.
     */
    @Override
    public void onAdError(ArrayList<String> adList2) {
    }

    @Override
    public void onAdSuccess() {
    }
}
