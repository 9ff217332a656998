/*
 * Runs one timed hourly quiz: the quiz comes from the launching intent, and its questions come
 * from shared preferences or, when none are stored, from an encrypted network request. Each
 * question is shown in turn as a HourlyQuestionFragment beside a row of numbered result circles.
 * When the CountDownTimer on the quiz's remaining time runs out, or the questions run out,
 * onGameEnd submits the score or stores it offline. Success then closes the screen or shows an ad
 * that leads to HourlyQuizOverActivity. Score, streak and position are shared fields that public
 * callbacks update, while sound effects, bound background music and a live quiz banner run
 * alongside.
 */
package com.belmevik.library.hourlyQuizGame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.TransactionTooLargeException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.flippers.FlipOutXAnimator;
import com.daimajia.androidanimations.library.sliders.SlideInDownAnimator;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogGameExit;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.backgroundmusic.BackGroundMusicService;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizBannerNotificationListener;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizSubmitScoreListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizScore;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizSubmitHelper;
import com.belmevik.library.hourlyQuizGame.receiver.HourlyQuizBannerNotificationReceiver;
import com.belmevik.library.launchQuizGame.ShowQuizBannerOnGame;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Listens to the exit dialog, the score submit helper, the banner close and join clicks, the
 * banner broadcast receiver and the interstitial ad picker, so most of the game's end flow arrives
 * here as callbacks.
 */
