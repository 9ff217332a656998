/*
 * Settles campaigns whose target app the user has finished installing. onHandleIntent reads the
 * ids stored under "campaignInitiator", loads each saved Campaign and keeps the ones that report
 * completion. saveCompletedCampaignToServer then works the completed list off one entry at a time:
 * it posts the first entry, and the success callback removes it and moves on through
 * addCoinsToUserWallet or UpdateCoin, each of which calls saveCompletedCampaignToServer again with
 * the shortened list. Depending on its initiator, a campaign either unlocks a contest, hourly
 * quiz, match, cricket quiz or exam prep entry through a preference flag, or credits coins on the
 * server. Finished ids are dropped from the "campaignInitiator" list, which is the state these
 * steps share.
 */
package com.belmevik.library.campaign;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.brainGames.gameHelper.ContestJoinHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.receiver.CricketQuizMovistaNotificationReceiver;
import com.belmevik.library.examPrepNew.receiver.ExamPrepNewMovistaNotificationReceiver;
import com.belmevik.library.examPrepNew.receiver.ExamPrepNewNotificationReceiver;
import com.belmevik.library.helper.HourlyQuizJoinHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.User;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignCompletedService extends IntentService implements HourlyQuizJoinListener {

    private static String TAG = CampaignCompletedService.class.getSimpleName();
    /**
     * Preference store that holds both the list of initiated ids and each saved Campaign, keyed by
     * the string form of its id.
     */
    private AppPreferenceManager appPreferenceManager;

    /**
     * The name is passed to IntentService for its worker thread; the preference manager is fetched
     * once here and reused by every step.
     */
    public CampaignCompletedService() {
        super("Campaign Complted service");
        appPreferenceManager = AppPreferenceManager.getManager();
        Logger.e(TAG, "CampaignCompletedService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        getActiveCampaign(appPreferenceManager);
        Logger.e(TAG, "getActiveCampaign");

    }

    /**
     * Each stored id is turned into its string key to load the saved Campaign; for example, id 12
     * reads the object under "12". Ids whose object loads as null are dropped by
     * isCampaignCompleted. With no ids, an empty list is passed on, and
     * saveCompletedCampaignToServer then does nothing.
     */
    public void getActiveCampaign(AppPreferenceManager appPreferenceManager) {
        ArrayList<Integer> campaignList = appPreferenceManager.getListInt("campaignInitiator");
        ArrayList<Campaign> completedList = new ArrayList<>();
        if (campaignList.size() > 0) {
            for (int i = 0; i < campaignList.size(); i++) {
                Campaign campaign = (Campaign) appPreferenceManager.getObject("" + campaignList.get(i), Campaign.class);
                if (isCampaignCompleted(campaign)) {
                    completedList.add(campaign);
                }
            }
        }
        saveCompletedCampaignToServer(completedList);
    }

    /**
     * Null counts as not completed; otherwise the campaign's own completed flag decides.
     */
    public boolean isCampaignCompleted(Campaign campaign) {

        if (campaign == null) {
            return false;
        }

        boolean isAppInstalledByUser = campaign.isCompleted();

        if (isAppInstalledByUser) {
            return true;
        }
        return false;
    }

    /**
     * Posts only the first entry; the rest are reached through the callbacks, which call back into
     * this method after removing that entry. Nothing is sent when the list is empty or no user is
     * stored, and that ends the chain. For example, with completed ids [12, 40], both of initiator
     * 1, the first call posts 12. Its callback removes and rewards 12, then this runs with [40],
     * and after 40 with [], which stops.
     */
    public void saveCompletedCampaignToServer(final ArrayList<Campaign> completedList) {
        User user = AndroidUtils.getUser(CampaignCompletedService.this);

        if (completedList.size() > 0) {
            if (user != null) {
                Logger.e(TAG, "saveCompleted ");

                final Campaign completedCampaign = completedList.get(0);

                CompletedCampaign campaign = new CompletedCampaign();
                campaign.setAppUserId(user.getId());
                campaign.setCampaignId(completedCampaign.getId());

                // campaign initiator: 0 earn coins, 1 match, 2 brain game, 3 hourly quiz, 4 exam prep, 5 cricket quiz
                if (completedCampaign.getCampaignInitiator() == 0) {
                    campaign.setMappedBy("earnCoinsDashboard");

                } else if (completedCampaign.getCampaignInitiator() == 2) {
                    campaign.setMappedBy("brainGame");

                } else if (completedCampaign.getCampaignInitiator() == 1) {
                    campaign.setMappedBy("matchInstall");

                } else if (completedCampaign.getCampaignInitiator() == 3) {
                    campaign.setMappedBy("hourlyQuiz");
                } else if (completedCampaign.getCampaignInitiator() == 5) {
                    campaign.setMappedBy("CricketQuiz");
                } else if (completedCampaign.getCampaignInitiator() == 4) {
                    campaign.setMappedBy("ExamPrepQuiz");
                }

                // An initiator outside 0 to 5 reaches this point with mappedBy unset and is still
                // sent.
                Logger.e(TAG, "Base url" + Belmevik.getInstance().BASE_URL
                );
                // Retrofit runs the request off the calling thread and delivers the callback
                // later, on the main thread on Android, so this method returns before any result
                // arrives.
                ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).saveUserCampaign(campaign.getAppUserId(), campaign.getCampaignId(), campaign.getMappedBy())
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Only HTTP 200 continues the chain. Any other code, like the
                                // failure callback below, leaves the remaining entries of this run
                                // unprocessed.
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        // This exact reply, compared without case, means the
                                        // server has already recorded the campaign. No reward step
                                        // runs; the id is dropped from the initiated list and the
                                        // next entry is posted directly.
                                        if (response.body().equalsIgnoreCase("Already user completed this campaign.")) {
                                            Logger.e(TAG, "Already user completed this campaign.");
                                            sendCampaignBroadcast(completedCampaign);
                                            completedList.remove(completedCampaign);
                                            removeCampaignFromInitaitedList(completedCampaign.getId());
                                            saveCompletedCampaignToServer(completedList);
                                        } else {
                                            // Any other body, and a null body below, counts as a
                                            // new completion and goes to the reward step, which
                                            // also continues the chain.
                                            sendCampaignBroadcast(completedCampaign);
                                            completedList.remove(completedCampaign);
                                            addCoinsToUserWallet(completedList, completedCampaign);
                                        }
                                    } else {
                                        sendCampaignBroadcast(completedCampaign);
                                        completedList.remove(completedCampaign);
                                        addCoinsToUserWallet(completedList, completedCampaign);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Logger.e(TAG, "call failure" + t.getLocalizedMessage());
                            }
                        });


            }
        }

    }

    /**
     * Broadcasts the campaign using the action and extra keys defined by
     * EarnCoinInstallCampaignActivity. It is sent in every 200 branch, before the list changes.
     */
    private void sendCampaignBroadcast(Campaign campaign) {
        Intent campaignIntent = new Intent(EarnCoinInstallCampaignActivity.TAG_CAMPAIGN_ACTION);
        campaignIntent.putExtra(EarnCoinInstallCampaignActivity.TAG_CAMPAIGN_COMPLETED, campaign);
        sendBroadcast(campaignIntent);
    }

    /**
     * Runs only if the campaign id is still in the initiated list, compared after narrowing the
     * long id to int; otherwise it logs and the chain stops here. Each initiator gets its own
     * reward, and then the id is removed from the initiated list.
     */
    private void addCoinsToUserWallet(ArrayList<Campaign> completedList, final Campaign campaign) {

        ArrayList<Integer> campaignInitiaiedlist = appPreferenceManager.getListInt("campaignInitiator");

        if (campaignInitiaiedlist.contains((int) campaign.getId())) {

            completedList.remove(campaign);

            // Initiator 2: sets the flag under CONTEST_APPINSTALL_DONE plus the contest id, then
            // joins that contest.
            if (campaign.getCampaignInitiator() == 2) {

                SharedPrefController.getSharedPreferencesController(this)
                        .setBoolean(Constants.CONTEST_APPINSTALL_DONE + campaign.getGameContestId(), true);

                ContestJoinHelper contestJoinHelper = new ContestJoinHelper(this);
                contestJoinHelper.joiningContest(campaign.getGameContestId());
                Logger.e(TAG, "campaign id contest" + Constants.CONTEST_APPINSTALL_DONE + campaign.getGameContestId());

            } else if (campaign.getCampaignInitiator() == 3) {
                // Initiator 3: sets the hourly quiz flag, loads the quiz from the temporary store
                // and joins it, passing this service as the join listener.
                SharedPrefController.getSharedPreferencesController(this).setBoolean(Constants.Hourly_APPINSTALL_DONE + campaign.getHourlyQuizId(),true);
                HourlyQuiz quiz = new HourlyQuizHelper().getHourlyQuizFromTemporary(campaign.getHourlyQuizId());
                HourlyQuizJoinHelper quizJoinHelper = new HourlyQuizJoinHelper(quiz, CampaignCompletedService.this, this);
                quizJoinHelper.joinHourlyQuiz();
                Logger.e(TAG, "campaign id contest" + Constants.CONTEST_APPINSTALL_DONE + campaign.getGameContestId());
            } else if (campaign.getCampaignInitiator() == 1) {
                // Initiator 1: sets the match flag and schedules the match notification for 20
                // seconds later.
                SharedPrefController.getSharedPreferencesController(this)
                        .setBoolean(Constants.MATCH_APPINSTALL_DONE + campaign.getMatchId(), true);
                Logger.e(TAG, "campaign id " + Constants.MATCH_APPINSTALL_DONE + campaign.getMatchId());
                send2MinutesNotificationMatchDelay(campaign);
            } else if (campaign.getCampaignInitiator() == 5) {
                // Initiator 5: sets the cricket quiz flag and sets an alarm 20000 ms (20 seconds)
                // from now for its receiver.
                SharedPrefController.getSharedPreferencesController(this)
                        .setBoolean(Constants.Cricket_APPINSTALL_DONE + campaign.getCricketQuizId(), true);
                Logger.e(TAG, "campaign id " + Constants.Cricket_APPINSTALL_DONE + campaign.getCricketQuizId());

                setAlarmWithTime2MinutesCricket(System.currentTimeMillis() + 20000, campaign.getCricketQuizId());
            }
            else if (campaign.getCampaignInitiator() == 4) {
                // Initiator 4 uses a literal key prefix rather than a Constants value. Its alarm,
                // also 20 seconds out, is set only from KitKat on.
                SharedPrefController.getSharedPreferencesController(this).
                        setBoolean("EXAM_PREP_NEW_APPINSTALL_DONE" + campaign.getExamPrepId(), true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setAlarmWithTime2MinutesExamP(System.currentTimeMillis()+ 20000 , campaign.getExamPrepId());
                }

            }

            else {
                // Initiator 0, and any value outside 1 to 5, credits the campaign's coins on the
                // server; UpdateCoin continues the chain itself from its callbacks.
                UpdateCoin(campaign, completedList);
            }
            // The id is removed at once; for initiator 0 this happens before the coin request has
            // answered.
            removeCampaignFromInitaitedList(campaign.getId());
            // Only initiators 1 to 5 continue here, because for every other value the else branch
            // already passes the list on through UpdateCoin. Continuing in both places would post
            // the next entry twice.
            if (campaign.getCampaignInitiator() >= 1 && campaign.getCampaignInitiator() <= 5) {
                saveCompletedCampaignToServer(completedList);
            }
        } else {
            Logger.e(TAG, "campaign not found");
        }
    }


    /**
     * Schedules ExamPrepNewNotificationReceiver to fire at the given wall-clock time, carrying the
     * exam prep id under the key from ExamPrepNewMovistaNotificationReceiver. The request code is
     * fixed and FLAG_UPDATE_CURRENT is used, so a second call before the alarm fires updates the
     * same pending intent with the new id instead of adding another.
     */
    private void setAlarmWithTime2MinutesExamP(long time, long id) {
        Logger.d(TAG, "SETTING---" + time);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), ExamPrepNewNotificationReceiver.class);
        intent.putExtra(ExamPrepNewMovistaNotificationReceiver.Exam_Prep_New_ID_TAG, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 10203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // API 23 and later registers the alarm both as an alarm clock and as an exact alarm
        // allowed while idle. KitKat up to API 22 uses an exact alarm, and older versions use the
        // plain set call. All of them use RTC_WAKEUP, so the device wakes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(time, pendingIntent);
            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }





    /**
     * Same scheduling as the exam prep alarm, but for CricketQuizMovistaNotificationReceiver.
     * Sharing request code 10203 does not make the two collide, because their intents name
     * different receiver classes.
     */
    private void setAlarmWithTime2MinutesCricket(long time, long id) {
        Logger.d(TAG, "SETTING---" + time);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), CricketQuizMovistaNotificationReceiver.class);
        intent.putExtra(CricketQuizMovistaNotificationReceiver.Cricket_ID_TAG, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 10203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(time, pendingIntent);
            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }


    private void letUserPlayContest(ArrayList<Campaign> completedList, final Campaign campaign) {
        ArrayList<Integer> campaignInitiaiedlist = appPreferenceManager.getListInt("campaignInitiator");

        if (campaignInitiaiedlist.contains((int) campaign.getId())) {

            completedList.remove(campaign);

            if (campaign.getCampaignInitiator() == 2) {

                SharedPrefController.getSharedPreferencesController(this)
                        .setBoolean(Constants.CONTEST_APPINSTALL_DONE + campaign.getGameContestId(), true);
                Logger.e(TAG, "campaign id contest" + Constants.CONTEST_APPINSTALL_DONE + campaign.getGameContestId());
                send2MinutesNotificationMatchDelay(campaign);
            }
            removeCampaignFromInitaitedList(campaign.getId());
        } else {
            Logger.e(TAG, "campaign not found");
        }
    }

    /**
     * Removes only the first occurrence of the id and writes the list back only when the id was
     * present. The index is looked up first because passing an int to remove would remove by
     * position, not by value; for example, id 40 in [12, 40] gives index 1 and leaves [12].
     */
    private void removeCampaignFromInitaitedList(long id) {
        ArrayList<Integer> campaignInitiaiedlist = appPreferenceManager.getListInt("campaignInitiator");


        if (campaignInitiaiedlist.contains((int) id)) {
            int index = campaignInitiaiedlist.indexOf((int) id);
            if (index >= 0) {
                campaignInitiaiedlist.remove(index);
            }
            appPreferenceManager.putListInt("campaignInitiator", campaignInitiaiedlist);
        }
    }


    /**
     * Credits the campaign's coins on the server. The amount is sent as a string, with the
     * reference "CAMPAIGN-" plus the id and the app name from resources. When there is no user id,
     * nothing is sent and the chain ends.
     */
    public void UpdateCoin(Campaign campaign, final ArrayList<Campaign> completedList) {

        int coins = campaign.getCoins();
        final String userId = AndroidUtils.getUserId(this);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface apiInterface =
                    ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String allowedApp = getString(R.string.sdk_app_name_service);
            // The request runs on the io scheduler and results are observed on the main thread, so
            // the Handler created in send2MinutesNotification binds to the main Looper.
            apiInterface.UpdateCoinOnServer(userId, String.valueOf(coins), "CAMPAIGN-" + campaign.getId(), allowedApp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200) {
                                    Logger.e(TAG, "response 200");
                                    // The body is read as the new balance; for example, " 150 "
                                    // trims to 150 and is stored. A negative value is not stored,
                                    // but the notification is still scheduled. A body that does
                                    // not parse, or a null body, throws into the catch and skips
                                    // the notification.
                                    String balance = response.body().string();
                                    if (balance != null) {
                                        if (Long.parseLong(balance.trim()) >= 0) {
                                            SharedPrefController.getSharedPreferencesController(CampaignCompletedService.this)
                                                    .setLongValue("com.belmevik.library.Coins", Long.parseLong(balance.trim()));
                                        }

                                      send2MinutesNotification(campaign);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Success, a non-200 code and an error all move on to the next entry,
                            // so one failed credit does not stop the others.
                            saveCompletedCampaignToServer(completedList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(TAG, "update coin failure" + e.getLocalizedMessage());
                            saveCompletedCampaignToServer(completedList);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Posts the coin notification after 5000 * 2 * 2 = 20000 ms, that is 20 seconds, on the Looper
     * of the calling thread.
     */
    private void send2MinutesNotification(final Campaign campaign) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNotificationAfterDelay(campaign);
            }
        }, 5000 * 2 * 2);

        Logger.d("Campaign name ", campaign.toString());
    }

    /**
     * Same 20-second delay on the calling thread's Looper, then builds the match notification.
     */
    private void send2MinutesNotificationMatchDelay(final Campaign campaign) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send2MinutesNotificationMatch(campaign);

            }
        }, 5000 * 2 * 2);
        Logger.d("Campaign name ", campaign.toString());
    }

    private void send2MinutesNotificationContestDelay(final Campaign campaign) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send2MinutesNotificationMatch(campaign);

            }
        }, 5000 * 2 * 2);
        Logger.d("Campaign name ", campaign.toString());
    }

    /**
     * Builds the coin win notification: the heading resource, category "sdkBelmevikCoinsWinner",
     * and the body resource formatted with the coin count, so 50 coins fills in "50".
     */
    private void sendNotificationAfterDelay(final Campaign campaign) {

        NotificationModel model = new NotificationModel();
        model.setHeading(getString(R.string.sdk_notification_header));
        model.setCategory("sdkBelmevikCoinsWinner");

        model.setContent(getString(R.string.sdk_notification_body,"" + campaign.getCoins()));
        NotificationHandler.onHandleNotification(model);
    }

    /**
     * Looks up the campaign's match in the "not_yet_played" list. If it is found, the body names
     * it as team A vs team B; if several entries share the id, the last one wins.
     */
    private void send2MinutesNotificationMatch(final Campaign campaign) {
        Logger.d("Campaign name ", campaign.toString());
        NotificationModel model = new NotificationModel();
        model.setHeading(getString(R.string.sdk_notification_match_header));
        model.setCategory("sdkCricketPredictionCampaign");
        model.setMatchId(campaign.getMatchId());
        model.setImageUrl("");

        boolean isNotPlayed = false;
        String matchName = "";

        ArrayList<Match> notYetPlayedMatches = (ArrayList<Match>) (ArrayList) SharedPrefController.getSharedPreferencesController(CampaignCompletedService.this).
                getList("not_yet_played");
        for (Match match : notYetPlayedMatches) {
            if (campaign.getMatchId() == match.getId()) {
                matchName = match.getTeamA().getName() + " vs " + match.getTeamB().getName();
                model.setContent(getString(R.string.sdk_notification_match_body,"" + matchName));
                isNotPlayed = true;
            }
        }
        // fall back to a generic text when the match is not in the list
        if (!isNotPlayed) {
            model.setContent(getString(R.string.sdk_notification_match_body,""));
        }

        NotificationHandler.onHandleNotification(model);
    }

    private void send2MinutesNotificationContest(final Campaign campaign) {
        Logger.d("Campaign name ", campaign.toString());
        NotificationModel model = new NotificationModel();
        model.setHeading(getString(R.string.sdk_notification_match_header));
        model.setCategory("sdkCricketPredictionCampaign");
        model.setImageUrl("");

        boolean isNotPlayed = false;
        String matchName = "";

        ArrayList<Match> notYetPlayedMatches = (ArrayList<Match>) (ArrayList) SharedPrefController.getSharedPreferencesController(CampaignCompletedService.this).
                getList("not_yet_played");
        for (Match match : notYetPlayedMatches) {
            if (campaign.getMatchId() == match.getId()) {
                matchName = match.getTeamA().getName() + " vs " + match.getTeamB().getName();
                model.setContent(getString(R.string.sdk_notification_match_body,"" + matchName));
                isNotPlayed = true;
            }
        }
        // fall back to a generic text when the match is not in the list
        if (!isNotPlayed) {
            model.setContent(getString(R.string.sdk_notification_match_body,""));
        }

        NotificationHandler.onHandleNotification(model);
    }


    @Override
    public void onSuccessResult() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onUpdateCoin(int coins) {

    }

    @Override
    public void onApiError(Throwable throwable) {

    }

    @Override
    public void onError(int statusCode) {

    }
}
