/*
 * Records that the user tapped a campaign. trackClickOfCampaign builds a CampaignClick for the
 * signed-in user and passes it to startCampaignClickIntentService. That method delivers the click
 * in an intent to a background service: as queued work on Android 8.0 and later, or as a plain
 * started service before that. The application context comes from the Belmevik singleton, so that
 * singleton must be set up before this class is constructed.
 */
package com.belmevik.library.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.utils.AndroidUtils;

public class CampaignClickTracker {
    /**
     * Intent extra key under which the CampaignClick is passed to either service.
     */
    public static String CLICK_CAMPAIGN_TAG = "ClickedCampaign";
    private Context context;

    public CampaignClickTracker() {
        context = Belmevik.getInstance().application;
    }

    /**
     * Returns without sending anything when the stored user id is null or empty. The state value
     * picks the initiator type: 0 earn coins, 1 match entry, 2 brain games, 3 hourly quiz, 4 exam
     * prep, 5 cricket quiz. Any other value leaves the type unset, but the click is still sent.
     */
    public void trackClickOfCampaign(long campaignId, int state) {
        String userId = AndroidUtils.getUserId(context);
        if (userId == null) {
            return;
        }

        if (userId.length() == 0) {
            return;
        }

        CampaignClick campaignClick = new CampaignClick();
        campaignClick.setAppUser(userId);
        campaignClick.setCampaign(campaignId);
        campaignClick.setAction(CampaignClick.Action.InstallAction.value);

        campaignClick.setEvent(CampaignClick.Event.ClickCampaign.value);
        // state identifies the screen that started the campaign
        if (state == 0) {
            campaignClick.setType(CampaignClick.EventInitiator.EarnCoinScreen.value);

        } else if (state == 1) {
            campaignClick.setType(CampaignClick.EventInitiator.MatchEntryInstallScreen.value);

        } else if (state == 2) {
            campaignClick.setType(CampaignClick.EventInitiator.BrainGamesEntryInstallScreen.value);

        } else if (state == 3) {
            campaignClick.setType(CampaignClick.EventInitiator.HourlyQuizInstallQuiz.value);

        } else if (state == 5) {
            campaignClick.setType(CampaignClick.EventInitiator.CircketQuizHourly.value);

        }
        else if (state == 4) {
            campaignClick.setType(CampaignClick.EventInitiator.ExamPrepQuiz.value);

        }


        startCampaignClickIntentService(campaignClick);

    }

    /**
     * From Android O on, the work is enqueued through JobIntentService, since direct background
     * service starts can be refused there; earlier versions call startService. Every exception is
     * caught and only printed, so a refused or failed start drops the click without telling the
     * caller.
     */
    public void startCampaignClickIntentService(CampaignClick campaignClick) {


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, CampaignClickJobIntentService.class);
                intent.putExtra(CLICK_CAMPAIGN_TAG, campaignClick);
                JobIntentService.enqueueWork(context, CampaignClickJobIntentService.class, CampaignClickJobIntentService.Campaign_JOB_ID, intent);

            } else {
                Intent intent = new Intent(context, CampaignClickIntentService.class);
                intent.putExtra(CLICK_CAMPAIGN_TAG, campaignClick);
                context.startService(intent);
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception er) {
            er.printStackTrace();
        }

    }
}
