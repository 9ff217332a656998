/*
 * Drives a single game's detail screen. It shows the game's image and text, a list of its contests
 * and up to three of today's winners. Contest and winner lists come from TemporaryCache when they
 * were fetched under 30 minutes ago; otherwise they are loaded with Retrofit and RxJava and cached
 * again. Tapping a contest or the practice button picks a path through shared fields (mode,
 * callActivity, callingFrom, dialogCase, getlocation). That path either starts the GameDownloader
 * service, extracts and checksum-checks the game zip in UnZipTask, launches WebViewGameActivity,
 * or shows a contest dialog. Broadcast receivers registered in onResume and removed in onStop feed
 * wallet updates and finished downloads back into that flow.
 */
package com.belmevik.library.brainGames.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.BrainGamesFragment;
import com.belmevik.library.brainGames.adapter.AllGamesDetailsAdapter;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestBlocker;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestDetail;
import com.belmevik.library.brainGames.contestblocker.ContestBlockHelper;
import com.belmevik.library.brainGames.gameHelper.GameDownloader;
import com.belmevik.library.brainGames.gameHelper.UserCountHelper;
import com.belmevik.library.brainGames.recentWinners.RecentWinnerBrainFragment;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.BrainGameUserCount;
import com.belmevik.library.model.GameData;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.GameRankTodayData;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.GenerateCheckSum;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.utils.UnzipUtil;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import retrofit2.Response;

/**
 * Acts as its own click listener, adapter listener, back-press handler for the dashboard activity,
 * TimeCheck listener and user-count receiver, so most callbacks land on this instance and read or
 * write its fields.
 */
public class AllGamesDetailFragment extends Fragment implements View.OnClickListener, AllGamesDetailsAdapter.AdapterListener, BelmevikDashboard.FragmentBackPressedInterface, TimeCheck.onTimeChange, UserCountHelper.UserCount {
    /**
     * Broadcast action that the download receiver filters on; the broadcast must also carry
     * TAG_Game_Download_name to be handled.
     */
    public static final String TAG_Game_Download = "com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload";
    /**
     * Extra key holding the downloaded game's name, compared case-insensitively with gameData's
     * name before extraction begins.
     */
    public static final String TAG_Game_Download_name = "com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name";
    /**
     * Action handled by walletReceiver; receiving it rebuilds the contest list.
     */
    public static final String TAG_Wallet_UPDATED = "com.belmevik.library.brainGames.fragment.AllGamesDetailFragment";
    private static final String TAG = AllGamesDetailFragment.class.getSimpleName();
    WhorlView progressBar;
    View rootView;
    /**
     * The game passed in the arguments; every zip name, extraction folder and request id on this
     * screen is derived from it.
     */
    GameData gameData;
    ImageView player_iv;
    TextView btn_how_to_play, btn_invite_friends, btn_practice_games, game_name_tv, desc_tv;
    ImageView forwd_arrow_iv, back_arrow_iv, winner_player_iv;
    Observable<Response<List<GameRankTodayData>>> ranksubscription;
    Observable<List<GameDetailData>> gameDetailsubscription;
    /**
     * All contests of the game, from the cache or the server; initRecycler filters and sorts this
     * list into detailDataArrayList for the adapter.
     */
    List<GameDetailData> gameDataList = new ArrayList<>();
    /**
     * Today's winners for the game; only the first three entries are drawn.
     */
    List<GameRankTodayData> gameTodayRankDataList = new ArrayList<>();
    RecyclerView rvall_games_detail;
    TextView amount_tv;
    LinearLayout recent_winner_ll;
    RelativeLayout rl_itemRecent, rl_showRecentWinners;
    DialogProgress progress;
    /**
     * Static, so it is shared by every instance of this fragment; a new contest dialog is built
     * only while it is null, and onCreateView clears it through resetDialogInstance.
     */
    static DialogContestDetail dialogContestDetail;
    DialogContestBlocker dialogContestBlocker;
    long delay = 8000;
    /**
     * mode is passed to the game activity (true on the practice path); callActivity decides
     * whether a finished extraction launches the game; callingFrom is true for a tapped contest
     * and false for practice; oneRetry and downloadRetry each allow one repeat;
     * isGameActivityCalled blocks a second launch for three seconds.
     */
    boolean mode, callActivity, oneRetry, downloadRetry = false, callingFrom, isGameActivityCalled = false;
    /**
     * End time of the last tapped contest in epoch milliseconds, passed to the game activity as
     * "gameEnd".
     */
    long gameEndTime;
    long walletBal;
    /**
     * Value 0 to 4 chosen in onAdapterClick from entry fee, wallet and stored flags, then handed
     * to DialogContestDetail.
     */
    int dialogCase;
    BroadcastReceiver gameDownloadReceiver;
    /**
     * contest_Id comes from the arguments and is cleared after initRecycler opens that contest;
     * contestId holds the id of the contest last tapped.
     */
    int contest_Id = 0, contestId;
    View view;
    GameDetailData gameDetailData;
    /**
     * getlocation is the extraction folder computed in onAdapterClick and given to the contest
     * dialogs; zipFile, newdir and unzipLocation are set by unzipFiles and read by UnZipTask.
     */
    String contestName, unzipLocation, getlocation, newdir, zipFile;
    AllGamesDetailsAdapter allGamesAdapter;
    List<BrainGameUserCount> userCountList = new ArrayList<>();
    ArrayList<GameDetailData> detailDataArrayList = new ArrayList<>();
    Context context;
    Handler handler;
    private Handler countDownTimerHandler;
    private Runnable startTimerRunnable;
    private CountDownTimer countDownTimer;

    /**
     * User-join counts delivered to onSuccess; refreshUserCount copies them into matching contests
     * by contest id.
     */
    List<BrainGameUserCount> brainGameuserCountList = new ArrayList<>();

    /**
     * When run, hides the spinner and opens the game, but only if callActivity is set.
     */
    private Runnable runnableName = new Runnable() {
        @Override
        public void run() {
            if (callActivity) {
                dismissProgress();
                callGameActivity();
            }
        }
    };

