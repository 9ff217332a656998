/*
 * Background job that asks the server for dynamic keys at most about once an hour, judged by the
 * time stored under "keyEncryptionResponseTime". It acts as its own listener and only logs the
 * result.
 */
package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import android.content.Intent;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import org.json.JSONArray;

public class EncryptionJobIntentService extends MyJobIntentService implements EncryptionsApiListener {

    public static int Encryption_JOB_ID = 98942015;

    private String TAG= EncryptionJobIntentService.class.getSimpleName();

    @Override
    protected void onHandleWork(Intent intent) {

        long lastTime = AppPreferenceManager.getManager().getLong("keyEncryptionResponseTime", 0);
        long currentTimeInMills =System.currentTimeMillis();
        long lastSaved = currentTimeInMills - lastTime;

        // A stored time of 0 means no fetch has been recorded, so the request goes out at once.
        // Otherwise the elapsed milliseconds must exceed 3,600,000. A time stored 59 minutes ago
        // gives 3,540,000, so the request is skipped.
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
    public void onSuccess(JSONArray jsonObject) {
        Logger.e(TAG,"json array "+jsonObject);

    }

    @Override
    public void onFailure(int code) {
        Logger.e(TAG,"failure code");

    }
}
