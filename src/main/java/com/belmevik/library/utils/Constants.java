/*
 * Gathers string constants shared across the app: storage keys and flags, user-facing messages,
 * request parameter names, ad network names and endpoint paths. The top level mixes final fields
 * with plain static fields, and the plain ones can be reassigned at runtime, which changes the
 * value for every reader. Code that stores or sends these strings depends only on the values.
 * Renaming a field therefore stays local, while changing a value alters what is written or
 * matched.
 */
package com.belmevik.library.utils;

public class Constants {

    public static final String FCM_TOKEN = "fcm_token";
    public static final String IS_FCM_UPDATED = "fcm_updated";
    public static final String GAMEDATA = "gamedata";
    /**
     * The field name and its value differ here, as they do in INCOMPLETE_MATCHES and
     * ALREADY_PLAYED_MATCHES, so search for both when tracing uses.
     */
    public static final String MATCH_PARCE = "match_parce";
    public static final String COMING_ACTIVITY = "coming_activity";
    public static final String TAB_RESET = "tab_reset";
    public static final String INCOMPLETE_MATCHES = "not_yet_played";
    public static final String ALREADY_PLAYED_MATCHES = "already_played";
    /**
     * Not final, like several fields below, so any class can overwrite it.
     */
    public static String comingActivity = "comingActivity";
    public static String matchesLive = "matchesLive";
    public static String userProfile = "userProfile";
    public static final String USER_RANK = "user_rank";
    public static final String GAMEUSERWINNING = "game_user_winning";
    /**
     * Unlike its neighbours, this value ends in an underscore.
     */
    public static final String WATCH_REWARDED_VIDEOS_ = "watch_rewarded_videos_";
    public static final String WATCH_REWARDED_VIDEOS_TIME = "watch_rewarded_videos_time";
    public static final String NAME = "name";
    public static final String CITY = "city";
    /**
     * NetworkConstant.PAN has the same value, but the two are separate fields, so changing one
     * leaves the other as it is.
     */
    public static final String PAN = "pan";
    public static final String CONTEST_ID = "contest_id";
    /**
     * Plain English text meant for display, as are PLEASE_CHECK_INTERNET, CONTEST_END and
     * SCORE_NOT_SUMITTED_PLEASE_CHECK_INTERNET. None of them goes through Android string
     * resources.
     */
    public static final String PLEASE_WAIT = "Please Wait...";
    public static final String WATCH_REWARDED_VIDEOS_COIN_WALLET_TIME = "watch_rewarded_videos_coin_wallet_time";
    public static final String PLEASE_CHECK_INTERNET = "Please check your internet connection.";
    public static final String RULE_DONE = "Rule_DONE";
    public static final String SHOW_WORD_POWER_ENTRY_SCREEN = "show_wordPower_entry_screen";
    public static final String SHOW_INTERSTITIAL = "Interstitial";
    public static final String CONTEST_JOINED = "contest_joined";
    public static final String ALREADY_PLAYED_GAME = "already_played_game";
    public static String REWARDED_VIDEO_WATCHED = "rewarded_video";
    public static String QuePref = "Question";
    public static String DECREMENT_COIN = "decrement_coin";
    public static String DECREMENT_COIN_HOURLY = "decrement_coin_hourly";
    /**
     * Here the value repeats the field name in upper case, unlike the lower-case keys around it,
     * so its case must be kept as is for matches to hold.
     */
    public static final String DECREMENT_COIN_EXAM_PREP_NEW = "DECREMENT_COIN_EXAM_PREP_NEW";
    public static final String VIDEOCOINS = "VideoCoins";
    public static String CONTEST_END = "Oops! This contest is about to end, you can't play now.";
    public static String MATCH_APPINSTALL_DONE = "match_appinstall_done";
    public static String CONTEST_APPINSTALL_DONE = "contest_appinstall_done";
    public static String CRICKET_QUIZ = "cricket_quiz";
    public static String HOURLY_QUIZ = "hourly_quiz";
    public static String EXAM_PREP_NEW = "examprepnew";
    public static String Cricket_APPINSTALL_DONE = "cricket_appinstall_done";
    public static String Hourly_APPINSTALL_DONE = "hourly_appinstall_done";
    public static final String EXAM_PREP_NEW_APPINSTALL_DONE = "EXAM_PREP_NEW_APPINSTALL_DONE";
    public static String Cricket_WATCH_REWARD_Video_DONE = "cricket_watch_reward_video_done";
    public static String Hourly_WATCH_REWARD_Video_DONE = "hourly_watch_reward_video_done";
    public static String EXAM_PREP_NEW_WATCH_REWARD_Video_DONE = "EXAM_PREP_NEW_WATCH_REWARD_Video_DONE";
    public static String CRICKET_QUIZ_TIMESTAMP = "cricket_quiz_timestamp";
    public static String BRAIN_GAME_TIMESTAMP = "brain_game_timestamp";
    public static String BRAIN_GAME_CONTEST_TIMESTAMP = "brain_game_contest_timestamp";
    public static String TODAY_WINNER_TIMESTAMP = "today_winner_timestamp";
    public static final String CRICKET_PREDICTION_TIMESTAMP = "cricket_prediction_timestamp";
    public static String EXAM_PREP_TIMESTAMP = "exam_prep_timestamp";
    public static String HOURLY_QUIZ_TIMESTAMP = "hourly_quiz_timestamp";
    public static String Winner = "winner";
    public static final String CRICKET_QUIZ_LIST = "CRICKET_QUIZ_LIST";
    public static final String EXAM_PREP_NEW_LIST = "EXAM_PREP_NEW_LIST";
    public static String WINNERLIST = "winner_list";
    public static String SCORE_NOT_SUMITTED_PLEASE_CHECK_INTERNET = "Score not submitted, Please check your internet connection.";


    /**
     * Names of request fields. RECHARGE_AMOUNT and RECHARGE_MOBILE map to "amount" and "mobileno",
     * so the field names do not always reveal the wire names.
     */
    public static class NetworkConstant {

        public static final String USER_ID = "userId";
        public static final String GAMETYPE = "gameType";
        public static final String QUIZ_ID = "quizId";
        public static final String CAMPAIGN_ID = "campaignId";
        public static final String COIN = "coins";
        public static final String MOBILE = "mobile";
        public static final String CODEINVITE = "code";
        public static final String FILE = "file";
        public static final String PAN = "pan";
        public static final String APPNAME = "appName";
        public static final String REASON = "reason";
        public static final String GAID = "gaId";
        public static final String MAPPED_BY = "mappedBy";
        public static final String RECHARGE_AMOUNT = "amount";
        public static final String RECHARGE_MOBILE = "mobileno";

    }

    /**
     * Interface fields are implicitly public, static and final, so these names are constants even
     * without modifiers.
     */
    public interface ADS {

        String POKKT = "Pokkt";
        String FAN = "Fan";
        String UNITY = "Unity";
        String MOBVISTA = "Mobvista";
        String ADMOB = "AdMob";
        String INMOB = "InMobi";
        String IRONSOURCE = "IronSource";
    }

    /**
     * Relative paths. Some begin with a slash and some do not, which affects how they combine with
     * a base address.
     */
    public static class EndPoints {

        public final static String ADD_USER = "addUser";
        public final static String ANSWERS = "answer/correct/";
        public final static String RECORD_ANSWER = "/answer/";
        /**
         * The braces mark a segment to be filled with a match id before the path is used.
         */
        public final static String ANSWER_STATS = "/answer/stats/{matchId}";
        public final static String OTP_VERIFY = "verifyOtp";
        public final static String Update_Profile = "updateProfile";

    }

}