public class HourlyQuizActivity extends BelmevikActivity implements
        DialogGameExit.GameExitListener,
        HourlyQuizSubmitScoreListener,
        View.OnClickListener,
        HourlyQuizBannerNotificationListener,
        AdCallBackListener {

    /**
     * Read from the intent extras in setHourlyQuizInfo. Its id keys the stored question list and
     * is sent with the fetch, the score and the over screen, so most methods assume it is set.
     */
    private HourlyQuiz hourlyQuiz;
    TextView tv_timerDisplay;
    CircleProgressbar cpb_timerProgress;
    /**
     * Set true only in the game timer's onFinish and set back to false on every tick; read through
     * isFinish().
     */
    boolean isFinish = false;
    /**
     * Index of the next question to show. startFragment reads it and advances it by one each time
     * it builds a fragment; once it equals the list size, the game ends instead.
     */
    private int position;
    private ArrayList<HourlyQuizQuestions> questionList = new ArrayList<>();
    private List<HourlyQuizQuestions> hourlyQuizQuestionsList = new ArrayList<>();
    private LinearLayout question_count_ll;
    private List<View> questionCountView = new ArrayList<>();
    /**
     * Counts questions scored by onQuestionOpen and decides only when the count row starts
     * scrolling. It is separate from the local count in populateCountView.
     */
    private int count = 0;
    /**
     * Offset passed to smoothScrollBy. It grows by a widening step driven by frequencyCount; see
     * onQuestionOpen for the sequence.
     */
    private int scrollCount = 0;
    private int score;
    private int frequencyCount = 0;
    /**
     * Run of consecutive correct answers. It is passed to each new fragment and reset after a
     * wrong answer or after a bonus.
     */
    private int hattrick;
    private TextView your_score_num_tv;
    private TextView tv_onlineUserCount;
    private ImageView hourlyQuizIconImageView;
    private HorizontalScrollView horizontal_scrollview;
    /**
     * Game timer built by setTimer. It is cancelled on pause and on destroy and built again on
     * resume.
     */
    CountDownTimer countDownTimer;
    /**
     * Hides the live quiz banner when it finishes; cancelled in onDestroy.
     */
    CountDownTimer bannerCountDownTimer;
    private String TAG = HourlyQuizActivity.class.getSimpleName();
    private DialogProgress dialogProgress;
    private RelativeLayout quizBannerRelativeLayout;
    private MediaPlayer mediaPlayer;
    private CircleImageView closeIconImageView;
    private TextView joinQuizNowTextView;
    /**
     * Upcoming quiz taken from TemporaryCache. The banner can be shown only while this is
     * non-null.
     */
    private Quiz nextQuiz;
    private TextView liveQuizAmountTextView;
    private HourlyQuizBannerNotificationReceiver hourlyQuizBannerNotificationReceiver;

    /**
     * Views must be found before setHourlyQuizInfo runs, because it writes the quiz name into
     * tv_onlineUserCount, and hourlyQuiz must be set before the stored list is read by its id.
     * With stored questions, no timer is started here: onResume starts it, because the list is
     * then non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_hourly_quiz);
        /**************** Initialisation *****************/
        your_score_num_tv = (TextView) findViewById(R.id.your_score_num_tv);
        question_count_ll = (LinearLayout) findViewById(R.id.question_count_ll);
        tv_onlineUserCount = (TextView) findViewById(R.id.tv_onlineUserCount);
        hourlyQuizIconImageView = (ImageView) findViewById(R.id.hourlyQuizIconImageView);
        horizontal_scrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        setHourlyQuizInfo();
        tv_timerDisplay = (TextView) findViewById(R.id.tv_timerDisplay);
        cpb_timerProgress = (CircleProgressbar) findViewById(R.id.cpb_timerProgress);
        quizBannerRelativeLayout = (RelativeLayout) findViewById(R.id.quizBannerRelativeLayout);
        closeIconImageView = (CircleImageView) findViewById(R.id.closeIconImageView);
        closeIconImageView.setOnClickListener(this);
        joinQuizNowTextView = (TextView) findViewById(R.id.joinQuizNowTextView);
        joinQuizNowTextView.setOnClickListener(this);
        liveQuizAmountTextView = (TextView) findViewById(R.id.liveQuizAmountTextView);



        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(this);
        // Questions are stored under HOURLY_QUIZ, an underscore and the quiz id. A null result
        // means nothing is stored for this quiz, so the questions must be fetched.
        ArrayList<HourlyQuizQuestions> quizQuestionsList = sharedPrefController.getHourlQuizList(Constants.HOURLY_QUIZ + "_" + hourlyQuiz.getId());


        /**
         *  Show the live quiz banner if the next quiz started between 1 second and 2 minutes ago
         */
        nextQuiz = TemporaryCache.getInstance().getQuiz();
        if(nextQuiz != null) {
            // The banner window opens one second after the next quiz starts and closes 120 seconds
            // after it starts; timeDifference is what is left of that window. Example: a quiz that
            // started 30 seconds ago leaves about 90000 ms, which becomes the banner timer's
            // length.
            long bannerStartTime = nextQuiz.getStartTime().getTime()+1000;
            long bannerEndTime = nextQuiz.getStartTime().getTime()+120000;
            long currentTime = System.currentTimeMillis();
            long timeDifference = bannerEndTime - currentTime;
            if(bannerStartTime <= currentTime && currentTime < bannerEndTime) {
                Logger.d(TAG, "Time Difference Less Than Or Equal To 1:30 Seconds");
                showAndSetBannerDetails(false, timeDifference);
            }else{
                Logger.d(TAG, "Time Difference Greater Than 1:30 Seconds");
            }
        }

        // Without stored questions and without internet, only a toast appears; no fragment, count
        // view or timer is created.
        if (quizQuestionsList == null) {
            if(AndroidUtils.isInternetOn(this)) {
                getHourlyQuestion();
            }else{
                Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
            }
        }else{
            // Stored questions start again at position 0, and their circles are coloured from each
            // question's saved answer.
            questionList = quizQuestionsList;
            startFragment(questionList);
            populateCountView(questionList);
        }
        // Registered on every create and unregistered in onDestroy, so a banner broadcast can
        // arrive at any point while the activity lives.
        registerHourlyQuizBannerNotificationReceiver();

    }

    /**
     * Set Hourly Quiz Info
     */
    private void setHourlyQuizInfo() {
        // The quiz is read as an extra under the ARG_HOURLY_QUIZ_EXTRA string, and the name and
        // image at the top come from it. When the intent or its extras are missing, hourlyQuiz
        // stays null.
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                hourlyQuiz = (HourlyQuiz) bundle.get(getString(R.string.ARG_HOURLY_QUIZ_EXTRA));
                tv_onlineUserCount.setText(""+ hourlyQuiz.getName());
                GlideHelper.setImageWithURlDrawable(this, hourlyQuiz.getImageUrl(),hourlyQuizIconImageView, R.drawable.hourly_default_icon);
            }
        }
    }

    /**
     * Fetches the questions of the hourly quiz; retries once on error.
     */
    private void getHourlyQuestion() {
        // The progress dialog shown here is dismissed on a 200 response, or after the retry fails.
        showProgress();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V2_URL).create(ApiClient.ApiInterface.class);
        String postBody = null;
        String locale = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        // The body is the quiz id and the language code joined by a dash, then encrypted. Testing
        // builds take the key from KeyEncryptionHelper; other builds use a fixed key. If
        // encryption throws, the trace is printed and the request goes out with a null body.
        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                postBody = AESCrypto.encryptionUtil(keyEncryptionHelper.getDynamicKey("ques_bank_key"), hourlyQuiz.getId() + "-" +locale);
            } else {
                postBody = AESCrypto.encryptPlainText(hourlyQuiz.getId() + "-" +locale, "ENCRYPTION_KEY_PLACEHOLDER");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views directly.
        apiInterface.getHourlyQuizQuestion(postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ArrayList<HourlyQuizQuestions>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ArrayList<HourlyQuizQuestions>> response) {
                // Only a 200 status continues. The list is saved first so that a restart reads it
                // from preferences; then the timer, the first fragment and the count row are set
                // up.
                if (response.code() == 200){
                    questionList = response.body();
                    saveQuizQuestions(questionList);
                    setTimer();
                    startFragment(questionList);
                    populateCountView(questionList);
                    onDismissProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any network or parse error leads to exactly one more attempt, through
                // getHourlyQuestionRetry.
                getHourlyQuestionRetry();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Same request and success path as getHourlyQuestion, without showing another progress dialog.
     * A second error dismisses the dialog and shows a toast, and no further retry follows.
     */
    private void getHourlyQuestionRetry() {

        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V2_URL).create(ApiClient.ApiInterface.class);
        String postBody = null;
        String locale = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                postBody = AESCrypto.encryptionUtil(keyEncryptionHelper.getDynamicKey("ques_bank_key"), hourlyQuiz.getId() + "-" +locale);
            } else {
                postBody = AESCrypto.encryptPlainText(hourlyQuiz.getId() + "-" +locale, "ENCRYPTION_KEY_PLACEHOLDER");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        apiInterface.getHourlyQuizQuestion(postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ArrayList<HourlyQuizQuestions>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ArrayList<HourlyQuizQuestions>> response) {
                if (response.code() == 200){
                    questionList = response.body();
                    saveQuizQuestions(questionList);
                    setTimer();
                    startFragment(questionList);
                    populateCountView(questionList);
                    onDismissProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                onDismissProgress();
                Toast.makeText(HourlyQuizActivity.this, "Unable to load questions.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     *
     *@param questionList Questions to store in the shared preferences under this hourly quiz's key.
     */
    private void saveQuizQuestions(ArrayList<HourlyQuizQuestions> questionList) {
        // Nothing is saved while hourlyQuiz is null, since the key needs its id. The list replaces
        // any earlier list under the same key.
        if(hourlyQuiz != null){
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(this);
            sharedPrefController.setHourlyQuiz(Constants.HOURLY_QUIZ + "_" + hourlyQuiz.getId(), questionList);
        }
    }

    /**
     * Saves the list again with answered questions first and unanswered ones after, each group in
     * its original order. An answer stored on its own under hourly_ plus the id is copied into a
     * question that has none. Example: [A unanswered, B answered, C with a stored answer] is saved
     * as [B, C, A].
     */
    public void restructureQuestions(ArrayList<HourlyQuizQuestions> hourlyQuizQuestionsList) {
        List<HourlyQuizQuestions>  answeredQuestions = new ArrayList<HourlyQuizQuestions>();
        List<HourlyQuizQuestions>  unansweredQuestions = new ArrayList<HourlyQuizQuestions>();
        ArrayList<HourlyQuizQuestions> hourlyQuizQuestions = new ArrayList<>();
        for (HourlyQuizQuestions question: hourlyQuizQuestionsList) {
            if (question.getMyAnswer() == null) {
                String savedAnswer = getAnswerById(question.getId());
                if (savedAnswer != null) {
                    question.setMyAnswer(savedAnswer);
                    answeredQuestions.add(question);
                } else {
                    unansweredQuestions.add(question);
                }
            } else {
                answeredQuestions.add(question);
            }
        }

        hourlyQuizQuestions.addAll(answeredQuestions);
        hourlyQuizQuestions.addAll(unansweredQuestions);
        saveQuizQuestions(hourlyQuizQuestions);
    }

    /**
     * Reads the string stored under hourly_ followed by the id; restructureQuestions treats a null
     * result as no answer.
     */
    public String getAnswerById(Long id) {
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(this);
        return controller.getStringValue("hourly_" + id);
    }

    /**
     *  To Start Fragment
     *  position Chal Rahi hai kon se question pr ham
     */
    public void startFragment(ArrayList<HourlyQuizQuestions> quizQuestionsList) {


        Fragment fragment = null;
        // The pre-increment passes the 1-based number of the question shown and leaves position
        // pointing at the next one. When every question has been shown, the game ends and no
        // fragment is added.
        if (position < quizQuestionsList.size()) {

            fragment = HourlyQuestionFragment.getInstance(quizQuestionsList.get(position), quizQuestionsList, ++position, hattrick, hourlyQuiz.getId());

        } else {
            onGameEnd(hourlyQuiz,false);
            fragment = null;
        }
        // Checked again because onGameEnd finishes the activity when offline.
        if(isFinishing()) return;
        // Every existing fragment is removed before the replace, so only the new question fragment
        // remains.
        removeAllPrevFragment();

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.addToBackStack(null);

            if(isFinishing()){
                return;
            }
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // which can happen because this runs from asynchronous callbacks.
            ft.commitAllowingStateLoss();
        }


    }

    /**
     * Each fragment is removed in its own transaction, and the loop stops as soon as the activity
     * starts finishing.
     */
    public void removeAllPrevFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment: fragments ){
            if(isFinishing()){
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

    /**
     * Adds one circle per question (Q1, Q2, ...) to question_count_ll and tags each view with its
     * question, so later callbacks can find it by id. A question with no text gets grey; an answer
     * matching the correct one, ignoring case, gets green; any other answer gets the primary
     * circle. An unanswered question keeps the layout's default. Nothing is cleared first, so a
     * second call appends a second set of circles.
     */
    public void populateCountView(ArrayList<HourlyQuizQuestions> questionList) {
        this.questionList = questionList;
        View view = null;
        int count = 1;
        for (HourlyQuizQuestions question : questionList) {
            LayoutInflater layoutInflater = null;
            try {
                layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.question_count, null);

                TextView tv_questionCount = ((TextView) view.findViewById(R.id.tv_questionCount));
                tv_questionCount.setText("Q" + count);
                view.setTag(question);
                questionCountView.add(view);
                question_count_ll.addView(view);
                count++;
                if (question.getQuestion() != null){
                    if (question.getMyAnswer() != null){
                        if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
                            view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                            ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));

                        }else if (question.getAnswer()!= question.getMyAnswer()) {
                            view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                            ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        }else {
                            view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                            ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        }
                    }

                }else {
                    view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                    ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }


            } catch (Exception e) {
                // A failure on one question is printed, and the loop goes on with the next one.
                e.printStackTrace();
            }

        }
    }
    /**
     * @param question Question Attempted
     */
    public void onQuestionAnswered(Question question) {
        // Gives the primary circle to the view whose tagged question has the same id.
        for (View view : questionCountView) {
            if (((Question) view.getTag()).getId() == question.getId()) {
                view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
        }
    }

    /**
     * Scores one answered question and colours its circle. A correct answer adds 20 and extends
     * the streak, and the third correct answer in a row adds 10 more and restarts the streak. A
     * wrong answer takes away 10 and resets the streak. Example: correct, correct, correct, wrong
     * gives 20, 40, 70, 60. The score can go below zero.
     */
    public void onQuestionOpen(HourlyQuizQuestions question){
        for (View view : questionCountView) {
            if (((HourlyQuizQuestions) view.getTag()).getId() == question.getId()){
                TextView tv_questionCount = null;
                if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
                    hattrick++;
                    score = score + 20;
                    if(hattrick == 3) {
                        score = score + 10;
                        hattrick = 0;
                    }
                    count++;
                    your_score_num_tv.setText(" " + score);
                    view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                    ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    tv_questionCount = (TextView) ((View)view.getParent()).findViewById(R.id.tv_questionCount);

                } else {
                    hattrick = 0;
                    score = score - 10;
                    your_score_num_tv.setText(" " + score);
                    count++;
                    view.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                    ((TextView) view.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    tv_questionCount = (TextView) ((View)view.getParent()).findViewById(R.id.tv_questionCount);

                }
                // Scrolling begins with the tenth scored question. At count 10, scrollCount
                // becomes 40. After that, each question adds frequencyCount times 40 and then
                // raises frequencyCount by 2, so counts 11, 12 and 13 give 40, 120 and 280. Each
                // value is a relative scroll, posted 100 ms later.
                if(count >= 10) {
                    if(count == 10) {
                        scrollCount = scrollCount + 40;
                    }else {
                        scrollCount = scrollCount + ((frequencyCount) * 40);
                        frequencyCount = frequencyCount + 2;
                    }
                    tv_questionCount.getWidth();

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
     * Cancels both timers so neither fires into a destroyed activity. It also releases the effect
     * player and unregisters the receiver registered in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (bannerCountDownTimer != null)
            bannerCountDownTimer.cancel();

        stopSounds();

        unRegisterHourlyQuizBannerNotificationReceiver();
    }

    /**
     * Stops and releases the effect player. Any exception is swallowed, so repeated calls are
     * tolerated.
     */
    public void stopSounds() {
        try {
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each effect replaces the previous one. The old player is released, and a new one is built
     * from the raw resource named s through an android.resource URI and prepared synchronously on
     * the calling thread. isContinuous sets looping; on failure the trace is printed and no sound
     * plays.
     */
    private void playSound(String s, boolean isContinuous) {
        stopSounds();
        try {
            Uri myUri = Uri.parse("android.resource://" +
                    getPackageName() +
                    "/raw/" +
                    s);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, myUri);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(isContinuous);
            mediaPlayer.start();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playTimeUpSound() {
        playSound(MediaControllerService.Sounds.ON_TIME_UP.soundFileName, false);

    }

    public void playCorrectAnswerSound() {
        playSound(MediaControllerService.Sounds.CORRECT_ANSWER.soundFileName, false);
    }

    public void playIncorrectAnswerSound() {
        playSound(MediaControllerService.Sounds.WRONG_ANSWER.soundFileName, false);
    }

    /**
     * Maps each Sounds value to its player method; a value without a case plays nothing.
     */
    public void playFile(MediaControllerService.Sounds sound)
            throws TransactionTooLargeException {
        switch (sound) {
            case TIC_TIC:
                playTimeTicSound();
                break;
            case ON_TIME_UP:
                playTimeUpSound();
                break;
            case ANSWER_CLICK:
                playAnswerClick();
                break;
            case WRONG_ANSWER:
                playIncorrectAnswerSound();
                break;
            case CORRECT_ANSWER:
                playCorrectAnswerSound();
                break;
        }
    }


    public void playTimeTicSound() {
        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, false);
    }
    /**
     * Looping version of the tick sound. It keeps playing until the next playSound or stopSounds.
     */
    public void playTimeTicSoundTrue() {
        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, true);
    }
    public void playAnswerClick()
            throws TransactionTooLargeException {
        playSound(MediaControllerService.Sounds.ANSWER_CLICK.soundFileName, false);
    }

    /**
     * Whenever hourlyQuiz is set, the initial timeout value is replaced by HourlyQuizHelper's
     * remaining time for the quiz, and that value becomes the timer length.
     */
    private void setTimer() {
        long timer = this.hourlyQuiz.getTimeOut() * 1000L;
        if(hourlyQuiz != null) {
            long hourlyQuizId = hourlyQuiz.getId();
            HourlyQuizHelper helper = new HourlyQuizHelper(hourlyQuiz);
            long quizStartTime = helper.geHourlyQuizTime(hourlyQuizId);
            long remainingTime = helper.getRemainingTimeForQuiz(hourlyQuiz);
            timer = remainingTime;
            // finish() only schedules closing. The timer below still runs with no time left and
            // ends the game, so a score made before a pause is submitted.
            if(timer == 0) {
                AndroidUtils.showToastMessages(this, 0, "Time is Finished");
                finish();
            }
            if(quizStartTime != 0) {
                if(helper.isHourlyQuizTimeEnd(hourlyQuiz)) {
                    AndroidUtils.showToastMessages(this, 0, "Quiz is Finished");
                }
                helper.isHourlyQuizAllowedToPlay(hourlyQuiz);
            }
        }
        // Ticks once a second. The ring progress is (90 minus seconds left) times 1.1, so 60
        // seconds left gives 33 and 0 seconds gives 99. The tick sound plays each second unless
        // HourlyQuestionFragment.isPlayTick is set.
        countDownTimer = new CountDownTimer(timer, 1000) {

            public void onTick(long millisUntilFinished) {
                isFinish = false;
                long second = millisUntilFinished / 1000;
                tv_timerDisplay.setText("" + second);
                cpb_timerProgress.setProgress((float) ((90 - second) * 1.1));
                if(!HourlyQuestionFragment.isPlayTick) {
                    playTimeTicSound();
                }
            }

            public void onFinish() {
                isFinish = true;
                Logger.e(TAG,"on Finish");
                playTimeUpSound();
                // Reaching zero ends the game without the exit flag, so the score is submitted and
                // the ad flow follows.
                onGameEnd(hourlyQuiz,false);
            }
        }.start();
    }

    /**
     * Lets other code check whether the game timer has run out.
     */
    public boolean isFinish() {
        return isFinish;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The service is both started and bound, and music begins only in onServiceConnected.
     * isServiceBound records whether the bind was accepted, which decides whether onPause and
     * stopEverthing unbind.
     */
    private void startMusicBackground() {
        Intent intent = new Intent(this, BackGroundMusicService.class);
        startService(intent);
        isServiceBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * On connect, the binder gives the service instance and looping background music starts; on an
     * unexpected disconnect, the flag is cleared.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
            backGroundMusicService.stopSounds();

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BackGroundMusicService.MusicBinder mMusicBinder = (BackGroundMusicService.MusicBinder) service;
            backGroundMusicService = mMusicBinder.getService();
            isServiceBound = true;
            backGroundMusicService.playBGMSound(true);
        }
    };


    boolean isServiceBound = false;
    private BackGroundMusicService backGroundMusicService;


    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts only when questions are loaded. Before the first fetch completes the
        // list is empty, and onNext starts the timer instead.
        if(questionList.size() > 0) {
            setTimer();
        }
        startMusicBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled so no game time is counted while paused. Effects and music stop only when the
        // service is bound.
        cancelCountDownTimer();
        if(isServiceBound) {
            stopSounds();
            stopEverthing();
        }
    }

    /**
     * Unbinds only while bound, then clears the reference. stopService is also needed, because the
     * service was started with startService and unbinding alone would leave it running.
     */
    private void stopEverthing() {
        if(isServiceBound) {
            unbindService(mServiceConnection);
        }
        if(backGroundMusicService != null) {
            backGroundMusicService.stopSounds();
        }


        isServiceBound = false;
        backGroundMusicService = null;
        stopService(new Intent(this, BackGroundMusicService.class));
    }

    @Override
    public void onStop() {
        super.onStop();
            // Runs the full stop whatever the bound flag says; stopService on a service that is
            // not running has no effect.
            stopSounds();
            stopEverthing();
     }

    @Override
    public void onBackPressed() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Are_you_exit_screen_appear_BG");
        DialogGameExit dialogGameExit = new DialogGameExit(this);
        dialogGameExit.setGameExitListener(this);
        if (!this.isFinishing()){
            dialogGameExit.show();
        }

    }

    @Override
    public void onExit() {
        try {
            // With isExit true, all music also stops. The game timer is cancelled afterwards, so
            // its onFinish cannot end the game again.
            onGameEnd(hourlyQuiz,true);
            cancelCountDownTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScoreSubmit() {
        // After a successful submission, the join banner path closes this screen. The normal end
        // shows an interstitial ad, whose onAdEnd opens the over screen.
        if (openDashBoard){
            onDismissProgress();
            finish();
        }else {
            showAd(0);
        }

    }

    @Override
    public void onCancel() {
        onDismissProgress();
    }

    private void cancelCountDownTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void showProgress() {
        if(this.isFinishing()){
            return;
        }

        // A new dialog is created on every call and stored in dialogProgress, so onDismissProgress
        // reaches only the most recent one.
        dialogProgress = new DialogProgress(this, false);
        if (!dialogProgress.isShowing()) {
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }
    }

    public void onDismissProgress() {
        if(dialogProgress != null && dialogProgress.isShowing()){
            dialogProgress.dismiss();
        }

    }

    /**
     * Online, a HourlyQuizScore with the quiz id, user id, first name, profile image and score is
     * sent through HourlyQuizHelper, which reports back through onScoreSubmit or onCancel.
     * Offline, the score is stored with HourlyQuizSubmitHelper, toasts say it will be sent later,
     * and the activity finishes.
     */
    private void onGameEnd(HourlyQuiz quiz, boolean isExit) {
        showProgress();

        try {
            if(AndroidUtils.isInternetOn(this)) {
                HourlyQuizScore quizScore = new HourlyQuizScore();
                User user = AndroidUtils.getUser(this);
                quizScore.setQuizId(quiz.getId());
                quizScore.setUserId(user.getId());
                // The score comes from the displayed text, which onQuestionOpen writes with a
                // leading space, such as " 70". The field value is used when the view or its text
                // is missing.
                String score = "";
                if(your_score_num_tv != null) {
                    score = your_score_num_tv.getText().toString();
                }else {
                    score = String.valueOf(this.score);
                }
                if(score != null && !score.equalsIgnoreCase("")) {
                    quizScore.setScore("" + score);
                }else {
                    quizScore.setScore("" + this.score);
                }
                quizScore.setProfileUrl(user.getProfileImage());
                quizScore.setUserName(user.getFirstName());

                HourlyQuizHelper helper = new HourlyQuizHelper();
                Logger.e(TAG, "on Finish" + quizScore.toString());
                helper.submitHourlyQuizScore(this, quizScore);

            } else {
                HourlyQuizSubmitHelper quizScore = new HourlyQuizSubmitHelper();
                quizScore.setId(quiz.getId());
                String score = "";
                if(your_score_num_tv != null) {
                    score = your_score_num_tv.getText().toString();
                }else {
                    score = String.valueOf(this.score);
                }
                if(score != null && !score.equalsIgnoreCase("")) {
                    // trim removes the leading space, so parseInt sees only digits and an optional
                    // minus sign.
                    quizScore.setScore(Integer.parseInt(score.trim()));
                }else {
                    quizScore.setScore(this.score);
                }
                quizScore.saveScore(quizScore);
                Toast.makeText(this, "Internet Not Found, unable to submit Answers...", Toast.LENGTH_LONG).show();
                Toast.makeText(this, "We will send Answers later", Toast.LENGTH_LONG).show();
                finish();
            }
        }catch (Exception e) {

        }finally {
            // Exits from the back dialog or the join button also stop effects and background
            // music, whatever happened during submission.
            if(isExit) {
                try {
                    StopMusic();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    private void StopMusic() {
        stopSounds();
        stopEverthing();
    }

    /**
     * Set by the join button, so that onScoreSubmit finishes directly instead of showing the ad.
     */
    private boolean openDashBoard = false;
    /**
     * The close icon flips the banner out over 500 ms and hides it when the animation ends. Join
     * ends the current game as an exit and stops all sound; the screen then closes through
     * onScoreSubmit, or at once when offline.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.closeIconImageView){
            YoYo.with(new FlipOutXAnimator())//to set the anim
                    .duration(500)//to set the duration
                    .withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            quizBannerRelativeLayout.setVisibility(View.GONE);
                        }
                    })
                    .playOn(quizBannerRelativeLayout);//to attach the animation
        }
        if (viewId == R.id.joinQuizNowTextView){
            openDashBoard = true;
            onGameEnd(hourlyQuiz,true);
            stopSounds();
            stopEverthing();
        }

    }

    @Override
    public void onAdShow() {

    }

    /**
     * The banner shows only for a cached next quiz with prize money of at least 5000, formatted
     * into the live quiz string. When isContinue is true, the lifetime is a fixed 90 seconds;
     * otherwise time is the rest of the banner window worked out in onCreate.
     */
    public void showAndSetBannerDetails(boolean isContinue, long time) {
        Logger.d(TAG, "showAndSetBannerDetails");
        if(nextQuiz == null) {
            return;
        }

        if (nextQuiz.getPrizeMoney() >= 5000) {
            Logger.d(TAG,"Quiz Prize Money Greater Than 5000");
            String liveQuizAmount = AndroidUtils.formatLongData(nextQuiz.getPrizeMoney());
            liveQuizAmountTextView.setText(Html.fromHtml(getString(R.string.sdk_live_quiz_starting_now, liveQuizAmount)));
            quizBannerRelativeLayout.setVisibility(View.VISIBLE);
            YoYo.with(new SlideInDownAnimator()).duration(2000).playOn(quizBannerRelativeLayout);
            if(isContinue) {
                Logger.d(TAG, "showAndSetBannerDetails - MINUTES1_SECOND30");
                setCountDownTimer(90 * 1000);
            }else {
                setCountDownTimer(time);
                Logger.d(TAG, "showAndSetBannerDetails -" + time);
            }


        } else {
            Logger.d(TAG,"Quiz Prize Money Less Than 5000");
        }

    }

    private void setCountDownTimer(long duration) {
        try {
            // Ticks only log. On finish, the banner layout is hidden if it exists.
            bannerCountDownTimer = new CountDownTimer(duration, 1000) {

                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    Logger.d(TAG,"setCountDownTimer onTick - " + second);

                }

                public void onFinish() {
                    Logger.d(TAG,"setCountDownTimer onFinish");
                    if (quizBannerRelativeLayout != null) {
                        quizBannerRelativeLayout.setVisibility(View.GONE);
                    }

                }
            }.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerHourlyQuizBannerNotificationReceiver() {
        Logger.d(TAG, "registerHourlyQuizBannerNotificationReceiver");
        // The listener is set before registering, so a broadcast with the SHOW_BANNER action
        // reaches showNextQuizBanner.
        hourlyQuizBannerNotificationReceiver = new HourlyQuizBannerNotificationReceiver();
        hourlyQuizBannerNotificationReceiver.setHourlyQuizBannerNotificationListener(this);
        registerReceiver(hourlyQuizBannerNotificationReceiver, new IntentFilter(ShowQuizBannerOnGame.SHOW_BANNER));

    }

    public void unRegisterHourlyQuizBannerNotificationReceiver() {
        Logger.d(TAG, "unRegisterHourlyQuizBannerNotificationReceiver");
        unregisterReceiver(hourlyQuizBannerNotificationReceiver);
    }

    @Override
    public void showNextQuizBanner() {
        Logger.d(TAG,"showNextQuizBanner");
        showAndSetBannerDetails(true, 90 * 1000);
    }


    /**
     * Show Ad
     */
    public void showAd(int position) {
        Logger.d(TAG,"showAd");
        // Building the picker starts the interstitial flow with this activity as callback.
        // onAdEndProgress dismisses the dialogs, and onAdEnd moves on to the result screen.
        new AdInterstitialPicker(this, position, this, AdMobController.ADScreen.HOURLY_QUIZ_OVER_START);
        onAdProgressStart(position);
    }

    @Override
    public void onAdProgressStart(int position) {
        Logger.d(TAG,"onAdProgressStart");
    }
    @Override
    public void onAdEndProgress(int position) {
        Logger.d(TAG,"onAdEndProgress");
        dismissProgressDialog();
        onDismissProgress();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen screen) {
        Logger.d(TAG,"onAdEnd");
        // Adds one to the play count kept in TemporaryCache. It then opens HourlyQuizOverActivity
        // with the quiz id and its start time in milliseconds, and finishes so Back does not
        // return to the ended game.
        int hourlyQuizPlayCount = TemporaryCache.getInstance().getHourlyQuizPlayCount();
        TemporaryCache.getInstance().setHourlyQuizPlayCount(hourlyQuizPlayCount + 1);
        Intent intent = new Intent(this, HourlyQuizOverActivity.class);
        intent.putExtra("hourlyQuizId", hourlyQuiz.getId());
        intent.putExtra("hourlyQuizStartTime_", hourlyQuiz.getStartTime().getTime());
        startActivity(intent);
        finish();
    }

    /**
     * Separate from dialogProgress: it is created and shown only on the first call and reused
     * after that. dismissProgressDialog hides it, and onAdEndProgress dismisses both dialogs.
     */
    private DialogProgress progress;
    public void showProgressCancelable() {

        if (progress == null) {
            progress = new DialogProgress(this, false);
            progress.setCancelable(false);
            if (!progress.isShowing() && !this.isFinishing()) {
                progress.show();
            }
        }
    }
    public void dismissProgressDialog() {


        if (progress == null||this.isFinishing()){
            return;
        }
        progress.dismiss();

    }
}
