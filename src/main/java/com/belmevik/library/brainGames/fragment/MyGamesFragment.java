/*
 * Lists the user's live and completed contests in two RecyclerViews and launches the game for a
 * live contest, first downloading or unzipping its archive when needed. onCreateView starts the
 * live fetch, and that fetch's onNext or onError starts the completed fetch, whose result decides
 * which empty-state cards and native ad are shown. A play click sets gameData and myGamesModel,
 * and callingActivity, callingUnzip, unzipFiles, UnZipTask and gameDownloadReceiver all read them
 * later. The zipFile and callActivity fields carry state from unzipFiles and callingUnzip into the
 * background task. A handler rebuilds both lists when the earliest live contest ends, and two
 * broadcast receivers handle refresh and download-finished events.
 */
package com.belmevik.library.brainGames.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdMobInterstitialHelper;
import com.belmevik.library.ad.FanInterstitialHelper;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.nativeadbanner.AdmobHelperBackFill;
import com.belmevik.library.ad.nativeadbanner.FanNativeAdHelper;
import com.belmevik.library.ad.nativeadbanner.onAdMobLoadListener;
import com.belmevik.library.ad.nativeadbanner.onFanAdLoadListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.adapter.MyGamesAdapter;
import com.belmevik.library.brainGames.brainGameDialog.DialogBrainRankBreakup;
import com.belmevik.library.brainGames.gameHelper.GameDownloader;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.GameData;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.model.MyGamesModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.utils.UnzipUtil;
import com.belmevik.library.widget.circleindicator.WhorlView;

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
 * Acts as the adapters' play and rank click listener, the dashboard's back-press target and the
 * listener for both native ad helpers. initUi registers it with the dashboard.
 */
public class MyGamesFragment extends Fragment implements MyGamesAdapter.JoinContestListener, BelmevikDashboard.FragmentBackPressedInterface, onFanAdLoadListener, onAdMobLoadListener {

    /**
     * Used as the log tag, and also sent as the "tab_reset" and "coming_activity" extra values.
     */
    private static final String TAG = MyGamesFragment.class.getSimpleName();
    View rootView;
    Context context;
    RecyclerView rv_mygames_Live, rv_mygames_Complete;
    TextView tv_LiveGame, tv_completeGame, tv_live, tv_topCompleted;
    LinearLayout ll_noContestJoined, ll_contestList;
    WhorlView progressBar;
    Button btn_mgJoinContest;
    CardView cv_noLiveContest, cv_noChampionshipCompleted;
    MyGamesModel myGamesModel;
    GameData gameData;
    List<ContestRankMatrix> contestRankMatrices = new ArrayList<>();
    List<GameRankData> gameRankDataList = new ArrayList<>();
    NestedScrollView nested_scroll;

    // For loading Ad
    CardView nativeAdvancedAdLayout;
    private AdmobHelperBackFill admobHelperBackFill;
    private FanNativeAdHelper fanNativeAd;
    /**
     * Ad networks to try, in order. loadAd consumes entries from the front. The same list object
     * is handed to both native ad helpers.
     */
    ArrayList<String> adPreference = new ArrayList<>();
    private NativeAdLayout nativeAdLayout;

    String unzipLocation;
    /**
     * callingUnzip sets these before unzipping. UnZipTask.onPostExecute opens the game only while
     * callActivity is true.
     */
    boolean callActivity, mode;
    /**
     * Static, so it is shared by every instance. The most recent newInstance call decides what
     * fragmentBackPressed does.
     */
    static String coming_activity;

    // Handler for updating the list
    Handler handler = new Handler();
    /**
     * Written only in onResume.
     */
    boolean isAdShownToUser;

    // Game downloading
    boolean isGameDownloaded = false;

    private List<MyGamesModel> contestData = new ArrayList<>();
    private List<MyGamesModel> completedList = new ArrayList<>();
    /**
     * Replaced by the body of each live response. initMyGamesRecyclerLive hands whichever list
     * object is current to a new adapter.
     */
    private List<MyGamesModel> LiveContestList = new ArrayList<>();

