/*
 * Runs one timed exam-prep quiz session. The question list comes from shared preferences, or else
 * from the server through an encrypted request that is retried once. Questions are shown one at a
 * time in a fragment, while a row of numbered indicators and a running score follow the answers
 * reported through onQuestionOpen. A CountDownTimer created in setTimer ends the game at zero, and
 * onGameEnd then either submits the score online or saves it locally. After an online submit, the
 * onScoreSubmit callback finishes the screen or shows an interstitial ad whose end opens the
 * results screen. Background music from a bound service, short effects on a local MediaPlayer, and
 * a broadcast-driven banner for an upcoming live quiz run alongside, and the lifecycle callbacks
 * start and stop them.
 */
package com.belmevik.library.examPrepNew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import com.belmevik.library.examPrepNew.backgroundmusic.ExamPrepNewBackGroundMusicService;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewBannerNotificationListener;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewSubmitScoreListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNewScore;
import com.belmevik.library.examPrepNew.model.ExamPrepNewSubmitHelper;
import com.belmevik.library.examPrepNew.receiver.ExamPrepNewBannerNotificationReceiver;
import com.belmevik.library.helper.glideHelper.GlideHelper;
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
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Also serves as the listener for the exit dialog, score submission, view clicks, banner
 * broadcasts and ad callbacks, so each of those flows comes back into the methods of this
 * activity.
 */
