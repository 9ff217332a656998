/*
 * Runs one match's "qualify to participate" screen, where the user either installs offered apps,
 * opens an app wall, or watches a rewarded video. newInstance packs the match and the list of
 * unplayed matches into arguments, and onCreate unpacks them. onCreateView builds the
 * EarnCoinPresenter, binds views in init, requests campaigns and sets up the rewarded-video
 * controller. showCampaign picks which panel to show. The video button runs an ad chain, Fan first
 * and then Unity, whose completion callbacks record the reward for the match and swap in
 * PreGameFragment. An app-wall tap plays a coin animation for 4800 ms, then opens the wall and
 * schedules a match alarm.
 */
package com.belmevik.library.cricketprediction.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardItem;
import com.belmevik.library.BasePresenter;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.earncoins.EarnCoinContract;
import com.belmevik.library.activity.earncoins.EarnCoinPresenter;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.campaign.AdapterCampaignInstall;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignUtils;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.PreGameFragment;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.model.Match;
import com.belmevik.library.reciever.MatchNotificationReciver;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentAppInstall extends Fragment implements EarnCoinContract.EarnCoinView, AdapterCampaignInstall.InstallDialogDismissListener, RewardedVideoGameJoinController.RewardeVideosListener, View.OnClickListener{

    /**
     * Argument key for the match, shared by newInstance and onCreate; PreGameFragment instead
     * receives the match under MatchInfoActivity.MATCHINFO in fragmentcall.
     */
    private static String TAG_MATCH = "matchId";
    private AnimationDrawable frameAnimation;
    /**
     * Set true in setFrameAnimation and cleared when the delayed runnable fires, so taps during
     * the 4800 ms animation neither restart it nor open a second app wall.
     */
    private boolean isAppWallOpen = false;
    /**
     * Null until the first app-wall tap; each tap replaces it with a new Handler, so only the last
     * one's callbacks are cleared in onDestroy.
     */
    private Handler handler;

    @Override
    public void onDestroy() {
        // Dropping pending runnables keeps the delayed openAppWall from running after the fragment
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private View rootView;
    private TextView tvCoinEarned;
    private TextView tvWatchInstallAndEarn;
    private ImageView ivItemWatchAppWall;
    private ImageView ivItemWatchAppWallTop;
    private RecyclerView rvInstall;
    private Context context;
    private DialogProgress dialogProgress;
    /**
     * Read from the arguments; openAppWall, rewardunityData and callPreGameFragment call getId on
     * it, so they need a match to have been passed.
     */
    private Match ActiveMatch;
    /**
     * Starts empty rather than null so fragmentcall can always forward it, even when no list was
     * supplied.
     */
    private ArrayList<Match> incompleteMatches = new ArrayList<>();

    private EarnCoinPresenter earnCoinPresenter;
    private WhorlView progressBar;

    private RewardedVideoGameJoinController mRewardedVideoAd;
    RelativeLayout relative_1;
    View relative_2;
    TextView tvSubmitToParticipate;
    NestedScrollView scrollView;

    RelativeLayout relativeVideo;
    private final static String TAG = FragmentAppInstall.class.getSimpleName();
    /**
     * Ordered queue of ad network names; loadAd removes the head entry each time it tries one.
     */
    ArrayList<String> adPreference ;
    /**
     * Weak listener handle from the controller, handed to the Fan and Unity loaders.
     */
    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;

    public FragmentAppInstall() {
        // Required empty public constructor
    }

    /**
     * The "not_yet_played" key must match the one read in onCreate and written in fragmentcall.
     */
    public static FragmentAppInstall newInstance(Match match, ArrayList<Match> incompleteMatches){
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_MATCH, match);
        bundle.putParcelableArrayList("not_yet_played",incompleteMatches);

        FragmentAppInstall frag = new FragmentAppInstall();
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments (a direct constructor call) ActiveMatch stays null and init leaves the
        // title text unchanged.
        if(bundle != null) {

            if (bundle.containsKey(TAG_MATCH)) {
                ActiveMatch = bundle.getParcelable(TAG_MATCH);
            }

            if (bundle.containsKey("not_yet_played")){
                ArrayList<Match> incompleteMatchesList = bundle.getParcelableArrayList("not_yet_played");

                if(incompleteMatchesList != null){
                    // Copies into the existing list instead of replacing the field, so the field
                    // never becomes null.
                    incompleteMatches.addAll(incompleteMatchesList);
                }
            }
        }
    }

    private void getCampaignList() {
        earnCoinPresenter.getAllCampaigns();
    }

    private void intializeAds() {
        // The controller receives this fragment as its listener, and listener(this) returns the
        // weak handle that the ad loaders get later.
        mRewardedVideoAd = new RewardedVideoGameJoinController(getContext(), getActivity(), this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.sdk_trans_install_app_and_earn_coin, container, false);
        // The presenter must exist before init, because init reads the user's coins and requests
        // campaigns through it.
        earnCoinPresenter = new EarnCoinPresenter(this, getActivity());
        earnCoinPresenter.setEarnCoinPresenter(earnCoinPresenter);

        // Holds the host activity; later code casts it to Activity to check isFinishing.
        context = getActivity();
        scrollView = rootView.findViewById(R.id.scrollView);
        init();
        intializeAds();

        return rootView;
    }

    @Override
    public void init() {
        tvCoinEarned = (TextView) rootView.findViewById(R.id.tvCoinEarned);
        // The coin count is filled in but the view stays hidden.
        tvCoinEarned.setText(earnCoinPresenter.getUserCoin() + "");
        tvCoinEarned.setVisibility(View.GONE);
        tvWatchInstallAndEarn = (TextView) rootView.findViewById(R.id.tvWatchInstallAndEarn);
        ivItemWatchAppWall = (ImageView) rootView.findViewById(R.id.ivItemWatchAppWall);
        ivItemWatchAppWallTop = (ImageView) rootView.findViewById(R.id.ivItemWatchAppWallTop);
        rvInstall = (RecyclerView) rootView.findViewById(R.id.rvWatchInstall);
        rootView.findViewById(R.id.btnItemVideo).setOnClickListener(this);
        relative_1 = (RelativeLayout) rootView.findViewById(R.id.relative_1);
        relative_2 = rootView.findViewById(R.id.relative_2);
        tvSubmitToParticipate = (TextView) rootView.findViewById(R.id.tvSubmitToParticipate);
        relativeVideo = rootView.findViewById(R.id.relativeVideo);
        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
        if (ActiveMatch!=null) {
            // For two-team matches a missing team or name becomes an empty string; for example,
            // team A "X" and no team B gives "X vs ", which is formatted into sdk_india_pakistan.
            // The single-team branch checks only the name, so team A itself must be present.
            if (!ActiveMatch.isSingleTeam()) {
                String teamA = ActiveMatch.getTeamA() != null && ActiveMatch.getTeamA().getName() != null ? ActiveMatch.getTeamA().getName() : "";
                String teamB = ActiveMatch.getTeamB() != null && ActiveMatch.getTeamB().getName() != null ? ActiveMatch.getTeamB().getName() : "";
                String finalName = teamA + " vs " + teamB;
                finalName = getString(R.string.sdk_india_pakistan, finalName);
                tvWatchInstallAndEarn.setText(finalName);
            } else {
                if (ActiveMatch.getTeamA().getName() != null) {
                    String teamA = ActiveMatch.getTeamA().getName();
                    teamA = getString(R.string.sdk_india_pakistan, teamA);
                    tvWatchInstallAndEarn.setText(teamA);
                }
            }
        }
        // Campaigns are requested before the app-wall panels are configured; the result arrives
        // through showCampaign.
        getCampaignList();
        //mobvista appwall for No APK

        if (earnCoinPresenter.showMobvistaAppWall()) {
            // With the app wall enabled exactly one panel is visible: the top variant when
            // showTopMobvistaAppWall is true, otherwise the lower one.
            if(earnCoinPresenter.showTopMobvistaAppWall()){
                rootView.findViewById(R.id.relativeAppWallTop).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            }else {
                rootView.findViewById(R.id.relativeAppWall).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
            }
        } else {
            // App wall disabled: both panels are hidden, so their click listeners below cannot be
            // reached.
            rootView.findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            rootView.findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        }

        // Each variant has two click targets, the panel and its button, and both animate that
        // variant's own image.
        rootView.findViewById(R.id.relativeAppWallClickTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });


        rootView.findViewById(R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });

        rootView.findViewById(R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });
        rootView.findViewById(R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });
    }

    /**
     * Opens the Match-type app wall and stores the flags isMatchStarted true and
     * isHourlyQuizStarted false. It then calls cancelAlarm with request code 9203, the same code
     * setAlarmWithTime2Minutes uses, before scheduling a new alarm two minutes ahead.
     */
    private void openAppWall() {

        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        MobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.Match.getType());
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", true);
        AppPreferenceManager.getManager().putBoolean("isHourlyQuizStarted", false);
        // 1 * 120 * 1000 = 120000 ms, so the alarm fires two minutes after the wall opens.
        long timeInMillisFOR2MIN = 1 * 120 * 1000;
        long currentTime = System.currentTimeMillis() + timeInMillisFOR2MIN;
        QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(context);
        quizAlarmHelper.cancelAlarm(9203);
        setAlarmWithTime2Minutes(currentTime,ActiveMatch.getId());
    }

    // Set the alarm here.
    private void setAlarmWithTime2Minutes(long timeInMillis,long matchId) {
        // Schedules a broadcast to MatchNotificationReciver carrying the match id, at the absolute
        // wall-clock time timeInMillis.
        Logger.d(TAG,"SETTING---"+timeInMillis);
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, MatchNotificationReciver.class);
        alarmIntent.putExtra(MatchNotificationReciver.MATCH_ID_TAG,matchId);
        // Request code 9203 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // match-id extra, so scheduling again replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 9203, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 23+ registers it both as an alarm clock and as an exact alarm allowed while idle.
        // API 19–22 uses setExact, and older versions use set, which is already exact there. A
        // null AlarmManager skips scheduling.
        if (Build.VERSION.SDK_INT >= 23) {
            // Wakes up the device in Doze Mode
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(timeInMillis, pendingIntent);
            if (am != null) {
                am.setAlarmClock(ac, pendingIntent);
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Wakes up the device in Idle Mode
            if (am != null)
                am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            // Old APIs
            if (am != null)
                am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }

    /**
     * The flag is raised before anything else so a tap during setup is ignored; a transparent
     * foreground lets the background animation list show through.
     */
    private void setFrameAnimation(ImageView ivFrame) {
        isAppWallOpen = true;
        ivFrame.setImageResource(R.color.sdk_transparent_coin);
        ivFrame.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrame);
    }

    private void setFrameAnimationObject(final ImageView ivFrame) {
        // The cast relies on animationlistcoin being an animation-list drawable. The animation is
        // new and not running, so the toggle starts it.
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();
        startStopAniamtionFrame();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After 4800 ms the flag is cleared and the toggle stops the running animation.
                // Both callers pass one of the two app-wall images, so the wall then opens.
                isAppWallOpen = false;
                startStopAniamtionFrame();
                if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop) {
                    openAppWall();
                }
            }
        }, 4800);
    }

    /**
     * Toggles the animation: it starts when stopped, and setOneShot(false) makes it loop until the
     * next call stops it.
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
    public void showCampaign(ArrayList<Campaign> campaignObjects) {
        // CampaignUtils turns the raw list into the campaigns to display. If that is null or empty
        // and the app wall is enabled, the install panel (relative_1) is shown with no rows,
        // leaving only the app wall. If the app wall is disabled, the video panel (relative_2) is
        // shown and an event is logged. A non-empty list fills the install panel.
        try {
            CampaignUtils campaignUtils = new CampaignUtils(campaignObjects, context);
            ArrayList<Campaign> campaignList = campaignUtils.getCampaign();
            if (campaignList == null) {
                if (earnCoinPresenter.showMobvistaAppWall()) {
                    ArrayList<Campaign> list = new ArrayList<>();
                    AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, list, 1, ActiveMatch);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterCampaignInstall);
                    rvInstall.setLayoutManager(layoutManager);
                    // The adapter reports a dismissed install dialog back through
                    // onDismissProgress.
                    adapterCampaignInstall.setInstallDialogDismissListener(this);
                    relative_2.setVisibility(View.GONE);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_info));
                } else {
                    tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_watch_video_info));
                    relative_2.setVisibility(View.VISIBLE);
                    relative_1.setVisibility(View.GONE);
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("No_Apk_to_Participate_in_a_match");
                }

            } else if (campaignList.size() > 0) {
                AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, campaignList, 1, ActiveMatch);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                rvInstall.setAdapter(adapterCampaignInstall);
                rvInstall.setLayoutManager(layoutManager);
                // Turns off nested scrolling so the list scrolls with the enclosing
                // NestedScrollView instead of on its own.
                rvInstall.setNestedScrollingEnabled(false);
                adapterCampaignInstall.setInstallDialogDismissListener(this);
                relative_2.setVisibility(View.GONE);
                relative_1.setVisibility(View.VISIBLE);
                tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_info));
            } else if (campaignList.size() == 0) {

                if (earnCoinPresenter.showMobvistaAppWall()) {
                    AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, campaignList, 1, ActiveMatch);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterCampaignInstall);
                    rvInstall.setLayoutManager(layoutManager);
                    rvInstall.setNestedScrollingEnabled(false);
                    adapterCampaignInstall.setInstallDialogDismissListener(this);
                    relative_2.setVisibility(View.GONE);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_info));
                } else {
                    tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_watch_video_info));
                    relative_2.setVisibility(View.VISIBLE);
                    relative_1.setVisibility(View.GONE);
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("No_Apk_to_Participate_in_a_match");
                }

            } else {
                tvSubmitToParticipate.setText(getResources().getString(R.string.sdk_match_watch_video_info));
                relative_2.setVisibility(View.VISIBLE);
                relative_1.setVisibility(View.GONE);
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("No_Apk_to_Participate_in_a_match");
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void getCampagins() {
        // Same request as getCampaignList, exposed through the view contract.
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void onDismissProgress() {
        // A dismissed install dialog closes the whole host activity, not just this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only btnItemVideo uses this fragment as its click listener. Removing the listener blocks
        // duplicate ad loads until dismissProgress restores it.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Now_Button_No_App");
        rootView.findViewById(R.id.btnItemVideo).setOnClickListener(null);
        //load ads
        initAdPreference();
    }

    public  void loadAd(ArrayList<String> adPreference) {

        // Takes and removes the head entry and passes the rest on. For example, ["Fan","Unity"]
        // runs Fan and hands over ["Unity"]. The Unity case passes the field, which is the same
        // list when initAdPreference started the chain. An unknown name does nothing. A null or
        // empty list stops the spinner, re-enables the button and shows the video-unavailable
        // dialog.
        if (adPreference!=null && adPreference.size()>0){
            String adsPreferenece = adPreference.get(0);
            adPreference.remove(0);
            for (String preference:adPreference) {
                Logger.i(TAG,preference);
            }
          switch (adsPreferenece){
                case "Fan":
                    loadFanRewardAd(adPreference);
                    break;
                case "Unity":
                    callUnity(FragmentAppInstall.this.adPreference);
                    break;
            }
        }else {
            dismissProgress();
            // The dialog is skipped when the host activity is already finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context, false).show();
            }
        }
    }
    private void loadVungleAd(ArrayList<String> adPreference) {
       // Vungle load with its own placement name and the remaining preference list.
       mRewardedVideoAd.loadVungleAd("cricketVunglePredictionSection",adPreference);
    }
    
    private void callUnity(ArrayList<String> adPreference) {

        // Unity load under the "cricketPredictionSection" placement, passing the remaining
        // preferences and the weak listener.
        mRewardedVideoAd.InstallRewardUnityAd(getActivity(), "cricketPredictionSection", null, true, true, adPreference,listener);

    }
    private void loadFanRewardAd(ArrayList<String> adPreference) {
        // Only the Fan path shows the spinner here; dismissProgress later hides it.
        showProgress(false);
        mRewardedVideoAd.loadFanRewardAd(getActivity(), "rewardFanSection",listener,adPreference);
    }

    public void initAdPreference(){
        // Rebuilds the order on every tap, so each attempt starts again from Fan, then Unity.
        adPreference = new ArrayList<>();
        adPreference.add("Fan");
        adPreference.add("Unity");
        loadAd(adPreference);
    }
    /**
     * Nothing is stored, because onCreateView creates the presenter directly.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showProgress(boolean isInline) {

        try {
            // isInline is ignored. The spinner starts only when it is not already circling, so
            // repeated calls do not restart it.
            if (context != null && !((Activity) context).isFinishing()) {
                if (progressBar != null && !progressBar.isCircling()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {

        try {
            // Re-registers the video button before checking the activity, so it is enabled again
            // even if the spinner is not touched.
            rootView.findViewById(R.id.btnItemVideo).setOnClickListener(this);
            if (progressBar != null && context != null && !((Activity) context).isFinishing()) {
                progressBar.stop();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rewardunityData(String unityData) {
        // Marks the reward without navigating: it sets the global watched flag and stores a
        // boolean under REWARDED_VIDEO_WATCHED plus the match id (id 42 gives the key suffix
        // "42"). It also clears the match's reward-video flag. Navigation waits for adUnityClosed.
        TemporaryCache.watchedVideo = true;
        SharedPrefController.getSharedPreferencesController(getActivity()).setBoolean(Constants.REWARDED_VIDEO_WATCHED + ActiveMatch.getId(), true);
        ActiveMatch.setRewardVideo(false);
    }

    @Override
    public void adUnityClosed() {
        // The Unity path moves on only when the ad closes, after rewardunityData has recorded the
        // reward.
        callPreGameFragment();
    }

    /**
     * These networks are not used by this screen's ad chain, so their callbacks do nothing.
     */
    @Override
    public void mobVistaCompleted() {

    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void rewardData(RewardItem rewardItem) {

    }

    @Override
    public void adVungleComplete() {

        // Vungle and Fan move on at completion; they get no separate reward callback here.
        callPreGameFragment();
    }
    @Override
    public void adFanCompleted() {

        callPreGameFragment();
    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void adPokktCompleted() {

    }

    private void callPreGameFragment() {
        // Writes the same per-match preference as rewardunityData, so the Fan and Vungle paths
        // also record the reward, then logs an event tagged with the match id.
        Logger.e(TAG, "Reward ");
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Wtc_Vid_No_App_Ins_Id_"+ActiveMatch.getId());
        SharedPrefController.getSharedPreferencesController(getActivity()).setBoolean(Constants.REWARDED_VIDEO_WATCHED + ActiveMatch.getId(), true);
        ActiveMatch.setRewardVideo(false);
        PreGameFragment preGameFragment = new PreGameFragment();
        fragmentcall(preGameFragment, "pregame_frag");
    }

    public void fragmentcall(Fragment fragment, String fragmentName) {
        try {
            // Replaces the content of the host activity's fragmentContainer and pushes the change
            // onto the back stack under fragmentName, so Back returns here. The new fragment gets
            // the unplayed matches and the match under MATCHINFO. commitAllowingStateLoss lets a
            // late ad callback commit after onSaveInstanceState without throwing, though the
            // change can be lost on restore.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("not_yet_played", incompleteMatches);
                bundle.putParcelable(MatchInfoActivity.MATCHINFO, ActiveMatch);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragmentName).addToBackStack(fragmentName);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