    /**
     * Packs the game and a contest id into the arguments; when the built list holds a contest with
     * that id, initRecycler opens it as if it had been tapped.
     */
    public static Fragment newInstance(GameData mGameData, int contestId, Context context) {
        Bundle arg = new Bundle();
        arg.putParcelable("gamedata", mGameData);
        arg.putInt("contest_id", contestId);
        Fragment fragment = new AllGamesDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Lets a new contest dialog be built on the next open; needed because the static reference
     * otherwise stays set.
     */
    public static void resetDialogInstance() {
        dialogContestDetail = null;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/puzzle.zip" gives "puzzle.zip"; with no '/'
     * the index is -1 + 1 = 0 and the whole string is returned.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.fragment_detail_all_games, null);
        context = (Context) getActivity();
        // Cleared for each new view so initRecycler may again refetch once when the filtered list
        // comes out empty.
        oneRetry = false;

        // The host must be the dashboard activity, or this cast throws ClassCastException;
        // registering makes back presses reach fragmentBackPressed.
        if (getActivity() != null) {
            ((BelmevikDashboard) getActivity()).initializeFragmentBack(this);
        }
        // Arguments are read before init, because init dereferences gameData right away.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            gameData = mBundle.getParcelable("gamedata");
            if (mBundle.containsKey("contest_id")) {
                contest_Id = mBundle.getInt("contest_id");
            }
        }
        BrainGamesFragment.setBottomVisible();
        // Marks that the screen is showing; the download paths set this flag to false before
        // starting the service.
        TemporaryCache.getInstance().comingFragment = true;
        init();
        // Clears any contest dialog left from an earlier view, so taps on this view can build a
        // fresh one.
        resetDialogInstance();
        Logger.d(TAG, "onCreateView");
        initGAScreen();
        return rootView;
    }

    /**
     * Binds views, fills the header, then decides per list whether to use the cache or the
     * network. Contests are fresh when cached under 30 minutes ago and non-empty; only then are
     * winners checked the same way. Stale contests go to getGameDetailData, which itself handles
     * the winners afterwards.
     */
    public void init() {
        if (rootView != null) {

            progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
            recent_winner_ll = (LinearLayout) rootView.findViewById(R.id.recent_winner_ll);
            player_iv = (ImageView) rootView.findViewById(R.id.player_iv);
            btn_how_to_play = (TextView) rootView.findViewById(R.id.btn_how_to_play);
            btn_invite_friends = (TextView) rootView.findViewById(R.id.btn_invite_friends);
            btn_practice_games = (TextView) rootView.findViewById(R.id.btn_practice_games);
            forwd_arrow_iv = (ImageView) rootView.findViewById(R.id.forwd_arrow_iv);
            game_name_tv = (TextView) rootView.findViewById(R.id.game_name_tv);
            desc_tv = (TextView) rootView.findViewById(R.id.desc_tv);
            back_arrow_iv = (ImageView) rootView.findViewById(R.id.back_arrow_iv);
            rl_showRecentWinners = (RelativeLayout) rootView.findViewById(R.id.rl_showRecentWinners);
            setData();
            setClickevents();

            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
            // Time of the last contest fetch for this game, stored by getGameDetailData under a
            // key suffixed with the game id.
            long lastTimeStamp = sharedPrefController.getLongValue(Constants.BRAIN_GAME_CONTEST_TIMESTAMP + "_" + gameData.getId());
            long diffTimeFromLastCall = System.currentTimeMillis() - lastTimeStamp;
            gameDataList.clear();
            gameDataList = TemporaryCache.getInstance().getGameContests(gameData.getId());
            // 1800000 ms is 30 minutes; for example, contests fetched 20 minutes ago are reused,
            // while at 31 minutes they are requested again.
            if (diffTimeFromLastCall <= 1800000L && gameDataList.size() != 0) {
                /* call user count helper here */
                if (gameDataList.size() > 0){
                    // Its onSuccess callback stores the counts and calls initRecycler again, so
                    // the list is built here without counts and rebuilt once they arrive.
                    new UserCountHelper(context, this, gameData).getUserCount();
                    initRecycler();
                }

                // Winners use their own timestamp key, so they can be stale while the contests are
                // fresh.
                long lastTimeStampForAllGames = sharedPrefController.getLongValue(Constants.TODAY_WINNER_TIMESTAMP + "_" + gameData.getId());
                long diffTimeFromLastCallForAllGames = System.currentTimeMillis() - lastTimeStampForAllGames;
                gameTodayRankDataList.clear();
                gameTodayRankDataList = TemporaryCache.getInstance().getRankContestsList(gameData.getId());
                if (diffTimeFromLastCallForAllGames <= 1800000L && gameTodayRankDataList.size() != 0) {

                    if (gameTodayRankDataList.size() > 0) {
                        initRecentCustomView();
                    }
                } else {
                    // No request is sent while the activity is finishing; with no connection only
                    // a toast is shown and the winner row stays empty.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (AndroidUtils.isInternetOn(getActivity()))
                            getRank();
                        else
                            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // getGameDetailData rebuilds the list and then checks the winners, so this branch
                // needs no separate winner request.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (AndroidUtils.isInternetOn(getActivity())) {
                        getGameDetailData();
                    } else
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Fills the header from gameData; the typeface is applied even when gameData is null.
     */
    private void setData() {
        if (gameData != null) {
            GlideHelper.setImageWithURl(getActivity(), gameData.getImageUrl(), player_iv);
            if (gameData.getShortDesc() != null) {
                desc_tv.setText(gameData.getLongDesc());
            }
            if (gameData.getGameName() != null) {
                game_name_tv.setText(gameData.getGameName());
            }
        }
        Typeface fontFamily = AndroidUtils.setTypeFace(getActivity(), "roboto.bold");
        game_name_tv.setTypeface(fontFamily);
    }

    /**
     * All header buttons share onClick, which dispatches on the view id.
     */
    private void setClickevents() {
        btn_how_to_play.setOnClickListener(this);
        btn_invite_friends.setOnClickListener(this);
        btn_practice_games.setOnClickListener(this);
        forwd_arrow_iv.setOnClickListener(this);
        back_arrow_iv.setOnClickListener(this);
        rl_showRecentWinners.setOnClickListener(this);
    }

    /**
     * Draws min(size, 3) winner rows, e.g. 5 winners give 3 rows and 2 winners give 2 rows. Each
     * row shows the amount and, when present, the profile image. Exceptions from inflating or
     * reading resources are caught, so a call after the fragment has detached leaves the row empty
     * instead of crashing.
     */
    private void initRecentCustomView() {
        try {
            // Cleared first because this runs again after every winner response, and rows would
            // otherwise stack.
            recent_winner_ll.removeAllViews();
            if (gameTodayRankDataList != null) {
                int WinnerCount = 0;
                if (gameTodayRankDataList.size() < 3) {
                    WinnerCount = gameTodayRankDataList.size();
                } else {
                    WinnerCount = 3;
                }
                for (int i = 0; i < WinnerCount; i++) {
                    view = getLayoutInflater().inflate(R.layout.item_brain_recent_winner, null, false);
                    amount_tv = (TextView) view.findViewById(R.id.amount_tv);
                    winner_player_iv = (ImageView) view.findViewById(R.id.winner_player_iv);
                    TextView won_tv = (TextView) view.findViewById(R.id.won_tv);
                    if (gameTodayRankDataList.get(i).getAmount() != null) {
                        // The amount is formatted with the rupee string resource; a null amount
                        // leaves the layout's default text.
                        amount_tv.setText(getResources().getString(R.string.sdk_rupees, gameTodayRankDataList.get(i).getAmount() + ""));
                    }
                    // Only a non-empty image URL is loaded, so rows without one keep the layout's
                    // placeholder.
                    if (gameTodayRankDataList.get(i).getProfileImage() != null && !gameTodayRankDataList.get(i).getProfileImage().equalsIgnoreCase("")) {
                        GlideHelper.setImageWithURl(getActivity(), gameTodayRankDataList.get(i).getProfileImage(), winner_player_iv);
                    }
                    Typeface fontFamily = AndroidUtils.setTypeFace(getActivity(), "roboto.regular");
                    won_tv.setTypeface(fontFamily);
                    recent_winner_ll.addView(view);
                    // Each row's container routes to the recent-winners branch of onClick.
                    rl_itemRecent = (RelativeLayout) view.findViewById(R.id.rl_itemRecent);
                    rl_itemRecent.setOnClickListener(this);

                }

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits contests into active and not-active by device time, puts active ones first with
     * counts merged, then appends upcoming ones. It also builds the adapter, schedules the
     * end-of-contest timer, refetches once on an empty result and opens the contest named in the
     * arguments. It runs again on user counts, wallet broadcasts and timer expiry, so every step
     * must tolerate repeats.
     */
    public void initRecycler() {
        Log.d("CalledMethod", "INIT Recycler()");
        if (rootView != null) {
            rvall_games_detail = (RecyclerView) rootView.findViewById(R.id.rvall_games_detail);
            // Sorts by end date, latest first, so active contests keep that order in the list.
            Collections.sort(gameDataList, new CustomComparator());

            detailDataArrayList = new ArrayList<>();
            List<GameDetailData> notActiveGames = new ArrayList<>();
            ArrayList<BrainGameUserCount> userCountList = new ArrayList<>();
            int counter = 0;

            for (int i = 0; i < gameDataList.size(); i++) {
                // Active means start < now < end, both strict; a contest at its exact start or end
                // millisecond counts as not active.
                if (gameDataList.get(i).getStartDate().getTime() < AndroidUtils.getMobileTimeInMillis()
                        && AndroidUtils.getMobileTimeInMillis() < gameDataList.get(i).getEndDate().getTime()) {
                    detailDataArrayList.add(gameDataList.get(i));
                } else {
                    notActiveGames.add(gameDataList.get(i));
                }
            }

            // Counts are merged only into active contests; upcoming ones appended below keep
            // whatever count they already carry.
            detailDataArrayList = refreshUserCount(detailDataArrayList);
            // Not-active contests are reordered by end date, earliest first, before the upcoming
            // ones are picked.
            Collections.sort(notActiveGames,new latestCustomComparator());


            for (int j = 0; j < notActiveGames.size(); j++) {
                // Only contests that have not started are taken, at most four; e.g. six upcoming
                // and two finished give the four upcoming ones that end soonest, and finished
                // contests are dropped.
                if (notActiveGames.get(j).getStartDate().getTime() > AndroidUtils.getMobileTimeInMillis() && counter<4) {
                    counter ++;
                    detailDataArrayList.add(notActiveGames.get(j));
                }
            }

            rvall_games_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter gets a new empty count list; counts travel inside the GameDetailData
            // items set by refreshUserCount.
            allGamesAdapter = new AllGamesDetailsAdapter(getActivity(), detailDataArrayList, this, userCountList);
            rvall_games_detail.setAdapter(allGamesAdapter);
            Logger.d("DetailDataArrayList", "" + detailDataArrayList.size());
            // With an empty list there is no contest to time, so no timer is scheduled.
            if (detailDataArrayList.size() > 0){
                getTimeFromAdapterAndStartCountDownTimer();
            }
            rvall_games_detail.setNestedScrollingEnabled(false);
            // oneRetry allows a single refetch per view; a second empty result leaves the list
            // empty.
            if (detailDataArrayList != null && detailDataArrayList.size() == 0 && !oneRetry) {
                oneRetry = true;
                if (getActivity() != null && !getActivity().isFinishing())
                    if (AndroidUtils.isInternetOn(getActivity()))
                        getGameDetailData();
                    else
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
            // Opens the contest whose id came in the arguments. The id is cleared once it has been
            // opened, so later rebuilds do not open it again.
            for (int i = 0; i < detailDataArrayList.size(); i++) {

                if (detailDataArrayList.get(i).getId() == contest_Id) {
                    contest_Id = 0;
                    onAdapterClick(detailDataArrayList.get(i));
                }
            }
        }
    }

    /**
     * Waits three seconds, then asks the adapter for the earliest contest end time and starts a
     * countdown to it. Each call makes a new Handler and replaces startTimerRunnable, and onStop
     * removes only the latest runnable.
     */
    private void getTimeFromAdapterAndStartCountDownTimer() {
        countDownTimerHandler = new Handler();
        startTimerRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("CalledMethod", "getTimeFromAdapterAndStartCountDownTimer");
                long timeFromAdapter = allGamesAdapter.getTimeOfTheEarliestEndingContest();
                // Milliseconds left until that contest ends; e.g. an end 90 seconds from now gives
                // 90000.
                long timeUntilEnding = timeFromAdapter - System.currentTimeMillis();
                Logger.d("TimeFromAdapter", timeFromAdapter + "");
                Logger.d("TimeDifference", timeUntilEnding + "");

                // A time already past gives zero or less, and no timer is started, so expired
                // contests stay listed until the next rebuild.
                if (timeUntilEnding > 0) {
                    setCountDownTimerForTheEarliestEndingContest(timeUntilEnding);
                }
            }
        };
        countDownTimerHandler.postDelayed(startTimerRunnable, 3000);
    }

    /**
     * Any earlier timer is cancelled and a new one is built for the given remaining time.
     * onFinish rebuilds the list, which schedules this again.
     */
    private void setCountDownTimerForTheEarliestEndingContest(long remainingTime) {
        Logger.e(TAG, "Nearest Ending Game " + new Date(remainingTime));
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        {
            // Ticks each second only log; the work happens in onFinish.
            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    Log.d("onTick", millisUntilFinished / 1000 + "");
                }
                public void onFinish() {
                    initRecycler();
                }
            };

        }
        countDownTimer.start();
    }

    /**
     * For each contest, scans the counts for an equal contest id and copies the joined count into
     * it. Only the first match is used, and contests with no match keep their old count. The cost
     * is size × counts comparisons. The list passed in is changed in place and also returned.
     */
    private ArrayList<GameDetailData> refreshUserCount(ArrayList<GameDetailData> detailDataArrayList) {
        AndroidUtils.getGameDetails(context);
        if (detailDataArrayList != null && detailDataArrayList.size() > 0) {
            for (int i = 0; i < detailDataArrayList.size(); i++) {
                for (int j = 0; j < brainGameuserCountList.size(); j++) {
                    // The int id is widened to long for the comparison with the count's contest
                    // id.
                    if (detailDataArrayList.get(i).getId().intValue() == brainGameuserCountList.get(j).getContestId().longValue()) {
                        GameDetailData gameDetailData = detailDataArrayList.get(i);
                        gameDetailData.setUserCount(brainGameuserCountList.get(j).getUserJoinedCount());
                        // The same object is put back at index i, so the list order stays
                        // unchanged.
                        detailDataArrayList.remove(i);
                        detailDataArrayList.add(i, gameDetailData);
                        break;
                    }
                }
            }
        }
        return detailDataArrayList;
    }


    @Override
    public void showPopUp() {
        DialogIncorrectTime timeIncorrect = new DialogIncorrectTime(getActivity(),
                "Warning: System time is incorrect :)");
        timeIncorrect.setCancelable(false);

        timeIncorrect.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppExit();
            }
        });
        timeIncorrect.show();
    }

    /**
     * Clears animations on list items from position 0 up to size − 5; e.g. 7 items give positions
     * 0, 1 and 2. A position without a bound view holder yields null, and the exception stops the
     * loop inside the empty catch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (detailDataArrayList != null && detailDataArrayList.size() > 4) {
                for (int i = 0; i < detailDataArrayList.size() - 4; i++) {
                    rvall_games_detail.findViewHolderForAdapterPosition(i).itemView.clearAnimation();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Finishes the activity, sends the user to the home screen and then ends the process with
     * System.exit(0), so nothing after this runs.
     */
    public void AppExit() {
        if (getActivity() != null) {
            getActivity().finish();

            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            getActivity().finish();
            System.exit(0);
        }
    }

    @Override
    public void onSuccess(List<BrainGameUserCount> userModelList) {
        brainGameuserCountList = userModelList;
        initRecycler();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_how_to_play) {
            // Opens the game's video link with any app that handles ACTION_VIEW; nothing happens
            // when the game or the link is null.
            if (gameData != null && gameData.getYoutubeUrl() != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("How_to_play_contest_screen_BG");

                Intent youtubeLink = new Intent(Intent.ACTION_VIEW, Uri.parse(gameData.getYoutubeUrl()));
                startActivity(youtubeLink);
            }
        } else if (id == R.id.btn_invite_friends) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Invite_friends_contest_screen_BG");
            // Shares an invite text to one fixed app package through the share helper.
            ShareMessageToSocialMedia toSocialMedia = new ShareMessageToSocialMedia(context);
            toSocialMedia.shareBrainGameTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        } else if (id == R.id.btn_practice_games) {
            // The listener is removed and restored after three seconds, so quick repeat taps
            // cannot start two downloads or launches.
            btn_practice_games.setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_practice_games.setOnClickListener(AllGamesDetailFragment.this);
                }
            }, 3000);

            if (gameData != null) {
                // Practice path: mode true, the game launches after extraction, and callingFrom
                // false makes callingUnzip skip the contest checks.
                mode = true;
                callActivity = true;
                callingFrom = false;
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Practice_game_contest_screen_BG");

                if (gameData.getZipUrl() != null) {
                    // The zip name is the last URL segment, e.g. "puzzle.zip"; the zip itself lies
                    // directly in the games folder.
                    String zipName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/") + 1);
                    String subName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                    // subName keeps the leading '/'. For example, a zip URL ending "/puzzle.zip"
                    // gives zipName "puzzle.zip", subName "/puzzle" and the game directory
                    // ".../.belmevik_games/puzzle/". The last path segment of the URL must contain a
                    // '.', or the substring call throws.
                    String getlocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + subName + File.separator;

                    // Presence of the zip decides between downloading and extracting; the
                    // extracted folder is checked later in callingUnzip.
                    String exist = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + zipName;
                    File file = new File(exist);
                    // The service intent carries no extras; the game name is left in
                    // TemporaryCache before it starts, and the download receiver later matches the
                    // broadcast name against gameData before calling callingUnzip.
                    if (!file.exists()) {
                        Logger.v("exist", "exists");
                        showProgress();
                        TemporaryCache.getInstance().comingFragment = false;
                        TemporaryCache.getInstance().gameName = gameData.getGameName();
                        Intent intent = new Intent(getActivity(), GameDownloader.class);
                        if (getActivity() != null) {
                            getActivity().startService(intent);
                        }
                    } else {
                        // Zip already on disk: callingUnzip launches the game if the folder has
                        // files, or extracts first.
                        callingUnzip(getlocation);
                    }

                }
            }

        } else if (id == R.id.forwd_arrow_iv || id == R.id.rl_showRecentWinners || id == R.id.recent_winner_tv || id == R.id.rl_itemRecent) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Recent_winners_Brain_Game_BG");
            new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.BRAINGAMES_RECENTWINNER);
            // Shows the blocking progress dialog right away; onAdEndProgress or onAdEnd dismisses
            // it.
            adCallBackListener.onAdProgressStart(v.getId());
        } else if (id == R.id.back_arrow_iv) {
            if (getActivity() != null) {
                // Pops this fragment; the dashboard's back handling does the same through
                // fragmentBackPressed.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Broadcasts the tab reset with this class's tag, then replaces this fragment with the winners
     * screen for the same game id.
     */
    private void openBrainGamesRecentWinners() {
        Intent intenttapFragment = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
        intenttapFragment.putExtra("tab_reset", TAG);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intenttapFragment);
        }

        fragmentcall(RecentWinnerBrainFragment.newInstance(TAG, gameData.getId()), RecentWinnerBrainFragment.class.getSimpleName());
    }

    /**
     * Builds the progress dialog once and reuses it; despite the method name it is set not
     * cancelable, and it is shown only while the activity is not finishing.
     */
    public void showProgressCancelable() {
        if (progress == null)
            progress = new DialogProgress(getActivity(), false);

        if (!getActivity().isFinishing()) {
            progress.setCancelable(false);

            if (!progress.isShowing())
                progress.show();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() != null && progress != null && !getActivity().isFinishing()) {
            progress.dismiss();
        }
    }

    /**
     * Replaces the content of fragmentContainer and adds the change to the back stack under the
     * given tag. commitAllowingStateLoss lets the commit run after state is saved, at the cost of
     * losing it if the activity is recreated.
     */
    public void fragmentcall(Fragment mfragment, String TAG) {
        if (getActivity() != null) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.fragmentContainer, mfragment, TAG).addToBackStack(TAG);

            fragmentTransaction.commitAllowingStateLoss();
        }

    }


    /**
     * Created with the fragment; onAdEndProgress always opens the winners screen, while onAdEnd
     * does so only for the recent-winners ad screen.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int id) {
            showProgressCancelable();

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEndProgress(int id) {
            dismissProgressDialog();
            openBrainGamesRecentWinners();
        }

        @Override
        public void onAdEnd(AdMobController.ADScreen screen) {
            dismissProgressDialog();
            if (screen == AdMobController.ADScreen.BRAINGAMES_RECENTWINNER) {
                openBrainGamesRecentWinners();
            }
        }
    };

    @Override
    public void onAdapterClick(Object object) {

        if (object != null) {
            callingFrom = true;
            gameDetailData = (GameDetailData) object;
            contestId = gameDetailData.getId();
            contestName = gameDetailData.getContestName();
            // Stored for callGameActivity, which passes it to the game as "gameEnd".
            gameEndTime = gameDetailData.getEndDate().getTime();

            // With no wallet, walletBal keeps its previous value, 0 for a new fragment.
            UserWallet wallet = AndroidUtils.getUserWallet(context);
            if (wallet != null) {
                walletBal = wallet.getCoinBalance();
            }
            // Mapping: fee 0 gives 3; fee −1 gives 3 if the stored flag is set, else 4; fee −2
            // gives 3 if set, else 2; a fee within the balance gives 1; otherwise 0. For example,
            // fee 50 with balance 40 gives 0. The negative values are tested before the balance,
            // so they never count as affordable.
            if (gameDetailData.getEntryFees() == 0) {
                dialogCase = 3;
            }

            else if (gameDetailData.getEntryFees() == -1) {
                SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
                boolean isApkInstall = sharedPrefController.getBooleanValue(Constants.CONTEST_APPINSTALL_DONE + gameDetailData.getId());
                Logger.e(TAG, "isUserCompletedCampaignForContest" + isApkInstall);
                if (isApkInstall) {
                    dialogCase = 3;
                } else {
                    dialogCase = 4;
                }
            } else if (gameDetailData.getEntryFees() == -2) {
                SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
                // Reads the same flag key as the −1 branch; only the fallback case differs.
                boolean isVideoWatched = sharedPrefController.getBooleanValue(Constants.CONTEST_APPINSTALL_DONE + gameDetailData.getId());
                Logger.e(TAG, "isUserCompletedCampaignForContest" + isVideoWatched);
                if (isVideoWatched) {
                    dialogCase = 3;
                } else {
                    dialogCase = 2;
                }

            } else if (gameDetailData.getEntryFees() <= walletBal) {
                dialogCase = 1;
            } else {
                dialogCase = 0;
            }

            // Also written into the getlocation field, which both contest dialogs receive as their
            // game folder.
            if (gameData != null) {
                String subname = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                getlocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + subname + File.separator;
            }

            if (gameDetailData != null) {
                long startTime = gameDetailData.getStartDate().getTime();
                // Joining closes two minutes (2 × 60 × 1000 ms) before the contest ends.
                long endTime = gameDetailData.getEndDate().getTime() - 2 * 60 * 1000;

                // Three refusals: after the end, before the start, and within the last two
                // minutes. For a contest ending 10 minutes from now, a tap 9 minutes in passes; a
                // tap 8.5 minutes in is past endTime and gets the CONTEST_END toast.
                if (AndroidUtils.getMobileTimeInMillis() > gameDetailData.getEndDate().getTime()) {
                    String endTimeTxt = AndroidUtils.getBrainTimeStr(gameDetailData.getEndDate());
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), getResources().getString(R.string.sdk_brain_game_end_at, endTimeTxt), Toast.LENGTH_LONG).show();
                } else if (AndroidUtils.getMobileTimeInMillis() < startTime) {
                    String startTimeTxt = AndroidUtils.getBrainTimeStr(gameDetailData.getStartDate());
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), getResources().getString(R.string.sdk_oops_contest_start, startTimeTxt), Toast.LENGTH_LONG).show();
                } else if (endTime > AndroidUtils.getMobileTimeInMillis()) {
                    String zipName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/") + 1);
                    String subName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                    String getLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + subName + File.separator;

                    String existToDownloadFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + zipName;
                    File file = new File(existToDownloadFile);

                    if (!file.exists()) {
                        Logger.v("exist", "exists");
                        showProgress();
                        TemporaryCache.getInstance().comingFragment = false;
                        TemporaryCache.getInstance().gameName = gameData.getGameName();
                        // Records a start count of 0 for this zip name in the shared cache when
                        // that file is not on disk.
                        String s = getFileName(gameData.getZipUrl());
                        boolean contains = isFileAvailable(s);
                        if (!contains) {
                            TemporaryCache.getInstance().gamesStartCount.put(s, 0);
                        }
                        Intent intent = new Intent(getActivity(), GameDownloader.class);
                        if (getActivity() != null) {
                            getActivity().startService(intent);
                        }
                    } else {
                        callingUnzip(getLocation);
                    }
                } else {
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(context, Constants.CONTEST_END, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Tells whether a file of that name exists directly in the games folder on external storage.
     */
    public static boolean isFileAvailable(String file) {
        String subName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games";
        File downloadDir = new File(subName);
        downloadDir.exists();
        File downloadFile = new File(downloadDir, file);
        Logger.d("GameDownloader", file + "-File--" + downloadFile.exists());
        return downloadFile.exists();
    }

    /**
     * Decides between launching, extracting or showing a dialog. For a contest, the user counts as
     * joined when a coin-decrement flag, a joined flag or the install flag is stored: joined users
     * launch the game, extracting first when needed. Others get the blocker or detail dialog once
     * files are present. Practice only checks the folder.
     */
    private void callingUnzip(String getLocation) {
        if (callingFrom) {
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
            boolean isApkInstall = sharedPrefController.getBooleanValue(Constants.CONTEST_APPINSTALL_DONE + gameDetailData.getId());
            Logger.e(TAG, "user install app or watech video" + isApkInstall);
            if (getLocation != null) {
                // listFiles returns null when the folder does not exist or is not a directory;
                // both cases lead to extraction.
                File[] listFiles = new File(getLocation).listFiles();

                if (SharedPrefController.getSharedPreferencesController(getActivity()).getBooleanValue(Constants.DECREMENT_COIN + "_" + gameDetailData.getId())
                        || SharedPrefController.getSharedPreferencesController(getActivity()).getBooleanValue("contest_joined_" + gameDetailData.getId())
                        || isApkInstall) {
                    // callActivity true makes UnZipTask launch the game after a passed checksum
                    // check, instead of showing the dialog.
                    callActivity = true;
                    mode = false;
                    if (listFiles != null) {
                        if (listFiles.length <= 0) {
                            showProgress();
                            unzipFiles();
                        } else
                            callGameActivity();
                    } else {
                        showProgress();
                        unzipFiles();
                    }
                } else {
                    // callActivity false makes a later UnZipTask show the blocker or contest
                    // dialog, not launch the game.
                    callActivity = false;
                    mode = false;

                    if (listFiles != null) {
                        if (listFiles.length <= 0) {
                            unzipFiles();
                        } else {
                            // Users over the winnings limit see the blocker instead of the contest
                            // dialog; the dialog object is built once and reused.
                            if (isUserBlockFromContest()) {
                                if (dialogContestBlocker == null) {
                                    dialogContestBlocker = new DialogContestBlocker(context);
                                }
                                if (!dialogContestBlocker.isShowing()) {
                                    dialogContestBlocker.show();
                                }
                            } else {
                                // The dialog is built only while the shared static reference is
                                // null, so after one has been built another tap does not show a
                                // new one until resetDialogInstance runs.
                                if (dialogContestDetail == null) {
                                    if (context != null) {
                                        // Uses the getlocation field set in onAdapterClick, not
                                        // the getLocation parameter; both name the same folder on
                                        // this path.
                                        dialogContestDetail = new DialogContestDetail(context, getlocation, gameDetailData.getId(), gameDetailData.getGameId(), gameDetailData.getEndDate().getTime(), gameData.getGameName(), false, dialogCase, gameDetailData, getActivity());
                                        if (!dialogContestDetail.isShowing()) {
                                            dialogContestDetail.show();
                                            dialogContestDetail.setCancelable(false);
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        unzipFiles();
                    }
                }
            }

        } else {
            // Practice path: no join checks; launch when files exist, otherwise extract with the
            // spinner shown.
            if (getLocation != null) {
                File[] listFiles = new File(getLocation).listFiles();
                if (listFiles != null) {
                    if (listFiles.length <= 0) {
                        showProgress();
                        unzipFiles();
                    } else
                        callGameActivity();
                } else {
                    showProgress();
                    unzipFiles();
                }

            }
        }
    }

    @Override
    public void onWatchVideoClick() {
        if (getActivity() != null && !getActivity().isFinishing())
            ((BelmevikDashboard) getActivity()).onAllGamesAdClick(AllGamesDetailFragment.class.getSimpleName());

    }

    @Override
    public void onWatchVideoClickGameDetail() {
        if (!AndroidUtils.isInternetOn(context)) {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing())
            ((BelmevikDashboard) getActivity()).onAllGamesAdClick();
    }

    @Override
    public void fragmentBackPressed() {
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().getSupportFragmentManager().popBackStack();
        BrainGamesFragment.setBottomVisible();
        Logger.d("back", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    /**
     * Requests today's winners on the IO scheduler and handles the result on the main thread. The
     * timestamp is written for every HTTP response before its status is checked. Status 200 with
     * data is cached, 204 clears the list, and other codes keep the previous list. The row is
     * redrawn in each case. A network error only hides the spinner.
     */
    private void getRank() {

        ranksubscription = ApiClient
                .get(Belmevik.getInstance().BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getTodayBrainWinnerData(gameData.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        ranksubscription.subscribe(new Observer<Response<List<GameRankTodayData>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<GameRankTodayData>> listResponse) {
                dismissProgress();

                SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
                sharedPrefController.setLongValue(Constants.TODAY_WINNER_TIMESTAMP + "_" + gameData.getId(), System.currentTimeMillis());

                if (listResponse.code() == 200) {
                    gameTodayRankDataList = listResponse.body();
                    if (gameTodayRankDataList != null && gameTodayRankDataList.size() > 0) {
                        TemporaryCache.getInstance().setRankDataList(gameTodayRankDataList, gameData.getId());
                    }
                } else if (listResponse.code() == 204) {
                    gameTodayRankDataList = new ArrayList<>();
                }

                initRecentCustomView();
            }


            @Override
            public void onError(Throwable e) {
                dismissProgress();
            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * Fetches all contests of the game, caches a non-empty result and stores the fetch time. It
     * then asks for user counts and rebuilds the list, and next applies the same 30-minute winner
     * rule as init. Results arrive on the main thread, so the view code can run directly.
     */
    private void getGameDetailData() {
        if (gameData != null) {
            gameDetailsubscription = ApiClient
                    .get(Belmevik.getInstance().BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getGameDetailData(gameData.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());


            gameDetailsubscription.subscribe(new Observer<List<GameDetailData>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<GameDetailData> gameDetailList) {
                    // The response replaces the list object, so any earlier reference to
                    // gameDataList no longer sees new data.
                    gameDataList = gameDetailList;
                    if (gameDataList != null && gameDataList.size() > 0) {
                        // Empty results are not cached, so the next init finds no cached contests
                        // and requests again.
                        TemporaryCache.getInstance().setGameContest(gameDataList, AllGamesDetailFragment.this.gameData.getId());
                    }
                    SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(context);
                    sharedPrefController.setLongValue(Constants.BRAIN_GAME_CONTEST_TIMESTAMP + "_" + gameData.getId(), System.currentTimeMillis());
                /* make one call for user count */
                    if (gameDataList != null && gameDataList.size() > 0){
                        // Only requested for a non-empty list; onSuccess rebuilds the list again
                        // with the counts.
                        new UserCountHelper(context, AllGamesDetailFragment.this, AllGamesDetailFragment.this.gameData).getUserCount();
                    }
                    /* now init adapter */
                    initRecycler();

                    long lastTimeStampForAllGames = sharedPrefController.getLongValue(Constants.TODAY_WINNER_TIMESTAMP + "_" + gameData.getId());
                    long diffTimeFromLastCallForAllGames = System.currentTimeMillis() - lastTimeStampForAllGames;
                    // Cleared before it is replaced by the cached list for this game.
                    gameTodayRankDataList.clear();
                    gameTodayRankDataList = TemporaryCache.getInstance().getRankContestsList(gameData.getId());
                    // Same freshness rule as init: cached winners under 30 minutes old are reused,
                    // otherwise getRank is called.
                    if (diffTimeFromLastCallForAllGames <= 1800000L && gameTodayRankDataList.size() != 0) {

                        if (gameTodayRankDataList.size() > 0) {
                            dismissProgress();
                            initRecentCustomView();
                        } else
                            dismissProgress();
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (AndroidUtils.isInternetOn(getActivity()))
                                getRank();
                            else
                                Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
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
    }

    /**
     * Acts only when the spinner is GONE, so repeated calls do not restart it; one dismissProgress
     * undoes any number of calls.
     */
    public void showProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * Acts only when the spinner is VISIBLE, so it may be called freely on paths where none was
     * shown.
     */
    public void dismissProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Orders by end date, earliest first; explicit comparisons avoid the overflow that subtracting
     * long times could cause.
     */
    public class latestCustomComparator implements Comparator<GameDetailData> {
        @Override
        public int compare(GameDetailData o1, GameDetailData o2) {
            if (o1.getEndDate().getTime() < o2.getEndDate().getTime()) {
                return -1;
            } else if (o1.getEndDate().getTime() == o2.getEndDate().getTime()) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    /**
     * Orders by end date, latest first; initRecycler applies it to the full list before splitting
     * it.
     */
    public class CustomComparator implements Comparator<GameDetailData> {
        @Override
        public int compare(GameDetailData o1, GameDetailData o2) {
            if (o1.getEndDate().getTime() > o2.getEndDate().getTime()) {
                return -1;
            } else if (o1.getEndDate().getTime() == o2.getEndDate().getTime()) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    /**
     * Starts the game activity with the game folder, mode, game id, game name and end time.
     * Contest name and id are added only when a contest list exists. A second call within three
     * seconds does nothing, because isGameActivityCalled is still set.
     */
    private void callGameActivity() {
        dismissProgress();
        try {
            if (getActivity() != null) {
                if (!isGameActivityCalled) {
                    isGameActivityCalled = true;
                    Intent intent = new Intent(getActivity(), WebViewGameActivity.class);
                    if (gameData != null) {
                        // The folder is the URL's last segment without its extension, e.g.
                        // ".../puzzle.zip" gives the folder "puzzle/".
                        String subName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                        intent.putExtra("game_loc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + subName + File.separator);
                        intent.putExtra("mode", mode);
                        intent.putExtra("GameId", gameData.getId());
                        intent.putExtra("game_name", gameData.getGameName());
                        intent.putExtra("gameEnd", gameEndTime);
                    }
                    if (gameDataList != null && gameDataList.size() > 0) {
                        intent.putExtra("contest_name", contestName);
                        intent.putExtra("contestId", contestId);
                    }
                    startActivity(intent);
                }
                // The guard is cleared three seconds after each call, including calls that found
                // it already set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isGameActivityCalled = false;
                    }
                },3000);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does no work in the background; before and after it only logs the current time.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e(TAG, "LongOperation " + new Date());
        }

        @Override
        protected void onPreExecute() {
            Logger.e(TAG, "LongOperation " + new Date());
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Derives the zip path and the extraction folder from the zip URL, creates the folder and
     * starts UnZipTask with both. For example, "puzzle.zip" extracts into "puzzle" in the games
     * folder. The zip name must contain a '.', or lastIndexOf returns −1 and substring throws.
     */
    private void unzipFiles() {

        String zipName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/") + 1);
        zipFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + zipName;

        String allName = zipName.substring(0, zipName.lastIndexOf("."));
        newdir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + allName;
        unzipLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + allName + File.separator;

        File dir = new File(newdir);
        File zip = new File(zipFile);

        if (!dir.exists()) {
            boolean isCreated = dir.mkdirs();
            Logger.e(TAG, "isCreated " + isCreated);
        }

        handler = new Handler(Looper.getMainLooper());
        // The task works off the main thread; its onPostExecute decides between dialog, launch or
        // re-download.
        new UnZipTask().execute(zipFile, newdir);
    }

    /**
     * Builds a new receiver on each call and replaces the field; onResume registers it. On a
     * matching download it hides the spinner, calls callingUnzip for the game folder and
     * unregisters itself. The field is then set to null, so onStop and UnZipTask know it is gone.
     */
    private void makeBroadCastReceiver() {

        gameDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(TAG_Game_Download) && intent.hasExtra(TAG_Game_Download_name)) {
                    // The spinner is hidden for any download broadcast with a name, even one for a
                    // different game.
                    dismissProgress();

                    String gamelabel = intent.getStringExtra(TAG_Game_Download_name);
                    // Names are compared case-insensitively; a broadcast for another game is
                    // ignored, and the receiver stays registered.
                    if (gameData != null && gameData.getGameName() != null && gamelabel != null && gameData.getGameName().equalsIgnoreCase(gamelabel)) {
                        String zipName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/") + 1);
                        String subName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));

                        String getlocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + subName + File.separator;
                        callingUnzip(getlocation);
                        try {
                            if (gameDownloadReceiver != null) {
                                context.unregisterReceiver(gameDownloadReceiver);
                                gameDownloadReceiver = null;
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Cancels the pending timer start and the running countdown, so no list rebuild fires while
     * stopped. Both receivers are unregistered; unregistering one that is not registered throws
     * IllegalArgumentException, which is caught.
     */
    @Override
    public void onStop() {
        Logger.d(TAG, "onStop");

        if(startTimerRunnable != null && countDownTimerHandler != null){
            countDownTimerHandler.removeCallbacks(startTimerRunnable);
        }

        if(countDownTimer != null){
            countDownTimer.cancel();
        }

        try {
            if (walletReceiver != null)
                context.unregisterReceiver(walletReceiver);

            if (gameDownloadReceiver != null) {
                context.unregisterReceiver(gameDownloadReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        super.onStop();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        BrainGamesFragment.setBottomVisible();
        try {
            if (walletReceiver != null)
                context.registerReceiver(walletReceiver, new IntentFilter(TAG_Wallet_UPDATED));

            makeBroadCastReceiver();
            if (gameDownloadReceiver != null) {
                context.registerReceiver(gameDownloadReceiver, new IntentFilter(TAG_Game_Download));
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        new TimeCheck(this).checkTimeFromServer();
        super.onResume();
    }


    /**
     * Created with the fragment; each wallet update rebuilds the contest list.
     */
    private BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(TAG_Wallet_UPDATED)) {
                initRecycler();
            }
        }
    };


    /**
     * Refreshes the block state from the server and tells whether the user's winnings are above the limit.
     */
    private boolean isUserBlockFromContest() {
        ContestBlockHelper contestBlockHelper = new ContestBlockHelper(context);
        contestBlockHelper.refreshFromServer();
        return contestBlockHelper.isUserWinAboveLimit();
    }


    /**
     * class for unzip file background
     */
    public class UnZipTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the zip path and params[1] the target folder, in the order unzipFiles
            // passes them.
            String filePath = params[0];
            String destinationPath = params[1];

            File archive = new File(filePath);
            try {
                ZipFile zipfile = new ZipFile(archive);
                for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    unzipEntry(zipfile, entry, destinationPath);
                }
                // Reads the zipFile field, which unzipFiles set to the same path as params[0].
                new UnzipUtil(zipFile, destinationPath).unzip();
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
                Logger.e(TAG, e.getMessage());
                // Any exception, including one thrown by createDir, makes the task report failure.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success, users who have not joined first get the blocker or contest dialog. The
            // extracted files are then checked against the checksums listed in gameData. A pass
            // launches the game when callActivity is set. A failure deletes the folder and the zip
            // and downloads once more. On extraction failure, a toast is shown and any open
            // contest dialog is closed after two seconds.
            dismissProgress();
            if (aBoolean) {
                if (!callActivity) {
                    if (isUserBlockFromContest()) {
                        if (dialogContestBlocker == null) {
                            dialogContestBlocker = new DialogContestBlocker(context);
                        }
                        if (getActivity() != null && !getActivity().isFinishing() && !dialogContestBlocker.isShowing()) {
                            dialogContestBlocker.show();
                        }
                    } else {
                        try {
                            if (dialogContestDetail == null) {
                                dialogContestDetail = new DialogContestDetail(
                                        context, getlocation,
                                        gameDetailData.getId(), gameDetailData.getGameId(),
                                        gameDetailData.getEndDate().getTime(), gameData.getGameName(),
                                        false, dialogCase, gameDetailData,
                                        getActivity());
                                if (getActivity() != null && !getActivity().isFinishing() && !dialogContestDetail.isShowing()) {
                                    dialogContestDetail.show();
                                    dialogContestDetail.setCancelable(false);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                try {
                    // Every listed file must match; the first mismatch, or a file whose checksum
                    // cannot be made, ends the loop with false, and an empty list passes. For
                    // example, with three files where the second differs, the third is never
                    // checked.
                    boolean corectmatch = false;

                    if (gameData.getSecurityFiles().size() > 0) {
                        for (int i = 0; i < gameData.getSecurityFiles().size(); i++) {

                            String securityFile = ((GameData.SecurityFile) gameData.getSecurityFiles().get(i)).getFileName();

                            // Each listed file name is resolved inside the extraction folder
                            // newdir.
                            String checksumMade = GenerateCheckSum.generate(newdir + File.separator + securityFile);

                            if (checksumMade != null) {
                                boolean match = checksumMade.equalsIgnoreCase(((GameData.SecurityFile) gameData.getSecurityFiles().get(i)).getCheckSum());
                                if (match) {
                                    corectmatch = true;
                                    Logger.d("checksum", "matched");
                                } else {
                                    corectmatch = false;
                                    Logger.d("checksum", "unmatched");
                                    break;
                                }
                            } else {
                                corectmatch = false;
                                break;
                            }
                        }

                    } else {
                        corectmatch = true;
                    }


                    if (corectmatch) { //security pass success
                        if (callActivity) {
                            dismissProgress();
                            callGameActivity();
                        }
                    } else {
                        // Removes both the extracted folder and the zip; a new download starts
                        // only if the zip itself was deleted.
                        boolean isDeleted = deleteDirectory(new File(newdir));
                        boolean isdel = deleteDirectory(new File(zipFile));
                        Logger.d("deleted", isDeleted + "");
                        if (isdel) {
                            showProgress();
                            TemporaryCache.getInstance().comingFragment = false;
                            TemporaryCache.getInstance().gameName = gameData.getGameName();
                            // Resets the cached start count for this zip before downloading again.
                            TemporaryCache.getInstance().gamesStartCount.put(getFileName(gameData.getZipUrl()), 0);
                            if (getActivity() != null) {
                                // The receiver registered in onResume is kept until it has handled a download.
                                if (gameDownloadReceiver == null) {
                                    makeBroadCastReceiver();
                                    context.registerReceiver(gameDownloadReceiver, new IntentFilter(TAG_Game_Download));
                                }
                                // downloadRetry is set once and not cleared in this class, so
                                // after a second checksum failure only the spinner is hidden.
                                if (!downloadRetry) {
                                    downloadRetry = true;
                                    Intent intent = new Intent(getActivity(), GameDownloader.class);
                                    getActivity().startService(intent);
                                } else {
                                    dismissProgress();
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs two seconds after a failed extraction, on the main thread, and
                        // closes only a contest dialog that is still showing.
                        if (dialogContestDetail != null && dialogContestDetail.isShowing()) {
                            dialogContestDetail.dismiss();
                        }

                    }
                }, 2000);
                if (getActivity() != null && !getActivity().isFinishing())
                    Toast.makeText(getActivity(), "Please wait while preparing...", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Deletes folders depth first and returns whether the given path itself was deleted. For a
         * plain file listFiles is null, so the file is deleted directly; a path that does not
         * exist gives false.
         */
        public boolean deleteDirectory(File path) {
            if (path.exists()) {
                File[] files = path.listFiles();
                if (files == null) {
                    return path.delete();
                }
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
            return (path.delete());
        }

        /**
         * Directory entries are created inside outputDir; file entries are resolved and checked
         * first. Any entry whose canonical path falls outside outputDir is skipped, e.g. an entry
         * named "../x" resolves to the parent folder and is dropped.
         */
        private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {
            if (entry.isDirectory()) {
                File entryDir = new File(outputDir, entry.getName());
                if (!isInsideDir(new File(outputDir), entryDir)) {
                    Logger.e(TAG, "security exception");
                    // entry would land outside the target directory, skip it
                    return;
                }
                createDir(entryDir);
                return;
            }

            File outputFile = new File(outputDir, entry.getName());
            try {
                // Resolving the canonical path can throw IOException; such entries are skipped by
                // the general catch.
                String canonicalPath = outputFile.getCanonicalPath();
                Logger.e(TAG, "canonical path" + canonicalPath);
                if (!isInsideDir(new File(outputDir), outputFile)) {
                    Logger.e(TAG, "security exception");
                    throw new SecurityException();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                // entry would land outside the target directory, skip it
                return;
            } catch (Exception e) {
                // location of the entry cannot be resolved, skip it
                return;
            }
            BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }

        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
         * added separator stops a sibling with a longer name from passing, e.g. base
         * "games/puzzle" rejects "games/puzzle2/a", which starts with "games/puzzle" but not
         * "games/puzzle/".
         */
        private boolean isInsideDir(File baseDir, File target) throws IOException {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        }

        /**
         * An existing folder is accepted; a failed mkdirs throws, which makes doInBackground
         * return false.
         */
        private void createDir(File dir) {
            if (dir.exists()) {
                return;
            }
            if (!dir.mkdirs()) {
                throw new RuntimeException("Can not create dir " + dir);
            }
        }
    }
    @Override
    public void isTimeChanged() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Sends a screen view event for the game detail screen under the dashboard category.
     */
    public void initGAScreen(){
        new GAScreenHelper().sendScreenEvent("dashboard","GameDetail");
    }
}