public class ExamPrepNewActivity extends BelmevikActivity implements DialogGameExit.GameExitListener, ExamPrepNewSubmitScoreListener, View.OnClickListener,
        ExamPrepNewBannerNotificationListener, AdCallBackListener {

    private TextView your_score_num_tv, tv_onlineUserCount;
    private ImageView hourlyQuizIconImageView;
    TextView tv_timerDisplay;
    private RelativeLayout quizBannerRelativeLayout;
    private CircleImageView closeIconImageView;
    private TextView liveQuizAmountTextView, joinQuizNowTextView;
    private HorizontalScrollView horizontal_scrollview;
    private LinearLayout question_count_ll;
    CircleProgressbar cpb_timerProgress;
    /**
     * Set true only in the quiz timer's onFinish and set back to false on every tick; other code
     * reads it through isFinish().
     */
    boolean isFinish = false;
    /**
     * The list currently on screen. The server response replaces it, and populateCountView also
     * stores its argument here, which is what lets onResume restart the timer for a cached list.
     */
    private ArrayList<ExamPrepNewQuestions> questionList = new ArrayList<>();
    /**
     * One indicator view per question, in question order, each tagged with its
     * ExamPrepNewQuestions; onQuestionOpen finds an indicator by comparing the tagged id.
     */
    private List<View> questionCountView = new ArrayList<>();
    private ExamPrepNew examPrepNew;
    private DialogProgress progress;
    /**
     * Number of questions scored by onQuestionOpen, right or wrong; from the tenth one on, every
     * scoring also scrolls the indicator row.
     */
    private int count = 0;
    /**
     * Pixel distance for the indicator row scroll. It grows with frequencyCount once count passes
     * 10.
     */
    private int scrollCount = 0;
    private
    int frequencyCount = 0;
    private String TAG = ExamPrepNewActivity.class.getSimpleName();
    /**
     * Index of the next question startFragment will show; it only increases.
     */
    private int position;
    /**
     * Run of consecutive correct answers. A wrong answer resets it to 0, and so does the third
     * correct answer in a row, after its bonus is added. The run is passed to each new question
     * fragment.
     */
    private int hattrick;
    /**
     * Running score: +20 for a correct answer, +10 more for each third correct in a row, -10 for a
     * wrong one.
     */
    private int score;
    private List<ExamPrepNewQuestions> examPrepNewQuestionsList = new ArrayList<>();
    private DialogProgress dialogProgress;
    /**
     * bannerCountDownTimer only hides the live-quiz banner when it ends; countDownTimer is the
     * quiz clock that ends the game.
     */
    CountDownTimer bannerCountDownTimer,countDownTimer;
    /**
     * Player for short effects only; playSound replaces it on every call, so at most one effect is
     * playing at a time.
     */
    private MediaPlayer mediaPlayer;
    private ExamPrepNewBackGroundMusicService examPrepNewBackGroundMusicService;
    /**
     * Set from bindService's return value and from the connection callbacks; onPause and
     * stopEverthing use it to decide whether to unbind.
     */
    boolean isServiceBound;
    /**
     * Background music starts only once the binder arrives, so binding in startMusicBackground is
     * not enough to hear anything until onServiceConnected has run.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            ExamPrepNewBackGroundMusicService.MusicBinder musicBinder = (ExamPrepNewBackGroundMusicService.MusicBinder) binder;
            examPrepNewBackGroundMusicService = musicBinder.getService();
            isServiceBound = true;
            examPrepNewBackGroundMusicService.playBGMSound(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
            examPrepNewBackGroundMusicService.stopSounds();
        }
    };
    /**
     * Set only by the join button. It makes onScoreSubmit finish the screen instead of showing an
     * ad.
     */
    private boolean openDashBoard = false;
    /**
     * Upcoming live quiz taken from TemporaryCache; the banner is shown only while this is set.
     */
    private Quiz nextQuiz;
    private ExamPrepNewBannerNotificationReceiver examPrepNewBannerNotificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_exam_prep_new);
        your_score_num_tv = (TextView) findViewById(R.id.your_score_num_tv);
        question_count_ll = (LinearLayout) findViewById(R.id.question_count_ll);
        tv_onlineUserCount = (TextView) findViewById(R.id.tv_onlineUserCount);
        hourlyQuizIconImageView = (ImageView) findViewById(R.id.hourlyQuizIconImageView);
        horizontal_scrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        // Must run before the cache lookup below, because the cache key uses examPrepNew's id. It
        // also needs the name and icon views found above.
        setExamPrepNewInfo();
        tv_timerDisplay = (TextView) findViewById(R.id.tv_timerDisplay);
        cpb_timerProgress = (CircleProgressbar) findViewById(R.id.cpb_timerProgress);

        /*Banner View*/
        quizBannerRelativeLayout = (RelativeLayout) findViewById(R.id.quizBannerRelativeLayout);
        closeIconImageView = (CircleImageView) findViewById(R.id.closeIconImageView);
        closeIconImageView.setOnClickListener(this);
        joinQuizNowTextView = (TextView) findViewById(R.id.joinQuizNowTextView);
        joinQuizNowTextView.setOnClickListener(this);
        liveQuizAmountTextView = (TextView) findViewById(R.id.liveQuizAmountTextView);


        // Same key format that saveQuizQuestions writes, EXAM_PREP_NEW + "_" + id, so a list saved
        // earlier for this exam is reused; null means nothing is cached.
        ArrayList<ExamPrepNewQuestions> examPrepNewQuizList = SharedPrefController.getSharedPreferencesController(this).
                getExamPrepNewList(Constants.EXAM_PREP_NEW + "_" + examPrepNew.getId());
        nextQuiz = TemporaryCache.getInstance().getQuiz();
        if (nextQuiz != null) {
            // The banner window runs from 1 s after the live quiz start up to, but not including,
            // 120 s after it. At start + 500 ms nothing is shown, and at exactly start + 120000
            // the strict < also rejects it.
            long startTimeOfNextQuiz = nextQuiz.getStartTime().getTime() + 1000; /*Calculate the Next Quiz Date Time*/
            long endTimeOfLastQuiz = nextQuiz.getStartTime().getTime() + 120000; /*Calculate the Last Date Time Of Next Quiz*/
            long currentTime = System.currentTimeMillis();// get Current Date Time
            // Time left until that window closes, passed on as the banner countdown length. At
            // start + 31 s it is 89000 ms.
            long timeDifference = endTimeOfLastQuiz - currentTime;
            /*Check Current Time between Next Quiz Date Time and Last Date Time*/
            if (startTimeOfNextQuiz <= currentTime && currentTime < endTimeOfLastQuiz) {
                Logger.d(TAG, "Time Difference Less Than Or Equal To 1:30 Seconds");
                showAndSetBannerDetails(false, timeDifference);
            } else {
                Logger.d(TAG, "Time Difference Greater Than 1:30 Seconds");
            }
        }

        // The cached path does not start the timer here. populateCountView fills questionList, and
        // onResume, which runs after onCreate, then calls setTimer because the list is no longer
        // empty.
        if (examPrepNewQuizList == null) {
            Logger.d(TAG, "examPrepNewQuizList==null");
            if (AndroidUtils.isInternetOn(this)) {
                Logger.d(TAG, "Getting ExamPrepNew From The Server");
                getExamPrepNewQuestion();
            } else {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            Logger.d(TAG, "examPrepNewQuizList showing Fragment");
            startFragment(examPrepNewQuizList);
            populateCountView(examPrepNewQuizList);
        }
        // Paired with the unregister call in onDestroy; the receiver calls back into
        // showNextQuizBanner.
        registerExamPrepNewBannerNotificationReceiver(); /*Register Banner Notification Receiver*/
    }

    /**
     * Reads the ExamPrepNew extra under the key held in a string resource, then shows its name and
     * icon. When the intent or its extras are absent, examPrepNew stays null.
     */
    private void setExamPrepNewInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                examPrepNew = (ExamPrepNew) bundle.get(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA));
                tv_onlineUserCount.setText("" + examPrepNew.getName());
                GlideHelper.setImageWithURlDrawable(this, examPrepNew.getImageUrl(), hourlyQuizIconImageView, R.drawable.hourly_default_icon);
            }
        }
    }


    /**
     * Shows the progress dialog, then requests the questions. The request is the text id + "-" +
     * language code, encrypted by AESCrypto; the testing flag chooses between a key from
     * KeyEncryptionHelper and a fixed key string. If encryption throws, the trace is printed and
     * questionRequest remains null.
     */
    private void getExamPrepNewQuestion() {
        showProgress();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        String questionRequest = null;
        try {
            if (AppConstant.IsTestingOn)
                questionRequest = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("exam_que_key"), examPrepNew.getId() + "-" + language);
            else
                questionRequest = AESCrypto.encryptPlainText(examPrepNew.getId() + "-" + language, "YOUR_EXAM_QUESTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network call runs on the io scheduler and results arrive on the main thread, so
        // onNext can touch views and fragments directly.
        apiInterface.getExamPrepNewQuestion(questionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayList<ExamPrepNewQuestions>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<ExamPrepNewQuestions>> response) {
                        // Only HTTP 200 is acted on. The body is cached first so a reopened screen
                        // can reuse it, then the timer is started, the first question is shown and
                        // the indicator row is built.
                        if (response.code() == 200) {
                            Logger.d(TAG, "onNext getExamPrepNewQuestion");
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
                        // Any error leads to exactly one retry. The progress dialog from
                        // showProgress stays up across it, because the retry does not open a new
                        // one.
                        getExamPrepNewQuestionRetry();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends the same request a second time without a new progress dialog. A second failure
     * dismisses the dialog and shows a toast, and no further attempt is made.
     */
    private void getExamPrepNewQuestionRetry() {
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        String questionRequest = null;
        try {
            if (AppConstant.IsTestingOn)
                questionRequest = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("exam_que_key"), examPrepNew.getId() + "-" + language);
            else
                questionRequest = AESCrypto.encryptPlainText(examPrepNew.getId() + "-" + language, "YOUR_EXAM_QUESTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiInterface.getExamPrepNewQuestion(questionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayList<ExamPrepNewQuestions>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<ExamPrepNewQuestions>> response) {
                        if (response.code() == 200) {
                            Logger.d(TAG, "onNext getExamPrepNewQuestionRetry");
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
                        Toast.makeText(ExamPrepNewActivity.this, "Unable to load questions. Please try again.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Overwrites the cached list for this exam id; nothing is written while examPrepNew is null.
     */
    private void saveQuizQuestions(ArrayList<ExamPrepNewQuestions> questions) {
        if (examPrepNew != null) {
            SharedPrefController.getSharedPreferencesController(this).setExamPrepNew(Constants.EXAM_PREP_NEW + "_" + examPrepNew.getId(), questions);
        }
    }


    /**
     * Fills in missing answers from the preference key "examprepnew_" + id, then saves answered
     * questions first and unanswered ones after, each group in its original order. Example: Q1
     * with nothing stored, Q2 already answered and Q3 with a stored answer are saved as Q2, Q3,
     * Q1. The caller's list keeps its order, but the answers are set on the same objects it holds.
     */
    public void restructureQuestions(ArrayList<ExamPrepNewQuestions> questions) {
        List<ExamPrepNewQuestions> answeredQuestions = new ArrayList<>();
        List<ExamPrepNewQuestions> unansweredQuestions = new ArrayList<>();
        ArrayList<ExamPrepNewQuestions> finalList = new ArrayList<>();
        for (ExamPrepNewQuestions question : questions) {
            if (question.getMyAnswer() == null) {
                String myAnswer = getAnswerById(question.getId());
                if (myAnswer != null) {
                    question.setMyAnswer(myAnswer);
                    answeredQuestions.add(question);
                } else {
                    unansweredQuestions.add(question);
                }
            } else {
                answeredQuestions.add(question);
            }
        }
        finalList.addAll(answeredQuestions);
        finalList.addAll(unansweredQuestions);
        saveQuizQuestions(finalList);
    }


    /**
     * restructureQuestions treats a null result as an unanswered question.
     */
    public String getAnswerById(Long id) {
        return SharedPrefController.getSharedPreferencesController(this).getStringValue("examprepnew_" + id);
    }


    /**
     * Shows the question at position with its 1-based number, the current streak and the exam id,
     * then advances position. With 10 questions, the eleventh call finds position 10, builds no
     * fragment and ends the game instead.
     */
    public void startFragment(ArrayList<ExamPrepNewQuestions> questionList) {
        Logger.d(TAG, "startFragment");
        ExamPrepNewQuestionFragment questionFragment = null;
        if (position < questionList.size()) {
            Logger.d(TAG, "showing Fragment");
            questionFragment = ExamPrepNewQuestionFragment.getInstance(questionList.get(position), questionList, position + 1, hattrick, examPrepNew.getId());
            position++;
        } else {
            Logger.d(TAG, "onGameEnd");
            onGameEnd(examPrepNew, false);
        }

        // `this` can never be null here, so only the isFinishing check can stop the method. It
        // matters when onGameEnd's offline path has already called finish().
        if ((this) == null || (this).isFinishing()) {
            return;
        }
        // Every fragment the manager holds is removed, each in its own transaction, before the new
        // question replaces the container content.
        removeAllPrevFragment();

        if (questionFragment != null) {
            FragmentTransaction managerFragment = getSupportFragmentManager().beginTransaction();
            managerFragment.replace(R.id.container, questionFragment);
            managerFragment.addToBackStack(null);

            if ((this) == null || (this).isFinishing()) {
                return;
            }
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, for example when a network response lands after onSaveInstanceState.
            managerFragment.commitAllowingStateLoss();
        }

    }


    public void removeAllPrevFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if ((this) == null || (this).isFinishing()) {

            } else {
                getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Appends one indicator per question, labelled "Q1", "Q2" and so on, to both the layout and
     * questionCountView, tagging each with its question. A stored answer that equals the correct
     * one, ignoring case, gets the green circle, and any other stored answer gets the primary
     * circle. A question whose text is null gets grey, and one with no stored answer keeps the
     * layout's default look.
     */
    public void populateCountView(ArrayList<ExamPrepNewQuestions> questionList) {
        this.questionList = questionList;

        //to set question count
        int i = 1;
        for (ExamPrepNewQuestions question : questionList) {
            try {
                LayoutInflater inflater;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View questionCountIndicator = inflater.inflate(R.layout.question_count, null);
                TextView indicatorText = ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount));
                indicatorText.setText("Q" + i);
                questionCountIndicator.setTag(question);
                questionCountView.add(questionCountIndicator);
                question_count_ll.addView(questionCountIndicator);
                i++;

                if (question.getQuestion() != null) {
                        if (question.getMyAnswer() != null) {
                            if (question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                                questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                                ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                            } else if (!question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                                questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                                ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                            } else {
                                questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                                ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                            }
                        }
                } else {
                    questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                    ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Gives every indicator whose tagged id matches the given question's id the primary circle and
     * white text.
     */
    public void onQuestionAnswered(Question question) {
        for (View questionCountIndicator : questionCountView) {
            if (((Question) questionCountIndicator.getTag()).getId() == question.getId()) {
                questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
        }
    }

    /**
     * Scores one question and recolours its indicator. An answer that equals the correct one,
     * ignoring case, adds 20 and extends the streak. equalsIgnoreCase(null) is false, so a
     * question with no answer counts as wrong and costs 10. Example: three correct in a row give
     * 20, 40, then 60 + 10 = 70 with the streak reset to 0, and a wrong answer after that drops
     * the score to 60.
     */
    public void onQuestionOpen(ExamPrepNewQuestions question) {
        TextView view;
        for (View questionCountIndicator : questionCountView) {
            if (((ExamPrepNewQuestions) questionCountIndicator.getTag()).getId() == question.getId()) {
                if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
                    ++hattrick;
                    score += 20;
                    if (hattrick == 3) {
                        score += 10;
                        hattrick = 0;
                    }
                    count++;
                    your_score_num_tv.setText(" " + score);
                    questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                    ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    view = ((TextView) ((View) questionCountIndicator.getParent()).findViewById(R.id.tv_questionCount));

                } else {
                    hattrick = 0;
                    score -= 10;
                    your_score_num_tv.setText(" " + score);
                    count++;
                    questionCountIndicator.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                    ((TextView) questionCountIndicator.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    view = ((TextView) ((View) questionCountIndicator.getParent()).findViewById(R.id.tv_questionCount));
                }

                // From the tenth scored question on, the row scrolls. count 10 sets scrollCount to
                // 40. count 11 adds 0 × 40 and raises frequencyCount from 0 to 2. count 12 adds 80
                // for 120, and count 13 adds 160 for 280. smoothScrollBy is relative, so each call
                // moves the row by the whole current scrollCount.
                if (count >= 10) {
                    if (count == 10) {
                        scrollCount += 40;
                    } else {
                        scrollCount = (scrollCount + (frequencyCount * 40));
                        ++frequencyCount;
                        frequencyCount += 1;
                    }

                    view.getWidth();

                    // The scroll runs 100 ms later on the view's message queue and reads
                    // scrollCount at that moment, not at the time it was posted.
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
     * Cancelling both timers keeps their onFinish from ending the game or hiding the banner after
     * the activity is gone; the receiver registered in onCreate is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null)
            countDownTimer.cancel();

        if (bannerCountDownTimer != null)
            bannerCountDownTimer.cancel();
        stopSounds();
        unRegisterExamPrepNewBannerNotificationReceiver(); /*UnRegister  Receiver*/
    }


    /**
     * Stops and releases the effects player; any exception from stop or release is swallowed.
     */
    public void stopSounds() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Stops the previous effect, then plays the raw resource named by text through an
     * android.resource URI. prepare() is synchronous, so the file is loaded on the calling thread
     * before start(). If any step throws, the trace is printed and nothing plays.
     */
    private void playSound(String text, boolean loop) {
        stopSounds();
        try {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + text);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
        } catch (Exception exception) {
            exception.printStackTrace();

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
     * Maps each handled sound to its play method; enum values without a case do nothing.
     */
    public void playFile(MediaControllerService.Sounds sound) throws TransactionTooLargeException {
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
     * Same tick sound as playTimeTicSound, but looping until another sound or stopSounds replaces
     * it.
     */
    public void playTimeTicSoundTrue() {
        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, true);
    }

    public void playAnswerClick() throws TransactionTooLargeException {
        playSound(MediaControllerService.Sounds.ANSWER_CLICK.soundFileName, false);
    }



    /**
     * The default length is timeOut seconds × 1000, so a timeOut of 90 gives 90000 ms. Whenever
     * examPrepNew is set, the helper's remaining time replaces it, so a resumed screen continues
     * the exam clock instead of restarting it.
     */
    private void setTimer() {
        long timerTime = examPrepNew.getTimeOut() * 1000L;
        if (examPrepNew != null) {
            long examPrepNewId = examPrepNew.getId();
            ExamPrepNewHelper quizHelper = new ExamPrepNewHelper(examPrepNew);
                long quizStartTime = quizHelper.getExamPrepNewTime(examPrepNewId);
                timerTime = quizHelper.getRemainingTimeForQuiz(examPrepNew);
                // finish() only schedules closing. The timer below still runs with no time left and
                // ends the game, so a score made before a pause is submitted.
                if (timerTime == 0 ) {
                    AndroidUtils.showToastMessages(this, 0, "Time is Finished");
                    this.finish();
            }
                // The end-of-quiz toast is checked only when the helper has a recorded start time
                // for this exam id.
                if (quizStartTime != 0) {
                    if (quizHelper.isExamPrepNewTimeEnd(examPrepNew)) {
                        AndroidUtils.showToastMessages(this, 0, "Quiz is Finished");
                    }
                    quizHelper.isExamPrepNewAllowedToPlay(examPrepNew);
                }
        }


        // onResume calls this method each time and onPause cancels the previous timer, so only one
        // quiz clock is meant to run at a time. It ticks once per second.
        countDownTimer = new CountDownTimer(timerTime, 1000) {

            public void onTick(long millisUntilFinished) {
                isFinish = false;
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                tv_timerDisplay.setText(second + "");

                // The ring is scaled for 90 seconds: 90 s left gives 0, 45 s gives 49.5 and 0 s
                // gives 99.
                cpb_timerProgress.setProgress((float) ((90 - second) * 1.1));

                // Plays the tick effect every second unless the question fragment's static
                // isPlayTick flag is set.
                if(!ExamPrepNewQuestionFragment.isPlayTick)
                    playTimeTicSound();
            }

            // Time running out ends the game as a normal finish (isExit false), so music is not
            // stopped through onGameEnd's finally block.
            public void onFinish() {
                isFinish = true;
                Logger.e(TAG, "on Finish");
                playTimeUpSound();
                onGameEnd(examPrepNew, false);
            }
        };
        countDownTimer.start();
    }

    public boolean isFinish() {
        return isFinish;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts the service and binds to it; playback itself begins in onServiceConnected.
     */
    private void startMusicBackground() {/*Start Background Music*/
        Intent playIntent = new Intent(this, ExamPrepNewBackGroundMusicService.class);
        startService(playIntent);
        isServiceBound = bindService(playIntent, mServiceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is rebuilt only once questions are loaded; before the server answers, onNext
        // starts it instead.
        if (questionList.size() > 0)
            setTimer();
        startMusicBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer always stops on pause. Sounds stop only while the music service is bound.
        cancelCountDownTimer();
        if (isServiceBound) {
            stopSounds();
            stopEverthing();
        }
    }

    /**
     * Unbinds while bound, stops the service's sounds and drops the reference. stopService is also
     * needed, because the service was started with startService and unbinding alone does not end a
     * started service.
     */
    private void stopEverthing() {
        if (isServiceBound) {
            unbindService(mServiceConnection);
        }
        if (examPrepNewBackGroundMusicService != null) {
            examPrepNewBackGroundMusicService.stopSounds();
        }
        isServiceBound = false;
        examPrepNewBackGroundMusicService = null;
        stopService(new Intent(this, ExamPrepNewBackGroundMusicService.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSounds();
        stopEverthing();
    }

    /**
     * Replaces the default back action with the exit confirmation dialog; it is shown only while
     * the activity is not finishing.
     */
    @Override
    public void onBackPressed() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Are_you_exit_screen_appear_BG");
        DialogGameExit dialog = new DialogGameExit(ExamPrepNewActivity.this);
        dialog.setGameExitListener(this);
        if (!((this).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Ends the game as an exit, which also stops the music, and then cancels the clock so its
     * onFinish cannot end the game a second time.
     */
    @Override
    public void onExit() {
        try {
            onGameEnd(examPrepNew, true);
            cancelCountDownTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after an online submit. A join-button exit closes the screen; otherwise the
     * interstitial flow starts, and the progress dialog stays up until onAdEndProgress.
     */
    @Override
    public void onScoreSubmit() {
        if (openDashBoard) {
            onDismissProgress();
            finish();
        } else {
            showAd(0);
        }
    }

    @Override
    public void onCancel() {
        onDismissProgress();
    }


    private void cancelCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Each call creates a new dialog and overwrites the field, so onDismissProgress closes only
     * the dialog stored last.
     */
    public void showProgress() {
        if (!(this).isFinishing()) {

            dialogProgress = new DialogProgress(this, false);
            if (!dialogProgress.isShowing()) {
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }
    }

    public void onDismissProgress() {
        if (this != null) {
            if (dialogProgress != null && dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Shows progress and, when online, submits the score text from the screen, falling back to the
     * score field when that text is empty. Offline, the text is trimmed and parsed, so " 50" is
     * saved as 50 through ExamPrepNewSubmitHelper, two toasts are shown and the screen finishes.
     * The online path does not finish here; it waits for onScoreSubmit or onCancel.
     */
    private void onGameEnd(ExamPrepNew examPrepNew, boolean isExit) {
        showProgress();
        try {
            if (AndroidUtils.isInternetOn(this)) {
                ExamPrepNewScore score = new ExamPrepNewScore();
                User user = AndroidUtils.getUser(this);
                score.setExamId(examPrepNew.getId());
                score.setUserId(user.getId());
                String your_score = "";
                if (your_score_num_tv != null) {
                    your_score = your_score_num_tv.getText().toString();
                } else {
                    your_score = String.valueOf(this.score);
                }
                if (your_score != null && !your_score.equalsIgnoreCase("")) {
                    score.setScore("" + your_score);
                } else {
                    score.setScore("" + this.score);
                }
                score.setProfileUrl(user.getProfileImage());
                score.setUserName(user.getFirstName());
                ExamPrepNewHelper helper = new ExamPrepNewHelper();
                Logger.e(TAG, "on Finish" + score.toString());
              helper.submitExamPrepNewScore(this, score);
            }
            else {
                ExamPrepNewSubmitHelper helper = new ExamPrepNewSubmitHelper();
                helper.setId(examPrepNew.getId());
                String your_score = "";
                if (your_score_num_tv != null) {
                    your_score = your_score_num_tv.getText().toString();
                } else {
                    your_score = String.valueOf(this.score);
                }
                if (your_score != null && !your_score.equalsIgnoreCase("")) {
                    helper.setScore(Integer.parseInt(your_score.trim()));
                } else {
                    helper.setScore(this.score);
                }
                helper.saveScore(helper);
                Toast.makeText(this, "Internet Not Found, unable to submit Answers...", Toast.LENGTH_LONG).show();
                Toast.makeText(this, "We will send Answers later", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {

        } finally {
            // Music is stopped only for exits (back dialog or join button), not when time runs out
            // or the questions run out.
            if (isExit) {
                try {
                    StopMusic();
                } catch (Exception e) {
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
     * The close icon flips the banner out and hides it when the animation ends. The join button
     * sets openDashBoard before ending the game so that onScoreSubmit finishes the screen instead
     * of showing an ad.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIconImageView) {
                YoYo.with(new FlipOutXAnimator()).duration(500).withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        quizBannerRelativeLayout.setVisibility(View.GONE);
                    }
                }).playOn(quizBannerRelativeLayout);
        }
        if (id == R.id.joinQuizNowTextView) {
                openDashBoard = true;
                onGameEnd(examPrepNew, true);
                stopSounds();
                stopEverthing();
        }
    }

    /**
     * Shows the banner only for a live quiz with a prize of 5000 or more. The banner countdown is
     * 90000 ms when isTotalTime is true; otherwise it is the given duration. Example: a broadcast
     * passes true and gets 90 s, while onCreate at start + 31 s passes false and 89000.
     */
    @SuppressLint("StringFormatInvalid")
    public void showAndSetBannerDetails(boolean isTotalTime, long duration) {/*To Show The Details of the Next Quiz*/
        Logger.d(TAG, "showAndSetBannerDetails");
        if (nextQuiz != null) {
            if (nextQuiz.getPrizeMoney() >= 5000) {
                Logger.d(TAG, "Quiz Prize Money Greater Than 5000");
                String formatToIndianCurrency = AndroidUtils.formatLongData(nextQuiz.getPrizeMoney());/*To Format Winning Amount  to Indian Prize*/
                liveQuizAmountTextView.setText(Html.fromHtml(getString(R.string.sdk_live_quiz_starting_now, formatToIndianCurrency)));/*Show Winning Amount*/
                quizBannerRelativeLayout.setVisibility(View.VISIBLE);
                YoYo.with(new SlideInDownAnimator()).duration(2000).playOn(quizBannerRelativeLayout);
                if (isTotalTime) {/*If Total Time Show 90000 MIL Seconds*/
                    Logger.d(TAG, "showAndSetBannerDetails - MINUTES1_SECOND30");
                    setCountDownTimer(90000);
                } else {
                    setCountDownTimer(duration);/*Set Duration*/
                    Logger.d(TAG, "showAndSetBannerDetails -" + duration);

                }
            } else {/*Quiz Prize Money Less Than 5000 DONT SHOW*/
                Logger.d(TAG, "Quiz Prize Money Less Than 5000");
            }
        }
    }

    /**
     * Each call creates a new banner timer and stores it in the field; its ticks only log, and its
     * end hides the banner when the layout exists.
     */
    private void setCountDownTimer(final long duration) {
        try {
            bannerCountDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                    Logger.d(TAG, "setCountDownTimer onTick - " + second);
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "setCountDownTimer onFinish");
                    if (quizBannerRelativeLayout != null) {
                        quizBannerRelativeLayout.setVisibility(View.GONE);/*To Hide Banner*/
                    }
                }
            };
            bannerCountDownTimer.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Listens for the ShowQuizBannerOnGame.SHOW_BANNER action and routes it to showNextQuizBanner.
     */
    public void registerExamPrepNewBannerNotificationReceiver() {/*To register Banner Receiver To Show Banner At the ExamPrepNew Screen*/
        Logger.d(TAG, "registerExamPrepNewBannerNotificationReceiver");
        examPrepNewBannerNotificationReceiver = new ExamPrepNewBannerNotificationReceiver();
        examPrepNewBannerNotificationReceiver.setExamPrepNewBannerNotificationListener(this);
        registerReceiver(examPrepNewBannerNotificationReceiver, new IntentFilter(ShowQuizBannerOnGame.SHOW_BANNER));/*Register An Intent*/
    }

    public void unRegisterExamPrepNewBannerNotificationReceiver() {/*To UnRegister Banner Receiver*/
        Logger.d(TAG, "unRegisterExamPrepNewBannerNotificationReceiver");
        unregisterReceiver(examPrepNewBannerNotificationReceiver);
    }

    /**
     * Broadcasts always get the full 90-second banner, whatever time remains before the live quiz.
     */
    @Override
    public void showNextQuizBanner() {/*To be Called by Receiver.....*/
        Logger.d(TAG, "showNextQuizBanner");
        showAndSetBannerDetails(true, 90000);
    }

    /**
     * Creates and shows the dialog only while progress is null. The field is not cleared on
     * dismiss, so later calls show nothing.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                if (!((this).isFinishing())) {
                    progress.show();
                }
            }
        }
    }

    public void dismissProgressDialog() {
        if (this != null) {
            if (progress != null && !((this).isFinishing())) {
                progress.dismiss();
            }
        }
    }




    /**
     * Builds the interstitial picker with this activity as its callback listener and does not keep
     * the instance; the flow continues in the AdCallBackListener methods below.
     */
    public void showAd(int ad_type) {
        Logger.d(TAG, "showAd");
        new AdInterstitialPicker(this, ad_type, this, AdMobController.ADScreen.EXAM_PREP_NEW_OVER_START);
        onAdProgressStart(ad_type);
    }



    @Override
    public void onAdProgressStart(int ad_type) {
        Logger.d(TAG, "onAdProgressStart");
    }

    @Override
    public void onAdShow() {

    }

    /**
     * Closes both progress dialogs, the one from showProgressCancelable and the one from
     * showProgress.
     */
    @Override
    public void onAdEndProgress(int ad_type) {
        Logger.d(TAG, "onAdEndProgress");
        dismissProgressDialog();
        onDismissProgress();
    }

    /**
     * Counts one more exam-prep play, then opens the results screen with the exam id and start
     * time in milliseconds and finishes this one.
     */
    @Override
    public void onAdEnd(AdMobController.ADScreen screen) {
        Logger.d(TAG, "onAdEnd");
        int count = TemporaryCache.getInstance().getExamPrepPlayCount();
        TemporaryCache.getInstance().setExamPrepPlayCount(count + 1);
        Intent intent = new Intent(ExamPrepNewActivity.this,ExamPrepNewOverActivity.class);
        intent.putExtra("EXAM_PREP_NEW_ID", examPrepNew.getId());
        intent.putExtra("EXAM_PREP_NEW_TIME", examPrepNew.getStartTime().getTime());
        startActivity(intent);
        this.finish();
    }
}
