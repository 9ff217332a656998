/*
 * Refreshes cricket match alarms for the logged-in user in a plain IntentService that is started
 * directly. It decides whether to fetch from the server with the same 30-minute rule as
 * CricketAlarmIntentJobService. Alarms, however, are registered only from the list stored under
 * "not_yet_played". The server response only updates the fetch timestamp and TemporaryCache, and
 * loadmatchFromDb runs right after the request starts, without waiting for it.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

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

public class CricketAlarmIntentService extends IntentService {


    private String TAG = CricketAlarmIntentService.class.getSimpleName();
    /**
     * Application context assigned in onHandleIntent and shared with the asynchronous callback and
     * the alarm helper.
     */
    Context context;
    /**
     * Collects server results; this object is what getMatchesFromServer returns and what goes into
     * TemporaryCache.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    CricketAlarmHelper cricketAlarmHelper;

    public CricketAlarmIntentService() {
        super("CricketAlarmIntentService");
    }

    public static void startService(){

        Intent intent = new Intent(Belmevik.getInstance().application, CricketAlarmIntentService.class);
        // Starts the service through the application; each intent is handled in turn on the
        // IntentService worker thread.
        Belmevik.getInstance().application.startService(intent);

    }



    @Override
    protected void onHandleIntent(Intent intent) {

        context = this.getApplicationContext();

        // Returns without touching alarms when the user is missing or the id is empty.
        if(Belmevik.getInstance().getUser() == null)
            return;
        if(Belmevik.getInstance().getUser().getId().length() == 0)
            return;

        checkForLastUpdate();
    }

    /**
     * check for lastUpdate
     */

    private void checkForLastUpdate() {

        // Exceptions from the stored-list path are caught inside the loop in loadmatchFromDb, not
        // around this call.
        if(shouldLoadmatchFromServer()){
            loadmatchFromServer();
        }else{
            loadmatchFromDb();
        }
    }

    /**
     * Load match from server
     */

    private void loadmatchFromServer() {

        Logger.e(TAG, "load match From Server ");

        if (!AndroidUtils.isInternetOn(Belmevik.getInstance().application)) {
            loadmatchFromDb();
            return;
        }

        // This only starts the request; the following loadmatchFromDb rebuilds alarms from stored
        // data before any response arrives.
        getMatchesFromServer();
        loadmatchFromDb();



    }

    /**
     * Returns the matches field immediately; it gains entries only when onNext later runs on the
     * main thread.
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
                        // The timestamp is written before the status check, so any response, even
                        // a non-200 one, counts as a fetch under the 30-minute rule.
                        SharedPrefController.getSharedPreferencesController(context).setLongValue("cricket_prediction_timestamp", System.currentTimeMillis());
                        Logger.e(TAG, "" + String.valueOf(listResponse.body()));
                        if (listResponse != null && listResponse.code() == 200) {
                            matches.addAll(listResponse.body());
                            // No alarms are set from this response; it only refreshes
                            // TemporaryCache.
                            saveMatchToTemporary(matches);
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and the timestamp stays old, so the next run
                        // tries the server again.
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
        // Example: with the last fetch 45 minutes ago, diff is 2,700,000 ms, above 1,800,000, so
        // the server is used. A fetch 10 minutes ago with a non-empty cache falls through to the
        // stored list.
        if (diff > DateUtils.MINUTE_IN_MILLIS * 30 || matches.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Load match from DB
     */

    private void loadmatchFromDb() {
        List<com.belmevik.library.model.Match> storedMatches = SharedPrefController.getSharedPreferencesController(this).getList("not_yet_played");

        // The cancellation runs even when no stored list exists, so a null list ends this path
        // with only the cancellation done.
        cricketAlarmHelper= new CricketAlarmHelper(context);
        cricketAlarmHelper.cancelAlarm (1900);

        if (storedMatches != null) {
            // An exception from any entry, such as a null alarm time, stops the loop and is
            // printed; alarms already set for earlier entries remain.
            try {
                for (int i = 0; i < storedMatches.size(); i++) {
                    if (storedMatches.get(i).isAlarm() && storedMatches.get(i).getAlarmTime().getTime() > System.currentTimeMillis()) {
                        setAlarmForMatch(storedMatches.get(i).getAlarmTime().getTime(), storedMatches.get(i).getId(), storedMatches.get(i).getStartDate().getTime());
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Set Alarm for match
     */

    private void setAlarmForMatch(long time, long id, long matchtime) {

        if(cricketAlarmHelper != null)
            cricketAlarmHelper.setAlarmForCricketMatch( time, id, matchtime );

    }

    /**
     * Empties the list object currently held in TemporaryCache, then stores the given one in its
     * place.
     */
    public void saveMatchToTemporary(ArrayList<com.belmevik.library.model.Match> matches) {
        ArrayList<com.belmevik.library.model.Match> prevMatches = TemporaryCache.getInstance().getMatches();
        if (prevMatches != null)
            prevMatches.clear();
        TemporaryCache.getInstance().setMatches(matches);
    }

    /**
     * Drops null entries and matches whose start date is before now; matches with no start date
     * are kept.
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
