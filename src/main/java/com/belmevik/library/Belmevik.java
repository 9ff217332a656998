/*
 * Holds the process-wide singleton that the host app builds once through initialize with an
 * Application, an EventLogger and the endpoint URLs; getInstance() throws until that has run. The
 * instance carries state shared across the library: endpoint URLs, the current SDK language,
 * cached typefaces, the current quiz, a cached User and host-supplied activity classes. Firebase
 * messages and tokens are routed through it to background services and preferences. startBelmevik
 * checks the user's details, stores a pending registration model for a first-time user and opens
 * the splash screen in SDK mode.
 */
package com.belmevik.library;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;

import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.alarm.AppUrls;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.helper.AppLifecycle;
import com.belmevik.library.helper.EventLogger;
import com.belmevik.library.helper.LocaleHelper;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.User;
import com.belmevik.library.service.FirebaseJobService;
import com.belmevik.library.service.FirebaseService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

public class Belmevik {
    /**
     * Guards both creation of the singleton and every read of it through getInstance().
     */
    static final Object lock = new Object();
    public final Application application;
    /**
     * Volatile so a fully built instance is visible to threads that read the field directly, as
     * startBelmevik does.
     */
    private static volatile Belmevik belmevik;
    public String BASE_URL;
    public String BASE_URL_OLD;
    public String REGISTER_URL;
    public String ENCRYPTION_URL;
    public String ENCRYPTION_VERSION_THIRD_URL;
    public String ENCRYPTION_VERSION_FOURTH_URL;
    public String HOURLY_QUIZ_BASE_URL;
    public String BASE_URL_V4;
    public String BASE_URL_V5;
    public String HOURLY_QUIZ_V2_URL;
    public String HOURLY_QUIZ_V3_URL;
    EventLogger eventLogger;
    /**
     * Created once with the singleton and registered as the application's activity lifecycle
     * callbacks.
     */
    public static AppLifecycle appLifecycle;
    public boolean isUpdateAvailable;
    public boolean isMaintenance;
    public boolean isForceUpdate;
    Quiz quiz;
    boolean isQuizRoomJustFinished;
    private User user;
    Class<?> registerClassInstance;
    Class<?> languageClassInstance;
    BelmevikLanguage belmevikLanguage = BelmevikLanguage.ENGLISH;
    private Context resContext;
    /**
     * Typefaces are loaded from assets on first request and then reused.
     */
    Typeface halweticaTypeface;
    Typeface typefaceHindi;
    Typeface typefaceOther;

    private Belmevik(Application application, String baseUrl) {
        this.application = application;
        this.BASE_URL = baseUrl;
    }

    /**
     * The appUrls check runs first, so a null appUrls fails with a NullPointerException from
     * getBASE_URL() before the other checks. Only the first successful call has any effect: later
     * calls return the existing instance and ignore their URLs and logger.
     */
    public static void initialize(Application application, EventLogger eventLogger, AppUrls appUrls) {
        if (appUrls.getBASE_URL() == null)
            throw new NullPointerException("Url field can't be null");
        if (application == null)
            throw new NullPointerException("Application class can't be null");
        if (eventLogger == null)
            throw new NullPointerException("Please provide EventLogger implementation");
        getInstance(application, eventLogger, appUrls);
    }


