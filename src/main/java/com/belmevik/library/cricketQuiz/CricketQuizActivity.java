/*
 * Runs a timed cricket quiz screen that loads its questions from a per-quiz cache in shared
 * preferences or from the quiz API. It shows the questions one at a time in
 * CricketQuestionFragment and keeps a row of numbered markers coloured by whether each answer was
 * right or wrong. onQuestionOpen does the scoring and scrolls the marker row. A CountDownTimer
 * drives the clock and calls onGameEnd when it runs out; that method submits the score online or
 * stores it offline, and a successful submission goes through an interstitial ad to
 * CricketQuizOverActivity. Background music comes from a bound BackGroundMusicService, while a
 * broadcast receiver and a second timer control a banner for an upcoming live quiz.
 */
package com.belmevik.library.cricketQuiz;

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
import com.belmevik.library.cricketQuiz.backgroundmusic.BackGroundMusicService;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizBannerNotificationListener;
import com.belmevik.library.cricketQuiz.listener.CricketQuizSubmitScoreListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.cricketQuiz.model.CricketQuizScore;
import com.belmevik.library.cricketQuiz.model.CricketQuizSubmitHelper;
import com.belmevik.library.cricketQuiz.receiver.CricketQuizBannerNotificationReceiver;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogGameExit;
import com.belmevik.library.dialog.DialogProgress;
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

import retrofit2.Response;

