/*
 * Runs the sign-up screen. It collects a name, a mobile number and an email, can fill them from a
 * Truecaller profile, and hands them to RegisterPresenter, which later calls onSuccess or
 * onFailure here. onCreate wires the views and then starts, in order, the Truecaller SDK, the
 * Firebase token fetch, the email lookup, the country check, the redirect based on stored sign-up
 * status, reminder alarms, the SMS read service, the text watchers and the SMS Retriever. The
 * Truecaller callback sets shared fields (desiredName, mobileNumber, the isTrueProfile flags,
 * isNeedVerifyOtp), and the text watchers and onNextClick read them. Progress is kept in
 * AppPreferenceManager keys such as "signUpStatus", "signup", "mobile" and "oldUserModelOb", which
 * later launches read to resume or skip ahead.
 */
package belmevik.live.game.sports.register;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.jalvetro.dexguard.runtime.detection.CertificateChecker;
import com.jalvetro.dexguard.runtime.detection.EmulatorDetector;
import com.jalvetro.dexguard.runtime.detection.TamperDetector;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.dialog.DialogPermissionNotGiven;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.migration.MigrationOldUserActivity;
import com.belmevik.library.helper.quiztwominutesnotification.QuizTwoMinutesNotificationHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.notification.NotificationSdkManager;
import com.belmevik.library.service.SmsReadService;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.AppSignatureHelper;
import com.belmevik.library.utils.CountryCodes;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belmevik.live.game.sports.BasePresenter;
import belmevik.live.game.sports.validateotp.VerifyOtpActivity;

import sports.quiz.qureka.R;

/**
 * Acts as the presenter's view and also as the click, radio-group and ad listener, so all of these
 * callbacks arrive on this one instance and share its fields.
 */
public class RegisterActivity extends BelmevikActivity implements RegisterContract.RegisterView, RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdMobAdListener, FanNativeBannerListener {
    private AppPreferenceManager appPreferenceManager;
    private RegisterPresenter registerPresenter;
    private Button btnNext;
    private AppCompatEditText etEmail, etName, etMobile;
    private WhorlView progressBar;
    /**
     * Google account names found on the device. getEmailAddress appends to this list, so calling
     * it again adds duplicates. The radio dialog adds its buttons in this list's order, and
     * onCheckedChanged relies on that order.
     */
    private List<String> primaryEmail = new ArrayList<>();
    /**
     * Loaded from the "signUpStatus" preference in checkSignUpStatus. onSuccess writes 1 and
     * onFailure writes 0.
     */
    private int SignUpStatus = 0;
    private String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Both flags become true only when a Truecaller profile without an email fills the fields.
     * While they are true, the text watchers restore the profile values.
     */
    private boolean isTrueProfileNamePresent;
    private boolean isTrueProfileNumberPresent;
    private Dialog radioDialog;
    private Context context;
    /**
     * initAdPreference appends "FANAD" and "ADMOB" each time initAd runs, so the list grows by two
     * on every call. For example, it holds four entries after onCreate and a Truecaller click.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private boolean truecallerButtonClicked;
    ITrueCallback iTrueCallback;
    private String mTruecallerRequestNonce = null;
    private SignUpModel signUpModel;
    /**
     * Set by verifyWithTrueCaller. The ad loaders use it to choose the Truecaller ad unit id
     * instead of the registration one.
     */
    private boolean istrueCallerClicked;
    /**
     * Starts true. openMigrationScreen clears it when the profile email is null or empty, and
     * onNextClick then takes the migration path instead of sending a sign-up request.
     */
    boolean isNeedVerifyOtp = true;
    TextView tv_registerOR, tv_registerStatusMessage;
    ImageView btn_truecaller, iv_warning;
    TrueProfile trueProfilee;
    TextInputLayout input_layout_email;
    LinearLayout native_ad_container;
    RelativeLayout relativeAd;
    String coming_activity;
    /**
     * Name holds the raw profile first name. desiredName is that name cut to at most 20
     * characters, and lengthOfdesiredName is its length, which the name watcher compares against.
     */
    String Name = "";
    int lengthOfName = 0;
    int lengthOfdesiredName = 0;
    String desiredName = "";
    /**
     * The profile number after any 3-character prefix is removed. The mobile watcher restores this
     * value.
     */
    String mobileNumber = "";
    TrueSDK trueSDK;
    /**
     * REQUEST_CODE_PICK_ACCOUNT is the code onActivityResult matches for the account chooser.
     * REQUEST_CODE_TRUE_CALLER matches an empty branch there.
     */
    public static int REQUEST_CODE_TRUE_CALLER = 111;
    public static int REQUEST_CODE_PICK_ACCOUNT = 392;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceBrandName = AndroidUtils.getDeviceBrandName();
        Logger.e(TAG, deviceBrandName + "Manufacture");


