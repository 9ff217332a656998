/*
 * Shows the list of brain games and routes a tapped game either straight to its detail screen or
 * through a download first. onCreateView fills the list from TemporaryCache, or fetches it from
 * the API when the last fetch is over 15 minutes old or the cache is empty; initRecycler then
 * sorts and binds it and getGamesList records every game in the local database. A tap checks the
 * game's zip on external storage and a shared-preferences flag, then opens AllGamesDetailFragment
 * or starts the GameDownloader service with a progress dialog. A broadcast from the download flow
 * closes the spinner and opens the detail screen when it names the selected game. The static
 * gameDataList, the TemporaryCache singleton and shared preferences hold the state these steps
 * share.
 */
package com.belmevik.library.brainGames.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.belmevik.library.brainGames.BrainGamesFragment;
import com.belmevik.library.brainGames.adapter.AllGamesAdapter;
import com.belmevik.library.brainGames.gameHelper.GameDownloader;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.GameDao;
import com.belmevik.library.database.entity.Games;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.GameData;
import com.belmevik.library.reciever.DownloadsObserver;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Response;

public class AllGamesFragment extends Fragment implements View.OnClickListener, AllGamesAdapter.AdapterListener {
    private static final String TAG = AllGamesFragment.class.getSimpleName();
    /**
     * The only id onCreateDialog builds a dialog for; any other id gives null.
     */
    public static final int progress_bar_type = 0;
    /**
     * Static, so these hold the dialog and views from the latest onCreateDialog call whichever
     * instance made it, and each call replaces them.
     */
    public static Dialog pDialog;
    public static ProgressBar progress_bar;
    public static TextView percentage_tv;
    /**
     * Static and shared by every instance; onCreateView swaps in the cached list and getGameData
     * swaps in the API body.
     */
    static List<GameData> gameDataList = new ArrayList<>();
    RecyclerView rvall_games;
    View rootView;
    /**
     * Read from the "game_name" argument; initRecycler matches it against zip file names to open
     * one game on its own.
     */
    String gameName;
    /**
     * Zero means no game was requested; initRecycler resets both ids to 0 once it has acted on
     * them, so later rebinds do not reopen the game.
     */
    int gameId = 0;
    int contestId = 0;
    WhorlView progressBar;
    /**
     * The game last tapped or opened automatically; the receiver compares broadcast names against
     * it.
     */
    GameData gameData;
    /**
     * Reset in onCreateView and set by getGamesList when any listed game's zip is missing.
     */
    boolean startDownloadingService;
    FileObserver fileObserver;
    AllGamesAdapter allGamesAdapter;
    /**
     * Registered in onResume and unregistered in onStop, so it only reacts while the fragment is
     * started.
     */
    private BroadcastReceiver gameDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            // Both the action and the name extra must be present; the action is compared ignoring
            // case.
            if (intent.getAction().equalsIgnoreCase("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload") && intent.hasExtra("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name")) {
                // The spinner stops for any such broadcast, even one naming another game.
                dismissProgress();
                String gameName = intent.getStringExtra("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name");
                // Opens the detail screen only when the broadcast names the selected game,
                // ignoring case, so "Quiz" matches "quiz"; a null on either side ends here.
                if (gameData == null || gameData.getGameName() == null || gameName == null || !gameData.getGameName().equalsIgnoreCase(gameName))
                    return;
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_a_contest_button_brain_game_dash_BG");
                if (getActivity() == null)
                    return;
                Fragment fragment = AllGamesDetailFragment.newInstance(gameData, contestId, getActivity());
                fragmentcall(fragment, AllGamesDetailFragment.class.getSimpleName());
            }
        }
    };

    /**
     * Reads the system Resources' display metrics, so the size is in pixels and does not depend on
     * this fragment's context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets only the "game_name" key, so the "gameId" and "contestId" keys read in onCreate stay
     * absent and both fields stay 0.
     */
    public static Fragment newInstance(String gameName) {
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameName);
        Fragment fragment = new AllGamesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks for the file directly inside the fixed games folder on external storage; if that
     * folder does not exist the answer is false without checking the file.
     */
    public static boolean isFileAvailable(String fileName) {

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games";
        File extractedFlies = new File(dir);
        if (extractedFlies.exists()) {
            File file = new File(extractedFlies, fileName);
            Logger.d("GameDownloader", fileName + "-File--" + file.exists());
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none, since
     * lastIndexOf gives -1; "a/b/quiz.zip" becomes "quiz.zip".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Streams every entry into targetDirectory through an 8 KB buffer, creating folders as needed,
     * and throws IOException on the first entry it cannot place or write.
     */
    public static void unzip(final File zip,
                             final File targetDirectory) throws IOException {
        final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream((new FileInputStream(zip))));
        try {
            ZipEntry zipEntry;
            int count;
            byte[] buffer = new byte[8192];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File file = new File(targetDirectory, zipEntry.getName());
                // reject entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator))
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                // A directory entry is created itself; a file entry needs its parent created.
                File directory = zipEntry.isDirectory() ? file : file.getParentFile();
                // isDirectory is checked first because mkdirs returns false for a folder that
                // already exists, which would otherwise abort the unzip.
                if (!directory.isDirectory() && !directory.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            directory.getAbsolutePath());
                // Directory entries carry no bytes, so nothing is written for them.
                if (zipEntry.isDirectory())
                    continue;
                FileOutputStream outputStream = new FileOutputStream(file);
                // Each output file is closed even when a read or write fails, and the outer
                // finally closes the zip stream in the same way.
                try {
                    while ((count = zipInputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, count);
                } finally {
                    outputStream.close();
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Builds the download progress dialog, shows it at once and returns it.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case progress_bar_type:

                pDialog = new Dialog(getActivity());
                pDialog.setContentView(R.layout.custom_progress_dialog);
                int pWidth = getScreenWidth();
                int pHeight = getScreenHeight();
                // full width, wrapped height
                pDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                progress_bar = pDialog.findViewById(R.id.pBar);
                percentage_tv = pDialog.findViewById(R.id.percentage_tv);

                // Determinate, so the bar displays a progress value instead of an endless
                // animation.
                progress_bar.setIndeterminate(false);
                // Back presses and outside taps cannot close it, so it stays up while the download
                // service runs.
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that are missing leave the field defaults: a null name and zero ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("game_name"))
                gameName = bundle.getString("game_name");
            if (bundle.containsKey("gameId"))
                gameId = bundle.getInt("gameId");
            if (bundle.containsKey("contestId")) {
                contestId = bundle.getInt("contestId");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_games, null);
        startDownloadingService = false;
        if (getActivity() != null)
            ((BelmevikDashboard) getActivity()).initializeFragmentBack(null);
        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);

        // The time of the last successful fetch, written by getGameData under the same key.
        long previousTime = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue(Constants.BRAIN_GAME_TIMESTAMP + "_");
        long currentTimeStamp = System.currentTimeMillis();
        long diff = currentTimeStamp - previousTime;
        gameDataList.clear();
        gameDataList = TemporaryCache.getInstance().getBrainGame();
        // 15 * 60 * 1000 is 900000 ms; with games cached and a fetch 10 minutes ago the list binds
        // from cache, while 20 minutes ago or an empty cache triggers a new fetch.
        if (diff > 15 * 60 * 1000 || gameDataList.size() == 0) {


            // Without a network only a toast is shown and the list stays unbound.
            if (getActivity() != null && !getActivity().isFinishing()) {
                boolean isInternetOn = AndroidUtils.isInternetOn(getActivity());
                if (isInternetOn) {
                    getGameData();
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

        } else if (gameDataList.size() > 0) {
            initRecycler();
        }
        return rootView;
    }

    /**
     * Handles any requested game first, then sorts, publishes and binds the list and finally
     * persists it through getGamesList; it returns early until onCreateView has set rootView.
     */
    public void initRecycler() {
        if (rootView == null)
            return;
        if (gameDataList != null && gameDataList.size() != 0) {
            for (int i = 0; i < gameDataList.size(); i++) {
                // A zip URL ending in "quiz.zip" gives "quiz", which matches a requested gameName
                // of "Quiz" because the comparison ignores case.
                if (gameName != null && !gameName.equalsIgnoreCase("")) {
                    String fileNameStr = gameDataList.get(i).getZipUrl();
                    String fileName = getFileName(fileNameStr);
                    String fileDownloadUrl = fileName.substring(0, fileName.lastIndexOf("."));
                    if (gameName.equalsIgnoreCase(fileDownloadUrl)) {
                        // The cache flag makes this automatic open happen once; later passes skip
                        // it while the flag stays true.
                        if (!TemporaryCache.getInstance().showGameDownload) {
                            onAdapterClick(gameDataList.get(i));
                            TemporaryCache.getInstance().showGameDownload = true;
                        }
                    }
                }
            }


            for (int i = 0; i < gameDataList.size(); i++) {
                // A nonzero requested id opens that game through the same path as a tap.
                if (gameId != 0 && gameDataList.get(i).getId() == gameId) {
                    gameData = gameDataList.get(i);
                    Fragment fragment = AllGamesDetailFragment.newInstance(gameData, contestId, getActivity());
                    gameId = 0;
                    contestId = 0;
                    if (getActivity() != null) {
                        onAdapterClick(gameData);
                    }
                }
            }
        }

        // Sorting comes after the lookups above, so list order never changes which game they find.
        if (gameDataList != null && gameDataList.size() > 0) {
            Collections.sort(gameDataList, new CustomComparator());
        }
        // Publishes the sorted list so other screens read the same order.
        TemporaryCache.getInstance().setGameDataList(gameDataList);
        rvall_games = (RecyclerView) rootView.findViewById(R.id.rvall_games);
        rvall_games.setLayoutManager(new LinearLayoutManager(getActivity()));
        allGamesAdapter = new AllGamesAdapter(getActivity(), gameDataList, this);
        rvall_games.setAdapter(allGamesAdapter);
        // Persisting runs after the adapter is bound, so the list shows without waiting for the
        // database.
        getGamesList();

    }


    @Override
    public void onClick(View view) {

    }



    /**
     * Ignores taps with no network and taps made while the spinner is circling, which is while the
     * list is being fetched.
     */
    @Override
    public void onAdapterClick(Object data) {
        boolean isInternetOn = AndroidUtils.isInternetOn(getActivity());
        if (!isInternetOn) {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
            return;
        }
        if (progressBar == null || progressBar.isCircling())
            return;
        // A null argument keeps the previously selected game.
        if (data != null)
            gameData = (GameData) data;

        // Games without a zip URL cannot be downloaded, so the tap does nothing.
        if (gameData.getZipUrl() == null || gameData.getZipUrl().equalsIgnoreCase(""))
            return;


        // For a URL ending in "/quiz.zip", fileName is "quiz.zip" and dirName is "/quiz".
        String fileName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/") + 1);
        String dirName = gameData.getZipUrl().substring(gameData.getZipUrl().lastIndexOf("/"), gameData.getZipUrl().lastIndexOf("."));
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + dirName + File.separator;
        String zipFle = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + fileName;

        File folder = new File(zipFle);

        // The key is the game name followed by "_viv"; this class only reads it, and a true value
        // lets an existing zip open the game directly.
        boolean gameStart = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getBooleanValue(gameData.getGameName() + "_viv");

        // A present zip with the flag unset is deleted and fetched again; a missing zip is simply
        // downloaded.
        if (folder.exists()) {
            if (gameStart) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Join_a_contest_button_brain_game_dash_BG");
                if (getActivity() == null)
                    return;
                Fragment fragment = AllGamesDetailFragment.newInstance(gameData, contestId, getActivity());
                fragmentcall(fragment, AllGamesDetailFragment.class.getSimpleName());
            } else {
                // Builds the same path as zipFle.
                String zipFle2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/belmevik.live.game.show/.belmevik_games" + File.separator + fileName;
                File subFolder = new File(zipFle2);
                deleteDirectory(subFolder);
                startDownload();

            }

        } else {
            Logger.v("exist", "exists");
            startDownload();
        }


    }


    /**
     * Returns the result of File.delete, or false when the path does not exist.
     */
    public boolean deleteDirectory(File path) {
        if (path.exists()) {
            return path.delete();
        }
        return false;
    }


    /**
     * Records the game name in TemporaryCache for the download flow and clears its
     * shared-preferences flag, which getGamesList sets back to true.
     */
    private void startDownload() {
        TemporaryCache.getInstance().comingFragment = false;
        TemporaryCache.getInstance().gameName = gameData.getGameName();
        SharedPrefController.getSharedPreferencesController((Belmevik.getInstance().application)).setBoolean("" + gameData.getGameName(), false);
        String fileNameStr = gameData.getZipUrl();
        String fileName = getFileName(fileNameStr);
        // gamesStartCount is keyed by zip file name and holds 0 when the zip is absent and 1 when
        // it is present.
        if (!isFileAvailable(fileName)) {
            TemporaryCache.getInstance().gamesStartCount.put(fileName, 0);
        } else {
            TemporaryCache.getInstance().gamesStartCount.put(fileName, 1);
        }

        Intent downloadIntent = new Intent(getActivity(), GameDownloader.class);
        // The service and the dialog start only while an activity is attached.
        if (getActivity() != null) {
            getActivity().startService(downloadIntent);
            onCreateDialog(progress_bar_type);
        }
    }

    private void startObserver(String filePath) {
        fileObserver = new DownloadsObserver(filePath);
        if (fileObserver != null) {
            fileObserver.startWatching();
        }
    }

    @Override
    public void onWatchVideoClick() {
        Logger.e(TAG, "onWatchVideoClick");
        if (getActivity() == null || getActivity().isFinishing())
            return;
        boolean isInternetOn = AndroidUtils.isInternetOn(getActivity());
        if (isInternetOn) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_button_Brain_Game_Dash_BG");
            ((BelmevikDashboard) getActivity()).onAllGamesAdClick(AllGamesFragment.class.getSimpleName());
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onAppWallClick() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Install_App_button_Brain_Game_Dash_BG");
        ((BelmevikDashboard) getActivity()).onAllGameAppWallClick();
    }

    /**
     * Swaps the container's fragment and pushes the change onto the back stack under the same key
     * used as the tag.
     */
    public void fragmentcall(Fragment fragment, String backstackkey) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, backstackkey).addToBackStack(backstackkey);
        // commitAllowingStateLoss does not throw when the activity has already saved its state, as
        // it can after the download broadcast arrives late, but the change may then be lost on
        // restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread; only HTTP 200
     * replaces the list, cache and timestamp and rebinds, while other codes and errors only stop
     * the spinner.
     */
    private void getGameData() {
        showProgress();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getGameData().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<List<GameData>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<List<GameData>> listResponse) {
                dismissProgress();
                if (listResponse.code() == 200) {
                    gameDataList = listResponse.body();
                    TemporaryCache.getInstance().setBrainGames(gameDataList);
                    // This timestamp drives the 15-minute rule in onCreateView.
                    SharedPrefController.getSharedPreferencesController(getActivity()).setLongValue(Constants.BRAIN_GAME_TIMESTAMP + "_", System.currentTimeMillis());
                    initRecycler();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("error", e.getMessage());
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * progressBar is null until onCreateView runs, so both spinner methods do nothing before then.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one database row per game that has a zip URL, skipping the others, with status 0, the
     * start time in milliseconds and the games folder as a relative path.
     */
    public List<Games> getGamesList() {
        final List<Games> gamesList = new ArrayList<>();
        final GameDao gameDao = LocalCacheManager.getInstance().getAppDatabase().getGameDao();
        if (gameDataList != null && gameDataList.size() > 0) {
            for (int i = 0; i < gameDataList.size(); i++) {
                if (gameDataList.get(i).getZipUrl() != null) {
                    Games games = new Games();
                    games.setFileName(getFileName(gameDataList.get(i).getZipUrl()));
                    games.setDownloadManagerStatus(0);
                    games.setGameId(gameDataList.get(i).getId());
                    games.setGameStartTimeMillis(gameDataList.get(i).getStartDate().getTime());
                    games.setFolderName("Android/data/belmevik.live.game.show/.belmevik_games");
                    games.setGameUrl(gameDataList.get(i).getZipUrl());
                    games.setGameName(gameDataList.get(i).getGameName());
                    boolean isFileAvailable = isFileAvailable(getFileName(gameDataList.get(i).getZipUrl()));

                    // Each file name gets 0 in gamesStartCount when its zip is missing and 1 when
                    // present, matching the rule in startDownload.
                    if (!isFileAvailable) {
                        startDownloadingService = true;
                        TemporaryCache.getInstance().gamesStartCount.put(getFileName(gameDataList.get(i).getZipUrl()), 0);
                    } else {
                        TemporaryCache.getInstance().gamesStartCount.put(getFileName(gameDataList.get(i).getZipUrl()), 1);
                    }

                    // Marks each listed game's flag as true, reversing what startDownload sets.
                    SharedPrefController.getSharedPreferencesController((Belmevik.getInstance().application))
                            .setBoolean("" + gameDataList.get(i).getGameName(), true);
                    gamesList.add(games);
                }
            }

            // The insert and the cache update run together on the io scheduler, off the main
            // thread.
            Completable completable = Completable.fromAction(new Action() {
                @Override
                public void run() {
                    gameDao.insertAll(gamesList);
                    TemporaryCache.getInstance().setGames(gamesList);
                }
            });
            completable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });

        }
        try {
            if (getActivity() != null && startDownloadingService) {
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is returned as soon as it is built, so the database write may still be running.
        return gamesList;
    }

    /**
     * Orders games by ascending priority, so priorities 3, 1, 2 become 1, 2, 3.
     */
    public class CustomComparator implements Comparator<GameData> {

        @Override
        public int compare(GameData o1, GameData o2) {
            // Equality uses intValue because == on two Integer objects compares their identity
            // rather than their values.
            if (o1.getPriority() > o2.getPriority())
                return 1;
            else if (o1.getPriority().intValue() == o2.getPriority().intValue())
                return 0;
            else
                return -1;
        }
    }

    @Override
    public void onResume() {
        // The bottom bar is shown before the receiver is registered, and a failed registration
        // only prints a stack trace.
        BrainGamesFragment.setBottomVisible();
        try {
            if (getActivity() != null)
                getActivity().registerReceiver(gameDownloadReceiver, new IntentFilter("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // The screen event is only sent when the fragment is the one the user sees.
        if (getUserVisibleHint()) {
            initGAScreen();
        }
    }

    @Override
    public void onStop() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught here, for example after registration failed in onResume.
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(gameDownloadReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    public void initGAScreen() {
        // Reports the screen as "dashboard" with the "Brain" label.
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("dashboard", "Brain");
    }

}
