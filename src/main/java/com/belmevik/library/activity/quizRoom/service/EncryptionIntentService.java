/*
 * IntentService counterpart of the job-based key fetcher. On each intent it requests dynamic keys
 * from the server when no fetch time is stored or the stored time is over an hour old. It acts as
 * its own listener; success is only logged and failure is ignored.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionApiHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionsApiListener;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import org.json.JSONArray;

public class EncryptionIntentService extends IntentService implements EncryptionsApiListener  {

    private String TAG=EncryptionIntentService.class.getSimpleName();

    public EncryptionIntentService() {
        super("EncryptionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long lastTime = AppPreferenceManager.getManager().getLong("keyEncryptionResponseTime", 0);
        long currentTimeInMills =System.currentTimeMillis();
        long lastSaved = currentTimeInMills - lastTime;

        // With a time stored 61 minutes ago, lastSaved is 3,660,000 ms, which is above the limit,
        // so the request is sent.
        if(lastTime == 0) {
            EncryptionApiHelper apiHelper = new EncryptionApiHelper(this, this);
            apiHelper.callEncryptionApiFromServer();
        }else if(lastSaved > 3600000){
            //1 HOUR 1*60*60*1000=3600000 WAIT FOR 1HR
            EncryptionApiHelper apiHelper = new EncryptionApiHelper(this, this);
            apiHelper.callEncryptionApiFromServer();
        }

    }


    @Override
    public void onSuccess(JSONArray jsonArray) {

        Logger.e(TAG,"json array "+jsonArray);
    }

    @Override
    public void onFailure(int code) {

    }
}
