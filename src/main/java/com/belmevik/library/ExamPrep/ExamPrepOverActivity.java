/*
 * Shows the score screen after an exam-prep round and offers the next rounds, a performance view
 * and a leaderboard. onCreate reads the score, weekly score, answered questions and exam data from
 * intent extras, then initViews fills the views and initRecyclerView decides between two states.
 * The states are the grid of further exams, or a locked card with a banner ad once the played-game
 * counter reaches its limit. Performance and leaderboard taps go through an interstitial picker
 * whose callbacks open the target screen. A rewarded video from the watch-video helper unlocks the
 * grid again and advances or resets that counter.
 */
package com.belmevik.library.ExamPrep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderboardActivity;
import com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoHelper;
import com.belmevik.library.ExamPrep.watchvideo.WatchVideoExamListener;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamPrepOverActivity extends BelmevikActivity implements View.OnClickListener, FanNativeBannerListener, AdMobAdListener, ExamPrepAdapter.JoinListener, WatchVideoExamListener {

    private String categoryId;
    private ImageView examIconImageView;
    private ImageView SdkIconImageView;
    private TextView examPrepNameTextView;
    private TextView examPrepScoreTextView;
    private TextView examPrepTitleTextView;
    private TextView examPrepViewYourPerformanceTextView;
    private TextView examPrepLeaderboardTextView;
    private TextView examPrepWeekelyScoreTextView;
    private RecyclerView playMoreRecyclerView;
    private TextView watchVideoToUnlockButton;
    private ExamPrepData examPrepData;
    private ExamPrepWatchVideoHelper examPrepWatchVideoHelper;
    /**
     * Rewarded-video network names, refilled by initRewardedAd before each watch-video load and
     * passed to the helper unchanged.
     */
    public ArrayList<String> adPreference = new ArrayList<>();
    private String examPrepFinalScore;
    private String examPrepWeeklyScore;
    private ArrayList<ExamPrepQuestions> userAnsweredQuestions;
    DialogProgress progress;
    ArrayList personNames = new ArrayList<>(Arrays.asList("Kiran", "Mohan", "Sunil", "Deepak", "Rohit", "Amit", "Pankaj", "Nitin"));
    /**
     * Fallback limit on played games before the grid is locked, used when master data gives no
     * exam-preparation count or gives 0.
     */
    int watchVideoCount = 5;
    private String userId = "";
    private String TAG = ExamPrepOverActivity.class.getSimpleName();
    private RatingHelper ratingHelper;
    /**
     * Banner network names handed to the FAN and AdMob banner helpers.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private DialogProgress dialogProgress;
    CardView card_ll;
    View adLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_prep_over);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ARG_EXAM_PREP_CATEGORY")) {
            categoryId = intent.getStringExtra("ARG_EXAM_PREP_CATEGORY");
            // The category extra must hold digits, since Long.parseLong throws
            // NumberFormatException on any other text.
            setQuizDetails(Long.parseLong(categoryId));
        }
        if (intent != null && intent.hasExtra("ARG_EXAM_PREP_SCORE")) {
            examPrepFinalScore = intent.getStringExtra("ARG_EXAM_PREP_SCORE");
        }
        if (intent != null && intent.hasExtra("ARG_EXAM_PREP_WEEKLY_SCORE")) {
            examPrepWeeklyScore = intent.getStringExtra("ARG_EXAM_PREP_WEEKLY_SCORE");
        }
        if (intent != null && intent.hasExtra("ARG_EXAM_PREP_ANSWERS")) {
            userAnsweredQuestions = intent.getParcelableArrayListExtra("ARG_EXAM_PREP_ANSWERS");
        }

        if (intent != null && intent.hasExtra("ARG_EXAM_PREP_DATA")) {
            examPrepData = intent.getParcelableExtra("ARG_EXAM_PREP_DATA");
        }

        // initViews reads the score strings and examPrepData set just above, so the extras must be
        // read first; without ARG_EXAM_PREP_DATA, examPrepData stays null and getName in initViews
        // throws.
        initViews();
        // Runs after initViews because it toggles playMoreRecyclerView, card_ll and adLayout,
        // which are null until findViewById has run.
        initRecyclerView();

    }

    public void initRecyclerView() {

        // The activity serves as context and as both listener arguments, so rewarded results come
        // back to onVideoRewarded and onCancelRewardedVideo.
        examPrepWatchVideoHelper = new ExamPrepWatchVideoHelper(this, this, this);
        examPrepWatchVideoHelper.intializeAds();

        int lastPlayedPlayCount = examPrepWatchVideoHelper.lastPlayedGameCount();
        MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(this).getObject("masterData", MasterDataHolder.class);
        // A missing master-data object or prediction counts as 0, which selects the
        // watchVideoCount fallback on the next line.
        int playcount = (masterDataHolder != null && masterDataHolder.getPrediction() != null) ? masterDataHolder.getPrediction().getExamPreparationCount() : 0;
        // Locks exactly at the limit: with no master count the limit is 5, so a last played count
        // of 5 hides the grid and shows the card and banner, while 4 still shows the grid.
        if (lastPlayedPlayCount == (playcount == 0 ? watchVideoCount : playcount)) {
            playMoreRecyclerView.setVisibility(View.GONE);
            card_ll.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);

            initAd();
        } else {
            playMoreRecyclerView.setVisibility(View.VISIBLE);
            card_ll.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);

            // In the unlocked state a rating prompt may also be shown, but only if no rating has
            // been taken at all so far.
            showExamSet();
            int rateUsCount = TemporaryCache.getInstance().getRatingTakenCount();
            Logger.d(TAG, "ratingTakenCount " + rateUsCount);
            if (rateUsCount == 0) {
                int examPrepRateUsCount = TemporaryCache.getInstance().getExamPrepRatingTakenCount();
                Logger.d(TAG, "examPrepRatingTakenCount " + examPrepRateUsCount);

                // The prompt fires only after the first played game; both cache counters are then
                // set to 1, so the checks above fail on later visits while TemporaryCache keeps
                // those values.
                if (examPrepRateUsCount == 0 && lastPlayedPlayCount == 1) {
                    Logger.d(TAG, "Watch Video Count == 1 Showing PopUp");
                    openRateUsPopUp();
                    TemporaryCache.getInstance().setExamPrepRatingTakenCount(1);
                    TemporaryCache.getInstance().setRatingTakenCount(1);

                }
            }
        }

    }

    private void showExamSet() {
        List<ExamPrepData> arrayList = TemporaryCache.getInstance().getExamPrepData();

        // With a null or empty cached list no adapter is set, so the grid stays blank.
        if (arrayList != null && arrayList.size() > 0) {


            // Three columns per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            playMoreRecyclerView.setLayoutManager(gridLayoutManager);
            ExamPrepAdapter examThreeItemAdapter = new ExamPrepAdapter(ExamPrepOverActivity.this, arrayList, ExamPrepOverActivity.class.getSimpleName());
            playMoreRecyclerView.setAdapter(examThreeItemAdapter);
            // The listener is attached after setAdapter; taps come back to onJoinClick and
            // onStartAdClick.
            examThreeItemAdapter.setJoinListener(ExamPrepOverActivity.this);
        }
    }

    public void initViews() {
        card_ll = findViewById(R.id.card_ll);
        adLayout = findViewById(R.id.adLayout);
        examIconImageView = (ImageView) findViewById(R.id.examIconImageView);
        SdkIconImageView = (ImageView) findViewById(R.id.SdkIconImageView);
        examPrepNameTextView = (TextView) findViewById(R.id.examPrepNameTextView);
        examPrepScoreTextView = (TextView) findViewById(R.id.examPrepScoreTextView);
        examPrepTitleTextView = (TextView) findViewById(R.id.examPrepTitleTextView);
        examPrepViewYourPerformanceTextView = (TextView) findViewById(R.id.examPrepViewYourPerformanceTextView);
        examPrepViewYourPerformanceTextView.setOnClickListener(this);
        examPrepLeaderboardTextView = (TextView) findViewById(R.id.examPrepLeaderboardTextView);
        examPrepLeaderboardTextView.setOnClickListener(this);
        examPrepWeekelyScoreTextView = (TextView) findViewById(R.id.examPrepWeekelyScoreTextView);
        playMoreRecyclerView = (RecyclerView) findViewById(R.id.playMoreRecyclerView);
        watchVideoToUnlockButton = findViewById(R.id.watchVideoToUnlockButton);

        // Kept in a field.
        userId = AndroidUtils.getUserId(this);

        watchVideoToUnlockButton.setOnClickListener(this);
        // A missing score extra leaves the layout's default text in place.
        if (examPrepFinalScore != null) {
            examPrepScoreTextView.setText(examPrepFinalScore);
        }
        if (examPrepWeeklyScore != null) {
            examPrepWeekelyScoreTextView.setText(examPrepWeeklyScore);
        }

        // Appending "" makes a null name print as the text "null" instead of throwing.
        examPrepNameTextView.setText(examPrepData.getName() + "");

    }
    /**
     * Receives interstitial outcomes from AdInterstitialPicker, which onClick creates for the
     * performance and leaderboard links.
     */
    private  AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int adScreenId) {
            showProgressCancelable();
        }

        // This routes by the clicked view id passed as adScreenId.
        @Override
        public void onAdEndProgress(int adScreenId) {
            dismissProgressDialog();
            if (adScreenId == R.id.examPrepLeaderboardTextView) {
                openViewLeaderboard();
            } else {
                openViewPerformance();
            }
        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgressDialog();

            // Any other ADScreen value only closes the progress dialog and opens nothing.
            if(adScreen== AdMobController.ADScreen.Exam_Prep_View_Performance){
                openViewPerformance();
            }
            else if(adScreen == AdMobController.ADScreen.Exam_Prep_View_Leaderboard){
                openViewLeaderboard();
            }
        }

        @Override
        public void onAdShow() {

        }
    };

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.examPrepViewYourPerformanceTextView) {

            // The picker gets the view id and the matching ADScreen, so either callback path
            // (onAdEndProgress or onAdEnd) can route to the same destination.
            new AdInterstitialPicker(adCallBackListener,view.getId(), ExamPrepOverActivity.this, AdMobController.ADScreen.Exam_Prep_View_Performance);
            // Called directly so the blocking progress dialog is up while the interstitial loads;
            // the picker's end callbacks dismiss it.
            adCallBackListener.onAdProgressStart(view.getId());

        } else if (id == R.id.examPrepLeaderboardTextView) {
            new AdInterstitialPicker(adCallBackListener,view.getId(), ExamPrepOverActivity.this, AdMobController.ADScreen.Exam_Prep_View_Leaderboard);
            adCallBackListener.onAdProgressStart(view.getId());

        } else if (id == R.id.watchVideoToUnlockButton) {
            // adPreference must be filled before watchVideoClick hands it to the helper's loadAd.
            initRewardedAd();
            watchVideoClick();
        }
    }

    public void openViewPerformance()
    {
            Intent intent = new Intent(ExamPrepOverActivity.this, ExamPrepHistoryActivity.class);
            intent.putExtra("ARG_EXAM_PREP_CATEGORY", categoryId);
            // Passes the answered questions read from the incoming intent, which are null if that
            // extra was absent.
            intent.putParcelableArrayListExtra("ARG_EXAM_PREP_ANSWERS", userAnsweredQuestions);
            startActivity(intent);
    }

    public void openViewLeaderboard()
    {
        Intent intent = new Intent(ExamPrepOverActivity.this, ExamPrepLeaderboardActivity.class);
        startActivity(intent);
    }

    /**
     * Reuses one dialog for every interstitial wait and keeps it non-cancelable so the user waits
     * for an ad callback; showing is skipped while the activity is finishing.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }

        if (!ExamPrepOverActivity.this.isFinishing()) {
            progress.setCancelable(false);
            // Prevents a second show when both links are tapped quickly.
            if (!progress.isShowing()) {
                progress.show();
            }
        }

    }

    public void dismissProgressDialog() {
        // Skipped while finishing, so a callback arriving during teardown does not touch the
        // dialog.
        if (progress != null && !ExamPrepOverActivity.this.isFinishing()) {
            progress.dismiss();
        }
    }

    public void initRewardedAd() {
        // Cleared first so repeated taps keep the list at exactly two entries, Fan then AdMob.
        adPreference.clear();
        adPreference.add("Fan");
        adPreference.add("AdMob");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initAdPreference() {
        // Appends to adList without clearing; in the shown code it is called only from initAd.
        adList.add("FANAD");
        adList.add("ADMOB");


    }

    private void initAd() {
        initAdPreference();
        // The remote configuration decides the banner network: isShowAd true loads AdMob,
        // otherwise FAN is tried first.
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(this);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMobAd();

        } else {
            loadFanAd();
        }

    }

    private void loadFanAd() {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Score_Screen, this);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(this, adId);
        // The FAN banner goes into native_ad_container, while AdMob uses relativeAd, so each
        // network has its own slot inside adLayout.
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        // The listener is set after loadBannerAd starts; an error reaches onFanAdError and falls
        // back to AdMob.
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());

    }

    private void loadAdMobAd() {
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Score_Screen, this);
        Logger.e(TAG, "admob ad id " + adId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(this, adId);
        // Errors reach onAdError, which does nothing, so a failed AdMob banner has no further
        // fallback.
        adMobBannerHelper.setAdMobAdListener(ExamPrepOverActivity.this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList,true);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    @Override
    public void onFanAdError(ArrayList<String> adLists) {
        // Fall back to an AdMob banner when the FAN banner fails
        loadAdMobAd();
    }

    @Override
    public void onFanAdLoadded() {
    }

    @Override
    public void onAdError(ArrayList<String> adLists) {
    }

    @Override
    public void onAdSuccess() {
    }

    @Override
    public void onJoinClick(Object object) {
        // The adapter passes its item as Object; anything other than ExamPrepData would fail this
        // cast with ClassCastException.
        ExamPrepData examPrepData = (ExamPrepData) object;

        Intent intent = new Intent(ExamPrepOverActivity.this, ExamPrepActivity.class);
        intent.putExtra("ARG_EXAM_PREP_DATA", examPrepData);
        // The id is sent as a string, matching how this screen reads ARG_EXAM_PREP_CATEGORY and
        // parses it with Long.parseLong.
        intent.putExtra("ARG_EXAM_PREP_CATEGORY", examPrepData.getId() + "");
        startActivity(intent);
        // Finishing removes this score screen from the back stack, so Back from the new round
        // skips it.
        ExamPrepOverActivity.this.finish();

    }

    @Override
    public void onStartAdClick() {

        // The SDK is initialized through a static call before the instance opens the exam-prep app
        // wall.
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(this);
        MobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.EXAMPREP.getType());

    }

    public void watchVideoClick() {

        // Uses the separate dialogProgress, not the interstitial dialog, so onVideoRewarded and
        // onCancelRewardedVideo close it through onDismissProgress.
        showProgress();
        examPrepWatchVideoHelper.loadAd(adPreference, ExamPrepWatchVideoHelper.ExampPrepAdType.Over);
    }

    @Override
    public void onVideoRewarded() {
        onDismissProgress();
        //update UI
        int lastPlayedPlayCount = examPrepWatchVideoHelper.lastPlayedGameCount();
        MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(this).getObject("masterData", MasterDataHolder.class);
        int playcount = (masterDataHolder != null && masterDataHolder.getPrediction() != null) ? masterDataHolder.getPrediction().getExamPreparationCount() : 0;
        // Uses the same limit as initRecyclerView: below it the helper records another played
        // game, and at the limit the count is reset, so the grid is unlocked again either way.
        if (lastPlayedPlayCount != (playcount == 0 ? watchVideoCount : playcount)) {
            examPrepWatchVideoHelper.savePlayedGameCount();
        } else {
            examPrepWatchVideoHelper.resetPlayedGameCount();
        }

        // Restores the unlocked state directly, without a second pass through initRecyclerView.
        playMoreRecyclerView.setVisibility(View.VISIBLE);
        card_ll.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        showExamSet();
    }

    public void openRateUsPopUp() {
        Logger.d(TAG, "openRateUsPopUp");
        ratingHelper = new RatingHelper(this);
        // A new RatingHelper is created on each call and kept in ratingHelper.
        ratingHelper.showLikePopUp();
    }

    @Override
    public void onCancelRewardedVideo() {
        onDismissProgress();
    }


    public void showProgress() {
        if (!this.isFinishing()) {
            // Builds a new dialog on each call and overwrites the field, so onDismissProgress
            // reaches only the most recently shown one.
            dialogProgress = new DialogProgress(this, false);
            if (!dialogProgress.isShowing()) {
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }
    }

    public void onDismissProgress() {

        // The null check covers a cancel or reward callback that arrives before showProgress has
        // ever run.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }

    }

    public void loadExamPrepAd(ArrayList<String> adPreference, ExamPrepWatchVideoHelper.ExampPrepAdType examPrepAdType) {

        // Depends on examPrepWatchVideoHelper, which is assigned only in initRecyclerView during
        // onCreate.
        examPrepWatchVideoHelper.loadAd(adPreference, examPrepAdType);
    }

    public void setQuizDetails(long this_id) {
    }
}