    /**
     * The caller's tag goes into the static field rather than the arguments bundle, which stays
     * empty.
     */
    public static Fragment newInstance(String comingFrom) {
        coming_activity = comingFrom;
        Bundle bundle = new Bundle();
        MyGamesFragment myGamesFragment = new MyGamesFragment();
        myGamesFragment.setArguments(bundle);
        return myGamesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_my_games, null);
        context = getActivity();
        // Registered on the activity context here and unregistered in onDestroyView, so a refresh
        // broadcast reaches this fragment only while its view exists.
        context.registerReceiver(refreshMyGames, new IntentFilter(MyGamesFragment.TAG_GameRefreshFragment));
        nested_scroll = (NestedScrollView) rootView.findViewById(R.id.nested_scroll);
        initUi();
        // callingActivity sets this flag back to false before it starts a download.
        TemporaryCache.getInstance().comingFragment = true;
        // Only the live fetch starts here. The completed fetch is chained from its callbacks.
        if (AndroidUtils.isInternetOn(context)) {
            myGamesDataLive();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        initGAScreen();
        return rootView;
    }


    /**
     * Ui Initialization
     */

    private void initUi() {
        ((BelmevikDashboard) getActivity()).initializeFragmentBack(this);
        // Binds the container, empty-state, button and ad views that later callbacks toggle.
        ll_contestList = (LinearLayout) rootView.findViewById(R.id.ll_contestList);
        ll_noContestJoined = (LinearLayout) rootView.findViewById(R.id.ll_noContestJoined);
        btn_mgJoinContest = (Button) rootView.findViewById(R.id.btn_mgJoinContest);
        // For ID Native Banner
        nativeAdLayout = (NativeAdLayout) rootView.findViewById(R.id.native_ad_container);
        cv_noLiveContest = (CardView) rootView.findViewById(R.id.cv_noLiveContest);
        cv_noChampionshipCompleted = (CardView) rootView.findViewById(R.id.cv_noChampionshipCompleted);
        nativeAdvancedAdLayout = (CardView) rootView.findViewById(R.id.nativeAdvancedAdLayout);
        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
        tv_LiveGame = (TextView) rootView.findViewById(R.id.tv_LiveGame);
        // setTypeFace can return null. The view then keeps its default font. The same pattern
        // repeats for the next three labels.
        Typeface typeface = AndroidUtils.setTypeFace(context, "roboto.medium");
        if (typeface != null) {
            tv_LiveGame.setTypeface(typeface);
        }
        tv_live = (TextView) rootView.findViewById(R.id.tv_live);
        Typeface typeface1 = AndroidUtils.setTypeFace(context, "roboto.bold");
        if (typeface1 != null) {
            tv_live.setTypeface(typeface1);
        }
        tv_completeGame = (TextView) rootView.findViewById(R.id.tv_completeGame);
        Typeface typeface2 = AndroidUtils.setTypeFace(context, "roboto.medium");
        if (typeface2 != null) {
            tv_completeGame.setTypeface(typeface2);
        }
        tv_topCompleted = (TextView) rootView.findViewById(R.id.tv_topCompleted);
        Typeface typeface3 = AndroidUtils.setTypeFace(context, "roboto.medium");
        if (typeface3 != null) {
            tv_topCompleted.setTypeface(typeface3);
        }

        // Appends both network names to the same field list each time initUi runs.
        initAdPerference();
    }

    /**
     * Method for initialize My Running Games
     */

