package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogExamPrepNewRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.examPrepNew.adapter.ExamPrepNewAdapter;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewResultListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNewResult;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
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

/**
 * Screen shown after an exam-prep quiz ends: it shows the user's score and rank, lists upcoming
 * quizzes to join (or a random banner when there are none), and routes to the history,
 * rank-breakup, share and quiz-info screens. It receives score results through
 * ExamPrepNewResultListener, interstitial ad progress through AdCallBackListener, and taps on list
 * items through the adapter listener.
 */
public class ExamPrepNewOverActivity extends BelmevikActivity implements ExamPrepNewAdapter.ExamPrepNewAdapterListener,
        View.OnClickListener, ExamPrepNewResultListener, AdCallBackListener {
    private RecyclerView hourlyQuizRecyclerView;
    private ImageView hourlyQuizIconImageView, hourlyQuizSdkIconImageView;
    private TextView hourlyQuizNameTextView, hourlyQuizTitleTextView;
    private TextView hourlyQuizScoreTextView;
    private LinearLayout hourlyQuizBanner;
    private TextView hourlyQuizViewYourPerformanceTextView, hourlyQuizViewRankBreakUpTextView;
    private TextView hourlyQuizCurrentRankTextView;
    private TextView hourlyQuizWinnerAnnouncementTextView;
    private ExamPrepNewHelper examPrepNewHelper;
    /**
     * Stays 0 when the intent carries no EXAM_PREP_NEW_ID. It is used for the score lookup, the
     * rank dialog, the answered-question lookup and the history intent.
     */
    private long quizId = 0;
    /**
     * Filled from the first loaded result and passed to the rank-breakup dialog. It stays 0 if the
     * rank was never loaded.
     */
    private int userRank = 0;
    private ExamPrepNewAdapter examPrepNewAdapter;
    private String userId = "";
    private RatingHelper ratingHelper;
    /**
     * Read from the intent only so it can be passed on unchanged to the history screen in onAdEnd.
     */
    private long startTime;
    private DialogProgress progress;
    private String TAG = ExamPrepNewOverActivity.class.getSimpleName();
    /**
     * Replaced by the cached user counts in initRecyclerView. refreshUserCount reads it to fill in
     * how many users joined each quiz.
     */
    List<ExamPrepNewUserCount> examPrepNewUserCountsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_over);
        Logger.e(TAG, "ExamPrepNewOverActivity");
        // initViews must run first, because it creates examPrepNewHelper and reads userId.
        // initRecyclerView and getUserScoreAndRank both depend on these, and without this order
        // they would see a null helper or an empty user id.
        initViews();
        initRecyclerView();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EXAM_PREP_NEW_ID")) {
            quizId = intent.getLongExtra("EXAM_PREP_NEW_ID", 0);
            // The result arrives later through onUserScoreAndRankLoaded or
            // onUserScoreAndRankFailedToLoad, so the score and rank views are filled in
            // asynchronously.
            examPrepNewHelper.getUserScoreAndRank(userId, quizId);
            setQuizDetails(quizId);
        }

        if (intent != null && intent.hasExtra("QUIZ_START_TIME"))
            startTime = intent.getLongExtra("QUIZ_START_TIME", 0);
    }

    /**
     * Builds the "play more" list from cached quizzes. It keeps those with no stored play time,
     * narrows them to upcoming ones, merges in joined-user counts and binds them to the adapter.
     * If the cache is empty or nothing is upcoming, it shows a banner instead. Afterwards it may
     * open the rating prompt.
     */
    public void initRecyclerView() {
        List<ExamPrepNew> examPrepNewList = TemporaryCache.getInstance().getExamPrepNewData();
        examPrepNewUserCountsList = TemporaryCache.getInstance().getExamPrepNewUserCount();

        List<ExamPrepNew> newQuizList = new ArrayList<>();
        if (examPrepNewList != null && examPrepNewList.size() > 0) {
            for (ExamPrepNew examPrepNew : examPrepNewList) {
                long value = examPrepNew.getId();
                long quizTime = examPrepNewHelper.getExamPrepNewTime(value);
                // Only quizzes whose stored play time is 0 count here. The list below is shown
                // only if at least one of them is still upcoming.
                if (quizTime == 0)
                    newQuizList.add(examPrepNew);
            }

            // Copied into a new list so that refreshUserCount below can edit it in place without
            // touching the helper's returned collection.
            ArrayList<ExamPrepNew> examPrepNews = new ArrayList<>(examPrepNewHelper.filterUpcomingExamPrepNewByTime(newQuizList));
            if (examPrepNews.size() > 0) {
                examPrepNewHelper.lastPlayedGameCount();

                hourlyQuizRecyclerView.setHasFixedSize(true);
                hourlyQuizRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                hourlyQuizRecyclerView.setItemAnimator(new DefaultItemAnimator());

                ArrayList<ExamPrepNew> refreshExamPrepNew = refreshUserCount(new ArrayList<>(examPrepNews));
                // The last argument is passed as true here; its meaning is defined by the adapter.
                examPrepNewAdapter = new ExamPrepNewAdapter(this, this, refreshExamPrepNew, true);
                hourlyQuizRecyclerView.setAdapter(examPrepNewAdapter);
            } else {
                setBanner();
            }

        } else {
            setBanner();
        }

        int ratingTakenCount = TemporaryCache.getInstance().getRatingTakenCount();
        Logger.d(TAG, "ratingTakenCount " + ratingTakenCount);

        // The rate-us prompt opens only when no rating was taken at all, none was taken for exam
        // prep, and exactly one exam-prep game has been played. For example, counts of 0, 0 and 1
        // open it, while a play count of 2 does not. Both flags are then set to 1, so later checks
        // skip the prompt.
        if (ratingTakenCount == 0) {
            int ratingTakenHourlyQuizCount = TemporaryCache.getInstance().getExamPrepRatingTakenCount();
            Logger.d(TAG, "examPrepRatingTakenCount " + ratingTakenHourlyQuizCount);
            if (ratingTakenHourlyQuizCount == 0) {
                int hourlyQuizPlayCount = TemporaryCache.getInstance().getExamPrepPlayCount();
                Logger.d(TAG, "examPrepPlayCount " + hourlyQuizPlayCount);
                if (hourlyQuizPlayCount == 1) {
                    openRateUsPopUp();
                    TemporaryCache.getInstance().setExamPrepRatingTakenCount(1);
                    TemporaryCache.getInstance().setRatingTakenCount(1);
                }
            }
        }
    }

    public void openRateUsPopUp() {
        Logger.d(TAG, "openRateUsPopUp");
        ratingHelper = new RatingHelper(this);
        ratingHelper.showLikePopUp();
    }

    /**
     * For each quiz, it finds the first user-count entry whose exam id matches and copies its
     * joined count into the quiz. Quizzes with no match keep their count. It returns the same list
     * object it received, unchanged if either list is null or the quiz list is empty.
     */
    private ArrayList<ExamPrepNew> refreshUserCount(ArrayList<ExamPrepNew> examPrepNews) {

        if (examPrepNewUserCountsList != null && examPrepNews != null) {
            if (examPrepNews.size() > 0) {

                for (int i = 0; i < examPrepNews.size(); i++) {
                    for (int userCountIndex = 0; userCountIndex < examPrepNewUserCountsList.size(); userCountIndex++) {

                        if (examPrepNews.get(i).getId() == examPrepNewUserCountsList.get(userCountIndex).getExamId().intValue()) {
                            ExamPrepNew examPrepNew = examPrepNews.get(i);
                            examPrepNew.setUserCount(examPrepNewUserCountsList.get(userCountIndex).getUserJoinedCount().intValue());
                            // Removing and re-inserting at index i puts the updated object back at
                            // the same position, so the order of the list is kept.
                            examPrepNews.remove(i);
                            examPrepNews.add(i, examPrepNew);
                            break;
                        }
                    }
                }
            }
        }

        return examPrepNews;
    }

    /**
     * Opens the info screen for the chosen quiz, passing it as a serialized extra. It then
     * finishes this screen so that Back does not return to the results of the finished quiz.
     */
    private void openExamPrepNewActivity(ExamPrepNew examPrepNew) {
        Intent intent = new Intent(this, ExamPrepNewInfoActivity.class);
        intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), examPrepNew);
        startActivity(intent);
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
        hourlyQuizRecyclerView = (RecyclerView) findViewById(R.id.playMoreQuizRecyclerView);
        // Created here rather than in a field initializer because it takes the activity as its
        // context, which also makes it the receiver for the score and rank callbacks.
        examPrepNewHelper = new ExamPrepNewHelper(this);
        userId = AndroidUtils.getUserId(this);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs. Each action also stops the adapter's countdown,
        // because the user is leaving or covering this screen.
        int id = v.getId();

        if (id == R.id.hourlyQuizViewYourPerformanceTextView) {
            // The history screen opens only after the interstitial finishes, in onAdEnd, not here.
            showAd(id);
            if (examPrepNewAdapter != null)
                examPrepNewAdapter.cancelCountdownTimer();
        }


        if (id == R.id.hourlyQuizViewRankBreakUpTextView) {
            new DialogExamPrepNewRankBreakup(this, quizId, userRank).show();
            if (examPrepNewAdapter != null)
                examPrepNewAdapter.cancelCountdownTimer();
        }

        // The banner image gets this listener in createBanner, so a tap on the banner shares a
        // message to the WhatsApp package.
        if (id == R.id.iv_banner) {
            new ShareMessageToSocialMedia(this).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
            if (examPrepNewAdapter != null)
                examPrepNewAdapter.cancelCountdownTimer();
        }
    }

    /**
     * Used whenever no upcoming quiz can be listed. It picks one random banner from the master
     * data's prediction banners and shows it. It shows nothing if there are no banners, and any
     * exception while reading the master data is only printed.
     */
    private void setBanner() {
        try {
            List<Banner> bannerList = new ArrayList<>();
            MasterDataHolder masterData = AndroidUtils.getMasterData(this);
            if (masterData != null && masterData.getPrediction().getBanners() != null &&
                    masterData.getPrediction().getBanners().size() > 0) {
                bannerList.addAll(masterData.getPrediction().getBanners());
            }

            if (bannerList.size() > 0) {
                // The index falls in 0..size-1. For example, with 3 banners it is 0, 1 or 2.
                int index = new Random().nextInt(bannerList.size()) + 1 - 1;
                Banner banner = bannerList.get(index);
                bannerList.remove(banner);
                createBanner(banner);
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Swaps the list area for the banner by hiding the RecyclerView and the list title. The
     * inflated view is tagged with its Banner, and its image loads from the banner URL.
     */
    private void createBanner(Banner imageData) {
        hourlyQuizRecyclerView.setVisibility(View.GONE);
        View imageView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
        hourlyQuizBanner.addView(imageView);
        ImageView ivBanner = (ImageView) imageView.findViewById(R.id.iv_banner);
        imageView.setTag(imageData);
        ivBanner.setOnClickListener(this);
        GlideHelper.setImageWithURl(this, imageData.getBannerUrl(), ivBanner);

        if (hourlyQuizTitleTextView != null) {
            hourlyQuizTitleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserScoreAndRankLoaded(List<ExamPrepNewResult> examPrepNewResultWrappedList) {
        Logger.d(TAG, "onUserScoreAndRankLoaded");
        if (examPrepNewResultWrappedList != null && examPrepNewResultWrappedList.size() > 0) {
            userRank = examPrepNewResultWrappedList.get(0).getUserRank();
            hourlyQuizScoreTextView.setText("" + examPrepNewResultWrappedList.get(0).getScore());
            hourlyQuizCurrentRankTextView.setText("" + examPrepNewResultWrappedList.get(0).getUserRank());
        }
    }

    @Override
    public void onUserScoreAndRankFailedToLoad() {
        Logger.e(TAG, "onUserScoreAndRankFailedToLoad");
    }

    /**
     * Reads the quiz from the helper's temporary cache. If the id is not cached, the name,
     * winner-announcement text and icon are left untouched.
     */
    public void setQuizDetails(long quizID) {
        ExamPrepNew examPrepNew = examPrepNewHelper.getExamPrepFromTemporary(quizID);
        if (examPrepNew != null) {
            hourlyQuizNameTextView.setText("" + examPrepNew.getName());
            // The announcement text is formatted with the quiz end time, converted through
            // AndroidUtils.getBrainTimeStr.
            hourlyQuizWinnerAnnouncementTextView.setText(getString(R.string.sdk_hourly_quiz_winner_announcement_without_braces,
                    AndroidUtils.getBrainTimeStr(examPrepNew.getEndTime())));
            GlideHelper.setImageWithURlDrawable(this, examPrepNew.getImageUrl(), hourlyQuizIconImageView, R.drawable.hourly_default_icon);
        }
    }

    @Override
    public void onAdProgressStart(int adId) {
        Logger.d(TAG, "onAdProgressStart");
        showProgressCancelable();
    }

    @Override
    public void onAdEndProgress(int adId) {
        Logger.d(TAG, "onAdEndProgress");
        dismissProgressDialog();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen screen) {
        Logger.d(TAG, "onAdEnd");
        dismissProgressDialog();
        ArrayList<ExamPrepNewQuestions> examPrepNewQuestionsArrayList = examPrepNewHelper.getAnsweredQuestionList(quizId);

        if (examPrepNewQuestionsArrayList == null) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else if (examPrepNewQuestionsArrayList != null && examPrepNewQuestionsArrayList.size() == 0) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, ExamPrepNewHistoryActivity.class);
            // The history screen receives the same two extras this screen was started with.
            intent.putExtra("QUIZ_START_TIME", startTime);
            intent.putExtra("EXAM_PREP_NEW_ID", quizId);
            startActivity(intent);
        }
    }

    public void showProgressCancelable() {
        // The dialog is created once and reused. The checks below keep it from being shown twice
        // or shown on a finishing activity.
        if (progress == null) progress = new DialogProgress(this, false);
        progress.setCancelable(false);

        if (progress != null && !progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgressDialog() {
        // A dialog is not dismissed while the activity is finishing, which matches the guard used
        // when showing it.
        if (progress != null && !isFinishing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onAdShow() {

    }

    /**
     * The picker gets this activity as its callback listener and the EXAM_PREP_OVER screen tag.
     * The progress dialog is shown right after, and onAdEndProgress or onAdEnd dismisses it.
     */
    public void showAd(int adId) {
        new AdInterstitialPicker(this, adId, this, AdMobController.ADScreen.EXAM_PREP_OVER);
        onAdProgressStart(adId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The adapter's countdown is stopped when leaving by Back and in onStop, so it does not
        // keep ticking for a screen that is no longer visible.
        if (examPrepNewAdapter != null)
            examPrepNewAdapter.cancelCountdownTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (examPrepNewAdapter != null)
            examPrepNewAdapter.cancelCountdownTimer();
    }

    @Override
    public void onExamPrepNewClicked(Object object) {

        if (object instanceof ExamPrepNew) {
            ExamPrepNew examPrepNew = (ExamPrepNew) object;
            // A new helper built with no context shadows the field here; it is used only for the
            // two time checks.
            ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper();
            boolean isTimeEnd = examPrepNewHelper.isExamPrepNewTimeEnd(examPrepNew);
            boolean isTimeStart = examPrepNewHelper.isExamPrepNewTimeStarted(examPrepNew);
            boolean endAbout = false;
            long end = examPrepNew.getEndTime().getTime();
            long currentTime = System.currentTimeMillis();
            // joining is blocked in the last two minutes before the quiz ends
            if (end > currentTime) {
                long diff = end - currentTime;
                // For example, a quiz ending 90 s from now gives a diff of 90000, which is under
                // 120000, so the quiz is refused. With 5 minutes left the diff is 300000, so it
                // opens. If the end time has already passed, endAbout stays false and isTimeEnd
                // decides the outcome.
                if (diff < 120000) {
                    endAbout = true;
                }
            }
            if (!isTimeEnd) {
                if (isTimeStart) {
                    if (!endAbout) {
                        openExamPrepNewActivity(examPrepNew);
                    } else {
                        Toast.makeText(this, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(examPrepNew.getStartTime()), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Quiz is Ended", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onExamPrepNewJoined(Object examPrepNew) {
        // Joining from this list leaves the result screen, so it is finished here.
        finish();
    }
}
