/*
 * Builds a UserProfile from the stored user, the preferences and optional name, city and pan
 * extras, encrypts it and posts it to the updateUserProfile endpoint. On a 200 response it merges
 * the reply into the stored user and caches the profile it sent. startService throttles runs by
 * FCM_LAST_REFRESH_TIME, which only a 200 response updates, so after a failed call the next
 * non-forced start goes through. onHandleIntent copies the extras into instance fields, which
 * updateUserProfile and its response observer read later. A 200 response ends with an
 * ACTION_USER_UPDATE broadcast carrying true.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.OldUser;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserProfile;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UserProfileIntentService extends IntentService {


    /**
     * 20 Minutes
     */
    public static long FCM_LAST_REFRESH_INTERVAL = 20 * 60 * 1000;
    /**
     * Preference key for the millisecond time of the last 200 response. UserProfileJobService
     * reads and writes the same key, so a success from either class throttles both.
     */
    public static final String FCM_LAST_REFRESH_TIME = "fcmRefershTime";
    private static String TAG = UserProfileIntentService.class.getSimpleName();
    /**
     * UserProfileJobService broadcasts the same action string, so a receiver cannot tell which
     * class sent it.
     */
    public static final String ACTION_USER_UPDATE = "ACTION_USER_UPDATE";
    private Context context;
    User user;
    private UserProfile userProfile;

    /**
     * These fields are only assigned when a bundle arrives, so on the same service instance a
     * value from an earlier intent carries over into a later intent that has no bundle.
     */
    public String city, pan;
    public String userName;
    public UserProfileIntentService() {
        super(TAG);
    }


    /**
     * force skips the throttle. Otherwise, with a last success at time T, a call at T+15 min gives
     * 900000 ms, which is not above 1200000, so nothing starts; a call at T+21 min gives 1260000
     * ms and starts the service. Either way the intent carries no extras.
     */
    public static void startService(boolean force) {
        if (force) {
            Intent intent = new Intent(Belmevik.getInstance().application, UserProfileIntentService.class);
            Belmevik.getInstance().application.startService(intent);
        } else {
            long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(FCM_LAST_REFRESH_TIME);
            long timeSince = System.currentTimeMillis() - lastRefreshTime;
            if (timeSince > FCM_LAST_REFRESH_INTERVAL) {
                Intent intent = new Intent(Belmevik.getInstance().application, UserProfileIntentService.class);
                Belmevik.getInstance().application.startService(intent);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        if (intent != null) {
            // These bundle keys match the ones written by UserProfileJobService.enqueueWork.
            Bundle bundle = intent.getBundleExtra("profileBundle");
            if (bundle != null) {
                userName = bundle.getString("name");
                city = bundle.getString("city");
                pan = bundle.getString("pan");
                Logger.e(TAG, "user name " + userName);
            }
        }

        // Runs even for a null intent or a missing bundle; stored data then fills the profile.
        updateUserProfile(context);
    }

    private void updateUserProfile(Context context1) {
        try {
            AppPreferenceManager appreferencemanager = AppPreferenceManager.getManager();
            String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            String fcmid = appreferencemanager.getString("userFcmId");
            User user = AndroidUtils.getUser(context1);
            // With no stored user, nothing is sent and nothing is broadcast.
            if (user == null) return;

            // Bangla, Kannada, Tamil and Telugu are sent as the English code; this changes only
            // the lang field of the request.
            if (language.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr) || language.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr) ||
                    language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr) || language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {
                language = Belmevik.BelmevikLanguage.ENGLISH.codeStr;
            }
            // The city sent comes from the userLocation preference, not from the city extra.
            String storedCity = appreferencemanager.getString("userLocation");

            String appVersion = AndroidUtils.getAppVersion(context1);

            userProfile = new UserProfile();
            if (userName != null) {
                userProfile.setName(userName);
            } else {
                User tempUser = AndroidUtils.getUser(context1);
                if (tempUser != null) {
                    userProfile.setName(tempUser.getFirstName());
                }
            }

            // pan comes from the extra first, else from the profile cached after the last 200
            // response; any exception in that lookup leaves pan unset.
            if (pan != null) {
                userProfile.setPan(pan);

            } else {

                try{
                    // This local variable shadows the field, so the next line uses
                    // this.userProfile to reach the profile being built.
                    UserProfile userProfile=    (UserProfile) AppPreferenceManager.get(context1).getObject("userProfile", UserProfile.class);
                    this.userProfile.setPan(userProfile.getPan());
                }catch (Exception ex){
                ex.printStackTrace();}

            }
            userProfile.setCity(storedCity);
            userProfile.setFcmid(fcmid);
            userProfile.setId(user.getId());
            userProfile.setLang(language);
            String appName = context1.getString(R.string.app_name_server);

            // Name and version are joined with no separator; for example, "X" and "2.1" give
            // "X2.1".
            userProfile.setVersion(appName + appVersion);
            // If encryption throws, no request is sent.
            String encryptedProfile=null;
            try {
                // The same IsTestingOn branch picks the decryption key in onNext, so requests and
                // replies use matching keys.
                if (AppConstant.IsTestingOn) {
                    KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                    String updateKey = keyEncryptionHelper.getDynamicKey("update_profi_key");
                    encryptedProfile = AESCrypto.encryptionUtil(updateKey, new Gson().toJson(userProfile));
                } else {
                    encryptedProfile = AESCrypto.encryptPlainText(new Gson().toJson(userProfile), "PROFILE_KEY_PLACEHOLDER");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            Logger.e(TAG, "language is "+language);
            // A final reference for the observer; the field itself may be replaced by a later
            // intent before this reply arrives.
            final UserProfile sentProfile = userProfile;
            ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class).updateUserProfile(encryptedProfile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> resultCall) {
                    try {
                        if (resultCall.code() == 200) {
                            //store current settings
                            final SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
                            // Recording the time here is what holds off non-forced startService
                            // calls for FCM_LAST_REFRESH_INTERVAL.
                            sharedPrefController.setLongValue(FCM_LAST_REFRESH_TIME, System.currentTimeMillis());
                            User storedUser = AndroidUtils.getUser(context1);
                            // Only non-empty values overwrite the stored user, and the user is
                            // saved after each change.
                            if (storedUser != null && userName != null && userName.length() > 0) {
                                storedUser.setFirstName(userName);
                                AndroidUtils.setUser(context1, storedUser);
                            }
                            if (storedUser != null && storedCity != null && storedCity.length() > 0) {
                                storedUser.setCity(storedCity);
                                AndroidUtils.setUser(context1, storedUser);
                            }

                            try {

                                if (resultCall.body() != null) {
                                    String userText=null;
                                    if (AppConstant.IsTestingOn) {
                                        KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                                        userText = AESCrypto.decryptUtils(keyEncryptionHelper.getDynamicKey("update_profi_key"), resultCall.body().string());
                                    } else {
                                        userText = AESCrypto.decryptPlainTextno("PROFILE_KEY_PLACEHOLDER", resultCall.body().string());
                                    }


                                    if (userText != null) {
                                        Gson gson = new Gson();
                                        final User user = gson.fromJson(userText, User.class);
                                        if(storedUser!=null &&user!=null &&user.getDisplayName()!=null && user.getDisplayName().length()>0 ){
                                            Logger.e(TAG,user.getDisplayName());
                                            storedUser.setDisplayName(user.getDisplayName());
                                            AndroidUtils.setUser(context1, storedUser);
                                        }
                                    }
                                    // Runs even when userText is null; Gson then returns null and
                                    // the pan stays as sent.
                                    Gson gson = new Gson();
                                    OldUser oldUser = gson.fromJson(userText, OldUser.class);
                                    if(oldUser!=null && oldUser.getPan()!=null)
                                    {
                                        // A pan from the server replaces the sent pan in the
                                        // cache, which is what the next run reads when no pan
                                        // extra is given.
                                        sentProfile.setPan(oldUser.getPan().toString());
                                    }
                                    if (sentProfile != null) {
                                        // The cache is written only when a body exists and nothing
                                        // above threw inside this try.
                                        AppPreferenceManager.get(context1).putObject("userProfile", sentProfile);
                                    }

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Sent only for a 200 response. Network
                        // errors go to onError and broadcast nothing.
                        if (resultCall.code() == 200) {
                            // Still sent when decrypting or parsing failed, since the inner try
                            // swallows those errors.
                            broadcastResult(true);
                        }

                    } catch (Exception e) {
                    }
                }

                // The timestamp is left unchanged, so the next non-forced start retries.
                @Override
                public void onError(Throwable e) {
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
     * The intent carries only the action and the DATA extra.
     */
    void broadcastResult(boolean userUpdate) {
        Intent intent = new Intent(ACTION_USER_UPDATE);
        intent.putExtra("DATA", userUpdate);
        sendBroadcast(intent);
    }
}
