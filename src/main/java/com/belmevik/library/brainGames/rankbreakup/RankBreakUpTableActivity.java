/*
 * Shows a contest's rank table after a brain game and lets the user play again or leave. onCreate
 * calls init, which reads the launch extras and requests the user's rank list. That result,
 * handled in onSuccessResult, starts the rank-matrix request, and the matrix result builds the
 * sorted list, stores the user's rank, starts the countdown and loads the banners. Banner loading
 * works as a fallback chain: each loader removes the head of a shared provider list, and an error
 * callback passes what is left to the other loader. Leaving goes through an interstitial whose end
 * callback sets isBackPressed and closes the screen two seconds later.
 */
package com.belmevik.library.brainGames.rankbreakup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.FanIntersitialRankBreakUpScreen;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.BrainGamesFragment;
import com.belmevik.library.brainGames.adapter.RankBreakupTableBrainAdapter;
import com.belmevik.library.brainGames.brainGameDialog.DialogBrainRankBreakup;
import com.belmevik.library.brainGames.fragment.MyGamesFragment;
import com.belmevik.library.brainGames.fragment.WebViewGameActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the adapter, API-response, banner, bottom-banner and time-check listener interfaces,
 * so many methods below are callbacks for those interfaces; several of them are intentionally
 * empty.
 */
