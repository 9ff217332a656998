package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.belmevik.library.model.OTP;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

/**
 * Receives the SMS the SMS retriever hands over, pulls the code following "OTP Code" out of it,
 * caches it and stores it with the saved mobile number under "otpHolder", then signals
 * MessageRecieved locally. A plain SMS_RECEIVED broadcast is read by ReadSmsReceiverPreference.
 */
public class ReadSMSReceiver extends BroadcastReceiver {
    private String TAG = ReadSMSReceiver.class.getSimpleName();

    public static String MessageRecieved = ReadSmsReceiverPreference.MessageRecieved;

    public ReadSMSReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            new ReadSmsReceiverPreference().onReceive(context, intent);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            Logger.e(TAG, "sms retriever status " + status);
            return;
        }
        String msgBody = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        String onlyOTP = "";
        if (msgBody != null && msgBody.contains("OTP Code")) {
            String[] message = msgBody.split("OTP Code");
            if (message.length > 1) {
                // The retriever message ends with the app hash, so only the first word is the code.
                String[] words = message[1].trim().split("\\s+");
                onlyOTP = words.length > 0 ? words[0] : "";
            }
        }
        Logger.e(TAG, "OTP message received");
        String mobileNumber = AppPreferenceManager.get(context).getString("mobileNumber");
        TemporaryCache.getInstance().setOTP("" + onlyOTP);
        try {
            OTP otp = new OTP();
            otp.setOtp(Long.parseLong(onlyOTP));
            otp.setMobileNo(mobileNumber);
            otp.setOtpTime(System.currentTimeMillis());
            AppPreferenceManager.get(context).putObject("otpHolder", otp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MessageRecieved));
    }
}