    private void initMyGamesRecyclerLive() {
        // Skipped when there is no view yet, for example if updateLists fires without one.
        if (rootView != null) {
            rv_mygames_Live = rootView.findViewById(R.id.rv_mygames_Live);
            rv_mygames_Live.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The false flag marks this adapter as the live list. The completed list passes true.
            MyGamesAdapter myGamesRecyclerAdapter = new MyGamesAdapter(context, false, LiveContestList, contestRankMatrices, gameRankDataList);
            rv_mygames_Live.setAdapter(myGamesRecyclerAdapter);
            myGamesRecyclerAdapter.setJoinContestListener(this);
            rv_mygames_Live.setNestedScrollingEnabled(false);
            // Sorts the list in place by ascending end date after it is bound, so index 0 is the
            // contest that ends first.
            Collections.sort(LiveContestList, new CustomComparator());
            if (LiveContestList != null) {
                if (LiveContestList.size() > 0) {
                    LiveContestList.get(0).getEndDate().getTime();
                    long curTime = AndroidUtils.getMobileTimeInMillis();
                    long contestEndTime = 0;
                    if (LiveContestList.size() > 0) {
                        contestEndTime = LiveContestList.get(0).getEndDate().getTime();
                    }
                    // Refresh both lists once the earliest live contest ends
                    if (contestEndTime != 0) {
                        // The delay is end time minus now. A contest that has already ended is
                        // not scheduled. updateLists
                        // only rebuilds the adapters from the lists already held and does not
                        // fetch again.
                        if (contestEndTime > System.currentTimeMillis()) {
                            // Example: the first contest ends 90000 ms from now, so updateLists
                            // runs after 90 s. updateLists calls this method again, but that
                            // contest is now in the past, so it is not rescheduled.
                            handler.postDelayed(updateLists, contestEndTime - System.currentTimeMillis());
                        }
                    }
                }
            }
        }
        // Runs whether or not rootView was set. It uses a fresh Handler, which onStop does not
        // cancel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nested_scroll.setNestedScrollingEnabled(false);
            }
        }, 2000);
    }

    /**
     * Method for initialize Completed Games
     */

    private void initMyGamesRecyclerCompleted() {
        if (rootView != null) {
            rv_mygames_Complete = rootView.findViewById(R.id.rv_mygames_Complete);
            rv_mygames_Complete.setLayoutManager(new LinearLayoutManager(getActivity()));
            MyGamesAdapter myGamesRecyclerAdapter = new MyGamesAdapter(context, true, completedList, contestRankMatrices, gameRankDataList);
            rv_mygames_Complete.setAdapter(myGamesRecyclerAdapter);
            myGamesRecyclerAdapter.setJoinContestListener(this);
            rv_mygames_Complete.setNestedScrollingEnabled(false);
            // Example: three completed contests show the text "Top 3".
            tv_topCompleted.setText("Top " + completedList.size());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nested_scroll.setNestedScrollingEnabled(false);
            }
        }, 2000);
    }

    @Override
    public void fragmentBackPressed() {
        // Only a fragment opened with the "BrainGamesFragment" tag, in any letter case, sends the
        // tab-reset broadcast on back press. Otherwise nothing happens here.
        if (coming_activity != null && coming_activity.equalsIgnoreCase("BrainGamesFragment")) {
            Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
            intent.putExtra("tab_reset", TAG);
            getActivity().sendBroadcast(intent);
        }


    }

    @Override
    public void onFanAdError(ArrayList<String> arrayList) {
        // When the FAN native ad fails, AdMob is tried with the shared preference list. The list
        // passed in is not used.
        loadAdMob();
    }

    /**
     * My Live Games API Called
     */
    public void myGamesDataLive() {
        String userId = AndroidUtils.getUserId(context);
        showProgress();
        // The request runs on the io scheduler and its callbacks run on the main thread.
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getMyGameLiveScore(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<MyGamesModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<List<MyGamesModel>> response) {
                        // The completed fetch starts before this response is examined. Its
                        // callback is queued on the main thread, so LiveContestList is already
                        // assigned when that callback compares both lists.
                        dismissProgress();
                        if (AndroidUtils.isInternetOn(context)) {
                            myGamesDataCompleted();
                        } else {
                            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                        // Only codes 200 and 400 are handled. Any other code leaves the views
                        // unchanged.
                        if (response.code() == 200) {
                            LiveContestList = response.body();
                            // A null body matches neither branch, so no view changes.
                            if (LiveContestList != null && LiveContestList.size() > 0) {
                                initMyGamesRecyclerLive();
                                ll_contestList.setVisibility(View.VISIBLE);
                                ll_noContestJoined.setVisibility(View.GONE);
                            } else {
                                // An empty live list shows only the no-live card. The contest list
                                // container keeps its current visibility.
                                if (LiveContestList != null && LiveContestList.size() == 0) {
                                    cv_noLiveContest.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (response.code() == 400) {
                            Log.e(TAG, "Status 400");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        // The completed fetch still runs after a live failure, but without the
                        // connectivity check done in onNext.
                        myGamesDataCompleted();
                    }

                    @Override
                    public void onComplete() {
                        // Calling this again after onNext is harmless, because dismissProgress
                        // acts only while the indicator is visible.
                        dismissProgress();
                    }
                });
    }

    /**
     * My Completed Games API Called
     */

    public void myGamesDataCompleted() {
        String userId = AndroidUtils.getUserId(context);
        // The live onNext has just hidden the indicator, so it is shown again for this second
        // request.
        showProgress();
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getMyGameCompletedScore(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<MyGamesModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<List<MyGamesModel>> response) {
                        dismissProgress();
                        if (response.code() == 200) {
                            completedList = response.body();
                            // When completed games exist the native ad card is hidden. When both
                            // lists are empty the no-contest view is shown. Otherwise, with no
                            // completed games, the empty card is shown and a FAN native ad is
                            // requested into it.
                            if (completedList != null && completedList.size() > 0) {
                                nativeAdvancedAdLayout.setVisibility(View.GONE);
                                initMyGamesRecyclerCompleted();
                                ll_contestList.setVisibility(View.VISIBLE);
                                ll_noContestJoined.setVisibility(View.GONE);
                            } else if (LiveContestList != null && completedList != null && LiveContestList.size() == 0 && completedList.size() == 0) {
                                ll_contestList.setVisibility(View.GONE);
                                ll_noContestJoined.setVisibility(View.VISIBLE);
                                // Wires the prompt button. Navigation happens only when it is
                                // tapped.
                                joinContest();
                            } else if (completedList != null && completedList.size() == 0) {
                                cv_noChampionshipCompleted.setVisibility(View.VISIBLE);
                                nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
                                // The ad is loaded into the FAN container found in initUi. If it
                                // fails, onFanAdError falls back to AdMob.
                                loadFanNativeAd(nativeAdLayout);
                            }
                        } else if (response.code() == 400) {
                            Log.e(TAG, "Status 400");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }


    /**
     * Load Ad after getting preference
     */

    private void loadAdMob() {
        // Creates a new helper on every call, with this fragment as its load listener.
        admobHelperBackFill = new AdmobHelperBackFill(context);
        // Looks up the ad unit for the brain-game contest screen.
        String admobAdID = AdMobController.getAdID(AdMobController.ADScreen.BRAIN_GAME_CONTEST, context);
        admobHelperBackFill.initAd(admobAdID);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);
    }

    /**
     * Order matters: loadAd takes index 0 first, so FAN is tried before AdMob.
     */
    public void initAdPerference() {
        adPreference.add("FANAD");
        adPreference.add("ADMOB");
    }

    public void loadFanNativeAd(NativeAdLayout nativeAdLayout) {
        // Creates a new helper bound to the given layout. The FAN SDK is initialised before the ad
        // id is looked up and the load starts.
        fanNativeAd = new FanNativeAdHelper(context, nativeAdLayout);
        FanNativeAd.initializer(context);
        fanNativeAd.setOnFANAdListener(this);
        String fanNativeAdId = FanNativeAdHelper.getFANAdID(FanNativeAd.ADScreen.BRAIN_GAME_CONTEST, context);
        Logger.d(TAG, "Fan Native Ad Id : " + fanNativeAdId);
        fanNativeAd.loadNativeAd(fanNativeAdId, adPreference);
    }

    // Loads the first ad network in the preference list and removes it from the list
    public void loadAd(ArrayList<String> adPreferenceList) {
        try {
            // Example: starting from [FANAD, ADMOB], the first call loads FAN and leaves [ADMOB].
            // The second call loads AdMob and leaves an empty list. A third call shows
            // DialogVideoUnavailable if the activity is not finishing.
            if (adPreferenceList != null && adPreferenceList.size() > 0) {
                String adType = adPreferenceList.get(0);
                // The entry is removed before the switch, so a name that matches no case is still
                // consumed and nothing loads.
                adPreferenceList.remove(0);
                for (String remaining : adPreferenceList) {
                    Logger.i(TAG, remaining);
                }
                switch (adType) {
                    case "FANAD":
                        loadFanNativeAd(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            } else if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context, false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Join Contest
    public void joinContest() {
        btn_mgJoinContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("View_games_join_a_contest_BG");

                ((BelmevikDashboard) getActivity()).switchAllGames();
                // Opens the all-games screen with an empty origin tag, after the dashboard
                // switches its own tab.
                Fragment fragment = AllGamesFragment.newInstance("");
                fragmentcall(fragment, AllGamesFragment.class.getSimpleName());
            }
        });
    }

    /**
     * Replaces whatever is in fragmentContainer and adds the transaction to the back stack under
     * the given tag.
     */
    public void fragmentcall(Fragment fragment, String tags) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, tags).addToBackStack(tags);
        // Commits even after the activity state is saved, in which case this change can be lost if
        // the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd) {
        // Renders the loaded AdMob ad into the relativeAd container.
        AdMobController.displayBannerAd(context, nativeAppInstallAd, (RelativeLayout) rootView.findViewById(R.id.relativeAd));
    }

    @Override
    public void onAdMobError(ArrayList<String> arrayList) {

    }

    @Override
    public void onFanAdLoad() {

    }

    /**
     * Orders contests by ascending end time. Example: ends of 1000 and 2000 ms give -1. Comparing
     * with < and == instead of subtracting keeps the result correct for any pair of long values.
     */
    public class CustomComparator implements Comparator<MyGamesModel> {

        @Override
        public int compare(MyGamesModel lhs, MyGamesModel rhs) {
            return (lhs.getEndDate().getTime() < rhs.getEndDate().getTime() ? -1 :
                    (lhs.getEndDate().getTime() == rhs.getEndDate().getTime() ? 0 : 1));
        }
    }


    /**
     * Called from the adapters with the tapped MyGamesModel. The analytics event is logged even
     * when the object is null.
     */
    @Override
    public void onPlayClick(Object object) {
        if (object != null) {
            myGamesModel = (MyGamesModel) object;
            // The game catalogue cached elsewhere, matched against the contest's game name.
            List<GameData> gameDataList = TemporaryCache.getInstance().getGameDataList();
            gameData = null;
            isGameDownloaded = false;
            if (gameDataList != null && gameDataList.size() > 0) {
                for (int i = 0; i < gameDataList.size(); i++) {
                    // Names are matched ignoring case. The loop does not break, so the last
                    // matching entry wins. gameData and isGameDownloaded are reset before each
                    // search.
                    if (myGamesModel.getGameName().equalsIgnoreCase(gameDataList.get(i).getGameName())) {
                        gameData = gameDataList.get(i);
                        isGameDownloaded = true;
                        Logger.e(TAG, "contestId and Name" + myGamesModel.getContestId() + " - " + myGamesModel.getContestName());
                    } else {
                        Logger.e(TAG, "kya yeah vo game hai");
                    }
                }
                // Runs even when nothing matched. With gameData still null it does nothing, and
                // the redirect below follows.
                callingActivity();
                if (!isGameDownloaded) {
                    moveToAllGameWhenGameNotDownload();
                }
            } else {
                // With no cached catalogue the game is treated as not downloaded.
                moveToAllGameWhenGameNotDownload();
            }
        }
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Play_Again_button_live_section_BG");
    }

    /**
     * Shows a wait message, sends the same tab-reset broadcast as back press, then pops this
     * fragment off the back stack.
     */
    private void moveToAllGameWhenGameNotDownload() {
        Toast.makeText(context, "Please wait while we download the game for you!", Toast.LENGTH_LONG).show();
        Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
        intent.putExtra("tab_reset", TAG);
        getActivity().sendBroadcast(intent);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Works only when a cached game matched. Example: a contest ending at 12:00:00 has
     * gameSaveTime 11:58:00. At 12:00:01 the ended toast shows, at 11:59:00 the CONTEST_END toast
     * shows, and at 11:57:00 the game is prepared.
     */
    private void callingActivity() {
        if (gameData != null) {
            Date liveDate = myGamesModel.getStartDate();
            long gameStartTime = liveDate.getTime();

            Date endDate = myGamesModel.getEndDate();
            long gameEndTime = endDate.getTime();
            // 120000 ms is two minutes. Play is refused in the last two minutes before the end.
            long gameSaveTime = gameEndTime - 120000L;
            long curTime = AndroidUtils.getMobileTimeInMillis();

            if (AndroidUtils.getMobileTimeInMillis() > myGamesModel.getEndDate().getTime()) {
                String winningTime;
                winningTime = AndroidUtils.getBrainTimeStr(myGamesModel.getEndDate());
                Toast.makeText(getActivity(), getResources().getString(R.string.sdk_brain_game_end_at, winningTime), Toast.LENGTH_LONG).show();
            } else if (gameSaveTime <= AndroidUtils.getMobileTimeInMillis()) {
                Toast.makeText(context, Constants.CONTEST_END, Toast.LENGTH_LONG).show();
            } else {
                String zipUrl = gameData.getZipUrl();
                // Both names come from the last path segment of the URL, and the URL must have a
                // "." after its last "/". Example: ".../games/puzzle.zip" gives fileName
                // "puzzle.zip" and folderName "/puzzle". folderName keeps its leading slash, so it
                // joins directly onto ".belmevik_games".
                String fileName = zipUrl.substring(gameData.getZipUrl().lastIndexOf("/") + 1);
                String folderName = zipUrl.substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                String unzipLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + folderName + File.separator;
                String zipFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + fileName;
                File file = new File(zipFile);
                // If the zip is missing, the downloader service starts and this screen redirects.
                // Once a TAG_Game_Download broadcast arrives, gameDownloadReceiver continues for a
                // matching game name.
                if (!file.exists()) {
                    Logger.v("exist", "exists");
                    showProgress();
                    // Tells other code that the download started from here, and which game was
                    // requested.
                    TemporaryCache.getInstance().comingFragment = false;
                    TemporaryCache.getInstance().gameName = gameData.getGameName();
                    Intent downloadIntent = new Intent(getActivity(), GameDownloader.class);
                    getActivity().startService(downloadIntent);
                    Logger.e(TAG, "kya baat hai,,,,, yeah ho gaya kya");
                    moveToAllGameWhenGameNotDownload();
                } else {
                    // The zip is present, so the unpacked folder is checked before anything else.
                    callingUnzip(unzipLocation);
                }
            }
        }
    }

    public void showProgress() {
        // Starts the indicator only when it is GONE, so repeated calls do not restart it. An
        // INVISIBLE indicator is left alone.
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRankLiveClick(int ContestID) {
        String value = "MyGamesLive";
        String userId = AndroidUtils.getUserId(context);
        for (int i = 0; i < LiveContestList.size(); i++) {
            if (LiveContestList.get(i).getContestId() == ContestID) {
                int rank = LiveContestList.get(i).getRank();
                if (context != null && !((Activity) context).isFinishing()) {
                    DialogBrainRankBreakup dialogBrainRankBreakup = new DialogBrainRankBreakup(context, new ArrayList(), value, ContestID, rank);
                    dialogBrainRankBreakup.show();
                }
            }
        }
    }

    @Override
    public void onRankCompletedClick(int ContestID) {
        String value = "MyGamesCompleted";
        for (int i = 0; i < completedList.size(); i++) {
            if (completedList.get(i).getContestId() == ContestID) {
                int rank = 0;
                if (context != null && !((Activity) context).isFinishing()) {
                    DialogBrainRankBreakup dialogBrainRankBreakup = new DialogBrainRankBreakup(context, new ArrayList(), value, ContestID, rank);
                    dialogBrainRankBreakup.show();
                }
            }
        }
    }

    /**
     * Game Downloaded Activity Starting
     */
    private void callGameActivity() {
        // The intent is launched even when gameData or myGamesModel is null. It then lacks the
        // matching extras.
        Intent intent = new Intent(getActivity(), WebViewGameActivity.class);
        if (gameData != null) {
            String zipUrl = gameData.getZipUrl();
            String folderName = zipUrl.substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
            // The same folder path that callingActivity and unzipFiles build, ending with a
            // separator.
            intent.putExtra("game_loc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + folderName + File.separator);
            intent.putExtra("mode", false);
            intent.putExtra("GameId", gameData.getId());
            intent.putExtra("game_name", gameData.getGameName());
            intent.putExtra("coming_activity", TAG);
        }
        if (myGamesModel != null) {
            // The end time is passed as epoch milliseconds.
            long endTime = myGamesModel.getEndDate().getTime();
            intent.putExtra("gameEnd", endTime);
            intent.putExtra("contest_name", myGamesModel.getContestName());
            intent.putExtra("contestId", myGamesModel.getContestId());
        }

        startActivity(intent);
    }

    /**
     * Example: if the folder exists and holds files, the game opens directly. If the folder is
     * empty or missing, listFiles gives a zero-length array or null, and the zip is unpacked
     * first.
     */
    private void callingUnzip(String unzipLocation) {
        if (unzipLocation != null) {
            File f = new File(unzipLocation);
            File[] moviesDir = f.listFiles();
            // Set before either branch, so a later successful unzip opens the game.
            callActivity = true;
            mode = false;
            if (moviesDir != null) {
                if (moviesDir.length <= 0) {
                    showProgress();
                    unzipFiles();
                } else {
                    callGameActivity();
                }
            } else {
                showProgress();
                unzipFiles();
            }
        }
    }

    /**
     * Takes the zip path and the destination folder as its two parameters. It returns false on any
     * exception, which onPostExecute reports with a toast.
     */
    public class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String filePath = params[0];
            String destinationPath = params[1];

            File archive = new File(filePath);
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(archive);
                for (Enumeration e = zipfile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    // Each entry goes through unzipEntry. An entry that escapes the destination
                    // throws, which ends the loop with false.
                    unzipEntry(zipfile, entry, destinationPath);
                }
                // Reads the outer zipFile field, which unzipFiles assigns before starting this
                // task.
                UnzipUtil d = new UnzipUtil(zipFile, destinationPath);
                d.unzip();
            } catch (Exception e) {
                return false;
            } finally {
                // The archive is closed on both paths, and an error while closing is ignored.
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The game screen opens only after a successful unzip and only when callingUnzip has
            // set callActivity. A failure hides the progress indicator.
            if (result) {
                if (callActivity) {
                    dismissProgress();

                    callGameActivity();

                }
            } else {
                dismissProgress();
                Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Directory entries are created through createDir. File entries are resolved through
         * resolveEntry first, so a path outside outputDir throws IOException.
         */
        private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {

            if (entry.isDirectory()) {
                createDir(resolveEntry(outputDir, entry));
                return;
            }

            File outputFile = resolveEntry(outputDir, entry);

            BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }

        /**
         * Both paths are made canonical before comparing, so "..", "." and symlinks in an entry
         * name are resolved first. The target must be the base itself or lie under base plus a
         * separator. Example: base ".belmevik_games/puzzle" and entry "../other/a.js" resolve to
         * ".belmevik_games/other/a.js", which is rejected. The separator suffix also stops a sibling
         * such as "puzzle2" from matching the prefix "puzzle".
         */
        private File resolveEntry(String outputDir, ZipEntry entry) throws IOException {
            File base = new File(outputDir).getCanonicalFile();
            File target = new File(base, entry.getName()).getCanonicalFile();
            // getCanonicalFile can itself throw IOException. That case is reported as failure too.
            if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException("Entry is outside the target directory: " + entry.getName());
            }
            return target;
        }

        /**
         * An existing directory is accepted as is. A failed mkdirs throws RuntimeException, which
         * doInBackground catches and turns into false.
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

    /**
     * Example: "a/b/puzzle.zip" gives "puzzle.zip". A string with no '/' is returned whole,
     * because the index -1 plus one is 0.
     */
    public static String getFileName(String fileName) {
        String Name;
        Name = fileName.substring(fileName.lastIndexOf('/') + 1);
        return Name;
    }

    /**
     * Written on the main thread in unzipFiles and read by UnZipTask in the background.
     */
    String zipFile;

    /**
     * These paths must agree with the ones built in callingActivity and callGameActivity:
     * ".belmevik_games/" followed by the zip name without its extension and a trailing separator.
     * The destination folder is created before the task runs.
     */
    private void unzipFiles() {
        String zipUrl = gameData.getZipUrl();
        String fileName = getFileName(zipUrl);
        zipFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + fileName;
        String gameFolderName = fileName;
        // Example: "puzzle.zip" gives "puzzle". A name with no '.' makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        gameFolderName = gameFolderName.substring(0, gameFolderName.lastIndexOf("."));
        String destinationFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + gameFolderName;

        unzipLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + gameFolderName + File.separator;
        File file = new File(destinationFolder);
        new File(zipFile);
        if (!file.exists()) {
            // The mkdirs result is only logged. A failure shows up later when entries are written.
            boolean isCreated = file.mkdirs();
            Logger.e(TAG, "isCreated " + isCreated);
        }

        UnZipTask task = new UnZipTask();
        // The parameters are in the order doInBackground reads them: archive first, destination
        // second.
        task.execute(zipFile, destinationFolder);
    }

    /**
     * Registered in onStart and unregistered in onStop, so only a started fragment reacts to a
     * finished download.
     */
    private BroadcastReceiver gameDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, and the game-name extra must be present.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(TAG_Game_Download) && intent.hasExtra(TAG_Game_Download_name)) {
                String gameName = intent.getStringExtra(TAG_Game_Download_name);
                // Continues only for the game currently held in gameData. Broadcasts for other
                // games are ignored.
                if (gameData != null && gameData.getGameName() != null && gameName != null && gameData.getGameName().equalsIgnoreCase(gameName)) {
                    String zipUrl = gameData.getZipUrl();
                    String fileName = zipUrl.substring(gameData.getZipUrl().lastIndexOf("/") + 1);
                    String folderName = zipUrl.substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
                    String unzipLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + folderName + File.separator;
                    callingUnzip(unzipLocation);

                }
            }
        }
    };

    /**
     * Public so that senders and this receiver share the same action and extra names.
     */
    public static final String TAG_Game_Download = "com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload";
    public static final String TAG_Game_Download_name = "com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name";
    public static final String TAG_GameRefreshFragment = "com.belmevik.library.brainGames.fragment.refreshMyGames";

    /**
     * Broadcast receiver for refreshing my games
     */

    private BroadcastReceiver refreshMyGames = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Re-runs the live fetch, which in turn re-runs the completed fetch.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(MyGamesFragment.TAG_GameRefreshFragment)) {
                if (AndroidUtils.isInternetOn(context)) {
                    myGamesDataLive();
                } else {
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /* Runnable for updating the list
     * */
    Runnable updateLists = new Runnable() {
        @Override
        public void run() {
            setupdatedList();
        }

        // Rebuilds both adapters from the lists already held. No request is made.
        public void setupdatedList() {
            initMyGamesRecyclerLive();
            initMyGamesRecyclerCompleted();
        }
    };

    @Override
    public void onStop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and printed.
        try {
            if (gameDownloadReceiver != null) {
                context.unregisterReceiver(gameDownloadReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels only the pending updateLists post. The two-second scroll posts are not removed.
        if (handler != null) {
            handler.removeCallbacks(updateLists);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The refresh receiver registered in onCreateView is unregistered here.
            if (refreshMyGames != null && context != null) {
                context.unregisterReceiver(refreshMyGames);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start, paired with the unregister in onStop.
        context.registerReceiver(gameDownloadReceiver, new IntentFilter(TAG_Game_Download));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // gameDownloadReceiver is registered in onStart and unregistered in onStop. refreshMyGames
        // is registered in onCreateView and unregistered in onDestroyView.
        if (getUserVisibleHint()) {
            // Set the first time the fragment is resumed while reporting itself visible. It stays
            // true afterwards.
            if (!isAdShownToUser) {
                isAdShownToUser = true;
            }
        }
        super.onResume();
    }


    private void startInterstitialAd() {
        // Reads both placement ids from resources. A FAN and an AdMob interstitial are built for
        // the current activity.
        String FAN_PLACEMENT_ID = context.getString(R.string.Q2_Mygames_Interstitial_FAN);
        String ADMOB_PLACEMENT_ID = context.getString(R.string.Q2_Mygames_Interstitial);
        InterstitialAd mAdMobInterstitialAd = new InterstitialAd(getActivity());
        com.facebook.ads.InterstitialAd mFanAdMobInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), FAN_PLACEMENT_ID);
        AdMobInterstitialHelper mAdMobInterstitialHelper =
                new AdMobInterstitialHelper(mAdMobInterstitialAd, getActivity());
        FanInterstitialHelper mFanInterstitialHelper = new FanInterstitialHelper(mFanAdMobInterstitialAd);
        // The FAN helper receives the AdMob placement id and helper, and the load is then started
        // with a label string.
        mFanInterstitialHelper.startFanInterstitialAd(ADMOB_PLACEMENT_ID, false, mAdMobInterstitialHelper);
        mFanInterstitialHelper.loadFanAd("QuizRecentWinner Parent");
    }

    /**
     * Call BrainDashboard ga screen name(dashboard)
     */
    public void initGAScreen() {
        // Reports the "dashboard" screen with the "MyContest" label each time the view is created.
        final String SCREEN_NAME = "dashboard";
        final String LABEL = "MyContest";
        final GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent(SCREEN_NAME, LABEL);
    }

    private void cacheAdForGames() {
    }
}
