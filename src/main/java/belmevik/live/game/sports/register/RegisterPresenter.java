/*
 * Drives the registration screen. It checks permissions, validates the name, mobile number and
 * email, builds a SignUpModel from the form plus device data and hands it to RegisterModel. It
 * then turns the listener callbacks into view updates. The constructor creates the model and
 * registers itself as the model's response listener, so every network outcome comes back to
 * onSuccess, onFailure, onNetworkFailure or onKeyNotFound here. Each of these outcomes dismisses
 * the progress shown by sendSignUpRequestion, and a missing key also restarts the encryption
 * service.
 */
package belmevik.live.game.sports.register;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.AppSignatureHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sports.quiz.qureka.R;

public class RegisterPresenter implements RegisterContract.RegisterPresenter, RegisterContract.RegistrationResponseListener {

    private String TAG = RegisterPresenter.class.getSimpleName();
    private Context context;
    private RegisterModel registerModel;
    /**
     * getRegisterPresenter returns this field, and only setRegisterPresenter assigns it; the
     * constructor never does.
     */
    private RegisterPresenter registerPresenter;
    private RegisterContract.RegisterView registerView;
    private PermissonHelper permissonHelper;


    public RegisterPresenter(Context context, RegisterContract.RegisterView registerView) {
        this.context = context;
        permissonHelper = new PermissonHelper(context);
        this.registerView = registerView;
        // The model refers to this presenter weakly, so responses are delivered only while
        // something else keeps the presenter reachable.
        createRegisterModel();
    }

    @Override
    public void start() {
    }

