package com.belmevik.library.utils;

/**
 * App-wide constants: preference keys of the cached lists, coin rules, the geocoding host and
 * third-party keys (placeholders).
 */
public class AppConstant {

    /**
     * True: request bodies are encrypted with the dynamic keys of the key exchange
     * (KeyEncryptionHelper). Several requests (hourly join, questions, score) send data only then.
     */
    public static final boolean IsTestingOn = true;

    /**
     * Host of the reverse-geocoding API; the path maps/api/geocode/json is added by the caller.
     */
    public static final String BASE_URL_ADDRESS = "https://maps.googleapis.com/";

    public static final String APPSALARKEY = "SINGULAR_API_KEY";
    public static final String APPSALARSECRET = "SINGULAR_SECRET";
    public static final String POKKT_APP_ID = "POKKT_APP_ID";
    public static final String POKKT_SECURITY_KEY = "POKKT_SECURITY_KEY";

    /**
     * Coins per question of a coin quiz; a life costs three times this.
     */
    public static final int COIN_MULTIPLE = 10;
    public static final int LIFE_USED_COIN = COIN_MULTIPLE * 3;
    public static final int QUESTIONS_REQUIRED_TO_EARN_COIN_REWARD = 10;
    public static final long NOTIFICATION_TWO_MINUTES_QUIZ_PRIZE_MONEY = 2000;

    public static final String LIFE_USED = "LIFE_USED_";
    public static final String RATING_TAKEN_COUNT = "RATING_TAKEN_COUNT";
    public static final String BGAMELIST = "BGAMELIST";
    public static final String BRAINGAMELIST = "BRAINGAMELIST";
    public static final String CAMPAIGNLISTID = "CAMPAIGNLISTID";
    public static final String CAMPAIGN_LIST_LAST_REFERSH_TIME = "CAMPAIGN_LIST_LAST_REFERSH_TIME";
    public static final String CRICKET_QUIZ_LIST = "CRICKET_QUIZ_LIST";
    public static final String CRICKET_QUIZ_LIST_COUNT = "CRICKET_QUIZ_LIST_COUNT";
    public static final String EXAM_PREP_LIST = "EXAM_PREP_LIST";
    public static final String GAMECONTESTSLIST = "GAMECONTESTSLIST";
    public static final String GAMERANKLIST = "GAMERANKLIST";
    public static final String HOURLY_QUIZ_LIST = "HOURLY_QUIZ_LIST";
    public static final String HOURLY_QUIZ_LIST_COUNT = "HOURLY_QUIZ_LIST_COUNT";
    public static final String MATCHESLIST = "MATCHESLIST";
}
