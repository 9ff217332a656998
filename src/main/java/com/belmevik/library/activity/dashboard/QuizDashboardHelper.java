/*
 * Keeps the dashboard's quiz data current and reports it through the Listener callbacks. onStart
 * checks when the quiz list was last refreshed: after more than ten minutes it fetches the list
 * from the server and writes it into the local database, otherwise it reads the live quiz straight
 * from the database. A server refresh removes quizzes flagged as deleted along with their video
 * files and rows, updates or inserts the others with an end time from their calling sequence,
 * stores their video rows, and then rereads the database. The preference key
 * "quiz_list_last_refreshed_key" is the shared timestamp that gates refreshes, and disposable
 * holds the subscriptions that onStop clears.
 */
package com.belmevik.library.activity.dashboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.quizService.VideoCleanerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizDashboardHelper {

    private String TAG = QuizDashboardHelper.class.getSimpleName();
    private final Listener listener;
    /**
     * Holds the server fetch and the quiz list query so onStop can cancel them together; clear
     * disposes the contents but leaves the container usable, so a later onStart can add to it
     * again.
     */
    CompositeDisposable disposable = new CompositeDisposable();

    private Activity activity;

    public QuizDashboardHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    public void onStop() {
        disposable.clear();
    }

    public void onStart() {
        checkForLastUpdate();
    }


    /**
     * Compares the current device time with the stored refresh time; the default of 0 makes the
     * first run always refresh. The threshold is 10 * 60 * 1000 = 600,000 ms and the test is
     * strictly greater, so a refresh at 1,000,000 checked at 1,500,000 gives 500,000 and the
     * database is used instead.
     */
    private boolean shouldLoadQuizFromServer() {
        long lastRefreshedTimeInMillis = AppPreferenceManager.getManager().getLong("quiz_list_last_refreshed_key", 0L);
        long elapsedTimeInMillis = AndroidUtils.getMobileTimeInMillis() - lastRefreshedTimeInMillis;
        long THRESHOLD_INTERVAL = 10 * 60 * 1000;
        return elapsedTimeInMillis > THRESHOLD_INTERVAL;
    }


    /**
     * Builds one Video row for each non-null URL, in the fixed order one to four, so a quiz with
     * only URLs one and three yields two rows. Every row gets status 0, the quiz id, the quiz
     * start time, the folder ".belmevik_vv" and a file name cut from its URL; a non-null URL with
     * a null start time throws here.
     */
    public static List<Video> getVideoList(Quiz quiz){

        List<Video> videoList = new ArrayList<>();
        if (quiz.getVideoUrlOne() != null){
            Video video = new Video();
            video.setFileName(getFileName(quiz.getVideoUrlOne()));
            video.setDownloadManagerStatus(0);
            video.setQuizId(quiz.getId());
            video.setQuizStartTimeMillis(quiz.getStartTime().getTime());
            video.setFolderName(".belmevik_vv");
            video.setVideoUrl(quiz.getVideoUrlOne());
            videoList.add(video);
        }

        if (quiz.getVideoUrlTwo() != null){
            Video video = new Video();
            video.setFileName(getFileName(quiz.getVideoUrlTwo()));
            video.setDownloadManagerStatus(0);
            video.setQuizId(quiz.getId());
            video.setQuizStartTimeMillis(quiz.getStartTime().getTime());
            video.setFolderName(".belmevik_vv");
            video.setVideoUrl(quiz.getVideoUrlTwo());
            videoList.add(video);
        }

        if (quiz.getVideoUrlThree() != null){
            Video video = new Video();
            video.setFileName(getFileName(quiz.getVideoUrlThree()));
            video.setDownloadManagerStatus(0);
            video.setQuizId(quiz.getId());
            video.setQuizStartTimeMillis(quiz.getStartTime().getTime());
            video.setFolderName(".belmevik_vv");
            video.setVideoUrl(quiz.getVideoUrlThree());
            videoList.add(video);
        }

        if (quiz.getVideoUrlFour() != null){
            Video video = new Video();
            video.setFileName(getFileName(quiz.getVideoUrlFour()));
            video.setDownloadManagerStatus(0);
            video.setQuizId(quiz.getId());
            video.setQuizStartTimeMillis(quiz.getStartTime().getTime());
            video.setFolderName(".belmevik_vv");
            video.setVideoUrl(quiz.getVideoUrlFour());
            videoList.add(video);
        }

        return videoList;
    }

    /**
     * Returns everything after the last slash, so "a/b/clip.mp4" gives "clip.mp4". With no slash,
     * lastIndexOf returns -1 and the +1 makes the whole string come back, while a URL ending in a
     * slash gives an empty name.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Asks the cache for the live quiz, and only noQuiz and onQuiz act on the answer. When there
     * is no live quiz and the data is stale, the server fetch runs, and its success path calls
     * this method again; that second pass cannot fetch again, because the fetch has just stored a
     * fresh timestamp.
     */
    private void loadQuizFromDb() {

        QuizCallback callback = new QuizCallback() {

            @Override
            public void onQuizList(List<Quiz> quizList) {
            }

            @Override
            public void noQuiz() {
                if (listener != null) {
                    listener.onNoQuizFound();
                }
                if (shouldLoadQuizFromServer()) {
                    loadQuizFromServer();
                }
            }

            @Override
            public void onQuizInsertOrUpdate() {
            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {
            }

            @Override
            public void onQuiz(Quiz quiz) {
                // Only active quizzes start their video download: API 26 and higher go through the
                // job-service path and older versions go through the plain service.
                if (quiz.isActive()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        QuizDataDownloadJobService.startDownload(quiz);
                    } else {
                        QuizDataDownloadService.startDownload(quiz);
                    }
                }

                // The prize-money query starts only after the live quiz has been handed to the
                // listener, so the total always follows the quiz on screen.
                listener.onLiveQuizAdded(quiz);

                loadTodayPrizeMoney();
            }
        };

        LocalCacheManager.getInstance().getLiveQuiz(callback);
    }

    /**
     * Reads today's total prize from the cache and passes it to the listener as text; the Long is
     * joined with an empty string, so a null total arrives as the text "null".
     */
    private void loadTodayPrizeMoney() {
        QuizCallback callback = new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
            }

            @Override
            public void onQuizInsertOrUpdate() {
            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {
                listener.totalPrizeMoney(totalPrizeMoney + "");
            }

            @Override
            public void noQuiz() {
            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
            }
        };


        LocalCacheManager.getInstance().getTotalPrizeToday(callback);
    }

    /**
     * Loads the full quiz list rather than the single live quiz, and reports either the list or
     * onNoQuizFound. Its subscription goes into disposable, so onStop stops results from reaching
     * the listener.
     */
    public void loadQuizListFromDb() {

        QuizCallback quizCallback = new QuizCallback() {
            @Override
            public void onQuizList(List<Quiz> quizList) {
                listener.onQuizListLoaded(quizList);
            }

            @Override
            public void noQuiz() {
                listener.onNoQuizFound();
            }

            @Override
            public void onQuizInsertOrUpdate() {
            }
            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {
            }
            @Override
            public void onQuiz(Quiz quiz) {
            }
        };

        disposable.add(LocalCacheManager.getInstance().getQuizList(quizCallback));
    }

    /**
     * The same ten-minute rule as noQuiz decides the path; the server path ends by calling
     * loadQuizFromDb itself, so both paths finish with a database read.
     */
    private void checkForLastUpdate() {
        if (shouldLoadQuizFromServer()) {
            Logger.e(TAG, "load quiz from server");
            loadQuizFromServer();
        } else {
            loadQuizFromDb();
        }
    }

    /**
     * The request runs on the io scheduler and the database writes in map run on the computation
     * scheduler, so neither blocks the main thread; the listener callbacks are then delivered on
     * the main thread. Success rereads the database rather than using the returned list, so the
     * screen shows what was stored. A server error reports onNoQuizFound and a network failure
     * reports noInternet, and neither path updates the refresh timestamp.
     */
    private void loadQuizFromServer() {
        Logger.e(TAG, "load Quiz From Server");

        disposable.add(RxApiClient.getClientV2(activity.getApplicationContext())
                .create(QuizApiService.class)
                .getQuizList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<List<Quiz>, List<Quiz>>() {
                    @Override
                    public List<Quiz> apply(List<Quiz> quizzes) {

                        Logger.e(TAG, "load quiz from server Fetch");

                        // A null or empty response skips all writes but still stores the refresh
                        // time below, so the server is not asked again for ten minutes.
                        if ((quizzes != null && quizzes.size() > 0)) {
                            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
                            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
                            Logger.e(TAG, quizzes.toString());
                            for (Quiz quiz : quizzes) {
                                Logger.e(TAG, "loaded form server_" + quiz.toString());
                                // Video files are removed before their rows, because the rows are
                                // what locate the files. Separate try blocks let the quiz and
                                // quiz-data rows still be deleted when file cleanup throws, and
                                // continue keeps a deleted quiz from being reinserted or given new
                                // video rows.
                                if (quiz.isDeleted()){
                                    try {
                                        Logger.e(TAG, "quiz deleted" + quiz.getId());
                                        List<Video> videoList = LocalCacheManager.getInstance().getAppDatabase().getVideoDao().getVideoListByQuizId(quiz.getId());
                                        if (videoList != null && videoList.size() > 0){
                                            for (Video video : videoList){
                                                VideoCleanerService.deleteVideoFile(video);
                                            }
                                            LocalCacheManager.getInstance().getAppDatabase().getVideoDao().deleteAllVideo(videoList);
                                        }
                                    } catch (Exception e){
                                        Logger.e(TAG, "exception in video deletion" + e.getLocalizedMessage());
                                        e.printStackTrace();
                                    }
                                    try {
                                        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(quiz.getId());
                                        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(quiz.getId());
                                        Answers.getInstance().logCustom(new CustomEvent("quizDeleted").putCustomAttribute("quizId", quiz.getId()));
                                    } catch (Exception e){
                                        Logger.e(TAG, "exception in video deletion" + e.getLocalizedMessage());
                                        e.printStackTrace();
                                    }
                                    continue;
                                }

                                Logger.e(TAG, "quiz_id" + quiz.getId());
                                // The calling sequence is built from the server copy, so its outro
                                // end becomes the stored end time on both the update path and the
                                // insert path.
                                CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);
                                Quiz localQuiz = quizDao.getQuizById(quiz.getId());

                                // An existing row takes the server's start time, money, video URLs
                                // and lengths, flags and question count, while any fields not
                                // copied here keep their local values.
                                if (localQuiz != null){
                                    localQuiz.setStartTime(quiz.getStartTime());
                                    localQuiz.setPrizeMoney(quiz.getPrizeMoney());
                                    localQuiz.setEntryAmount(quiz.getEntryAmount());
                                    localQuiz.setVideoLengthOne(quiz.getVideoLengthOne());
                                    localQuiz.setVideoUrlOne(quiz.getVideoUrlOne());

                                    localQuiz.setVideoLengthTwo(quiz.getVideoLengthTwo());
                                    localQuiz.setVideoUrlTwo(quiz.getVideoUrlTwo());

                                    localQuiz.setVideoLengthThree(quiz.getVideoLengthThree());
                                    localQuiz.setVideoUrlThree(quiz.getVideoUrlThree());

                                    localQuiz.setVideoLengthFour(quiz.getVideoLengthFour());
                                    localQuiz.setVideoUrlFour(quiz.getVideoUrlFour());

                                    localQuiz.setActive(quiz.isActive());
                                    localQuiz.setAlarm(quiz.isAlarm());
                                    localQuiz.setForceAlarm(quiz.isForceAlarm());
                                    localQuiz.setNoOfQuestions(quiz.getNoOfQuestions());


                                    localQuiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));


                                    // If the value returned by updateQuiz differs from the server
                                    // id, the id is set explicitly on the local row and the update
                                    // runs again, with the end time rebuilt through
                                    // Quiz.fromTimestamp.
                                    if (quizDao.updateQuiz(localQuiz) != quiz.getId()){
                                        localQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                                        localQuiz.setId(quiz.getId());
                                        quizDao.updateQuiz(localQuiz);
                                    }


                                } else {
                                    quiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));
                                    quizDao.insertQuiz(quiz);
                                }



                                // Video rows are written for every quiz that is not deleted, new
                                // or updated, and always from the server copy's URLs.
                                videoDao.insertAll(getVideoList(quiz));
                            }
                        }
                        // This is reached only when the request succeeded and no exception escaped
                        // the writes; a thrown exception skips it and goes to failure instead.
                        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", AndroidUtils.getMobileTimeInMillis());
                        return quizzes;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MDisposableSingleObserver<List<Quiz>>() {
                    @Override
                    public void success(List<Quiz> quizList) {
                        loadQuizFromDb();
                    }

                    @Override
                    public void failure(String errorMessage, int errorCode) {
                        Logger.d("Loading", errorMessage);
                        listener.onNoQuizFound();
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        Logger.d("Loading", errorMessage);
                        listener.noInternet();
                    }
                }));
    }



    /**
     * A callback-based variant of loadQuizFromServer: Retrofit's enqueue fetches the list,
     * PutDataInDb writes it off the main thread, and the database is then reread. Its failure path
     * only logs, so the listener is not told.
     */
    private void loadQuizFromServerWithout() {
        Logger.e(TAG, "load Quiz From Server");
        Belmevik belmevik = Belmevik.getInstance();
        Call<List<Quiz>> quizListCall = ApiClient.get(belmevik.BASE_URL).create(ApiClient.ApiInterface.class).getQuizList();

        quizListCall.enqueue(new Callback<List<Quiz>>() {
            @Override
            public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {
                // A null body reaches addQuizToDb as null, which skips the writes but still stores
                // the refresh time.
                new PutDataInDb((ArrayList<Quiz>) response.body()).execute();
            }

            @Override
            public void onFailure(Call<List<Quiz>> call, Throwable t) {
                Logger.d("Loading", t.getMessage());
            }
        });

    }

    /**
     * doInBackground runs the database writes on a worker thread, and onPostExecute then runs on
     * the main thread, so loadQuizFromDb starts only after every write has finished.
     */
    private class PutDataInDb extends AsyncTask<Void, Void, Void> {

        ArrayList<Quiz> quizList;

        public PutDataInDb(ArrayList<Quiz> quizList) {
            this.quizList = quizList;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            addQuizToDb(quizList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Logger.e(TAG, "post execute");
            loadQuizFromDb();
        }
    }

    /**
     * Applies the same delete, update-or-insert and video steps as the map in loadQuizFromServer,
     * but reads the outro end through the field quizOutroEnd rather than its getter. It logs the
     * id returned by the second update.
     */
    private void addQuizToDb(ArrayList<Quiz> quizList) {

        if (quizList != null && quizList.size() > 0) {
            Logger.e(TAG, "quiz list" + quizList);
            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
            for (Quiz quiz : quizList) {
                if (quiz.isDeleted()){
                    try {
                        List<Video> videoList = LocalCacheManager.getInstance().getAppDatabase().getVideoDao().getVideoListByQuizId(quiz.getId());
                        if (videoList != null && videoList.size() > 0){
                            for (Video video : videoList){
                                VideoCleanerService.deleteVideoFile(video);
                            }
                            LocalCacheManager.getInstance().getAppDatabase().getVideoDao().deleteAllVideo(videoList);
                        }
                    } catch (Exception e){
                        Logger.e(TAG, "exception in video deletion" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                    try {
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(quiz.getId());
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(quiz.getId());
                        Answers.getInstance().logCustom(new CustomEvent("quizDeleted").putCustomAttribute("quizId", quiz.getId()));
                    } catch (Exception e){
                        Logger.e(TAG, "exception in video deletion" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                    continue;
                }

                CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);
                Quiz localQuiz = quizDao.getQuizById(quiz.getId());
                if (localQuiz != null){

                    localQuiz.setStartTime(quiz.getStartTime());
                    localQuiz.setPrizeMoney(quiz.getPrizeMoney());
                    localQuiz.setEntryAmount(quiz.getEntryAmount());
                    localQuiz.setVideoLengthOne(quiz.getVideoLengthOne());
                    localQuiz.setVideoUrlOne(quiz.getVideoUrlOne());

                    localQuiz.setVideoLengthTwo(quiz.getVideoLengthTwo());
                    localQuiz.setVideoUrlTwo(quiz.getVideoUrlTwo());

                    localQuiz.setVideoLengthThree(quiz.getVideoLengthThree());
                    localQuiz.setVideoUrlThree(quiz.getVideoUrlThree());

                    localQuiz.setVideoLengthFour(quiz.getVideoLengthFour());
                    localQuiz.setVideoUrlFour(quiz.getVideoUrlFour());

                    localQuiz.setActive(quiz.isActive());
                    localQuiz.setAlarm(quiz.isAlarm());
                    localQuiz.setForceAlarm(quiz.isForceAlarm());
                    localQuiz.setNoOfQuestions(quiz.getNoOfQuestions());


                    localQuiz.setEndTime(new Date(callingSequence.quizOutroEnd));
                    if (quizDao.updateQuiz(localQuiz) != quiz.getId()){
                        localQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                        localQuiz.setId(quiz.getId());
                        Long updatedId = quizDao.updateQuiz(localQuiz);
                        Logger.e(TAG, "end time_" + quiz.getId() + "_ j" + updatedId);
                    }

                } else {
                    quiz.setEndTime(new Date(callingSequence.quizOutroEnd));
                    quizDao.insertQuiz(quiz);
                }

                videoDao.insertAll(getVideoList(quiz));
            }
        }
        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", AndroidUtils.getMobileTimeInMillis());
    }


    /**
     * On the server path every call arrives on the main thread: onLiveQuizAdded and
     * totalPrizeMoney come from the live-quiz read, onQuizListLoaded from loadQuizListFromDb,
     * onNoQuizFound from empty reads or server errors, and noInternet from network failure.
     */
    public interface Listener {

        void onLiveQuizAdded(Quiz quiz);

        void onQuizListLoaded(List<Quiz> quizList);

        void onNoQuizFound();

        void onLoadingStarted();

        void stillLoading();

        void noInternet();

        void totalPrizeMoney(String s);
    }
}
