package belmevik.live.game.sports;

public class ConstantFlavor {
    public static final String
            BASE_URL = "http://api.quizapp.example/api/v1/",
            ENCRYPTION_URL = "http://api.quizapp.example/api/v1/",
            REGISTRATION_URL = "http://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_BASE_URL = "http://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_V2_URL = "http://api.quizapp.example/api/v1/",
            ENCRYPTION_VERSION_THIRD_URL = "http://api.quizapp.example/api/v1/",
            ENCRYPTION_VERSION_FOURTH_URL = "http://api.quizapp.example/api/v1/",
            BASE_URL_OLD = "http://api.quizapp.example/api/v1/",
            HOURLY_QUIZ_V3_URL = "http://api.quizapp.example/api/v1/";


    public static String
            BASE_URL_V4 = "http://api.quizapp.example/api/v1/",
            BASE_URL_V5 = "http://api.quizapp.example/api/v1/";

}
