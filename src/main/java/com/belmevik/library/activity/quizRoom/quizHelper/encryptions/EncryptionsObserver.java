package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * Handles the key list response. On 200 the JSON list of {key,value} entries is saved where
 * KeyEncryptionHelper.getDynamicKeyMap reads it, with the time of the response under
 * "keyEncryptionResponseTime", and the listener gets the list; otherwise it gets the status code.
 */
public class EncryptionsObserver implements Observer<Response<ResponseBody>> {
    private static final String TAG = EncryptionsObserver.class.getSimpleName();

    private EncryptionsApiListener apiListener;

    public EncryptionsObserver(EncryptionsApiListener apiListener) {
        this.apiListener = apiListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        if (response != null && response.code() == 200 && response.body() != null) {
            try {
                String body = response.body().string();
                JSONArray jsonArray = new JSONArray(body);
                AppPreferenceManager.getManager().putString("noqxcasldffcca", jsonArray.toString());
                AppPreferenceManager.getManager().putLong("keyEncryptionResponseTime", System.currentTimeMillis());
                if (apiListener != null) {
                    apiListener.onSuccess(jsonArray);
                }
            } catch (Exception e) {
                Logger.e(TAG, "key list parse error " + e.getMessage());
                if (apiListener != null) {
                    apiListener.onFailure(response.code());
                }
            }
        } else if (apiListener != null) {
            apiListener.onFailure(response != null ? response.code() : 0);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, "onError " + e.getMessage());
        if (apiListener != null) {
            apiListener.onFailure(0);
        }
    }

    @Override
    public void onComplete() {

    }
}
