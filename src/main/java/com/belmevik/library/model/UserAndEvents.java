/*
 * Pairs two results in one object: a Retrofit Response wrapping a list of GameRankTodayData, kept
 * whole so its status and headers stay available, and a plain list of GameDetailData. Both fields
 * are public and also have getters and setters, so either path reaches the same reference.
 */
package com.belmevik.library.model;

import java.util.List;

import retrofit2.Response;

public class UserAndEvents {

    public UserAndEvents(Response<List<GameRankTodayData>> gameRankDataList, List<GameDetailData> gameDetailDataList) {
        this.gameRankDataList = gameRankDataList;
        this.gameDetailDataList = gameDetailDataList;
    }

    public Response<List<GameRankTodayData>> gameRankDataList;
    public List<GameDetailData> gameDetailDataList;

    public List<GameDetailData> getGameDetailDataList() {
        return gameDetailDataList;
    }

    public void setGameDetailDataList(List<GameDetailData> gameDetailDataList) {
        this.gameDetailDataList = gameDetailDataList;
    }

    public Response<List<GameRankTodayData>> getGameRankDataList() {
        return gameRankDataList;
    }

    public void setGameRankDataList(Response<List<GameRankTodayData>> gameRankDataList) {
        this.gameRankDataList = gameRankDataList;
    }
}
