/*
 * Sends the stored fcm_token, the user id and the selected language to the updateUserDetail
 * endpoint, and records success in the fcm_updated preference so later intents skip the call.
 * onHandleIntent runs on the IntentService worker thread, builds a UserKey and passes it to
 * UpdateProfile. UpdateProfile encrypts the key's JSON and subscribes to the request, with the
 * call on the io scheduler and the result on the main thread. Only a 200 response sets
 * fcm_updated, so any other outcome leaves the next intent free to send again.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.UserKey;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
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
public class UpdateKeyIntentService extends IntentService {

    public UpdateKeyIntentService() {
        super("UpdateKeyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isupdated= SharedPrefController.getSharedPreferencesController(this).getBooleanValue("fcm_updated") ;
        String fcm=SharedPrefController.getSharedPreferencesController(this).getStringValue("fcm_token") ;
        // Skips the request once fcm_updated is true or when no token is stored; only null is
        // checked, so an empty token string is still sent.
        if(isupdated==false && fcm!=null){
            String language = AppPreferenceManager.get(this).getString("selectedLanguage");
            UserKey userKey=new UserKey();
            userKey.setFcmid(fcm);
            // The id comes from AndroidUtils, not from the stored token data.
            userKey.setId(AndroidUtils.getUserId(this));
            userKey.setLang(language);
            UpdateProfile(userKey);
        }
    }



    /**
     * Serializes the key to JSON and encrypts it. Testing builds use a key from
     * KeyEncryptionHelper; other builds use the fixed profile key. If encryption throws, encryptedKey
     * stays null and the request is still made with it.
     */
    public void UpdateProfile(UserKey userKey) {
        String encryptedKey = null;
        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String updateKey = keyEncryptionHelper.getDynamicKey("update_profi_key");
                encryptedKey = AESCrypto.encryptionUtil(updateKey, new Gson().toJson(userKey));
            } else {
                encryptedKey = AESCrypto.encryptPlainText(new Gson().toJson(userKey), "PROFILE_KEY_PLACEHOLDER");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // onHandleIntent returns as soon as this subscription is made, before any response
        // arrives, so the result is handled later on the main thread.
        ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class).updateUserDetail(encryptedKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> resultCall) {
                try {

                        // Only exactly 200 marks the token as sent; for example, a 204 or a 500
                        // leaves fcm_updated false.
                        if (resultCall.code() == 200) {
                            SharedPrefController.getSharedPreferencesController(UpdateKeyIntentService.this).setBoolean("fcm_updated", true);

                        }
                    }

                 catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // A failed call changes no state, so the flag stays false and the next intent retries.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
