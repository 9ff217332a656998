/*
 * Runs one exam-prep quiz session. It reads a category id and ExamPrepData from the launching
 * intent and fetches questions through ExamPrepHelper, then either shows a rewarded-video gate or
 * the questions, one fragment at a time in R.id.container. A horizontal strip of "Q1, Q2…" markers
 * records right and wrong answers and a running score. Ending the game builds an ExamPrepScore and
 * submits it, or saves it locally when offline; a successful submit leads through an interstitial
 * ad to ExamPrepOverActivity. Sound effects share one MediaPlayer field, and each play call stops
 * the previous sound first.
 */
package com.belmevik.library.ExamPrep;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belmevik.library.ExamPrep.Helper.ExamPrepHelper;
import com.belmevik.library.ExamPrep.Listener.ExamPrepQuestionDataListener;
import com.belmevik.library.ExamPrep.Listener.ExamPrepScoreSubmitListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.Model.ExamPrepScore;
import com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoFragment;
import com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoHelper;
import com.belmevik.library.ExamPrep.watchvideo.WatchVideoExamListener;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketQuiz.backgroundmusic.BackGroundMusicService;
import com.belmevik.library.dialog.DialogGameExit;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper, the exit dialog and the watch-video helper report back through the four implemented
 * listener interfaces, and those callbacks move the session from fetch to play to submit to
 * result.
 */
