package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * One brain game: its bundle (zipUrl) is downloaded and unzipped, and each security file is
 * checked against its checksum before the game opens.
 */
public class GameData implements Parcelable {

    public static final Creator<GameData> CREATOR = new Creator<GameData>() {
        @Override
        public GameData createFromParcel(Parcel source) {
            return new GameData(source);
        }

        @Override
        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("shortDesc")
    @Expose
    private String shortDesc;
    @SerializedName("longDesc")
    @Expose
    private String longDesc;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("totalPrizeMoney")
    @Expose
    private Double totalPrizeMoney;
    @SerializedName("userCount")
    @Expose
    private Long userCount;
    @SerializedName("youtubeUrl")
    @Expose
    private String youtubeUrl;
    @SerializedName("zipUrl")
    @Expose
    private String zipUrl;
    @SerializedName("startDate")
    @Expose
    private Date startDate;
    @SerializedName("securityFiles")
    @Expose
    private List<SecurityFile> securityFiles;

    public GameData() {
    }

    protected GameData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.gameName = in.readString();
        this.imageUrl = in.readString();
        this.shortDesc = in.readString();
        this.longDesc = in.readString();
        this.priority = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalPrizeMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.userCount = (Long) in.readValue(Long.class.getClassLoader());
        this.youtubeUrl = in.readString();
        this.zipUrl = in.readString();
        this.startDate = (Date) in.readValue(Date.class.getClassLoader());
        this.securityFiles = in.createTypedArrayList(SecurityFile.CREATOR);
    }

    public Long getId() {
        return id;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public Integer getPriority() {
        return priority;
    }

    public Double getTotalPrizeMoney() {
        return totalPrizeMoney;
    }

    public Long getUserCount() {
        return userCount;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<SecurityFile> getSecurityFiles() {
        return securityFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(gameName);
        dest.writeString(imageUrl);
        dest.writeString(shortDesc);
        dest.writeString(longDesc);
        dest.writeValue(priority);
        dest.writeValue(totalPrizeMoney);
        dest.writeValue(userCount);
        dest.writeString(youtubeUrl);
        dest.writeString(zipUrl);
        dest.writeValue(startDate);
        dest.writeTypedList(securityFiles);
    }

    /**
     * A file of the unzipped game and the checksum it must have.
     */
    public static class SecurityFile implements Parcelable {

        public static final Creator<SecurityFile> CREATOR = new Creator<SecurityFile>() {
            @Override
            public SecurityFile createFromParcel(Parcel source) {
                return new SecurityFile(source);
            }

            @Override
            public SecurityFile[] newArray(int size) {
                return new SecurityFile[size];
            }
        };

        @SerializedName("fileName")
        @Expose
        private String fileName;
        @SerializedName("checkSum")
        @Expose
        private String checkSum;

        public SecurityFile() {
        }

        protected SecurityFile(Parcel in) {
            this.fileName = in.readString();
            this.checkSum = in.readString();
        }

        public String getFileName() {
            return fileName;
        }

        public String getCheckSum() {
            return checkSum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeString(checkSum);
        }
    }
}