    /**
     * On first use this copies every URL out of appUrls, registers the lifecycle callbacks,
     * subscribes the logger to the "BELMEVIK_QUIZ" channel and applies the saved locale. All of
     * this happens inside the lock, so two racing initialize calls cannot build two instances.
     */
    private static Belmevik getInstance(Application application, EventLogger eventLogger, AppUrls appUrls) {
        synchronized (lock) {
            if (null == belmevik) {
                belmevik = new Belmevik(application, appUrls.getBASE_URL());
                appLifecycle = new AppLifecycle();
                belmevik.BASE_URL = appUrls.getBASE_URL();
                belmevik.BASE_URL_OLD = appUrls.getBASE_URL_OLD();
                belmevik.REGISTER_URL = appUrls.getREGISTRATION_URL();
                belmevik.ENCRYPTION_URL = appUrls.getENCRYPTION_URL();
                belmevik.ENCRYPTION_VERSION_THIRD_URL = appUrls.getENCRYPTION_VERSION_THIRD_URL();
                belmevik.ENCRYPTION_VERSION_FOURTH_URL = appUrls.getENCRYPTION_VERSION_FOURTH_URL();
                belmevik.HOURLY_QUIZ_V2_URL = appUrls.getHOURLY_QUIZ_V2_URL();
                belmevik.eventLogger = eventLogger;
                application.registerActivityLifecycleCallbacks(appLifecycle);
                belmevik.eventLogger.subscribeToChannel("BELMEVIK_QUIZ");
                belmevik.HOURLY_QUIZ_BASE_URL = appUrls.getHOURLY_QUIZ_BASE_URL();
                belmevik.BASE_URL_V4 = appUrls.getBASE_URL_V4();
                belmevik.BASE_URL_V5 = appUrls.getBASE_URL_V5();
                belmevik.HOURLY_QUIZ_V3_URL = appUrls.getHOURLY_QUIZ_V3_URL();
                LocaleHelper.onAttach(application);


            }

            return belmevik;
        }
    }

    /**
     * Throws IllegalStateException until initialize has completed once.
     */
    public static Belmevik getInstance() {
        synchronized (lock) {
            if (null == belmevik) {
                throw new IllegalStateException("Belmevik is not initialize properly");
            }
            return belmevik;
        }
    }

    public void sendFireBaseEvent() {
    }


    // Only Hindi has its own language; every other code falls back to English
    public void setSDKLanguage(String language) {
        // A null language throws NullPointerException here, because a switch on a String calls
        // hashCode on it.
        switch (language) {
            case "en":
                belmevikLanguage = BelmevikLanguage.ENGLISH;
                break;
            case "hi":
                belmevikLanguage = BelmevikLanguage.HINDI;
                break;
            case "ta":
                belmevikLanguage = BelmevikLanguage.ENGLISH;
                break;
            case "kn":
                belmevikLanguage = BelmevikLanguage.ENGLISH;
                break;
            case "te":
                belmevikLanguage = BelmevikLanguage.ENGLISH;
                break;
            case "bn":
                belmevikLanguage = BelmevikLanguage.ENGLISH;
                break;
            default:
                belmevikLanguage = BelmevikLanguage.ENGLISH;
        }


    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public void setEventLogger(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * On API 26 (Android 8.0) and later the message is queued as job work; on older versions it is
     * handled directly by FirebaseService. SecurityException, IllegalStateException and
     * IllegalArgumentException are dropped silently. Other exceptions are only printed, so a
     * failed dispatch is never reported to the caller.
     */
    public void handleFirebaseMessage(String from, Map<String, String> data) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                FirebaseJobService.enqueueWork(application, from, data);
            } else {
                FirebaseService.handleFirebaseMessage(application, from, data);
            }
        } catch (SecurityException | IllegalStateException | IllegalArgumentException exception) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token is stored under "userFcmId" only when it is non-null, but the channel subscription
     * is repeated on every call.
     */
    public void onFirebaseToken(String token) {
        if (token != null)
            AppPreferenceManager.get(Belmevik.getInstance().application).putString("userFcmId", token);
        eventLogger.subscribeToChannel("BELMEVIK_QUIZ");
    }

    public BelmevikLanguage getBelmevikLanguage() {
        // Falls back to ENGLISH whenever the field has been set to null.
        return belmevikLanguage == null ? BelmevikLanguage.ENGLISH : belmevikLanguage;
    }

    public enum BelmevikLanguage {
        ENGLISH("en"),
        HINDI("hi"),
        TAMIL("ta"),
        KANNADA("kn"),
        TELUGU("te"),
        BANGLA("bn");
        public final String codeStr;

        /**
         * The four regional codes map to "en". For example, TAMIL("ta") gets codeStr "en" while
         * HINDI("hi") keeps "hi", so only ENGLISH and HINDI carry their own code.
         */
        BelmevikLanguage(String language) {
            if (language.equalsIgnoreCase("ta") ||
                    language.equalsIgnoreCase("kn") ||
                    language.equalsIgnoreCase("te") ||
                    language.equalsIgnoreCase("bn")
            )
                this.codeStr = "en";
            else this.codeStr = language;
        }
    }