public class ExamPrepActivity extends BelmevikActivity implements ExamPrepQuestionDataListener,
        ExamPrepScoreSubmitListener, DialogGameExit.GameExitListener,
        WatchVideoExamListener {

    private static final String TAG = ExamPrepActivity.class.getSimpleName();
    private ExamPrepHelper examPrepHelper;
    private String examCategoryID;
    private ExamPrepQuestions examPrepQuestions;
    private BackGroundMusicService backGroundMusicService;
    private ExamPrepData examPrepData;
    private boolean isServiceBound;
    private MediaPlayer mediaPlayer;
    private ImageView examPrepIconImageView;
    /**
     * Filled by initAd with "Fan" then "AdMob"; callers hand the list to the ad-loading methods
     * below.
     */
    public ArrayList<String> adPreference = new ArrayList<>();
    /**
     * Holds the score bar, which is shown while questions run and hidden while the watch-video
     * fragment is up.
     */
    RelativeLayout score_rl;
    /**
     * Used only by showProgressCancelable and dismissProgressDialog, separate from dialogProgress,
     * which belongs to showProgress and onDismissProgress.
     */
    DialogProgress progress;
    /**
     * Fallback allowed play count, used when master data gives an exam preparation count of 0.
     */
    int watchVideoCount = 5;
    /**
     * Set from the submit-success callback and forwarded to the result screen.
     */
    String examPrepWeeklyScore;
    private ExamPrepWatchVideoHelper examPrepWatchVideoHelper;

    /**
     * Running scroll offset and step factor for the marker strip; see the scroll step in
     * onQuestionOpen.
     */
    private int scrollCount = 0;
    private int frequencyCount = 0;
    /**
     * Index of the next question startFragment will show; it starts at 0 and rises by one per
     * shown question.
     */
    private int position;
    /**
     * Gains 10 per correct answer in onQuestionOpen; onGameEnd falls back to it when the score
     * text is null or empty.
     */
    private int score = 0;
    /**
     * Number of answers onQuestionOpen has matched to a marker; it drives the strip scrolling.
     */
    private int count = 0;
    private HorizontalScrollView horizontal_scrollview ;
    private LinearLayout question_count_ll;
    private TextView your_score_num_tv,tv_onlineUserCount;
    private ArrayList<ExamPrepQuestions>questionList = new ArrayList<>();
    private DialogProgress dialogProgress;
    /**
     * Marker views in question order, each tagged with its ExamPrepQuestions so onQuestionOpen can
     * find it by id.
     */
    private List<View> questionCountView=new ArrayList();
    /**
     * The fetched question list, kept so onVideoRewarded can start the quiz after the video gate.
     */
    public ArrayList<ExamPrepQuestions>examPrepQuestionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_prep);

        your_score_num_tv = findViewById(R.id.your_score_num_tv);
        question_count_ll = findViewById(R.id.question_count_ll);
        tv_onlineUserCount = findViewById(R.id.tv_onlineUserCount);
        examPrepIconImageView = findViewById(R.id.examPrepIconImageView);
        horizontal_scrollview =findViewById(R.id.horizontal_scrollview);
        score_rl =findViewById(R.id.score_rl);
        // Created before setExamPrepInfo, which uses it to start the fetch.
        examPrepHelper = new ExamPrepHelper();
        // Initialised here so the submit-success callback and openPrepSetOver can iterate it even
        // if restructureQuestions has not replaced it.
        userAnsweredQuestions = new ArrayList<>();

        // May call finish() (no network or no category id) and otherwise leaves a progress dialog
        // up until a fetch callback arrives.
        setExamPrepInfo();
        initAd();

        // The activity is passed as Context and as both listener arguments; rewarded-video results
        // come back to onVideoRewarded and onCancelRewardedVideo.
        examPrepWatchVideoHelper= new ExamPrepWatchVideoHelper(this,this, this);
        examPrepWatchVideoHelper.intializeAds();

    }
    public void playTimeTicSound() {

        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, false);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the current effect player before the activity is torn down.
        stopSounds();
        super.onDestroy();
    }

    // plays a raw sound file
    private void playSound(String filePath, boolean loop) {

        // Only one effect plays at a time: any current player is stopped and released, and a fresh
        // MediaPlayer is built for every call.
        stopSounds();

        try {
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + filePath);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(ExamPrepActivity.this, soundUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Synchronous prepare, which start() needs to follow directly.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();

        } catch (Exception e) {
            // Any failure, such as a missing raw resource, is only printed and no sound plays.
            e.printStackTrace();
        }
    }

    private ArrayList<ExamPrepQuestions> userAnsweredQuestions;


    /**
     * Splits questions into answered and unanswered. A question without myAnswer picks up a stored
     * answer from preferences if one exists. Example: Q1 answered, Q2 with nothing stored, Q3 with
     * "B" stored gives answered [Q1, Q3] and the combined list [Q1, Q3, Q2].
     */
    public void restructureQuestions(ArrayList<ExamPrepQuestions> questions){
        List<ExamPrepQuestions>answeredList = new ArrayList<>();
        List<ExamPrepQuestions> unansweredList = new ArrayList<>();

        ArrayList<ExamPrepQuestions>allList = new ArrayList<>();

        for (ExamPrepQuestions question : questions){
            if (question.getMyAnswer()==null){
                String answer = getAnswerById(question.getId());
                if (answer!=null){
                    question.setMyAnswer(answer);
                    answeredList.add(question);
                }else {
                    unansweredList.add(question);
                }
            }else {
                answeredList.add(question);
            }
        }
        // The cast holds because answeredList is created as an ArrayList; this list later reaches
        // the result screen and deleteAnswerById.
        userAnsweredQuestions = (ArrayList<ExamPrepQuestions>) answeredList;
        allList.addAll(answeredList);
        allList.addAll(unansweredList);
        saveQuizQuestions(allList);
    }

    /**
     * Reads the preference key "exam_prep_<id>", the same key deleteAnswerById later clears; a
     * null result is treated as unanswered by restructureQuestions.
     */
    public String getAnswerById(Long id) {
        return SharedPrefController.getSharedPreferencesController(this).getStringValue("exam_prep_" + id);
    }

    /**
     * Each call consumes one question: it shows questions[position] numbered position + 1, then
     * advances. With 3 questions, calls one to three show Q1–Q3 and the fourth call ends the game
     * instead.
     */
    public void startFragment(ArrayList<ExamPrepQuestions> questions) {
        score_rl.setVisibility(View.VISIBLE);
        ExamPrepQuestionFragment mFragment = null;
        if (position < questions.size()) {
            ExamPrepQuestions mQuiz = questions.get(position);

            mFragment = ExamPrepQuestionFragment.newInstance(mQuiz, questions, position + 1, mQuiz.getId());
            position++;


        } else {
            // Passes false, so the game end does not stop the music service.
            onGameEnd(examPrepQuestions,false);
        }
        // The offline branch of onGameEnd calls finish(), so no fragment work follows it.
        if (isFinishing()) return;
        // Clears every fragment, including a watch-video fragment on the back stack, before the
        // replace; question fragments are not added to the back stack.
        removeAllPrevFragment();
        if (mFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, mFragment);

            if (isFinishing()) return;
            // Allows the commit after state is saved instead of throwing.
            transaction.commitAllowingStateLoss();
        }
    }


    public void onAddExamPrepVideoFragment() {
        // Hides the score bar while the video gate is shown; startFragment makes it visible again.
        score_rl.setVisibility(View.GONE);
        ExamPrepWatchVideoFragment mFragment = ExamPrepWatchVideoFragment.newInstance();
        if (mFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, mFragment);
            // Put on the back stack, unlike question fragments; checkFragmentType finishes the
            // activity on back while it is visible.
            transaction.addToBackStack(null);

            if (isFinishing()) return;
            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * The score string sent with the submission, forwarded to the result screen.
     */
    private String examPrepFinalScore;
    /**
     * Reads "ARG_EXAM_PREP_CATEGORY" and "ARG_EXAM_PREP_DATA". A missing category id shows a toast
     * and finishes; no internet shows a toast, drops the progress dialog and finishes. Otherwise
     * the fetch starts and the progress dialog stays until onExamPrepDataFetchSuccess or
     * onExamPrepDataFetchError. If the intent has no extras, nothing is fetched.
     */
    private void setExamPrepInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                examCategoryID = extras.getString("ARG_EXAM_PREP_CATEGORY");
                examPrepData = extras.getParcelable("ARG_EXAM_PREP_DATA");
                if (examPrepData != null) {
                    // Puts the exam name into the header text view.
                    tv_onlineUserCount.setText(examPrepData.getName()+"");
                }
                if (examCategoryID != null) {

                    showProgress();
                    if (AndroidUtils.isInternetOn(this)){
                        examPrepHelper.getExamPrepDataFromServer(this,examCategoryID);
                    }else {
                        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        onDismissProgress();
                        finish();
                    }

                } else {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

        }
    }

    /**
     * Removes each fragment in its own transaction, skipped once the activity is finishing.
     */
    public void removeAllPrevFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (!isFinishing()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Builds and sends the final score. The score is taken from the on-screen text, which
     * onQuestionOpen writes as " " + score, so 3 correct answers send " 30". Online, the helper
     * reports back through onExamPrepScoreSubmitSuccess or onExamPrepScoreSubmitFailure; offline,
     * the score is saved locally and the activity finishes with no result screen.
     */
    private void onGameEnd(ExamPrepQuestions examPrepQuestions,boolean isFromQuiz) {

        showProgress();

        try {
            ExamPrepScore examPrepScore = new ExamPrepScore();
            User user = AndroidUtils.getUser(this);
            // A non-numeric category id throws here into the empty catch, so nothing is submitted
            // or saved.
            examPrepScore.setCategoryId(Long.parseLong(examCategoryID));
            examPrepScore.setUserId(user.getId());
            String quizScore;
            if (your_score_num_tv!=null) {

                 quizScore = your_score_num_tv.getText().toString();


            }else {
                quizScore = String.valueOf(score);
            }

            // A null or empty score text falls back to the integer score, e.g. 20 becomes "20".
            if (quizScore != null && !quizScore.equalsIgnoreCase("")) {
                examPrepScore.setScore(""+quizScore);
                examPrepFinalScore=quizScore;

            } else {

                examPrepScore.setScore(""+score);
                examPrepFinalScore=String.valueOf(score);

            }

            examPrepScore.setProfileUrl(user.getProfileImage());
            examPrepScore.setUserName(user.getFirstName());
            Logger.e(TAG, "on Finish" + examPrepScore.toString());

            if (AndroidUtils.isInternetOn(this)) {
                Logger.d(TAG, "Internet On Submitting Score");
                examPrepHelper.submitExamPrepScore(this, examPrepScore);
            } else {
                Logger.d(TAG, "Internet Of Saving Score");
                onDismissProgress();
                examPrepHelper.saveExamPrepScore(examPrepScore);
                finish();
            }

        } catch (Exception e) {

        } finally {
            // Only the exit-dialog path passes true; it stops effects and the background-music
            // service even when building the score failed.
            if (isFromQuiz){
                try {
                    StopMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Each call creates a new dialog and overwrites dialogProgress, so onDismissProgress can only
     * dismiss the most recently shown one.
     */
    public void  showProgress() {

        if (!isFinishing()) {
            dialogProgress = new DialogProgress(this, false);
            if(!dialogProgress.isShowing()) {
                dialogProgress.setCancelable(false);
                if (!isFinishing()){
                    dialogProgress.show();
                }
            }
        }

    }

    /**
     * Exceptions from dismissing, for example after the window is gone, are swallowed.
     */
    public void onDismissProgress(){
        try {
            if (dialogProgress != null) {
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }

            }
        }catch (Exception e){
        }

    }
    private void StopMusic(){

        stopSounds();
        stopEverthing();
    }

    /**
     * The field still refers to a released player after this runs; the catch swallows the
     * exception that a later stop on it throws.
     */
    public void stopSounds(){

        try {
            if(mediaPlayer!= null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch(Exception e){}
    }
    /**
     * Unbinds first, then stops the bound music and clears the binding state, and finally stops
     * MediaControllerService.
     */
    private void stopEverthing(){

        if(isServiceBound) {
            unbindService(mServiceConnection);
        }

        if(backGroundMusicService!= null) {
            backGroundMusicService.stopSounds();
        }


        isServiceBound = false;
        backGroundMusicService = null;
        stopService(new Intent(this,MediaControllerService.class));
    }

    /**
     * On connect, the binder is cast to BackGroundMusicService.MusicBinder, its service is kept in
     * the field and background music starts.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
            backGroundMusicService.stopSounds();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BackGroundMusicService.MusicBinder binder = (BackGroundMusicService.MusicBinder) service;
            backGroundMusicService = binder.getService();
            isServiceBound = true;
            backGroundMusicService.playBGMSound(true);
        }
    };

    /**
     * Maps each handled Sounds value to its play method; values without a case are ignored.
     */
    public void playFile(MediaControllerService.Sounds soundType) throws TransactionTooLargeException {

        switch (soundType) {
            case TIC_TIC:
                playTimeTicSound();
                break;
            case ON_TIME_UP:
                playTimeUpSound();
                break;
            case CORRECT_ANSWER:
                playCorrectAnswerSound();
                break;
            case WRONG_ANSWER:
                playIncorrectAnswerSound();
                break;
            case ANSWER_CLICK:
                playAnswerClick();
                break;

        }

    }

    public void playAnswerClick() throws TransactionTooLargeException {

        playSound(MediaControllerService.Sounds.ANSWER_CLICK.soundFileName, false);


    }

    public void playTimeUpSound() {

        playSound(MediaControllerService.Sounds.ON_TIME_UP.soundFileName, false);
    }


    public void playCorrectAnswerSound() {

        playSound(MediaControllerService.Sounds.CORRECT_ANSWER.soundFileName,false);
    }

    public void playIncorrectAnswerSound() {

        playSound(MediaControllerService.Sounds.WRONG_ANSWER.soundFileName, false);
    }

    /**
     * Cleared when the score submit succeeds.
     */
    private boolean  isExamPrepQuizRunning = true;
    /**
     * onAdProgressStart shows the cancelable progress dialog. Both end callbacks dismiss it and
     * open the result screen, but onAdEnd does so only for the Exam_Prep_Set_Over screen.
     * openPrepSetOver returns early when the activity is already finishing.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int adId) {
            showProgressCancelable();
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEndProgress(int adId) {
            dismissProgressDialog();
            openPrepSetOver();
        }

        @Override
        public void onAdEnd(AdMobController.ADScreen screen) {
            dismissProgressDialog();

            if(screen == AdMobController.ADScreen.Exam_Prep_Set_Over) {
                 openPrepSetOver();
            }
        }
    };

    /**
     * Finds the marker whose tagged question id matches, compared with ==, then scores it. A
     * case-insensitive match of answer and myAnswer adds 10 and paints the marker green; any other
     * answer adds nothing and paints it in the primary colour. Either way count rises by one.
     */
    public void onQuestionOpen( ExamPrepQuestions question) {
        for (View view : questionCountView) {
            if (((ExamPrepQuestions) view.getTag()).getId() == question.getId()) {
                TextView textView;
                if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) { // if right
                    score += 10;
                    count ++;
                    your_score_num_tv.setText(" " + score);

                    view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                    ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    textView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_questionCount);
                } else {
                    score+=0;
                    your_score_num_tv.setText(" " + score);
                    count ++;
                    view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                    ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    textView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_questionCount);

                }

                // Scrolling starts at the tenth answer. Trace: count 10 adds 40, giving 40; count
                // 11 adds 40×0 and sets the factor to 2; count 12 adds 80, giving 120, factor 4;
                // count 13 adds 160, giving 280. smoothScrollBy is relative, so each answer
                // scrolls by the running total.
                if (count>=10){

                    if (count ==10){
                        scrollCount = scrollCount+40;
                    }else {
                        scrollCount = scrollCount+(40*frequencyCount);
                        frequencyCount = frequencyCount+2;
                    }
                    textView.getWidth();

                    // Runs 100 ms later and reads scrollCount at that time.
                    horizontal_scrollview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horizontal_scrollview.smoothScrollBy(scrollCount, 0);
                        }
                    }, 100);
                }
            }
        }
    }
    /**
     * Appends one marker per question to question_count_ll without clearing earlier ones, labelled
     * Q1, Q2, … and tagged with its question. Green means the saved answer matches, primary means
     * it differs, and grey means the question text is null. A question with text but no saved
     * answer keeps the layout's default look.
     */
    public void populateCountView(ArrayList<ExamPrepQuestions> questionList){
      this.questionList= questionList;
        // Local label counter; it shadows the answer-count field.
        int count = 1;
        for (ExamPrepQuestions question : questionList) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewQuestionCount = inflater.inflate(R.layout.question_count, null);
                ((TextView) viewQuestionCount.findViewById(R.id.tv_questionCount)).setText("Q" + (count));
                viewQuestionCount.setTag(question);

                questionCountView.add(viewQuestionCount);
                question_count_ll.addView(viewQuestionCount);
                count++;

                if (question.getQuestion() != null) {
                    if (question.getMyAnswer() != null) {

                        if (question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                            viewQuestionCount.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                            ((TextView) viewQuestionCount.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        } else if (!question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                            viewQuestionCount.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                            ((TextView) viewQuestionCount.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        } else {
                            viewQuestionCount.findViewById(R.id.tv_questionCount).setBackgroundResource(com.belmevik.library.R.drawable.sdk_img_grey_circle);
                            ((TextView) viewQuestionCount.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        }
                    }
                } else {
                    viewQuestionCount.findViewById(R.id.tv_questionCount).setBackgroundResource(com.belmevik.library.R.drawable.sdk_img_grey_circle);
                    ((TextView) viewQuestionCount.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }


            }catch (Exception e){

                // A failing marker is logged and the loop moves on to the next question.
                e.printStackTrace();
            }

        }

    }

    /**
     * If the played-game count equals the allowed count from master data, the watch-video screen
     * is shown instead of the questions. When master data is missing, allowedPlayCount stays 0;
     * a count of 0 falls back to watchVideoCount.
     */
    @Override
    public void onExamPrepDataFetchSuccess(List<ExamPrepQuestions> questions) {

        Logger.d(TAG, "onExamPrepDataFetchSuccess");
        onDismissProgress();
        // The cast needs the helper to deliver an ArrayList.
        examPrepQuestionList = (ArrayList<ExamPrepQuestions>) questions;


        int playedGameCount = examPrepWatchVideoHelper.lastPlayedGameCount();
        int allowedPlayCount = 0;
        MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(this).getObject("masterData", MasterDataHolder.class);
        if (masterDataHolder != null && masterDataHolder.getPrediction() != null) {
            allowedPlayCount = masterDataHolder.getPrediction().getExamPreparationCount();
            if (allowedPlayCount == 0) {
                allowedPlayCount = watchVideoCount;
            }
        }
        Logger.e(TAG, "allowedPlayCount " + allowedPlayCount);
        Logger.e(TAG, "watchVideoCounYt " + playedGameCount);

        // Exact equality: with an allowed count of 3, played 3 shows the video gate, while played
        // 2 or 4 goes straight to questions. With master data missing the allowed count is 0, so
        // only a played count of 0 shows the gate.
        if (playedGameCount == allowedPlayCount){
            onAddExamPrepVideoFragment();

        }else {

            if (questions!=null) {
                if (questions.size()>0) {
                    // Shows the first question; its position is then 1.
                    startFragment(examPrepQuestionList);
                    populateCountView(examPrepQuestionList);

                }else {
                    Logger.d(TAG, "ExamPrep Questions Size Less");
                }
            }else {
                Logger.d(TAG, "ExamPrep Questions Null!");

            }
            // Recorded only when questions are shown directly; the gate path records it in
            // onVideoRewarded.
            examPrepWatchVideoHelper.savePlayedGameCount();
        }


    }

    @Override
    public void onBackPressed() {

        // super is never called, so back never pops or closes directly; checkFragmentType decides.
        checkFragmentType();
    }

    /**
     * On a question fragment, back opens the exit dialog, and confirming it ends the game through
     * onExit. On a visible watch-video fragment it finishes the activity. For any other fragment,
     * or none, back does nothing.
     */
    private void checkFragmentType() {
        Logger.d(TAG, "checkFragmentType");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        boolean isWatchVideoFragment =  fragment instanceof ExamPrepWatchVideoFragment;
        if (isWatchVideoFragment){
            Logger.d(TAG, "Fragment Instance Of ExamPrepWatchVideoFragment");
        }else {
            if (fragment instanceof ExamPrepQuestionFragment){
                Logger.d(TAG, "Fragment Instance Of ExamPrepQuestionFragment");

                DialogGameExit dialogGameExit = new DialogGameExit(this);
                dialogGameExit.setGameExitListener(this);
                if (!isFinishing()) dialogGameExit.show();
            }
        }

        if (isWatchVideoFragment && fragment.isVisible()){
            Logger.d(TAG, "Fragment Instance Of ExamPrepWatchVideoFragment && isVisible()");
            finish();
        }
    }

    @Override
    public void onExamPrepDataFetchError() {
        Logger.d(TAG, "onExamPrepDataFetchError");
        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        onDismissProgress();
        // Closes the activity after a failed fetch, so no partial quiz is shown.
        finish();
    }

    @Override
    public void onExamPrepScoreSubmitSuccess(String examPrepWeeklyScore) {
        Logger.d(TAG, examPrepWeeklyScore);
        isExamPrepQuizRunning = false;
        this.examPrepWeeklyScore =examPrepWeeklyScore;
        onDismissProgress();

        for (ExamPrepQuestions answeredQuestion : userAnsweredQuestions){
            Logger.d(TAG,"-----------------------------");
            Logger.d(TAG,answeredQuestion.toString()+"");
        }
        // The score view's id serves as the ad id for both the picker and the progress callback.
        new AdInterstitialPicker(adCallBackListener,your_score_num_tv.getId(),this, AdMobController.ADScreen.Exam_Prep_Set_Over);
        // Shows the progress dialog through the same callback the ad flow uses.
        adCallBackListener.onAdProgressStart(your_score_num_tv.getId());


    }

    /**
     * The extras are built and the result screen started before the saved per-question answers are
     * cleared. Keep that order so the answers reach ExamPrepOverActivity; the extra holds a copy of
     * the list, since a host that does not parcel the intent would hand on the cleared list.
     */
    public void openPrepSetOver(){
        // Both ad end callbacks lead here; the first one closes this activity.
        if (isFinishing()) return;
        Intent intent = new Intent(ExamPrepActivity.this, ExamPrepOverActivity.class);
        intent.putExtra("ARG_EXAM_PREP_CATEGORY",examCategoryID);
        intent.putExtra("ARG_EXAM_PREP_SCORE",examPrepFinalScore);
        intent.putExtra("ARG_EXAM_PREP_WEEKLY_SCORE",examPrepWeeklyScore);
        intent.putExtra("ARG_EXAM_PREP_DATA",examPrepData);
        intent.putParcelableArrayListExtra("ARG_EXAM_PREP_ANSWERS",new ArrayList<>(userAnsweredQuestions));
        startActivity(intent);
        deleteAnswerById(userAnsweredQuestions);
        userAnsweredQuestions.clear();
        finish();
    }

    /**
     * Reuses a single dialog object, unlike showProgress, and shows it only if it is not already
     * visible.
     */
    public void showProgressCancelable() {

        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        if (!isFinishing()){
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
            }
        }

    }

    /**
     * Skips dismissing once the activity is finishing.
     */
    public void dismissProgressDialog() {
        try {
            if (progress != null) {

                if (!isFinishing()){
                    progress.dismiss();
                }

            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears each "exam_prep_<id>" entry that getAnswerById reads, so the next session starts with
     * no saved answers.
     */
    private void deleteAnswerById(ArrayList<ExamPrepQuestions> questions) {
        Logger.d(TAG, "deleteAnswerById");
        for (ExamPrepQuestions question:questions){
            long id = question.getId();
            SharedPrefController.getSharedPreferencesController(ExamPrepActivity.this).setString("exam_prep_" + id, null);
        }

    }

    private void saveQuizQuestions(ArrayList<ExamPrepQuestions> questions) {

    }

    @Override
    public void onExamPrepScoreSubmitFailure(ExamPrepScore examPrepScore) {
        Logger.d(TAG, "onExamPrepScoreSubmitFailure");
        onDismissProgress();
        examPrepHelper.saveExamPrepScore(examPrepScore);
        finish();
    }

    @Override
    public void onExit() {
        try {
            onGameEnd(examPrepQuestions,true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel() {
        onDismissProgress();
    }


    /******************* AD ***********************/
    public void initAd() {
        // Adds two network names, in this order.
        adPreference.add("Fan");
        adPreference.add("AdMob");
    }



    /**
     * Result arrives in onVideoRewarded or onCancelRewardedVideo, both of which dismiss the
     * progress shown here.
     */
    public void watchVideoClick(ArrayList<String>adPreference) {
        showProgress();
        examPrepWatchVideoHelper.loadAd(adPreference, ExamPrepWatchVideoHelper.ExampPrepAdType.Questions);
    }

    @Override
    public void onVideoRewarded() {
        onDismissProgress();


        int playedGameCount = examPrepWatchVideoHelper.lastPlayedGameCount();

        MasterDataHolder  masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(ExamPrepActivity.this).getObject("masterData", MasterDataHolder.class);

        // Missing master data or prediction counts as 0 here.
        int examPrepCount    = (masterDataHolder != null && masterDataHolder.getPrediction() != null) ? masterDataHolder.getPrediction().getExamPreparationCount() : 0;


        // The limit is examPrepCount, or watchVideoCount (5) when that is 0. With a limit of 5,
        // played 5 resets the count so a new cycle of free plays begins, and played 3 is saved
        // instead.
        if (playedGameCount !=(examPrepCount==0? this.watchVideoCount :examPrepCount)){

            examPrepWatchVideoHelper.savePlayedGameCount();

        }else {
            examPrepWatchVideoHelper.resetPlayedGameCount();
        }

        startFragment(examPrepQuestionList);
        populateCountView(examPrepQuestionList);

    }

    @Override
    public void onCancelRewardedVideo() {
        onDismissProgress();
        Toast.makeText(this, "Please watch video to unlock sections", Toast.LENGTH_SHORT).show();
        finish();

    }
    /**
     * Passes straight through to the watch-video helper, which reports results through the same
     * rewarded-video callbacks.
     */
    public void loadExamPrepAd(ArrayList<String> adPreference, ExamPrepWatchVideoHelper.ExampPrepAdType adType) {
        examPrepWatchVideoHelper.loadAd(adPreference,adType);
    }


}
