/*
 * Hosts an HTML5 brain game from local storage in a WebView and connects the page's JavaScript to
 * the native app in either practice or contest mode. onCreate reads the launch extras, configures
 * the WebView and exposes a mode-specific bridge object named "Plaza" to the page. Its score
 * callbacks encrypt the score and post it to the contest API, then open the rank table or the quiz
 * room. In contest mode a game-end service is scheduled for the contest end time, and a
 * promotional band counts down to a quiz whose prize is at least 5000. The page's localStorage
 * entry keyed "userId_gameId" records whether this user already has a score, and it decides
 * several branches.
 */
package com.belmevik.library.brainGames.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.lifecycle.WebGameHelperAware;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.brainGames.rankbreakup.RankBreakUpTableActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.model.BrainGameUserScore;
import com.belmevik.library.model.User;
import com.belmevik.library.service.GameEndService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Activity plus the callback target for both the practice and contest JavaScript bridges; the
 * extras it reads are the same ones it forwards to RankBreakUpTableActivity.
 */
public class WebViewGamePractiseActivity extends AppCompatActivity implements PracticeInterface.ScoreInterface, GameInterface.GameScoreInterface, View.OnClickListener {

    private static final String TAG = WebViewGamePractiseActivity.class.getSimpleName();
    WebView webView;
    long gameId;
    int contestId;
    HandlerThread readThread;
    boolean isBroadCastReceived;
    boolean isPracticeMode;
    /**
     * Contest end as epoch milliseconds; it is compared with AndroidUtils.getMobileTimeInMillis()
     * and also turned into a Date for the end-time toast.
     */
    long gameEndTime;
    CountDownTimer countDownTimer;
    /**
     * Static, so it is shared across instances; onCreate resets it so each launch needs two back
     * presses before the exit dialog appears.
     */
    static boolean firstTimeBack;
    /**
     * Score read back from localStorage before a new score overwrites it, with JSON quotes
     * removed; forwarded to the rank table as "score" when set.
     */
    String previousGameScore;
    Date gameEnddate;
    RelativeLayout next_quiz_rl;
    TextView next_quiz_tv, tvJoinNowBtm;
    ImageView cross_iv;
    Quiz quiz;
    Handler gameEndHandler;
    /**
     * Set when the user taps Join Now; after a successful score upload it sends the user to the
     * quiz room instead of the rank table.
     */
    Boolean START_QUIZ_ROOM = false;
    private WhorlView progressBar;
    String game_loc, contest_name, game_name;
    String coming_activity;
    /**
     * Shows the quiz promotion band with a full 90-second countdown, but only for a cached quiz
     * whose prize money is 5000 or more.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(quiz!=null && quiz.getPrizeMoney()>=5000) {
                next_quiz_rl.setVisibility(View.VISIBLE);
                setCountDownTimer(90000);
            }
        }
    };
    BroadcastReceiver broadcastEndTimeReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the "show_end_time" action and only once per activity, because
            // isBroadCastReceived is never cleared after onCreate.
            if (intent != null && intent.getAction() != null &&
                    "show_end_time".equals(intent.getAction()) &&
                    !isBroadCastReceived) {
                isBroadCastReceived = true;
                // Asks the page to run its endGame() function so the game can stop and report a
                // score through the bridge.
                webView.evaluateJavascript("javascript:endGame();", null);
                // This local shadows the gameEndTime field, so the field is read through the
                // qualified outer reference.
                String gameEndTime = AndroidUtils.getBrainTimeStr(new Date(WebViewGamePractiseActivity.this.gameEndTime));
                Toast.makeText(WebViewGamePractiseActivity.this,
                        WebViewGamePractiseActivity.this.getResources().getString(R.string.sdk_brain_game_end_at,
                                gameEndTime), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void setRegisterTime() {
    }

    private void unRegisterTime() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_webview);
        firstTimeBack = false;
        isBroadCastReceived = false;
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        next_quiz_tv = findViewById(R.id.next_quiz_tv);
        next_quiz_rl = findViewById(R.id.next_quiz_rl);
        tvJoinNowBtm = findViewById(R.id.tvJoinNowBtm);
        cross_iv = findViewById(R.id.cross_iv);

        if (getIntent() != null) {
            // An extra "mode" of true selects practice mode; missing numeric extras default to 0.
            isPracticeMode = getIntent().getBooleanExtra("mode", false);
            contestId = getIntent().getIntExtra("contestId", 0);
            gameId = getIntent().getLongExtra("GameId", 0);
            gameEndTime = getIntent().getLongExtra("gameEnd", 0);
            game_loc = getIntent().getStringExtra("game_loc");
            game_name = getIntent().getStringExtra("game_name");
            contest_name = getIntent().getStringExtra("contest_name");
            if (getIntent().hasExtra("coming_activity")) {
                coming_activity = getIntent().getStringExtra("coming_activity");
            }
        }
        // The quiz comes from a process-wide cache and may be null; every use of it below checks
        // for null first.
        quiz = TemporaryCache.getInstance().getQuiz();
        tvJoinNowBtm.setOnClickListener(this);
        cross_iv.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are preferred over the network, which suits game assets served from
        // local files.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Both bridges use the JavaScript name "Plaza", so the page calls the same object in both
        // modes and only the native handler differs.
        if (isPracticeMode)
            webView.addJavascriptInterface(new PracticeInterface(this, webView,
                    this, gameId), "Plaza");
        else
            webView.addJavascriptInterface(new GameInterface(this,
                    webView, this, gameId), "Plaza");

        /*Handle the events that will happen on loading the web URL*/
        WebViewClientImpl webViewClient = new WebViewClientImpl(this);
        webView.setWebViewClient(webViewClient);
        // The spinner shown here is hidden in WebViewClientImpl.onPageFinished once the page has
        // loaded.
        showProgress();
        if (game_loc != null) {
            // listFiles returns null when game_loc is not a readable directory, and in that case
            // no page is loaded and the spinner stays up.
            File file1[] = (new File(game_loc)).listFiles();
            if (file1 != null) {
                for (File f : file1) {
                    Logger.v("files", f.getName() + "");
                    if (file1.length == 1)
                        game_loc = game_loc + f.getName() + "/";
                }
                webView.loadUrl("file://" + game_loc + "index.html");
            }
        }

