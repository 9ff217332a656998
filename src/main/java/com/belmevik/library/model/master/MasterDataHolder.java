package com.belmevik.library.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The master data of master_data: settings for prediction, the live quiz, brain games and the
 * question categories. Kept in preferences under "masterData".
 */
public class MasterDataHolder {

    @SerializedName("prediction")
    @Expose
    private Prediction prediction;
    @SerializedName("quiz")
    @Expose
    private Quiz quiz;
    @SerializedName("game")
    @Expose
    private Game game;
    @SerializedName("categories")
    @Expose
    private List<Category> categories;

    public Prediction getPrediction() {
        return prediction;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public Game getGame() {
        return game;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Prediction part: banners, referral amounts and yesterday's winners.
     */
    public static class Prediction {

        @SerializedName("banners")
        @Expose
        private List<Banner> banners;
        @SerializedName("examPreparationCount")
        @Expose
        private int examPreparationCount;
        @SerializedName("maxAmount")
        @Expose
        private String maxAmount;
        @SerializedName("referralAmount")
        @Expose
        private String referralAmount;
        @SerializedName("yestAmount")
        @Expose
        private String yestAmount;
        @SerializedName("yestWinners")
        @Expose
        private String yestWinners;

        public List<Banner> getBanners() {
            return banners;
        }

        public int getExamPreparationCount() {
            return examPreparationCount;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public String getReferralAmount() {
            return referralAmount;
        }

        public String getYestAmount() {
            return yestAmount;
        }

        public String getYestWinners() {
            return yestWinners;
        }
    }

    /**
     * Brain-game part: the winnings that block contests, the daily prize and the tab switch.
     */
    public static class Game {

        @SerializedName("brainGameBlockAmount")
        @Expose
        private double brainGameBlockAmount;
        @SerializedName("dailyGamePrize")
        @Expose
        private String dailyGamePrize;
        @SerializedName("showBrainGameTab")
        @Expose
        private boolean showBrainGameTab;

        public double getBrainGameBlockAmount() {
            return brainGameBlockAmount;
        }

        public String getDailyGamePrize() {
            return dailyGamePrize;
        }

        public boolean isShowBrainGameTab() {
            return showBrainGameTab;
        }
    }
}