        // The layout must be set before init, because init and the later steps look views up with
        // findViewById.
        setContentView(R.layout.activity_register);
        context = this;

        // When this extra is non-null, checkSignUpStatus skips every redirect, so the form stays
        // open whatever status is stored.
        if (getIntent() != null) {
            coming_activity = getIntent().getStringExtra("coming_activity");
        }

        registerPresenter = new RegisterPresenter(RegisterActivity.this, this);
        registerPresenter.setRegisterPresenter(registerPresenter);
        appPreferenceManager = AppPreferenceManager.get(context);

        // Runs before the other setup steps because they use etEmail, etName, btnNext and the
        // status views that init assigns.
        init();

        intializeTruecallerSdk();
        initializeFirebase();
        // Acts only if etEmail has focus. init has just requested focus for etName.
        fetchEmailid();
        boolean countryUnavailable = isCountryUnavailable();
        // The dialog is only shown. onCreate carries on with every later step either way.
        if (countryUnavailable) {
            new DialogBelmevikUnavailable(this).show();
        }
        // May start another activity and finish this one. There is no return, so the alarm, SMS
        // and watcher setup below still run.
        checkSignUpStatus();

        setAlarmForSignUp();
        tryToReadSms();

        // Ads are loaded at this point only when AndroidUtils.getUser returns null.
        if (AndroidUtils.getUser(this) == null) {
            showAdDialog();
        }