        initUi();
        setRegisterQuiz();
        registerGameReciever();

        // The band is shown only during the first 90 seconds after the quiz starts. For example,
        // with mobileTime at start + 30500, timeLeft is 59500, which is rounded down to 59000 ms
        // so that ticks fall on whole seconds.
        if (quiz != null && quiz.getPrizeMoney() >= 5000) {
            long startTime = quiz.getStartTime().getTime();
            long endTime = quiz.getStartTime().getTime() + 1000 * 90;
            long mobileTime = System.currentTimeMillis();
            long timeLeft = (endTime) - (mobileTime);
            if (endTime >= mobileTime && mobileTime > startTime && endTime > mobileTime) {
                next_quiz_rl.setVisibility(View.VISIBLE);
                Logger.e(TAG, "time difference " + timeLeft);
                setCountDownTimer((timeLeft / 1000L) * 1000L);
            }
        }
    }

    private void setRegisterQuiz() {
    }

    private void unRegisterQuiz() {
    }

    public void registerGameReciever() {
        // Registers a lifecycle observer so that WebGameHelperAware follows this activity's
        // lifecycle events.
        WebGameHelperAware webGameHelperAware = new WebGameHelperAware(this);
        getLifecycle().addObserver(webGameHelperAware);
    }


    public void showProgress() {
        // The visibility checks make start() and stop() run only on a real change, so repeated
        // calls do nothing extra.
        if (progressBar != null)
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.start();
            }
    }

    public void dismissProgress() {
        if (progressBar != null)
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.stop();
                progressBar.setVisibility(View.GONE);
            }
    }

    private void initUi() {
        // Only contest mode schedules the end-of-game service; practice games have no deadline.
        if (!isPracticeMode) {
            endGame();
        }
    }

    @Override
    public void sendScore(String score) {
        finish();
    }

    @Override
    public void sendGameScore(String score) {
        User user = AndroidUtils.getUser(this);
        if (AndroidUtils.isInternetOn(this)) {
            sendScoreData(score);
        } else {
            Toast.makeText(this, "Please check your internet connection.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public class WebViewClientImpl extends WebViewClient {

        private Context activity = null;

        public WebViewClientImpl(Context context) {
            activity = context;
        }

        /**
         * Returning true stops the WebView from following any navigation the page starts; only the
         * direct loadUrl in onCreate loads content.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgress();
            super.onPageFinished(view, url);
        }

    }

    /**
     * Reads this user's stored score for the game into previousGameScore, then writes the new
     * score under the same "userId_gameId" key, so a later read sees the value that was present
     * before.
     */
    private void getValue(User user, final String score) {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // evaluateJavascript returns a JSON-encoded result: a missing item
                            // arrives as the text "null" and a stored string arrives wrapped in
                            // quotes, which explains both checks below.
                            webView.evaluateJavascript("localStorage.getItem('" + user.getId() + "_" + gameId + "');", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    if (s != null && !s.equalsIgnoreCase("null")) {
                                        previousGameScore = s.replaceAll("\"", "");
                                    }

                                    // evaluateJavascript needs API 19 (KITKAT); older devices fall
                                    // back to a javascript: URL.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        webView.evaluateJavascript("localStorage.setItem('" + user.getId() + "_" + gameId + "','" + score + "');", null);
                                    } else {
                                        webView.loadUrl("javascript:localStorage.setItem('" + user.getId() + "_" + gameId + "','" + score + "');");
                                    }

                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Join Now: if the user already has a stored score, the page is told to end the game and
        // the quiz room opens later through the score upload. Otherwise the quiz room opens at
        // once and this activity closes.
        if (id == R.id.tvJoinNowBtm) {
            String userId = AndroidUtils.getUserId(this);
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_now_button_top_band_quiz_BG");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The whole lookup is skipped below API 19, so the tap does nothing on those
                    // devices.
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        if (s != null && !s.equalsIgnoreCase("null")) {
                                            // Set in both branches so that whichever path finishes
                                            // the game leads to the quiz room.
                                            START_QUIZ_ROOM = true;
                                            webView.evaluateJavascript("javascript:endGame();", null);
                                        } else {
                                            START_QUIZ_ROOM = true;
                                            startQuizRoom();
                                            WebViewGamePractiseActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.cross_iv) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Close_button_top_band_quiz_BG");
            next_quiz_rl.setVisibility(View.GONE);
        }


    }

    private void startQuizRoom() {
        // Runs on the io scheduler and marks the cached quiz as started once in the local
        // database, creating the QuizLaunch row when none exists. QuizRoomActivity is opened only
        // after the save.
        Observable<QuizLaunch> obs = Observable.fromCallable(new Callable<QuizLaunch>() {
            @Override
            public QuizLaunch call() {
                try {
                    QuizLaunchDao quizLaunchDao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                    // quiz must be non-null here; any exception, including a null quiz, is logged
                    // and makes the callable return null.
                    QuizLaunch quizLaunch = quizLaunchDao.getQuizLaunch(quiz.getId());
                    Logger.d("AUTO_START", "Before Setting--" + quizLaunch);
                    if (quizLaunch == null) {
                        quizLaunch = new QuizLaunch();
                        quizLaunch.setQuizId(quiz.getId());
                    }
                    quizLaunch.setQuizStartedOnce(true);
                    Logger.d("AUTO_START", "AFTER SETTING--" + quizLaunch.toString());
                    quizLaunchDao.insertOrUpdateQuizLaunch(quizLaunch);
                    Logger.d("AUTO_START", "After SAVE--" + quizLaunch.toString());
                    return quizLaunch;
                } catch (Exception e) {
                    Logger.d("AUTO_START", e.getMessage());
                }
                // A null from fromCallable reaches onError, which does nothing, so the quiz room
                // is not opened in that case.
                return null;
            }
        });
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuizLaunch>() {
                    @Override
                    public void onNext(QuizLaunch quizLaunch) {
                        try {
                            // The intent is built on the application context, so it does not rely
                            // on this activity, which callers finish right after starting this
                            // chain.
                            Intent intent = new Intent(Belmevik.getInstance().application, QuizRoomActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Serializes the score with Gson, encrypts it and posts it to the contest score endpoint. The
     * key comes from KeyEncryptionHelper when AppConstant.IsTestingOn is set, and from a fixed key
     * otherwise.
     */
    private void sendScoreData(String score) {
        User user = AndroidUtils.getUser(this);
        BrainGameUserScore brainGameScore = new BrainGameUserScore(String.valueOf(contestId),
                String.valueOf(gameId), user.getId(), score, user.getFirstName(), user.getProfileImage());
        String encryptedData = null;
        if (AppConstant.IsTestingOn) {
            try {
                KeyEncryptionHelper mKeyEncryptionHelper = new KeyEncryptionHelper();
                String DynamicKey=mKeyEncryptionHelper.getDynamicKey("game_user_score_key");
                String score_json=new Gson().toJson(brainGameScore);

                // If encryption throws, encryptedData stays null and is still posted.
                encryptedData = AESCrypto.encryptionUtil(DynamicKey,score_json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String score_json=new Gson().toJson(brainGameScore);
                encryptedData = AESCrypto.encryptPlainText(score_json, "YOUR_GAME_SCORE_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class);
        apiInterface.contestScore(encryptedData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        dismissProgress();
                        // Both 200 and 208 count as accepted; any other status only closes the
                        // activity.
                        if (response.code() == 200 || response.code() == 208) {
                            Logger.d(TAG, "successfully submitted score");
                            if (START_QUIZ_ROOM) {
                                startQuizRoom();
                                finish();
                            } else {
                                // The lookup is posted before getValue's post, so it sees the
                                // value stored before this score is written. Only a first-time
                                // score (none stored yet) leads to the rank table, opened after 5
                                // seconds.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.evaluateJavascript("localStorage.getItem('" + user.getId() + "_" + gameId + "');", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {
                                                if (s == null || s.equalsIgnoreCase("null")) {
                                                    // The delay runs on the activity's handler, and
                                                    // onDestroy clears it, so leaving the screen within
                                                    // 5 seconds cancels the navigation.
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(WebViewGamePractiseActivity.this, RankBreakUpTableActivity.class);
                                                            intent.putExtra("game_loc", game_loc);
                                                            intent.putExtra("mode", false);
                                                            intent.putExtra("contestId", contestId);
                                                            intent.putExtra("GameId", gameId);
                                                            intent.putExtra("gameEnd", gameEndTime);
                                                            intent.putExtra("game_name", game_name);
                                                            intent.putExtra("contest_name", contest_name);
                                                            if (previousGameScore != null) {
                                                                intent.putExtra("score", previousGameScore);
                                                            }
                                                            if (coming_activity != null) {
                                                                intent.putExtra("coming_activity", coming_activity);
                                                            }
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }, 5000);
                                                }

                                            }
                                        });

                                    }
                                });

                                // Records the new score in localStorage whether or not the rank
                                // table opens.
                                getValue(user, score);
                            }

                        } else
                            finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows a toast and closes the activity; the score is
                        // not retried.
                        dismissProgress();
                        Toast.makeText(WebViewGamePractiseActivity.this, "unable to send score", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Field initializers run during construction, so this handler is bound to the thread that
     * builds the activity.
     */
    private Handler handler = new Handler();

    /**
     * Same upload as sendScoreData, but on success it opens the rank table at once, without the
     * localStorage check or the delay.
     */
    private void sendScoreDataOnQuit(String score) {
        User user = AndroidUtils.getUser(this);
        BrainGameUserScore brainGameScore = new BrainGameUserScore(String.valueOf(contestId), String.valueOf(gameId), user.getId(), score,
                user.getFirstName(), user.getProfileImage());
        String encryptedData = null;
        if (AppConstant.IsTestingOn) {
            try {
                KeyEncryptionHelper mKeyEncryptionHelper=new KeyEncryptionHelper();
                String DynamicKey=mKeyEncryptionHelper.getDynamicKey("game_user_score_key");
                String score_json=new Gson().toJson(brainGameScore);
                encryptedData = AESCrypto.encryptionUtil(DynamicKey,score_json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                String score_json=new Gson().toJson(brainGameScore);

                encryptedData = AESCrypto.encryptPlainText(score_json, "YOUR_GAME_SCORE_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class);
        apiInterface.contestScore(encryptedData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        dismissProgress();
                        if (response.code() == 200 || response.code() == 208) {
                            Logger.d(TAG, "successfully submitted score");
                            if (START_QUIZ_ROOM) {
                                startQuizRoom();
                                finish();
                            } else {
                                Intent intent = new Intent(WebViewGamePractiseActivity.this, RankBreakUpTableActivity.class);
                                intent.putExtra("game_loc", game_loc);
                                intent.putExtra("mode", false);
                                intent.putExtra("contestId", contestId);
                                intent.putExtra("GameId", gameId);
                                intent.putExtra("gameEnd", gameEndTime);
                                intent.putExtra("game_name", game_name);
                                intent.putExtra("contest_name", contest_name);
                                if (previousGameScore != null) {
                                    intent.putExtra("score", previousGameScore);
                                }
                                if (coming_activity != null) {
                                    intent.putExtra("coming_activity", coming_activity);
                                }
                                startActivity(intent);
                                finish();
                            }
                        } else
                            finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        Toast.makeText(WebViewGamePractiseActivity.this, "unable to send score", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Schedules GameEndService after the time left until the contest ends. For example, an end
     * 120000 ms ahead passes 120000; an end already past gives a negative delay.
     */
    void endGame() {
        long currentTime = gameEndTime;
        setRegisterTime();
        GameEndService.startGameEndService(currentTime - AndroidUtils.getMobileTimeInMillis(), this);

    }

    @Override
    public void onBackPressed() {
        // The first back press only pauses the game through the page's forcePause(); the exit
        // dialog appears on the second press. The flag is set inside the post, so it changes only
        // after the WebView runs it.
        if (firstTimeBack) {
            exitByBackKey();
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript("javascript:forcePause();", null);
                    }
                    firstTimeBack = true;
                }
            });
        }

    }


    @Override
    public void Gamefinish() {
        finish();
        super.finish();
    }

    @Override
    public void sendRankActivity() {
        Intent intent = new Intent(WebViewGamePractiseActivity.this, RankBreakUpTableActivity.class);
        intent.putExtra("game_loc", game_loc);
        intent.putExtra("mode", false);
        intent.putExtra("contestId", contestId);
        intent.putExtra("GameId", gameId);
        intent.putExtra("gameEnd", gameEndTime);
        intent.putExtra("game_name", game_name);
        intent.putExtra("contest_name", contest_name);
        if (previousGameScore != null) {
            intent.putExtra("score", previousGameScore);
        }
        if (coming_activity != null) {
            intent.putExtra("coming_activity", coming_activity);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void sendGameScoreOnQuit(String score) {
        User user = AndroidUtils.getUser(this);
        if (AndroidUtils.isInternetOn(this)) {
            sendScoreDataOnQuit(score);
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        getValue(user, score);
    }

    public void exitByBackKey() {

        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to quit the game?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {
                        String userId = AndroidUtils.getUserId(WebViewGamePractiseActivity.this);
                        // In practice mode there is nothing to submit, so confirming the dialog
                        // simply closes the game.
                        if (isPracticeMode) {
                                dialog.dismiss();
                            finish();
                        } else {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            // With a stored score the page is told to end the
                                            // game, and the bridge callbacks then decide where to
                                            // go. With none, the activity just closes.
                                            if (s != null && !s.equalsIgnoreCase("null")) {
                                                webView.evaluateJavascript("javascript:endGame();", null);
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                                finish();
                                            }

                                        }
                                    });
                                }
                            });

                        }

                    }

                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: stop the promo countdown, drop the pending rank-table navigation and, in
        // contest mode, stop the end-time service, whose failure is only logged.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        unRegisterQuiz();
        if (!isPracticeMode) {
            unRegisterTime();
            try {
                GameEndService.stopGameEndService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any running countdown so that only one timer updates the band, and ticks every
     * second.
     */
    private void setCountDownTimer(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        {
            countDownTimer = new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left are shown as minutes and seconds. For example, 75 s shows
                    // "1 : 15" and 45 s shows "0 : 45"; the text works only up to 119 s, and this
                    // timer never exceeds 90 s.
                    long second = millisUntilFinished / 1000;
                    String diff = "0 : " + second;
                    if (second > 60) {
                        diff = "1 : " + (second - 60);
                    }
                    Logger.e(TAG, "time " + second);
                    // quiz is non-null here because both callers check it before starting the
                    // timer.
                    String finalText = getResources().getString(R.string.sdk_game_quiz_text
                            , (getResources()).getString(R.string.sdk_rupees,String.valueOf(quiz.getPrizeMoney())), "" + diff);
                    next_quiz_tv.setText(finalText);
                }

                public void onFinish() {
                    // When time runs out the band hides; it is not rescheduled.
                    next_quiz_rl.setVisibility(View.GONE);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to a contest after its end time warns the user, and if a score is already
        // stored the page is told to end the game so it can report through the bridge.
        if (!isPracticeMode && AndroidUtils.getMobileTimeInMillis() > gameEndTime) {
            String userId = AndroidUtils.getUserId(this);
            Toast.makeText(this, "Oops! This contest just ended", Toast.LENGTH_LONG).show();
            webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (s != null && !s.equalsIgnoreCase("null")) {
                        webView.evaluateJavascript("javascript:endGame();", null);
                    }
                }
            });
        }
    }
}
