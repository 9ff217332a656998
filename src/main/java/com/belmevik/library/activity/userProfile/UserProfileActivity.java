/*
 * Shows the stored user's name, mobile, email, city and PAN, lets the user edit the name and PAN
 * in place, choose a city on a separate location screen and replace the profile picture, then
 * sends the changes to the server. onCreate loads the saved user, and initUi wires the views and
 * fills them through getUserDetails. A picture goes from the tap on rlUserImage through the
 * permission check, a picker, a square crop and ImageCompressTask into captureImageFile, which the
 * update button uploads. The fields username, city and panNumber are refreshed by
 * checkUserProfile, validatePan and userCity and read by updateProfileData. The "userLocation" and
 * "userProfile" preferences carry the city and the last saved profile between screens and runs.
 */
package com.belmevik.library.activity.userProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.model.OldUser;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserProfile;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.PermissonHelper;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Response;

public class UserProfileActivity extends BelmevikActivity implements View.OnClickListener, ImageCompressTask.ImageCompressListener {
    private String TAG = UserProfileActivity.class.getSimpleName();
    Context context;
    WhorlView progressBar;
    ImageView ivEditName, ivEditCity, ivEditPan, btn_backPress, ivUserImage;
    Button btnUpdate;
    EditText etName, etMobile, etEmail, etCity, etPan;
    PermissonHelper permissonHelper;
    String city, username, panNumber;
    /**
     * Preference key that gets the current time in milliseconds after each successful profile
     * update.
     */
    public static final String FCM_LAST_REFRESH_TIME = "fcmRefershTime";
    User user;
    boolean isChangeUserAction;
    RelativeLayout rlUserImage;
    /**
     * Compressed picture set by onImageCompressCompleted; uploadUserImageApi does nothing while
     * this is null.
     */
    File captureImageFile;
    /**
     * Set when the picture area is tapped, even while permission is still being requested, and
     * makes the update button call uploadUserImageApi.
     */
    boolean isCameraUsed;
    public String userCity;
    /**
     * Read from the "userProfile" preference for the PAN, replaced by a fresh object in
     * updateProfileData and written back after a successful response.
     */
    UserProfile userProfile;
    AppPreferenceManager appPreferenceManager;
        private GameStartReciever gameStartReciever;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_user_profile);
        context = this;
        appPreferenceManager = AppPreferenceManager.get(context);
        // The EasyImage folder is configured here, before any picker can be opened.
        EasyImage.configuration(this)
                .setImagesFolderName("Belmevik");
        user = AndroidUtils.getUser(UserProfileActivity.this);
        // Without a stored user the screen closes and the views are never bound, so no click
        // handler that touches them can run.
        if (user == null) {
            finish();
        } else {
            initUi();
        }

        // The game receiver is registered on both paths, including when the activity has just
        // called finish.
        LifeCycleHelper li = new LifeCycleHelper(this);
        li.registerGameReciever();
    }

    private void initUi() {
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        etName = (EditText) findViewById(R.id.etName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etCity = (EditText) findViewById(R.id.etCity);
        etPan = (EditText) findViewById(R.id.etPan);
        etPan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A PAN is five letters, four digits, then one letter, so the keyboard follows the
                // next expected character: after "ABCDE" (length 5) up to "ABCDE123" (length 8) a
                // digit comes next and the numeric type is set; at length 9 ("ABCDE1234") and at
                // lengths 0 to 4 a capitalised text type is set for a letter.
                if (s.length() > 4 && s.length() < 9) {
                    etPan.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etPan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                }
                if (s.length() == 9) {
                    etPan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // force to upper case
                String str= s.toString();
                // setText calls this watcher again, but the second pass sees an all-uppercase
                // string and stops. The cursor is moved to the end because setText places it at
                // the start.
                boolean isUpperCase = str.equals(str.toUpperCase());
                if(!isUpperCase){
                    str=str.toUpperCase();
                    etPan.setText(str);
                    etPan.setSelection(etPan.getText().length());
                }
                // Ten characters is a full PAN, so the keyboard is closed.
                if(str.length()==10)
                    hideSoftKeyboard();
            }

        });

        btn_backPress = (ImageView) findViewById(R.id.btn_backPress);
        ivEditName = (ImageView) findViewById(R.id.ivEditName);
        ivEditCity = (ImageView) findViewById(R.id.ivEditCity);
        ivEditPan = (ImageView) findViewById(R.id.ivEditPan);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        rlUserImage = (RelativeLayout) findViewById(R.id.rlUserImage);
        ivUserImage = (ImageView) findViewById(R.id.ivUserImage);

        ivEditName.setOnClickListener(this);
        ivEditCity.setOnClickListener(this);
        ivEditPan.setOnClickListener(this);
        btn_backPress.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        rlUserImage.setOnClickListener(this);

        getUserDetails();
    }

    /**
     * Returns true only for exactly ten characters matching the PAN pattern, and also copies the
     * text into panNumber in both length branches. "ABCDE1234F" gives true; "ABCDE12345" gives
     * false but panNumber still holds it; "ABC" gives false with panNumber "ABC". With etPan null
     * it returns false and leaves panNumber untouched.
     */
    private boolean validatePan() {
        Logger.e(TAG, "validate Pan");
        if (etPan != null) {
            Logger.e(TAG, "etPan != null");
            if (etPan.getText().toString().length() == 10) {
                Logger.e(TAG, "etPan.getText().toString().length()");
                panNumber = etPan.getText().toString();
                Logger.e(TAG, "panNumber" + panNumber);

                String pattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(panNumber);
                if (m.matches()) {
                    // Setting the same uppercase text again passes through the watcher without
                    // change.
                    etPan.setText(panNumber);
                    return true;
                }
            } else {
                panNumber = etPan.getText().toString();
                return false;
            }
        }
        return false;
    }

    /**
     * Fills the fields from the stored user and seeds username and city, so an update sent without
     * edits still carries them. The PAN comes from the saved "userProfile" object, not from the
     * User.
     */
    private void getUserDetails() {
        if (user != null) {
            AndroidUtils.setText(this, R.id.etName, user.getFirstName());
            AndroidUtils.setText(this, R.id.etMobile, user.getMobileno());
            AndroidUtils.setText(this, R.id.etEmail, user.getEmail());
            AndroidUtils.setText(this, R.id.etCity, user.getCity());

            if (user.getFirstName() != null) {
                username = user.getFirstName();
            }
            if (user.getCity() != null) {
                city = user.getCity();
            }
            if (user.getProfileImage() != null) {
                Glide.with(this).load(user.getProfileImage()).error(R.drawable.sdk_img_user_avatar).into(ivUserImage);
            }

            userProfile = (UserProfile) appPreferenceManager.getObject("userProfile", UserProfile.class);

            if (userProfile != null) {
                panNumber = userProfile.getPan();
                if (panNumber != null) {
                    etPan.setText(panNumber);
                }
            }
        }
    }

    /**
     * With a non-empty name it refreshes username and panNumber and returns true whatever the PAN
     * holds; with an empty name the result is the PAN check alone. An exception from either step
     * is printed and the result is still true.
     */
    private boolean checkUserProfile() {
        if (etName.getText().toString().length() > 0) {
            String str = etName.getText().toString();
            Logger.e(TAG, "user name " + str);
            try {
                userName();
                validatePan();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        } else {
            return validatePan();
        }
    }


    /**
     * Copies the typed name into username; writing it back leaves the field text as it was.
     */
    private void userName() {
        username = etName.getText().toString();
        etName.setText(username);
    }

    /**
     * Takes a non-empty city from the "userLocation" preference, writes it back under the same
     * key and shows it in etCity. An empty value leaves the current city in place.
     */
    private void userCity() {
        appPreferenceManager = AppPreferenceManager.get(this);
        String location = appPreferenceManager.getString("userLocation");
        if (location.length() != 0) {
            city = location;
            setNewCity(city);
            etCity.setText(city);
        }
    }

    /**
     * The chosen city does not come back as an activity result: the location screen stores it
     * under "userLocation", and onResume reads it through userCity.
     */
    private void openGeoLocation() {
        Intent intent = new Intent(this, GeoLocationActivity.class);
        intent.putExtra(Constants.comingActivity, true);
        startActivity(intent);
    }

    /**
     * Same key that userCity and updateProfileData read the city from.
     */
    private void setNewCity(String city) {
        appPreferenceManager.putString("userLocation",city);
    }

    /**
     * Both branches end in onActivityResult: the CropImage picker returns under its own request
     * code, and the EasyImage chooser's result falls to the last branch there.
     */
    public void openImagePicker() {
        if (AndroidUtils.isHUAWEI()) {
            CropImage.startPickImageActivity(this);
        } else {
            EasyImage.openChooserWithGallery(UserProfileActivity.this, "Select Source", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image and an EasyImage file are both sent to the cropper with a 100:100
        // (square) ratio, and only a crop result reaches onCropCompleted, so every source is
        // cropped before compression.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                CropImage.activity(imageUri)
                        .setAspectRatio(100, 100)
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked but is used only on RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                onCropCompleted(resultUri);
            }
        } else {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                    Uri resultUri;
                    resultUri = Uri.fromFile(imageFile);
                    CropImage.activity(resultUri)
                            .setAspectRatio(100, 100)
                            .start(UserProfileActivity.this);
                }
            });
        }
    }

    /**
     * Compression runs in ImageCompressTask, which reports back through onImageCompressCompleted
     * or onImageCompressFailed on this activity.
     */
    private void onCropCompleted(Uri resultUri) {
        new ImageCompressTask(resultUri, this).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlUserImage) {
            // The helper is created on first tap, and onRequestPermissionsResult needs it to be
            // non-null to read the grant.
            if (permissonHelper == null) {
                permissonHelper = new PermissonHelper((Activity) this);
            }
            if (permissonHelper.isCameraPermissionGiven()) {
                openImagePicker();
                isChangeUserAction = true;
                isCameraUsed = true;

            } else {
                permissonHelper.requestCameraPermission();
                // The flag is raised even before permission is granted; the upload is still held
                // back by captureImageFile being null.
                isCameraUsed = true;
            }
        } else if (id == R.id.btn_backPress) {
            // The window stays until the activity is destroyed, so the keyboard can still be
            // hidden after finish.
            finish();
            hideKeyboardNow(UserProfileActivity.this);
        } else if (id == R.id.ivEditName) {
            etName.setEnabled(true);
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            etName.setCursorVisible(true);
            etName.setSelection(etName.getText().length());
            etName.requestFocus();
            showKeyboard();
            isChangeUserAction = true;

        } else if (id == R.id.ivEditCity) {
            // The city field is locked because the city is picked on GeoLocationActivity.
            etCity.setEnabled(false);
            etCity.setFocusable(false);
            etCity.setFocusableInTouchMode(false);
            etCity.setCursorVisible(false);
            etCity.setSelection(etCity.getText().length());
            openGeoLocation();
            isChangeUserAction = true;
            hideSoftKeyboard();
        } else if (id == R.id.ivEditPan) {
            etPan.setEnabled(true);
            etPan.setFocusable(true);
            etPan.setFocusableInTouchMode(true);
            etPan.setCursorVisible(true);
            etPan.setSelection(etPan.getText().length());
            etPan.requestFocus();

            showKeyboard();
            isChangeUserAction = true;
            // Called here only to copy the current text into panNumber; the result is ignored.
            validatePan();
        } else if (id == R.id.btnUpdate) {
            if (!AndroidUtils.isInternetOn(UserProfileActivity.this)) {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The picture upload starts before the PAN check below, so it goes ahead even when
                // the PAN is then refused.
                if (isCameraUsed) {
                    uploadUserImageApi();

                }
                // Refreshes username and panNumber; its result is ignored here. The check below
                // blocks only a non-empty PAN that fails the pattern: "ABCDE1234" is refused,
                // while an empty field passes and updateProfileData falls back to the saved PAN.
                checkUserProfile();
                if (etPan.getText().length() > 0 && !validatePan()) {
                    Toast.makeText(context, "Please enter a valid PAN.", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateProfileData();
                isChangeUserAction = true;
            }
        }
    }

    /**
     * SHOW_FORCED opens the keyboard for the field just focused; any exception is ignored.
     */
    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {

        }
    }

    /**
     * When nothing has focus a new View is created so getWindowToken is not called on null.
     */
    public static void hideKeyboardNow(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

    }

    /**
     * Runs only when both the user id and a compressed file exist, otherwise no request and no
     * progress. It sends the file as part "file" together with the id, and on code 200 with an
     * image URL copies that URL into a freshly read stored user and saves it.
     */
    private void uploadUserImageApi() {
        String id = null;
        if (user != null) {
            id = user.getId();
        }
        if (id != null && captureImageFile != null) {
            showProgress();
            ApiClient.ApiInterface service = ApiClient.get("https://api.quizhost.example/api/v1/").create(ApiClient.ApiInterface.class);

            RequestBody uploaderName = RequestBody.create(MediaType.parse("multipart/json"), id);

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", captureImageFile.getName(),
                    RequestBody.create(MediaType.parse("image/*"), captureImageFile));

            service.getImageUpload(body, uploaderName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<User>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<User> response) {
                            Log.d("status", "200");
                            dismissProgress();
                            if (response != null && response.code() == 200) {
                                if (response.body() != null) {
                                    // This local user is the server reply and shadows the field of
                                    // the same name.
                                    User user = response.body();
                                    if (user != null && user.getProfileImage() != null) {
                                        User user1 = AndroidUtils.getUser(context);
                                        if (user1 != null) {
                                            user1.setProfileImage(user.getProfileImage());
                                            AndroidUtils.setUser(context, user1);
                                            Toast.makeText(context, "Image Uploaded!", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            } else {
                                // Any code other than 200 shows this toast; a 200 without an image
                                // URL shows nothing.
                                Toast.makeText(context, "Couldn't upload. Try again!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network errors only hide the progress view, with no message.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void startUserUpdateProfile() {


        if (!AndroidUtils.isInternetOn(UserProfileActivity.this)) {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean checkUserChange = checkUserProfile();

        if (checkUserChange == true) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                uploadUserImageApi();
                UserProfileJobService.enqueueWork(context, username, city, panNumber);
                Toast.makeText(this, "Profile Updated!", Toast.LENGTH_SHORT).show();
            } else {
                if (userProfile != null && user != null) {
                    if (AndroidUtils.isInternetOn(context)) {
                        updateProfileData();
                        uploadUserImageApi();

                    } else {
                        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        if (AndroidUtils.isInternetOn(this)) {
            if (captureImageFile != null) {
                uploadUserImageApi();
            }
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new UserProfile from the edited fields and preferences, turns it into JSON with
     * Gson, encrypts it and posts it. The name falls back to the stored first name, the PAN to the
     * saved profile's PAN, and the city is read from "userLocation", not from the city field. If
     * encryption throws, the exception is printed and the request is sent with a null string.
     */
    private void updateProfileData() {
        try {
            AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
            String lang = Belmevik.getInstance().getBelmevikLanguage().codeStr;

            String fcmID = appPreferenceManager.getString("userFcmId");
            Logger.e(TAG, "fcmID--->" + fcmID);
            User user = AndroidUtils.getUser(context);
            // Returns before the progress view is shown, so nothing is left spinning.
            if (user == null) {
                return;
            }
            // This local userCity hides the public field of the same name and is the value later
            // written to the stored user.
            String userCity = appPreferenceManager.getString("userLocation");
            String versionCode = AndroidUtils.getAppVersion(context);

            userProfile = new UserProfile();
            if (username != null) {
                Logger.e(TAG, "name changed and set" + username);
                userProfile.setName(username);
            } else {
                User user1 = AndroidUtils.getUser(context);
                if (user1 != null) {
                    userProfile.setName(user1.getFirstName());
                }
            }

            if (userProfile != null) {
                if (panNumber!=null && panNumber.length()>0) {
                    userProfile.setPan(panNumber);
                }else {
                    UserProfile profile = (UserProfile) AppPreferenceManager.get(Belmevik.getInstance().application).getObject("userProfile", UserProfile.class);
                    if (profile !=null && profile.getPan()!=null) {
                        userProfile.setPan(profile.getPan());
                    }
                }
            }

            userProfile.setCity(userCity);
            userProfile.setFcmid(fcmID);
            userProfile.setId(user.getId());
            userProfile.setLang(lang);
            String ss = context.getString(R.string.app_name_server);
            // The version sent is the server app name with the version code appended.
            userProfile.setVersion(ss + versionCode);

            Logger.e(TAG, "language is " + lang);
            String encryptionString = null;
            try {
                // The testing flag picks the key: a dynamic key from KeyEncryptionHelper for
                // "update_profi_key", or a fixed key passed to encryptPlainText. The reply is
                // decrypted below in the same mode.
                if (AppConstant.IsTestingOn) {
                    final KeyEncryptionHelper helper = new KeyEncryptionHelper();
                    String dKey = helper.getDynamicKey("update_profi_key");
                    String jsonString = new Gson().toJson(userProfile);
                    encryptionString = AESCrypto.encryptionUtil(dKey, jsonString);
                } else {
                    encryptionString = AESCrypto.encryptPlainText(new Gson().toJson(userProfile), "AES_KEY_PLACEHLD");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Logger.e(TAG, "user profile" + userProfile);
            showProgress();
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // the toasts and view changes below are safe there.
            ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class).updateUserProfile(encryptionString).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            dismissProgress();
                            try {
                                // On code 200 with a body it records the refresh time, saves a
                                // non-empty name and city to the stored user, decrypts the reply,
                                // copies any display name, takes the PAN from the reply and saves
                                // the profile.
                                if (response != null && response.code() == 200) {
                                    if (response.body() != null) {
                                        Toast.makeText(UserProfileActivity.this, "Profile Updated!", Toast.LENGTH_SHORT).show();
                                        SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue(FCM_LAST_REFRESH_TIME, System.currentTimeMillis());
                                        User user = AndroidUtils.getUser(context);
                                        if (user != null && username != null && username.length() > 0) {
                                            user.setFirstName(username);
                                            AndroidUtils.setUser(context, user);
                                        }

                                        if (user != null && userCity != null && userCity.length() > 0) {
                                            user.setCity(userCity);
                                            AndroidUtils.setUser(context, user);
                                        }
                                        try {
                                            String temp = null;
                                            if (response.body() != null) {
                                                if (AppConstant.IsTestingOn) {
                                                    final KeyEncryptionHelper helper = new KeyEncryptionHelper();
                                                    String dKey = helper.getDynamicKey("update_profi_key");
                                                    // A response body can be read only once, and each
                                                    // branch reads it exactly once.
                                                    temp = AESCrypto.decryptUtils(dKey, response.body().string());
                                                } else {
                                                    temp = AESCrypto.decryptPlainTextno("AES_KEY_PLACEHLD", response.body().string());
                                                }
                                                if (temp == null) {
                                                    Logger.e(TAG, "user text is null");
                                                }
                                            }
                                            if (temp != null) {
                                                User user1 = new Gson().fromJson(temp, User.class);
                                                if (user != null && user1 != null && user1.getDisplayName() != null && user1.getDisplayName().length() > 0) {
                                                    Logger.e(TAG, user1.getDisplayName());
                                                    user.setDisplayName(user1.getDisplayName());
                                                    AndroidUtils.setUser(context, user);
                                                }
                                            }

                                            // When temp is null, Gson returns null here, so the
                                            // PAN set before the request is kept.
                                            OldUser oldUser = new Gson().fromJson(temp, OldUser.class);
                                            if (oldUser != null && userProfile != null && oldUser.getPan() != null) {
                                                // A PAN in the server reply replaces the one that
                                                // was sent before the profile is saved.
                                                userProfile.setPan(oldUser.getPan().toString());
                                            }

                                            if (userProfile != null) {
                                                // This saved object is what getUserDetails and later
                                                // updates read the PAN from.
                                                AppPreferenceManager.get(context).putObject("userProfile", userProfile);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Couldn't upload. Try again!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only hide the progress view, with no message.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null-guarded because progressBar is bound only in initUi.
     */
    private void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * The compressed file is kept for the next update press and shown as a preview; nothing is
     * uploaded here.
     */
    @Override
    public void onImageCompressCompleted(File file) {
        captureImageFile = file;
        Glide.with(this).load(file).into((ImageView) findViewById(R.id.ivUserImage));
    }

    @Override
    public void onImageCompressFailed() {
        Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboardNow(UserProfileActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from GeoLocationActivity shows the city it stored.
        userCity();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A grant opens the picker. Any other result, including another request code or a null helper,
     * shows the permission toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionCameraResult = false;
        if (permissonHelper != null) {
            permissionCameraResult = permissonHelper.permissionResultForCamera(requestCode, permissions, grantResults);
        }
        if (permissionCameraResult) {
            openImagePicker();
        } else {
            AndroidUtils.showToastMessages(context, 0, "Please provide camera permission");
        }
    }
}
