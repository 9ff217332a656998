/*
 * Performs the same profile update as UserProfileIntentService, but as queued work on a
 * MyJobIntentService, with every lookup going through the application context. One enqueueWork
 * overload queues work either forced or throttled, with no extras. The other always queues work
 * carrying a name, city and pan bundle. onHandleWork acts only on the Profile_DATA action: it
 * copies the bundle into instance fields and calls updateUserProfile, which builds, encrypts and
 * posts the profile. A 200 response updates the shared FCM_LAST_REFRESH_TIME, the stored user and
 * the cached userProfile, then broadcasts ACTION_USER_UPDATE.
 */
package com.belmevik.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.MyJobIntentService;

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

public class UserProfileJobService extends MyJobIntentService {

    private static final String TAG = UserProfileJobService.class.getName();
    /**
     * Every enqueueWork call in this class passes this one job id.
     */
    static int DOWNLOAD_JOB_ID = 94382;

    // Defines and instantiates an action string for the Intent

    public static final String Profile_DATA = "action.Profile_DATA";

    /**
     * Same string as UserProfileIntentService.ACTION_USER_UPDATE, so one receiver hears both.
     */
    public static final String ACTION_USER_UPDATE = "ACTION_USER_UPDATE";

    private Context context;
    User user;
    private UserProfile userProfile;

    /**
     * Assigned only when the incoming bundle holds the key, so values from earlier work on the
     * same instance can carry over.
     */
    public String city, pan;
    public String userName;

