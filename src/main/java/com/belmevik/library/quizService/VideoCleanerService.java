package com.belmevik.library.quizService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * IntentService that removes the downloaded videos, and their rows, of quizzes that have ended or
 * are no longer stored.
 */
public class VideoCleanerService extends IntentService {

    private static final String TAG = VideoCleanerService.class.getSimpleName();

    public VideoCleanerService() {
        super("VideoCleanerService");
    }

    public static void startService() {
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, VideoCleanerService.class);
            Belmevik.getInstance().application.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the video's file from the video folder; a missing file is ignored.
     */
    public static void deleteVideoFile(Video video) {
        if (video == null || video.getFileName() == null) {
            return;
        }
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VideoDownloader.VIDEO_FOLDER_NAME;
        File videoFile = new File(destination, video.getFileName());
        if (videoFile.exists()) {
            boolean deleted = videoFile.delete();
            Logger.d(TAG, "deleted " + video.getFileName() + " " + deleted);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
            List<Video> videoList = videoDao.getAllVideo();
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            List<Video> endedVideos = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Video video : videoList) {
                Quiz quiz = quizDao.getQuizById(video.getQuizId());
                if (quiz == null || (quiz.getEndTime() != null && quiz.getEndTime().getTime() < now)) {
                    deleteVideoFile(video);
                    endedVideos.add(video);
                }
            }
            if (endedVideos.size() > 0) {
                videoDao.deleteAllVideo(endedVideos);
            }
        } catch (Exception e) {
            Logger.e(TAG, "video cleaning failed " + e.getLocalizedMessage());
        }
    }
}
