/*
 * Shows the screen that follows a finished pre-match prediction: the finished match's team header,
 * then either a list of other upcoming matches the user has not fully answered, or a random
 * promotional banner when there are none, plus a banner ad. onCreateView reads the match,
 * "already_played" and "coming_activity" from the arguments. It then builds the pending list from
 * saved state or from TemporaryCache and removes the finished match from it. Next it fills the
 * header (setGameData), the list or banner (setRecyclerview, which also starts the ad), logs
 * install-source events and increments a stored finish counter. A static field gives other code
 * access to the fragment most recently created, and back press either finishes the activity or
 * restarts the dashboard as a new task.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdMobInterstitialHelper;
import com.belmevik.library.ad.FanInterstitialHelper;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.match.adapters.AdapterCricketPredictionFinish;
import com.belmevik.library.cricketprediction.match.controller.PreQuestionController;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own adapter join listener, click listener, back-press handler and ad listener; the
 * ad callbacks other than onFanAdError do nothing.
 */
public class PreGameFinishedFragment extends Fragment implements AdMobAdListener,
        AdapterCricketPredictionFinish.MatchJoinListener, View.OnClickListener, MatchInfoActivity.FragmentBackPressedInterface, FanNativeBannerListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    private static PreGameFinishedFragment instance;
    private Match match;
    private SharedPreferences preferences;
    /**
     * Stays false unless the arguments carry "already_played".
     */
    boolean alreadyPlayed;
    /**
     * Compared in fragmentBackPressed against "FragmentCricketPredictions" to choose the
     * back-press behaviour.
     */
    String coming_activity;
    TextView answer_submit_tv;
    PreQuestionController preQuestionController;
    /**
     * Upcoming matches not yet played; it is saved in onSaveInstanceState and passed on to the
     * next MatchInfoActivity in onMatchJoinClick.
     */
    private ArrayList<Match> incompleteMatches = new ArrayList<>();
    /**
     * Filled from master data in setBanner; the chosen banner is removed from it after display.
     */
    List<Banner> bannerList = new ArrayList<>();
    Handler handler = new Handler();
    private String TAG = PreGameFinishedFragment.class.getSimpleName();
    Context context;
    PreMatchHelper preMatchHelper;
    RelativeLayout rl_teamDouble, rl_teamSingle;
    TextView tvMessage, tvMatchStartTime, tvTeamA, tvTeamB;
    CircleImageView ivTeamA, ivTeamB;
    ImageView iv_predictionPoster;
    RecyclerView rvMatchUpcoming;
    LinearLayout match_banner;
    View view;
    private InterstitialAd interstitialAd;
    /**
     * Ad network order handed to the AdMob banner helper; initAdPreference appends to it on every
     * call.
     */
    private ArrayList<String> adList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (incompleteMatches != null) {
            // Stored under the same key that onCreateView reads back, so a recreated fragment
            // restores this list instead of rebuilding it from the cache.
            outState.putParcelableArrayList("not_yet_played", incompleteMatches);
        }
    }

    @Override
    public void onDestroy() {
        // Only clears the static reference if it still points here, so a newer instance created
        // before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter cancels its countdowns.
        rvMatchUpcoming.setAdapter(null);
    }

    /**
     * Returns the fragment whose onCreate ran last, or null if none has been created yet or it has
     * been destroyed.
     */
    public static PreGameFinishedFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.activity_sdk_pre_game_finished, container, false);
        ((MatchInfoActivity) getActivity()).BackPressed(this);
        view.findViewById(R.id.tvMatchStart).setVisibility(View.GONE);
        tvMatchStartTime = (TextView) view.findViewById(R.id.tvMatchStartTime);
        rl_teamSingle = (RelativeLayout) view.findViewById(R.id.rl_teamSingle);
        rl_teamDouble = (RelativeLayout) view.findViewById(R.id.rl_teamDouble);
        iv_predictionPoster = (ImageView) view.findViewById(R.id.iv_predictionPoster);
        ivTeamA = (CircleImageView) view.findViewById(R.id.ivTeamA);
        ivTeamB = (CircleImageView) view.findViewById(R.id.ivTeamB);
        tvTeamA = (TextView) view.findViewById(R.id.tvTeamA);
        tvTeamB = (TextView) view.findViewById(R.id.tvTeamB);
        answer_submit_tv = (TextView) view.findViewById(R.id.answer_submit_tv);
        rvMatchUpcoming = (RecyclerView) view.findViewById(R.id.rvMatchUpcoming);
        match_banner = (LinearLayout) view.findViewById(R.id.match_banner);
        view.findViewById(R.id.tvMatchStart).setVisibility(View.GONE);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        tvMatchStartTime.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // Everything below depends on the arguments; without a bundle the bare layout is returned
        // and match stays null.
        if (bundle != null) {
            match = (Match) bundle.get(MatchInfoActivity.MATCHINFO);
            if (bundle.containsKey("already_played")) {
                alreadyPlayed = bundle.getBoolean("already_played");
            }
            if (bundle.containsKey("coming_activity")) {
                coming_activity = bundle.getString("coming_activity");
            }

            if (alreadyPlayed) {
                answer_submit_tv.setText(getResources().getString(R.string.sdk_already_answer_submitted));
            }

            // Read before the increment further down, so the rating popup appears only on the run
            // where the stored count is exactly 1; any exception from the popup is printed and
            // ignored.
            int finishCount = AppPreferenceManager.getManager().getInt("matchFinishCount");
            if (finishCount == 1) {
                try {
                    new RatingHelper(getActivity()).showLikePopUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (savedInstanceState != null) {
                try {
                    // If the saved list is missing this assigns null, which the null checks below
                    // tolerate; an exception leaves the field's current list in place.
                    incompleteMatches = savedInstanceState.getParcelableArrayList("not_yet_played");
                } catch (Exception ex) {
                }

            } else {

                // Fresh start: getUpdatedList drops matches whose start date has passed before
                // they join the pending list.
                ArrayList<Match> cachedMatches = TemporaryCache.getInstance().getMatches();
                if (incompleteMatches != null) {
                    incompleteMatches.addAll(getUpdatedList(cachedMatches));
                } else {
                    incompleteMatches = new ArrayList<>();
                    incompleteMatches.addAll(getUpdatedList(cachedMatches));
                }
            }
            // drop the match that was just finished from the pending list
            if (incompleteMatches != null && incompleteMatches.size() > 0) {
                Match removeMatch = null;
                // Matches by id and keeps the last hit, then removes that single object after the
                // loop, which avoids modifying the list while iterating it.
                for (Match match : incompleteMatches) {
                    if (match.getId() == this.match.getId()) {
                        removeMatch = match;
                    }
                }
                // The list is persisted under "not_yet_played" only when something was actually
                // removed.
                if (removeMatch != null) {
                    incompleteMatches.remove(removeMatch);
                    SharedPrefController.getSharedPreferencesController(getActivity()).saveList("not_yet_played", incompleteMatches);
                }
            }
            // setGameData dereferences match, so a bundle without MATCHINFO fails here.
            setGameData();
            setRecyclerview();

            // Called only for its event-logging side effects; the returned source string is
            // discarded.
            getInstallerPackageName();
            // Incremented only when arguments exist, which drives the rating-popup check on later
            // runs.
            AppPreferenceManager.getManager().putInt("matchFinishCount", (finishCount + 1));
            initGAScreen();
        }
        return view;
    }

    /**
     * Looks up the installer of the literal package "com.belmevik.library" and, only when the
     * "predictionFinishRegistration" flag is set, logs one event and clears the flag. That event
     * is QRGP_CM for a Play Store installer and QRGO_CM for a null or other installer. Only inside
     * that branch, a set "predictionInvite" flag also logs QRRG_CM and is cleared. Each event
     * therefore fires at most once per stored flag. The method returns "Play Store" or
     * "OtherSource".
     */
    private String getInstallerPackageName() {
        String installed = null;
        try {
            // Any lookup failure is swallowed and leaves installed null, so it is handled like an
            // unknown installer.
            installed = getParentPackageName(context.getPackageManager(), "com.belmevik.library");

        } catch (Exception e) {
        }

        String source = "OtherSource";
        if (installed == null) {
            if (AppPreferenceManager.get(getContext()).getBoolean("predictionFinishRegistration")) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("QRGO_CM");
                AppPreferenceManager.get(context).putBoolean("predictionFinishRegistration", false);


                if (AppPreferenceManager.get(context).getBoolean("predictionInvite")) {
                    Belmevik.getInstance().getEventLogger().logApsalarEvent("QRRG_CM");
                    AppPreferenceManager.get(context).putBoolean("predictionInvite", false);


                }
            }

        } else if (installed.contains("com.android.vending")) {
            {
                if (AppPreferenceManager.get(context).getBoolean("predictionFinishRegistration")) {
                    Belmevik.getInstance().getEventLogger().logApsalarEvent("QRGP_CM");
                    AppPreferenceManager.get(context).putBoolean("predictionFinishRegistration", false);


                    if (AppPreferenceManager.get(context).getBoolean("predictionInvite")) {
                        Belmevik.getInstance().getEventLogger().logApsalarEvent("QRRG_CM");
                        AppPreferenceManager.get(context).putBoolean("predictionInvite", false);


                    }
                }
            }
            source = "Play Store";

        } else {
            if (AppPreferenceManager.get(context).getBoolean("predictionFinishRegistration")) {
                Belmevik.getInstance().getEventLogger().logApsalarEvent("QRGO_CM");
                AppPreferenceManager.get(context).putBoolean("predictionFinishRegistration", false);


                if (AppPreferenceManager.get(context).getBoolean("predictionInvite")) {
                    Belmevik.getInstance().getEventLogger().logApsalarEvent("QRRG_CM");
                    AppPreferenceManager.get(context).putBoolean("predictionInvite", false);


                }
            }

        }
        return source;
    }

    /**
     * Returns the PackageManager's installer name for the package, or null when none is recorded.
     */
    static String getParentPackageName(PackageManager packageManager, String packageName) {
        String installerPackageName = packageManager.getInstallerPackageName(packageName);

        if (installerPackageName != null) {
            return installerPackageName;
        }
        return null;
    }

    /**
     * Copies the prediction banners from master data into bannerList and shows one chosen at
     * random; exceptions are printed and the screen stays without a banner.
     */
    private void setBanner() {
        try {
            MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(getActivity());
            if (masterDataHolder != null && masterDataHolder.getPrediction().getBanners() != null && masterDataHolder.getPrediction().getBanners().size() > 0) {
                bannerList.addAll(masterDataHolder.getPrediction().getBanners());
            }
            if (bannerList != null && bannerList.size() > 0) {
                Random rand = new Random();
                // Picks an index in range: with 3 banners nextInt(3) gives 0 to 2, +1 gives 1 to
                // 3, and get(randomNum - 1) reads index 0 to 2.
                int randomNum = rand.nextInt(bannerList.size()) + 1;
                Banner banner = bannerList.get(randomNum - 1);
                bannerList.remove(banner);
                createBanner(banner);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Inflates one banner row into match_banner and tags it with its Banner; tapping the image
     * routes to onClick. The placeholder message is hidden once a banner is shown.
     */
    private void createBanner(Banner banner) {
        View rowView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
        match_banner.addView(rowView);
        ImageView iv_banner = (ImageView) rowView.findViewById(R.id.iv_banner);
        rowView.setTag(banner);
        iv_banner.setOnClickListener(this);
        GlideHelper.setImageWithURl(getActivity(), banner.getBannerUrl(), iv_banner);
        if (view != null) {
            view.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        }

    }

    /**
     * Classifies a match by its pre-match questions. A question counts as attempted if it already
     * has an answer or if an answer is stored in preferences under its id, and that stored answer
     * is copied into the question. If all are attempted the match is marked isJoined; if some are
     * attempted it is marked isPending; if none are, both flags stay false. For example, 3 of 5
     * answered gives pending. An empty question list gives 0 == 0 and counts as joined. Any
     * exception, such as a match without a pre-match set, leaves both flags false.
     */
    public void addMatchJoinOrPending(Match match) {
        try {
            match.isJoined = false;
            match.isPending = false;
            QuestionSet preQuestionSet = getQuestionSet(match);
            int attemptQuestion = 0;
            for (Question question : preQuestionSet.getQuestions()) {
                if (question.getQuestionAnswer() == null) {
                    String answer = getAnswerById(question.getId());
                    if (answer == null) {
                        continue;
                    }
                    question.setQuestionAnswer(answer);
                }
                attemptQuestion++;
            }

            if (attemptQuestion == preQuestionSet.getQuestions().size()) {
                match.isJoined = true;
            } else if (attemptQuestion > 0) {
                match.isPending = true;
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Returns the first question set flagged as pre-match, or null if there is none.
     */
    public QuestionSet getQuestionSet(Match match) {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;

            }
        }
        return null;
    }

    /**
     * Preferences are opened lazily on first use; the key is the question id as a string, and null
     * means no stored answer.
     */
    public String getAnswerById(Long questionId) {
        if (preferences == null) {
            preferences = getActivity().getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        return preferences.getString(questionId + "", null);
    }

    /**
     * Lists every pending match that is not fully answered, with this fragment as join listener.
     * If none qualify it falls back to a banner. The banner ad is requested in both cases.
     */
    private void setRecyclerview() {
        ArrayList<Match> matches = new ArrayList<>();
        if (incompleteMatches != null && incompleteMatches.size() > 0) {
            for (int i = 0; i < incompleteMatches.size(); i++) {
                Match match = incompleteMatches.get(i);
                addMatchJoinOrPending(match);
                if (!match.isJoined) {
                    matches.add(match);
                }
            }
        }
        if (matches.size() > 0) {
            AdapterCricketPredictionFinish adapterCricketPrediction = new AdapterCricketPredictionFinish(getActivity(), matches, false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvMatchUpcoming.setAdapter(adapterCricketPrediction);
            rvMatchUpcoming.setLayoutManager(linearLayoutManager);
            adapterCricketPrediction.setMatchJoinListener(this);
        } else {
            setBanner();
        }
        showAd();
    }

    private void showAd() {
        initAd();
    }

    private void setGameData() {
        // Two-team matches show both flags and names; single-team matches show only team A's flag
        // as a poster.
        if (!match.isSingleTeam()) {
            rl_teamDouble.setVisibility(View.VISIBLE);
            rl_teamSingle.setVisibility(View.GONE);

            if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
                GlideHelper.setImageWithURl(getActivity(), match.getTeamA().getFlagUrl(), ivTeamA);
            }
            if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null) {
                GlideHelper.setImageWithURl(getActivity(), match.getTeamB().getFlagUrl(), ivTeamB);
            }
            if (match.getTeamA() != null && match.getTeamA().getName() != null) {
                tvTeamA.setText(match.getTeamA().getName());
                tvTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
            if (match.getTeamB() != null && match.getTeamB().getName() != null) {
                tvTeamB.setText(match.getTeamB().getName());
                tvTeamB.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }

            // Counts of 20 or less are shown as "20+": 15 users gives "20+ …", while 35 gives " 35
            // …".
            if (match.getUserCount() > 20) {
                ((TextView) view.findViewById(R.id.now_live_1)).setText(" " + match.getUserCount() + " " + getResources().getString(R.string.sdk_players_online));
            } else {
                ((TextView) view.findViewById(R.id.now_live_1)).setText("20+ " + getResources().getString(R.string.sdk_players_online));
            }
        } else {
            rl_teamDouble.setVisibility(View.GONE);
            rl_teamSingle.setVisibility(View.VISIBLE);
            GlideHelper.setImageWithURl(getActivity(), match.getTeamA().getFlagUrl(), iv_predictionPoster);
        }
    }

    /**
     * Reopens MatchInfoActivity for the chosen match and hands it the current pending list, then
     * finishes this activity so the two screens do not stack.
     */
    @Override
    public void onMatchJoinClick(Match selectedMatch) {
        Intent intent = new Intent(getActivity(), MatchInfoActivity.class);
        intent.putParcelableArrayListExtra("not_yet_played", incompleteMatches);
        intent.putExtra(MatchInfoActivity.MATCHINFO, selectedMatch);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onMatchLiveClick(Match selectedMatch) {

    }

    /**
     * Only the banner image has a branch; clicks on tvMessage arrive here too but do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_banner) {
            new ShareMessageToSocialMedia(getActivity()).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        }
    }

    /**
     * Creates an AdMob interstitial and a FAN interstitial, passes the AdMob helper and placement
     * id to the FAN helper, then asks it to load.
     */
    private void startInterstitialAd() {
        String placementId = context.getString(R.string.Game_AfterAll_Answer_Int);
        String Audience_Placement_ID = context.getString(R.string.Q2_0_After_Cricket_questions_primary);
        interstitialAd = new InterstitialAd(getActivity());
        com.facebook.ads.InterstitialAd fanInterstitial = new com.facebook.ads.InterstitialAd(getActivity(), Audience_Placement_ID);
        FanInterstitialHelper fanInterstitialAd = new FanInterstitialHelper(fanInterstitial);

        fanInterstitialAd.startFanInterstitialAd(placementId, true, new AdMobInterstitialHelper(interstitialAd, getActivity()));
        fanInterstitialAd.loadFanAd("After_Cricket_Questions ");
    }


    /**
     * When the screen was opened from "FragmentCricketPredictions", back simply finishes the
     * activity; otherwise the dashboard is started first. Exceptions are printed rather than
     * propagated.
     */
    @Override
    public void fragmentBackPressed() {
        try {
            if (coming_activity != null && coming_activity.equalsIgnoreCase("FragmentCricketPredictions")) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } else {
                Intent mainIntent = new Intent(getActivity(), BelmevikDashboard.class);
                // NEW_TASK with CLEAR_TASK discards the existing back stack, so the dashboard
                // becomes the only activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                if(getActivity()!=null && !getActivity().isFinishing()){
                    getActivity().finish();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries per call, with ADMOB before FANAD, so repeated calls leave duplicates in
     * adList.
     */
    public void initAdPreference() {
        adList.add("ADMOB");
        adList.add("FANAD");
    }

    /**
     * Loads the answer-submitted banner into relativeAd, passing the network order from adList,
     * with this fragment as listener.
     */
    private void initAd() {
        initAdPreference();
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.ANSWER_SUBMITTED_SCREEN, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) view.findViewById(R.id.relativeAd), adList);
    }

    /**
     * Loads a FAN banner into native_ad_container and registers this fragment as its listener
     * after the load call.
     */
    private void loadFanAd(ArrayList<String> fanAdList) {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_MEGA_GAME, context);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper fanAdHelper = new FanBannerAdHelper(context, adId);
        fanAdHelper.loadBannerAd((LinearLayout) view.findViewById(R.id.native_ad_container), fanAdList);
        fanAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + fanAdList.size());
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> list) {

    }


    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> fanAdList) {
        Logger.e(TAG, "error fan");

    }

    // keeps only matches that have not started yet
    private ArrayList<Match> getUpdatedList(List<Match> cachedMatches) {
        // Keeps matches that have no start date or whose start date is not yet past; null entries
        // are skipped. For example, a match starting tomorrow is kept and one that started an hour
        // ago is dropped.
        ArrayList<Match> updatedMatches = new ArrayList<>();
        Date currentDate = new Date();
        for (Match match : cachedMatches) {
            if (match != null) {
                if (match.getStartDate() != null) {
                    // Date.after is strict, so a match whose start equals the current instant is
                    // still kept.
                    if (currentDate.after(match.getStartDate())) {
                        Logger.e(TAG, "after day");
                    } else {
                        updatedMatches.add(match);
                    }

                } else {
                    updatedMatches.add(match);
                }
            }
        }
        return updatedMatches;
    }

    /**
     * Reports the end-of-prediction screen view under the "cricket" category.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("cricket", "SportsPredictionEnd");
    }

}