public class CricketQuizActivity extends BelmevikActivity implements DialogGameExit.GameExitListener,
        CricketQuizSubmitScoreListener, View.OnClickListener, CricketQuizBannerNotificationListener, AdCallBackListener {
    private LinearLayout question_count_ll;
    private android.widget.ImageView hourlyQuizIconImageView;
    private TextView tv_onlineUserCount, your_score_num_tv;
    private DialogProgress dialogProgress;
    /**
     * isFinish is set by the question clock: false on every tick and true once it runs out.
     * isServiceBound tracks the music service binding.
     */
    boolean isFinish = false, isServiceBound;
    private CricketQuiz cricketQuiz;
    private BackGroundMusicService backGroundMusicService;
    private HorizontalScrollView horizontal_scrollview;
    /**
     * Current question list; the API response and populateCountView replace it, and onResume
     * restarts the clock only when it is non-empty.
     */
    private ArrayList<CricketQuizQuestions> questionList = new ArrayList<>();
    /**
     * One marker view per question, in list order, each tagged with its question object so it can
     * be found by id later.
     */
    private List<View> questionCountView = new ArrayList<>();
    /**
     * position is the index of the next question startFragment shows, hattrick counts consecutive
     * correct answers, count counts opened answers, and scrollCount with frequencyCount drive the
     * marker-row scrolling.
     */
    private int position, score, hattrick, count = 0, scrollCount = 0, frequencyCount = 0;
    private String TAG = CricketQuizActivity.class.getSimpleName();
    TextView tv_timerDisplay;
    private RelativeLayout quizBannerRelativeLayout;
    private CircleImageView closeIconImageView;
    private TextView joinQuizNowTextView;
    private TextView liveQuizAmountTextView;
    /**
     * bannerCountDownTimer hides the live-quiz banner when it ends; countDownTimer is the quiz
     * clock built in setTimer.
     */
    CountDownTimer bannerCountDownTimer, countDownTimer;
    /**
     * Upcoming live quiz read from TemporaryCache, used only for the banner.
     */
    private Quiz nextQuiz;
    private CricketQuizBannerNotificationReceiver cricketQuizBannerNotificationReceiver;
    private MediaPlayer mediaPlayer;
    private List<CricketQuizQuestions> cricketQuizQuestionsList = new ArrayList<>();
    CircleProgressbar cpb_timerProgress;
    /**
     * Once connected, the background track starts looping; on disconnect the bound flag is cleared
     * and the track stopped.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
            backGroundMusicService.stopSounds();

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own MusicBinder, which works only for a service
            // running in this process.
            BackGroundMusicService.MusicBinder myBinder = (BackGroundMusicService.MusicBinder) service;
            backGroundMusicService = myBinder.getService();
            isServiceBound = true;
            backGroundMusicService.playBGMSound(true);
        }
    };
    /**
     * A second progress dialog, separate from dialogProgress, created only by
     * showProgressCancelable and closed by dismissProgressDialog.
     */
    private DialogProgress progress;
    /**
     * Set when the banner's join button is tapped, so onScoreSubmit finishes directly instead of
     * showing an ad.
     */
    private boolean openDashBoard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_hourly_quiz);

        your_score_num_tv = findViewById(R.id.your_score_num_tv);
        question_count_ll = findViewById(R.id.question_count_ll);
        tv_onlineUserCount = findViewById(R.id.tv_onlineUserCount);
        hourlyQuizIconImageView = findViewById(R.id.hourlyQuizIconImageView);
        horizontal_scrollview = findViewById(R.id.horizontal_scrollview);

        // Must run before the cache lookup below, which reads cricketQuiz's id.
        setCricketQuizInfo();

        tv_timerDisplay = findViewById(R.id.tv_timerDisplay);
        cpb_timerProgress = findViewById(R.id.cpb_timerProgress);

        quizBannerRelativeLayout = findViewById(R.id.quizBannerRelativeLayout);
        closeIconImageView = findViewById(R.id.closeIconImageView);
        closeIconImageView.setOnClickListener(this);
        joinQuizNowTextView = findViewById(R.id.joinQuizNowTextView);
        joinQuizNowTextView.setOnClickListener(this);
        liveQuizAmountTextView = findViewById(R.id.liveQuizAmountTextView);

        // Questions are cached per quiz under CRICKET_QUIZ + "_" + quiz id; null means this quiz
        // has not been loaded on this device yet.
        ArrayList<CricketQuizQuestions> cricketQuizQuestions = SharedPrefController.getSharedPreferencesController(CricketQuizActivity.this).getCricketQuizList(Constants.CRICKET_QUIZ + "_" + cricketQuiz.getId());
        nextQuiz = TemporaryCache.getInstance().getQuiz();
        if (nextQuiz != null) {

            // The banner window runs from one second after the live quiz starts until 120 seconds
            // after. Example: the quiz started at T and now is T+30s, so now lies inside the
            // window and remaining = 120000 - 30000 = 90000 ms, which becomes the banner timer's
            // length.
            long startTime = nextQuiz.getStartTime().getTime() + 1000;

            long expiryDate = nextQuiz.getStartTime().getTime() + 120000L;

            long currentTime = System.currentTimeMillis();

            long remainingQuizExpiryTime = expiryDate - currentTime;

            if (startTime <= currentTime && currentTime < expiryDate) {

                Logger.d(TAG, "Time Difference Less Than Or Equal To 1:30 Seconds");
                showAndSetBannerDetails(false, remainingQuizExpiryTime);

            } else {

                Logger.d(TAG, "Time Difference Greater Than 1:30 Seconds");
            }
        }

        // On the cached path populateCountView fills questionList, so the clock is started by
        // onResume rather than here.
        if (cricketQuizQuestions == null) {
            if (AndroidUtils.isInternetOn(CricketQuizActivity.this)) {
                getCricketQuizQuestion();
            } else {
                Toast.makeText(CricketQuizActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            startFragment(cricketQuizQuestions);
            populateCountView(cricketQuizQuestions);
        }

        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        registerCricketQuizBannerNotificationReceiver();
    }

    /**
     * Reads the CricketQuiz passed under ARG_CRIC_QUIZ_EXTRA and shows its name and icon; with no
     * extras, cricketQuiz stays null.
     */
    private void setCricketQuizInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                cricketQuiz = (CricketQuiz) bundle.get(getString(R.string.ARG_CRIC_QUIZ_EXTRA));
                tv_onlineUserCount.setText(cricketQuiz.getName() + "");
                // hourly_default_icon is used as the placeholder drawable for the icon.
                GlideHelper.setImageWithURlDrawable(this, cricketQuiz.getImageUrl(), hourlyQuizIconImageView, R.drawable.hourly_default_icon);
            }
        }
    }

    /**
     * Sends the request on the io scheduler and handles the result on the main thread; an error
     * leads to one retry through getCricketQuizQuestionRetry.
     */
    private void getCricketQuizQuestion() {

        showProgress();

        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        String encryptedParam = null;
        try {
            // The parameter is the quiz id and language code joined by a hyphen (id 42 with code
            // en gives "42-en"), encrypted with the key fetched for cricket_ques_bank_key; it
            // stays null unless AppConstant.IsTestingOn is set.
            if (AppConstant.IsTestingOn) {
                encryptedParam = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("cricket_ques_bank_key"), cricketQuiz.getId() + "-" + language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiInterface.getCricketQuizQuestion(encryptedParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayList<CricketQuizQuestions>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<CricketQuizQuestions>> response) {
                        // Only status 200 reaches this branch. In it, the questions are cached
                        // first so a later launch skips the network, then the clock starts, the
                        // first question shows, the markers are built and the dialog closes.
                        if (response.code() == 200) {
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
                        // Network or parse errors get a single retry.
                        getCricketQuizQuestionRetry();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the same request as getCricketQuizQuestion, but an error here only closes the progress
     * dialog, so one load makes at most two attempts.
     */
    private void getCricketQuizQuestionRetry() {

        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        String encryptedParam = null;
        try {
            if (AppConstant.IsTestingOn) {
                encryptedParam = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("cricket_ques_bank_key"), cricketQuiz.getId() + "-" + language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiInterface.getCricketQuizQuestion(encryptedParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayList<CricketQuizQuestions>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ArrayList<CricketQuizQuestions>> response) {
                        if (response.code() == 200) {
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
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes under the same per-quiz key that onCreate reads; nothing is written when no quiz was
     * passed in.
     */
    private void saveQuizQuestions(ArrayList<CricketQuizQuestions> questionList) {
        if (cricketQuiz != null) {
            SharedPrefController.getSharedPreferencesController(CricketQuizActivity.this).setCricketQuiz(Constants.CRICKET_QUIZ + "_" + cricketQuiz.getId(), questionList);
        }
    }

    /**
     * Reorders the questions so answered ones come first, each group keeping its original order,
     * and saves that order to the cache. A question without myAnswer counts as answered when an
     * answer is stored under "cricket_" + id, and that answer is copied into it. Example: [Q1
     * unanswered, Q2 answered, Q3 with a stored answer] becomes [Q2, Q3, Q1].
     */
    public void restructureQuestions(ArrayList<CricketQuizQuestions> questionList) {
        List<CricketQuizQuestions> answeredList = new ArrayList<>();
        List<CricketQuizQuestions> notAnswered = new ArrayList<>();
        ArrayList<CricketQuizQuestions> quizQuestions = new ArrayList<>();
        for (CricketQuizQuestions question : questionList) {
            if (question.getMyAnswer() == null) {
                String anser = getAnswerById(question.getId());
                if (anser != null) {
                    question.setMyAnswer(anser);
                    answeredList.add(question);
                } else {
                    notAnswered.add(question);
                }
            } else {
                answeredList.add(question);
            }
        }
        quizQuestions.addAll(answeredList);
        quizQuestions.addAll(notAnswered);
        saveQuizQuestions(quizQuestions);
    }

    /**
     * The key is "cricket_" plus the id; id 7 gives cricket_7.
     */
    public String getAnswerById(Long id) {
        return SharedPrefController.getSharedPreferencesController(CricketQuizActivity.this).getStringValue("cricket_" + id);
    }

    /**
     * Shows the question at position and then advances position, so each call moves forward by one
     * question. Once position reaches the list size, the game ends instead. Example: with 10
     * questions and position 9, the tenth is shown and position becomes 10; the next call ends the
     * game. The fragment receives the full list, the 1-based number, the current streak and the
     * quiz id.
     */
    public void startFragment(ArrayList<CricketQuizQuestions> questionList) {
        CricketQuestionFragment fragment = null;
        if (position < questionList.size()) {
            fragment = CricketQuestionFragment.
                    getInstance(questionList.get(position), questionList, position + 1, hattrick, cricketQuiz.getId());
            position++;
        } else {
            // After onGameEnd, fragment stays null, so the code below only clears the old
            // fragments.
            onGameEnd(cricketQuiz, false);
        }


        // Checked again because onGameEnd calls finish() when offline.
        if (isFinishing()) {
            return;
        }
        // Old fragments are removed, each in its own transaction, before the replace.
        removeAllPrevFragment();
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.addToBackStack(null);
            if (isFinishing()) {
                return;
            }
            // commitAllowingStateLoss lets this run from network callbacks after the state has
            // been saved; the transaction is lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Stops at once if the activity is finishing, leaving any fragments not yet removed in place.
     */
    public void removeAllPrevFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (isFinishing()) {
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Appends one marker per question, labelled "Q1", "Q2" and so on, to question_count_ll and to
     * questionCountView. Colours: green when myAnswer equals the answer ignoring case, primary
     * when it differs, grey when the question text is null. An unanswered question with text keeps
     * the layout's default look.
     */
    public void populateCountView(ArrayList<CricketQuizQuestions> questionList) {
        int position = 1;
        // Also makes this list the activity's current questionList, which onResume checks before
        // restarting the clock.
        this.questionList = questionList;
        for (CricketQuizQuestions question : questionList) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View viewq = inflater.inflate(R.layout.question_count, null);
                TextView txtView = viewq.findViewById(R.id.tv_questionCount);
                txtView.setText("Q" + (position++));
                // The tag is the question object itself; marker lookups read it back to compare
                // ids.
                viewq.setTag(question);
                questionCountView.add(viewq);
                question_count_ll.addView(viewq);
                if (question.getQuestion() != null) {
                    if (question.getMyAnswer() != null) {
                        if (question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                            viewq.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                            ((TextView) viewq.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        } else if (!question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                            viewq.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                            ((TextView) viewq.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        } else {
                            viewq.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                            ((TextView) viewq.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                        }
                    }

                } else {
                    viewq.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.sdk_img_grey_circle);
                    ((TextView) viewq.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Gives the marker whose tagged question has the same id the primary circle and white text.
     */
    public void onQuestionAnswered(Question question) {
        for (View v : questionCountView) {
            if (((Question) v.getTag()).getId() == question.getId()) {
                v.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                ((TextView) v.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
        }
    }

    /**
     * Scores the opened question and colours its marker. A correct answer adds 20 and grows the
     * streak; a wrong one subtracts 10 and resets the streak. Example: right, right, right, wrong
     * gives 20, 40, 70 (the third one also earns the bonus), then 60.
     */
    public void onQuestionOpen(CricketQuizQuestions question) {
        for (View v : questionCountView) {
            if (((CricketQuizQuestions) v.getTag()).getId() == question.getId()) {
                TextView txt = null;
                // getAnswer() must be non-null here; a null myAnswer makes equalsIgnoreCase return
                // false, so it scores as wrong.
                if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
                    hattrick++;
                    score += 20;
                    // three correct answers in a row earn a bonus
                    if (hattrick == 3) {
                        score += 10;
                        hattrick = 0;
                    }
                    count++;
                    your_score_num_tv.setText(" " + score);
                    v.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_holo_green_circle);
                    ((TextView) v.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));

                    txt = (TextView) ((View) v.getParent()).findViewById(R.id.tv_questionCount);
                } else {
                    hattrick = 0;
                    score -= 10;
                    your_score_num_tv.setText(" " + score);
                    count++;
                    v.findViewById(R.id.tv_questionCount).setBackgroundResource(R.drawable.img_primary_circle);
                    ((TextView) v.findViewById(R.id.tv_questionCount)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                    txt = (TextView) ((View) v.getParent()).findViewById(R.id.tv_questionCount);
                }
                // From the tenth opened answer on, the marker row scrolls right by the running
                // total scrollCount. count 10 gives 40; count 11 adds 0 × 40 (total 40) and sets
                // frequencyCount to 2; count 12 adds 80 (total 120); count 13 adds 160 (total
                // 280).
                if (count >= 10) {
                    if (count == 10) {
                        scrollCount = scrollCount + 40;
                    } else {
                        scrollCount = scrollCount + (frequencyCount * 40);
                        frequencyCount = frequencyCount + 2;
                    }
                    txt.getWidth();
                    // The scroll runs 100 ms later through the scroll view's message queue.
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
     * Both timers are cancelled so no tick touches views after destruction; the receiver
     * unregistration pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bannerCountDownTimer != null) {
            bannerCountDownTimer.cancel();
        }
        stopSounds();
        unRegisterCricketQuizBannerNotificationReceiver();
    }

    /**
     * Stops and releases the effect player; any exception, such as one from a player in the wrong
     * state, is swallowed. The field keeps the released player until playSound replaces it.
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
     * Stops any previous effect first, so only one effect plays at a time. The sound is loaded
     * from this package's raw resource named fileName.
     */
    private void playSound(String fileName, boolean isLoop) {
        stopSounds();
        try {

            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, myUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks the calling thread until the file is ready; a missing resource
            // throws here and is only logged.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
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
     * Maps each listed Sounds value to its play method; any other value plays nothing.
     */
    public void playFile(MediaControllerService.Sounds files) throws TransactionTooLargeException {
        switch (files) {
            case ANSWER_CLICK:
                playAnswerClick();
                break;
            case CORRECT_ANSWER:
                playCorrectAnswerSound();
                break;
            case TIC_TIC:
                playTimeTicSound();
                break;
            case WRONG_ANSWER:
                playIncorrectAnswerSound();
                break;
            case ON_TIME_UP:
                playTimeUpSound();
                break;
        }
    }

    public void playTimeTicSound() {
        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, false);
    }

    /**
     * Loops the tick sound until stopSounds runs or another effect replaces it.
     */
    public void playTimeTicSoundTrue() {

        playSound(MediaControllerService.Sounds.TIC_TIC.soundFileName, true);
    }

    public void playAnswerClick() throws TransactionTooLargeException {
        playSound(MediaControllerService.Sounds.ANSWER_CLICK.soundFileName, false);

    }


    /**
     * Gets the remaining quiz time from CricketQuizHelper and runs a one-second CountDownTimer
     * over it. Each tick updates the number and the circular progress; on finish the game ends.
     * Each call builds a new timer: onPause cancels the stored one, and onResume starts a fresh
     * one from the remaining time.
     */
    private void setTimer() {
        // The default is timeOut seconds times 1000 (90 gives 90000 ms), then replaced by the
        // helper's remaining time.
        long timerTime = cricketQuiz.getTimeOut() * 1000L;
        if (cricketQuiz != null) {
            CricketQuizHelper cricketQuizHelper = new CricketQuizHelper(cricketQuiz);
            long quizId = cricketQuiz.getId();
            long quizStartTime = cricketQuizHelper.getCricketQuizTime(quizId);
            timerTime = cricketQuizHelper.getRemainingTimeForQuiz(cricketQuiz);
            // With no time left, a toast is shown and the activity is asked to finish.
            if (timerTime == 0) {
                AndroidUtils.showToastMessages(CricketQuizActivity.this, 0, "Time is Finished");
                CricketQuizActivity.this.finish();
            }
            if (quizStartTime != 0) {
                // When the quiz has a recorded start and its time is over, the user only sees a
                // toast here.
                if (cricketQuizHelper.isCricketQuizTimeEnd(cricketQuiz)) {
                    AndroidUtils.showToastMessages(CricketQuizActivity.this, 0, "Quiz is Finished");
                }
                cricketQuizHelper.isCricketQuizAllowedToPlay(cricketQuiz);
            }
        }
        countDownTimer = new CountDownTimer(timerTime, 1000) {
            public void onTick(long millisUntilFinished) {
                isFinish = false;
                // Progress is (90 - seconds left) × 1.1: 90 left gives 0, 45 gives 49.5, and 0
                // gives 99.
                long second = millisUntilFinished / 1000;
                tv_timerDisplay.setText("" + second);
                cpb_timerProgress.setProgress((float) ((90 - second) * 1.1));
                // The tick sound plays on each tick only while CricketQuestionFragment.isPlayTick
                // is false.
                if (!CricketQuestionFragment.isPlayTick) {
                    playTimeTicSound();
                }
            }

            // isFinish lets isFinish() report the expired clock; the time-up sound plays, then the
            // score is submitted.
            public void onFinish() {
                isFinish = true;
                Logger.e(TAG, "on Finish");
                playTimeUpSound();
                onGameEnd(cricketQuiz, false);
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
     * startService keeps the service running apart from the binding, and bindService triggers
     * onServiceConnected, which starts the track; this runs on every onResume.
     */
    private void startMusicBackground() {
        Intent mIntent = new Intent(this, BackGroundMusicService.class);
        startService(mIntent);
        bindService(mIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the questions arrive, the fetch callback starts the clock instead.
        if (questionList.size() > 0) {
            setTimer();
        }
        startMusicBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock is cancelled while the screen is hidden; setTimer on resume recomputes the
        // time from the helper, so the countdown does not restart from its full length.
        cancelCountDownTimer();
        if (isServiceBound) {
            stopSounds();
            stopEverthing();
        }
    }

    /**
     * Unbinds only while bound, since unbindService throws IllegalArgumentException for a
     * connection that is not bound. It then stops the track, clears both fields and stops the
     * started service.
     */
    private void stopEverthing() {
        if (isServiceBound) {
            this.unbindService(mServiceConnection);
        }
        if (backGroundMusicService != null) {
            backGroundMusicService.stopSounds();
        }
        isServiceBound = false;
        backGroundMusicService = null;
        Intent mIntent = new Intent(this, BackGroundMusicService.class);
        stopService(mIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSounds();
        // A second teardown after onPause is tolerated, since the flag and null checks skip the
        // work already done.
        stopEverthing();
    }

    @Override
    public void onBackPressed() {
        // Logs the event, then asks for confirmation; confirming leads to onExit.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Are_you_exit_screen_appear_BG");
        DialogGameExit dialogGameExit = new DialogGameExit(this);
        dialogGameExit.setGameExitListener(this);
        if (isFinishing()) {
            return;
        }
        dialogGameExit.show();
    }


    @Override
    public void onExit() {
        try {
            // Ending as an exit also stops the music in onGameEnd's finally block; the clock is
            // then cancelled.
            onGameEnd(cricketQuiz, true);
            cancelCountDownTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScoreSubmit() {
        // Called after the score is submitted. The join-now path closes the screen at once;
        // otherwise an interstitial is shown, and onAdEnd opens the results screen.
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        // A new dialog is built on every call, replacing the reference, so the isShowing check
        // always sees a fresh dialog.
        dialogProgress = new DialogProgress(this, false);
        if (!dialogProgress.isShowing()) {
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }
    }

    public void onDismissProgress() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    //Cricket End Part

    private void onGameEnd(CricketQuiz cricketQuiz, boolean callOnExitOrBackPress) {
        // Submits the final score. Online, CricketQuizHelper sends it and the result comes back
        // through onScoreSubmit or onCancel. Offline, the score is stored through
        // CricketQuizSubmitHelper and the activity finishes. The displayed score text is preferred
        // over the score field: text " 70" is sent as " 70" online and parsed after trim to 70
        // offline.
        showProgress();
        try {
            if (AndroidUtils.isInternetOn(CricketQuizActivity.this)) {
                CricketQuizScore quizScore = new CricketQuizScore();
                User user = AndroidUtils.getUser(CricketQuizActivity.this);
                quizScore.setCricketId(cricketQuiz.getId());
                quizScore.setUserId(user.getId());
                String scoreStr = null;
                if (your_score_num_tv != null) {
                    scoreStr = your_score_num_tv.getText().toString();

                } else {
                    scoreStr = String.valueOf(score);
                }
                if (scoreStr != null && !scoreStr.equalsIgnoreCase("")) {
                    quizScore.setScore(scoreStr + "");
                } else {
                    quizScore.setScore(score + "");
                }
                quizScore.setProfileUrl(user.getProfileImage());
                quizScore.setUserName(user.getFirstName());
                CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
                Logger.e(TAG, "on Finish" + quizScore.toString());

                cricketQuizHelper.submitCricketQuizScore(CricketQuizActivity.this, quizScore);
            } else {
                // offline: keep the score locally to be sent later
                CricketQuizSubmitHelper quizSubmitHelper = new CricketQuizSubmitHelper();
                quizSubmitHelper.setId(cricketQuiz.getId());
                String scoreStr = null;
                if (your_score_num_tv != null) {
                    scoreStr = your_score_num_tv.getText().toString();

                } else {
                    scoreStr = String.valueOf(score);
                }
                if (scoreStr != null && !scoreStr.equalsIgnoreCase("")) {
                    quizSubmitHelper.setScore(Integer.parseInt(scoreStr.trim()));
                } else {
                    quizSubmitHelper.setScore(score);
                }
                quizSubmitHelper.saveScore(quizSubmitHelper);
                Toast.makeText(CricketQuizActivity.this, "Internet Not Found, unable to submit Answers...", Toast.LENGTH_LONG).show();
                Toast.makeText(CricketQuizActivity.this, "We will send Answers later", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onDismissProgress();
        } finally {
            // Music is stopped only on exit paths; when the clock runs out it keeps playing until
            // onPause or onStop.
            if (callOnExitOrBackPress) {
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

    @Override
    public void onAdShow() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon flips the banner out over 500 ms and hides it once the animation ends.
        if (id == R.id.closeIconImageView) {
            YoYo.with(new FlipOutXAnimator()).duration(500).withListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    quizBannerRelativeLayout.setVisibility(View.GONE);
                }
            }).playOn(quizBannerRelativeLayout);
        }
        // Joining the live quiz sets openDashBoard first, so the submit callback finishes the
        // screen without an ad, then ends the game and stops all sound.
        if (id == R.id.joinQuizNowTextView) {
            openDashBoard = true;
            onGameEnd(cricketQuiz, true);
            stopSounds();
            stopEverthing();
        }
    }

    /**
     * Shows the banner only when the prize is at least 5000; a prize of 4999 is only logged. The
     * banner timer runs for 90000 ms when isMinutes1Second30 is true, otherwise for the remaining
     * expiry time.
     */
    public void showAndSetBannerDetails(boolean isMinutes1Second30, long remainingQuizExpiryTime) {
        Logger.e(TAG, "showAndSetBannerDetails");
        if (nextQuiz != null) {
            long quiz_amount = nextQuiz.getPrizeMoney();
            if (quiz_amount >= 5000L) {
                Logger.d(TAG, "Quiz Prize Money Greater Than 5000");
                String formatValue = AndroidUtils.formatLongData(nextQuiz.getPrizeMoney());
                liveQuizAmountTextView.setText(Html.fromHtml(getString(R.string.sdk_live_quiz_starting_now, formatValue)));
                quizBannerRelativeLayout.setVisibility(View.VISIBLE);
                YoYo.with(new SlideInDownAnimator()).duration(2000).playOn(quizBannerRelativeLayout);
                if (isMinutes1Second30) {
                    Logger.d(TAG, "showAndSetBannerDetails - MINUTES1_SECOND30");
                    setCountDownTimer(90000L);
                } else {
                    setCountDownTimer(remainingQuizExpiryTime);
                    Logger.d(TAG, "showAndSetBannerDetails" + " -" + remainingQuizExpiryTime);
                }
            } else {
                Logger.d(TAG, "Quiz Prize Money Less Than 5000");
            }
        }
    }

    private void setCountDownTimer(long remainingQuizExpiryTime) {
        try {
            // Ticks only log; only onFinish matters, and it hides the banner.
            bannerCountDownTimer = new CountDownTimer(remainingQuizExpiryTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d(TAG, "setCountDownTimer onTick - " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "setCountDownTimer onFinish");
                    if (quizBannerRelativeLayout != null)
                        quizBannerRelativeLayout.setVisibility(View.GONE);
                }
            };
            bannerCountDownTimer.start();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver listens for ShowQuizBannerOnGame.SHOW_BANNER broadcasts and reports to this
     * activity through showNextQuizBanner.
     */
    public void registerCricketQuizBannerNotificationReceiver() {
        Logger.d(TAG, "registerCricketQuizBannerNotificationReceiver");
        cricketQuizBannerNotificationReceiver = new CricketQuizBannerNotificationReceiver();
        cricketQuizBannerNotificationReceiver.setCricketQuizBannerNotificationListener(this);
        IntentFilter ifilter = new IntentFilter(ShowQuizBannerOnGame.SHOW_BANNER);
        registerReceiver(cricketQuizBannerNotificationReceiver, ifilter);
    }

    public void unRegisterCricketQuizBannerNotificationReceiver() {
        Logger.d(TAG, "unRegisterCricketQuizBannerNotificationReceiver");
        unregisterReceiver(cricketQuizBannerNotificationReceiver);
    }

    @Override
    public void showNextQuizBanner() {
        // Only logs; receiving the broadcast changes nothing on screen.
        Logger.d(TAG, "showNextQuizBanner");
    }


    public void showAd(int position) {
        Logger.e(TAG, "showAd");
        // This activity is passed in as the ad callback listener for the Cricket_Quiz_Completed
        // screen.
        new AdInterstitialPicker(this, position, this, AdMobController.ADScreen.Cricket_Quiz_Completed);
        onAdProgressStart(position);
    }


    @Override
    public void onAdProgressStart(int position) {
        Logger.d(TAG, "onAdProgressStart");

    }

    @Override
    public void onAdEndProgress(int position) {
        Logger.d(TAG, "onAdEndProgress");
        // Both progress dialogs are closed, since either of them may be showing.
        dismissProgressDialog();
        onDismissProgress();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen screen) {
        Logger.d(TAG, "onAdEnd");
        // Adds one to the play count kept in TemporaryCache, then opens the results screen with
        // the quiz id and start time in milliseconds, and closes this one.
        int playCount = TemporaryCache.getInstance().getCricketQuizPlayCount();
        playCount++;
        TemporaryCache.getInstance().setCricketQuizPlayCount(playCount);
        Intent cricketQuizOverIntent = new Intent(this, CricketQuizOverActivity.class);
        cricketQuizOverIntent.putExtra("cricketQuizId", cricketQuiz.getId());
        cricketQuizOverIntent.putExtra("cricketQuizStartTime_", cricketQuiz.getStartTime().getTime());
        startActivity(cricketQuizOverIntent);
        finish();
    }

    public void showProgressCancelable() {
        // The dialog is built and shown only once; after it exists, later calls do nothing, even
        // after it has been dismissed.
        if (progress == null) {
            progress = new DialogProgress(this, false);
            progress.setCancelable(false);
            if (progress.isShowing() || isFinishing()) {

                return;
            }
            progress.show();

        }
    }

    public void dismissProgressDialog() {
        // Skipped while finishing, and the dialog is dismissed without checking whether it is
        // showing.
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }


}
