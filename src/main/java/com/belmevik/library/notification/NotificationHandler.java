/*
 * Turns a NotificationModel into a posted Android notification whose tap opens BelmevikDashboard.
 * onHandleNotification is the entry point: a non-empty image URL hands the whole job to
 * imageNotification, and otherwise it picks intent extras from the model's category, fills a
 * custom RemoteViews layout and posts it. Both paths take an id from getUniqueNotificationID, use
 * it as the notify id and the PendingIntent request code, create the "SDKBelmevik" channel on
 * Android O and later, and attach the bundled appnotifications sound. Some categories also change
 * shared state: flags on the TemporaryCache singleton, or an int in AppPreferenceManager. The
 * contest reminder category can be suppressed by a count read from SharedPrefController.
 */
package com.belmevik.library.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.GetBitmapFromUrl;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

/**
 * Holds no state. Notifications are built and posted through the static methods, using the
 * application from Belmevik.getInstance() rather than the context given to the constructor.
 */
public class NotificationHandler {
    /**
     * Log tag used by the Logger.e calls; it holds the simple name of NotificationModel, not of
     * this class.
     */
    private static String TAG =  NotificationModel.class.getSimpleName();

    public NotificationHandler(final Context context) {

    }

    /**
     * Handles one incoming model from start to finish. Every exception is caught by the outer
     * catch and only logged, and that includes a null model or a null category, which fails at the
     * first category.equals. A bad payload therefore posts nothing and does not crash. Apart from
     * such failures, the only case that returns without posting is sdkgameContest20min when it is
     * judged hidden.
     */
    public static void onHandleNotification(NotificationModel notificationModel) {
        try {
            Intent notificationIntent = null;
            NotificationManager notificationManager = null;
            // Only the sdkgameContest20min branch ever sets this flag, so every other category is
            // always posted.
            boolean isNotificationHidden = false;
            final Context context = Belmevik.getInstance().application;
            // Logging has its own try so that a failing toString on the model cannot stop the
            // notification from being built.
            try {
                Logger.d("NOTIFICATION", notificationModel.toString());
            } catch (Exception je) {
                je.printStackTrace();
            }
            // This manager is used only to register the channel on O and later; posting goes
            // through NotificationManagerCompat.
            notificationManager = (NotificationManager) Belmevik.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE);
            // Read only by the sdkgameContest20min branch, which looks up a stored contest count
            // from it.
            SharedPrefController preferencesController = SharedPrefController.getSharedPreferencesController(context);
            // Taken before branching, so the id stored for sdkBelmevikStartTwoMin is the same one
            // later passed to notify and used as the PendingIntent request code.
            int uniqueCode = getUniqueNotificationID();
            String category = notificationModel.getCategory();

            String imageUrl = notificationModel.getImageUrl();
            // An image URL that is null or empty falls through to the general layout. A non-empty
            // URL returns right after imageNotification, so none of the category handling below
            // runs for it, including the hiding rule for sdkgameContest20min.
            if (imageUrl != null && imageUrl.length() > 0) {
                imageNotification(context, notificationModel, category);
                return;
            }

            // Each branch builds an intent to BelmevikDashboard and usually puts the category
            // under "tag". Branches differ only in extra keys, in the tag value they pass and in
            // side effects on TemporaryCache.
            if (category.equals("sdkBelmevikFriendJoin")) {
                notificationIntent = new Intent(context,BelmevikDashboard .class);
                notificationIntent.putExtra("tag", category);


            } else if (category.equals("sdkBelmevikFriendPlayFirstGame")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkSingleCoinAdded")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkBelmevikFristSecondGame")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkBelmevikUserGetRefMoney")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkBelmevikGameWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkBelmevikCoinsWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkBelmevikPaytmTransferSuccess")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                // The wallet value from the model travels to the dashboard under "rechargeTAG"
                // alongside the tag.
                notificationIntent.putExtra("rechargeTAG", notificationModel.getWallet());
            } else if (category.equals("sdkBelmevikPaytmTransferFail")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkCricketPredictionCampaign")) {
                // This sets the shared singleton flag as a side effect of receiving the
                // notification, before the user taps anything.
                TemporaryCache.getInstance().showGameDownload=true;
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("matchId", notificationModel.getMatchId());
            } else if (category.equals("sdkBelmevikStartTwoMin")) {
                TemporaryCache.getInstance().showGameDownload=true;
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                AppPreferenceManager.getManager().putInt("isNOTIFICATIONID", uniqueCode);
                Logger.e(TAG, "notification id " + uniqueCode);
            } else if (category.equals("sdkBelmevikDashboard")) {
                TemporaryCache.getInstance().showGameDownload=true;
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                // These flags are set again for every intent after the chain, so setting them in a
                // branch changes nothing.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (category.equals("sdkGameWallet")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                // The tag is remapped. sdkGameWallet reaches the dashboard as
                // "sdkBelmevikGameWinner", so it is handled like that category.
                notificationIntent.putExtra("tag", "sdkBelmevikGameWinner");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkReferalWallet")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkCoinWallet")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                // The tag is remapped in the same way: sdkCoinWallet arrives as
                // "sdkBelmevikCoinsWinner".
                notificationIntent.putExtra("tag", "sdkBelmevikCoinsWinner");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkInviteFiftyThounsand")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", "sdkInviteFiftyThounsand");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkCardPaytm")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", "sdkCardPaytm");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkEarnCoins")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkCricketPrediction")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("matchId", notificationModel.getMatchId());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkPredictMatch")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("matchId", notificationModel.getMatchId());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkWatchVideo")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("matchId", notificationModel.getMatchId());
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkPLayStoreLanding")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("game_downloaded")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                // The heading doubles as the game's display name here, and getGameName supplies
                // the file name.
                notificationIntent.putExtra("game_name", notificationModel.getHeading());
                notificationIntent.putExtra("game_file_name", notificationModel.getGameName());
                // Unlike the other branches, this one clears both TemporaryCache flags instead of
                // setting showGameDownload.
                TemporaryCache.getInstance().showGameDownload = false;
                TemporaryCache.getInstance().comingFragment=false;
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (category.equals("sdkgameContestEnds")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkgameContestUserWins")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkgameContest20min")) {
                // The notification starts hidden and becomes visible only when the model carries a
                // user id.
                isNotificationHidden = true;
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("userId", notificationModel.getUserId());
                notificationIntent.putExtra("game_id", notificationModel.getGame_id());
                notificationIntent.putExtra("contest_id", notificationModel.getContest_id());
                // If no user id is stored and this returns null, the equalsIgnoreCase call below
                // throws. The outer catch then logs it and nothing is posted.
                String storedUserId = AndroidUtils.getUserId(Belmevik.getInstance().application);
                // Hidden when no user is given, or when the stored contest count already reaches the rank
                if (notificationModel.getUserId() != null) {
                    isNotificationHidden = false;
                    if (storedUserId.equalsIgnoreCase(notificationModel.getUserId())) {
                        // The preference key joins user, game and contest ids with underscores,
                        // for example user "u1", game "7" and contest "12" give "u1_7_12".
                        long minContestCount = preferencesController.getLongValue(notificationModel.getUserId() + "_" + notificationModel.getGame_id() + "_" + notificationModel.getContest_id());
                        // A rank of 0 turns the comparison off, so a matching user with rank 0 is
                        // always shown.
                        if (notificationModel.getRank() != 0) {
                            // The notification is shown only while the stored count is below the
                            // rank. With a count of 3 and rank 5, 3 < 5 and it is shown; with a
                            // count of 5 and rank 5 it is hidden. This check runs only when the
                            // stored user id matches the model's, ignoring case.
                            isNotificationHidden = minContestCount < notificationModel.getRank() ? false : true;
                        }
                    }
                }
            } else if (category.equals("Winners_screen_sdk")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("my_game_sdk")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkbggameDashboard")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);

            } else if (category.equals("sdkbggame")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("game_id", notificationModel.getGame_id());

            } else if (category.equals("sdkbggameContest")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("game_id", notificationModel.getGame_id());
                notificationIntent.putExtra("contest_id", notificationModel.getContest_id());
            } else if (category.equals("hourlyQuiz")) {
                TemporaryCache.getInstance().showGameDownload=true;
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                // Each quiz-type branch passes its own id under its own extra key. The dashboard
                // has to read the key that matches the tag.
                notificationIntent.putExtra("hourlyQuizId", notificationModel.getHourlyQuiz_id());
            } else if (category.equals("wordPower")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("wordPowerId", notificationModel.getWordPower_id());
            } else if (category.equals("cricketQuiz")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("cricketQuizId", notificationModel.getCricketQuiz_id());
            } else if (category.equals("hourlyCricket")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("EXAM_PREP_NEW")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("EXAM_PREP_NEW_EXAM_ID", notificationModel.getExamPrep_id());
            } else if (category.equals("HourlyCricket_Winners_screen_sdk")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("Exam_Winners_screen_sdk")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkExamAmtWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("EXAM_PREP_NEW_EXAM_ID", notificationModel.getExamPrep_id());
            } else if (category.equals("sdkExamCoinsWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
                notificationIntent.putExtra("EXAM_PREP_NEW_EXAM_ID", notificationModel.getExamPrep_id());
            } else if (category.equals("sdkHourlyCricketWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else if (category.equals("sdkHourlyCricketCoinsWinner")) {
                notificationIntent = new Intent(context, BelmevikDashboard.class);
                notificationIntent.putExtra("tag", category);
            } else {
                notificationIntent = new Intent(context, BelmevikDashboard.class);

            }

            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/"
                    + R.raw.appnotifications);

            // setFlags replaces any flags set earlier, so every intent from this method starts a
            // new task and clears the existing one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using uniqueCode as the request code keeps each notification's PendingIntent
            // separate. FLAG_UPDATE_CURRENT only replaces extras when a request code repeats.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );

            // The general layout is used as the notification's whole content view through
            // setContent below.
            final RemoteViews remoteView = new RemoteViews(
                    context.getPackageName(), R.layout.notification_general);

            String heading = notificationModel.getHeading();
            String content = notificationModel.getContent();
            // Both texts are set only when content is non-null. If content is null, the layout
            // keeps its own defaults even when a heading is present.
            if (notificationModel.getContent() != null) {
                remoteView.setTextViewText(R.id.notificationText, heading);
                remoteView.setTextViewText(R.id.notificationMessage, content);
            }

            if (!isNotificationHidden) {
                // On O and later the channel's sound governs playback, so setSound on the builder
                // matters mainly below O.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // The channel id here has to match the id given to the builder on the next
                    // lines, or the notification will not be tied to this channel.
                    NotificationChannel notificationChannel = new NotificationChannel("SDKBelmevik", "SDKBelmevik", importance);
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    notificationChannel.setSound(sound, audioAttributes);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                    // The builder is constructed with the same "SDKBelmevik" id that the channel
                    // was registered under.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SDKBelmevik");

                    // setAutoCancel removes the notification when it is tapped. The tap fires
                    // pendingIntent and opens the dashboard.
                    builder.setContent(remoteView)
                            .setSmallIcon(R.drawable.sdk_icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.sdk_icon)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setSound(sound);

                    Notification notification = builder.build();
                    // A later notify with the same uniqueCode replaces this notification instead
                    // of adding a new one.
                    notificationManagerCompat.notify(uniqueCode, notification);
                    Logger.e(TAG, "notification id ");


                } else {
                    // Below O there are no channels, so the builder is created without a channel
                    // id and the sound is set directly.
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                    builder.setContent(remoteView)
                            .setSmallIcon(R.drawable.sdk_icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setSound(sound);

                    Notification notification = builder.build();
                    notificationManagerCompat.notify(uniqueCode, notification);

                }
            }
        } catch (Exception e) {
            // Any failure above ends here, and no notification is posted for that model.
            Logger.d("NOTIFICATION", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Posts a notification whose expanded view shows the downloaded image. category must be
     * non-null. context builds the intent and views, while the image download and the
     * NotificationManager use the application from Belmevik.getInstance().
     */
    public static void imageNotification(Context context, NotificationModel notificationModel, String category) {
        // The bitmap stays null if the download fails or throws, and the notification is still
        // posted without an image.
        Bitmap bitmap = null;
        Intent notificationIntent = null;
        // The download and the system manager use the application context, while the intent, views
        // and builder use the context that was passed in.
        final Context appContext = Belmevik.getInstance().application;
        String heading = notificationModel.getHeading();
        String content = notificationModel.getContent();


        try {
            String imageUrl = notificationModel.getImageUrl();
            if (imageUrl != null) {
                // get() makes the calling thread wait until the download task running on the
                // thread pool finishes. Any exception from it, or from executing the task, is
                // swallowed by the catch below.
                bitmap = new GetBitmapFromUrl(appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The id is taken after the download has finished, so it reflects the time of posting, not
        // the time the model arrived.
        int uniqueCode = getUniqueNotificationID();
        // This chain handles fewer categories than onHandleNotification. Categories such as
        // sdkBelmevikFriendJoin fall to the final else and get an intent with no tag.
        if (category.equals("sdkBelmevikDashboard")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        } else if (category.equals("sdkGameWallet")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            // This branch uses the same tag remapping as the general path: sdkGameWallet becomes
            // "sdkBelmevikGameWinner".
            notificationIntent.putExtra("tag", "sdkBelmevikGameWinner");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkReferalWallet")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkCoinWallet")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", "sdkBelmevikCoinsWinner");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkInviteFiftyThounsand")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", "sdkInviteFiftyThounsand");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkCardPaytm")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", "sdkCardPaytm");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkEarnCoins")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkCricketPrediction")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("matchId", notificationModel.getMatchId());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkPredictMatch")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("matchId", notificationModel.getMatchId());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }  else if (category.equals("sdkWatchVideo")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("matchId", notificationModel.getMatchId());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkPLayStoreLanding")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (category.equals("sdkbggameDashboard")) {
            // From here on, the branches set no intent flags. This method never calls setFlags
            // after the chain, so these intents keep the default launch behaviour.
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
        } else if (category.equals("sdkbggame")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("game_id", notificationModel.getGame_id());
        } else if (category.equals("sdkbggameContest")) {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("game_id", notificationModel.getGame_id());
            notificationIntent.putExtra("contest_id", notificationModel.getContest_id());
        } else if (category.equals("hourlyQuiz")) {
            // Here wordPower, cricketQuiz and EXAM_PREP_NEW also set showGameDownload, which the
            // general path does only for hourlyQuiz among these.
            TemporaryCache.getInstance().showGameDownload=true;
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("hourlyQuizId", notificationModel.getHourlyQuiz_id());
        } else if (category.equals("wordPower")) {
            TemporaryCache.getInstance().showGameDownload=true;
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("wordPowerId", notificationModel.getWordPower_id());
        } else if (category.equals("cricketQuiz")) {
            TemporaryCache.getInstance().showGameDownload=true;
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("cricketQuizId", notificationModel.getCricketQuiz_id());
        } else if (category.equals("EXAM_PREP_NEW")) {
            TemporaryCache.getInstance().showGameDownload=true;
            notificationIntent = new Intent(context, BelmevikDashboard.class);
            notificationIntent.putExtra("tag", category);
            notificationIntent.putExtra("EXAM_PREP_NEW_EXAM_ID", notificationModel.getExamPrep_id());
        } else {
            notificationIntent = new Intent(context, BelmevikDashboard.class);
        }
        // The request code is the notification id, as in onHandleNotification, so each image
        // notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/"
                + R.raw.appnotifications);

        // The image layout serves only as the expanded view. The collapsed view comes from the
        // title and text set on the builder.
        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.layout_sdk_image_notification);

        // The heading, message and image are all applied only when content is non-null. A null
        // content leaves the expanded layout unfilled even if a bitmap was downloaded.
        if (notificationModel.getContent() != null) {
            remoteView.setTextViewText(R.id.notificationText, heading);
            remoteView.setTextViewText(R.id.notificationMessage, content);
            remoteView.setImageViewBitmap(R.id.iv_notifi, bitmap);
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manager is fetched here from the application context, only to register the
            // channel.
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is registered with the same id and settings as in onHandleNotification,
            // so both paths post to one channel.
            NotificationChannel notificationChannel = new NotificationChannel("SDKBelmevik", "SDKBelmevik", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(sound, audioAttributes);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SDKBelmevik");

            // DecoratedCustomViewStyle wraps the custom expanded view in the system's header and
            // actions. The content title and text still appear when the notification is collapsed.
            builder.setCustomBigContentView(remoteView)
                    .setSmallIcon(R.drawable.sdk_icon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(heading)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.sdk_icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setSound(sound);

            Notification notification = builder.build();
            // Posting uses the id taken after the download, so a repeat of that id replaces an
            // earlier notification.
            notificationManagerCompat.notify(uniqueCode, notification);

        } else {
            // Below O, the builder has no channel id and the sound is attached directly to the
            // notification.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setCustomBigContentView(remoteView)
                    .setSmallIcon(R.drawable.sdk_icon)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(heading)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            builder.setSound(sound);

            Notification notification = builder.build();
            notificationManagerCompat.notify(uniqueCode, notification);
        }
    }



    /**
     * Builds an id from the last five digits of the current time in milliseconds, giving a value
     * from 0 to 99999. Ids repeat every 100,000 ms, and two calls in the same millisecond return
     * the same id.
     */
    private static int getUniqueNotificationID() {
        String timestampDigits = String.valueOf(System.currentTimeMillis());
        // Keeps only the trailing five characters. For example, a reading that ends in
        // ...987654321 becomes "54321".
        timestampDigits = timestampDigits.substring(timestampDigits.length() - 5);
        // Parsing drops leading zeros, so "00042" becomes 42. Five decimal digits always fit in an
        // int.
        return Integer.valueOf(timestampDigits);
    }

}
