/*
 * Receives a CampaignClick in an intent and, when the device is online, hands it to
 * CampaignApiController to send. IntentService runs onHandleIntent on a worker thread. The request
 * itself is asynchronous, so the handler returns before the server replies.
 */
package com.belmevik.library.campaign;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.utils.AndroidUtils;

public class CampaignClickIntentService extends IntentService {

    public CampaignClickIntentService() {
        super("CampaignClickIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CampaignClick campaignModel = getCampaignClick(intent);
        // Intents without extras or without the click key are ignored.
        if (campaignModel != null) {
            appEventTrackerApi();

            if (AndroidUtils.isInternetOn(this)) {
                CampaignApiController sdkApiController = new CampaignApiController(campaignModel);
                sdkApiController.campaignEventApi();
            } else {
                AndroidUtils.isInternetOn(this);
            }
        }
    }

    private void appEventTrackerApi() {

    }

    /**
     * Looks up the click under CampaignClickTracker.CLICK_CAMPAIGN_TAG and returns null when that
     * key is missing.
     */
    public CampaignClick getCampaignClick(Intent intent) {
        Bundle bundle = getBundle(intent);
        if (bundle != null && bundle.containsKey(CampaignClickTracker.CLICK_CAMPAIGN_TAG)) {
            return bundle.getParcelable(CampaignClickTracker.CLICK_CAMPAIGN_TAG);
        }
        return null;
    }

    /**
     * Returns null for a null intent or an intent without extras.
     */
    private Bundle getBundle(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                return bundle;
            }
        }
        return null;
    }
}
