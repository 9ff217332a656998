/*
 * Activity that lists the questions a user answered in an exam prep set, with share buttons, a
 * random promotional banner and a banner ad. onCreate reads the category and the question list
 * from the intent. It then runs initUi, which wires the views and builds the list, and after that
 * showAd. A question whose parcel has no answer takes the one saved in shared preferences, and a
 * question with no answer either way is dropped. Ads start with AdMob or FAN depending on
 * FirebaseConfiguarationHelper.isShowAd(), and a FAN failure falls back to AdMob with the
 * remaining list.
 */
package com.belmevik.library.ExamPrep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.adapter.ExamPrepHistoryAdapter;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.SharedPrefController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExamPrepHistoryActivity extends BelmevikActivity implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener {
   private RecyclerView rvQuestions;
   private ArrayList<ExamPrepQuestions> examPrepQuestionsList;
   private String categoryId;
   ImageView ivBackbtn,ivUserImage,ivWhatsapp,ivFb,ivInsta,ivMore;
   private RelativeLayout matchContainerLayout;
   TextView tvScreenTitle, tv_checkYouPerformance;
   Context context;
   int hattrick;
   LinearLayout container;
   LinearLayout containerLinear,examPrepBanner;
   RelativeLayout ad_rl;
   TextView playNowTextView;
   List<CricketQuizUserCount> hourlyQuizUserCountsList = new ArrayList<>();
   private String TAG = ExamPrepHistoryActivity.class.getSimpleName();
   /**
    * Ad network names in preference order, filled by initAdPreference and passed to the banner
    * helpers.
    */
   private ArrayList<String> adList = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_exam_prep_history);
      context = this;
      Intent intent = getIntent();

      if (intent != null) {
         // Both extras are optional. Without the answers list the screen shows a toast and
         // finishes. Without the category the list is shown with category 0; a category that is
         // present must be numeric, or Long.valueOf throws.
         if (intent.hasExtra("ARG_EXAM_PREP_CATEGORY")) {
            categoryId = intent.getStringExtra("ARG_EXAM_PREP_CATEGORY");
         }
         if (intent.hasExtra("ARG_EXAM_PREP_ANSWERS")) {
            examPrepQuestionsList = intent.getParcelableArrayListExtra("ARG_EXAM_PREP_ANSWERS");
         }
      }
      initUi();
      showAd();
   }

   private void initUi() {
      rvQuestions = (RecyclerView) findViewById(R.id.rvQuestions);
      ivBackbtn = (ImageView) findViewById(R.id.ivBackbtn);
      ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
      tv_checkYouPerformance = (TextView) findViewById(R.id.tv_checkYouPerformance);
      tvScreenTitle = (TextView) findViewById(R.id.tvScreenTitle);
      container = (LinearLayout) findViewById(R.id.matchContainer);
      container.setOnClickListener(this);
      ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
      matchContainerLayout = (RelativeLayout) findViewById(R.id.matchContainerLayout);
      matchContainerLayout.setOnClickListener(this);
      ivFb = (ImageView) findViewById(R.id.ivFb);
      ivInsta = (ImageView) findViewById(R.id.ivInsta);
      ivMore = (ImageView) findViewById(R.id.ivMore);
      rvQuestions = (RecyclerView) findViewById(R.id.rvQuestions);
      examPrepBanner = (LinearLayout)findViewById(R.id.examPrepBanner);
      ad_rl = (RelativeLayout) findViewById(R.id.ad_rl);
      ad_rl.setVisibility(View.VISIBLE);
      ivWhatsapp.setOnClickListener(this);
      ivFb.setOnClickListener(this);
      ivInsta.setOnClickListener(this);
      ivMore.setOnClickListener(this);
      ivBackbtn.setOnClickListener(this);
      User user = AndroidUtils.getUser(this);
      // The avatar is loaded only when a user with a profile image exists. A failed load shows the
      // default avatar drawable.
      if(user != null && user.getProfileImage()!=null){
         Glide.with(this).load(user.getProfileImage())
                 .error(R.drawable.sdk_img_user_avatar).into(ivUserImage);
      }
      setExamPrepAdapter();
   }
   private void setExamPrepAdapter() {
      List<ExamPrepQuestions> yesAnswerslist = new ArrayList<ExamPrepQuestions>();
      List<ExamPrepQuestions> noAnswerlist = new ArrayList<ExamPrepQuestions>();
      ArrayList<ExamPrepQuestions> quizQuestionsArrayList = new ArrayList<>();
      if (examPrepQuestionsList != null && examPrepQuestionsList.size() > 0) {
         for (ExamPrepQuestions value : examPrepQuestionsList) {
            // Example: three questions, where A carries answer "B", Q has none but has a stored
            // answer "C", and R has none stored. The list gets A and Q, with Q's answer set to
            // "C", and R is left out.
            if (value.getMyAnswer() == null) {
               String savedAnswer = getAnswerById(value.getId());
               if (savedAnswer != null) {
                  // The stored answer is written onto the parcelled object itself, so the adapter
                  // sees it as the question's own answer.
                  value.setMyAnswer(savedAnswer);
                  yesAnswerslist.add(value);
               } else {
                  noAnswerlist.add(value);
               }
            } else {
               yesAnswerslist.add(value);
            }
         }
      }

      quizQuestionsArrayList.addAll(yesAnswerslist);

      if (quizQuestionsArrayList.size() > 0) {
         ExamPrepHistoryAdapter examPrepHistoryAdapter = new ExamPrepHistoryAdapter(ExamPrepHistoryActivity.this, quizQuestionsArrayList, categoryId != null ? Long.valueOf(categoryId) : 0);
         LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExamPrepHistoryActivity.this);
         rvQuestions.setLayoutManager(linearLayoutManager);
         rvQuestions.setAdapter(examPrepHistoryAdapter);
         rvQuestions.setNestedScrollingEnabled(false);

      } else {
         // finish() does not return from this method, so showUpComigQuiz still runs and adds the
         // banner.
         Toast.makeText(context, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
         finish();
      }

      showUpComigQuiz();
   }

   public String getAnswerById(Long id) {
      // Looks up the answer saved under "exam_prep_" plus the id. For id 42 the key is
      // "exam_prep_42".
      return SharedPrefController.getSharedPreferencesController(this).getStringValue("exam_prep_" + id);
   }

   private void showUpComigQuiz() {

      setBanner();
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R.id.ivWhatsapp) {
         ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(context);
         shareMessageToSocialMedia.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
      } else if (view.getId() == R.id.ivInsta) {
         ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(context);
         shareMessageToSocialMedia.shareTextUrl(ShareMessageToSocialMedia.InstagramPackage);
      } else if (view.getId() == R.id.ivFb) {
         ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(context);
         shareMessageToSocialMedia.shareTextUrl(ShareMessageToSocialMedia.Facebookackage);
      } else if (view.getId() == R.id.ivMore) {
         ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(context);
         shareMessageToSocialMedia.shareTextUrl("");
      } else if (view.getId() == R.id.ivBackbtn) {
         finish();
      }   else if (view.getId() == R.id.iv_banner) {
         ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(ExamPrepHistoryActivity.this);
         shareMessageToSocialMedia.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
      }
   }

   /**
    * The Banner is stored as the tag of the inflated root view, not of the image. Image taps go to
    * this activity's onClick.
    */
   private void createBanner(Banner banner) {
      rvQuestions.setVisibility(View.VISIBLE);
      View bannerView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
      examPrepBanner.addView(bannerView);

      ImageView bannerImg = bannerView.findViewById(R.id.iv_banner);
      bannerView.setTag(banner);
      bannerImg.setOnClickListener(this);

      GlideHelper.setImageWithURl(this, banner.getBannerUrl(), bannerImg);
   }
   /**
    * Uses banners only from the master data's prediction section. Any exception while reading them
    * or building the view is printed, and no banner is added.
    */
   private void setBanner() {
      try {

         List<Banner> listBanner = new ArrayList<>();
         MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(this);
         if (masterDataHolder != null) {
            if (masterDataHolder.getPrediction().getBanners() != null && masterDataHolder.getPrediction().getBanners().size() > 0)
               listBanner.addAll(masterDataHolder.getPrediction().getBanners());
         }

         if (listBanner.size() > 0) {
            Random random = new Random();

            // Picks one banner at random. With 4 banners nextInt(4) gives 0 to 3, each equally
            // likely.
            int randBanner = random.nextInt(listBanner.size());

            randBanner += (1 - 1);

            Banner banner = listBanner.get(randBanner);

            listBanner.remove(banner);
            createBanner(banner);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   private void showAd() {
      initAd();
   }

   /**
    * Appends FANAD then ADMOB. A second call would append the pair again, since the list is never
    * cleared.
    */
   public void initAdPreference() {
      adList.add("FANAD");
      adList.add("ADMOB");
   }

   private void initAd() {
      initAdPreference();
      FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
      firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
      boolean isAdMobAllPercentage = firebaseConfiguarationHelper.isShowAd();
      // The isShowAd() flag chooses which network loads first. Both paths pass the same preference
      // list.
      if (isAdMobAllPercentage) {
         loadAdMob(adList);
      } else {
         loadFanAd(adList);
      }
   }

   private void loadAdMob(ArrayList<String> adList) {
      String adMobPlacementId = AdMobBannerHelper.getAdID((AdMobBannerHelper.AdBannerId.WORD_POWER_HISTORY), context);
      AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adMobPlacementId);
      adMobBannerHelper.setAdMobAdListener(this);
      adMobBannerHelper.loadBannerAd(findViewById(R.id.relativeAdd), adList);
   }

   private void loadFanAd(ArrayList<String> adList) {
      String fanPlacementId = FanBannerAdHelper.getAdID((FanBannerAdHelper.AdBannerId.WORD_POWER_HISTORY), context);
      Logger.e(TAG, "fan ad id " + fanPlacementId);
      FanBannerAdHelper fanBannerAdHlper = new FanBannerAdHelper(context, fanPlacementId);
      fanBannerAdHlper.loadBannerAd(findViewById(R.id.native_ad_container), adList);
      fanBannerAdHlper.setFanAdListener(this);
      Logger.e(TAG, "onAdError " + adList.size());
   }

   @Override
   public void onAdError(ArrayList<String> remainingAdsList) {

   }

   @Override
   public void onAdSuccess() {

   }

   /**
    * A FAN failure hands the remaining list to AdMob. AdMob failures reach onAdError, which does
    * nothing, so the chain stops there.
    */
   @Override
   public void onFanAdError(ArrayList<String> remainingAdsList) {
      loadAdMob(remainingAdsList);
   }

   @Override
   public void onFanAdLoadded() {

   }
}
