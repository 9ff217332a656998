/*
 * Shows the DialogLikeBelmevik rating dialog at most once per day unless the "doNotShowRatingPO"
 * preference is set. The context must be an Activity, since it is cast to one.
 */
package com.belmevik.library.helper;

import android.app.Activity;
import android.content.Context;

import com.belmevik.library.dialog.DialogLikeBelmevik;
import com.belmevik.library.utils.AppPreferenceManager;

public class RatingHelper {

    private Context context;

    public RatingHelper(Context context) {
        this.context = context;
    }

    public void showLikePopUp() {
        Activity activity = (Activity) context;
        boolean doNotShow = AppPreferenceManager.getManager().getBoolean("doNotShowRatingPO");
        try {
            if (context != null && !activity.isFinishing() && !doNotShow && isOneDayOld()) {
                DialogLikeBelmevik dialogLikeBelmevik = new DialogLikeBelmevik(context);
                dialogLikeBelmevik.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares now with the "lowRatingPopUpTime" preference. A stored 0 gives true, more than
     * 86,400,000 ms (24 hours) gives true and less gives false. Exactly 24 hours falls through to
     * true.
     */
    private boolean isOneDayOld() {
        long lowRatingPopupTime = AppPreferenceManager.getManager().getLong("lowRatingPopUpTime", 0);
        long currentTime = System.currentTimeMillis();
        if (lowRatingPopupTime == 0) {
            return true;
        } else {
            long timeRemaining = currentTime - lowRatingPopupTime;
            if (timeRemaining > 86400000L) {
                return true;
            } else if (timeRemaining < 86400000L) {
                return false;
            }
        }
        return true;
    }
}
