/*
 * Shows the details of one prediction match, decides how the player may enter it, and routes the
 * entry button to the matching path. The match, the list of not-yet-played matches and the
 * caller's name arrive as arguments. onCreateView then finds the views, loads a banner ad, fills
 * in the match details and picks an entry state from the entry amount and the stored coin balance.
 * A click on the entry button reads the label that state set, then opens another screen, starts a
 * rewarded video, or deducts the entry fee on the server. The rewarded-video callbacks and a
 * successful server reply end in the same pre-game transaction, which carries the match to the
 * next fragment.
 */
package com.belmevik.library.cricketprediction.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.menu.MenuHelperActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.PreGameFragment;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Handles back presses for its host activity and receives rewarded-video and banner-ad callbacks,
 * so ad outcomes call straight back into its navigation methods. The casts in onCreateView and
 * callFragment require the host to be MatchInfoActivity.
 */
public class FragmentMatchInfo extends Fragment implements MatchInfoActivity.FragmentBackPressedInterface, View.OnClickListener, RewardedVideoGameJoinController.RewardeVideosListener, AdMobAdListener, FanNativeBannerListener {

    public static String TAG = FragmentMatchInfo.class.getSimpleName();
    public static String TAG_MATCH = "match_info";
    /**
     * Read from the arguments in onCreate and handed on to the pre-game and app-install fragments,
     * so setMatchInfo and the click paths need it to be non-null.
     */
    private Match matchInfo;
    private TextView tvTeamA, tvTeamB, tvGameRules, tvPrizeTxt, tvQuestionTxt, tvEntryTxt, tvWalletBalance;
    private ImageView ivTeamA, ivTeamB;
    private TextView tvStartPrediction;
    private TextView tvEntry, tvDescriptions;
    private Context context;
    private LinearLayout linearBalance;
    private RelativeLayout rl_teamDouble, rl_teamSingle;
    private ImageView ivCoinEntry;
    private WhorlView progressBar;
    private RewardedVideoGameJoinController mRewardedVideoAd;
    /**
     * Holds what InstallRewardAd returns in callAdMob.
     */
    RewardedVideoAd rewardedVideoAd;
    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;
    View llteam;
    private ImageView iv_predictionPoster;
    /**
     * Built by initAdPreference; loadAd removes entries from this same list as it uses them.
     */
    ArrayList<String> adPreference;
    /**
     * Holds the server deduction subscription so onDestroyView can dispose of it.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    ArrayList<Match> inCompleteMatches;
    /**
     * Name of the screen that opened this one; only the value "FragmentCricketPredictions" changes
     * where back navigation goes.
     */
    String coming_activity;
    /**
     * Banner network order passed to both banner helpers; filled by initAdPreferenceBanner.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private View rootView;

    /**
     * Stores the match under TAG_MATCH, the incomplete matches under "not_yet_played" and the
     * caller name under "coming_activity". onCreate reads the same keys, so renaming a key on only
     * one side drops that value.
     */
    public static FragmentMatchInfo newInstance(Match match, ArrayList<Match> inCompleteMatches, String coming_activity) {
        Bundle args = new Bundle();
        args.putParcelable(TAG_MATCH, match);
        args.putParcelableArrayList("not_yet_played", inCompleteMatches);
        args.putString("coming_activity", coming_activity);
        FragmentMatchInfo fragment = new FragmentMatchInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, matchInfo stays null while setMatchInfo still reads it from
        // onCreateView, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            matchInfo = (Match) getArguments().get(TAG_MATCH);
            inCompleteMatches = getArguments().getParcelableArrayList("not_yet_played");
            // The caller name is optional; when it is absent, a back press goes to the dashboard.
            if (getArguments().containsKey("coming_activity"))
                coming_activity = getArguments().getString("coming_activity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_match_info, container, false);
        ((MatchInfoActivity) getActivity()).BackPressed(this);
        init();
        return rootView;
    }

    /**
     * context must be set first, because the ad helpers and setMatchInfo use it. Every view lookup
     * must also come before initAd and setMatchInfo, which read these fields and rootView.
     */
    private void init() {
        context = getActivity();
        tvTeamA = rootView.findViewById(R.id.tvTeamA);
        tvGameRules = rootView.findViewById(R.id.tvGameRules);
        tvTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
        tvTeamB = rootView.findViewById(R.id.tvTeamB);
        tvTeamB.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
        ivTeamA = rootView.findViewById(R.id.ivTeamA);
        ivTeamB = rootView.findViewById(R.id.ivTeamB);
        tvPrizeTxt = rootView.findViewById(R.id.tvPrizeTxt);
        tvQuestionTxt = rootView.findViewById(R.id.tvQuestionTxt);
        tvEntryTxt = rootView.findViewById(R.id.tvEntryTxt);
        tvWalletBalance = rootView.findViewById(R.id.tvWalletBalance);
        tvDescriptions = rootView.findViewById(R.id.tvDescriptions);
        linearBalance = rootView.findViewById(R.id.linearBalance);
        tvStartPrediction = rootView.findViewById(R.id.tvStartPrediction);
        tvEntry = rootView.findViewById(R.id.tvEntry);
        ivCoinEntry = rootView.findViewById(R.id.ivCoinEntry);
        progressBar = rootView.findViewById(R.id.progressbar);
        tvGameRules.setOnClickListener(this);
        iv_predictionPoster = rootView.findViewById(R.id.iv_predictionPoster);
        llteam = rootView.findViewById(R.id.llteam);
        rl_teamDouble = rootView.findViewById(R.id.rl_teamDouble);
        rl_teamSingle = rootView.findViewById(R.id.rl_teamSingle);
        initAd();
        intializeAds();
        setMatchInfo();
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Start_Prediction_Screen");

    }


    /**
     * this method is used to initialize ad Preference Banner/Native ad
     */
    public void initAdPreferenceBanner() {
        // Appends without clearing; loadFanAd and loadAdMobAd both pass this list to their
        // helpers.
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreferenceBanner();
        FirebaseConfiguarationHelper config = new FirebaseConfiguarationHelper(context);
        config.initFirebaseConfigurationSetting();
        // A remote setting picks the first banner network: AdMob when isShowAd is true, otherwise
        // the Fan banner, whose error callback onFanAdError falls back to AdMob.
        if (config.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();

        }
    }

    private void showAd() {
        RelativeLayout mAdViewLayout = rootView.findViewById(R.id.relativeAd);
        String adId = AdMobController.getAdID(AdMobController.ADScreen.CRICKET_START_PREDICTION, context);
        new AdMobController(getActivity(), FragmentMatchInfo.this, false).loadBannerAd(mAdViewLayout,  new ArrayList<>(), adId);


    }

    private void loadFanAd() {
        //fan ad
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.CRICKET_START_PREDICTION_MATCHINFO, context);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper adHelper = new FanBannerAdHelper(context, adId);
        LinearLayout mAdViewFan = rootView.findViewById(R.id.native_ad_container);
        adHelper.loadBannerAd(mAdViewFan, adList);
        adHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError Fan " + adList.size());
    }

