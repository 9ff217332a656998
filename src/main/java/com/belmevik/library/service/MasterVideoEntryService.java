/*
 * Reads the stored master data and queues the quiz's nobrainer, brutal and final video URLs as
 * Video rows in the local database. A URL is added only if no row with the same derived file name
 * exists yet. The new rows are inserted in one batch, and then the VideoDownloader and VideoHelper
 * services are started to act on them. A missing holder or quiz ends the work before anything is
 * inserted or started. A database failure is printed, and the downloaders are still started.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Intent;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoHelper;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.model.master.Quiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

///To call video service
public class MasterVideoEntryService extends IntentService {

    public MasterVideoEntryService() {
        super("MasterVideoEntryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // New rows are collected first so that insertAll runs once for all three URLs.
        List<Video> newVideos = new ArrayList<>();
        MasterDataHolder holder = AndroidUtils.getMasterData(Belmevik.getInstance().application);
        if (holder == null) {
            // These early returns also skip startDownloaderService, so no download is kicked off
            // without quiz data.
            return;
        }
        if (holder.getQuiz() == null) {
            return;
        }
        Quiz quiz = holder.getQuiz();

        try {
            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
            if (quiz == null) {
                return;
            }
            if (quiz.getNobrainerUrl() != null && quiz.getNobrainerUrl().length() > 0) {
                String nobrainerURL = quiz.getNobrainerUrl();
                // The duplicate check keys on the file name from VideoDownloader.getFileName, not
                // the full URL. A different URL with the same file name is therefore treated as
                // already present.
                Video nobrainerVideo = videoDao.getVideoByFileName(VideoDownloader.getFileName(nobrainerURL));
                if (nobrainerVideo == null) { // add the video only if its not existing already
                    Video newNobrainerVideo = new Video();
                    newNobrainerVideo.setFileName(VideoDownloader.getFileName(nobrainerURL));
                    // Master videos get the same defaults: download status 0, quiz id 0, start
                    // time 0, and the .belmevik_vv folder that MasterDataService.checkFolderExit
                    // empties.
                    newNobrainerVideo.setDownloadManagerStatus(0);
                    newNobrainerVideo.setQuizId(0L);
                    newNobrainerVideo.setQuizStartTimeMillis(0L);
                    newNobrainerVideo.setFolderName(".belmevik_vv");
                    newNobrainerVideo.setVideoUrl(nobrainerURL);
                    newVideos.add(newNobrainerVideo);
                }
            }

            if (quiz.getBrutalUrl() != null && quiz.getBrutalUrl().length() > 0) {
                String brutalURL = quiz.getBrutalUrl();
                // This follows the same rule as the nobrainer video: an empty or null brutal URL
                // is skipped, and an existing file name blocks a new row.
                Video brutalVideo = videoDao.getVideoByFileName(VideoDownloader.getFileName(brutalURL));
                if (brutalVideo == null) { // add the video only if its not existing already
                    Video newBrutalVideo = new Video();
                    newBrutalVideo.setFileName(VideoDownloader.getFileName(brutalURL));
                    newBrutalVideo.setDownloadManagerStatus(0);
                    newBrutalVideo.setQuizId(0L);
                    newBrutalVideo.setQuizStartTimeMillis(0L);
                    newBrutalVideo.setFolderName(".belmevik_vv");
                    newBrutalVideo.setVideoUrl(brutalURL);
                    newVideos.add(newBrutalVideo);
                }
            }


            if (quiz.getFinalVideoUrl() != null && quiz.getFinalVideoUrl().length() > 0) {
                String finalVideoURL = quiz.getFinalVideoUrl();
                // This applies the same rule to the final video. After all three checks, newVideos
                // holds between zero and three rows.
                Video finalVideo = videoDao.getVideoByFileName(VideoDownloader.getFileName(finalVideoURL));
                if (finalVideo == null) { // add the video only if its not existing already
                    Video newFinalVideo = new Video();
                    newFinalVideo.setFileName(VideoDownloader.getFileName(finalVideoURL));
                    newFinalVideo.setDownloadManagerStatus(0);
                    newFinalVideo.setQuizId(0L);
                    newFinalVideo.setQuizStartTimeMillis(0L);
                    newFinalVideo.setFolderName(".belmevik_vv");
                    newFinalVideo.setVideoUrl(finalVideoURL);
                    newVideos.add(newFinalVideo);
                }
            }

            Logger.d("MasterVideoEntryService", "SIZE OF VIDEOS" + newVideos.size());

            // If every video already exists, or every URL is empty, nothing is written.
            if (newVideos.size() > 0) {
                videoDao.insertAll(newVideos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the downloaders start even when the database step
        // threw.
        startDownloaderService();
        stopSelf();
    }

    private void startDownloaderService() {
        Logger.d("MasterVideoEntryService", "STARTING DOWNLOAD");
        try {
            // Both services share one try block, so if starting VideoDownloader throws,
            // VideoHelper is not started.
            Intent intent = new Intent(this, VideoDownloader.class);
            startService(intent);
            Intent intent1 = new Intent(this, VideoHelper.class);
            startService(intent1);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
