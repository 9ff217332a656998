package com.belmevik.library.ExamPrep.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam-preparation category: its id, name and picture.
 */
public class ExamPrepData implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    public ExamPrepData() {
    }

    protected ExamPrepData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imagePath = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public static final Creator<ExamPrepData> CREATOR = new Creator<ExamPrepData>() {
        @Override
        public ExamPrepData createFromParcel(Parcel in) {
            return new ExamPrepData(in);
        }

        @Override
        public ExamPrepData[] newArray(int size) {
            return new ExamPrepData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imagePath);
    }
}