    private void loadAdMobAd() {
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.CRICKET_START_PREDICTION, context);
        Logger.e(TAG, "admob ad id " + adId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) rootView.findViewById(R.id.relativeAd), adList, true);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    private void setMatchInfo() {
        // A two-team match fills both names and flags into the double layout. A single-team match
        // shows the single layout instead, with team A's flag URL loaded as the poster image;
        // there tvTeamA only gates the visibility change and gets no text.
        if (!matchInfo.isSingleTeam()) {
            if (tvTeamA != null)
                tvTeamA.setText(matchInfo.getTeamA().getName());
            if (tvTeamB != null)
                tvTeamB.setText(matchInfo.getTeamB().getName());

            if (ivTeamA != null) {
                GlideHelper.setImageWithURl(context, matchInfo.getTeamA().getFlagUrl(), ivTeamA);
            }
            if (ivTeamB != null) {
                GlideHelper.setImageWithURl(context, matchInfo.getTeamB().getFlagUrl(), ivTeamB);
            }

            rl_teamSingle.setVisibility(View.GONE);
            rl_teamDouble.setVisibility(View.VISIBLE);
        } else {
            if (tvTeamA != null) {
                rl_teamSingle.setVisibility(View.VISIBLE);
                rl_teamDouble.setVisibility(View.GONE);
                llteam.setVisibility(View.VISIBLE);
                GlideHelper.setImageWithURl(context, matchInfo.getTeamA().getFlagUrl(), iv_predictionPoster);
            }
        }
        String prizeString = "";
        // A cash prize wins over coins. For example, priceMoney 0 and coins 500 formats the text
        // from "500 coins", while both at zero leave the prize line empty.
        if (matchInfo.getPriceMoney() != 0) {
            String value = getResources().getString(R.string.Rs) + matchInfo.getPriceMoney();
            prizeString = getString(R.string.sdk_match_info_prize_money, value);
        } else if (matchInfo.getCoins() != 0) {
            String value = matchInfo.getCoins() + " coins";
            prizeString = getString(R.string.sdk_match_info_prize_money, value);
        }

        if (tvPrizeTxt != null) {
            tvPrizeTxt.setText(prizeString);
        }

        // Counts only the questions of the first question set, so the match needs at least one
        // set.
        String questionText = getString(R.string.sdk_match_info_questions, "" + matchInfo.getQuestionSets().get(0).getQuestions().size());
        if (tvQuestionTxt != null)
            tvQuestionTxt.setText(questionText);
        // The coin balance lives in shared preferences under this key, which UpdateCoin's reply
        // writes and onClick and onResume read again.
        long currentBal = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue("com.belmevik.library.Coins");

        String currentBalance = getString(R.string.sdk_current_balance);
        if (tvWalletBalance != null)
            tvWalletBalance.setText("" + currentBal);

        // entry amount: 0 free, positive coins, -1 watch video, -2 app install
        if (matchInfo != null) {
            // Turns entry amount and balance into a state code: 0 free, 3 too few coins, 2 enough
            // coins, 1 video, 4 install. For example, entry 50 with balance 30 gives 3, while
            // balance 50 gives 2 because equality counts as enough. Any other negative amount sets
            // no state, so the button keeps its layout text and has no click listener.
            if (matchInfo.getEntryAmount() == 0)
                setMatchTypeCondition(0);
            else if (matchInfo.getEntryAmount() > 0 && currentBal < matchInfo.getEntryAmount()) {
                setMatchTypeCondition(3);
            } else if (matchInfo.getEntryAmount() > 0 && currentBal >= matchInfo.getEntryAmount()) {
                setMatchTypeCondition(2);
            } else if (matchInfo.getEntryAmount() == -1)
                setMatchTypeCondition(1);
            else if (matchInfo.getEntryAmount() == -2)
                setMatchTypeCondition(4);
        }
    }

    /**
     * Opens the watch-and-invite screen through the host activity and tells it how many coins are
     * still missing.
     */
    private void callFragment(long totalCoin) {
        FragmentWatchInvite watchInvite = FragmentWatchInvite.newInstance(totalCoin);
        ((MatchInfoActivity) getActivity()).fragmentcall(watchInvite, "watchInvite_frag");
    }

    /**
     * Each state sets the button label, the entry text and whether the balance row shows. onClick
     * later dispatches on these texts, so editing a label here or in the resources changes which
     * path a click takes. States 0 and 2 share the start_prediction label and differ only in
     * tvEntry: "Free" against the amount.
     */
    private void setMatchTypeCondition(int fromMatchType) {
        if (fromMatchType == 0) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.GONE);
            tvStartPrediction.setText(getResources().getString(R.string.start_prediction));
            tvEntry.setText("Free");
            ivCoinEntry.setVisibility(View.GONE);
            tvStartPrediction.setOnClickListener(this);
        } else if (fromMatchType == 3) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Earn_Coins_screen_Prediction");
            String msg = getString(R.string.sdk_low_balance_to_join_game);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvStartPrediction.setText(getResources().getString(R.string.sdk_earn_coins));
            tvDescriptions.setText(msg);
            tvEntry.setText(matchInfo.getEntryAmount() + "");
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvStartPrediction.setOnClickListener(this);
        } else if (fromMatchType == 2) {
            String msg = getString(R.string.sdk_tap_below, matchInfo.getEntryAmount() + "");
            tvDescriptions.setText(msg);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvEntry.setText(matchInfo.getEntryAmount() + "");
            tvStartPrediction.setText(getResources().getString(R.string.start_prediction));
            tvStartPrediction.setOnClickListener(this);

        } else if (fromMatchType == 1) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("WatchVideo_To_Participate_Screen");
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            String msg = getString(R.string.sdk_watch_video_to_play_quiz);
            tvDescriptions.setText(msg);
            tvStartPrediction.setText(getResources().getString(R.string.sdk_watch_video_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_watch_video_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartPrediction.setOnClickListener(this);

        } else if (fromMatchType == 4) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("installFragmentMatchInfo");
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            String msg = getString(R.string.sdk_Install_to_play_quiz);
            tvDescriptions.setText(msg);
            tvStartPrediction.setText(getResources().getString(R.string.sdk_install_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_install_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartPrediction.setOnClickListener(this);
        }
    }

    @Override
    public void fragmentBackPressed() {
        // When the caller was the predictions list (compared ignoring case), this only finishes
        // the activity to return there. Otherwise it starts the dashboard with NEW_TASK and
        // CLEAR_TASK, replacing the whole task, then finishes. Exceptions are printed, and the
        // press then does nothing more.
        try {
            if (getActivity() != null) {
                if (coming_activity != null && coming_activity.equalsIgnoreCase("FragmentCricketPredictions")) {
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), BelmevikDashboard.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void openCricketRules() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Game_Rules_Prediction_Screen");
        // Opens the rules screen with the FRAGMENTTYPE layout and QUIZ_TYPE false, using the
        // context set in init.
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, false);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvGameRules) {
            openCricketRules();
        } else if (id == R.id.tvStartPrediction) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Start_Prediction_Button");
            // Dispatches on the button's current label, not on the state code. The checks run in
            // this order: earn coins, install, watch video, entry text "Free", and finally paid
            // entry.
            String strPlay = tvStartPrediction.getText().toString();
            if (strPlay.equalsIgnoreCase(getResources().getString(R.string.sdk_earn_coins))) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Earn_Coins_Button");
                long totalCoin = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue("com.belmevik.library.Coins");
                // Missing coins are the entry minus the balance; for example, entry 50 and balance
                // 30 passes 20.
                totalCoin = matchInfo.getEntryAmount() - totalCoin;
                callFragment(totalCoin);
            } else if (strPlay.equalsIgnoreCase(getResources().getString(R.string.sdk_install_to_participate))) {
                // The install flag is kept per match under MATCH_APPINSTALL_DONE plus the match
                // id. Once it is set, clicks go straight to pre-game.
                boolean isAppInstallDone = SharedPrefController.getSharedPreferencesController(getActivity()).getBooleanValue(Constants.MATCH_APPINSTALL_DONE + matchInfo.getId());
                if (!isAppInstallDone) {
                    FragmentAppInstall appInstall = FragmentAppInstall.newInstance(matchInfo, inCompleteMatches);
                    addFragment(appInstall, "appinstall_frag");
                } else {
                    PreGameFragment fragment = new PreGameFragment();
                    fragmentcall(fragment, "pregame_frag");
                }
            } else if (matchInfo != null && strPlay.equalsIgnoreCase(getResources().getString(R.string.sdk_watch_video_to_participate))) {
                // The video path runs only for a match that is neither joined nor pending.
                // A joined or pending match opens the pre-game screen directly.
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_To_Participate_Button");
                // The watched flag is kept per match under REWARDED_VIDEO_WATCHED plus the id;
                // callPreGameFragment and rewardunityData write it.
                boolean isRewardedVideoWatched = SharedPrefController.getSharedPreferencesController(getActivity()).getBooleanValue(Constants.REWARDED_VIDEO_WATCHED + matchInfo.getId());
                if (!matchInfo.isJoined && !matchInfo.isPending && !isRewardedVideoWatched) {
                    initAdPreference();
                } else {
                    PreGameFragment fragment = new PreGameFragment();
                    fragmentcall(fragment, "pregame_frag");
                }

            } else if (tvEntry.getText().toString().equalsIgnoreCase("Free")) {
                PreGameFragment fragment = new PreGameFragment();
                fragmentcall(fragment, "pregame_frag");
            } else {
                // For a paid entry, the spinner starts and the button listener is removed before
                // the request; UpdateCoin's reply or error puts the listener back. The long amount
                // is cast to int for the request.
                if (AndroidUtils.isInternetOn(context)) {
                    showProgress();
                    UpdateCoin((int) matchInfo.getEntryAmount());
                } else
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Replaces the target's arguments with a bundle holding the incomplete matches and the match
     * under MatchInfoActivity.MATCHINFO, so any arguments set earlier are lost. The target then
     * replaces the contents of fragmentContainer and goes on the back stack under the tag.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state, but
     * then the transaction can be lost on restore.
     */
    public void fragmentcall(Fragment replaceFragment, String tagName) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("not_yet_played", inCompleteMatches);
                bundle.putParcelable(MatchInfoActivity.MATCHINFO, matchInfo);
                replaceFragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, replaceFragment, tagName).addToBackStack(tagName);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same transaction as fragmentcall but leaves the target's arguments alone, for
     * fragments that already carry their own newInstance arguments.
     */
    public void addFragment(Fragment replaceFragment, String tagName) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, replaceFragment, tagName).addToBackStack(tagName);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Creates the rewarded-video controller with this fragment as its callback target. The
     * reference returned by listener(this) is what each reward loader below receives.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoGameJoinController(getContext(), getActivity(), this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(getContext());

    }


    /**
     * Takes the head of the list: it removes the first network and passes the shortened list to
     * that network's loader. For example, ["Fan","AdMob"] loads Fan with ["AdMob"]. Names match
     * case-sensitively, and only "AdMob" and "Fan" load anything. A null or empty list hides the
     * spinner and shows the video-unavailable dialog.
     */
    public void loadAd(ArrayList<String> arraylist) {
        try {
            if (arraylist != null && arraylist.size() > 0) {
                String item = arraylist.get(0);
                arraylist.remove(0);
                for (String str : arraylist) {
                    Logger.i(TAG, str);
                }
                switch (item) {
                    case "AdMob":
                        callAdMob(arraylist);
                        break;
                    case "Fan":
                        loadFanRewardAd(arraylist);
                        break;
                }
            } else {
                dismissProgress();
                // The cast to Activity relies on context having come from getActivity in init.
                if (context != null && !((Activity) context).isFinishing())
                    new DialogVideoUnavailable(context, false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callUnity(ArrayList<String> adPreference) {
        mRewardedVideoAd.InstallRewardUnityAd(getActivity(), "cricketPredictionSection", null, true, true, adPreference, listener);
    }

    private void loadFanRewardAd(ArrayList<String> arraylist) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(getActivity(), "Watch_Video_CP", listener, arraylist);
    }

    private void loadPokktAd(ArrayList<String> arraylist) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(getActivity(), "Video_entry_cricket", listener, arraylist);
    }

    private void callAdMob(ArrayList<String> arraylist) {
        String adId = mRewardedVideoAd.getAdID(RewardedVideoGameJoinController.ADScreen.APP_AdMOBJOINCRICKET, getContext());
        Logger.e(TAG, adId);
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd(getContext(), adId, listener, true, arraylist);
    }

    /**
     * Builds a fresh order on each click, so a list emptied by an earlier attempt does not carry
     * over.
     */
    public void initAdPreference() {
        adPreference = new ArrayList<>();
        adPreference.add("Fan");
        adPreference.add("AdMob");

        Log.e("Ad", "Cricket Video Entry");
        loadAd(adPreference);
    }

    /**
     * The isCircling check keeps repeated calls from restarting the spinner. While it runs, the
     * button has no listener, so an entry cannot start twice.
     */
    public void showProgress() {
        try {
            if (context != null && !((Activity) context).isFinishing() && progressBar != null) {
                if (!progressBar.isCircling()) {
                    tvStartPrediction.setOnClickListener(null);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts this fragment back as the button's click listener, undoing showProgress.
     */
    public void dismissProgress() {
        try {
            if (progressBar != null && context != null && !((Activity) context).isFinishing()) {
                tvStartPrediction.setOnClickListener(this);
                progressBar.stop();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rewardData(RewardItem mRewardItem) {
        // Only sets the in-memory flag. adMobClosed and ironSourceClosed go on to pre-game only
        // when it is set, so closing a video without a reward keeps the player here.
        TemporaryCache.watchedVideo = true;
    }

    @Override
    public void rewardunityData(String mRewardItem) {
        TemporaryCache.watchedVideo = true;
        // Also stores the watched flag for this match, so a later click skips the video.
        SharedPrefController.getSharedPreferencesController(getActivity()).setBoolean(Constants.REWARDED_VIDEO_WATCHED + matchInfo.getId(), true);
        matchInfo.setRewardVideo(false);
    }

    @Override
    public void adMobClosed() {
        // Goes on only if a reward callback set the flag before the ad closed.
        if (TemporaryCache.watchedVideo)
            callPreGameFragment();

    }

    @Override
    public void adUnityClosed() {
        callPreGameFragment();
    }

    @Override
    public void adVungleComplete() {
        // Goes through UpdateCoin with AppConstant.COIN_MULTIPLE, so pre-game opens only on a 200
        // reply. With no connection, a toast shows and the screen stays.
        if (AndroidUtils.isInternetOn(context))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void adFanCompleted() {
        callPreGameFragment();
    }


    @Override
    public void onAdSuccess() {
    }

    @Override
    public void onAdError(ArrayList<String> adArrayList) {
    }

    @Override
    public void ironSourceClosed() {
        if (TemporaryCache.watchedVideo)
            callPreGameFragment();
    }

    @Override
    public void ironSourceComplete() {
        if (AndroidUtils.isInternetOn(context))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void mobVistaCompleted() {
        callPreGameFragment();

    }

    @Override
    public void adPokktCompleted() {
        callPreGameFragment();
    }

    /**
     * The common end of the reward paths. It stores the watched flag for the match, clears the
     * match's reward-video marker, then opens pre-game with the match attached through
     * fragmentcall.
     */
    private void callPreGameFragment() {
        SharedPrefController.getSharedPreferencesController(getActivity()).setBoolean(Constants.REWARDED_VIDEO_WATCHED + matchInfo.getId(), true);
        matchInfo.setRewardVideo(false);
        PreGameFragment fragment = new PreGameFragment();
        fragmentcall(fragment, "pregame_frag");
    }

    /**
     * Does nothing when no user id is stored. Otherwise it sends the user id, the amount as a
     * string, the reason "PREDICTION_JOINED-" plus the match id, 0, and the API key taken from
     * resources.
     */
    public void UpdateCoin(int entry_amount) {
        String userID = AndroidUtils.getUserId(getActivity());
        if (userID != null && userID.length() > 0) {
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String apiKey = getString(R.string.sdk_app_name_service);
            Observable<Response<ResponseBody>> responseBodyCall = apiInterface.decrementCoinOnServer(userID, "" + entry_amount, "PREDICTION_JOINED-" + matchInfo.getId(), 0, apiKey);
            // The request runs on the io scheduler and the callbacks on the main thread, because
            // they touch views and start fragment transactions.
            responseBodyCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the subscription lets onDestroyView dispose of it.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                dismissProgress();
                                // Only status 200 goes on; any other code just hides the spinner
                                // and stays on this screen.
                                if (responseBodyResponse.code() == 200) {
                                    String body = responseBodyResponse.body().string();
                                    // The body is taken as the new balance and stored only when it
                                    // is not negative; the deduction flag and navigation happen
                                    // either way. A non-numeric body makes parseInt throw into the
                                    // catch below, so no navigation happens.
                                    if (body != null && Integer.parseInt(body) >= 0) {
                                        SharedPrefController.getSharedPreferencesController(getActivity()).setLongValue("com.belmevik.library.Coins", Long.parseLong(body));
                                    }
                                    // Records for this match, under DECREMENT_COIN plus the id,
                                    // that the fee was taken.
                                    SharedPrefController.getSharedPreferencesController(getActivity()).setBoolean(Constants.DECREMENT_COIN + matchInfo.getId(), true);
                                    PreGameFragment fragment = new PreGameFragment();
                                    fragmentcall(fragment, "pregame_frag");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request leaves the balance and screen as they were and only
                            // re-enables the button.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing disposes the in-flight deduction request, so a result arriving after the view
        // is destroyed is dropped. The container can still take new subscriptions afterwards.
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // context is set in init, so the refresh runs only once the view has been built.
        if (context != null) {
            updateCoin();
        }
    }

    private void updateCoin() {
        // Re-reads the balance 2000 ms later on the main-thread Handler and shows it, so a balance
        // changed while this screen was paused appears after returning. Errors are printed and the
        // old text stays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    long totalCount = SharedPrefController.getSharedPreferencesController(context).getLongValue("com.belmevik.library.Coins");
                    String currentBalance = getString(R.string.sdk_current_balance);
                    if (tvWalletBalance != null)
                        tvWalletBalance.setText(totalCount + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * When the Fan banner fails, the AdMob banner loads into the relativeAd container.
     */
    @Override
    public void onFanAdError(ArrayList<String> adArrayList) {
        //run admob ad
        loadAdMobAd();

    }

    @Override
    public void onFanAdLoadded() {

    }
}
