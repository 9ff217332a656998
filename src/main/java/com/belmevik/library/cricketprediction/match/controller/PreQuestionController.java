/*
 * Runs the pre-match question screen inside a given container and decides what follows it.
 * onCreateController stores its references and calls onResume. onResume inflates the question
 * layout, and initUI loads the current pre-question set from the match helper and hands the
 * questions to a QuestionManager, with this controller as its listener. The manager calls back
 * onUserAnswer to refresh the "Q.x/y" title and the per-match rule flag, and calls
 * showNextSchedule once no unanswered question remains. That method either starts an interstitial
 * ad whose end swaps in PreGameFinishedFragment, or asks the match helper for its next view. A
 * Handler repeats a one-second tick until onPause removes its callbacks and drops it.
 */
package com.belmevik.library.cricketprediction.match.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.R;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.AdMobInterstitialHelper;
import com.belmevik.library.ad.FanInterstitialHelper;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.match.LifeCycleListener;
import com.belmevik.library.cricketprediction.match.MatchDataController;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.MatchView;
import com.belmevik.library.cricketprediction.match.PreGameFinishedFragment;
import com.belmevik.library.cricketprediction.match.PreMatchHelper;
import com.belmevik.library.cricketprediction.match.view.QuestionManager;
import com.belmevik.library.cricketprediction.match.view.QuestionView;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PreQuestionController implements LifeCycleListener, QuestionManager.QuestionManagerListener {


    Activity activity;
    private MatchView matchView;

    private DialogProgress progress;
    LayoutInflater inflater;
    private LinearLayout countContainer;
    private LinearLayout container;
    private GifImageView gifView1;

    private Handler handler;


    View view;

    private Match match;
    private QuestionSet questionSet;

    /**
     * Set in initUI from the match helper's getNotDone for the current set. When true,
     * showNextSchedule goes through the interstitial ad before the finished fragment; when false,
     * it hands off to the match helper's showNextView.
     */
    private boolean isFirstTimeComplete = true;
    private PreMatchHelper.MatchEventListener matchEventListener;
    MatchDataController dataController;
    TextView question_points_tv;
    /**
     * Guards notYetJoinedMacthes in setPendingMatches only; other reads of that list, such as the
     * one in fragmentcall, do not take it.
     */
    private final Object lock = new Object();

    /**
     * Filled from the question set in initUI and handed to QuestionManager, which builds its own
     * reordered list from it.
     */
    List<Question> questionList = new ArrayList<>();
    private boolean isNotDone;
    private MediaPlayer mediaPlayer;
    String coming_activity;
    private ArrayList<Match> notYetJoinedMacthes;
    private QuestionManager manager;
    private String TAG= PreQuestionController.class.getSimpleName();

    @Override
    public void onCreateController(Activity activity, LinearLayout container, Match match, QuestionSet questionSet, PreMatchHelper.MatchEventListener matchEventListener, ArrayList<Match> notYetJoinedMacthes, View view, TextView question_points_tv, String coming_activity) {
        // The Handler binds to the calling thread's Looper, so onCreateController must run on a
        // thread that has one, normally the main thread, for the timer posts to run.
        handler = new Handler();
        this.activity = activity;
        this.dataController = new MatchDataController(activity);
        this.matchEventListener = matchEventListener;
        this.container = container;
        this.view = view;
        this.match = match;
        this.coming_activity = coming_activity;
        this.question_points_tv = question_points_tv;
        this.questionSet = questionSet;
        this.notYetJoinedMacthes = notYetJoinedMacthes;
        inflater = LayoutInflater.from(container.getContext());
        // Exceptions from the first render are printed and swallowed, so a failure leaves the
        // controller created with the container possibly empty.
        try {
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        // Clearing first keeps repeated onResume calls from stacking question layouts in the
        // container.
        container.removeAllViews();
        // The layout is inflated without a parent, so its root layout params are not applied until
        // addView attaches it.
        rootView = inflater.inflate(R.layout.layout_sdk_question, null, false);

        container.addView(rootView);
        initUI();
        startTimer(); // This method will start timer..
    }

    private View rootView;

    private void initUI() {
        // The set passed to onCreateController is replaced here by the helper's current
        // pre-question set, so each resume reloads the latest one.
        questionSet = matchEventListener.getMatchHelper().getPreQuestionSet();
        isFirstTimeComplete = matchEventListener.getMatchHelper().getNotDone(questionSet);


        ((TextView) view.findViewById(R.id.now_live_)).setText(match.getUserCount() + " " + activity.getString(R.string.sdk_players_online));
        // The first setText is always overwritten. Counts above 20 are shown as they are, and
        // anything up to 20 shows "20+": for example, 15 online gives " 20+ " followed by the
        // players-online string.
        if (match.getUserCount() > 20) {
            ((TextView) view.findViewById(R.id.now_live_)).setText(" " + match.getUserCount() + " " + activity.getResources().getString(R.string.sdk_players_online));
        } else {
            ((TextView) view.findViewById(R.id.now_live_)).setText(" " + "20+" + " " + activity.getResources().getString(R.string.sdk_players_online));
        }
        isNotDone = isFirstTimeComplete;
        if (questionSet != null) {
            questionList.clear();
            questionList.addAll(questionSet.getQuestions());
            QuestionView questionView = new QuestionView(match, activity, rootView);
            // No QuestionCountView is passed, so QuestionManager skips all count-strip updates.
            // This controller is the listener and receives onUserAnswer and showNextSchedule.
            manager = new QuestionManager(activity, questionList, questionView, null, this, match,question_points_tv);
            // showQuestion calls back onUserAnswer, or showNextSchedule if nothing is unanswered,
            // before it returns.
            manager.showQuestion();
            updateRemainingCount();
        } else {
            // We need to show next view from here.
            showNextSchedule();
        }
    }

    @Override
    public void onPause() {
        try {
            if (manager != null) {
                manager.onPause();
            }

            // Both runnables are removed before the handler is nulled. After this, startTimer
            // returns without posting, so a later onResume does not restart the tick unless
            // onCreateController builds a new handler.
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(questionCountRunnable);
            handler = null;
            container.removeAllViews();

            if (matchView != null) {
                matchView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void fireEvent(String event) {

    }

    @Override
    public void showNextSchedule() {
        //show next schedule after completing the question.

        try {
            if (isFirstTimeComplete) {

                // The picker is given adCallBackListener, and its onAdEnd for
                // PRE_GAME_FINISHED_FRAGMENT is what opens the finished fragment. The progress
                // dialog is raised right away and closed by onAdEndProgress or onAdEnd.
                new AdInterstitialPicker(adCallBackListener, view.getId(), activity, AdMobController.ADScreen.PRE_GAME_FINISHED_FRAGMENT);
                adCallBackListener.onAdProgressStart(view.getId());

            } else {
                matchEventListener.getMatchHelper().showNextView();
            }
        } catch (Exception e) {

        }
    }

    private void startInterstitialAd() {

        String admobPlacementId = activity.getString(R.string.INTERSITIAL_AFTER_SIX);
        String fbPlacementId = activity.getString(R.string.Q2_INTERSITIAL_AFTER_SIX);
        InterstitialAd admobInterstitialAd = new InterstitialAd(activity);
        com.facebook.ads.InterstitialAd fbInterstitialAd = new com.facebook.ads.InterstitialAd(activity, fbPlacementId);
        FanInterstitialHelper fanInterstitialHelper = new FanInterstitialHelper(fbInterstitialAd);
        AdMobInterstitialHelper adMobInterstitialHelper = new AdMobInterstitialHelper(admobInterstitialAd, activity);
        fanInterstitialHelper.startFanInterstitialAd(admobPlacementId, true, adMobInterstitialHelper);
        fanInterstitialHelper.loadFanAd("After_Cricket_Questions ");
    }


    @Override
    public void onUserAnswer() {
        // QuestionManager calls this each time it displays a question, so the counter and the
        // per-match "Rule_DONE" flag are refreshed before the question shows, not only after an
        // answer.
        updateRemainingCount();
        SharedPrefController.getSharedPreferencesController(activity).setBoolean("Rule_DONE" + match.getId(), true);
    }

    /**
     * Loading start and end toggle the progress dialog. The end of the PRE_GAME_FINISHED_FRAGMENT
     * ad moves on to the finished fragment, while other screens only close the dialog.
     */
    private AdCallBackListener adCallBackListener=new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int adId) {
            showProgressCancelable();

        }

        @Override
        public void onAdEndProgress(int adId) {

            dismissProgressDialog();


        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgressDialog();
            if (adScreen == AdMobController.ADScreen.PRE_GAME_FINISHED_FRAGMENT) {
                showNextSlotUiFromCurrent();
            }


        }

        @Override
        public void onAdShow() {

        }
    };


    private void showNextSlotUiFromCurrent() {
        // show next Fragment
        fragmentcall(new PreGameFinishedFragment(), "pregame_frag");
    }

    /**
     * The bundle carries the pending matches, the current match, already_played=false and the
     * caller tag. The cast assumes the host is MatchInfoActivity and throws ClassCastException
     * otherwise.
     */
    public void fragmentcall(Fragment fragment, String Tag) {

        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("not_yet_played", notYetJoinedMacthes);
        mBundle.putParcelable(MatchInfoActivity.MATCHINFO, match);
        mBundle.putBoolean("already_played", false);
        mBundle.putString("coming_activity", coming_activity);
        fragment.setArguments(mBundle);
        FragmentTransaction transaction = ((MatchInfoActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, Tag).addToBackStack(Tag);
        // commitAllowingStateLoss avoids IllegalStateException when the ad finishes after the
        // activity has saved its state, at the cost of the transaction possibly being lost if that
        // state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each run of runnable calls updateMatchTime and then this method, which calls it again and
     * reposts. The loop therefore repeats about once a second until onPause removes the callback.
     */
    private void startTimer() {
        try {
            updateMatchTime();
            if (handler == null) {
                return;
            }
            handler.postDelayed(runnable, 1000);

        } catch (Exception e) {

        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateMatchTime();
            startTimer();
        }
    };

    Runnable questionCountRunnable = new Runnable() {
        @Override
        public void run() {
            updateRemainingCount();
        }
    };

    private void startTicTicSound() {

    }

    public void updateMatchTime() {
        startTicTicSound();
    }

    /**
     * Counts answers of exactly one character, taken from the Question or from the local answer
     * store, and writes any stored answer back onto the Question. It stops at the second
     * unanswered question. With five questions where the first two are answered and the next two
     * are not, completed goes 1, 2, 3 and the loop breaks at the fourth, giving "3/5". With all
     * five answered it reaches 6, which is clamped to "5/5". questionSet must be non-null.
     */
    public String getCompletedQuestion(){
        List<Question> questions = new ArrayList<>();
        questions.addAll(questionSet.getQuestions());
        int completed = 1; // Counter starts at one so it points at the current question
        int unanswered = 0;
        for (Question question : questions) {
            if (question.getQuestionAnswer()!=null && question.getQuestionAnswer().length()==1){
                completed = completed+1;
            }else{
                String answer = dataController.getAnswerById(question.getId());
                if(answer!=null && answer.length()==1){
                    question.setQuestionAnswer(answer);
                    completed = completed+1;
                }else{
                    unanswered = unanswered+1;
                }

                if(unanswered==2){
                    // Lets skip for now
                    break;
                }
            }

        }

        // An empty set starts at 1 and is clamped to 0, giving "0/0".
        if(completed>questions.size()){
            completed = completed-1; // Never report more than the number of questions
        }

        return completed+"/"+questions.size();
    }

    private void updateRemainingCount(){
        ((TextView)view.findViewById(R.id.tv_preMatch_title)).setText("Q."+getCompletedQuestion());
        // getCompletedQuestion is evaluated a second time here, repeating its store lookups, only
        // to log the number before the slash.
        int completedCount= Integer.parseInt(getCompletedQuestion().split("/")[0]);
        Logger.e(TAG,"vale of question"+completedCount);
    }



    /**
     * Adopts the given list when none is held and fills an empty held list. A non-empty held list
     * is kept and the new one is ignored.
     */
    public void setPendingMatches(ArrayList<Match> notYetJoinedMacthes) {
        synchronized (lock) {
            if (this.notYetJoinedMacthes == null) {
                this.notYetJoinedMacthes = notYetJoinedMacthes;
            } else if (this.notYetJoinedMacthes.size() == 0) {
                this.notYetJoinedMacthes.addAll(notYetJoinedMacthes);
            }

        }
    }


    /**
     * The dialog is created once and reused. It is shown only while the activity is not finishing
     * and the dialog is not already showing, and it is set non-cancelable so back does not cancel
     * it.
     */
    public void showProgressCancelable() {
        if (progress == null)
            progress = new DialogProgress(activity, false);

        if (!activity.isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();

            }
        }

    }


    /**
     * IllegalArgumentException is caught because dismissing a dialog whose window is no longer
     * attached throws it; the finishing check covers most of that case.
     */
    public void dismissProgressDialog() {
        try {
            if (activity != null && progress != null && !activity.isFinishing()) {
                progress.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