        editTextKeyListner();
        editTextNameListner();
        getSmsRetriver();
        initGaScreen();
    }

    /**
     * Builds the profile callback, initializes the SDK with it, and after a 3000 ms delay either
     * binds the Truecaller button or hides it together with the "or" label.
     */
    private void intializeTruecallerSdk() {
        iTrueCallback = new ITrueCallback() {
            @Override
            public void onSuccessProfileShared(@NonNull final TrueProfile trueProfilee) {
                Log.d(TAG, "onSuccessProfileShared: ------>");
                AddVerifyUser user = new AddVerifyUser();
                // The profile is stored before the SIM check, so trueProfilee is set even when the
                // SIM-changed path returns early.
                RegisterActivity.this.trueProfilee = trueProfilee;
                // A changed SIM switches the screen to manual entry and skips the profile data
                // entirely.
                if (trueProfilee.isSimChanged) {
                    Logger.e(TAG, "simechange ");
                    showSimChangeStage();
                    return;
                }
                String mobileNumber = trueProfilee.phoneNumber;
                // Removes the first three characters only from a 13-character number starting with
                // "+". For example, "+001234567890" becomes "1234567890"; any other form is kept
                // as it is.
                if (mobileNumber.startsWith("+") && mobileNumber.length() == 13) {
                    mobileNumber = mobileNumber.substring(3);

                }
                RegisterActivity.this.mobileNumber = mobileNumber;
                // With a profile email, only the name is prepared and openMigrationScreen opens
                // the migration activity. Without one, the fields are filled and locked, and
                // openMigrationScreen only clears isNeedVerifyOtp.
                if (trueProfilee.email != null && !trueProfilee.email.isEmpty()) {
                    RegisterActivity.this.Name = trueProfilee.firstName;
                    lengthOfName = trueProfilee.firstName.length();
                    // Truncates to 20 characters. A 25-character name keeps its first 20, and a
                    // name of exactly 20 comes back unchanged from substring(0, 20).
                    if (lengthOfName >= 20) {
                        RegisterActivity.this.desiredName = Name.substring(0, 20);
                        lengthOfdesiredName = 20;
                    } else {
                        RegisterActivity.this.desiredName = Name;
                        lengthOfdesiredName = lengthOfName;
                    }
                    openMigrationScreen(user, trueProfilee, mobileNumber);


                } else {
                    RegisterActivity.this.Name = trueProfilee.firstName;
                    lengthOfName = trueProfilee.firstName.length();
                    if (lengthOfName >= 20) {
                        RegisterActivity.this.desiredName = Name.substring(0, 20);
                        lengthOfdesiredName = 20;
                    } else {
                        RegisterActivity.this.desiredName = Name;
                        lengthOfdesiredName = lengthOfName;
                    }
                    // Setting the text here fires the watchers. The isTrueProfile flags are still
                    // false at this point, so the watchers do not restore anything during this
                    // fill.
                    etName.setText(desiredName);
                    etMobile.setText(mobileNumber);
                    isTrueProfileNamePresent = true;
                    isTrueProfileNumberPresent = true;
                    tv_registerOR.setVisibility(View.GONE);
                    btn_truecaller.setVisibility(View.GONE);
                    tv_registerStatusMessage.setVisibility(View.VISIBLE);
                    tv_registerStatusMessage.setText(getResources().getString(com.belmevik.library.R.string.truecaller_register_proceed));
                    btnNext.setText("PROCEED");
                    iv_warning.setVisibility(View.GONE);
                    // input_layout_email is only looked up on this path, and only this path uses
                    // it.
                    input_layout_email = findViewById(R.id.input_layout_email);
                    input_layout_email.setErrorEnabled(true);
                    etEmail.setError("");
                    openMigrationScreen(user, trueProfilee, mobileNumber);

                }
            }

            @Override
            public void onFailureProfileShared(@NonNull final TrueError trueError) {
                Log.d(TAG, "onFailureProfileShared: " + trueError.getErrorType());
                // An error of this type returns without changing the screen. Every other error
                // type switches to manual entry.
                if (trueError.getErrorType() == 2) {
                    return;
                }
                showSimChangeStage();

            }

            @Override
            public void onVerificationRequired() {
                Log.d(TAG, "onVerificationRequired: ");


            }
        };
        // The builder options are passed as fixed numbers to the SDK, and the callback above
        // receives the profile outcome.
        TrueSdkScope trueSdkScope = new TrueSdkScope.Builder(this, iTrueCallback)
                .consentMode(4)
                .consentTitleOption(4)
                .footerType(2)
                .build();

        TrueSDK.init(trueSdkScope);
        trueSDK = TrueSDK.getInstance();
        Log.d(TAG, "onCreate: isTrueSdk = " + TrueSDK.getInstance().isUsable());
        btn_truecaller = findViewById(R.id.btn_truecaller);

        // The SDK state is checked again after 3000 ms. Until then the Truecaller button has no
        // click listener.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (trueSDK.isUsable()) {
                    btn_truecaller.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a connection the click only shows a toast, and
                            // truecallerButtonClicked stays unchanged.
                            if (!AndroidUtils.isInternetOn(context)) {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            } else {
                                truecallerButtonClicked = true;
                                verifyWithTrueCaller();
                            }

                        }
                    });


                } else {

                    btn_truecaller.setVisibility(View.GONE);
                    tv_registerOR.setVisibility(View.GONE);

                }
            }
        }, 3000);

    }


    /**
     * Enables both fields for manual typing, hides the Truecaller option, and shows the SIM
     * message with the warning icon and a "NEXT" label.
     */
    private void showSimChangeStage() {
        etName.setEnabled(true);
        etMobile.setEnabled(true);
        tv_registerOR.setVisibility(View.GONE);
        btn_truecaller.setVisibility(View.GONE);
        tv_registerStatusMessage.setVisibility(View.VISIBLE);
        tv_registerStatusMessage.setText(getResources().getString(com.belmevik.library.R.string.truecaller_register_Sim));
        btnNext.setText("NEXT");
        iv_warning.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the Truecaller click and reloads ads with the Truecaller unit id. It then asks the SDK
     * for the profile, or falls back to the same manual-entry state that showSimChangeStage sets.
     */
    private void verifyWithTrueCaller() {
        istrueCallerClicked = true;
        initAd();
        if (trueSDK.isUsable()) {
            tv_registerOR.setVisibility(View.VISIBLE);
            btn_truecaller.setVisibility(View.VISIBLE);
            tv_registerStatusMessage.setVisibility(View.GONE);
            Log.d(TAG, "verifyWithTrueCaller: usable");

            // The profile result comes back through onActivityResult, which passes it to trueSDK,
            // and from there to the ITrueCallback built in intializeTruecallerSdk.
            trueSDK.getUserProfile(this);
        } else {
            etName.setEnabled(true);
            etMobile.setEnabled(true);
            tv_registerOR.setVisibility(View.GONE);
            btn_truecaller.setVisibility(View.GONE);
            tv_registerStatusMessage.setVisibility(View.VISIBLE);
            tv_registerStatusMessage.setText(getResources().getString(com.belmevik.library.R.string.truecaller_register_Sim));
            btnNext.setText("NEXT");
            iv_warning.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds an AddVerifyUser from the profile, or from the typed email when the profile has none,
     * plus the device fields from the presenter's Truecaller request. It saves the user under
     * "oldUserModelOb", where onNextClick reads it back later.
     */
    private void openMigrationScreen(AddVerifyUser user, TrueProfile trueProfile, String mobileNumber) {
        if (trueProfile != null) {
            if (trueProfile.email != null && !trueProfile.email.isEmpty()) {
                user.setEmail(trueProfile.email);
            } else {
                user.setEmail(etEmail.getText().toString());
            }
            user.setFirstName(desiredName);
            user.setMobile(mobileNumber);
            // The presenter receives the unstripped profile phoneNumber, while the user object
            // gets the stripped mobileNumber.
            SignUpModel trueCallerSignUpRequest = registerPresenter.getTrueCallerSignUpRequest(desiredName, trueProfile.email, trueProfile.phoneNumber);
            user.setSerialno(trueCallerSignUpRequest.getSerialno());
            user.setDeviceid(trueCallerSignUpRequest.getDeviceid());
            user.setGaid(trueCallerSignUpRequest.getGaid());
            user.setManufacturer(trueCallerSignUpRequest.getManufacturer());
            user.setModel(trueCallerSignUpRequest.getModel());
            AppPreferenceManager.getManager().putObject("oldUserModelOb", user);
            // A null or empty email only clears isNeedVerifyOtp, so onNextClick later finishes the
            // flow after the user types an email. A non-empty email opens migration at once.
            if (trueProfile.email!=null&&trueProfile.email.isEmpty())
            isNeedVerifyOtp = false;
            else if (trueProfile.email==null)
                isNeedVerifyOtp=false;
            else
                openMigrationActivity();
        }

    }

    private void openMigrationActivity() {
        Intent intent=new Intent(RegisterActivity.this, MigrationOldUserActivity.class);
        startActivity(intent);
    }


    /**
     * Fills etEmail from device accounts and, when AndroidUtils.getUser returns null, also opens
     * the account chooser. Nothing happens unless etEmail currently has focus.
     */
    private void fetchEmailid() {
        if (etEmail.isFocused()) {
            getEmailAddress();
            if (AndroidUtils.getUser(this) == null) {
                pickUserAccount();
            }
        }
    }

    /**
     * Maps the stored status to a screen. 0, 1, 2 and any unlisted value keep this form. 3 goes to
     * the invite code, 4 to migration, 5 to geolocation, 6 to the dashboard with the tutorial on
     * top, and 7 to the dashboard after saveTimeForOldUser. Each redirect finishes this activity.
     */
    private void checkSignUpStatus() {
        SignUpStatus = appPreferenceManager.getInt("signUpStatus");
        if (coming_activity == null) {
            if (SignUpStatus == 1 || SignUpStatus == 2) {
            } else if (SignUpStatus == 3) {
                AndroidUtils.startActivity(this, InviteCodeActivity.class);
                finish();
            } else if (SignUpStatus == 4) {
                AndroidUtils.startActivity(this, MigrationOldUserActivity.class);
                finish();
            } else if (SignUpStatus == 5) {
                AndroidUtils.startActivity(this, GeoLocationActivity.class);
                finish();
            } else if (SignUpStatus == 6) {
                // Clearing the task makes the dashboard the new root. The tutorial is then started
                // above it, so going back from the tutorial lands on the dashboard.
                Intent intent = new Intent(this, BelmevikDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("firstLaunch", true);
                startActivity(intent);
                AndroidUtils.startActivity(this, TutorialActivity.class);
                finish();
            } else if (SignUpStatus == 7) {
                AndroidUtils.startActivity(this, BelmevikDashboard.class);
                saveTimeForOldUser();
                finish();
            }
        }
    }

    /**
     * Initializes Firebase and requests the instance id token asynchronously, storing it as
     * "userFcmId". The listener is scoped to this activity, so it is removed if the activity stops
     * first. Any exception is printed, and onCreate continues.
     */
    private void initializeFirebase() {
        try {

            FirebaseApp.initializeApp(this);
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
            if (instance != null) {
                instance.getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mtoken = instanceIdResult.getToken();
                        Logger.e(TAG, "new token" + mtoken);
                        AppPreferenceManager.getManager().putString("userFcmId", mtoken);
                    }
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current time as the user enter time only when updatedUserOrNewUser returns false
     * and no time has been saved yet, which shows as 0.
     */
    private void saveTimeForOldUser() {
        QuizTwoMinutesNotificationHelper quizTwoMinutesNotificationHelper = new QuizTwoMinutesNotificationHelper(null);
        if (!quizTwoMinutesNotificationHelper.updatedUserOrNewUser()) {
            if (quizTwoMinutesNotificationHelper.getUserEnterTime(
            ) == 0L) {
                Logger.e(TAG, "time is save for old user ");
                quizTwoMinutesNotificationHelper.saveUserEnterTime(System.currentTimeMillis());

            }
        } else {
            Logger.e(TAG, "no need to save time for old user ");
        }
    }

    /**
     * Opens the Google account chooser with no filters. The chosen name reaches etEmail through
     * onActivityResult under REQUEST_CODE_PICK_ACCOUNT.
     */
    public void pickUserAccount() {
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                null, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    /**
     * Any exception from starting the service is swallowed, so registration continues without SMS
     * reading.
     */
    private void tryToReadSms() {
        try {
            context.startService(new Intent(context, SmsReadService.class));
        } catch (Exception e) {

        }

    }

    /**
     * Returns true whenever the extras contain the key, whatever its value, and false when there
     * are no extras.
     */
    private boolean showAutoStart() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.containsKey("doNotShowAuto");
        } else {
            return false;
        }
    }


    @Override
    public void showAutoStartDialog() {
    }


    /**
     * The name field is restored each time the screen resumes, so a value saved by a previous
     * sign-up attempt replaces whatever was typed before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        etName.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        setDataIfSave();

    }

    /**
     * "signup" and "mobile" are written in onNextClick. The saved name always overwrites etName,
     * while the saved mobile is used only if etMobile is empty.
     */
    private void setDataIfSave() {
        String signup = appPreferenceManager.getString("signup");
        String mobile = appPreferenceManager.getString("mobile");
        if (signup.length() > 0) {
            etName.setText(signup);
        }

        if (mobile.length() > 0) {
            if (etMobile.getText().length() > 0) {


            } else {
                etMobile.setText(mobile);
            }
        }
    }

    @Override
    public void init() {
        // Only the btnNext lookup is guarded. A missing view among the later lookups would throw
        // out of init and onCreate.
        try {
            btnNext = findViewById(R.id.btnNext);
            btnNext.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        etEmail = findViewById(R.id.etEmail);
        etEmail.setOnClickListener(this);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        progressBar = findViewById(R.id.progressbar);
        // Starts with the name field focused. fetchEmailid depends on etEmail's focus, so it
        // normally does nothing.
        etName.requestFocus();
        tv_registerOR = findViewById(R.id.tv_registerOR);
        tv_registerStatusMessage = findViewById(R.id.tv_registerStatusMessage);
        iv_warning = findViewById(R.id.iv_warning);
        native_ad_container = findViewById(R.id.native_ad_container);
        relativeAd = findViewById(R.id.relativeAd);

    }


    @Override
    public void showAdDialog() {

        initAd();


    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    @Override
    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three paths. Valid input with isNeedVerifyOtp cleared finishes the Truecaller
     * migration. Valid input otherwise sends the sign-up request. Invalid input may show the
     * permission dialog.
     */
    @Override
    public void onNextClick() {
        Delegate delegate = new Delegate();
        String email = etEmail.getText().toString();
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        boolean signUpEnable = registerPresenter.isSignUpEnable(name, mobile, email);
        // Reloads the model saved by openMigrationScreen, adds the email typed now, saves it back,
        // and opens migration without any OTP step.
        if (signUpEnable&&!isNeedVerifyOtp) {
            AddVerifyUser oldUserModel = (AddVerifyUser) AppPreferenceManager.getManager().getObject("oldUserModelOb", AddVerifyUser.class);
            oldUserModel.setEmail(email);
            AppPreferenceManager.getManager().putObject("oldUserModelOb", oldUserModel);
            openMigrationActivity();
        } else if (signUpEnable) {
            // The button stays hidden until onSuccess or onFailure shows it again, which blocks
            // duplicate submissions. The saved name and mobile are restored later by
            // setDataIfSave.
            btnNext.setVisibility(View.GONE);
            signUpModel = registerPresenter.sendSignUpRequestion(name, email, mobile);
            AppPreferenceManager.get(context).putString("signup", name);
            AppPreferenceManager.get(context).putString("mobile", mobile);
        } else {
            // When input is invalid but the permission is granted, this method shows nothing
            // itself.
            boolean permissionGranted = new PermissonHelper(context).isPermissionGranted();
            if (!permissionGranted) {
                permissionIsNotGiven();
            }
        }
    }

    @Override
    public void showPermissionDialog() {
    }

    /**
     * isTempered returns true when any one of the tamper, emulator or certificate checks returns a
     * value other than 1.
     */
    private class Delegate {
        boolean isTempered() {
            int apkTampered = TamperDetector.checkApk(RegisterActivity.this, 1);
            int emulatorDetector = EmulatorDetector.isRunningInEmulator(RegisterActivity.this, 1);
            int certificateChecker = CertificateChecker.checkCertificate(RegisterActivity.this, 1);

            return apkTampered != 1 || certificateChecker != 1 || emulatorDetector != 1;
        }
    }

    /**
     * Shows one radio button per found email, or only a toast when there are none. The button
     * matching the current email is pre-checked; if the field is empty, the first email is checked
     * and filled in.
     */
    private void showRadioButtonDialog() {
        if (primaryEmail.size() == 0) {
            Toast.makeText(this, R.string.sdk_email_account_set_up, Toast.LENGTH_SHORT).show();
            return;
        }
        radioDialog = new Dialog(this);
        radioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        radioDialog.setContentView(R.layout.radio_layout);
        RadioGroup rg = radioDialog.findViewById(R.id.radio_group);

        for (int i = 0; i < primaryEmail.size(); i++) {
            RadioButton rb = new RadioButton(this); // dynamically creating RadioButton and adding to RadioGroup.
            rb.setPadding(50, 25, 50, 25);
            CompoundButtonCompat.setButtonTintList(rb, ColorStateList.valueOf(getResources().getColor(com.belmevik.library.R.color.colorPrimary)));
            rb.setText(primaryEmail.get(i));
            rb.setTextSize(18);
            rg.addView(rb);
            etEmail.setOnClickListener(this);
            if (!etEmail.getText().toString().isEmpty()) {
                // getChildAt(i) is the button just added, because buttons are added in list order.
                // The match ignores case.
                if (etEmail.getText().toString().equalsIgnoreCase(primaryEmail.get(i))) {
                    ((RadioButton) rg.getChildAt(i)).setChecked(true);
                }
            }
            // Tapping any button, including the one already checked, closes the dialog.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioDialog.dismiss();
                }
            });
        }

        // rg.getChildAt(0) exists here because the early return guarantees at least one email.
        if (etEmail.getText().toString().length() > 0) {
        } else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
            etEmail.setText(primaryEmail.get(0));
        }
        if (!isFinishing()) {
            radioDialog.show();
        }
        // The change listener is attached only after the initial setChecked calls, so
        // pre-selection does not trigger onCheckedChanged or dismiss the dialog.
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    public void showDefaultEmailId() {

    }

    /**
     * Called by the presenter after the request started in onNextClick succeeds. signUpModel is
     * the value stored there, and it is sent to the OTP screen as Gson JSON under "user_Info".
     */
    @Override
    public void onSuccess() {
        if (btnNext != null) {
            btnNext.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, VerifyOtpActivity.class);
            intent.putExtra("user_Info", new Gson().toJson(signUpModel));
            AppPreferenceManager.get(this).putString("mobileNumber", signUpModel.getMobileNo());
            // The OTP screen is started and status 1 recorded from API 21 on. finish() runs in
            // every case.
            if (Build.VERSION.SDK_INT >= 21) {
                startActivity(intent);
                AppPreferenceManager.get(this).putInt("signUpStatus", 1);
            }

        }
        finish();
    }

    /**
     * Shows the button again for a retry and resets the stored status to 0, so the next launch
     * stays on this form.
     */
    @Override
    public void onFailure() {
        if (btnNext != null) {
            btnNext.setVisibility(View.VISIBLE);
            AppPreferenceManager.get(this).putInt("signUpStatus", 0);
        }
    }

    /**
     * Collects the names of accounts of type "com.google" and appends them to primaryEmail. The
     * first entry is put into etEmail.
     */
    public void getEmailAddress() {
        List<String> list = new ArrayList<>();
        Account[] accounts = ((AccountManager) getSystemService(ACCOUNT_SERVICE)).getAccounts();
        for (Account account : accounts) {
            if (account.type.equals("com.google")) {
                String accountname = account.name;
                Log.d(TAG, "my id");
                list.add(accountname);
            }
        }

        primaryEmail.addAll(list);
        if (primaryEmail.size() > 0) {
            etEmail.setText(primaryEmail.get(0));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Turns the checked view id into its child index, and uses that index in primaryEmail.
        // This only works because buttons were added in list order.
        if (primaryEmail.size() > 0) {
            View rb = radioGroup.findViewById(i);
            int index = radioGroup.indexOfChild(rb);
            etEmail.setText(primaryEmail.get(index));
            radioDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable permission dialog, and only while the activity is not finishing.
     * context is this activity, so both finishing checks look at the same object.
     */
    private void permissionIsNotGiven() {
        DialogPermissionNotGiven dialogPermissionNotGiven = new DialogPermissionNotGiven(this);
        if (context != null) {
            if (!(((Activity) context).isFinishing())) {
                if (!isFinishing()) {
                    dialogPermissionNotGiven.show();
                    dialogPermissionNotGiven.setCancelable(false);
                }
            }
        }


    }


    /**
     * Next requires a connection before onNextClick runs. A tap on the email field always opens
     * the account chooser, and only the empty-list branch catches exceptions from launching it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:


                if (AndroidUtils.isInternetOn(context)) {
                    onNextClick();
                } else {
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.etEmail:
                if (primaryEmail.size() == 0) {
                    try {
                        pickUserAccount();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    pickUserAccount();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs once, on the first visit, which is detected by a zero "firstVistTime". It schedules two
     * registration reminders with ids 2204 and 2205: at t + 300000 ms, five minutes, and at t +
     * 3600000 / 2 = t + 1800000 ms, thirty minutes.
     */
    private void setAlarmForSignUp() {

        long currentTimeFromPhone = System.currentTimeMillis();
        SharedPrefController pref = SharedPrefController.getSharedPreferencesController(this);
        if (pref.getLongValue("firstVistTime") == 0) {
            pref.setLongValue("firstVistTime", currentTimeFromPhone);
            NotificationSdkManager notificationManager = new NotificationSdkManager(this);
            long fiveMinutesLater = 300000 + currentTimeFromPhone;
            notificationManager.setRegistrationAlarm(new Date(fiveMinutesLater), 2204);
            Logger.e(TAG, "register 5 min" + fiveMinutesLater);
            long halfHourLater = currentTimeFromPhone + (3600000 / 2);
            notificationManager.setRegistrationAlarm(new Date(halfHourLater), 2205);
            Logger.e(TAG, "MINUTES 30 min" + halfHourLater);
        }
    }

    @Override
    public void showErrorName(boolean showError) {
        if (showError) {
            etName.setError(getString(R.string.sdk_please_enter_name));
        } else {
            etName.setError(null);
        }
    }

    /**
     * Moves focus to the mobile field only when a name is already entered, so a missing name keeps
     * focus on the name field. A false argument leaves any existing error in place.
     */
    @Override
    public void showErrorNumber(boolean show) {
        if (show) {
            if (etName.getText().toString().length() > 0) {
                etMobile.requestFocus();
            }
            etMobile.setError(getString(R.string.sdk_valid_number));
        }
    }

    /**
     * Sets the error whatever the argument is.
     */
    @Override
    public void showErrorEmail(boolean show) {
        etEmail.setError(getString(R.string.sdk_valid_email));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    /**
     * Hides the keyboard once the number reaches 10 characters, and on every edit while a profile
     * number is present.
     */
    private void editTextKeyListner() {
        etMobile.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().length() == 10) {
                    hideSoftKeyboard();
                }
                if (isTrueProfileNumberPresent) {
                    hideSoftKeyboard();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
                // While a profile number is present, edits leaving fewer or more than 10
                // characters are replaced with mobileNumber, unless the text already equals it.
                // A 10-character edit is kept.
                if (isTrueProfileNumberPresent && s.length() > 10 && !s.toString().equals(mobileNumber)) {
                    etMobile.setText(mobileNumber);
                } else if (isTrueProfileNumberPresent && s.length() < 10 && !s.toString().equals(mobileNumber)) {
                    etMobile.setText(mobileNumber);
                }

            }
        });


    }

    /**
     * While a profile name is present, any edit that changes the length from lengthOfdesiredName
     * is reverted, with setText firing this watcher again at the matching length, which ends the
     * loop. For example, with "Abcd", typing a fifth character restores "Abcd", while a
     * replacement that keeps 4 characters is kept.
     */
    private void editTextNameListner() {
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (isTrueProfileNamePresent) {
                    hideSoftKeyboard();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isTrueProfileNamePresent && lengthOfdesiredName > 0 && s.length() < lengthOfdesiredName) {

                    etName.setText(desiredName);
                } else if (isTrueProfileNamePresent && lengthOfdesiredName > 0 && s.length() > lengthOfdesiredName) {
                    etName.setText(desiredName);
                } else {
                    Logger.e(TAG, "name of game " + s.length());
                    Logger.e(TAG, "name of game " + s);

                }

            }
        });

    }


    /**
     * The Truecaller result is offered to the SDK first and returns early when the SDK consumes
     * it. The account-chooser result fills etEmail, and a cancel shows a setup toast. Exceptions
     * are printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // request code used by the Truecaller profile sharing flow
            if (requestCode == 100) {
                Logger.d(TAG, "TrueCaller onActivityResult");
                if (trueSDK.onActivityResultObtained(this, resultCode, data)) {
                    return;
                } else {
                    Logger.e(TAG, "requestCode failure");
                }
            }
            if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.hasExtra(AccountManager.KEY_ACCOUNT_NAME)) {
                            String accountNameExtra = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                            if ((accountNameExtra != null))
                                etEmail.setText(accountNameExtra);
                        }

                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.sdk_email_account_set_up, Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == REQUEST_CODE_TRUE_CALLER) {

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The app signatures are only computed and logged, and failures there are ignored. The SMS
     * Retriever is started regardless, and its success and failure listeners only log.
     */
    private void getSmsRetriver() {
        try {
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(context);
            ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
            Logger.e(TAG, "getSmsRetriver " + appSignatures);
        } catch (NoClassDefFoundError noClassDefFoundError) {

        } catch (Exception e) {

        }


        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.e(TAG, "register successfully");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                Logger.e(TAG, "Exception occur " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Appends rather than resets, so the order is always FANAD then ADMOB, repeated once per
     * initAd call.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    /**
     * Uses the Firebase configuration flag to choose AdMob directly or FAN first. A FAN error
     * falls back to AdMob through onFanAdError.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfigurationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfigurationHelper.initFirebaseConfigurationSetting();
        boolean showAd = firebaseConfigurationHelper.isShowAd();
        if (showAd) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }


    }

    /**
     * FAN banners go into native_ad_container. The unit id depends on whether the Truecaller
     * button was used.
     */
    private void loadFanAd() {
        if (istrueCallerClicked == false) {
            String fanAdUnitId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_REGISTRATION, context);
            Logger.e(TAG, "fan ad id " + fanAdUnitId);
            FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, fanAdUnitId);
            fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), adList);
            fanBannerAdHelper.setFanAdListener(this);
            Logger.e(TAG, "onAdError Fan " + adList.size());
        } else {
            String fanAdUnitId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Reg_Truecaller_Select_Email, context);
            Logger.e(TAG, "fan ad id " + fanAdUnitId);
            FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, fanAdUnitId);
            fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), adList);
            fanBannerAdHelper.setFanAdListener(this);
            Logger.e(TAG, "onAdError Fan " + adList.size());
        }

    }

    /**
     * AdMob banners go into relativeAd, with the same choice of unit id as loadFanAd.
     */
    private void loadAdMobAd() {
        if (istrueCallerClicked == false) {
            String bannerAdUnitId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_REGISTRATION, context);
            Logger.e(TAG, "admob ad id " + bannerAdUnitId);
            AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, bannerAdUnitId);
            adMobBannerHelper.setAdMobAdListener(this);
            adMobBannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList, true);
            Logger.e(TAG, "onAdError Admob" + adList.size());
        } else {
            String bannerAdUnitId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Reg_Truecaller_Select_Email, context);
            Logger.e(TAG, "admob ad id " + bannerAdUnitId);
            AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, bannerAdUnitId);
            adMobBannerHelper.setAdMobAdListener(this);
            adMobBannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList, true);
            Logger.e(TAG, "onAdError Admob" + adList.size());
        }

    }

    private void showPermissionDialogGeneral() {
    }


    @Override
    public void onAdError(ArrayList<String> adIds) {
    }

    @Override
    public void onAdSuccess() {
    }

    @Override
    public void onFanAdLoadded() {
    }

    /**
     * Fallback path: shows the AdMob container, hides the FAN container and loads an AdMob banner
     * with the current istrueCallerClicked choice.
     */
    @Override
    public void onFanAdError(ArrayList<String> adIds) {
        Logger.e(TAG, "error fan");
        relativeAd.setVisibility(View.VISIBLE);
        native_ad_container.setVisibility(View.GONE);
        loadAdMobAd();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    public void initGaScreen() {
        new GAScreenHelper().sendScreenEvent("register", "signUp");
    }

    /**
     * Returns what CountryCodes.getCountry reports for the device's country code. onCreate treats
     * true as unavailable.
     */
    private boolean isCountryUnavailable() {
        String countryCode = CountryCodes.getCountryCode(this);
        return new CountryCodes().getCountry(countryCode);
    }

}
