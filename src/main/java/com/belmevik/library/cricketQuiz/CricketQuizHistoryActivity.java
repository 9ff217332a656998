/*
 * Shows the questions a user answered in one cricket quiz and advertises the next quiz they can
 * still join, or a banner if there is none. onCreate reads the quiz id from the launching Intent.
 * initUi binds the views and sets the title from the cached quiz. setCricketQuizAdapter then
 * builds the answered-question list from shared preferences and calls showUpComigQuiz. That method
 * fills a promo card from TemporaryCache or falls back to setBanner. showAd then picks which
 * banner network to try first, and onClick routes taps on share icons, back, the promo card and
 * the banner by view id.
 */
package com.belmevik.library.cricketQuiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CricketQuizHistoryActivity extends BelmevikActivity implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener {
    private String TAG = CricketQuizHistoryActivity.class.getSimpleName();
    private RecyclerView rvQuestions;
    ImageView ivBackbtn,ivUserImage,ivWhatsapp,ivFb,ivInsta,ivMore;
    TextView tvHourlyTime,tvScreenTitle;
    Context context;
    RelativeLayout ad_rl;
    TextView playNowTextView;
    /**
     * Replaced in showUpComigQuiz with the cached per-quiz join counts, then read by
     * refreshUserCount.
     */
    List<CricketQuizUserCount> cricketQuizUserCountsList = new ArrayList<>();
    /**
     * Root view of Quiz Row Item
     */
    private RelativeLayout matchContainerLayout;
    LinearLayout container;
    /**
     * Key for both the stored question list (CRICKET_QUIZ + "_" + id) and the cached quiz; stays 0
     * when the launching Intent has no "cricketQuizId" extra.
     */
    private long quizId = 0;
    private long startTime;
    LinearLayout hourlyQuizBanner;
    /**
     * Ordered ad network names filled by initAdPreference and handed to the banner helpers.
     */
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Run of consecutive correct answers; every third one in a row flags that question as a
     * hattrick and restarts the count at 0, and any wrong answer also resets it.
     */
    int hattrick = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_history);
        context = this;
        Intent intent = getIntent();
        if (intent!=null&&intent.hasExtra("cricketQuizId"))
           quizId = intent.getLongExtra("cricketQuizId",0);
        if (intent!=null&&intent.hasExtra("cricketQuizStartTime_"))
            startTime = intent.getLongExtra("cricketQuizStartTime_",0);
        initUi();
        showAd();
    }

    private void initUi() {
        rvQuestions = findViewById(R.id.rvQuestions);
        ivBackbtn = findViewById(R.id.ivBackbtn);
        ivUserImage = findViewById(R.id.ivUserImage);
        tvHourlyTime =findViewById(R.id.tvHourlyTime);
        tvScreenTitle = findViewById(R.id.tvScreenTitle);
        container = findViewById(R.id.matchContainer);
        container.setOnClickListener(this);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        matchContainerLayout = findViewById(R.id.matchContainerLayout);
        matchContainerLayout.setOnClickListener(this);
        ivFb = findViewById(R.id.ivFb);
        ivInsta = findViewById(R.id.ivInsta);
        ivMore = findViewById(R.id.ivMore);
        rvQuestions = findViewById(R.id.rvQuestions);
        hourlyQuizBanner = findViewById(R.id.hourlyQuizBanner);
        ad_rl = findViewById(R.id.ad_rl);
        CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
        // The title stays as laid out unless the quiz is in the temporary cache and has a start
        // time.
        CricketQuiz cricketQuiz = cricketQuizHelper.getCricketQuizFromTemporary(quizId);
        if (cricketQuiz!=null&&cricketQuiz.getStartTime()!=null) {
            tvScreenTitle.setText(cricketQuiz.getName());
        }
        ivWhatsapp.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivBackbtn.setOnClickListener(this);
        User user = AndroidUtils.getUser(this);
        // The avatar is only requested when a profile image is set, and the default avatar
        // drawable replaces it if loading fails.
        if (user.getProfileImage()!=null)
        Glide.with(this).load( user.getProfileImage())
                .error(R.drawable.sdk_img_user_avatar)
                .into(ivUserImage);
        // Runs last because it needs every view bound and may close the screen when nothing was
        // answered.
        setCricketQuizAdapter();
    }

    /**
     * Builds the list shown in the RecyclerView from the stored questions. A question counts as
     * answered if it already carries myAnswer, or if getAnswerById finds one. Only answered
     * questions are shown. Example of hattrick marking for correct, correct, correct, wrong,
     * correct: the counter goes 1, 2, 3 (third question flagged, counter back to 0), 0, 1.
     */
    private void setCricketQuizAdapter() {
        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(this);
        ArrayList<CricketQuizQuestions> questionsList = sharedPrefController.getCricketQuizList(Constants.CRICKET_QUIZ+"_"+quizId);
        List<CricketQuizQuestions> answerList = new ArrayList<>();
        List<CricketQuizQuestions> unAnswerList = new ArrayList<>();
        ArrayList<CricketQuizQuestions> finalQuestions = new ArrayList<>();
        // A null or empty stored list leaves finalQuestions empty, which leads to the toast and
        // finish below.
        if (questionsList!=null&&questionsList.size()>0) {
            for (CricketQuizQuestions cricketQuizQuestions : questionsList) {
                if (cricketQuizQuestions.getMyAnswer()==null) {
                    String myAnswer = getAnswerById(cricketQuizQuestions.getId());
                    if (myAnswer!=null) {
                        // Matching ignores case, and the question's correct answer is expected to
                        // be non-null.
                        if (cricketQuizQuestions.getAnswer().equalsIgnoreCase(myAnswer)) {
                          hattrick++;
                          if (hattrick%3 == 0){
                              hattrick=0;
                              cricketQuizQuestions.setHattrick(true);
                          }
                        }else {
                            hattrick=0;
                        }
                        // The looked-up answer is copied onto the question so the adapter can show
                        // it alongside the correct one.
                        cricketQuizQuestions.setMyAnswer(myAnswer);
                        answerList.add(cricketQuizQuestions);
                    }
                    else {
                        unAnswerList.add(cricketQuizQuestions);
                    }
                }else {
                    if (cricketQuizQuestions.getAnswer().equalsIgnoreCase(cricketQuizQuestions.getMyAnswer())) {
                        hattrick++;
                        if (hattrick%3 == 0){
                            hattrick=0;
                            cricketQuizQuestions.setHattrick(true);
                        }
                    }else {
                        hattrick=0;
                    }
                    answerList.add(cricketQuizQuestions);
                }
            }
        }
        finalQuestions.addAll(answerList);
        if (finalQuestions.size()>0) {
            CricketQuizHistoryAdapter cricketQuizHistoryAdapter = new CricketQuizHistoryAdapter(this, finalQuestions, quizId);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rvQuestions.setLayoutManager(llm);
            rvQuestions.setAdapter(cricketQuizHistoryAdapter);
            rvQuestions.setNestedScrollingEnabled(false);
        }else {
            // finish() only schedules closing, so showUpComigQuiz below still runs in this case.
            Toast.makeText(context, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
            finish();
        }
        showUpComigQuiz();
    }

    /**
     * Reads the answer saved under "cricket_" plus the question id; the caller treats a null
     * result as an unanswered question.
     */
    public String getAnswerById(Long quesId) {
        return SharedPrefController.getSharedPreferencesController(this).getStringValue("cricket_" + quesId);
    }

    /**
     * Chooses the quiz to promote. It keeps cached quizzes that end more than two minutes from now
     * and have no recorded join time. It narrows them with filterUpcomingCricketQuizByTime, merges
     * in user counts, and renders only the first one into a card. With no cached quizzes, or none
     * left after filtering, it shows a banner instead.
     */
    private void showUpComigQuiz() {
        List<CricketQuiz> cricketQuizzes ;
        CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
        cricketQuizzes = TemporaryCache.getInstance().getCricketQuizData();
        cricketQuizUserCountsList = TemporaryCache.getInstance().getCricketQuizUserCount();
        List<CricketQuiz> tempCricketQuizzes = new ArrayList<>();
        ArrayList<CricketQuiz> upcomingCricketQuizzes;
        if (cricketQuizzes != null && cricketQuizzes.size() > 0) {
            for (CricketQuiz cricketQuiz : cricketQuizzes) {
                long id = cricketQuiz.getId();
                // 2 * 60 * 1000 is 120000 ms; a quiz ending at 10:05 is kept at 10:02 (10:03 is
                // later) but dropped at 10:04.
                if ((cricketQuiz.getEndTime().getTime() - (2 * 60 * 1000)) > System.currentTimeMillis()) {
                    long cricketQuizTime = cricketQuizHelper.getCricketQuizTime(id);
                    // A join time of 0 means the user has not joined this quiz, which is the only
                    // case promoted here.
                    if (cricketQuizTime==0)
                        tempCricketQuizzes.add(cricketQuiz);
                }
            }
            upcomingCricketQuizzes = new ArrayList<>(cricketQuizHelper.filterUpcomingCricketQuizByTime(tempCricketQuizzes));
            tempCricketQuizzes = new ArrayList<>(upcomingCricketQuizzes);
            // The cast holds because tempCricketQuizzes was rebuilt as an ArrayList on the line
            // above.
            ArrayList<CricketQuiz> cricketQuizzes1 = refreshUserCount((ArrayList<CricketQuiz>) tempCricketQuizzes);
            if (cricketQuizzes1 != null && cricketQuizzes1.size() > 0) {
                container.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = getLayoutInflater();
                // Inflated without a parent, so setMargin supplies its layout params before it is
                // added to the container.
                View itemView = layoutInflater.inflate(R.layout.hourly_quiz_layout, null, false);
                itemView.setOnClickListener(this);
                setMargin(itemView);
                if (itemView != null) {
                    container.addView(itemView);
                    // The promo card replaces the rl_Ad area while it is shown.
                    findViewById(R.id.rl_Ad).setVisibility(View.GONE);
                    playNowTextView =  itemView.findViewById(R.id.playNowTextView);
                    TextView amountTv =  itemView.findViewById(R.id.amount_tv);
                    TextView hourlyQuizName =  itemView.findViewById(R.id.hourlyQuizName);
                    TextView hourlyQuizLive =  itemView.findViewById(R.id.hourlyQuizLive);
                    TextView tvUserPlayingHourly =  itemView.findViewById(R.id.tvUserPlaying);
                    TextView hourlyQuizEntry =  itemView.findViewById(R.id.hourlyQuizEntry);
                    TextView tvWinnerAnnounceMent =  itemView.findViewById(R.id.tvWinnerAnnounceMent);
                    ImageView imageView = itemView.findViewById(R.id.hourlyQuizImageView);
                    ImageView coinStackImageView = itemView.findViewById(R.id.coinStackImageView);
                    coinStackImageView.setVisibility(View.GONE);
                    // Entry codes: a positive value is a coin cost shown with a coin icon. -1
                    // means watch a video, -2 means install an app, and 0 means free. Any other
                    // negative value leaves the label as laid out.
                    if (cricketQuizzes1.get(0).getEntry() > 0) {
                        hourlyQuizEntry.setText(String.valueOf(cricketQuizzes1.get(0).getEntry()));
                        hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_brain_coin_three, 0, 0, 0);
                    } else {
                        if (cricketQuizzes1.get(0).getEntry() == -1) {
                            hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            hourlyQuizEntry.setText(getResources().getString(R.string.bg_watch_video));
                        } else {
                            if (cricketQuizzes1.get(0).getEntry() == -2) {
                                hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                hourlyQuizEntry.setText(getResources().getString(R.string.bg_install_app));
                            } else {
                                if (cricketQuizzes1.get(0).getEntry() == 0) {
                                    hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    hourlyQuizEntry.setText(getResources().getString(R.string.bg_free));
                                }
                            }
                        }
                    }
                    if (!cricketQuizHelper.isCricketQuizTimeLive(cricketQuizzes1.get(0))) {
                        hourlyQuizLive.setVisibility(View.GONE);
                    } else {
                        hourlyQuizLive.setVisibility(View.VISIBLE);
                    }
                    Logger.d(TAG, "Get Prize " + cricketQuizzes1.get(0).getPrize());
                    // A positive prize is shown as a rupee amount; otherwise the total coin reward
                    // is shown with the coin stack icon.
                    if (cricketQuizzes1.get(0).getPrize() > 0) {
                        coinStackImageView.setVisibility(View.GONE);
                        amountTv.setText(getString(R.string.bg_rupees, String.valueOf(cricketQuizzes1.get(0).getPrize())));
                    } else {
                        amountTv.setText(String.valueOf(cricketQuizzes1.get(0).getTotalCoin()));
                        coinStackImageView.setVisibility(View.VISIBLE);
                    }
                    hourlyQuizName.setText(String.valueOf(cricketQuizzes1.get(0).getName()));
                    // Counts below 20 are shown as 20, so 7 joined users reads "20 users playing"
                    // while 35 reads "35 users playing".
                    if (cricketQuizzes1.get(0).getUserCount()<20){
                        tvUserPlayingHourly.setText("20 users playing");
                    }else
                        tvUserPlayingHourly.setText(String.valueOf(cricketQuizzes1.get(0).getUserCount())+" users playing");

                    GlideHelper.setImageWithURlDrawable(this, cricketQuizzes1.get(0).getImageUrl(), imageView, R.drawable.hourly_default_icon);
                    tvWinnerAnnounceMent.setText(String.format(getString(R.string.sdk_hourly_quiz_winners_announcement), String.valueOf(AndroidUtils.getBrainTimeStr(cricketQuizzes1.get(0).getEndTime()))));
                    // A recorded join time greater than 0 switches the button text to the joined
                    // label.
                    long quizTime = cricketQuizHelper.getCricketQuizTime(cricketQuizzes1.get(0).getId());
                    if (quizTime > 0) {
                        playNowTextView.setText(getString(R.string.sdk_quiz_joined));
                    }
                    // The same quiz is tagged on all three clickable views so onClick can read it
                    // back from whichever one was tapped.
                    playNowTextView.setTag(cricketQuizzes1.get(0));
                    matchContainerLayout.setTag(cricketQuizzes1.get(0));
                    itemView.setTag(cricketQuizzes1.get(0));
                    playNowTextView.setOnClickListener(this);
                }
            }else {
                // Reached when user-count merging leaves no quiz to show.
                setBanner();
            }
        }else {
            // Reached when the temporary cache holds no quizzes at all.
            setBanner();
        }
    }

    /**
     * This Method Merges the user count list into the quiz list
     *
     * @param upcomingCricketQuizzes - CricketQuiz ArrayList
     * @return ArrayList
     */
    private ArrayList<CricketQuiz> refreshUserCount(ArrayList<CricketQuiz> upcomingCricketQuizzes) {
        // Returns the list untouched when there are no counts or no quizzes. Otherwise it changes
        // the given list in place: for each quiz, the first count entry whose id matches sets its
        // user count. For example, quiz 42 with a count entry {cricketId 42, joined 130} ends up
        // with userCount 130.
        if (!(cricketQuizUserCountsList == null || upcomingCricketQuizzes == null || upcomingCricketQuizzes.size() <= 0)) {
            for (int index = 0; index < upcomingCricketQuizzes.size(); index++) {
                for (int iIndex = 0; iIndex < cricketQuizUserCountsList.size(); iIndex++) {
                    if (upcomingCricketQuizzes.get(index).getId() != cricketQuizUserCountsList.get(iIndex).getCricketId().intValue())
                        continue;
                    CricketQuiz cricketQuiz = upcomingCricketQuizzes.get(index);
                    cricketQuiz.setUserCount(cricketQuizUserCountsList.get(iIndex).getUserJoinedCount().intValue());
                    // Removing and re-adding at the same index keeps the quiz in its original
                    // position.
                    upcomingCricketQuizzes.remove(index);
                    upcomingCricketQuizzes.add(index, cricketQuiz);
                    break;
                }
            }
        }
        return upcomingCricketQuizzes;
    }
    /**
     * Gives the view full width, wrapped height and a _5sdp margin on every side. It uses
     * LinearLayout params because the view is added to the LinearLayout container.
     */
    public void setMargin(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int margin = (int) getResources().getDimension(R.dimen._5sdp);
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
    }
    /**
     * Dispatches on the clicked view's id. Share icons, back and the two quiz views are exclusive
     * branches. The banner image is checked separately after them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivWhatsapp) {
            // Each share icon builds a fresh sharer and passes the package constant of its target
            // app.
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);

        } else if (v.getId() == R.id.ivInsta) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.InstagramPackage);

        } else if (v.getId() == R.id.ivFb) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.Facebookackage);

        } else if (v.getId() == R.id.ivMore) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl("");

        }else if (v.getId() == R.id.ivBackbtn) {
            finish();
        }else if (v.getId() == R.id.matchContainerLayout) {
            // The listener is removed and restored 3000 ms later, so a second tap in that window
            // cannot open the info screen twice.
            if (matchContainerLayout != null) {
                matchContainerLayout.setOnClickListener(null);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    matchContainerLayout.setOnClickListener(CricketQuizHistoryActivity.this);
                }
            }, 3000);

            // The tag exists only if showUpComigQuiz rendered a quiz card; without it the tap only
            // triggers the 3 s lock.
            if (v.getTag() instanceof CricketQuiz) {
                Logger.d(TAG, "Clicked And Opening CricketQuiz");
                CricketQuiz cricketQuiz = (CricketQuiz) v.getTag();
                Intent intent = new Intent(this,CricketQuizInfoActivity.class);
                intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA),cricketQuiz);
                startActivity(intent);
                finish();
            }

        }else if (v.getId() == R.id.playNowTextView) {
            if (playNowTextView != null) {
                playNowTextView.setOnClickListener(null);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNowTextView.setOnClickListener(CricketQuizHistoryActivity.this);
                }
            }, 3000);
            Object tagObject = v.getTag();
            if (tagObject instanceof CricketQuiz) {
                CricketQuiz cricketQuiz = (CricketQuiz) tagObject;
                CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
                boolean isTimeEnd = cricketQuizHelper.isCricketQuizTimeEnd(cricketQuiz);
                boolean isTimeStarted = cricketQuizHelper.isCricketQuizTimeStarted(cricketQuiz);
                // isQuizEndingTime is true only while the end is still ahead but less than two
                // minutes away. For example, ending at 10:05:00 and tapped at 10:03:30 gives a
                // diff of 90000 ms, which is under 120000.
                long quizEndTme = cricketQuiz.getEndTime().getTime();
                boolean isQuizEndingTime = false;
                long currentTime = System.currentTimeMillis();
                if(quizEndTme > currentTime){
                    long diff = quizEndTme - currentTime;
                    if(diff < (2 * 60 * 1000))
                        isQuizEndingTime = true;
                }
                // Order of checks: ended, then not yet started (toast with start time), then in
                // its last two minutes. Only a started quiz with more than two minutes left opens
                // the info screen.
                if (!isTimeEnd) {
                    if (isTimeStarted) {
                        if(!isQuizEndingTime){
                            openCricketQuizActivity(cricketQuiz);
                        }else {
                            Toast.makeText(context, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(cricketQuiz.getStartTime()), Toast.LENGTH_LONG).show();

                    }
                }else {
                    Toast.makeText(context, "Quiz is Ended", Toast.LENGTH_LONG).show();
                }
            }
            // The history screen closes after every play-button tap, whether or not a quiz was
            // opened.
            finish();
        }
        // The banner image from createBanner shares with the same target app as the first share
        // icon.
        if (v.getId() == R.id.iv_banner){
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(this);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        }
    }
    /**
     * Opens the quiz info screen with the quiz under the ARG_CRIC_QUIZ_EXTRA key and closes this
     * screen, so back does not return to the history.
     */
    private void openCricketQuizActivity(CricketQuiz cricketQuiz) {
        Intent intent = new Intent(this,CricketQuizInfoActivity.class);
        intent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA),cricketQuiz);
        startActivity(intent);
        finish();
    }
    /**
     * Adds one banner view to hourlyQuizBanner and tags it with its Banner. Taps on its image
     * reach onClick through the iv_banner id.
     */
    private void createBanner(Banner banner) {
        rvQuestions.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = getLayoutInflater();
        View itemView = layoutInflater.inflate(R.layout.item_match_banner, null, false);
        hourlyQuizBanner.addView(itemView);
        ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
        itemView.setTag(banner);
        ivBanner.setOnClickListener(this);
        GlideHelper.setImageWithURl(this, banner.getBannerUrl(), ivBanner);
    }
    /**
     * Shows one banner picked at random from the master data's prediction banners. nextInt(size)
     * yields 0 to size - 1, so three banners give index 0, 1 or 2. Any exception, such as missing
     * prediction data, is printed and leaves no banner.
     */
    private void setBanner() {
        try {
            List<Banner> banners = new ArrayList<>();
            MasterDataHolder masterData = AndroidUtils.getMasterData(this);
            if (masterData != null && masterData.getPrediction().getBanners() != null && masterData.getPrediction().getBanners().size() > 0) {
                banners.addAll(masterData.getPrediction().getBanners());
            }
            if (banners.size()>0) {
                Banner banner = banners.get(new Random().nextInt(banners.size()) + 1 - 1);
                banners.remove(banner);
                createBanner(banner);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void showAd() {
        initAd();
    }
    /**
     * Appends to adList on each call; onCreate reaches it once through showAd.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }
    /**
     * The Firebase configuration decides the first network. When isShowAd is true the AdMob banner
     * loads first; otherwise the FAN banner loads first and falls back to AdMob through
     * onFanAdError. An AdMob failure ends in onAdError.
     */
    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList);
        } else {
            loadFanAd(adList);
        }
    }
    /**
     * Loads the sticky banner for this screen into relativeAdd, with this activity receiving
     * success and error callbacks.
     */
    private void loadAdMob(ArrayList<String> list) {
        String adID = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Cricket_Quiz_History_Sticky,context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context,adID);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAdd),adList);
    }
    /**
     * The container is made visible and the listener attached right after the load call is issued.
     */
    private void loadFanAd(ArrayList<String> adList) {
        String adID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Cricket_Quiz_History_Sticky,context);
        Logger.e(TAG,"fan ad id "+adID);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context,adID);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG,"FANonAdError "+adList.size());
    }

    /**
     * When the AdMob banner fails, the ad_rl area is shown in its place.
     */
    @Override
    public void onAdError(ArrayList<String> adList) {

        ad_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * A FAN banner failure falls back to the AdMob banner.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList){
        loadAdMob(adList);
    }
}