    /**
     * The helper is recreated lazily, here and in the methods below, whenever it is null.
     */
    public boolean isPermissionGiven() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.isPermissionGranted();
    }

    public void onNextClick() {
        registerView.showProgress();
    }

    @Override
    public void checkPermission() {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        permissonHelper.getRuntimePermissions();
    }

    public boolean permissionResult(int requestCode, String permissions[], int[] grantResults) {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        return permissonHelper.permissionResult(requestCode, permissions, grantResults);
    }

    private boolean isNameVaild(String name) {
        return name != null && name.length() > 0;
    }

    private boolean isMobileNumberVaild(String mobileNumber) {
        // Any string of exactly ten characters passes and its characters are not checked, so both
        // 9876543210 and 98765 4321 are accepted.
        return mobileNumber != null && mobileNumber.length() > 0 && mobileNumber.length() == 10;
    }


    /**
     * Method to validate the email address
     */
    public static boolean validateEmailAddress(String emailaddress) {
        Matcher matcher = null;
        try {
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            matcher = pattern.matcher(emailaddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return matcher.matches();
    }

    /**
     * Starts from the permission result, then clears the flag and shows the error for each invalid
     * field. Only the name error is hidden again when its field is valid.
     */
    public boolean isSignUpEnable(String name, String mobileNumber, String emailid) {
        if (permissonHelper == null) {
            permissonHelper = new PermissonHelper(context);
        }
        boolean isEnale = permissonHelper.isPermissionGranted();

        if (!isNameVaild(name)) {
            registerView.showErrorName(true);
            isEnale = false;
        } else {
            registerView.showErrorName(false);
        }
        if (!isMobileNumberVaild(mobileNumber)) {
            registerView.showErrorNumber(true);
            isEnale = false;
        }
        if (!validateEmailAddress(emailid)) {
            registerView.showErrorEmail(true);
            isEnale = false;
        }

        AndroidUtils.getInstallerPackageName(context);

        AndroidUtils.getDeviceModelName();
        AndroidUtils.getDeviceBrandName();
        AndroidUtils.getAppVersion(context);
        String androidId = AndroidUtils.getAndroidId(context);
        getInstallerPackageName();
        Logger.e(TAG, "android id " + androidId);

        // Independently of the form, sign-up is disabled when the Android id is null, shorter than
        // 10 characters or longer than 16. A 16-character id passes.
        if(androidId == null || (androidId.length() < 10 || androidId.length() > 16)){
            return false;
        }

        return isEnale;
    }

    private String getInstallerPackageName() {
        String installerPackage = null;
        try {
            // Asks for the installer recorded for com.belmevik.library. A lookup failure, or any
            // installer other than the Play Store, yields OtherSource.
            installerPackage = getParentPackageName(context.getPackageManager(), "com.belmevik.library");
        } catch (Exception e) {
        }

        return (installerPackage != null && installerPackage.contains("com.android.vending")) ? "Play Store" : "OtherSource";
    }

    static String getParentPackageName(PackageManager pm, String pkg) {
        // PackageManager throws IllegalArgumentException when the package is not installed, and
        // the caller catches it.
        return pm.getInstallerPackageName(pkg);
    }


    /**
     * Builds the same request as sendSignUpRequestion but neither shows progress nor sends it.
     */
    public SignUpModel getTrueCallerSignUpRequest(String name, String emailid, String phoneNumber) {
        AppSignatureHelper helper = new AppSignatureHelper(context);
        ArrayList<String> list = helper.getAppSignatures();

        SignUpModel signUpModel = new SignUpModel();
        // Each run of exactly seven spaces becomes one space before trimming. Ann followed by
        // seven spaces and Lee gives Ann Lee, while fourteen spaces leave two.
        signUpModel.setFirstName(name.replaceAll("       ", " ").trim());
        signUpModel.setMobileNo(phoneNumber);
        signUpModel.setEmail(emailid);
        signUpModel.setLastName("");

        String hash = "";
        // The first app signature, if there is one, becomes the SMS hash; with none the hash stays
        // an empty string.
        if (list.size() > 0) {
            hash = list.get(0);
        }

        AndroidUtils.getInstallerPackageName(context);

        String deviceName = AndroidUtils.getDeviceModelName();
        String brand = AndroidUtils.getDeviceBrandName();
        String androidId = AndroidUtils.getAndroidId(context);
        String versionName = AndroidUtils.getAppVersion(context);
        // The version is sent prefixed with the app_name_server string resource, and an empty
        // version leaves it unset.
        if (versionName.length() > 0) {
            String versionname = context.getString(R.string.app_name_server) + versionName;
            signUpModel.setAppVersion(versionname);
        }

        if (androidId != null && androidId.length() > 0) {
            signUpModel.setDeviceid(androidId);
        }
        // The serial number always takes the Android id, even when it is null or empty, while
        // deviceid is set only for a non-empty id.
        signUpModel.setSerialno(androidId);
        // Manufacturer is filled from getDeviceModelName, and model is filled from
        // getDeviceBrandName.
        signUpModel.setManufacturer(deviceName);
        signUpModel.setModel(brand);

        signUpModel.setSmsHash(hash);
        signUpModel.setLang(Belmevik.getInstance().getBelmevikLanguage().codeStr);

        // The advertising id is read from the googleAdId preference; it is not fetched here.
        String gaId = AppPreferenceManager.getManager().getString("googleAdId");
        Logger.e(TAG, "gaId=" + gaId);
        signUpModel.setGaid(gaId);

        return signUpModel;
    }

    public SignUpModel sendSignUpRequestion(String name, String emailid, String phoneNumber) {
        AppSignatureHelper helper = new AppSignatureHelper(context);
        ArrayList<String> list = helper.getAppSignatures();
        // Progress is shown before the request is built, and every listener callback below
        // dismisses it.
        registerView.showProgress();

        SignUpModel signUpModel = new SignUpModel();
        signUpModel.setFirstName(name.replaceAll("       ", " ").trim());
        signUpModel.setMobileNo(phoneNumber);
        signUpModel.setEmail(emailid);
        signUpModel.setLastName("");

        String hash = "";
        if (list.size() > 0) {
            hash = list.get(0);
        }

        AndroidUtils.getInstallerPackageName(context);

        String deviceName = AndroidUtils.getDeviceModelName();
        String brand = AndroidUtils.getDeviceBrandName();
        String androidId = AndroidUtils.getAndroidId(context);
        String versionName = AndroidUtils.getAppVersion(context);
        if (versionName.length() > 0) {
            String versionname = context.getString(R.string.app_name_server) + versionName;
            signUpModel.setAppVersion(versionname);
        }

        if (androidId != null && androidId.length() > 0) {
            signUpModel.setDeviceid(androidId);
        }
        signUpModel.setSerialno(androidId);
        signUpModel.setManufacturer(deviceName);
        signUpModel.setModel(brand);

        signUpModel.setSmsHash(hash);
        signUpModel.setLang(Belmevik.getInstance().getBelmevikLanguage().codeStr);

        String gaId = AppPreferenceManager.getManager().getString("googleAdId");
        Logger.e(TAG, "gaId=" + gaId);
        signUpModel.setGaid(gaId);
        // Sending is asynchronous, so the returned model comes back before any response arrives.
        registerModel.signUpUser(signUpModel);
        return signUpModel;
    }

    private void createRegisterModel() {
        registerModel = new RegisterModel(context);
        // registerPresenter is still unassigned when the constructor runs this, so the model
        // receives null for it.
        registerModel.setRegisterPresenter(getRegisterPresenter(), this);
    }

    public RegisterPresenter getRegisterPresenter() {
        return this.registerPresenter;
    }

    public void setRegisterPresenter(RegisterPresenter registerPresenter) {
        this.registerPresenter = registerPresenter;
    }

    @Override
    public void onSuccess(String response) {
        // Only a body equal to OTP Sent, ignoring case, counts as success; any other body, such as
        // an error text, is shown as a failure.
        if (response.equalsIgnoreCase("OTP Sent")) {
            registerView.dismissProgress();
            registerView.onSuccess();
        } else {
            registerView.dismissProgress();
            registerView.onFailure();
        }
    }

    @Override
    public void onFailure(String s, int i) {
        registerView.onFailure();
        registerView.dismissProgress();
        // The toast uses the library's failure string rather than this app's resources.
        AndroidUtils.showToastMessages(context, com.belmevik.library.R.string.sdk_on_failure, "");
    }

    @Override
    public void onNetworkFailure() {
        AndroidUtils.showToastMessages(context, R.string.sdk_no_network, "");
        registerView.onFailure();
        registerView.dismissProgress();
    }

    @Override
    public void onKeyNotFound() {
        AndroidUtils.showToastMessages(context, 0, "Please try again");
        // Encryption work is restarted, but the request is not retried here, so the user must
        // submit again.
        startEncryptionJobIntent(context);
        registerView.onFailure();
        registerView.dismissProgress();
    }

    public void startEncryptionJobIntent(Context context) {
        try {
            // From API 26 on, background services cannot be started freely, so the work is
            // enqueued through JobIntentService; older versions start the intent service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobIntentService.enqueueWork(context, EncryptionJobIntentService.class, EncryptionJobIntentService.Encryption_JOB_ID, new Intent(context, EncryptionJobIntentService.class));
            } else {
                context.startService(new Intent(context, EncryptionIntentService.class));
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException es) {
            es.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
