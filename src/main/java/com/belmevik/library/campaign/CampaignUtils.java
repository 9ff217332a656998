/*
 * Filters a list of campaigns down to those the user can still take up. A campaign is dropped when
 * its app is already installed on the device, or when its app id appears in the completed list
 * that UserCompletedCampaignService stores under "campaignCompltedList". getCampaign returns the
 * filtered list, or null when nothing is left.
 */
package com.belmevik.library.campaign;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belmevik.library.Belmevik;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SuspiciousApplications;

import java.util.ArrayList;

public class CampaignUtils {

    private String TAG = CampaignUtils.class.getSimpleName();
    private ArrayList<Campaign> campaignList;
    private AppPreferenceManager appPreferenceManager;
    private Context context;

    /**
     * The context argument is ignored; the application context from the Belmevik singleton is used
     * instead.
     */
    public CampaignUtils(ArrayList<Campaign> campaignlist, Context context){
        campaignList = campaignlist;
        appPreferenceManager = AppPreferenceManager.getManager();
        this.context = Belmevik.getInstance().application;
    }

    public ArrayList<Campaign> getCampaign(){

        return filterCampaignList(campaignList);
    }

    /**
     * Works on a copy so that removals do not disturb the loop over the input. App ids are
     * compared without case, so "com.a.b" matches "COM.A.B". If the install check throws, the
     * error is printed and that campaign still goes through the completed-list check. Any other
     * exception, such as a null input or a null app id, makes the method return null, as an empty
     * result does.
     */
    private ArrayList<Campaign> filterCampaignList(ArrayList<Campaign> campaignlist) {


        try {

            ArrayList<Campaign> finalList = new ArrayList<>(campaignlist);
            PackageManager pm = context.getPackageManager();
            //Check the app install by user completed the campaign or not.
            ArrayList<String> completedCampaignList = appPreferenceManager.getListString("campaignCompltedList");
            for (Campaign campaign : campaignlist) {
                try {
                    boolean isAppInstalled = SuspiciousApplications.isAppInstalled(campaign.getAppId(), pm);

                    if (isAppInstalled) {
                        finalList.remove(campaign);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < completedCampaignList.size(); i++) {
                    if (campaign.getAppId().equalsIgnoreCase(completedCampaignList.get(i))) {
                        finalList.remove(campaign);
                    }
                }
            }

            if (finalList.size() > 0) {
                return finalList;
            } else {
                Logger.i(TAG, "All campaign are installed by you");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }





}
