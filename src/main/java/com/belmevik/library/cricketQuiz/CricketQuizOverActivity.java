/*
 * Shows the result screen after a cricket quiz ends: the player's score and rank for the finished
 * quiz, its name, icon and winner-announcement time, and a list of other quizzes to play, or a
 * random promotional banner when there are none. onCreate runs initViews first, which builds the
 * helper and reads the user id, then initRecyclerView, and only then asks the helper for the score
 * and rank. The helper answers through onUserScoreAndRankLoaded, which stores userRank for the
 * rank-breakup dialog. Tapping "view performance" starts an interstitial ad, and its onAdEnd
 * callback opens the answer history. Every exit or navigation path cancels the adapter's countdown
 * timer.
 */
package com.belmevik.library.cricketQuiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.dashboard.CricketQuizAdapter;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizResultListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.cricketQuiz.model.CricketQuizResult;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.dialog.DialogCricketQuizRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CricketQuizOverActivity extends BelmevikActivity implements CricketQuizAdapter.CricketQuizAdapterListener, View.OnClickListener, CricketQuizResultListener, AdCallBackListener {
    /**
     * Join counts per quiz from the cache, matched by quiz id in refreshUserCount to fill each
     * listed quiz's user count.
     */
    List<CricketQuizUserCount> cricketQuizUserCountsList = new ArrayList<>();

    private RecyclerView cricketQuizRecyclerView;
    private CricketQuizAdapter cricketQuizAdapter;
    private CricketQuizHelper cricketQuizHelper;
    private LinearLayout hourlyQuizBanner;

    private ImageView hourlyQuizIconImageView;
    private TextView hourlyQuizNameTextView;
    private TextView hourlyQuizScoreTextView;
    private TextView hourlyQuizViewYourPerformanceTextView;
    private TextView hourlyQuizViewRankBreakUpTextView;
    private TextView hourlyQuizCurrentRankTextView;
    private TextView hourlyQuizWinnerAnnouncementTextView;
    private ImageView hourlyQuizSdkIconImageView;
    private TextView hourlyQuizTitleTextView;

    /**
     * Stays 0 when the launching intent has no "cricketQuizId" extra, and is then passed as-is to
     * the rank dialog and the history screen.
     */
    private long quizId = 0L;
    /**
     * Stays 0 until onUserScoreAndRankLoaded runs; the rank-breakup adapter marks no row for a
     * rank of 0.
     */
    private int userRank = 0;
    /**
     * Only forwarded to the history screen in onAdEnd; stays 0 when the intent lacks the
     * start-time extra.
     */
    private long startTime;
    private String userId = "";
    private DialogProgress progress;
    private String TAG = CricketQuizOverActivity.class.getSimpleName();
    private RatingHelper ratingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_over);
        Logger.e(TAG,"CricketQuizOverActivity");
        // initViews must come first: it creates cricketQuizHelper, which initRecyclerView and the
        // score request below use, and it sets userId.
        initViews();
        initRecyclerView();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("cricketQuizId")){
            quizId = intent.getLongExtra("cricketQuizId",0);
            // The score and rank arrive later through the CricketQuizResultListener callbacks, so
            // their text views stay unset until then.
            cricketQuizHelper.getCricketUserScoreAndRank(userId, quizId);
            setQuizDetails(quizId);
        }
        if (intent != null && intent.hasExtra("cricketQuizStartTime_")) {
            startTime = intent.getLongExtra("cricketQuizStartTime_", 0);
        }

    }


    /**
     * cricketQuizArrayList holds the cached quizzes with a stored time of 0. The adapter rows
     * come from filterUpcomingCricketQuizByTime over that list. A null or empty cache, or no
     * upcoming quiz with a stored time of 0, falls back to the banner.
     */
    public void initRecyclerView() {
        List<CricketQuiz> cricketQuizList = TemporaryCache.getInstance().getCricketQuizData();
        cricketQuizUserCountsList = TemporaryCache.getInstance().getCricketQuizUserCount();
        List<CricketQuiz> cricketQuizArrayList = new ArrayList<>();
        if (cricketQuizList != null && cricketQuizList.size() > 0) {
            for (CricketQuiz cricketQuiz : cricketQuizList) {
                long hQuizId = cricketQuiz.getId();
                long cricketQuizTime = cricketQuizHelper.getCricketQuizTime(hQuizId);
                if (cricketQuizTime == 0) {
                    cricketQuizArrayList.add(cricketQuiz);
                }
            }

            ArrayList<CricketQuiz> arrayList = new ArrayList<>(cricketQuizHelper.filterUpcomingCricketQuizByTime(cricketQuizArrayList));
            if (arrayList.size() > 0) {

                cricketQuizRecyclerView.setHasFixedSize(true);
                cricketQuizRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                cricketQuizRecyclerView.setItemAnimator(new DefaultItemAnimator());
                ArrayList<CricketQuiz> listnew = refreshUserCount(new ArrayList<>(arrayList));
                cricketQuizAdapter = new CricketQuizAdapter(this, this, listnew, true);
                cricketQuizRecyclerView.setAdapter(cricketQuizAdapter);
            } else {
                setBanner();
            }
        } else {
            setBanner();
        }

        // The rate-us popup shows only when neither the general nor the cricket-quiz rating flag
        // is set and the hourly play count is exactly 1. Both flags are then set to 1, so a later
        // visit skips the popup even if the play count stays at 1.
        int ratingTakenCount = TemporaryCache.getInstance().getRatingTakenCount();
        Logger.d(TAG,"ratingTakenCount "+ratingTakenCount);
        if(ratingTakenCount == 0){
            int hourlyQuizRatingTakenCount = TemporaryCache.getInstance().getCricketQuizRatingTakenCount();
            Logger.d(TAG,"hourlyQuizRatingTakenCount "+hourlyQuizRatingTakenCount);
            if(hourlyQuizRatingTakenCount == 0){
                int hourlyQuizPlayCount = TemporaryCache.getInstance().getHourlyQuizPlayCount();
                Logger.d(TAG,"hourlyQuizPlayCount "+hourlyQuizPlayCount);
                if(hourlyQuizPlayCount == 1){
                    openRateUsPopUp();
                    TemporaryCache.getInstance().setCricketQuizRatingTakenCount(1);
                    TemporaryCache.getInstance().setRatingTakenCount(1);
                }
            }
        }
    }

    public void openRateUsPopUp() {
        Logger.d(TAG,"openRateUsPopUp");
        ratingHelper = new RatingHelper(this);
        ratingHelper.showLikePopUp();
    }

    /**
     * Copies each cached join count onto the quiz with the same id, using the first match found.
     * Quizzes with no match keep their count. A null count list or an empty or null input returns
     * the input unchanged. The removal and re-insert at index i put the same object back, so list
     * order and size do not change.
     */
    private ArrayList<CricketQuiz> refreshUserCount(ArrayList<CricketQuiz> listnew) {

        if (cricketQuizUserCountsList != null && listnew != null && listnew.size() > 0) {

            for (int i = 0; i < listnew.size(); i++) {

                for (int j = 0; j < cricketQuizUserCountsList.size(); j++) {
                    if (listnew.get(i).getId() == cricketQuizUserCountsList.get(j).getCricketId()) {
                        CricketQuiz cricketQuiz = listnew.get(i);
                        cricketQuiz.setUserCount(cricketQuizUserCountsList.get(j).getUserJoinedCount());
                        listnew.remove(i);
                        listnew.add(i, cricketQuiz);
                        break;
                    }
                }
            }


        }

        return listnew;
    }

    /**
     * Passes the chosen quiz to the info screen and finishes this one, so back from the info
     * screen does not return here.
     */
    private void openCricketQuizActivity(CricketQuiz cricketQuiz) {
        Intent i = new Intent(this, CricketQuizInfoActivity.class);
        i.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), cricketQuiz);
        startActivity(i);
        finish();
    }

    public void initViews() {
        hourlyQuizIconImageView = (ImageView) findViewById(R.id.hourlyQuizIconImageView);
        hourlyQuizSdkIconImageView = (ImageView) findViewById(R.id.hourlyQuizSdkIconImageView);
        hourlyQuizNameTextView = (TextView) findViewById(R.id.hourlyQuizNameTextView);
        hourlyQuizScoreTextView = (TextView) findViewById(R.id.hourlyQuizScoreTextView);
        hourlyQuizBanner = (LinearLayout) findViewById(R.id.hourlyQuizBanner);
        hourlyQuizTitleTextView = (TextView) findViewById(R.id.hourlyQuizTitleTextView);
        hourlyQuizViewYourPerformanceTextView = (TextView) findViewById(R.id.hourlyQuizViewYourPerformanceTextView);
        hourlyQuizViewYourPerformanceTextView.setOnClickListener(this);
        hourlyQuizViewRankBreakUpTextView = (TextView) findViewById(R.id.hourlyQuizViewRankBreakUpTextView);
        hourlyQuizViewRankBreakUpTextView.setOnClickListener(this);
        hourlyQuizCurrentRankTextView = (TextView) findViewById(R.id.hourlyQuizCurrentRankTextView);
        hourlyQuizWinnerAnnouncementTextView = (TextView) findViewById(R.id.hourlyQuizWinnerAnnouncementTextView);
        cricketQuizRecyclerView = (RecyclerView) findViewById(R.id.playMoreQuizRecyclerView);
        // Built with this activity, and this activity implements CricketQuizResultListener, so it
        // can receive the score callbacks.
        cricketQuizHelper = new CricketQuizHelper(this);
        userId = AndroidUtils.getUserId(this);
    }


    @Override
    public void onClick(View v) {
        // The ids are checked one by one rather than with else-if. Each branch also cancels the
        // adapter's countdown, because the screen is being left or covered.
        final int id = v.getId();
        if (id == R.id.hourlyQuizViewYourPerformanceTextView) {
            // The ad flow ends in onAdEnd, which decides whether to open the history screen.
            showAd(id);
            if (cricketQuizAdapter != null) {
                cricketQuizAdapter.cancelCountdownTimer();
            }
        }
        if (id == R.id.hourlyQuizViewRankBreakUpTextView) {

            // userRank is whatever onUserScoreAndRankLoaded last stored, or 0 if the rank has not
            // loaded yet.
            DialogCricketQuizRankBreakup dialogCricketQuizRankBreakup = new DialogCricketQuizRankBreakup(this, quizId, userRank);
            dialogCricketQuizRankBreakup.show();
            if (cricketQuizAdapter != null) {
                cricketQuizAdapter.cancelCountdownTimer();
            }

        }
        // This view exists only after createBanner has inflated the banner layout and set this
        // activity as its click listener.
        if (id == R.id.iv_banner) {
            new ShareMessageToSocialMedia(this).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
            if (cricketQuizAdapter != null) {
                cricketQuizAdapter.cancelCountdownTimer();
            }
        }
    }

    /**
     * Picks one banner at random from the master data's prediction banners. If there are no
     * banners, nothing is shown. Any exception, for example a null prediction object, is caught
     * and only printed, so the screen still opens without a banner.
     */
    private void setBanner() {
        try {
            List<Banner> matchbannerList = new ArrayList<>();
            MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(this);

            if (masterDataHolder != null && masterDataHolder.getPrediction().getBanners() != null && masterDataHolder.getPrediction().getBanners().size() > 0) {
                matchbannerList.addAll(masterDataHolder.getPrediction().getBanners());
            }


            if (matchbannerList.size() > 0) {

                int size = matchbannerList.size();
                // nextInt(size) returns 0 to size-1. With 3 banners the index is 0, 1 or 2.
                Banner banner = matchbannerList.get(new Random().nextInt(size) + 1 - 1);
                matchbannerList.remove(banner);

                createBanner(banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the quiz list with the banner: the RecyclerView is hidden and the inflated banner
     * is appended to the container, and each call appends another view. The banner object is
     * attached as the tag of the inflated root view.
     */
    private void createBanner(Banner banner) {
        cricketQuizRecyclerView.setVisibility(View.GONE);
        View bannerView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
        hourlyQuizBanner.addView(bannerView);
        ImageView ivbanner = (ImageView) bannerView.findViewById(R.id.iv_banner);
        bannerView.setTag(banner);
        ivbanner.setOnClickListener(this);
        GlideHelper.setImageWithURl(this, banner.getBannerUrl(), ivbanner);

        // The "play more" title is hidden together with the list, since the list is replaced by
        // the banner.
        if (hourlyQuizTitleTextView != null) {
            hourlyQuizTitleTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUserScoreAndRankLoaded(List<CricketQuizResult> hourlyQuizResultList) {
        Logger.d(TAG,"onUserScoreAndRankLoaded");
        if (hourlyQuizResultList != null && hourlyQuizResultList.size() > 0) {
            userRank = hourlyQuizResultList.get(0).getUserRank();
            hourlyQuizScoreTextView.setText("" + hourlyQuizResultList.get(0).getScore());
            hourlyQuizCurrentRankTextView.setText("" + hourlyQuizResultList.get(0).getUserRank());
        }
    }

    @Override
    public void onUserScoreAndRankFailedToLoad() {
        Logger.e(TAG,"onUserScoreAndRankFailedToLoad");
    }

    /**
     * Reads the quiz from the helper's temporary store by id. If it is not found, the name, the
     * announcement text and the icon keep their layout defaults. The announcement shows the quiz
     * end time formatted by getBrainTimeStr.
     */
    public void setQuizDetails(long quizId) {
        CricketQuiz cricketQuiz = cricketQuizHelper.getCricketQuizFromTemporary(quizId);
        if (cricketQuiz != null) {
            hourlyQuizNameTextView.setText("" + cricketQuiz.getName());
            hourlyQuizWinnerAnnouncementTextView.setText(getString(R.string.sdk_hourly_quiz_winner_announcement_without_braces, AndroidUtils.getBrainTimeStr(cricketQuiz.getEndTime())));
            GlideHelper.setImageWithURlDrawable(this, cricketQuiz.getImageUrl(), hourlyQuizIconImageView, R.drawable.hourly_default_icon);
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdProgressStart(int requestId) {
        Logger.d(TAG,"onAdProgressStart");
        showProgressCancelable();
    }

    @Override
    public void onAdEndProgress(int requestId) {
        Logger.d(TAG,"onAdEndProgress");
        dismissProgressDialog();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen adScreen) {
        Logger.d(TAG,"onAdEnd");
        dismissProgressDialog();
        ArrayList<CricketQuizQuestions> cricketQuizQuestionsList = cricketQuizHelper.getAnsweredQuestionList(quizId);

        if(cricketQuizQuestionsList == null){
            Toast toast = Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        else if (cricketQuizQuestionsList != null && cricketQuizQuestionsList.size() == 0){
            Toast toast = Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        Intent intent = new Intent(this, CricketQuizHistoryActivity.class);
        // The history screen receives the same two extras that this activity was started with.
        intent.putExtra("cricketQuizStartTime_", startTime);
        intent.putExtra("cricketQuizId",quizId);
        startActivity(intent);
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled, so it stays up until an ad
     * callback dismisses it. The isShowing check avoids a second show, and isFinishing avoids
     * showing on a closing activity.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        progress.setCancelable(false);
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgressDialog() {
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }

    /**
     * The picker reports back through this activity's AdCallBackListener methods. The progress
     * dialog is opened at once, so the user sees loading while the ad is picked.
     */
    public void showAd(int id) {
        new AdInterstitialPicker(this, id, this, AdMobController.ADScreen.CRIC_QUIZ_VIEW_PERFORMANCE);
        this.onAdProgressStart(id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cricketQuizAdapter != null) {
            cricketQuizAdapter.cancelCountdownTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cricketQuizAdapter != null) {
            cricketQuizAdapter.cancelCountdownTimer();
        }
    }

    @Override
    public void onCricketQuizClicked(Object quiz) {
        if (quiz instanceof CricketQuiz) {
            CricketQuiz cricketQuiz = (CricketQuiz) quiz;
            CricketQuizHelper hourlyHelper = new CricketQuizHelper();
            boolean isCricketQuizTimeEnd = hourlyHelper.isCricketQuizTimeEnd(cricketQuiz);
            boolean isCricketQuizTimeStarted = hourlyHelper.isCricketQuizTimeStarted(cricketQuiz);

            long endTime = cricketQuiz.getEndTime().getTime();
            long currentTime = System.currentTimeMillis();
            // This difference is in milliseconds. With the end 90 s away it is 90000, which is
            // less than 2*60*1000 = 120000, so joining is refused. With 5 minutes left it is
            // 300000, and the quiz opens.
            long remainingSeconds = endTime - currentTime;

            boolean isLessThanOne = false;
            // When the end time has already passed, isLessThanOne stays false; that case is
            // handled by the isCricketQuizTimeEnd branch.
            if (endTime > currentTime) {
                if (remainingSeconds < 2 * 60 * 1000) isLessThanOne = true;
            }
            if (!isCricketQuizTimeEnd) {
                if (isCricketQuizTimeStarted) {
                    if (!isLessThanOne) {
                        openCricketQuizActivity(cricketQuiz);
                    } else {
                        Toast toast = Toast.makeText(this, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else {
                    Toast toast = Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(cricketQuiz.getStartTime()), Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(this, "Quiz is Ended", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public void onCricketQuizJoined(Object quiz) {
        finish();
    }
}
