package com.belmevik.library.campaign;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.utils.AndroidUtils;

/**
 * Job-queued counterpart of CampaignClickIntentService: sends one campaign click event.
 */
public class CampaignClickJobIntentService extends MyJobIntentService {

    public static final int Campaign_JOB_ID = 98942016;

    @Override
    protected void onHandleWork(Intent intent) {
        CampaignClick campaignModel = getCampaignClick(intent);
        // When offline, the click is neither sent nor queued.
        if (campaignModel != null && AndroidUtils.isInternetOn(this)) {
            CampaignApiController sdkApiController = new CampaignApiController(campaignModel);
            sdkApiController.campaignEventApi();
        }
    }

    /**
     * Returns null for a null intent, missing extras or a missing key.
     */
    public CampaignClick getCampaignClick(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(CampaignClickTracker.CLICK_CAMPAIGN_TAG)) {
                return bundle.getParcelable(CampaignClickTracker.CLICK_CAMPAIGN_TAG);
            }
        }
        return null;
    }
}
