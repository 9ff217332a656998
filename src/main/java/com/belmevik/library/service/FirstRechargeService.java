/*
 * Started service that asks the server for the user's recharge redeem status at most about once
 * per 24 hours. onCreate decides whether to call. The helper reports back through the listener
 * methods, and the time stored in isRechargeServiceTime gates the next run.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belmevik.library.activity.wallet.recharge.helper.RechargeUserRedeemStatusHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

public class FirstRechargeService extends Service implements RechargeUserRedeemStatusHelper.RechargeRedeemStatusHelperListener {

    public FirstRechargeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With no user there is nothing to check, so the service stops before touching the stored
        // time.
        if (AndroidUtils.getUser(this) == null) {
            this.stopSelf();
            return;
        }
        long lastRunTime = AppPreferenceManager.getManager().getLong("isRechargeServiceTime", 0);
        long currentTime = System.currentTimeMillis();
        // First run stores the current time before calling, so the 24-hour window counts from
        // here.
        if (lastRunTime == 0) {
            AppPreferenceManager.getManager().putLong("isRechargeServiceTime", System.currentTimeMillis());

            setDialogRecharge();

        } else {
            // check 24hr callback come or not

            long day24Hour = 24 * 60 * 60 * 1000;//time in millis
            // Example: 90000000 ms since the stored time exceeds 86400000, so the server is
            // called; 3600000 ms stops the service.
            long passedTime = currentTime - lastRunTime;
            if (passedTime > day24Hour) {
                setDialogRecharge();


            } else {
                this.stopSelf();
                return;
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * Neither this nor onRedeemBlocked calls stopSelf.
     */
    @Override
    public void onDismissProgress() {

    }

    @Override
    public void onRedeemBlocked() {

    }

    @Override
    public void onCompleteListener() {

        // Completion refreshes the stored time, restarting the 24-hour window, then stops.
        AppPreferenceManager.getManager().putLong("isRechargeServiceTime", System.currentTimeMillis());

        this.stopSelf();

    }

    @Override
    public void onUserBlocked() {
        this.stopSelf();

    }


    private void setDialogRecharge() {
        RechargeUserRedeemStatusHelper rechargeUserRedeemStatusHelper = new RechargeUserRedeemStatusHelper(this);
        rechargeUserRedeemStatusHelper.setRechargeRedeemStatusHelperListener(this);
        rechargeUserRedeemStatusHelper.callRedeemStatusFromServer();
    }
}
