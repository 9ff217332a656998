/*
 * Server endpoints that BelmevikApplication.initBelmevik copies into the library's AppUrls. Every
 * entry currently holds the same base address.
 */
package belmevik.live.game.sports;

public class ConstantFlavor {
    public static final String
            BASE_URL = "https://api.quizapp.example/api/v1/",
            ENCRYPTION_URL = "https://api.quizapp.example/api/v1/",
            REGISTRATION_URL = "https://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_BASE_URL = "https://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_V2_URL = "https://api.quizapp.example/api/v1/",
            ENCRYPTION_VERSION_THIRD_URL = "https://api.quizapp.example/api/v1/",
            ENCRYPTION_VERSION_FOURTH_URL = "https://api.quizapp.example/api/v1/",
            BASE_URL_OLD = "https://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_V3_URL = "https://api.quizapp.example/api/v1/";


    /**
     * Unlike the constants above, these two are non-final statics, so code can reassign them
     * before initBelmevik reads them.
     */
    public static String
            BASE_URL_V4 = "https://api.quizapp.example/api/v1/",
            BASE_URL_V5 = "https://api.quizapp.example/api/v1/";

}