    public void setResContext(Context context) {
        this.resContext = context;
    }

    /**
     * Reads the "selectedLanguage" preference. If it is present, the code maps regional codes to
     * English and updates the SDK language, then reapplies the locale. The context returned by
     * LocaleHelper replaces any value given to setResContext. If any step throws, the previous
     * resContext is returned unchanged.
     */
    public Context getResContext() {
        try {
            String selectedLanguage = AppPreferenceManager.get(application).getString("selectedLanguage");
            if (selectedLanguage != null) {
                if (selectedLanguage.equalsIgnoreCase(BelmevikLanguage.BANGLA.codeStr) ||
                        selectedLanguage.equalsIgnoreCase(BelmevikLanguage.KANNADA.codeStr) ||
                        selectedLanguage.equalsIgnoreCase(BelmevikLanguage.TAMIL.codeStr) ||
                        selectedLanguage.equalsIgnoreCase(BelmevikLanguage.TELUGU.codeStr))
                    selectedLanguage = BelmevikLanguage.ENGLISH.codeStr;
                setSDKLanguage(selectedLanguage);
            }
            resContext = LocaleHelper.onAttach(application);
        } catch (Exception e) {
        }
        return resContext;
    }

    /**
     * Only "hindi.ttf" and "others.ttf" are recognised, ignoring case, and each is loaded from
     * "fonts/" once and cached. The asset path uses the name as passed: "HINDI.ttf" first loads
     * "fonts/HINDI.ttf", and later "hindi.ttf" calls get that cached face. Any other name, or a
     * failed load, returns null.
     */
    public Typeface getTypeface(String typeface) {
        if (typeface == null) return null;
        try {
            if (typeface.equalsIgnoreCase("hindi.ttf")) {
                if (typefaceHindi == null)
                    typefaceHindi = Typeface.createFromAsset(application.getAssets(), "fonts/" + typeface);
                return typefaceHindi;
            } else if (typeface.equalsIgnoreCase("others.ttf")) {
                if (typefaceOther == null)
                    typefaceOther = Typeface.createFromAsset(application.getAssets(), "fonts/" + typeface);
                return typefaceOther;
            }
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * If loading throws NullPointerException the field stays null and is returned. The load is
     * then tried again on the next call.
     */
    public Typeface getHalweticaTypeface() {
        try {
            if (halweticaTypeface == null)
                halweticaTypeface = Typeface.createFromAsset(application.getAssets(), "fonts/helvetica.ttf");
        } catch (NullPointerException nullPointerException) {
        }
        return halweticaTypeface;
    }

    public void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }

    /**
     * Does nothing without a current quiz. The callable runs on the io scheduler and reads the
     * quiz field at that time, so a setQuiz in between changes which row is reset. It loads the
     * launch row for the quiz id, or creates one if none exists, clears the started-once flag and
     * writes the row back. A failure returns null, which RxJava 2 turns into an onError, and the
     * observer ignores it.
     */
    public void resetQuizLaunch() {
        if (quiz == null) return;
        Observable.fromCallable(new Callable<QuizLaunch>() {
            @Override
            public QuizLaunch call() {
                try {
                    QuizLaunchDao quizLaunchDao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                    QuizLaunch quizLaunch = quizLaunchDao.getQuizLaunch(quiz.getId());
                    if (quizLaunch == null) {
                        quizLaunch = new QuizLaunch();
                        quizLaunch.setQuizId(quiz.getId());
                    }
                    quizLaunch.setQuizStartedOnce(false);
                    quizLaunchDao.insertOrUpdateQuizLaunch(quizLaunch);
                    return quizLaunch;
                } catch (Exception e) {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuizLaunch>() {

                    @Override
                    public void onNext(QuizLaunch quizLaunch) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setRegistrationClass(Class<?> clsName) {
        registerClassInstance = clsName;

    }

    public Class getRegisterClass() {
        return registerClassInstance;
    }

    /**
     * Loaded lazily from AndroidUtils. A null result is not cached, so later calls query again.
     */
    public User getUser() {
        if (user == null)
            user = AndroidUtils.getUser(application);

        return user;
    }


    public void setLanguageClass(Class<?> clsLanguage) {

        languageClassInstance = clsLanguage;
    }

    public Class getLanguageClass() {
        return languageClassInstance;
    }

    /**
     * Maps a current regional code to English and saves it as the SDK language. It then reapplies
     * the locale on the application context.
     */
    public void setLanguageLocale() {
        if (application != null) {
            String languae = Belmevik.getInstance().getBelmevikLanguage().codeStr;
            if (languae != null && (languae.equalsIgnoreCase(BelmevikLanguage.BANGLA.codeStr) ||
                    languae.equalsIgnoreCase(BelmevikLanguage.KANNADA.codeStr) ||
                    languae.equalsIgnoreCase(BelmevikLanguage.TAMIL.codeStr) ||
                    languae.equalsIgnoreCase(BelmevikLanguage.TELUGU.codeStr))) {
                languae = BelmevikLanguage.ENGLISH.codeStr;
                Belmevik.getInstance().setSDKLanguage(languae);
            }

            LocaleHelper.onAttach(application.getApplicationContext());
        }
    }


    public boolean isQuizRoomJustFinished() {
        return isQuizRoomJustFinished;
    }

    public void setQuizRoomJustFinished(boolean justFinished) {
        this.isQuizRoomJustFinished = justFinished;
    }

    /**
     * Checks run in order: SDK initialised, mobile non-null and exactly 10 characters long, email
     * non-null and accepted by AndroidUtils.isEmailValid, then language non-null.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
     * context rather than an Activity.
     */
    public void startBelmevik(String mobile, String email, BelmevikLanguage selectedLanguage) {
        if (belmevik == null) {
            throw new NullPointerException("Please initialize SDK properly");
        }
        if (mobile == null) {
            throw new NullPointerException("Mobile number can't be empty or null");
        }
        if (mobile.length() != 10) {
            throw new IllegalArgumentException("Please provide valid mobile Number");
        }
        if (email == null) {
            throw new NullPointerException("Email can't be empty or null");
        }
        if (!AndroidUtils.isEmailValid(email)) {
            throw new IllegalArgumentException("Please provide valid EMAIL");
        }
        if (selectedLanguage == null) {
            throw new NullPointerException("Mobile number can't be empty or null");
        }
        // For a first-time user the chosen language is applied and a pending user model is stored
        // before the splash screen opens. Any exception in that block is swallowed, so the splash
        // screen is then not started. An existing user skips straight to the splash screen, and
        // selectedLanguage is not applied.
        if (AndroidUtils.getUser(application) == null) {
            setSDKLanguage(selectedLanguage.codeStr);
            //register olduser
            try {
                AddVerifyUser addVerifyUser = new AddVerifyUser();
                addVerifyUser.setEmail(email);
                addVerifyUser.setMobile(mobile);
                makeOldUser(addVerifyUser);
                Intent intent = new Intent(application, SplashActivity.class);
                intent.putExtra(SplashActivity.ARG_SDK, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {

            }

        } else {
            Intent intent = new Intent(application, SplashActivity.class);
            intent.putExtra(SplashActivity.ARG_SDK, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }


    }

    /**
     * Fills the device id and serial number from the Android ID when it is non-empty, and stores
     * the model under "oldUserModelOb". Because the second appVersion assignment runs after the
     * first, the stored version is the plain appVersion without the app_name_server prefix.
     */
    private void makeOldUser(AddVerifyUser addVerifyUser) {
        Belmevik belmevik = Belmevik.getInstance();
        Context context = belmevik.application;
        String android_id = AndroidUtils.getAndroidId(context);
        String appVersion = AndroidUtils.getAppVersion(context);
        if (appVersion.length() > 0)
            addVerifyUser.setAppVersion(context.getString(R.string.app_name_server) + appVersion);
        if (android_id != null && android_id.length() > 0) {
            addVerifyUser.setDeviceid(android_id);
            addVerifyUser.setSerialno(android_id);
        }

        if (appVersion.length() > 0)
            addVerifyUser.setAppVersion(appVersion);
        if (android_id != null && android_id.length() > 0) {
            addVerifyUser.setDeviceid(android_id);
            addVerifyUser.setSerialno(android_id);
        }
        AppPreferenceManager.getManager().putObject("oldUserModelOb", addVerifyUser);
    }
}
