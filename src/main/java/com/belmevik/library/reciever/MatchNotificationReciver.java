package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.R;
import com.belmevik.library.model.Match;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;

import java.util.List;

/**
 * Fires after the user installed an app for a prediction match: marks the install done for the
 * match and posts a notification that opens it.
 */
public class MatchNotificationReciver extends BroadcastReceiver {

    /**
     * Senders put the match id, as a long, under this extra key.
     */
    public static String MATCH_ID_TAG = "matchID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        long matchId = intent.getExtras().getLong(MATCH_ID_TAG);
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.MATCH_APPINSTALL_DONE + matchId, true);

        NotificationModel model = new NotificationModel();
        model.setHeading(context.getString(R.string.sdk_notification_match_header));
        model.setCategory("sdkCricketPredictionCampaign");
        model.setMatchId(matchId);
        model.setImageUrl("");
        String matchName = "";
        List<Match> notYetPlayedMatches = SharedPrefController.getSharedPreferencesController(context).getList("not_yet_played");
        if (notYetPlayedMatches != null) {
            for (Match match : notYetPlayedMatches) {
                if (match != null && match.getId() == matchId && match.getTeamA() != null && match.getTeamB() != null) {
                    matchName = match.getTeamA().getName() + " vs " + match.getTeamB().getName();
                }
            }
        }
        model.setContent(context.getString(R.string.sdk_notification_match_body, matchName));
        NotificationHandler.onHandleNotification(model);
    }
}