public class RankBreakUpTableActivity extends AppCompatActivity implements View.OnClickListener, RankBreakupTableBrainAdapter.AdapterListener, AdMobAdListener, RankBreakUpApiResponseListener, FanNativeBannerListener, FanAdHelperBottomAd.FanNativeBannerBottomListener, TimeCheck.onTimeChange {
    private static final String TAG = RankBreakUpTableActivity.class.getSimpleName();
    boolean isPracticeMode;
    String game_loc;
    String game_name;
    /**
     * Simple class name of the calling screen, or null if the extra is absent; the delayed close
     * sends a refresh broadcast only when this matches MyGamesFragment.
     */
    String coming_activity;
    /**
     * Score from the launch extras, kept as a string and parsed as a long in onSuccessResult to
     * compare with the server's score; null when the extra is absent.
     */
    String score;
    private Context context;
    ImageView back_arrow_iv;
    private RecyclerView rv_rank_user_games;
    private RelativeLayout play_rl;
    String contest_name;
    private TextView game_name_tv;
    private WhorlView progressBar;
    private TextView time_tv;
    private TextView referral_tv;
    private CountDownTimer countDownTimer;
    private int contestId;
    private long gameId;
    /**
     * Contest end time in epoch millis from the extras; 0 (the extra's default) turns off the
     * countdown, and play-again is refused once the device clock passes it.
     */
    long gameEndTime;
    private RankBreakupTableBrainAdapter rankBreakupBrainAdapter;
    LinearLayout fb_tv, insta_tv, whatsapp_tv, more_tv;
    /**
     * Guards against a double tap on play-again starting the game twice; onStop resets it so the
     * button works again when the screen returns.
     */
    private boolean isPlayAgainClick;
    AppPreferenceManager appPreferenceManager;
    DialogProgress progressDialog;
    boolean isShowFan = false;
    /**
     * Set by the interstitial's end callback; while true, a further back press shows only a wait
     * toast instead of requesting another interstitial. onDestroy resets it.
     */
    boolean isBackPressed = false;
    /**
     * Replaced wholesale by the rank API response, then sorted in place by initRecycler before it
     * goes to the adapter.
     */
    private List<GameRankData> gameRankDataList = new ArrayList<>();
    private List<ContestRankMatrix> contestRankMatrices = new ArrayList<>();
    /**
     * Drives the back-button interstitial: the progress dialog stays up until onAdEnd, which
     * dismisses it and schedules the delayed close.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int currentIndex) {
            showProgressCancelable();
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            isBackPressed = true;
            dismissProgressCancreble();
            SendBroadToClass();
        }

        @Override
        public void onAdEndProgress(int currentIndex) {

        }
    };
    /**
     * Ordered banner providers; each loader removes index 0 before loading, so the list holds only
     * the fallbacks not yet tried.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private RatingHelper ratingHelper;

    /**
     * Here we have API call for get Contest Detail Data(Rank Data of one Contest).
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up views and registers click
        // listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rank_breakup_brain_user);
        context = this;
        init();
        // Both branches load the bottom banner the same way; the flag is read here and written
        // back unchanged below.
        boolean lastNothinglike = AppPreferenceManager.get(context).getBoolean("lastNothinglike");
        if (lastNothinglike == true) {
            loadFanAdSECOND(new ArrayList<>());
        } else {
            loadFanAdSECOND(new ArrayList<>());
        }
        appPreferenceManager = AppPreferenceManager.get(context);
        appPreferenceManager.putBoolean("lastNothinglike", lastNothinglike);
        // Counts screen openings so the interstitial observer is attached only when the stored
        // count is 0. Trace: the stored values run 1, 2, 3, 4, 5; at the next opening 5 is above
        // 4, so it resets to 0, the observer is attached, and 1 is stored. That gives once every
        // fifth opening.
        int intersitialAdCountBrain = appPreferenceManager.getInt("intersitialAdCountRank");
        if (intersitialAdCountBrain > 4) {
            intersitialAdCountBrain = 0;
        }
        if (intersitialAdCountBrain == 0) {
            String fanAdIdBrainGame = context.getString(R.string.Fan_SDK_RankBreakUp_int_1);
            Logger.e(TAG, "rankBreak" + fanAdIdBrainGame);
            FanIntersitialRankBreakUpScreen rankBreakUpTableActivity = new FanIntersitialRankBreakUpScreen(this, fanAdIdBrainGame, false);
            // Registering the interstitial as a lifecycle observer ties its behaviour to this
            // activity's lifecycle events.
            getLifecycle().addObserver(rankBreakUpTableActivity);
            intersitialAdCountBrain++;
            appPreferenceManager.putInt("intersitialAdCountRank", intersitialAdCountBrain);
        } else {
            intersitialAdCountBrain++;
            appPreferenceManager.putInt("intersitialAdCountRank", intersitialAdCountBrain);
        }
        // Started in onCreate, before the rank data arrives, so the shimmer placeholder animates
        // while the requests run.
        shimmerEffect();
        initGAScreen();
        checkBrainGamePlayCount();
    }

    private void shimmerEffect() {
        ShimmerLayout shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmer_ll);
        shimmerLayout.setShimmerColor(getResources().getColor(R.color.sdk_whiteColor));
        shimmerLayout.startShimmerAnimation();
    }

    /**
     * Shows the rate-us prompt only when neither rating counter is set and the play count is
     * exactly 1. Both counters are then set to 1, so later calls skip the prompt for as long as
     * the cache keeps those values.
     */
    public void checkBrainGamePlayCount() {
        Logger.d(TAG, "checkBrainGamePlayCount");
        int ratingTakenCount = TemporaryCache.getInstance().getRatingTakenCount();
        Logger.d(TAG, "ratingTakenCount " + ratingTakenCount);
        if (ratingTakenCount == 0) {
            int brainGameRatingTakenCount = TemporaryCache.getInstance().getBrainGameRatingTakenCount();
            Logger.d(TAG, "brainGameRatingTakenCount " + brainGameRatingTakenCount);
            if (brainGameRatingTakenCount == 0) {
                int userBrainGamePlayCount = TemporaryCache.getInstance().getBrainGamePlayCount();
                Logger.d(TAG, "userBrainGamePlayCount " + userBrainGamePlayCount);
                switch (userBrainGamePlayCount) {
                    case 1:
                        Logger.d(TAG, "userBrainGamePlayCount == 1" + " Showing PopUp");
                        openRateUsPopUp();
                        TemporaryCache.getInstance().setBrainGameRatingTakenCount(1);
                        TemporaryCache.getInstance().setRatingTakenCount(1);
                        break;
                }

            }
        }
    }

