/*
 * Shows cricket matches in two lists, live and upcoming, and lets the user open a match, see
 * recent winners, or earn coins. Matches come from CricketPredictionPresenter, either through its
 * callback, on resume, or from a server fetch when the fragment becomes visible. showMatches
 * splits them by start time: matches not yet started are upcoming, and started ones are live or
 * finished results. Each upcoming match is marked joined or pending from answers saved in
 * SharedPreferences. setAdapter then builds the two adapters and may schedule match alarms. The
 * recent-winners button shows an interstitial first, and its listener opens the winners screen
 * once the ad ends.
 */
package com.belmevik.library.cricketprediction.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketprediction.CricketPredictionContract;
import com.belmevik.library.cricketprediction.CricketPredictionPresenter;
import com.belmevik.library.cricketprediction.PredictionRecentWinnersActivity;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.cricketalarm.CricketAlarmHelper;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.adapters.AdapterCricketPrediction;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogReferal;
import com.belmevik.library.dialog.DialogSumissionDeadline;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentCricketPredictions extends Fragment implements CricketPredictionContract.CricketPredictionView, AdapterCricketPrediction.MatchJoinListener, MatchInfoActivity.FragmentBackPressedInterface, View.OnClickListener {
    /**
     * Set by showProgressDialog. The next setAdapter schedules alarms only while this is true, and
     * clears it once any upcoming match has isAlarm set.
     */
    boolean issetAlarm;

    /**
     * Arguments are an empty Bundle, so the fragment reads nothing from them.
     */
    public static FragmentCricketPredictions newInstance() {
        Bundle args = new Bundle();
        FragmentCricketPredictions fragment = new FragmentCricketPredictions();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCricketPredictions() {
    }
    /**
     * Replaced, not cleared, on each showMatches. It holds the filtered upcoming matches after
     * join/pending flags are set.
     */
    public List<Match> matchesUpcoming =new ArrayList<Match>();
    /**
     * Cleared and refilled by showMatches with started matches that are finished. The
     * recent-winners button reads it.
     */
    public List<Match> resultMatches =new ArrayList<Match>();
    List<Match> matchesLive=new ArrayList<Match>();
    private RecyclerView rvMatchLive, rvMatchUpcoming;

    CricketPredictionPresenter cricketPredictionPresenter;
    private  Context context;
    private WhorlView progressBar;
    private View rootView;
    private  String TAG = FragmentCricketPredictions.class.getSimpleName();
    private SharedPreferences preferences;

    DialogProgress progress;

    /**
     * Both onAdEndProgress and onAdEnd (for the recent-winner screen only) close the blocking
     * dialog and open the winners list, so either ad outcome leads there.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {

        @Override
        public void onAdProgressStart(int buttonId) {
            showProgressCancelable();
        }

        @Override
        public void onAdEndProgress(int buttonId) {
            dismissProgressDialog();
            openCricketRecentWinners();
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEnd(AdMobController.ADScreen screen) {
            dismissProgressDialog();
            if (screen == AdMobController.ADScreen.CRICKET_PREDICTION_RECENT_WINNER) {
                openCricketRecentWinners();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sdk_fragment_cricket_predictions, container, false);
        ((BelmevikDashboard) getActivity()).initializeFragmentBack(null);
        init();
        return rootView;
    }

    private void init() {
        // context must be set before the presenter is built, since the presenter receives it.
        context = getActivity();
        rvMatchLive = (RecyclerView) rootView.findViewById(R.id.rvMatchLive);
        rvMatchUpcoming = (RecyclerView) rootView.findViewById(R.id.rvMatchUpcoming);
        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
        rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(this);
        // Nested scrolling is turned off on both lists so they scroll with the enclosing layout
        // rather than on their own.
        rvMatchLive.setNestedScrollingEnabled(false);
        rvMatchUpcoming.setNestedScrollingEnabled(false);
        cricketPredictionPresenter = new CricketPredictionPresenter(context);
        cricketPredictionPresenter.setCricketPredictionView(this);
        cricketPredictionPresenter.setCricketPredictionPresenter(cricketPredictionPresenter);

        AndroidUtils.getMasterData(context);
        ((TextView) rootView.findViewById(R.id.tv_getUpTo)).setText("Watch Video And Get Coins");

        rootView.findViewById(R.id.tv_getUpTo).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_getPayTm)).setText("Get Free Coins");

        rootView.findViewById(R.id.tv_getPayTm).setOnClickListener(this);
    }


    /**
     * Counts pre-match questions that have an answer, taking it from the question or else from
     * preferences by question id and copying it onto the question. All answered means joined, some
     * means pending, none means neither. Example: 5 questions, 3 answered gives pending. An empty
     * question list gives 0 == 0, so it counts as joined. If the match has no pre-match set,
     * getQuestionSet returns null and the exception is swallowed, leaving both flags false.
     */
    public void addMatchJoinOrPending(Match match) {
        try {
            // Both flags are reset first, so a stale state from an earlier pass never survives.
            match.isJoined = false;
            match.isPending = false;
            QuestionSet questionSet = getQuestionSet(match);
            List<Question> questions = questionSet.getQuestions();
            int questionCount = 0;
            for (Question question : questions) {
                if(question.getQuestionAnswer() == null) {
                    String ansId = getAnswerById(question.getId());
                    if(ansId == null)
                        continue;
                    question.setQuestionAnswer(ansId);
                }
                questionCount++;
            }
            if(questionCount == questions.size()) {
                match.isJoined = true;
            }
            else if(questionCount > 0) {
                match.isPending = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the Constants.QuePref file lazily on first use. The key is the id as a decimal string,
     * and the result is null when no answer is stored.
     */
    public String getAnswerById(Long questionID){
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
       return  preferences.getString("" + questionID, null);
    }

    /**
     * Upcoming means a non-null match whose start date is null or not before now. Live and result
     * come from the full list: matches that started at or before now, split by isMatchFinished.
     */
    public  void showMatches(ArrayList<Match> matches){
        dismissProgress();
       matchesUpcoming= getUpdatedList(matches);
        resultMatches.clear();
        ArrayList<Match> notJoinedMatches = new ArrayList<>();
        for (int i = 0; i<matchesUpcoming.size();i++){
            Match match = matchesUpcoming.get(i);

            addMatchJoinOrPending( match);
            if(!match.isJoined) {
                notJoinedMatches.add(match);
            }

        }
        // The saved list is only overwritten when it is non-empty. If every upcoming match is
        // joined, the previously saved "not_yet_played" list stays.
        if(notJoinedMatches.size() > 0) {
            SharedPrefController.getSharedPreferencesController(getActivity()).saveList("not_yet_played", notJoinedMatches);
        }

        ArrayList<Match> liveMatches = new ArrayList<>();
        for (Match m : matches
                ) {
            if(m.getStartDate() == null || m.getStartDate().getTime() > System.currentTimeMillis())
                continue;
            if(m.isMatchFinished())
                resultMatches.add(m);
            else
                liveMatches.add(m);
        }


        setAdapter(matchesUpcoming, liveMatches);
    }

    /**
     * Presenter callback. It runs the same split as showMatches(ArrayList), but reads the
     * presenter's current matches.
     */
    @Override
    public void showMatches() {
        dismissProgress();
        List<Match> matches = cricketPredictionPresenter.getMatches();
        matchesUpcoming= getUpdatedList(matches);
        resultMatches.clear();
        ArrayList<Match> notJoinedMatches = new ArrayList<>();
        for (int i = 0; i<matchesUpcoming.size();i++){
            Match match = matchesUpcoming.get(i);
            addMatchJoinOrPending( match);
            if(!match.isJoined) {
                notJoinedMatches.add(match);
            }
        }
        if(notJoinedMatches.size() > 0) {
            SharedPrefController.getSharedPreferencesController(getActivity()).saveList("not_yet_played", notJoinedMatches);
        }

        ArrayList<Match> liveMatches = new ArrayList<>();
        for (Match m : matches
                ) {
            if(m.getStartDate() == null || m.getStartDate().getTime() > System.currentTimeMillis())
                continue;
            if(m.isMatchFinished())
                resultMatches.add(m);
            else
                liveMatches.add(m);
        }

        setAdapter(matchesUpcoming, liveMatches);
    }

    @Override
    public void showProgressDialog() {

        try {
            // Arms alarm scheduling for the next setAdapter call.
            issetAlarm = true;
            showProgress();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void hideProgressDialog() {
        dismissProgress();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }


    /**
     * Both lists are deduplicated by id through a HashMap, so the last duplicate put wins. HashMap
     * iteration order is unspecified, which is why each list is sorted by start date afterwards.
     */
    public void setAdapter(List<Match> listUpcoming, ArrayList<Match> matchesLive) {

        this.matchesLive = matchesLive;

        if (matchesLive!=null && matchesLive.size() > 0) {
            HashMap matchesById = new HashMap();
            ArrayList<Match> listMatchLive=new ArrayList<>();
            for (int i = 0; i < matchesLive.size(); i++) {
                matchesById.put(matchesLive.get(i).getId(), matchesLive.get(i));
            }
            Iterator<?> it = matchesById.entrySet().iterator();
            List<Match> matches = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<Integer, Match> entry = (Map.Entry) it.next();
                Logger.e(TAG, entry.getValue().toString());
                matches.add(entry.getValue());
            }
            Collections.sort(matches, new CustomComparator());
            // The size check inside is always true here. The loop just copies the sorted matches
            // in order.
            for (int i = 0; i<matches.size();i++){
                if (matches.size()>0)
                    listMatchLive.add(matches.get(i));
                }



            // The boolean true marks this adapter as the live list; the upcoming adapter gets
            // false.
            AdapterCricketPrediction adapterMatchLive = new AdapterCricketPrediction(context, listMatchLive, true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            rvMatchLive.setAdapter(adapterMatchLive);
            rvMatchLive.setLayoutManager(mLayoutManager);
            adapterMatchLive.setMatchJoinListener(this);
        } else {
            rvMatchLive.setAdapter(null);
        }




        if (listUpcoming != null && listUpcoming.size() > 0) {
            // Picked from the undeduplicated list, so the instance held in the map under its id
            // may be a different object. The id loop below removes that entry too.
            Match matchBig=getHighestValue(listUpcoming);

            HashMap matchesById = new HashMap();
            for (int i = 0; i < listUpcoming.size(); i++) {
                matchesById.put(listUpcoming.get(i).getId(), listUpcoming.get(i));
            }
            Iterator<?> it = matchesById.entrySet().iterator();
            List<Match> matches = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<Integer, Match> entry = (Map.Entry) it.next();
                Logger.e(TAG, entry.getValue().toString());
                matches.add(entry.getValue());
            }
            ArrayList<Match> listMatchUpcoming=new ArrayList<>();
            // getHighestValue never returns null for a non-empty list, so the top-prize match
            // always leads the upcoming list.
            if (matchBig!=null)
            {
                listMatchUpcoming.add(matchBig);
                matches.remove(matchBig);
                for (int i = 0; i<matches.size();i++)
                    if(matches.get(i).getId()==matchBig.getId())
                        matches.remove(i);
            }

            Collections.sort(matches, new CustomComparator());

            Logger.e(TAG, "upcoming match "+matches.size());

            // An empty placeholder match goes in as the second entry
            for (int i = 0; i<matches.size()+1;i++){

              if(i==1) {
                  Match empty =new Match();
                  listMatchUpcoming.add(empty);
                 }

               if(i!=matches.size()) {
                   listMatchUpcoming.add(matches.get(i));
               }

            }

            // When more than two entries exist, a trailing entry sharing the lead's id is dropped,
            // so the top match is not shown twice.
            if (listMatchUpcoming.size()>2)
            if(listMatchUpcoming.get(0).getId()==listMatchUpcoming.get(listMatchUpcoming.size()-1).getId())
                listMatchUpcoming.remove(listMatchUpcoming.size()-1);

            try {
                if (issetAlarm) {
                    CricketAlarmHelper alarmHelper = new CricketAlarmHelper(getActivity());
                    // Every match in this pass with isAlarm set is checked, and those with a
                    // future alarm time are scheduled by id and start time. The flag is cleared
                    // afterwards, so later refreshes skip scheduling until showProgressDialog runs
                    // again.
                    for (int i = 0; i < listMatchUpcoming.size(); i++) {

                        if (listMatchUpcoming.get(i).isAlarm()) {
                            if (listMatchUpcoming.get(i).getAlarmTime().getTime() > System.currentTimeMillis()) {
                                alarmHelper.setAlarmForCricketMatch(listMatchUpcoming.get(i).getAlarmTime().getTime(), listMatchUpcoming.get(i).getId(), listMatchUpcoming.get(i).getStartDate().getTime());
                            }
                            issetAlarm = false;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            AdapterCricketPrediction adapterMatchUpcoming = new AdapterCricketPrediction(context, listMatchUpcoming, false);
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context);
            rvMatchUpcoming.setLayoutManager(mLayoutManager2);
            rvMatchUpcoming.setAdapter(adapterMatchUpcoming);
            adapterMatchUpcoming.setMatchJoinListener(this);
        } else {
            rvMatchUpcoming.setAdapter(null);
        }
    }

    /**
     * Ascending by start time, with null dates treated as Long.MAX_VALUE so they sort last.
     * Comparing instead of subtracting keeps that value from overflowing.
     */
    public class CustomComparator implements Comparator<Match> {
        @Override
        public int compare(Match o1, Match o2) {
            long t1 = o1.getStartDate() == null ? Long.MAX_VALUE : o1.getStartDate().getTime();
            long t2 = o2.getStartDate() == null ? Long.MAX_VALUE : o2.getStartDate().getTime();
            if (t1<t2)
            return -1;
            else if (t1==t2)
                return 0;
            else
                return 1;

        }
    }

    /**
     * Returns the first match with the strictly greatest prize, so ties keep the earlier match. It
     * reads index 0 before the size check, so an empty list throws; callers pass only non-empty
     * lists. A null prize throws on unboxing.
     */
    private Match  getHighestValue(List<Match> matches){
        Long value=matches.get(0).getPriceMoney();
        Match matchbig=matches.get(0);
        if (matches.size()>0) {
            for (int i = 0; i < matches.size(); i++) {

                if (value<matches.get(i).getPriceMoney()){
                    value=matches.get(i).getPriceMoney();
                    matchbig=matches.get(i);
                }
            }


        }

        return matchbig;
    }

    /**
     * Returns the first set flagged pre-match, or null if there is none.
     */
    public QuestionSet getQuestionSet(Match match) {
        List<QuestionSet> questionSets = match.getQuestionSets();
        for (QuestionSet set : questionSets) {
            if (set.getIsPreMatch())
                return set;
        }
        return null;
    }

    /**
     * Drops nulls and matches whose start date is strictly before now. Matches with no start date
     * are kept.
     */
    private  ArrayList<Match> getUpdatedList(List<Match> matches) {
        ArrayList<Match> matchesNotNull = new ArrayList<>();

        Date nowDay = new Date();

        for (Match m : matches
                ) {
            if (m != null) {
                if(m.getStartDate()!=null) {
                    if (nowDay.after(m.getStartDate())) {
                        Logger.e(TAG, "after day");

                    } else {
                        matchesNotNull.add(m);
                    }
                }else {
                    matchesNotNull.add(m);
                }
            }
        }
        return matchesNotNull;

    }





    @Override
    public void onResume() {
        super.onResume();
        List<Match> matches = cricketPredictionPresenter.getMatches();
        // Re-renders the presenter's cached matches if there are any. The cast assumes the
        // presenter hands back an ArrayList.
        if (matches.size() > 0) {
            showMatches((ArrayList<Match>) matches);
        }
    }

    @Override
    public void onMatchJoinClick(Match match) {


        Intent intent = new Intent(context, MatchInfoActivity.class);
        intent.putExtra(MatchInfoActivity.MATCHINFO, match);
        intent.putExtra("coming_activity", FragmentCricketPredictions.class.getSimpleName());
        context.startActivity(intent);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_Now_Prediction_Match");
    }


    @Override
    public void onMatchLiveClick(Match liveMatch) {
        // Takes the first upcoming match not yet joined, in matchesUpcoming order. It stays null
        // if every match is joined, and the dialog receives it as is.
        Match not_yet_played=null;

        for (Match match : matchesUpcoming) {
            if (!match.isJoined) {
                not_yet_played=match;
                break;
            }
        }


          new DialogSumissionDeadline(getActivity(),liveMatch,not_yet_played,matchesUpcoming).show();
    }

    @Override
    public void onCoinEarnClick() {
        // Video
        if (AndroidUtils.isInternetOn(context)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((BelmevikDashboard) getActivity()).watchVideos();
            }
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAppWallClick() {

        Logger.e(TAG, "app wall click");


    }

    @Override
    public void onClick(View view) {
        // The three ids are checked with separate ifs, not else-if, but a view has a single id, so
        // at most one branch runs.
        int id = view.getId();
        if (id == R.id.tv_getUpTo) {


            if (getActivity() != null) {
                ((BelmevikDashboard)getActivity()).showWatchVideRecent();
            }
        }
        if (id == R.id.tv_getPayTm) {
            // Referal

            if (getActivity() != null) {
                DialogReferal referal = new DialogReferal(getActivity());
                if (getActivity() != null && !getActivity().isFinishing()) {
                    referal.show();
                }
            }
        }
        if (id == R.id.btn_openRecentWinner) {

            if (getActivity() != null) {


                if(resultMatches == null)
                    return;
                // The picker gets the listener and button id first. The blocking dialog is then
                // shown directly, and the listener's end callbacks close it.
                if (resultMatches.size() > 0) {

                    new AdInterstitialPicker(adCallBackListener, view.getId(), context, AdMobController.ADScreen.CRICKET_PREDICTION_RECENT_WINNER);
                    adCallBackListener.onAdProgressStart(view.getId());
                } else {
                    Toast.makeText(getActivity(), "There is no Recent Winners", Toast.LENGTH_LONG).show();

                }


            }


        }

    }

    /**
     * Sorts results by start date in place, then passes them as a Parcelable list under the
     * Constants.matchesLive key. Any failure, including the cast, is swallowed, so nothing opens.
     */
    private void openCricketRecentWinners() {
        try {
            Collections.sort(resultMatches, new CustomComparator());
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent intent = new Intent(getActivity(), PredictionRecentWinnersActivity.class);
                intent.putParcelableArrayListExtra(Constants.matchesLive, (ArrayList<? extends Parcelable>) resultMatches);
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void fragmentBackPressed() {
        // Pops the back stack only while this fragment is visible, so a hidden instance ignores
        // the back press.
        if (isVisible()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }



    /**
     * Acts only when the spinner is GONE, so repeat calls do not restart it. The animation starts
     * only if it is not already circling.
     */
    public void showProgress() {

        try{

            if (null != progressBar) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (!progressBar.isCircling()) {
                        progressBar.start();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One dialog is created lazily and reused, and it is set non-cancelable each time. It is only
     * shown when the activity is not finishing and the dialog is not already showing.
     */
    public void showProgressCancelable(){
        if(progress==null)
            progress = new DialogProgress(context,false);
        if (!getActivity().isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing())
                progress.show();
        }
    }

    public void dismissProgressDialog(){
        if(getActivity()!=null && progress!=null)
            if (!getActivity().isFinishing()) {
                progress.dismiss();
            }
    }

    /**
     * The inverse of showProgress: it stops and hides the spinner only when it is visible.
     */
    public void dismissProgress() {
        try{
            if (null != progressBar) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.stop();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped in onPause, onStop and onDestroy, so it does not keep animating
        // off screen.
        dismissProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapters cancels their countdowns.
        rvMatchLive.setAdapter(null);
        rvMatchUpcoming.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes from the server only when visible and resumed and the saved timestamp is more
        // than 30*60*1000 = 1,800,000 ms (30 minutes) old. The screen event is sent on every such
        // call, whether or not a refresh happened.
        if (isVisibleToUser && isResumed()) {

            long time = SharedPrefController.getSharedPreferencesController(context).getLongValue("cricket_prediction_timestamp");

            if ((System.currentTimeMillis() - time) > 30*60* 1000)
            {
                Logger.d("Hits","cricketPredictionPresenter");
                List<Match> responce =  cricketPredictionPresenter.getMatchesFromServer();
                // An empty server result leaves the current lists untouched.
                if (responce.size() > 0) {
                    showMatches((ArrayList<Match>) responce);
                }
            }

            initGAScreen();
        }
     }

    /**
     * Reports the "dashboard" screen with the "Sports" label each time it is called.
     */
    public void initGAScreen() {
        GAScreenHelper helper = new GAScreenHelper();
        helper.sendScreenEvent("dashboard","Sports");
    }



}
