/*
 * Runs a locally stored HTML5 brain game in a full-screen WebView. It loads index.html from a
 * folder on disk and exposes a JavaScript interface named "Plaza", which calls back into this
 * activity with scores and end-of-game events. In contest mode, a score is wrapped in a
 * BrainGameUserScore, encrypted and posted to the server; on success the user goes to the rank
 * table, or to the quiz room after a tap on the quiz banner. The page's localStorage, keyed by
 * user id and game id, holds the last submitted score and decides whether quitting must first call
 * the page's endGame(). Contest end is tracked by GameEndService and a "show_end_time" broadcast,
 * and a second receiver plus a countdown drive a banner for high-prize quizzes.
 */
package com.belmevik.library.brainGames.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.launchQuizGame.GameLaunchService;
import com.belmevik.library.launchQuizGame.ShowQuizBannerOnGame;
import com.belmevik.library.model.BrainGameUserScore;
import com.belmevik.library.model.User;
import com.belmevik.library.service.GameEndService;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

@SuppressLint("Registered")
public class WebViewGameActivity extends AppCompatActivity implements PracticeInterface.ScoreInterface, GameInterface.GameScoreInterface, View.OnClickListener, TimeCheck.onTimeChange {

    private static final String TAG = WebViewGameActivity.class.getSimpleName();
    /**
     * Static so that the JavaScript callbacks, receivers and posted runnables reach the current
     * WebView; every use is null-checked because nullifyObects clears it in onDestroy.
     */
    static WebView webView;
    private static WhorlView progressBar;
    /**
     * Set by the join-now banner button; when true, a successful score submission opens the quiz
     * room instead of the rank table.
     */
    Boolean START_QUIZ_ROOM = false;
    static ImageView cross_iv;
    static RelativeLayout next_quiz_rl;
    WebViewClientImpl webViewClient;
    /**
     * Chooses between the practice and contest JavaScript interfaces and switches off all
     * contest-only work: end-time receiver, GameEndService, contest-over check in onResume and
     * score submission on exit.
     */
    static boolean isPracticeMode;
    int contestId;
    long gameId;
    /**
     * Contest end as epoch milliseconds, compared with AndroidUtils.getMobileTimeInMillis();
     * defaults to 0 when the extra is absent.
     */
    long gameEndTime;
    String game_loc;
    String game_name;
    String contest_name;
    static Quiz quiz;
    TextView next_quiz_tv;
    TextView tvJoinNowBtm;
    /**
     * False until the first back press has asked the page to pause; after that, back shows the
     * exit confirmation dialog.
     */
    static boolean firstTimeBack;
    static String coming_activity;
    CountDownTimer countDownTimer;
    static Intent intent;
    /**
     * Makes the "show_end_time" receiver act at most once per activity instance, so endGame() and
     * the toast are not repeated.
     */
    static boolean isBroadCastReceived;
    static Context context;
    /**
     * Score read back from the page's localStorage before the new score is written; forwarded to
     * the rank table as the "score" extra when present.
     */
    static String previousGameScore;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_webview);
        firstTimeBack = false;
        isBroadCastReceived = false;
        context = this;
        // Full-screen plus hardware acceleration are window flags, so they are set before the game
        // page renders.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        next_quiz_tv = findViewById(R.id.next_quiz_tv);
        next_quiz_rl = findViewById(R.id.next_quiz_rl);
        tvJoinNowBtm = findViewById(R.id.tvJoinNowBtm);
        cross_iv = findViewById(R.id.cross_iv);
        if (getIntent() != null) {
            // Extras fall back to false, 0 or null when missing; a null game_loc makes the
            // activity close further down.
            isPracticeMode = getIntent().getBooleanExtra("mode", false);
            contestId = getIntent().getIntExtra("contestId", 0);
            gameId = getIntent().getLongExtra("GameId", 0L);
            gameEndTime = getIntent().getLongExtra("gameEnd", 0L);
            game_loc = getIntent().getStringExtra("game_loc");
            game_name = getIntent().getStringExtra("game_name");
            contest_name = getIntent().getStringExtra("contest_name");
            if (getIntent().hasExtra("coming_activity"))
                coming_activity = getIntent().getStringExtra("coming_activity");
        }
        // Cached quiz used only for the high-prize banner; it may be null, and every banner path
        // checks for that.
        quiz = TemporaryCache.getInstance().getQuiz();
        tvJoinNowBtm.setOnClickListener(this);
        cross_iv.setOnClickListener(this);


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        //Cache Mode Setting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Both interfaces are registered under the same name "Plaza", so the page calls the same
        // JavaScript object in either mode; only the Java class behind it differs.
        if (isPracticeMode) {
            if (webView != null)
                webView.addJavascriptInterface(new PracticeInterface(this, webView, this, gameId), "Plaza");
        } else {
            if (webView != null)
                webView.addJavascriptInterface(new GameInterface(this, webView, this, gameId), "Plaza");
        }

        final Activity activity = this;
        webViewClient = new WebViewClientImpl(activity);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webViewClient);
        // Hardware layer on KitKat and above, software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        else webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);


        // The spinner stays visible until WebViewClientImpl.onPageFinished or a score response
        // calls dismissProgress.
        showProgress();

        if (game_loc != null) {
            // Unwraps a single top-level directory. For example, a game_loc of ".../g1/" whose
            // only entry is "build" becomes ".../g1/build/". The condition files.length == 1 means
            // at most one name is ever appended, and game_loc must end with "/" because "ver.txt"
            // and "index.html" are joined directly to it.
            File[] files = new File(game_loc).listFiles();
            if (files != null) {
                for (File file : files) {
                    Logger.v("files", "" + file.getName());
                    if (files.length == 1) {
                        game_loc = game_loc + file.getName() + "/";
                    }
                }

                // ver.txt chooses the orientation; a read failure leaves the text empty, which
                // takes the portrait branch.
                File file = new File(game_loc, "ver.txt");
                StringBuilder text = new StringBuilder();

                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                } catch (IOException e) {
                    // missing or unreadable ver.txt falls back to portrait handling
                }

                // Exact content "3" (case-insensitive) asks for landscape; any other content,
                // including an empty file, asks for portrait. Orientation is changed only when the
                // current request is the opposite fixed value.
                if (text.toString().equalsIgnoreCase("3")) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                if (webView != null)
                    webView.loadUrl("file://" + game_loc + "index.html");

            } else {
                // finish() does not return here, so the receiver registration, banner and quiz
                // checks below still run for a closing activity.
                Toast.makeText(this, "Unable to load game, please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, "Unable to load game, please try again", Toast.LENGTH_LONG).show();
            finish();
        }

        setRegisterQuiz();

        registerGameReciever();
        // The banner appears only for quizzes whose prize money is at least 5000, and only during
        // the first 90 seconds (90000 ms) after their start time.
        if (quiz != null && quiz.getPrizeMoney() >= 5000) {

            long start = quiz.getStartTime().getTime();
            long end = quiz.getStartTime().getTime() + 90000;
            long currentTime = System.currentTimeMillis();
            long differenceTime = end - currentTime;

            // Passes only when start < now <= end, i.e. the quiz has started and its 90-second
            // window is still open.
            if (!(end < currentTime || currentTime <= start)) {

                if (end > currentTime) {

                    if (next_quiz_rl != null)
                        next_quiz_rl.setVisibility(View.VISIBLE);

                    Logger.e(TAG, "time difference " + differenceTime);
                    // Rounds the remaining time down to whole seconds so the ticks line up; for
                    // example, 45678 ms left gives a 45000 ms countdown.
                    setCountDownTimer((differenceTime / 1000) * 1000);

                }
            }
        }

        // Checks the live quiz in the local database, which may start GameLaunchService (see
        // loadQuizFromDb).
        loadQuizFromDb();

        // Counts every creation of this activity in the shared TemporaryCache, including
        // recreation after a configuration change.
        int brainPlayCount = TemporaryCache.getInstance().getBrainGamePlayCount();
        brainPlayCount++;
        TemporaryCache.getInstance().setBrainGamePlayCount(brainPlayCount);


    }

    /**
     * Attaches a WebGameHelperAware observer to this activity's lifecycle, so it receives the
     * lifecycle events from here on.
     */
    public void registerGameReciever() {
        WebGameHelperAware gameHelperAware = new WebGameHelperAware(this);
        getLifecycle().addObserver(gameHelperAware);
    }

    /**
     * Init UI
     */
    @Override
    protected void onStart() {
        super.onStart();
        initUi();
    }


    /**
     * Runs on every onStart in contest mode, pairing with onStop's unregister of the end-time
     * receiver so the receiver is live only while the activity is visible.
     */
    private void initUi() {
        if (!isPracticeMode)
            endGame();
    }

    @Override
    public void sendScore(String score) {
        finish();
    }

    @Override
    public void sendGameScore(String score) {
        User user = AndroidUtils.getUser(this);
        if (AndroidUtils.isInternetOn(this)) {
            if (score != null) {
                sendScoreData(score);
            }
        } else {
            Toast.makeText(this, Constants.SCORE_NOT_SUMITTED_PLEASE_CHECK_INTERNET
                    , Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Reads the stored score for key "<userId>_<gameId>" into previousGameScore, then overwrites
     * that key with the new score. The read result arrives as a JSON-quoted string, hence the
     * quote stripping, and the literal "null" means no entry. Only after the read does the write
     * run, so the old value is captured first.
     */
    private void getValue(final User user, final String score) {
        try {
            if (webView != null) {
                webView.post((new Runnable() {
                    public void run() {
                        // The outer post already runs on the UI thread, where runOnUiThread
                        // executes immediately.
                        WebViewGameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null)
                                    webView.evaluateJavascript("localStorage.getItem('" + user.getId() + "_" + gameId + "');", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            if (s != null && !s.equalsIgnoreCase("null")) {
                                                previousGameScore = s.replaceAll("\"", "");
                                            }
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                if (webView != null)
                                                    webView.evaluateJavascript("localStorage.setItem('" + user.getId() + "_" + gameId + "','" + score + "');", null);
                                            } else {
                                                if (webView != null)
                                                    webView.loadUrl("javascript:localStorage.setItem('" + user.getId() + "_" + gameId + "','" + score + "');");
                                            }
                                        }
                                    });
                            }
                        });
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The join-now banner button and the close cross are the only views wired to this
        // listener.
        int id = v.getId();
        if (id == R.id.tvJoinNowBtm) {
            final String userId = AndroidUtils.getUserId(this);
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_now_button_top_band_quiz_BG");
            Logger.e(TAG, "onclick");

            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (webView != null)

                                webView.post((new Runnable() {
                                    public void run() {

                                        if (webView != null)
                                            webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {

                                                    if (s != null && !s.equalsIgnoreCase("null")) {
                                                        START_QUIZ_ROOM = true;
                                                        if (webView != null)
                                                            webView.evaluateJavascript("javascript:endGame();", null);
                                                    } else {
                                                        START_QUIZ_ROOM = true;
                                                        startQuizRoom();
                                                        finish();
                                                    }
                                                }
                                            });
                                    }
                                }));


                        }
                    }
                });
            }
        } else if (id == R.id.cross_iv) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Close_button_top_band_quiz_BG");
            // Closing only hides the banner; the countdown keeps running and hides it again at its
            // finish.
            if (next_quiz_rl != null)
                next_quiz_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the current quiz as started once in the QuizLaunch table, creating the row when
     * absent, on the io scheduler. Then it opens QuizRoomActivity on the main thread. Because the
     * callable returns null when the database call throws, the observer gets no usable value in
     * that case.
     */
    private void startQuizRoom() {
        Observable.fromCallable(new Callable<QuizLaunch>() {
            @Override
            public QuizLaunch call() {
                try {
                    QuizLaunchDao dao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                    // Reads the static quiz field, so this must run before nullifyObects clears it
                    // in onDestroy.
                    QuizLaunch quizLaunch = dao.getQuizLaunch(quiz.getId());
                    Logger.d("AUTO_START", "Before Setting--" + quizLaunch);
                    if (quizLaunch == null) {
                        quizLaunch = new QuizLaunch();
                        quizLaunch.setQuizId(quiz.getId());
                    }
                    quizLaunch.setQuizStartedOnce(true);
                    Logger.d("AUTO_START", "AFTER SETTING--" + quizLaunch.toString());
                    dao.insertOrUpdateQuizLaunch(quizLaunch);
                    Logger.d("AUTO_START", "After SAVE--" + quizLaunch.toString());
                    return quizLaunch;
                } catch (Exception e) {
                    Logger.d("AUTO_START", e.getMessage());
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuizLaunch>() {
                    @Override
                    public void onNext(QuizLaunch value) {
                        try {
                            // Starts from the application context held by Belmevik, so the launch
                            // does not depend on this activity, which callers finish right after.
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

    @Override
    public void isTimeChanged() {

    }

    @Override
    public void showPopUp() {
        // TimeCheck callback for a wrong device clock; the dialog cannot be cancelled, so
        // dismissing it is the only way out, and that exits the app.
        DialogIncorrectTime incorrectTime = new DialogIncorrectTime(this, "Warning: System time is incorrect :)");
        incorrectTime.setCancelable(false);
        incorrectTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppExit();
            }
        });
        incorrectTime.show();
    }

    /**
     * Sends the user to the home screen and then ends the whole process with System.exit(0), not
     * only this activity.
     */
    public void AppExit() {
        finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);
    }

    /* Method to show progress bar. */
    public void showProgress() {
        // Acts only when the spinner is hidden, so repeated calls do not restart its animation; a
        // null static context (after onDestroy) or a finishing activity skips it.
        if (!(context == null)) {
            if (!((Activity) context).isFinishing()) {
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.start();
                    }
                }
            }
        }
    }

    /* Method to hide progress bar. */
    public void dismissProgress() {
        // The inverse of showProgress: stops and hides the spinner only when it is visible, and
        // ignores a finishing or destroyed activity.
        try {
            if (!(context == null)) {
                if (!((Activity) context).isFinishing()) {
                    if (progressBar != null) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.stop();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a contest score at the natural end of a game. The payload is the Gson JSON of
     * BrainGameUserScore, encrypted with a key from KeyEncryptionHelper when
     * AppConstant.IsTestingOn is set, or with a fixed key literal otherwise. If encryption throws,
     * encryptedData stays null and is still sent.
     */
    private void sendScoreData(String score) {
        final User user = AndroidUtils.getUser(this);
        BrainGameUserScore brainGameUserScore = new BrainGameUserScore(String.valueOf(contestId), String.valueOf(gameId), user.getId(), score, user.getFirstName(), user.getProfileImage());
        String encryptedData = null;
        try {
            if (AppConstant.IsTestingOn){
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String key_name = "game_user_score_key";
                String key = keyEncryptionHelper.getDynamicKey(key_name);
                encryptedData = AESCrypto.encryptionUtil(key, new Gson().toJson(brainGameUserScore));
            }
            else{
                String secretKey = "SCORE_ENCRYPTION_KEY_PLACEHOLDER";
                encryptedData = AESCrypto.encryptPlainText(new Gson().toJson(brainGameUserScore), secretKey);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL).create(ApiClient.ApiInterface.class).contestScore(encryptedData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new io.reactivex.Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {

                        dismissProgress();

                        // HTTP 200 and 208 both count as an accepted score; any other code closes
                        // the activity without a message.
                        if (response.code() == 200 || response.code() == 208) {
                            Logger.e(TAG, "successfully submitted score");
                            if (START_QUIZ_ROOM) {
                                startQuizRoom();
                                finish();
                            } else {
                                // The Handler is bound to the main thread because onNext is
                                // delivered there via observeOn.
                                final Handler handler = new Handler();
                                if (webView != null) {
                                    // This post is queued before the one getValue makes below, so
                                    // the old stored score is read before getValue writes the new
                                    // one.
                                    webView.post((new Runnable() {
                                        public void run() {

                                            if (webView != null)
                                                webView.evaluateJavascript("localStorage.getItem('" + user.getId() + "_" + gameId + "');", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {

                                                        if (s != null && !s.equalsIgnoreCase("null")) {
                                                            previousGameScore = s.replaceAll("\"", "");
                                                        }

                                                        Runnable runTask = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                intent = new Intent(WebViewGameActivity.this, RankBreakUpTableActivity.class);
                                                                intent.putExtra("game_loc", game_loc);
                                                                intent.putExtra("mode", false);
                                                                intent.putExtra("contestId", contestId);
                                                                intent.putExtra("GameId", gameId);
                                                                intent.putExtra("gameEnd", gameEndTime);
                                                                intent.putExtra("game_name", game_name);
                                                                intent.putExtra("contest_name", contest_name);
                                                                if (previousGameScore != null)
                                                                    intent.putExtra("score", previousGameScore);
                                                                if (coming_activity != null)
                                                                    intent.putExtra("coming_activity", coming_activity);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        };
                                                        // Waits 2 seconds before opening the rank table with
                                                        // the contest extras and finishing.
                                                        handler.postDelayed(runTask, 2 * 1000);
                                                    }
                                                });
                                        }
                                    }));
                                } else {
                                    Runnable runTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            intent = new Intent(WebViewGameActivity.this, RankBreakUpTableActivity.class);
                                            intent.putExtra("game_loc", game_loc);
                                            intent.putExtra("mode", false);
                                            intent.putExtra("contestId", contestId);
                                            intent.putExtra("GameId", gameId);
                                            intent.putExtra("gameEnd", gameEndTime);
                                            intent.putExtra("game_name", game_name);
                                            intent.putExtra("contest_name", contest_name);
                                            if (previousGameScore != null)
                                                intent.putExtra("score", previousGameScore);
                                            if (coming_activity != null)
                                                intent.putExtra("coming_activity", coming_activity);
                                            startActivity(intent);
                                            finish();
                                        }
                                    };
                                    handler.postDelayed(runTask, 2 * 1000);
                                }

                                // Stores the new score in localStorage while the 2-second delay is
                                // pending.
                                getValue(user, score);
                            }

                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissProgress();
                        Toast.makeText(WebViewGameActivity.this, "unable to send score", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Same encryption and request as sendScoreData, but used when the player quits. On success it
     * opens the rank table at once, with no 2-second delay. A non-success code shows "unable to
     * send score" before closing.
     */
    private void sendScoreDataOnQuit(String gameScore) {
        final User user = AndroidUtils.getUser(this);
        BrainGameUserScore brainGameUserScore = new BrainGameUserScore(String.valueOf(contestId), String.valueOf(gameId), user.getId(), gameScore, user.getFirstName(), user.getProfileImage());
        String encryptedData = null;

        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String key_name = "game_user_score_key";
                String key = keyEncryptionHelper.getDynamicKey(key_name);
                encryptedData = AESCrypto.encryptionUtil(key, new Gson().toJson(brainGameUserScore));
            } else {
                String secretKey = "SCORE_ENCRYPTION_KEY_PLACEHOLDER";
                encryptedData = AESCrypto.encryptPlainText(new Gson().toJson(brainGameUserScore), secretKey);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL).create(ApiClient.ApiInterface.class).contestScore(encryptedData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new io.reactivex.Observer<Response<String>>() {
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
                                if (webView != null) {
                                    webView.post((new Runnable() {
                                        public void run() {
                                            if (webView != null)
                                                webView.evaluateJavascript("localStorage.getItem('" + user.getId() + "_" + gameId + "');", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {

                                                        if (s != null && !s.equalsIgnoreCase("null")) {
                                                            previousGameScore = s.replaceAll("\"", "");
                                                        }
                                                        intent = new Intent(WebViewGameActivity.this, RankBreakUpTableActivity.class);
                                                        intent.putExtra("game_loc", game_loc);
                                                        intent.putExtra("mode", false);
                                                        intent.putExtra("contestId", contestId);
                                                        intent.putExtra("GameId", gameId);
                                                        intent.putExtra("gameEnd", gameEndTime);
                                                        intent.putExtra("game_name", game_name);
                                                        intent.putExtra("contest_name", contest_name);
                                                        if (previousGameScore != null)
                                                            intent.putExtra("score", previousGameScore);
                                                        if (coming_activity != null)
                                                            intent.putExtra("coming_activity", coming_activity);
                                                        startActivity(intent);
                                                        finish();


                                                    }
                                                });
                                        }
                                    }));
                                } else {
                                    intent = new Intent(WebViewGameActivity.this, RankBreakUpTableActivity.class);
                                    intent.putExtra("game_loc", game_loc);
                                    intent.putExtra("mode", false);
                                    intent.putExtra("contestId", contestId);
                                    intent.putExtra("GameId", gameId);
                                    intent.putExtra("gameEnd", gameEndTime);
                                    intent.putExtra("game_name", game_name);
                                    intent.putExtra("contest_name", contest_name);
                                    if (previousGameScore != null)
                                        intent.putExtra("score", previousGameScore);
                                    if (coming_activity != null)
                                        intent.putExtra("coming_activity", coming_activity);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } else {
                            Toast.makeText(WebViewGameActivity.this, "unable to send score", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissProgress();
                        Toast.makeText(WebViewGameActivity.this, "unable to send score", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Registers the "show_end_time" receiver and starts GameEndService with the milliseconds left.
     * For example, gameEndTime 1,000,000 and device time 940,000 give 60,000 ms; after the end
     * time the value is negative.
     */
    void endGame() {
        long endTime = gameEndTime;
        setRegisterTime();
        endTime = endTime - AndroidUtils.getMobileTimeInMillis();
        GameEndService.startGameEndService(endTime, this);
    }

    @Override
    public void Gamefinish() {
        finish();
        super.finish();
    }

    @Override
    public void sendRankActivity() {
        intent = new Intent(this, RankBreakUpTableActivity.class);
        intent.putExtra("game_loc", game_loc);
        intent.putExtra("mode", false);
        intent.putExtra("contestId", contestId);
        intent.putExtra("GameId", gameId);
        intent.putExtra("gameEnd", gameEndTime);
        intent.putExtra("game_name", game_name);
        intent.putExtra("contest_name", contest_name);
        if (previousGameScore != null)
            intent.putExtra("score", previousGameScore);
        if (coming_activity != null)
            intent.putExtra("coming_activity", coming_activity);
        startActivity(intent);
        finish();
    }

    @Override
    public void sendGameScoreOnQuit(String score) {
        final User user = AndroidUtils.getUser(this);
        if (AndroidUtils.isInternetOn(this)) {
            if (score != null) {
                sendScoreDataOnQuit(score);
            }
        } else {
            Toast.makeText(this, Constants.SCORE_NOT_SUMITTED_PLEASE_CHECK_INTERNET
                    , Toast.LENGTH_LONG)
                    .show();
        }
        getValue(user, score);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in two steps. The first press asks the page to pause via forcePause() on
        // KitKat and above, and the flag is set on every version. Later presses show the exit
        // dialog.
        if (firstTimeBack) {
            exitByBackKey();
        } else {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (webView != null)
                                webView.evaluateJavascript("javascript:forcePause();", null);
                        }
                        firstTimeBack = true;
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * Exit confirmation. Practice mode closes at once. In contest mode a stored score triggers the
     * page's endGame() and keeps the activity open, so the resulting score callback can submit and
     * navigate. Without a stored score the activity just closes.
     */
    public void exitByBackKey() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to quit the game?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                final String userId = AndroidUtils.getUserId(WebViewGameActivity.this);

                if (isPracticeMode) {
                    dialog.dismiss();
                    finish();
                } else {
                    if (webView != null)
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null)
                                    webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            if (s != null && !s.equalsIgnoreCase("null")) {
                                                if (webView != null)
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
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Listens for ShowQuizBannerOnGame.SHOW_BANNER until unRegisterQuiz in onDestroy.
     */
    private void setRegisterQuiz() {
        IntentFilter filter = new IntentFilter(ShowQuizBannerOnGame.SHOW_BANNER);
        if (broadcastReceiver != null) {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Starts GameLaunchService; called directly or after the background-process task completes.
     */
    private void startIntern() {
        Intent intent = new Intent(this, GameLaunchService.class);
        startService(intent);
    }

    /**
     * On a banner broadcast, shows the banner with a full 90-second countdown, under the same 5000
     * prize threshold used in onCreate.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(TAG, "broadcastReceiver");
            if (quiz != null && quiz.getPrizeMoney() >= 5000) {
                if (next_quiz_rl != null)
                    next_quiz_rl.setVisibility(View.VISIBLE);
                setCountDownTimer(90000);
            }
        }
    };

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught here.
     */
    private void unRegisterQuiz() {
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastEndTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // endGame() in the page ends the game, which in turn produces the score callback;
                // the toast shows the contest end time formatted by AndroidUtils.getBrainTimeStr.
                if ("show_end_time".equals(intent.getAction()) && !isBroadCastReceived) {
                    isBroadCastReceived = true;

                    if (webView != null)
                        webView.evaluateJavascript("javascript:endGame();", null);
                    final String time = AndroidUtils.getBrainTimeStr(new Date(gameEndTime));
                    Toast.makeText(context, context.getResources().getString(R.string.sdk_brain_game_end_at, time), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Called from endGame on every onStart and paired with unRegisterTime in onStop, so each
     * visible period registers once.
     */
    private void setRegisterTime() {
        IntentFilter filter = new IntentFilter("show_end_time");
        if (broadcastEndTimeReceiver != null) {
            registerReceiver(broadcastEndTimeReceiver, filter);
        }
    }

    private void unRegisterTime() {
        try {
            if (broadcastEndTimeReceiver != null) {
                unregisterReceiver(broadcastEndTimeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only in contest mode, the only mode that registered it.
        if (!isPracticeMode)
            unRegisterTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the banner countdown so its ticks do not touch views after they are cleared.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Clears the static fields shared by callbacks; any later posted runnable or receiver
        // finds null and skips through its null checks.
        nullifyObects();
        unRegisterQuiz();
        // Stops the end-of-contest service started in endGame.
        if (!isPracticeMode)
            try {
                GameEndService.stopGameEndService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void nullifyObects() {
        try {
            // Throws if webView was already null; the catch below then skips every remaining reset
            // in this block.
            webView.clearCache(true);
            webView.freeMemory();
            webView = null;
            progressBar = null;
            gameEndTime = 0L;
            gameId = 0L;
            quiz = null;
            next_quiz_tv = null;
            tvJoinNowBtm = null;
            cross_iv = null;
            next_quiz_rl = null;
            firstTimeBack = false;
            contestId = 0;
            isBroadCastReceived = false;
            coming_activity = null;
            previousGameScore = null;
            context = null;
            intent = null;
            System.gc();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running countdown, so at most one drives the banner; it ticks once per second
     * and hides the banner when done.
     */
    private void setCountDownTimer(long msec) {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = new CountDownTimer(msec, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String time;
                    // Formats the seconds left as minutes and seconds, without zero padding, for
                    // windows of up to 120 seconds. For example, 90 seconds gives "1 : 30", 65
                    // gives "1 : 5" and 45 gives "0 : 45".
                    int n = 60;
                    long sec = millisUntilFinished / 1000;
                    if (sec > n) {
                        time = ("1" + " : " + (sec - n));

                    } else {

                        time = ("0" + " : " + sec);
                    }
                    Logger.e(TAG, "time " + sec);
                    try {
                        if (!(context == null)) {
                            // Reads the static quiz and views; after onDestroy they may be null,
                            // and the catch absorbs that.
                            String text = context.getResources().getString(R.string.sdk_game_quiz_text, "" + context.getResources().getString(R.string.sdk_rupees, String.valueOf(quiz.getPrizeMoney())), "" + time);
                            next_quiz_tv.setText(text);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFinish() {
                    if (next_quiz_rl != null)
                        next_quiz_rl.setVisibility(View.GONE);
                }
            };

            countDownTimer.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the device clock against the server on every resume; a mismatch ends in
        // showPopUp.
        new TimeCheck(this).checkTimeFromServer();
        if (!isPracticeMode) {
            // If the contest end passed while the activity was paused, the player is told and the
            // page's endGame() is called. The localStorage read only sequences that call; its
            // result is ignored.
            if (AndroidUtils.getMobileTimeInMillis() > gameEndTime) {
                final String userId = AndroidUtils.getUserId(this);
                Toast.makeText(this, "Oops! This contest just ended", Toast.LENGTH_LONG).show();
                if (webView != null)
                    webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            webView.evaluateJavascript("javascript:endGame();", null);
                        }
                    });
            }
        }
    }

    /**
     * Runs KillBackgroundProcessesTask, which starts GameLaunchService once it completes.
     */
    private void killbackGroundProcess() {
        new KillBackgroundProcessesTask().execute();
    }

    private void loadQuizFromDb() {
        // The callback's quiz parameter shadows the static quiz field; only the live quiz from the
        // database is used here.
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null && quiz.getStartTime() != null) {

                    long startTime = quiz.getStartTime().getTime();
                    long systemTime = System.currentTimeMillis();
                    if (startTime > systemTime) {

                        final long msec = startTime - systemTime;
                        // A quiz starting within 10 minutes (600000 ms) starts GameLaunchService
                        // directly. A later start first runs the background-process task, whose
                        // completion starts the service. A quiz already started does nothing.
                        if (msec < 600000) {
                            startIntern();
                        } else {
                            killbackGroundProcess();
                        }

                    }
                }
            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quizzes) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onTotalPrizeMoney(Long l) {

            }


        });
    }

    /**
     * Asks ActivityManager to kill the background processes of every installed package except
     * system apps and this app. A SecurityException or any other failure is only logged, and
     * onPostExecute still starts GameLaunchService.
     */
    private class KillBackgroundProcessesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<ApplicationInfo> packages;
                PackageManager pm;
                pm = getPackageManager();
                packages = pm.getInstalledApplications(0);
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ApplicationInfo packageInfo : packages) {
                    // FLAG_SYSTEM is the lowest bit, so comparing the masked value with 1 picks
                    // out system packages.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                        continue;
                    }
                    if (packageInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    if (mActivityManager != null) {
                        mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            startIntern();
        }
    }


    /**
     * WebView client that hides the spinner when the page loads and closes the activity when the
     * main page fails to load.
     */
    public class WebViewClientImpl extends WebViewClient {

        private Context activity = null;

        public WebViewClientImpl(Context activity) {
            this.activity = activity;
        }

        // Handle URL Requests
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
            // Returning true keeps the WebView from navigating away from the loaded game for any
            // link the page follows.
            return true;
        }

        // Page Ended
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgress();
            super.onPageFinished(view, url);
        }

        // Errors, HTTP & WebView
        @Override
        public void onReceivedError(final WebView webView, WebResourceRequest request, WebResourceError error) {
            // Errors in sub-resources are ignored; only a failure of the main page itself closes
            // the game with a toast.
            if (request.isForMainFrame()) {
                Toast.makeText(WebViewGameActivity.this, "Unable to load game, please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
