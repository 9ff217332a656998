/*
 * Hosts the screens for a single match and chooses which one to show on launch from the answers
 * already stored. It reads the Match from the launch extras and marks it joined or pending from
 * the pre-match question set. It then shows an interstitial before the finished screen, the
 * pre-game screen, or the match-info join screen; when no extras are given it finishes at once.
 * Fragments go into R.id.fragmentContainer on the back stack. While any entry exists, back presses
 * are forwarded to whichever fragment last registered through BackPressed.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.fragment.FragmentMatchInfo;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;

public class MatchInfoActivity extends BelmevikActivity implements View.OnClickListener {

    /**
     * The same key is used for the launch extra and for the Match placed in fragment arguments.
     */
    public static String MATCHINFO = "match_info";
    public static String POINTS = "points";
    public static String USER_RANK = "rank";
    public static final String MATCH_START_TIME = "match_start_time";
    /**
     * Created on first use by showProgressCancelable and reused after that.
     */
    private DialogProgress progress;

    ImageView ivBackbtn;
    private String TAG = MatchInfoActivity.class.getSimpleName();
    /**
     * Read from the launch extra, forwarded to fragments, and compared in onBackPressed.
     */
    String coming_activity;
    /**
     * Created empty in onCreate when extras exist and passed to fragments as "not_yet_played"; it
     * stays null if the activity launches without extras.
     */
    ArrayList<Match> matches;
    private SharedPreferences preferences;
    Match match;
    boolean isFirstTimeComplete;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_sdk_match_info);
        } catch (Exception e) {
        }

        ivBackbtn = (ImageView) findViewById(R.id.ivBackbtn);

        try {


            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The Match object is taken straight from the extras bundle and cast.
                match = (Match) extras.get(MATCHINFO);
                // For single-team matches the screen title becomes team A's name.
                if (match != null && match.isSingleTeam()) {
                    TextView tvScreenTitle = (TextView) findViewById(R.id.tvScreenTitle);
                    tvScreenTitle.setText(match.getTeamA().getName());
                }

                matches = new ArrayList<Match>();

                if (getIntent().hasExtra("coming_activity")) {
                    coming_activity = getIntent().getStringExtra("coming_activity");
                }

                // Checked in order: a joined match gets an interstitial and then the finished
                // screen; a pending match gets PreGameFragment. A match with no answers opens the
                // join screen only if none of the three per-match flags is set, where each flag
                // key is a constant followed by the match id. Otherwise it also gets
                // PreGameFragment.
                if (match != null) {
                    addMatchJoinOrPending(match);
                    if (match.isJoined) {
                        Logger.e(TAG, "Starting Ad");
                        // The picker is not kept. Its later onAdEnd for PRE_GAME_FINISHED_FRAGMENT
                        // opens the finished fragment, and the direct onAdProgressStart call shows
                        // the progress dialog meanwhile.
                        new AdInterstitialPicker(adCallBackListener, 0, MatchInfoActivity.this, AdMobController.ADScreen.PRE_GAME_FINISHED_FRAGMENT);
                        adCallBackListener.onAdProgressStart(0);
                    } else if (match.isPending) {
                        replaceFinishedfragmentcall(new PreGameFragment(), "pregame_frag");
                    } else if (!SharedPrefController.getSharedPreferencesController(this).getBooleanValue(Constants.REWARDED_VIDEO_WATCHED + match.getId()) &&
                            !SharedPrefController.getSharedPreferencesController(this).getBooleanValue(Constants.DECREMENT_COIN + match.getId()) &&
                            !SharedPrefController.getSharedPreferencesController(this).getBooleanValue(Constants.MATCH_APPINSTALL_DONE + match.getId())) {
                        replaceFragment(match, matches);
                    } else {
                        replaceFinishedfragmentcall(new PreGameFragment(), "pregame_frag");
                    }
                }
            } else {
                // With no extras there is no match to show, so the activity finishes.
                addFragment();
            }
            // The back button is wired only if nothing above threw, because an exception skips
            // straight to the catch.
            ivBackbtn.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }

        //Life cycle
        LifeCycleHelper lifeCycleHelper = new LifeCycleHelper(this);
        lifeCycleHelper.registerGameReciever();
    }

    /**
     * As an instance field initializer it is assigned during construction, so it is already
     * non-null when onCreate passes it to the picker.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int id) {
            Logger.e(TAG, "onAdProgressStart");
            showProgressCancelable();
        }

        @Override
        public void onAdEndProgress(int id) {
            Logger.e(TAG, "onAdEndProgress");
            dismissProgressDialog();
        }

        @Override
        public void onAdShow() {

        }

        // Every ad end dismisses the dialog, but only the PRE_GAME_FINISHED_FRAGMENT screen leads
        // on to the finished fragment.
        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            Logger.e(TAG, "onAdEnd " + adScreen);
            dismissProgressDialog();
            if (adScreen == AdMobController.ADScreen.PRE_GAME_FINISHED_FRAGMENT) {
                Logger.e(TAG, "Calling PreGame fragment");
                replaceFinishedFragment(match, matches);
            }

        }
    };

    /**
     * Reads the activity's match field, so it must run after onCreate has assigned it.
     */
    public QuestionSet getPreQuestionSet() {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;
            }
        }
        return null;
    }

    // Adding game to Pending or Joined
    public void addMatchJoinOrPending(Match match) {
        // Same joined/pending classification as MatchDataController.addMatchJoinOrPending, reading
        // from this activity's own preferences handle.
        try {
            match.isJoined = false;
            match.isPending = false;
            int questionsAnswered = 0;
            QuestionSet questionSet = getQuestionSet(match);
            for (Question question : questionSet.getQuestions()) {
                if (question.getQuestionAnswer() == null) {
                    String result = getAnswerById(question.getId());
                    if (result == null) {
                        continue;
                    } else {
                        question.setQuestionAnswer(result);
                    }
                }
                questionsAnswered++;
            }
            if (questionsAnswered == questionSet.getQuestions().size()) {
                match.isJoined = true;
            } else if (questionsAnswered > 0) {
                match.isPending = true;
            }
        } catch (Exception e) {
        }
    }

    public QuestionSet getQuestionSet(Match match) {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;
            }
        }
        return null;
    }

    /**
     * Uses the same preferences file and key format as MatchDataController, so answers saved there
     * are visible here.
     */
    public String getAnswerById(Long id) {
        if (preferences == null) {
            preferences = getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        return preferences.getString(id + "", null);
    }


    /**
     * Goes through fragmentcall, which replaces the current fragment instead of stacking on top of
     * it.
     */
    private void replaceFragment(Match match, ArrayList<Match> matches) {
        FragmentMatchInfo fragmentMatchInfo = FragmentMatchInfo.newInstance(match, matches, coming_activity);
        fragmentcall(fragmentMatchInfo, "match_info_frag");

    }

    private void addFragment() {
        finish();
    }

    /**
     * Builds PreGameFinishedFragment from the activity's own match and matches fields through
     * replaceFinishedfragmentcall.
     */
    private void replaceFinishedFragment(Match match, ArrayList<Match> matches) {
        replaceFinishedfragmentcall(new PreGameFinishedFragment(), "pregame_finish_frag");

    }

    /**
     * Arguments always carry already_played=true. add keeps the previous fragment underneath.
     * commitAllowingStateLoss lets this run from an ad callback after state has been saved, but
     * such a transaction can be lost if the activity is restored.
     */
    public void replaceFinishedfragmentcall(Fragment fragment, String tag) {

        Bundle data = new Bundle();
        data.putParcelableArrayList("not_yet_played", matches);
        data.putParcelable(MATCHINFO, match);
        data.putString("coming_activity", coming_activity);
        data.putBoolean("already_played", true);
        fragment.setArguments(data);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, fragment, tag).addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Lets a fragment reopen the join screen with the activity's matches list.
     */
    public void openMatchJoin(Match match) {

        replaceFragment(match, matches);

    }

    /**
     * With an empty back stack, arriving from "FragmentCricketPredictions" (ignoring case) just
     * finishes; any other origin, including null, restarts the dashboard. With entries on the
     * stack, the last fragment registered through BackPressed decides what happens.
     */
    @Override
    public void onBackPressed() {

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d("backStackCount", backStackCount + "");
        if (backStackCount < 1) {
            if (coming_activity != null && coming_activity.equalsIgnoreCase("FragmentCricketPredictions")) {
                finish();
            } else {
                Intent i = new Intent(this, BelmevikDashboard.class);
                // Together these flags clear the existing task, so the dashboard becomes its only
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        } else {
            fragmentBackPressedInterface.fragmentBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // The on-screen back arrow behaves exactly like the system back key.
        onBackPressed();
    }


    public interface FragmentBackPressedInterface {
        void fragmentBackPressed();
    }

    /**
     * Holds only the most recent registrant; each call to BackPressed replaces the previous one.
     */
    FragmentBackPressedInterface fragmentBackPressedInterface;

    public void BackPressed(FragmentBackPressedInterface fragmentBackPressed) {
        fragmentBackPressedInterface = fragmentBackPressed;
    }


    /**
     * replace removes whatever is in the container before adding the new fragment, and the back
     * stack entry lets back restore it.
     */
    public void fragmentcall(Fragment fragment, String tag) {


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag).addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The arguments hold only coming_activity. Plain commit throws IllegalStateException if called
     * after the activity's state has been saved.
     */
    public void addFragmentcall(Fragment fragment, String tag) {

        Bundle data = new Bundle();
        data.putString("coming_activity", coming_activity);
        fragment.setArguments(data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fragmentContainer, fragment, tag).addToBackStack(tag);
        fragmentTransaction.commit();

    }

    /**
     * Only CRICKET sets an image; other match types leave the view unchanged.
     */
    private void setGroundImage(Match match, ImageView ivCoverImage) {
        switch (match.getAppMatchType()) {
            case CRICKET:
                ivCoverImage.setImageResource(R.drawable.sdk_img_cricket_ground);
                break;


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * The dialog cannot be cancelled by the user, and the isShowing check keeps it from being
     * shown twice.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        progress.setCancelable(false);
        if (!progress.isShowing())
            progress.show();
    }

    //Progress dismiss
    public void dismissProgressDialog() {
        // Dismissing a dialog whose window is already gone can throw IllegalArgumentException, so
        // every exception here is logged and ignored.
        try {
            if (progress != null) {
                progress.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
