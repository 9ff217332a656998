package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignCompletedService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

/**
 * Receives package installs while StartForgroundInstallationsService runs. An installed package
 * that belongs to a clicked campaign marks that campaign completed, and CampaignCompletedService
 * then rewards it.
 */
public class OeroInstallReciever extends BroadcastReceiver {

    private String TAG = OeroInstallReciever.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        Logger.e(TAG, "app installed is " + packageName);
        if (packageName == null) {
            return;
        }
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> campaignList = appPreferenceManager.getListInt("campaignInitiator");
        boolean campaignCompleted = false;
        for (Integer campaignId : campaignList) {
            Campaign campaign = (Campaign) appPreferenceManager.getObject("" + campaignId, Campaign.class);
            if (campaign != null && packageName.equals(campaign.getAppId())) {
                campaign.setCompleted(true);
                appPreferenceManager.putObject("" + campaignId, campaign);
                campaignCompleted = true;
            }
        }
        if (campaignCompleted) {
            try {
                context.startService(new Intent(context, CampaignCompletedService.class));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
