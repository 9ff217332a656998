package belmevik.live.game.sports.validateotp;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.bouncing_entrances.BounceInUpAnimator;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.migration.MigrationOldUserActivity;
import com.belmevik.library.model.OTP;
import com.belmevik.library.model.OTPHelper;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.model.User;
import com.belmevik.library.reciever.ReadSMSReceiver;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;
import com.singular.sdk.Singular;

import java.util.Date;

import belmevik.live.game.sports.register.RegisterActivity;

import retrofit2.Response;

import sports.quiz.qureka.R;

public class VerifyOtpActivity extends BelmevikActivity implements View.OnClickListener {

    EditText etOTP;
    ReadSMSReceiver readSMSReceiver;
    public static String firstLaunch = "firstLaunch";
    private SignUpModel signUpModel;
    private CountDownTimer countDownTimer;
    public long time = 2 * 60 * 1000;
    private String TAG = VerifyOtpActivity.class.getSimpleName();
    private Context context;
    private TextView tvMobileNumber, first_dig, second_dig, third_dig, fourth_dig, fifth_dig, sixth_dig, tvTimer;
    private WhorlView progressbar;
    private Button btnNext;
    private LinearLayout number_edit, verifyOtpForDebugging;
    private Handler digitFirstHandler, digitSecondHandler, digitThirdHandler, digitFourHandler, digitFiveHandler, digitSixHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = VerifyOtpActivity.this;
        Singular.init(Belmevik.getInstance().application, AppConstant.APPSALARKEY, AppConstant.APPSALARSECRET);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        etOTP = (EditText) findViewById(R.id.etOTP);
        tvMobileNumber = (TextView) findViewById(R.id.tvMobileNumber);
        number_edit = (LinearLayout) findViewById(R.id.number_edit);
        verifyOtpForDebugging = (LinearLayout) findViewById(R.id.verifyOtpForDebugging);
        number_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });


        getData();
        second_dig = (TextView) findViewById(R.id.second_dig);
        first_dig = (TextView) findViewById(R.id.first_dig);
        third_dig = (TextView) findViewById(R.id.third_dig);
        fourth_dig = (TextView) findViewById(R.id.fourth_dig);
        fifth_dig = (TextView) findViewById(R.id.fifth_dig);
        sixth_dig = (TextView) findViewById(R.id.sixth_dig);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        progressbar = (WhorlView) findViewById(R.id.progressbar);
        progressbar.start();
        verifyOtpForDebugging.setVisibility(View.GONE);

        AppPreferenceManager.get(context).putBoolean("allGameOn", true);
        AppPreferenceManager.get(context).putBoolean("MiniQuiz", true);
        AppPreferenceManager.get(context).putBoolean("megaQuiz", true);
        AppPreferenceManager.get(context).putBoolean("dailyGame", true);
        registerSms();
        initGaScreen();
    }

    private PendingIntent createSmsTokenPendingIntent() {
        Intent intent = new Intent(this, MigrationOldUserActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1234, intent, 0);
        return pendingIntent;
    }


    private void unregisterSms() {
        if (readSMSReceiver != null) {
            unregisterReceiver(readSMSReceiver);
        }
    }

    private void registerSms() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(readSMSReceiver, intentFilter);
    }

    private void setCountDownTimer(long time) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    tvTimer.setText(getString(R.string.sdk_waiting_for_otp) + seconds);
                    VerifyOtpActivity.this.time = millisUntilFinished;
                }

                public void onFinish() {
                    openSignUp();
                }
            }.start();
        }
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String userInfoJson = bundle.getString("user_Info");
            signUpModel = new Gson().fromJson(userInfoJson, SignUpModel.class);
            tvMobileNumber.setText("" + signUpModel.getMobileNo());
        }
    }

    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                OTP otp = (OTP) AppPreferenceManager.get(context).getObject("otpHolder", OTP.class);
                Logger.e(TAG, "validate otp " + otp.toString());
                if (otp.getMobileNo() == null || otp.getOtp() == 0) {
                    openSignUp();
                    return;
                }
                if (otp.getOtpTime() == 0) {
                    openSignUp();
                    return;
                }
                setOTP(String.valueOf(otp.getOtp()), otp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void verifyOtp(OTP otp) {
        OTPHelper otpHelper = new OTPHelper();
        otpHelper.setOtp(otp.getOtp());
        otpHelper.setMobileNo(otp.getMobileNo());
        String encryptMessage = null;
        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String key = keyEncryptionHelper.getDynamicKey("otpverify_key");

                encryptMessage = AESCrypto.encryptionUtil(key, new Gson().toJson(otpHelper));
            } else
                encryptMessage = AESCrypto.encryptPlainText(new Gson().toJson(otpHelper), "otpverify by api");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class).verifyUser(encryptMessage)
                .enqueue(new Callback<User>() {
                    @Override
                    public void success(final Response<User> response) {
                        try {
                            Logger.e(TAG, "response " + response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppPreferenceManager.get(context).putBoolean("registration", true);
                        AppPreferenceManager.get(context).putBoolean("predictionFinishRegistration", true);
                        User user = response.body();
                        if (user != null) {
                            user.setMobileno(signUpModel.getMobileNo());
                            try {
                                sendApsalarEvent(user.getEmail());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppPreferenceManager.get(VerifyOtpActivity.this).putObject("Sdk_user", user);
                            if (user.getUserTag().equals("OLD_USER")) {
                                AppPreferenceManager.get(VerifyOtpActivity.this).putObject("Sdk_user", user);
                                Intent intent = new Intent(VerifyOtpActivity.this, GeoLocationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                AppPreferenceManager.get(context).putInt("signUpStatus", 4);
                                AppPreferenceManager.get(context).putInt("signUpStatus", 5);
                                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
                            } else {
                                Intent intent = new Intent(context, InviteCodeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                AppPreferenceManager.get(context).putInt("signUpStatus", 3);
                                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                                AppPreferenceManager.get(context).putInt("signUpStatus", 3);
                                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                            }
                        }

                    }

                    @Override
                    public void failure(String errorStr, int code) {
                        Logger.e(TAG, "errorStr failure " + errorStr);
                        Toast.makeText(context, "failure " + code, Toast.LENGTH_LONG).show();
                        AndroidUtils.showToastMessages(context.getApplicationContext(), com.belmevik.library.R.string.sdk_on_failure, "");
                        openSignUp();
                    }

                    @Override
                    public void onNetworkFail(String error) {
                        Logger.e(TAG, "errorStr Network failure " + error);
                        AndroidUtils.showToastMessages(context.getApplicationContext(), R.string.sdk_no_network, "");
                        openSignUp();
                    }
                });

    }


    private void sendApsalarEvent(String userEmail) {
        String androidId = AndroidUtils.getAndroidId(context);
        String InstallationSource = getInstallerPackageName();
        if (androidId == null) {
            Singular.event("user_info_belmevik", "ANDROID_ID", "", "EMAIL_ID", userEmail, "INSTALLATION_SOURCE", InstallationSource);
        } else {
            Singular.event("user_info_belmevik", "ANDROID_ID", androidId, "EMAIL_ID", userEmail, "INSTALLATION_SOURCE", InstallationSource);
        }
    }

    private String getInstallerPackageName() {
        String installerPackage = null;
        try {
            installerPackage = getParentPackageName(context.getPackageManager(), "sports.quiz.qureka");
        } catch (Exception e) {
        }
        return installerPackage != null && installerPackage.contains("com.android.vending") ? "Play Store" : "OtherSource";
    }

    static String getParentPackageName(PackageManager packageManager,
                                       String packageTitle) {
        return packageManager.getInstallerPackageName(packageTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(context).registerReceiver((otpReceiver),
                new IntentFilter(ReadSMSReceiver.MessageRecieved));
        setCountDownTimer(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OTP otp = (OTP) AppPreferenceManager.get(context).getObject("otpHolder", OTP.class);
        if (otp != null)
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ReadSMSReceiver.MessageRecieved));
    }


    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
        super.onStop();
    }

    @Override
    public void onClick(final View view) {
        final String otpStr = etOTP.getText().toString();
        OTP otp = new OTP();
        try {
            otp.setOtp(Long.parseLong(otpStr));
        } catch (NumberFormatException e) {
            Toast.makeText(VerifyOtpActivity.this, "Please enter a valid OTP.", Toast.LENGTH_LONG).show();
            return;
        }
        otp.setMobileNo(signUpModel.getMobileNo());
        if (AndroidUtils.isInternetOn(context)) {
            verifyOtp(otp);
        } else {
            Toast.makeText(VerifyOtpActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }


    private void setOTP(String otp, final OTP otpSave) {
        otpReceiver.clearAbortBroadcast();
        final char[] otpdig = otp.toCharArray();
        if (otpdig.length > 0) {
            Logger.e(TAG, "set one  digit" + new Date());
            first_dig.setText("" + otpdig[0]);
            YoYo.with(new BounceInUpAnimator()).duration(500).playOn(first_dig);
        }
        if (otpdig.length > 1) {
            digitFirstHandler = new Handler();
            digitFirstHandler.postDelayed(() -> {
                Logger.e(TAG, "set two digit" + new Date());
                second_dig.setText("" + otpdig[1]);
                YoYo.with(new BounceInUpAnimator()).duration(200).playOn(second_dig);
            }, 100);
        }
        if (otpdig.length > 2) {
            digitSecondHandler = new Handler();
            digitSecondHandler.postDelayed(() -> {
                Logger.e(TAG, "set three digit" + new Date());
                third_dig.setText("" + otpdig[2]);
                YoYo.with(new BounceInUpAnimator()).duration(200).playOn(third_dig);
            }, 300);
        }
        if (otpdig.length > 3) {
            digitThirdHandler = new Handler();
            digitThirdHandler.postDelayed(() -> {
                Logger.e(TAG, "set four digit" + new Date());
                fourth_dig.setText("" + otpdig[3]);
                YoYo.with(new BounceInUpAnimator()).duration(200).playOn(fourth_dig);
            }, 400);
        }

        if (otpdig.length > 4) {
            digitFourHandler = new Handler();
            digitFourHandler.postDelayed(() -> {
                Logger.e(TAG, "set five digit" + new Date());
                fifth_dig.setText("" + otpdig[4]);
                YoYo.with(new BounceInUpAnimator()).duration(200).playOn(fifth_dig);
            }, 600);

        }

        if (otpdig.length > 5) {
            digitFiveHandler = new Handler();
            digitFiveHandler.postDelayed(() -> {
                Logger.e(TAG, "set six digit" + new Date());
                sixth_dig.setText("" + otpdig[5]);
                YoYo.with(new BounceInUpAnimator()).duration(200).playOn(sixth_dig);
            }, 800);
        }

        digitSixHandler = new Handler();
        digitSixHandler.postDelayed(() -> {
            Logger.e(TAG, "verify otp" + new Date());
            if (AndroidUtils.isInternetOn(context)) {
                verifyOtp(otpSave);
            } else {
                Toast.makeText(VerifyOtpActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }, 2000);

    }






    private void openSignUp() {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("doNotShowAuto", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openSignUp();
    }

    @Override
    protected void onDestroy() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (digitFiveHandler != null)
                digitFiveHandler.removeCallbacksAndMessages(null);
            if (digitFourHandler != null)
                digitFourHandler.removeCallbacksAndMessages(null);
            if (digitThirdHandler != null)
                digitThirdHandler.removeCallbacksAndMessages(null);
            if (digitSecondHandler != null)
                digitSecondHandler.removeCallbacksAndMessages(null);
            if (digitFirstHandler != null)
                digitFirstHandler.removeCallbacksAndMessages(null);
            if (digitSixHandler != null)
                digitSixHandler.removeCallbacksAndMessages(null);
            unregisterSms();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public void initGaScreen() {
        new GAScreenHelper().sendScreenEvent("register", "verifyOtp");
    }
}
