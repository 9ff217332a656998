/*
 * Refreshes cricket match alarms for the logged-in user as queued background work. startService
 * enqueues a job. onHandleWork checks the user, then picks a server fetch or the locally stored
 * list, depending on the age of the last fetch timestamp and whether the in-memory cache is empty.
 * Both paths cancel alarm 1900 through a CricketAlarmHelper, then register one alarm per match
 * that has its alarm flag set and an alarm time still in the future. On the server path the alarms
 * are set in a main-thread callback after onHandleWork has returned.
 */
package com.belmevik.library.service;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.cricketalarm.CricketAlarmHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class CricketAlarmIntentJobService extends MyJobIntentService {

    private String TAG = CricketAlarmIntentJobService.class.getSimpleName();
    public static final String Alarm_DATA = "action.CRICKET."+"Alarm_DATA";
    /**
     * Job id passed to enqueueWork for every request made through startService.
     */
    static int DOWNLOAD_JOB_ID = 66708;
    /**
     * Holds the application context from onHandleWork; preferences, the alarm helper and the
     * asynchronous callback all read it.
     */
    private Context context;
    /**
     * Collects server results through addAll; this same object goes to TemporaryCache and is what
     * getMatchesFromServer returns.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    CricketAlarmHelper cricketAlarmHelper;

    /**
     * Refreshes the match alarms for a logged-in user.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        this.context = this;
        // The second assignment replaces the service with the application context, which is the
        // one the rest of the class uses.
        context = getApplicationContext();

        // Work ends without touching alarms when there is no user, no id or an empty id. The
        // checks run in this order, so getId is called only on a non-null user and length only on
        // a non-null id.
        if(Belmevik.getInstance().getUser() == null)
            return;
        if(Belmevik.getInstance().getUser().getId() == null)
            return;
        if(Belmevik.getInstance().getUser().getId().length() == 0)
            return;

        checkForLastUpdate();

    }


    /**
     * Enqueues the alarm refresh work.
     */
    public static void startService() {

        // Any exception from building the intent or enqueueing it is printed and swallowed, so a
        // failed enqueue makes no change to alarms.
        try {

            Intent serviceIntent = new Intent(Belmevik.getInstance().application, CricketAlarmIntentJobService.class);
            serviceIntent.setAction(Alarm_DATA);
            enqueueWork(Belmevik.getInstance().application, CricketAlarmIntentJobService.class, DOWNLOAD_JOB_ID, serviceIntent);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * check for lastUpdate
     */

    private void checkForLastUpdate() {

        // A stale or empty cache takes the server path. Otherwise alarms are rebuilt from the
        // stored list, and any exception from that rebuild is printed and ignored.
        if(shouldLoadmatchFromServer()){
            loadmatchFromServer();
        }else{
            try {
                loadmatchFromDb();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Load match from server
     */

    private void loadmatchFromServer() {

        Logger.e(TAG, "load match From Server ");

        // Without a connection the stored list is used instead. loadmatchFromDb does not call back
        // here while offline, so the two methods cannot loop.
        if (!AndroidUtils.isInternetOn(Belmevik.getInstance().application)) {
            loadmatchFromDb();
            return;
        }

        getMatchesFromServer();



    }

    /**
     * Returns the matches field at once. The request finishes later, so the caller's list is
     * filled only when onNext runs on the main thread.
     */
    public ArrayList<com.belmevik.library.model.Match> getMatchesFromServer() {
        String code = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        Logger.d("Hits", "CricketPredictionModel");
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getMatchListModels(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<Match>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<Match>> listResponse) {
                        // The fetch time is saved before the status check, so even a non-200
                        // response restarts the 30-minute window used by
                        // shouldLoadmatchFromServer.
                        SharedPrefController.getSharedPreferencesController(context).setLongValue("cricket_prediction_timestamp", System.currentTimeMillis());
                        Logger.e(TAG, "" + String.valueOf(listResponse.body()));
                        if (listResponse != null && listResponse.code() == 200) {
                            matches.addAll(listResponse.body());
                            saveMatchToTemporary(matches);
                            cricketAlarmHelper = new CricketAlarmHelper(context);
                            cricketAlarmHelper.cancelAlarm (1900);
                            for (Match match : matches) {
                                // Only matches with the alarm flag set and an alarm time later
                                // than now get an alarm; an alarm time 5 minutes in the past is
                                // skipped. Each call passes the alarm time, the match id and the
                                // start time, all in milliseconds.
                                if (match != null && match.isAlarm() && match.getAlarmTime().getTime() > System.currentTimeMillis()) {
                                    setAlarmForMatch(match.getAlarmTime().getTime(), match.getId(), match.getStartDate().getTime());
                                }
                            }
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and the timestamp is not updated, so the next
                        // run tries the server again if the cache is still stale or empty.
                        Logger.d(TAG, e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });


        return matches;

    }
    /**
     * check for lastUpdate
     */
    private boolean shouldLoadmatchFromServer() {
        ArrayList<Match> matchList = new ArrayList<>();
        long lastPredictionTimestamp = SharedPrefController.getSharedPreferencesController(context).getLongValue("cricket_prediction_timestamp");
        long currentTimestamp = System.currentTimeMillis();
        long diff = currentTimestamp - lastPredictionTimestamp;
        ArrayList<com.belmevik.library.model.Match> matches = TemporaryCache.getInstance().getMatches();
        // Example: a timestamp 1,900,000 ms old exceeds 30 × 60,000 = 1,800,000 ms and returns
        // true. At 1,000,000 ms old it returns true only if the cached list is empty.
        if (diff > DateUtils.MINUTE_IN_MILLIS * 30 || matches.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Load match from DB
     */

    private void loadmatchFromDb() {
        // Reads the list saved under "not_yet_played"; alarms set here come only from this list,
        // not from the in-memory cache.
        List<com.belmevik.library.model.Match> storedMatches = SharedPrefController.getSharedPreferencesController(this).getList("not_yet_played");

        cricketAlarmHelper= new CricketAlarmHelper(context);
        cricketAlarmHelper.cancelAlarm (1900);

        // A null list means nothing is stored. With a connection the server path is tried;
        // otherwise work ends after the cancellation.
        if (storedMatches != null) {

            for (int i = 0; i < storedMatches.size(); i++) {
                if (storedMatches.get(i).isAlarm() && storedMatches.get(i).getAlarmTime().getTime() > System.currentTimeMillis()) {
                    setAlarmForMatch(storedMatches.get(i).getAlarmTime().getTime(), storedMatches.get(i).getId(), storedMatches.get(i).getStartDate().getTime());
                }

            }


        } else if (AndroidUtils.isInternetOn(Belmevik.getInstance().application)) {
            // offline with no stored list there is nothing to load
            loadmatchFromServer();
        }

    }

    /**
     * Set Alarm for match
     */

    private void setAlarmForMatch(long time, long id, long matchtime) {

        // The helper is created in loadmatchFromDb and when a server list arrives.
        if(cricketAlarmHelper != null)
            cricketAlarmHelper.setAlarmForCricketMatch( time, id, matchtime );

    }

    /**
     * Empties the list object currently held in TemporaryCache, then stores the given list in its
     * place.
     */
    public void saveMatchToTemporary(ArrayList<com.belmevik.library.model.Match> matches) {
        ArrayList<com.belmevik.library.model.Match> prevMatches = TemporaryCache.getInstance().getMatches();
        if (prevMatches != null)
            prevMatches.clear();
        TemporaryCache.getInstance().setMatches(matches);
    }

    /**
     * Keeps non-null matches whose start date is missing or not yet reached. A match that started
     * before now is logged and dropped, and null entries are skipped.
     */
    private ArrayList<com.belmevik.library.model.Match> getUpdatedList(List<com.belmevik.library.model.Match> list) {

        ArrayList<com.belmevik.library.model.Match> matchesList = new ArrayList<>();
        Date currentDate = new Date();
        for (com.belmevik.library.model.Match match : list) {
            if (match != null) {
                if (match.getStartDate() != null && currentDate.after(match.getStartDate())) {
                    Logger.e(TAG, "after day");
                } else
                    matchesList.add(match);
            }

        }
        return matchesList;

    }




}
