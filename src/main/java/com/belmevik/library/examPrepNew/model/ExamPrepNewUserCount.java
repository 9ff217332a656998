/*
 * Pairs an exam id with the number of users who joined it, both parsed by Gson from the examId and
 * userJoinedCount keys. Both are boxed Integers, so either one is null when its key is missing.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamPrepNewUserCount {

    @SerializedName("examId")
    @Expose
    private Integer examId;
    @SerializedName("userJoinedCount")
    @Expose
    private Integer userJoinedCount;

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public Integer getUserJoinedCount() {
        return userJoinedCount;
    }

    public void setUserJoinedCount(Integer userJoinedCount) {
        this.userJoinedCount = userJoinedCount;
    }

    @Override
    public String toString() {
        return "ExamPrepNewUserCount{" +
                "examId=" + examId +
                ", userJoinedCount=" + userJoinedCount +
                '}';
    }

}
