/*
 * Receives incoming SMS broadcasts, takes the text after the "OTP Code" marker in each message
 * body, and passes it on in three ways. It is stored as a string in TemporaryCache. It is saved as
 * an OTP object under "otpHolder" in AppPreferenceManager, along with the stored mobile number and
 * the current time. It is also announced by a local MessageRecieved broadcast. A broadcast is sent
 * for each PDU, and when the outer handling fails, an empty OTP object is saved before the
 * broadcast.
 */
package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belmevik.library.model.OTP;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

public class ReadSmsReceiverPreference extends BroadcastReceiver {
    private String TAG = ReadSMSReceiver.class.getSimpleName();

    /**
     * Action string of the local broadcast sent after each PDU is handled; in-app listeners
     * register for it to learn that otpHolder may have changed.
     */
    public static String MessageRecieved = "OTP MESSAGE RECIEVED";


    public ReadSmsReceiverPreference() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each element is the raw PDU byte array of one SMS part, read under the
                    // standard "pdus" extra key.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    String onlyOTP = "";
                    for (int i = 0; i < pdus.length; i++) {
                        SmsMessage sms = null;
                        try {
                            sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            sms.getDisplayOriginatingAddress();
                            String msgBody = sms.getMessageBody();
                            if (msgBody.contains("OTP Code")) {
                                // Example: the body "Your OTP Code 482913" splits into "Your " and
                                // " 482913", and the second part trims to "482913".
                                String[] message = msgBody.split("OTP Code");
                                // The code follows the marker, so a second part is needed
                                if (message.length > 1) {
                                    onlyOTP = message[1];
                                    if (onlyOTP != null) {
                                        onlyOTP = onlyOTP.trim();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.e(TAG, "OTP message received");
                        String mobileNumber = AppPreferenceManager.get(context).getString("mobileNumber");
                        // Stored even when no marker was found, in which case the value is the
                        // empty string.
                        TemporaryCache.getInstance().setOTP("" + onlyOTP);
                        try {
                            OTP otp = new OTP();
                            // parseLong throws on an empty or non-numeric value; the catch then
                            // skips saving otpHolder, but the broadcast below still goes out.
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
            } catch (Exception e) {
                e.printStackTrace();
                // A new OTP with no fields set replaces any earlier saved holder.
                OTP otp = new OTP();
                AppPreferenceManager.get(context).putObject("otpHolder", otp);

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MessageRecieved));
            }
        }

    }
}
