/*
 * Describes one video file tied to a quiz: file and folder name, source URL, a download id and
 * status, the quiz id and the quiz start time, plus table and column name strings. It has no
 * logic. writeToParcel and the Parcel constructor move the seven fields in one fixed order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.belmevik.library.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    public static final String TABLE_NAME = "Video";
    public static final String COLUMN_VIDEO_FILE_NAME = "bbb";
    public static final String COLUMN_DGMR_ID = "eee";
    public static final String COLUMN_DGMR_STATUS = "fff";
    public static final String COLUMN_QUIZ_ID = "hhh";
    public static final String COLUMN_QUIZ_START_TIME = "iii";
    private static final String COLUMN_VIDEO_FOLDER_NAME = "ccc";
    private static final String COLUMN_VIDEO_URL = "ddd";
    /**
     * Declared before the instance fields, which is legal for a static field; Android finds it by
     * name to rebuild Video objects from a Parcel.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    private String fileName;
    private String folderName;
    private String videoUrl;
    private long downloadManagerId;
    private int downloadManagerStatus;
    private long quizId;
    private long quizStartTimeMillis;

    public Video() {
    }

    /**
     * The read order must match writeToParcel: three strings, a long, an int, then two longs.
     * Reading a long where an int was written would shift every value after it.
     */
    protected Video(Parcel in) {
        fileName = in.readString();
        folderName = in.readString();
        videoUrl = in.readString();
        downloadManagerId = in.readLong();
        downloadManagerStatus = in.readInt();
        quizId = in.readLong();
        quizStartTimeMillis = in.readLong();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getDownloadManagerId() {
        return downloadManagerId;
    }

    public void setDownloadManagerId(long downloadManagerId) {
        this.downloadManagerId = downloadManagerId;
    }

    public int getDownloadManagerStatus() {
        return downloadManagerStatus;
    }

    public void setDownloadManagerStatus(int downloadManagerStatus) {
        this.downloadManagerStatus = downloadManagerStatus;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public long getQuizStartTimeMillis() {
        return quizStartTimeMillis;
    }

    public void setQuizStartTimeMillis(long quizStartTimeMillis) {
        this.quizStartTimeMillis = quizStartTimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. The flags argument is not consulted, and
     * the table constants are not written because they are static.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(folderName);
        dest.writeString(videoUrl);
        dest.writeLong(downloadManagerId);
        dest.writeInt(downloadManagerStatus);
        dest.writeLong(quizId);
        dest.writeLong(quizStartTimeMillis);
    }
}
