package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.belmevik.library.utils.Logger;

/**
 * Starts the SMS retriever so the OTP message reaches ReadSMSReceiver.
 */
public class SmsReadService extends IntentService {

    private String TAG = SmsReadService.class.getSimpleName();

    public SmsReadService() {
        super("SmsReadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Logger.e(TAG, "sms retriever started");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.e(TAG, "sms retriever failed " + e.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
