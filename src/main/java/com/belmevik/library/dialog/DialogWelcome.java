/*
 * Runs the launch popup that shows yesterday's prediction winnings and, when the cached latest
 * quiz has a nonzero entry fee the user has not joined, replaces that panel with a coin-entry
 * panel that can join the quiz. onCreate sets up the window, logs the launch event, starts the
 * native ad, binds the views with the yesterday panel showing, stores the show time and then asks
 * the local cache for the latest quiz. A Join click checks the joined flag, the wallet coin
 * balance and connectivity, then joinRequest posts a QuizJoin. On success or a 208 reply, the
 * stored coin count drops by the entry fee, the quiz is flagged joined, the wallet service is
 * started and the dialog closes. Only the success path also writes the quiz row to the database
 * through onLiveQuizJoined.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizJoin;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DialogWelcome extends Dialog implements AdMobController.AdMobControllerListener {

    private static final String TAG = DialogWelcome.class.getSimpleName();
    /**
     * Must be an Activity: joinRequest and dialogOops cast it to Activity to check isFinishing.
     */
    private Context context;
    private AdMobController adMobController;
    private TextView tvEntryCoin, tvQuizInfo, tvTitle, tvHeader, tvJoinNow;
    /**
     * A new progress dialog is made for each join request, and every callback of that request
     * dismisses it.
     */
    private DialogProgress dialogProgress;
    /**
     * Exactly one of these two panels is visible at a time: ll_yesterdayInfo by default, ll_Entry
     * only while an unjoined paid quiz is offered.
     */
    private LinearLayout ll_yesterdayInfo, ll_Entry;


    public DialogWelcome(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * The window feature is requested before setContentView, which Android requires. initView must
     * run before getLatestQuiz because the quiz callback toggles views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        MobileAds.initialize(context, "   ");
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("AppLaunch_Popup");
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_welcome);

        if (getWindow() != null) {
            this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        adMobController = AdMobController.initializer(context);
        initAd();
        initView();
        // Written on every creation of the dialog, as epoch milliseconds under the key
        // "welcomePopUpTime".
        AppPreferenceManager.getManager().putLong("welcomePopUpTime", System.currentTimeMillis());
        getLatestQuiz();
    }

    /**
     * If the master data or its prediction is null, the title and header keep the text from the
     * layout.
     */
    private void initView() {

        ll_yesterdayInfo = findViewById(R.id.ll_yesterdayInfo);
        ll_Entry = findViewById(R.id.ll_Entry);
        tvEntryCoin = findViewById(R.id.tvEntryCoin);
        tvQuizInfo = findViewById(R.id.tvQuizInfo);
        tvHeader = findViewById(R.id.tvHeader);
        tvTitle = findViewById(R.id.tvTitle);
        tvJoinNow = findViewById(R.id.tvJoinNow);
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData != null) {
            if (masterData.getPrediction() != null) {
                String yestAmount = masterData.getPrediction().getYestAmount();
                tvTitle.setText(yestAmount);
            }
            if (masterData.getPrediction() != null) {
                String yestWinners = masterData.getPrediction().getYestWinners();
                // The yesterday winner count is formatted into the sdk_welcome_title string
                // resource.
                String headerText = context.getString(R.string.sdk_welcome_title, yestWinners);
                tvHeader.setText(headerText);
            }
        }
        // Starts on the yesterday panel until the quiz callback decides otherwise.
        hideCoinLayout();

    }

    /**
     * A null quiz leaves the panels as they are. For an entry amount of 50, the coin text reads as
     * the entry-fee label, a space and then 50.
     */
    private void showCoinLayout(Quiz quiz) {
        if (quiz != null) {
            ll_yesterdayInfo.setVisibility(View.GONE);
            ll_Entry.setVisibility(View.VISIBLE);
            String entryFeeLabel = context.getString(R.string.sdk_entry_fee);
            tvEntryCoin.setText(entryFeeLabel + " " + quiz.getEntryAmount());
            // The pattern gives day, short month, the literal word "at" and a 12-hour time with an
            // AM/PM marker.
            String formattedDate = DateUtil.getFormattedDate(new Date(quiz.getStartTime().getTime()),
                    "dd MMM 'at' hh:mm a");
            String quizInfo = context.getString(R.string.result_dialog_coin_entry_game_info, formattedDate, quiz.getPrizeMoney() + "");
            tvQuizInfo.setText(quizInfo);
            // The listener captures this quiz, so a later call replaces it with the newer quiz.
            tvJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJoinClick(quiz);
                }
            });
        }
    }

    private void hideCoinLayout() {
        ll_yesterdayInfo.setVisibility(View.VISIBLE);
        ll_Entry.setVisibility(View.GONE);
    }

    /**
     * Only onQuiz acts. Entry 0 hides the entry panel, entry 20 already joined hides it, and entry
     * 20 not joined shows it. A null quiz leaves the yesterday panel from initView in place.
     */
    private void getLatestQuiz() {
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    quiz.getStartTime().getTime();
                    System.currentTimeMillis();
                    if (quiz.getEntryAmount() > 0) {
                        if (quiz.isUserJoinedThisGame()) {
                            hideCoinLayout();
                        } else {
                            showCoinLayout(quiz);
                        }
                    } else {
                        hideCoinLayout();
                    }
                }
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrizeMoney) {

            }
        });

    }

    /**
     * An already joined quiz does nothing. The fee is compared with <=, so with entry 50 a balance
     * of 50 proceeds and a balance of 40 opens the not-enough-coins dialog. The internet check
     * comes only after the balance passes.
     */
    private void onJoinClick(Quiz quiz) {


        if (quiz.isUserJoinedThisGame()) {


        } else {

            UserWallet userWallet = AndroidUtils.getUserWallet(context);
            if (quiz.getEntryAmount() <= userWallet.getCoinBalance()) {

                if (AndroidUtils.isInternetOn(context)) {
                    joinRequest(quiz);
                } else {

                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            } else {

                dialogOops(context);
            }
        }
    }


    /**
     * Builds the join body from the current user and the quiz. If reading the app-name string
     * throws, the exception is printed and appVersion stays unset.
     */
    private void joinRequest(Quiz quiz) {
        if (quiz == null) {
            return;
        }
        QuizJoin request = new QuizJoin();
        request.setUserId(Belmevik.getInstance().getUser().getId());
        request.setActive(1L);
        request.setQuizId(quiz.getId());
        request.setEntryCoins(quiz.getEntryAmount());
        request.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        request.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());
        try {
            request.setAppVersion(context.getString(R.string.sdk_app_name_service));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Case-insensitive match on QuizType.MINI marks the join unpaid (0); every other type is
        // paid (1).
        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            request.setPaid(0L);
        } else {
            request.setPaid(1L);
        }


        dialogProgress = new DialogProgress(context, false);
        // The progress dialog is shown only while the host Activity is not finishing, but it is
        // still dismissed in every callback.
        if (!((Activity) context).isFinishing()) {
            dialogProgress.show();
        }


        Logger.d(TAG, "DialogResult");
        // A Retrofit adapter with 15 as its timeout argument is built for each request, against
        // the SDK's BASE_URL.
        Retrofit retrofit = ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L);
        QuizApiService quizApiService = retrofit.create(QuizApiService.class);
        Call<String> call = quizApiService.join(request);
        call.enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> response) {
                dialogProgress.dismiss();
                Toast.makeText(context, "Quiz is joined", Toast.LENGTH_SHORT).show();
                // The coin count is read, reduced and written back with no lower bound: a stored
                // 100 with entry 30 becomes 70, and a stored 20 would become -10.
                long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins",
                        coins - quiz.getEntryAmount());
                quiz.setUserJoinedThisGame(true);
                WalletIntentService.startService(true);
                // Persists the joined flag to the database before the dialog closes.
                onLiveQuizJoined(quiz);
                dismiss();
            }

            @Override
            public void failure(String message, int code) {
                // Code 208 means the server already has this join. The same local deduction and
                // flag are applied, but the quiz row is not rewritten. Other failure codes close
                // the progress dialog and show the message.
                if (code == 208) {

                    Toast.makeText(context, "already joined", Toast.LENGTH_SHORT).show();
                    dialogProgress.dismiss();
                    long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                    SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins",
                            coins - quiz.getEntryAmount());
                    quiz.setUserJoinedThisGame(true);
                    WalletIntentService.startService(true);
                    dismiss();
                } else {
                    dialogProgress.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetworkFail(String message) {
                // A network failure only closes the progress dialog. The coins and the joined flag
                // are untouched and the welcome dialog stays open.
                Toast.makeText(context, "NO internet", Toast.LENGTH_SHORT).show();
                dialogProgress.dismiss();
            }
        });


    }

    /**
     * The update runs on the IO scheduler. Completion and errors are ignored, and the Disposable
     * is not kept.
     */
    private void onLiveQuizJoined(final Quiz liveQuiz) {
        liveQuiz.setUserJoinedThisGame(true);

        final QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                quizDao.updateQuiz(liveQuiz);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });


    }

    /**
     * The parameter shadows the field. The call returns without showing anything while the
     * Activity is finishing.
     */
    private void dialogOops(final Context context) {

        if (((Activity) context).isFinishing())
            return;
        final DialogOopsNoEnoughCoins dialogOopsNoEnoughCoins = new DialogOopsNoEnoughCoins(context);
        
        if (!((Activity) context).isFinishing()) {
            dialogOopsNoEnoughCoins.show();
        }

    }

    private void initAd() {
        loadAdmobNative(findViewById(R.id.native_ad_container));
    }

    /**
     * Both ad IDs come from the WELCOME_POPUP screen entries. The AdMob ID initialises the helper,
     * and the FAN ID is passed to loadAd along with this dialog as the listener.
     */
    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        AdMobNativeAdHelperWithFanBackFill adMobNativeAdHelper = new AdMobNativeAdHelperWithFanBackFill(context);
        String adID = AdMobController.getAdID(AdMobController.ADScreen.WELCOME_POPUP, context);
        String fanAdID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.WELCOME_POPUP, context);
        Logger.e(TAG, "adid" + adID);
        adMobNativeAdHelper.initAd(adID);
        adMobNativeAdHelper.loadAd(this, nativeAdLayout, fanAdID);
    }

    /**
     * Renders into relativeAd, which is a separate view from native_ad_container.
     */
    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        AdMobController.displayBannerAd(context, nativeAppInstallAd, findViewById(R.id.relativeAd));
    }
}
