/*
 * Shows the intro screen before a scheduled quiz: a countdown to the start and, for active quizzes
 * with a non-zero coin entry fee, a panel where the user can pay the fee and join. The start and
 * end times in ScreenInfo drive the enter and exit animations and the clock. updateTime re-posts
 * itself every second through the Handler and picks, on each tick, between the intro panel and the
 * join panel. A join tap goes through onJoinClick to joinRequest, which sends a QuizJoin to the
 * quiz API. On success or on code 208, the entry fee is taken from the cached coin count and an
 * 11-second timer starts; when it ends, the intro panel comes back.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.DialogQuizRule;
import com.belmevik.library.activity.quizRoom.model.QuizJoin;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.activity.quizRoom.quizHelper.PreIntroController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.views.AppTextView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class QuizPreIntroFragment extends MediaSupportFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by getInstance and onCreate. Both must name the same key, or onCreate
     * reads back null.
     */
    private static final String ARG_SCREEN_INFO = "arg_screen_info";
    private static final String ARG_QUIZ_INFO =  "ARG_QUIZ_INFO";

    /**
     * The inflated layout. The local findViewById reads from it, so every view lookup only works
     * after onCreateView has run.
     */
    View rootView;
    ScreenInfo screenInfo;
    AnimationDrawable frameAnimation;
    TextView tvEntryFee, tvCountdownTimer;
    ImageView ivCoinsStack, ivCoinsTick;
    Quiz quiz;
    /**
     * Guards the join button against taps that arrive while a join is already running. resetJoin
     * clears it.
     */
    boolean isJoinBtnClick;
    Button btnJoinNow;
    RelativeLayout relativePreIntro, relativeGameJoin;
    AppTextView tvJoinNow;
    /**
     * Application-wide context, not the activity. It is used for the wallet lookup, the internet
     * check, the toast and string lookup, so those keep working after the fragment detaches.
     */
    Context context;
    DialogQuizRule dialogQuizRule;
    ImageView iv_quizInstruction;
    TextView tv_gameInstruction;
    /**
     * Schedules the exit animation, the view exit and the once-per-second clock update. onPause
     * removes all three.
     */
    Handler handler = new Handler();
    PreIntroController controller;
    private String TAG = QuizPreIntroFragment.class.getSimpleName();

    /**
     * Becomes true only when the 11-second post-join timer finishes. From then on, updateTime
     * always shows the intro panel instead of the join panel.
     */
    private boolean isJoined = false;
    /**
     * True once the join went through in this fragment, on success or on code 208. It selects the
     * "joined successfully" branch of hideOtherDetails.
     */
    private boolean isJoinNow = false;
    /**
     * Set by startCountDownTime. Callers check it for null so that only one 11-second timer is
     * ever started per fragment.
     */
    CountDownTimer countDownTimer;

    /**
     * Packs the screen timing and the quiz into the fragment arguments. Create the fragment
     * through this method, because onCreate reads both values back without a null check.
     */
    public static QuizPreIntroFragment getInstance(ScreenInfo screenInfo, Quiz quiz) {
        QuizPreIntroFragment fragment = new QuizPreIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        bundle.putParcelable(ARG_QUIZ_INFO, quiz);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean alreadyJoin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        this.quiz = getArguments().getParcelable(ARG_QUIZ_INFO);
        this.context = Belmevik.getInstance().application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here and used from onResume on. Calling the timing code before this
        // point would fail on a null rootView.
        rootView = inflater.inflate(R.layout.fragment_sdk_quiz_intro, container, false);
        findViewById(R.id.rl_openQuizRule).setOnClickListener(this);
        iv_quizInstruction = (ImageView) findViewById(R.id.iv_quizInstruction);
        tv_gameInstruction = (TextView) findViewById(R.id.tv_gameInstruction);
        tvJoinNow = (AppTextView) findViewById(R.id.tvJoinNow);
        relativeGameJoin = (RelativeLayout) findViewById(R.id.relativeGameJoin);
        ivCoinsStack = (ImageView) findViewById(R.id.ivCoinsStack);
        ivCoinsTick = (ImageView) findViewById(R.id.ivCoinsTick);
        tvEntryFee = (TextView) findViewById(R.id.tvEntryFee);
        tvCountdownTimer = (TextView) findViewById(R.id.tvCountdownTimer);
        relativePreIntro = (RelativeLayout) findViewById(R.id.relativePreIntro);
        btnJoinNow = (Button) findViewById(R.id.btnJoinNow);
        btnJoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag blocks repeated taps while a join is in progress. It is cleared again
                // when the tap ends in the no-internet toast, a missing wallet or a failed request.
                if(!isJoinBtnClick){
                    isJoinBtnClick = true;
                    onJoinClick();
                }
            }
        });

        // The controller writes into the instruction text and image views. onResume starts it with
        // the quiz's intro card id, and onPause stops it.
        controller = new PreIntroController(tv_gameInstruction, iv_quizInstruction, getActivity());
        // Coin-only quizzes advertise questions times COIN_MULTIPLE as the prize. For example, 10
        // questions with a multiple of 5 show 50 coins. Other quizzes show the prize money
        // instead.
        if (quiz.isCoinOnly()) {
            ((TextView) findViewById(R.id.tv_playAndWin)).setText(getString(R.string.sdk_play_and_win_coins, "" + (quiz.getNoOfQuestions() * AppConstant.COIN_MULTIPLE)));
        } else {
            ((TextView) findViewById(R.id.tv_playAndWin)).setText(getString(R.string.sdk_play_and_win, "" + quiz.getPrizeMoney()));
        }

        initGAScreen();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entrance animation plays only if the screen resumed within 500 ms of its scheduled
        // start. A later resume, for example after returning from the background, shows the text
        // without animating it.
        if (AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt() < 500) {
            enterAnimation();
        }
        // The text slides out 1000 ms before the screen ends, and the whole view drops out 500 ms
        // before. For example, with 8 s left, exitAnimation runs after 7 s and exitRooView after
        // 7.5 s. Each step is skipped if its moment has already passed.
        if (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() > 1000) {
            handler.postDelayed(runnable, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() - 1000);
        }
        if (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() > 500) {
            handler.postDelayed(runnableExitView, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() - 500);
        }
        controller.startText(quiz.getIntroCardId());
        // Starts the one-second clock loop. It keeps running until onPause removes
        // timeUpdateRunnable.
        updateTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.stopText();
        // Removing the pending runnables stops timed animations and clock ticks from touching
        // views while the fragment is not resumed.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableExitView);
        handler.removeCallbacks(timeUpdateRunnable);
        clearAnimation();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };

    Runnable runnableExitView = new Runnable() {
        @Override
        public void run() {
            exitRooView();
        }
    };

    /**
     * Starts a 450 ms slide-down and then hides the root view.
     */
    private void exitRooView() {
        rootView.startAnimation(AnimationCreator.outToBottomAnimation(450));
        rootView.setVisibility(View.GONE);
    }

    /**
     * Slides the three intro texts out, in opposite directions, and leaves them invisible so they
     * keep their layout space.
     */
    private void exitAnimation() {
        findViewById(R.id.tv_gameStartsIn).startAnimation(AnimationCreator.outToRightAnimation(500));
        findViewById(R.id.tv_gameStartsIn).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_gameStartsInSeconds).startAnimation(AnimationCreator.outToLeftAnimation(500));
        findViewById(R.id.tv_gameStartsInSeconds).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_playAndWin).startAnimation(AnimationCreator.outToRightAnimation(500));
        findViewById(R.id.tv_playAndWin).setVisibility(View.INVISIBLE);
    }

    private void enterAnimation() {
        findViewById(R.id.tv_gameStartsIn).startAnimation(AnimationCreator.inFromLeftAnimation(500));
        findViewById(R.id.tv_gameStartsInSeconds).startAnimation(AnimationCreator.inFromRightAnimation(500));
        findViewById(R.id.tv_playAndWin).startAnimation(AnimationCreator.inFromLeftAnimation(500));
    }

    /**
     * Looks up ids inside rootView with an unchecked generic cast. A wrong target type only fails
     * where the result is used.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    public void clearAnimation() {
        rootView.clearAnimation();
        findViewById(R.id.tv_gameStartsIn).clearAnimation();
        findViewById(R.id.tv_gameStartsInSeconds).clearAnimation();
        findViewById(R.id.tv_playAndWin).clearAnimation();
    }

    Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };

    /**
     * The next tick is posted before any work is done, so the loop goes on even if this update is
     * cut short. Seconds left are counted to the end of the screen plus 6000 ms. For example,
     * 54,500 ms to the end gives 60,500 / 1000 = 60, which shows as "01:00". Hours are taken out
     * of the minutes but not shown, so 3700 s shows as "01:40". Once the value drops to -1, which
     * takes at least 7000 ms past the end, the text shows "Live".
     */
    private void updateTime(){
        handler.postDelayed(timeUpdateRunnable, 1000);
        long secondsLeft = (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() + 6000) / 1000;
        long hours = TimeUnit.SECONDS.toHours(secondsLeft);
        long minutes = TimeUnit.SECONDS.toMinutes(secondsLeft) - (hours * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(secondsLeft) - (TimeUnit.SECONDS.toMinutes(secondsLeft) * 60);
        StringBuilder sb = new StringBuilder();
        if(minutes <= 9){
            sb.append("0"+minutes);
        } else {
            sb.append(""+minutes);
        }
        if(seconds <= 9){
            sb.append(":0"+seconds);
        } else {
            sb.append(":"+seconds);
        }
        if(seconds > -1){
            ((TextView) findViewById(R.id.tv_gameStartsInSeconds)).setText(sb);
        } else {
            ((TextView) findViewById(R.id.tv_gameStartsInSeconds)).setText("Live");
        }
        // The join panel shows only while more than 20 seconds are left on this clock, on a coin
        // game that has not yet run the post-join timer. In every other case the intro panel
        // shows.
        if(isTimeRemaingForJoining() &&isCoinGame()&& !isJoined) {
            hideOtherDetails();
        } else {
            showOtherDetails();
        }
    }

    /**
     * Makes the coin image transparent, uses the animation-list background as the visible frames,
     * and toggles that animation.
     */
    private void setFrameAnimation(ImageView imageView) {
        imageView.setImageResource(R.color.sdk_transparent_coin);
        imageView.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(imageView);
    }

    private void setFrameAnimationObject(ImageView imageView) {
        frameAnimation = (AnimationDrawable) imageView.getBackground();
        startStopAniamtionFrame();
    }


    /**
     * A toggle: it starts a stopped animation as a loop, or stops a running one. So each call
     * flips the state. The success callback relies on this to stop the animation that onJoinClick
     * started.
     */
    private void startStopAniamtionFrame() {
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        } else {
            frameAnimation.stop();
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        dialogQuizRule = new DialogQuizRule(getActivity(), quiz.getRuleId());
        dialogQuizRule.show();
    }

    /**
     * Fills the join panel, checking in order: joined in this fragment, joined earlier, not enough
     * coins, and can join. The first two show a past-tense fee, a tick instead of the coin stack,
     * and no button. Only the "joined earlier" branch starts the 11-second timer here.
     */
    private void hideOtherDetails() {
        relativeGameJoin.setVisibility(View.VISIBLE);
        if (isJoinNow) {
            String entryFee = getString(R.string.sdk_entry_fee_for_quiz_was, ""+quiz.getEntryAmount());
            tvEntryFee.setText(entryFee);
            String countdownNote = getString(R.string.countdown_note_joined_succesfully);
            tvCountdownTimer.setText(countdownNote);
            // The button is made visible here and hidden a few lines later, so after this branch
            // it ends up hidden.
            btnJoinNow.setVisibility(View.VISIBLE);
            ivCoinsTick.setVisibility(View.VISIBLE);
            ivCoinsStack.setVisibility(View.GONE);
            btnJoinNow.setVisibility(View.GONE);

        } else if (quiz.isUserJoinedThisGame()) {
            String entryFee = getString(R.string.sdk_entry_fee_for_quiz_was, ""+quiz.getEntryAmount());
            tvEntryFee.setText(entryFee);
            String countdownNote = getString(R.string.countdown_note_already_joined);
            tvCountdownTimer.setText(countdownNote);
            ivCoinsTick.setVisibility(View.VISIBLE);
            ivCoinsStack.setVisibility(View.GONE);
            btnJoinNow.setVisibility(View.GONE);
            if (this.countDownTimer == null) {
                startCountDownTime();
            }
        } else if (!isUserHaveBalanceToPlayQuiz()) {
            String entryFee = getString(R.string.sdk_entry_fee_for_quiz_is, ""+quiz.getEntryAmount());
            tvEntryFee.setText(entryFee);
            String countdownNote = getString(R.string.countdown_note_not_enough_coins);
            tvCountdownTimer.setText(countdownNote);
            btnJoinNow.setVisibility(View.GONE);

        } else {
            String entryFee = getString(R.string.sdk_entry_fee_for_quiz_is, ""+quiz.getEntryAmount());
            tvEntryFee.setText(entryFee);
            String countdownNote = getString(R.string.countdown_note_enough_coins);
            tvCountdownTimer.setText(countdownNote);
            btnJoinNow.setVisibility(View.VISIBLE);
        }
        relativePreIntro.setVisibility(View.GONE);
    }

    private void showOtherDetails() {
        relativeGameJoin.setVisibility(View.GONE);
        relativePreIntro.setVisibility(View.VISIBLE);
    }

    /**
     * More than 20 seconds on the padded clock means at least 15,000 ms are left before the screen
     * ends: (15,000 + 6000) / 1000 = 21.
     */
    private boolean isTimeRemaingForJoining() {
        long secondsLeft = (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() + 6000) / 1000;
        return secondsLeft > 20;
    }

    /**
     * Only an active quiz with a non-zero entry fee counts as a coin game. Free quizzes never show
     * the join panel.
     */
    private boolean isCoinGame() {
        if (quiz == null)
            return false;
        if (!quiz.isActive())
            return false;
        if (quiz.getEntryAmount() != 0)
            return true;
        return false;
    }


    /**
     * Reads the stored wallet from the application context. A missing wallet is treated as not
     * enough coins. A balance equal to the entry amount is enough.
     */
    private boolean isUserHaveBalanceToPlayQuiz() {
        UserWallet userWallet = AndroidUtils.getUserWallet(Belmevik.getInstance().application);
        // if not having money
        if (userWallet == null) {
            return false;
        }
        // if not having money equal to prize amount
        else if (userWallet.getCoinBalance() < quiz.getEntryAmount()) {
            return false;
        }
        // if having money
        return true;
    }

    private boolean haveLowBalance = false;

    /**
     * Lets the user tap join again and stops the coin animation if it is running.
     */
    private void resetJoin() {
        isJoinBtnClick = false;
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    private void onJoinClick() {

        // The coin animation starts before any check, so it starts even when the function returns
        // early below.
        setFrameAnimation(ivCoinsStack);
        Logger.e(TAG, " onJoinClick");

        // An already-joined quiz returns here without clearing isJoinBtnClick, so the button stays
        // blocked.
        if (quiz.isUserJoinedThisGame()) {
            return;
        }

        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet == null) {
            resetJoin();
            return;
        }

        // A request goes out only when the fee fits the wallet balance. When it does not, the
        // method ends without clearing the click flag.
        if (quiz.getEntryAmount() <= userWallet.getCoinBalance()) {
            // join Quiz
            if (AndroidUtils.isInternetOn(context)) {
                joinRequest(quiz);
                Logger.e(TAG, " joinRequest called ");
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                resetJoin();
            }
        }
    }

    private void joinRequest(final Quiz quiz) {
        if (quiz == null)
            return;
        Logger.e(TAG, " joinRequest called  quiz not null");
        // Builds the join payload from the logged-in user and the quiz. The Gson string made below
        // is used only for logging.
        QuizJoin request = new QuizJoin();
        request.setUserId(Belmevik.getInstance().getUser().getId());
        request.setActive(1L);
        request.setQuizId(quiz.getId());
        request.setEntryCoins(quiz.getEntryAmount());
        Logger.e(TAG,"quiz join entry amount" + quiz.getEntryAmount());
        request.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        request.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());
        try {
            // If the app-name string lookup throws, the exception is logged and the request is
            // still sent without an app version.
            request.setAppVersion(context.getString(R.string.sdk_app_name_service));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Quizzes whose type matches MINI (case-insensitive) are sent as unpaid, and all others as
        // paid.
        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            request.setPaid(0L);
        } else {
            request.setPaid(1L);
        }
        Gson gson = new Gson();

        String result = gson.toJson(request);
        Logger.d(TAG, "request--->" + result);
        Logger.d(TAG, "QuizPreIntroFragment");
        // The request uses a client built with a timeout value of 15 and runs asynchronously. The
        // callbacks below touch fragment views directly.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L).create(QuizApiService.class).join(request)
                .enqueue(new Callback<String>() {
                    @Override
                    public void success(Response<String> response) {
                        Logger.e(TAG, "response coin"+response);
                        // Takes the entry fee off the cached coin count. For example, 120 coins
                        // and a fee of 20 leave 100. This does not fetch a new balance from the
                        // server.
                        long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                        SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins", (coins - quiz.getEntryAmount()));
                        quiz.setUserJoinedThisGame(true);
                        onLiveQuizJoined(quiz);
                        // Shows the intro panel at once. While the 11-second timer runs, the next
                        // clock tick switches back to the join panel in its "joined successfully"
                        // form.
                        showOtherDetails();
                        // The coin animation was started on tap, so this toggle stops it.
                        startStopAniamtionFrame();
                        ivCoinsTick.setVisibility(View.VISIBLE);
                        ivCoinsStack.setVisibility(View.GONE);
                        isJoinNow = true;
                        if (countDownTimer == null) {
                            startCountDownTime();
                        }

                    }

                    @Override
                    public void failure(String errorStr, int errorCode) {
                        Logger.e(TAG, "already joined--->" + errorCode + "--" + errorStr);
                        // Code 208 is handled as "already joined". The cached coins are reduced by
                        // the entry fee here as well, and a wallet refresh is started. Any other
                        // error code and network failures stop the coin animation and allow
                        // another tap.
                        if (errorCode == 208) {
                            // already joined
                            Logger.e(TAG, "already joined errorStr " + errorCode);
                            long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                            SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins", (coins - quiz.getEntryAmount()));
                            quiz.setUserJoinedThisGame(true);

                            // Asks the wallet service to refresh the balance. startCountAnimation
                            // keeps the coins animating for 5 more seconds, then stops them and
                            // starts the 11-second timer.
                            WalletIntentService.startService(true);
                            isJoinNow = true;
                            startCountAnimation();

                        } else {
                            resetJoin();
                        }
                    }

                    @Override
                    public void onNetworkFail(String message) {
                        Logger.e(TAG, "quiz network failure ");
                        resetJoin();
                    }
                });

    }

    /**
     * Marks the quiz as joined and writes it through the quiz DAO on the IO scheduler, so the
     * database is not touched on the main thread. Completion and errors are both ignored, so a
     * failed write leaves only the in-memory flag set.
     */
    private void onLiveQuizJoined(final Quiz quiz) {
        quiz.setUserJoinedThisGame(true);
        final QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                quizDao.updateQuiz(quiz);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * An 11-second timer whose ticks only log. When it finishes, it sets isJoined. From the next
     * clock tick on, the join panel is replaced by the intro panel.
     */
    private void startCountDownTime() {
        countDownTimer = new CountDownTimer(11000, 1000 /*Second tick*/) {

            // 1000 = 1 second interval
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                Logger.e(TAG, "time remaining" + time);
            }

            public void onFinish() {
                Logger.e(TAG, "finish");

                isJoined = true;
            }

        }.start();
    }




    /**
     * A 5-second delay used after code 208. When it ends, it toggles the coin animation off and
     * starts the 11-second timer if none exists yet.
     */
    private void startCountAnimation() {
        new CountDownTimer(5000, 1000 /*Second tick*/) {
            // 1000 = 1 second interval
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                Logger.e(TAG, "time remaining" + time);
            }

            public void onFinish() {
                startStopAniamtionFrame();
                if (countDownTimer == null) {
                    startCountDownTime();
                }

            }

        }.start();

    }



    /**
     * Sends a screen event with category "quiz" and name "Intro" each time the view is created.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz", "Intro");
    }

}
