/*
 * Keeps a cached list of games in step with the files in a folder on external storage, and
 * downloads the game the user has selected when no download is running. Each run of onHandleIntent
 * marks games whose file exists as done, resets the status of the others, and then either checks
 * the running download or starts one through handle. handle stores the game and file names in
 * fields and starts Async_download, which streams the URL to disk and pushes a percentage to the
 * static progress views of AllGamesFragment. At 100 percent the dialog is dismissed and
 * broadCastMessage signals the detail screen and posts a one-time notification. A failed stream
 * cancels the task, which starts Async_downloadRetry once; if that also fails, the dialog closes
 * and a toast asks the user to retry.
 */
package com.belmevik.library.brainGames.gameHelper;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.GamesDatabaseCallback;
import com.belmevik.library.database.dao.GameDao;
import com.belmevik.library.database.entity.Games;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.unity3d.ads.misc.Utilities;

import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GameDownloader extends IntentService {

    /**
     * Path relative to the external storage root; isFileAvailable and queueDownload both add this
     * folder to that root.
     */
    public static final String GAME_FOLDER_NAME = "Android/data/belmevik.live.game.show/.belmevik_games";
    ScheduledFuture<?> scheduledFuture = null;
    /**
     * Holds the periodic check from scheduleTask. It is cancelled once the selected game's file is
     * seen, and while it is non-null scheduleTask will not start a second schedule.
     */
    ScheduledFuture<?> finalScheduledFuture = null;
    /**
     * zipFile and unzipLocation feed unzipRetryRunnable; downloadGameName and downloadFileName are
     * read later by the progress callbacks to name the finished game.
     */
    String zipFile, unzipLocation, downloadGameName, downloadFileName;
    /**
     * Main-looper handler, created in queueDownload; setDownloadStatus posts the service restart
     * through it.
     */
    Handler handler;
    /**
     * DownloadManager id that the polling thread in setDownloadData queries.
     */
    long downloadManagerId;
    /**
     * The name is given to the IntentService worker thread, which handles intents one at a time.
     */
    public GameDownloader() {
        super("GameDownloader");
    }

    GameDao gameDao;

    /**
     * Starts this service again through the application context, so onHandleIntent runs again and
     * can pick up the next game; any failure to start is swallowed.
     */
    private Runnable restartServiceRunnable = new Runnable() {
        public void run() {

            try {
                Intent in = new Intent(Belmevik.getInstance().application, GameDownloader.class);
                Belmevik.getInstance().application.startService(in);
            } catch (Exception e) {

            }

        }
    };

    /**
     * True only when both the game folder and the named file exist. For example, "puzzle.zip" is
     * looked up as <external
     * root>/Android/data/belmevik.live.game.show/.belmevik_games/puzzle.zip.
     */
    public static boolean isFileAvailable(String gameFileName) {
        boolean isExists = false;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GAME_FOLDER_NAME;
        File file = new File(path);
        if (file.exists()) {
            File gameFile = new File(file, gameFileName);
            isExists = gameFile.exists();
            Logger.d("GameDownloader", gameFileName + "-File--" + gameFile.exists());
        }
        return isExists;
    }

    /**
     * Extracts zipFile into unzipLocation, and tries a second time if the first attempt throws.
     */
    private Runnable unzipRetryRunnable = new Runnable() {
        public void run() {
            try {
                Logger.d("exep", "second_exep");
                unzip(new File(zipFile), new File(unzipLocation));
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    unzip(new File(zipFile), new File(unzipLocation));
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    };

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Closes without throwing and tolerates null, so the finally blocks in the download tasks can
     * close both streams whether or not they were opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread. The first pass records status 1 and a start count of 1 for every
     * game whose file is already on disk, so queueDownload will not fetch it again.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        gameDao = LocalCacheManager.getInstance().getAppDatabase().getGameDao();
        List<Games> gamesList = TemporaryCache.getInstance().getbGames();
        for (Games game : gamesList) {
            String fileName = getFileName(game.getGameUrl());

            if (isFileAvailable(fileName)) {
                game.setDownloadManagerStatus(1);
                TemporaryCache.getInstance().gamesStartCount.put(fileName, 1);
                gameDao.update(game);
                SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);

                sharedPrefController.getBooleanValue("" + game.getGameName());
                try {
                    // If the cached game name or the dialog is null, the exception is swallowed
                    // and only the database update above takes effect.
                    if (TemporaryCache.getInstance().gameName.equalsIgnoreCase(game.getGameName())) {
                        AllGamesFragment.pDialog.dismiss();
                        broadCastMessage(game.getGameName(), game.getFileName());
                    }
                } catch (Exception e) {
                }
            } else {
                // Status 2 means a download is still under way, so it is left alone; any other
                // game without a file goes back to 0.
                if (game.getDownloadManagerStatus() != 2) {
                    game.setDownloadManagerStatus(0);
                    gameDao.update(game);
                }
            }
        }
        // With no running download, only the currently selected game is queued, and only if its
        // start count is below 1; the return makes sure at most one download starts per intent.
        Games games = gameDao.getRunningDownload();

        if (games == null) {
            for (int i = 0; i < gamesList.size(); i++) {
                try {
                    if (TemporaryCache.getInstance().gameName.equalsIgnoreCase(gamesList.get(i).getGameName())) {
                        // A failed lookup or unboxing of the start count lands in the catch blocks
                        // below, and that game is skipped.
                        int fileDownloaded = TemporaryCache.getInstance().gamesStartCount.get(gamesList.get(i).getFileName());
                        Logger.i("fileName--->", fileDownloaded + " " + gamesList.get(i).getFileName());
                        if (fileDownloaded < 1) {
                            queueDownload(gamesList.get(i));
                            return;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The codes come from checkStatus. On 1, the game is marked done and the next pending
            // game is queued. On -1, the start count is reset to 0 so the guard in queueDownload
            // lets the same game start again. On 2, or 0 when there is no DownloadManager record,
            // nothing is done.
            int downloadStatus = checkDownloadStatus(games);
            if (downloadStatus == 1) {
                games.setDownloadManagerStatus(1);
                gameDao.updateGameDownloadStatusByGameId(games.getGameId(), games.getFileName(), 1, -1l);
                queueDownload(gameDao.getPendingGamesResource(1l));
            } else if (downloadStatus == -1) {
                TemporaryCache.getInstance().gamesStartCount.put(games.getFileName(), 0);
                queueDownload(games);
            }
        }
    }

    /**
     * Takes one snapshot of all games and checks it every 10 seconds, starting at once, on a
     * single-thread scheduler. Each game whose file exists gets the same broadcast and one-time
     * notification handling as broadCastMessage.
     */
    void scheduleTask() {
        final List<Games> gamesList = gameDao.getAllGames();
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        Runnable runnable = new Runnable() {
            public void run() {
                for (Games games : gamesList) {
                    String fileName = getFileName(games.getGameUrl());
                    if (isFileAvailable(fileName)) {
                        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
                        Boolean aBoolean = sharedPrefController.getBooleanValue("" + games.getGameName());
                        try {
                            if (!TemporaryCache.getInstance().comingFragment) {
                                if (TemporaryCache.getInstance().gameName.equalsIgnoreCase(games.getGameName())) {
                                    if (finalScheduledFuture != null) {
                                        finalScheduledFuture.cancel(false);
                                    }
                                    Intent intent = new Intent("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload");
                                    intent.putExtra("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name", games.getGameName());
                                    Belmevik.getInstance().application.sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                        }

                        Logger.i("fileName->", aBoolean + " " + games.getGameName());
                        // The shared-preference flag keyed by the game name makes the notification
                        // fire once per game; it is set only after a notification for a non-empty
                        // name and file name.
                        if (!aBoolean && (games.getGameName() != null) && (games.getFileName() != null) && !games.getGameName().equalsIgnoreCase("") && !games.getFileName().equalsIgnoreCase("")) {
                            Logger.i("fileName", games.getGameName());
                            sendNotification(games.getGameName(), games.getFileName());
                            sharedPrefController.setBoolean("" + games.getGameName(), true);
                        }
                    }

                }
            }
        };
        if (finalScheduledFuture == null) {
            finalScheduledFuture = executorService.scheduleAtFixedRate(runnable, 0, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Removes the extension before formatting, so "puzzle.zip" becomes "puzzle" in the ready text,
     * with the game name as the heading. Nothing is posted when the file name is null or empty.
     */
    private void sendNotification(String gameName, String fileName) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setCategory("game_downloaded");
        if (fileName != null && !fileName.equalsIgnoreCase("")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));

            notificationModel.setGameName(getResources().getString(R.string.sdk_gameName_ready, fileName));
            notificationModel.setHeading(gameName);
            notificationModel.setContent(getResources().getString(R.string.sdk_start_playing_win_now));
            NotificationHandler.onHandleNotification(notificationModel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Returns 0 when there is no DownloadManager or no row for the stored id. Otherwise it returns
     * checkStatus of the row's status, or stays -1 if the cursor cannot move to the first row or
     * the query throws SQLiteException.
     */
    private int checkDownloadStatus(Games oldTask) {
        int status = -1;
        try {
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (dm == null)
                return 0;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(oldTask.getDownloadManagerId());
            Cursor c = dm.query(query);
            if (c == null || c.getCount() == 0) {
                if (c != null)
                    c.close();
                return 0;
            }
            if (c.moveToFirst()) {
                int statusColIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                status = c.getInt(statusColIndex);
                c.close();
                status = checkStatus(status);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * With a null game, it falls back to a pending game in the window from now until the next
     * midnight. Setting HOUR_OF_DAY to 24 rolls a lenient Calendar into the next day and keeps the
     * minutes, so 15:30:10 gives 00:30:10 the next day.
     */
    private void queueDownload(Games game) {
        if (game == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            Date endDate = new Date(calendar.getTimeInMillis());
            Date currentDate = new Date(System.currentTimeMillis());
            game = gameDao.getTodayPendingGame(currentDate.getTime(), endDate.getTime());
        }
        if (game == null)
            return;

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GAME_FOLDER_NAME;
        File file = new File(path);
        // The folder must exist before FileOutputStream can open the target file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        String baseFileName = getFileName(game.getGameUrl());
        Logger.d("GameDownloader", baseFileName);
        handler = new Handler(Looper.getMainLooper());

        // The start count acts as a guard: a download starts only below 1, and the count is raised
        // to 1 first, so another call for the same file will not open a second stream.
        int fileDownloaded = TemporaryCache.getInstance().gamesStartCount.get(baseFileName);
        if (fileDownloaded < 1) {
            try {
                fileDownloaded = TemporaryCache.getInstance().gamesStartCount.get(baseFileName);
                TemporaryCache.getInstance().gamesStartCount.put(baseFileName, ++fileDownloaded);
            } catch (Exception e) {
                e.printStackTrace();
                TemporaryCache.getInstance().gamesStartCount.put(baseFileName, 0);
            }
            // This intent only carries the URL into handle; it is never sent.
            Intent intent = new Intent();
            intent.putExtra("url", game.getGameUrl());
            // The target is named from the game's file name, not from the last part of its URL.
            String pathh1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GAME_FOLDER_NAME + "/" + game.getFileName();
            File file1 = new File(pathh1);
            handle(intent, file1.getPath(), game.getFileName(), game.getGameName());
        }
    }

    /**
     * Stores the ids, then polls DownloadManager on a new thread. For example, 2,500,000 of
     * 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25 percent. A total of 0 makes the
     * division throw, and the catch skips that update. The loop ends when the row reports success
     * or when the UI runnable sees 100.
     */
    private void setDownloadData(long dMgrId, String finalFileName, String gameName) {

        downloadManagerId = dMgrId;
        downloadFileName = finalFileName;
        downloadGameName = gameName;
        try {
            final DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An array, so the UI-thread runnable can clear the flag that the polling loop
                    // tests.
                    final boolean[] downloading = {true};
                    while (downloading[0]) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadManagerId);

                        Cursor cursor = manager.query(q);
                        cursor.moveToFirst();
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading[0] = false;
                        }
                        final long finalTotal = bytes_downloaded * 100L;
                        try {
                            final int dl_progress = (int) (finalTotal / bytes_total);
                            Utilities.runOnUiThread(new Runnable() {
                                public void run() {
                                    Logger.i("downloaded--->", dl_progress + "");
                                    if (AllGamesFragment.pDialog != null) {
                                        AllGamesFragment.progress_bar.setProgress(dl_progress);
                                        AllGamesFragment.percentage_tv.setText(dl_progress + "%");
                                        if (dl_progress == 100) {
                                            try {
                                                AllGamesFragment.pDialog.dismiss();
                                                broadCastMessage(downloadGameName, downloadFileName);
                                                downloading[0] = false;
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }

                        cursor.close();
                    }
                }
            }).start();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when the file exists. If the user is not coming from the fragment and this is the
     * selected game, the periodic check is cancelled and the detail screen gets the GameDownload
     * broadcast. The notification is then sent once per game name.
     */
    private void broadCastMessage(String gameName, String fileName) {
        if (isFileAvailable(fileName)) {
            SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
            Boolean aBoolean = sharedPrefController.getBooleanValue("" + gameName);
            try {
                if (!TemporaryCache.getInstance().comingFragment) {
                    if (TemporaryCache.getInstance().gameName.equalsIgnoreCase(gameName)) {
                        if (finalScheduledFuture != null) {
                            finalScheduledFuture.cancel(false);
                        }
                        Intent intent = new Intent("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload");
                        intent.putExtra("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment.GameDownload_name", gameName);
                        Belmevik.getInstance().application.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
            }

            Logger.i("fileName->", aBoolean + " " + gameName);
            if (!aBoolean && (gameName != null) && (fileName != null) && !gameName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase("")) {
                Logger.i("fileName", gameName);
                sendNotification(gameName, fileName);
                sharedPrefController.setBoolean("" + gameName, true);
            }
        }
    }

    /**
     * Updates the game that matches the download reference. On success, the service restart is
     * posted 4 seconds later on the handler assigned in queueDownload.
     */
    private void setDownloadStatus(Context context, long downloadId, int downloadStatus) {
        LocalCacheManager.getInstance().updateGameByDownloadReference(downloadId, downloadStatus, new GamesDatabaseCallback() {
            @Override
            public void onDisposable(Disposable disposable) {
                disposable.dispose();
            }

            @Override
            public void onGameInsertOrUpdate() {
                try {
                    handler.postDelayed(restartServiceRunnable, 4000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onGameFetched(Games game) {
            }

            @Override
            public void onGameListFetched(List<Games> games) {
            }
        });
    }

    /**
     * Streams each entry of the archive to outputDir through a 9192-byte buffer and closes the zip
     * stream even when extraction fails.
     */
    public static void unzip(File file, File outputDir) throws IOException {
        InputStream is;
        ZipInputStream zis;

        is = new FileInputStream(file);

        zis = new ZipInputStream(new BufferedInputStream(is));
        try {
            String outputPath = outputDir.getCanonicalPath();
            ZipEntry ze;
            byte[] buffer = new byte[9192];
            int read_bytes;

            while ((ze = zis.getNextEntry()) != null) {

                // An entry such as "../x" resolves above outputPath, so the check below skips it.
                File unzipFile = new File(outputDir, ze.getName());

                // skip entries that would be written outside the output directory
                String entryPath = unzipFile.getCanonicalPath();
                if (!entryPath.equals(outputPath) && !entryPath.startsWith(outputPath + File.separator)) {
                    continue;
                }

                File unzipDir;
                // Files create their parent directory here as well, so a nested file is still
                // extracted when its directory entry is missing from the archive.
                if (ze.isDirectory()) {
                    unzipDir = unzipFile;
                } else {
                    unzipDir = unzipFile.getParentFile();
                }

                if (!unzipDir.isDirectory()) {
                    // If a directory cannot be created, the whole extraction stops with
                    // FileNotFoundException; the outer finally still closes the archive.
                    if (!unzipDir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                unzipDir.getAbsolutePath());
                    }
                }

                if (ze.isDirectory())
                    continue;
                // An existing file at the same path is overwritten.
                FileOutputStream fout = new FileOutputStream(unzipFile);
                try {
                    while ((read_bytes = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, read_bytes);
                    }
                } finally {
                    fout.close();
                }
                // getTime returns -1 when the entry has no time, so only positive times are copied
                // to the file.
                long time = ze.getTime();
                if (time > 0) {
                    unzipFile.setLastModified(time);
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Paused, pending and running map to 2, successful maps to 1, and failed or any other value
     * maps to -1. These match the downloadManagerStatus codes that onHandleIntent keeps or resets.
     */
    private int checkStatus(int status) {
        int downloadStatus;
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                downloadStatus = 2;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                downloadStatus = 1;
                break;
            case DownloadManager.STATUS_FAILED:
                downloadStatus = -1;
                break;
            default:
                downloadStatus = -1;
                break;
        }
        return downloadStatus;
    }

    /**
     * The names must be stored before execute, because the task's showProgress reads these fields
     * when it reaches 100.
     */
    public void handle(Intent intent, String file, String finalFileName, String gameName) {
        downloadFileName = finalFileName;
        downloadGameName = gameName;
        String url = intent.getStringExtra("url");
        Async_download async_download = new Async_download(file);
        async_download.execute(url);

    }

    //Background Async task to download file
    public class Async_download extends AsyncTask<String, String, String> {
        /**
         * Full path of the file the stream is written to; it is passed on to the retry task.
         */
        String path;

        public Async_download(String path) {
            this.path = path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(path);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // writing data to file
                    output.write(data, 0, count);
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        showProgress((int) Math.min(99, (total * 100) / lenghtOfFile));
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                if (lenghtOfFile <= 0 || total >= lenghtOfFile) {
                    showProgress(100);
                }
            } catch (IOException e) {
                // Cancelling sends control to onCancelled instead of onPostExecute, and that
                // starts the single retry.
                cancel(true);
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            // Returns the URL, which onCancelled receives as its message and passes to the retry.
            return f_url[0];
        }

        /**
         * Runs on the UI thread and changes the static views only while the dialog exists. At 100
         * it sets the "<game>_viv" flag, dismisses the dialog and calls broadCastMessage; any
         * exception there is swallowed.
         */
        private void showProgress(final int downloaded) {
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                    Logger.i("downloaded--->", downloaded + "");
                    if (AllGamesFragment.pDialog != null) {
                        AllGamesFragment.progress_bar.setProgress(downloaded);
                        AllGamesFragment.percentage_tv.setText(downloaded + "%");
                        if (downloaded == 100) {
                            try {
                                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application)
                                        .setBoolean(downloadGameName+"_viv",true);
                                AllGamesFragment.pDialog.dismiss();
                                broadCastMessage(downloadGameName, downloadFileName);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }

        @Override
        protected void onCancelled(String message) {
            super.onCancelled(message);
            // Retries with the same target path and the URL returned by doInBackground.
            new Async_downloadRetry(path).execute(message);
        }

        @Override
        protected void onPostExecute(String file_url) {
        }

    }

    /**
     * Repeats the same stream and progress logic once. Its showProgress does not set the "_viv"
     * flag, and a failure here ends the attempt rather than retrying again.
     */
    public class Async_downloadRetry extends AsyncTask<String, String, String> {
        String path;

        public Async_downloadRetry(String path) {
            this.path = path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(path);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // writing data to file
                    output.write(data, 0, count);
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        showProgress((int) Math.min(99, (total * 100) / lenghtOfFile));
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                if (lenghtOfFile <= 0 || total >= lenghtOfFile) {
                    showProgress(100);
                }
            } catch (IOException e) {
                cancel(true);
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
            return f_url[0];
        }

        private void showProgress(final int downloaded) {
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                    Logger.i("downloaded--->", downloaded + "");
                    if (AllGamesFragment.pDialog != null) {
                        AllGamesFragment.progress_bar.setProgress(downloaded);
                        AllGamesFragment.percentage_tv.setText(downloaded + "%");
                        if (downloaded == 100) {
                            AllGamesFragment.pDialog.dismiss();
                            broadCastMessage(downloadGameName, downloadFileName);
                        }
                    }
                }
            });
        }

        @Override
        protected void onCancelled(String message) {
            super.onCancelled(message);
            try {
                if (AllGamesFragment.pDialog != null) {
                    AllGamesFragment.pDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // Uses the application context, since the task is not tied to a screen.
            Toast.makeText(Belmevik.getInstance().application, "Please try again..", Toast.LENGTH_LONG).show();
        }


        @Override
        protected void onPostExecute(String file_url) {
        }

    }

}