    /**
     * Uses the throttle key and interval owned by UserProfileIntentService. Unless forceUpdate is
     * set, work is queued only when more than 1200000 ms have passed since the last 200 response
     * from either class.
     */
    public static void enqueueWork(Context context, boolean forceUpdate) {

        // Any failure to enqueue is printed and dropped, and the caller gets no signal.
        try {
            if (forceUpdate) {
                Intent intent = new Intent(Belmevik.getInstance().application, UserProfileJobService.class);
                intent.setAction(Profile_DATA);
                // The intent is built on the application, but the job is enqueued with the
                // caller's context.
                enqueueWork(context, UserProfileJobService.class, DOWNLOAD_JOB_ID, intent);
            } else {
                long lastRefreshTime = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue(UserProfileIntentService.FCM_LAST_REFRESH_TIME);
                long timeSince = System.currentTimeMillis() - lastRefreshTime;
                if (timeSince > UserProfileIntentService.FCM_LAST_REFRESH_INTERVAL) {
                    Intent intent = new Intent(Belmevik.getInstance().application, UserProfileJobService.class);
                    intent.setAction(Profile_DATA);
                    enqueueWork(context, UserProfileJobService.class, DOWNLOAD_JOB_ID, intent);
                }
            }
        } catch (SecurityException ea) {
            ea.printStackTrace();
        } catch (IllegalArgumentException ea) {
            ea.printStackTrace();
        } catch (IllegalStateException ea) {
            ea.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Not throttled. A null argument is still stored under its key, so containsKey in onHandleWork
     * is true and the matching field is reset to null.
     */
    public static void enqueueWork(Context context, String userName, String userCity, String panNumner) {
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, UserProfileJobService.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", userName);
            Logger.e(TAG, "user name " + userName);
            bundle.putString("city", userCity);
            bundle.putString("pan", panNumner);
            Logger.e(TAG, "panNumber  " + panNumner);
            intent.putExtra("profileBundle", bundle);
            intent.setAction(Profile_DATA);
            enqueueWork(context, UserProfileJobService.class, DOWNLOAD_JOB_ID, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    @Override
    protected void onHandleWork(Intent intent) {

        try {
            // Work without an action, or with any action other than Profile_DATA, is ignored.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case Profile_DATA:
                        try {
                            if (intent != null) {
                                Bundle bundle = null;
                                // Without a bundle the fields keep their current values and stored
                                // data fills the profile.
                                if (intent.hasExtra("profileBundle"))
                                    bundle = intent.getBundleExtra("profileBundle");

                                if (bundle != null) {
                                    if (bundle.containsKey("name"))
                                        userName = bundle.getString("name");

                                    if (bundle.containsKey("city"))
                                        city = bundle.getString("city");
                                    if (bundle.containsKey("pan"))
                                        pan = bundle.getString("pan");
                                    Logger.e(TAG, "user name " + userName);
                                }
                            }

                            // updateUserProfile does not read its argument; every lookup in it uses
                            // the application context.
                            updateUserProfile(context);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors UserProfileIntentService.updateUserProfile step for step, but reads the user,
     * version and app name through the application.
     */
    private void updateUserProfile(Context context1) {
        try {
            AppPreferenceManager appreferencemanager = AppPreferenceManager.getManager();
            String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            String fcmid = appreferencemanager.getString("userFcmId");
            User user = AndroidUtils.getUser(Belmevik.getInstance().application);
            // With no stored user, nothing is sent and nothing is broadcast.
            if (user == null) return;

            // Bangla, Kannada, Tamil and Telugu are sent as the English code.
            if (language.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr) || language.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr) ||
                    language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr) || language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)) {
                language = Belmevik.BelmevikLanguage.ENGLISH.codeStr;
            }
            // The city sent comes from the userLocation preference, not from the city field.
            String storedCity = appreferencemanager.getString("userLocation");
            String appVersion = AndroidUtils.getAppVersion(Belmevik.getInstance().application);

            userProfile = new UserProfile();
            // A name from the bundle wins over the stored first name.
            if (userName != null) {
                userProfile.setName(userName);
            } else {
                User tempUser = AndroidUtils.getUser(Belmevik.getInstance().application);
                if (tempUser != null) {
                    userProfile.setName(tempUser.getFirstName());
                }
            }

            // pan comes from the bundle first, else from the profile cached after the last 200
            // response, and only when that cached pan is non-null.
            if (pan != null) {
                userProfile.setPan(pan);

            } else {

                try{
                    if(userProfile!=null) {
                        // This local variable shadows the field; the profile being built is
                        // reached through this.userProfile.
                        UserProfile userProfile = (UserProfile) AppPreferenceManager.get(Belmevik.getInstance().application).getObject("userProfile", UserProfile.class);
                        if(userProfile!=null && userProfile.getPan()!=null)
                            this.userProfile.setPan(userProfile.getPan());
                    }
                }catch (Exception ex){
                    ex.printStackTrace();}
            }
            userProfile.setCity(storedCity);
            userProfile.setFcmid(fcmid);
            userProfile.setId(user.getId());
            userProfile.setLang(language);
            String appName = Belmevik.getInstance().application.getString(R.string.app_name_server);

            // Name and version are joined with no separator.
            userProfile.setVersion(appName + appVersion);
            // If encryption throws, no request is sent.
            String encryptedProfile = null;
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


            // Logging is wrapped so that a logging failure cannot block the request.
            try {
                Logger.e(TAG, "user profile json" + userProfile.toString());
                Logger.e(TAG, "language is " + language);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A final reference for the observer, since the field can be replaced by later work
            // before the reply arrives.
            final UserProfile sentProfile = userProfile;
            // The call runs on the io scheduler and the observer on the main thread, so
            // onHandleWork finishes before the reply is handled.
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
                            // Writing the shared key also holds off non-forced starts of
                            // UserProfileIntentService.
                            sharedPrefController.setLongValue(UserProfileIntentService.FCM_LAST_REFRESH_TIME, System.currentTimeMillis());
                            User storedUser = AndroidUtils.getUser(Belmevik.getInstance().application);
                            // Only non-empty values overwrite the stored user, and it is saved
                            // after each change.
                            if (storedUser != null && userName != null && userName.length() > 0) {
                                storedUser.setFirstName(userName);
                                AndroidUtils.setUser(Belmevik.getInstance().application, storedUser);
                            }

                            if (storedUser != null && storedCity != null && storedCity.length() > 0) {
                                storedUser.setCity(storedCity);
                                AndroidUtils.setUser(Belmevik.getInstance().application, storedUser);
                            }
                            try {

                                if (resultCall.body() != null) {
                                    String userText = null;
                                    // The key choice must match the encryption branch above.
                                    if (AppConstant.IsTestingOn) {
                                        KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                                        userText = AESCrypto.decryptUtils(keyEncryptionHelper.getDynamicKey("update_profi_key"), resultCall.body().string());
                                    } else {
                                        userText = AESCrypto.decryptPlainTextno("PROFILE_KEY_PLACEHOLDER", resultCall.body().string());
                                    }

                                    Logger.e(TAG, "userText  " + userText);
                                    if (userText != null) {
                                        Gson gson = new Gson();
                                        final User user = gson.fromJson(userText, User.class);
                                        // A non-empty display name in the reply is copied onto the
                                        // stored user.
                                        if (storedUser != null && user != null && user.getDisplayName() != null && user.getDisplayName().length() > 0) {
                                            Logger.e(TAG, user.getDisplayName()); //if get display name then set display name on the stored user
                                            storedUser.setDisplayName(user.getDisplayName());
                                            AndroidUtils.setUser(Belmevik.getInstance().application, storedUser);
                                        }
                                    }
                                    // Runs even when userText is null; Gson then returns null and
                                    // the pan stays as sent.
                                    Gson gson = new Gson();
                                    OldUser oldUser = gson.fromJson(userText, OldUser.class);
                                    if (oldUser != null)
                                    {
                                        // A pan from the server replaces the sent one in the cache
                                        // read by the next run.
                                        if(oldUser.getPan()!=null)
                                             sentProfile.setPan(oldUser.getPan().toString());
                                    }

                                    // The cache is written only when a body exists and nothing
                                    // above threw in this try.
                                    if (sentProfile != null) {
                                        AppPreferenceManager.get(Belmevik.getInstance().application).putObject("userProfile", sentProfile);
                                    }

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Sent only for a 200 response. Network errors go to onError and
                        // broadcast nothing.
                        if (resultCall.code() == 200) {
                            // Still sent when decrypting or parsing failed, since the inner try
                            // swallows those errors.
                            broadcastResult(true);
                        }

                    } catch (Exception e) {
                    }
                }

                // The timestamp is left unchanged, so the next non-forced enqueueWork queues
                // again.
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
     * The broadcast carries only the action and the DATA extra.
     */
    void broadcastResult(boolean userUpdate) {
        Intent intent = new Intent(ACTION_USER_UPDATE);
        intent.putExtra("DATA", userUpdate);
        sendBroadcast(intent);
    }

}