    public void openRateUsPopUp() {
        Logger.d(TAG, "openRateUsPopUp");
        ratingHelper = new RatingHelper(context);
        ratingHelper.showLikePopUp();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, since one listener serves both the play button and the back
        // arrow.
        int id = view.getId();
        if (id == R.id.play_rl) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Play_Again_Improve_Rank_button_BG");
            // Compares against the device clock from AndroidUtils, not server time, so an ended
            // contest is refused before a new game is launched.
            if (AndroidUtils.getMobileTimeInMillis() > gameEndTime) {
                Toast.makeText(this, "Oops! This contest just ended", Toast.LENGTH_LONG).show();
            } else {
                if (isPlayAgainClick == false) {
                    Logger.e(TAG, "isPlayClick");
                    isPlayAgainClick = true;
                    callGameActivity();
                } else {
                    Logger.e(TAG, "isPlayClick else ");
                }
            }

        } else if (id == R.id.back_arrow_iv) {
            BrainGamesFragment.setBottomVisible();
            // Goes through the overridden onBackPressed, so the back arrow also shows the
            // interstitial before closing.
            onBackPressed();
        }
    }

    /**
     * Passes the same contest identifiers back to the game screen with mode false, then finishes
     * this screen so it is not left underneath the new game.
     */
    private void callGameActivity() {
        Intent intent = new Intent(RankBreakUpTableActivity.this, WebViewGameActivity.class);
        intent.putExtra("game_loc", game_loc);
        intent.putExtra("mode", false);
        intent.putExtra("contestId", contestId);
        intent.putExtra("GameId", gameId);
        intent.putExtra("gameEnd", gameEndTime);
        intent.putExtra("game_name", game_name);
        intent.putExtra("contest_name", contest_name);
        startActivity(intent);
        finish();
    }

    public void init() {
        time_tv = (TextView) findViewById(R.id.time_tv);
        play_rl = (RelativeLayout) findViewById(R.id.play_rl);
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        game_name_tv = (TextView) findViewById(R.id.game_name_tv);
        back_arrow_iv = (ImageView) findViewById(R.id.back_arrow_iv);
        // Missing extras fall back to 0 or null. contestId 0 is still sent to the rank API, and
        // gameEndTime 0 turns off the countdown.
        if (getIntent() != null) {
            isPracticeMode = getIntent().getBooleanExtra("mode", false);
            contestId = getIntent().getIntExtra("contestId", 0);
            gameId = getIntent().getLongExtra("GameId", 0);
            gameEndTime = getIntent().getLongExtra("gameEnd", 0);
            game_loc = getIntent().getStringExtra("game_loc");
            game_name = getIntent().getStringExtra("game_name");
            contest_name = getIntent().getStringExtra("contest_name");
            if (getIntent().hasExtra("score")) {
                score = getIntent().getStringExtra("score");
            }
            if (getIntent().hasExtra("coming_activity")) {
                coming_activity = getIntent().getStringExtra("coming_activity");
            }

        }
        // The referral amount is read into a local that nothing uses, so this block has no visible
        // effect.
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            if (masterDataHolder.getPrediction().getReferralAmount() != null) {
                String refAmount = masterDataHolder.getPrediction().getReferralAmount();
            }
        }
        setClickListener();
        if (contest_name != null) {
            game_name_tv.setText(contest_name);
        }
        // Rank loading starts only when online; offline, the table stays empty and only a toast is
        // shown, with no retry from this method.
        if (AndroidUtils.isInternetOn(this)) {
            getRankData();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    private void setClickListener() {
        play_rl.setOnClickListener(this);
        back_arrow_iv.setOnClickListener(this);

    }

    /**
     * Here this method will be called after getting rank data(rank of contest).
     */

    public void initRecycler() {
        // context is this activity, so the cast is valid. The bottom bar is hidden only while the
        // activity is not finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            BrainGamesFragment.setBottomGone();
        }
        rv_rank_user_games = (RecyclerView) findViewById(R.id.rv_rank_user_games);

        // Sorts before saveUserRank and before the adapter is built, so the adapter receives the
        // rows in ascending rank order.
        Collections.sort(gameRankDataList, new CustomComparator());

        rv_rank_user_games.setLayoutManager(new LinearLayoutManager(this));
        saveUserRank();
        rankBreakupBrainAdapter = new RankBreakupTableBrainAdapter(this, this, gameRankDataList, contestRankMatrices, contestId);
        rv_rank_user_games.setAdapter(rankBreakupBrainAdapter);
        // Restarts the countdown now that data has arrived; onResume also calls setTimer, and
        // setTimer cancels any earlier timer first.
        setTimer(gameEndTime);
        initAd();
    }

    /**
     * Orders rows by ascending rank and puts rows without a rank last. Example: ranks [3, null, 1]
     * sort to [1, 3, null].
     */
    public class CustomComparator implements Comparator<GameRankData> {
        @Override
        public int compare(GameRankData o1, GameRankData o2) {
            // A row without a rank sorts after the ranked rows.
            if (o1.getUserRank() == null || o2.getUserRank() == null) {
                // Returns 0 when both ranks are null, 1 when only o1's is null, and -1 when only
                // o2's is null.
                return o1.getUserRank() == null ? (o2.getUserRank() == null ? 0 : 1) : -1;
            } else if (o1.getUserRank().intValue() < o2.getUserRank().intValue()) {
                return -1;
            } else if (o1.getUserRank().intValue() == o2.getUserRank().intValue()) {
                return 0;
            } else
                return 1;
        }
    }

    /**
     * Stores the user's rank under "userId_gameId_contestId", e.g. "u1_42_7". If the user is not
     * in the list or has no rank, 0 is stored. If the user appears twice, the last match wins.
     */
    private void saveUserRank() {
        String userId = AndroidUtils.getUserId(this);
        int rank = 0;
        for (int i = 0; i < gameRankDataList.size(); i++) {
            if (userId.equalsIgnoreCase(gameRankDataList.get(i).getUserId()) && gameRankDataList.get(i).getUserRank() != null) {
                rank = gameRankDataList.get(i).getUserRank();
            }
        }

        // The value is stored as a long even though the rank is an int.
        SharedPrefController.getSharedPreferencesController(this).setLongValue(userId + "_" + gameId + "_" + contestId,
                rank);
    }


    /**
     * Callback from TimeCheck when the device time is judged wrong. The dialog cannot be
     * cancelled, so the only way out is to dismiss it, which exits the app.
     */
    @Override
    public void showPopUp() {
        DialogIncorrectTime dialog = new DialogIncorrectTime(RankBreakUpTableActivity.this, "Warning: System time is incorrect :)");
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppExit();
            }
        });
        dialog.show();
    }

    /**
     * Sends the user to the home screen and then calls System.exit, which ends the whole process,
     * not just this activity.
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

    /**
     * Order sets fallback priority: the banner loader removes the first entry first, so the second
     * entry is what remains for the fallback loader.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        // Trace: the list starts as ["FANAD", "ADMOB"]; loadFanAd removes the first entry, leaving
        // ["ADMOB"]. On error, onFanAdError passes it to loadAdMob, which removes that entry too,
        // leaving [].
        loadFanAd(adList);
    }


    /**
     * Looks up the user's rank again (0 if absent or without a rank) for the dialog. The dialog gets
     * an empty list rather than gameRankDataList.
     */
    @Override
    public void onAdapterClick(Object item) {

        String userId = AndroidUtils.getUserId(this);
        int rank = 0;
        for (int i = 0; i < gameRankDataList.size(); i++) {
            if (userId.equalsIgnoreCase(gameRankDataList.get(i).getUserId()) && gameRankDataList.get(i).getUserRank() != null) {
                rank = gameRankDataList.get(i).getUserRank();
            }
        }
        if (isFinishing() == false) {
            // The dialog receives only contestId and the rank found above, labelled with this
            // screen's name; the rank is 0 when the user has no ranked row.
            DialogBrainRankBreakup dialog = new DialogBrainRankBreakup(context, new ArrayList<>(), "RankBreakupTable", contestId, rank);
            dialog.show();
        }

    }

    @Override
    public void onAdSuccess() {
    }

    /**
     * Fallback from the second banner provider: if any providers remain, the chain goes back
     * through loadFanAd, which removes the next head.
     */
    @Override
    public void onAdError(ArrayList<String> adList) {
        if (adList.size() > 0) {
            loadFanAd(adList);
        }
    }

    /**
     * Counts down from now to endDateTime, ticking every second. Nothing is started when the end
     * time is 0 or already past, so the time label keeps its layout state.
     */
    private void setTimer(long endDateTime) {
        if (endDateTime != 0) {

            try {
                // Uses System.currentTimeMillis, while onClick checks the end time with
                // AndroidUtils.getMobileTimeInMillis.
                long countdown = endDateTime - System.currentTimeMillis();

                if (countdown > 0) {
                    // Cancelling the old timer first matters because both onResume and
                    // initRecycler call setTimer; otherwise two timers would write to time_tv.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(countdown, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Formats as HH:MM:SS. Hours are not wrapped, so 100 hours shows as
                            // "100:…". Example: 3,725,000 ms is 3725 s, which shows as "01:02:05".
                            String countdown_txt = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                            if (countdown_txt != null && countdown_txt.length() > 0) {
                                time_tv.setVisibility(View.VISIBLE);
                                time_tv.setText("" + countdown_txt);
                            }
                        }

                        public void onFinish() {
                        }
                    };
                    countDownTimer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onStop() {
        // Stops the ticking while the screen is hidden; onResume starts a new timer from the
        // remaining time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isPlayAgainClick = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // The first press creates the interstitial picker for the rank-breakup back screen and
        // shows the blocking progress dialog. Closing then waits for onAdEnd, and presses after
        // the ad has ended only show a toast.
        if (isBackPressed == false) {
            String backInter = context.getString(R.string.Q2_0_Backbutton_BG_Interstitial);
            AdInterstitialPicker adInterstitialPicker = new AdInterstitialPicker(adCallBackListener, 0, this, AdMobController.ADScreen.RANK_BREAK_UP_BACK);
            adCallBackListener.onAdProgressStart(0);
        } else {
            AndroidUtils.showToastMessages(context, 0, "Please wait...");
        }
    }

    /**
     * Closes two seconds after the interstitial ends: it restores the bottom bar, tells the
     * my-games list to refresh when that list opened this screen, and then finishes.
     */
    private void SendBroadToClass() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                BrainGamesFragment.setBottomVisible();
                if (coming_activity != null && coming_activity.equalsIgnoreCase(MyGamesFragment.class.getSimpleName())) {
                    // Implicit broadcast using a custom action string; the receiver that refreshes
                    // the list must register for this exact action.
                    Intent intent = new Intent("com.belmevik.library.brainGames.fragment.refreshMyGames");
                    sendBroadcast(intent);
                }
                Logger.d("back", TAG);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * getRankData() will give you User's Rank. This will be a API call which does not require any Parameters as it will take Userid and Contest Id
     * and you will get the User's Rank.
     */

    private void getRankData() {
        String userId = AndroidUtils.getUserId(this);
        showProgress();
        // The tag passed here is the api_name that onSuccessResult matches to tell this response
        // apart from the rank-matrix response.
        RankBreakObserver rankGameQuestionObserver = new RankBreakObserver(this, "userContestScore/getRank");
        // The request runs on the io scheduler and delivers on the main thread, so onSuccessResult
        // can update views directly.
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getRank(contestId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rankGameQuestionObserver);
    }

    /**
     * Controls the inline spinner, which is separate from the modal progress dialog used for the
     * interstitial.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int status, String errorMessage, String api_name) {

    }

    @Override
    public void isTimeChanged() {

    }

    public void loadRankMatrix() {
        showProgress();
        // Any api_name other than the rank one takes the matrix branch in onSuccessResult, so this
        // tag needs no exact match there.
        ContestRankMatrixObserver contestRankMatrixObserver = new ContestRankMatrixObserver(this, "gameRankMatrix");
        // Uses BASE_URL, while the rank request uses ENCRYPTION_URL.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getContestRank(contestId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(contestRankMatrixObserver);
    }

    @Override
    public void dimissProgress() {
        dismissProgress();
    }

    @Override
    public void onSuccessResult(Object response, String api_name) {
        // A null response keeps the previous list, which is empty on first load, so the loop below
        // does nothing in that case.
        if (api_name.equals("userContestScore/getRank")) {
            if (response != null) {
                gameRankDataList = (List<GameRankData>) response;
            }
            dismissProgress();
            String userId = AndroidUtils.getUserId(this);
            // For the user's own rows, the cached object stored under gameId is cleared when the
            // local score is below the server score, or when no local score was passed. Example:
            // local "120" against server 150 clears it; "150" against 150 keeps it.
            for (int i = 0; i < gameRankDataList.size(); i++) {
                if (userId.equalsIgnoreCase(gameRankDataList.get(i).getUserId())) {
                    Long userScore = gameRankDataList.get(i).getScore();
                    if (score != null) {
                        if (Long.parseLong(score) < userScore) {
                            SharedPrefController.getSharedPreferencesController(this).putObject(String.valueOf(gameId), null);
                        }
                    } else {
                        SharedPrefController.getSharedPreferencesController(this).putObject(String.valueOf(gameId), null);
                    }

                }
            }
            // The matrix is requested only after the rank list arrives, so the table is always
            // built with both lists present.
            if (AndroidUtils.isInternetOn(this)) {
                loadRankMatrix();
            } else {
                Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                if (response != null) {
                    // A null response keeps the empty matrix list, and the table is still built
                    // from the rank rows.
                    contestRankMatrices = (List<ContestRankMatrix>) response;
                }
                initRecycler();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Second banner provider in the chain. It removes its own entry from the list, then passes the
     * remaining list to the helper and registers this activity for onAdError.
     */
    private void loadAdMob(ArrayList<String> adList) {
        if (adList.size() > 0)
            adList.remove(0);
        String bannerId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_RANK_BREAK_UP, context);
        Logger.e(TAG, "adId" + bannerId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, bannerId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList, false);

    }

    /**
     * First banner provider in the chain. Its error callback, onFanAdError, hands the remaining
     * list to loadAdMob.
     */
    private void loadFanAd(ArrayList<String> adList) {
        if (adList.size() > 0) {
            adList.remove(0);
        }
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_RANK_BREAK_UP, context);
        Logger.e(TAG, "adid fan" + adId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adId);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        // The listener is set after loadBannerAd is called, so any callback fired during that call
        // would have no listener yet.
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown from the time left after a pause, and asks the server to check
        // the device time; a mismatch arrives through showPopUp.
        setTimer(gameEndTime);
        new TimeCheck(this).checkTimeFromServer();
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdBottomLoadded() {

    }

    @Override
    public void onFanAdBottomError(ArrayList<String> adList) {
        // The bottom banner has its own fallback: a failure loads the alternate bottom banner with
        // an empty provider list, so the chain stops there.
        loadAdMobSECOND(new ArrayList<>());
    }

    /**
     * Starts the fallback only when providers remain; with an empty list the banner area stays
     * empty.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList) {
        if (adList.size() > 0) {
            loadAdMob(adList);
        }
    }

    private void loadAdMobSECOND(ArrayList<String> adList) {
        String bottomAdId = "   /7551242025";
        AdHelperForBottomAd adMobBannerHelper = new AdHelperForBottomAd(context, bottomAdId);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAdd), adList, false);
    }

    /**
     * Flips a stored flag, keyed by the rank-table screen name, on each call, so successive
     * openings alternate between two ad id resources. The first call uses the second resource if
     * the flag reads false.
     */
    public void loadFanAdSECOND(ArrayList<String> adList) {
        String adRankBrainGame;
        Boolean isAfterCloseClick = SharedPrefController.getSharedPreferencesController(context).getBooleanValue(FanNativeAd.ADScreen.RANK_BREAKUP_TABLE.toString());
        if (isAfterCloseClick) {
            SharedPrefController.getSharedPreferencesController(context).setBoolean(FanNativeAd.ADScreen.RANK_BREAKUP_TABLE.toString(), false);
            adRankBrainGame = context.getString(R.string.Reg_Truecaller_Select_Email);
        } else {
            SharedPrefController.getSharedPreferencesController(context).setBoolean(FanNativeAd.ADScreen.RANK_BREAKUP_TABLE.toString(), true);
            adRankBrainGame = context.getString(R.string.Q2_0_Rank_Tablescreen_aftershare);
        }
        FanAdHelperBottomAd fanBannerAdHelper = new FanAdHelperBottomAd(context, adRankBrainGame);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_containerr), adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("dashboard", "RankScreen");
    }

    /**
     * Lazily creates one progress dialog and reuses it. It is non-cancelable despite the method
     * name, and it is not shown while the activity is finishing or when it is already showing.
     */
    public void showProgressCancelable() {
        if (progressDialog == null) {
            progressDialog = new DialogProgress(context, false);
        }
        if (isFinishing() == false) {
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses and cancels the dialog. Any exception is swallowed, so the callback path always
     * goes on to SendBroadToClass.
     */
    public void dismissProgressCancreble() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void showError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the field belongs to this instance, so the reset matters
        // only while this object is still referenced.
        isBackPressed = false;
    }
}
