/*
 * Post-game result dialog: it shows the score as correct/total with a winner message, loads a
 * native ad (AdMob with FAN backfill), and offers either an earn-now button or a join card for a
 * coin-entry quiz. onCreate shows the earn-now state, and the quiz-list callback from
 * getLatestQuiz may switch to the join card through showCoinLayout. Joining runs tvJoinNow,
 * onJoinClick (joined flag, wallet, balance, network), joinRequest (server call), then on success
 * subtracts the entry fee from a locally stored coin count, starts the wallet service, saves the
 * quiz through QuizDao and dismisses. isWatchVideo is public so the owner can read it after
 * dismissal.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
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
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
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

import retrofit2.Response;

public class DialogResult extends Dialog implements AdMobController.AdMobControllerListener {
    private String TAG = DialogResult.class.getSimpleName();
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeOld;
    private AdMobController adMobController;
    /**
     * Set true only by the earn-now button, just before dismissing; a dismissal by any other route
     * leaves it false.
     */
    public boolean isWatchVideo;
    private Context context;
    private String winnerText;
    /**
     * The constructor takes the correct count as int and widens it to long here.
     */
    private long questionCount;
    private long correctQuestionCount;
    private CardView cardViewEntry;
    private TextView tvQuizInfo;
    private TextView tvJoinNow;
    private TextView tvEntryCoin;
    private Button btn_earnNow;
    private DialogProgress dialogProgress;
    /**
     * Precondition: context must be an Activity, because joinRequest and dialogOops cast it to
     * Activity.
     */
    public DialogResult(Context context, int correctQuestionCount, long questionCount, String winnerText) {
        super(context);
        this.winnerText = winnerText;
        this.context = context;
        this.questionCount = questionCount;
        this.correctQuestionCount = correctQuestionCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("After_Game_Card_Performance");
        setContentView(R.layout.dialog_sdk_result_updated);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ImageView ivType = findViewById(R.id.ivHeader);
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_trophy, ivType);
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The leading space is part of the text, so 7 correct out of 10 shows " 7/10".
        tvTitle.setText(" " + correctQuestionCount + "/" + questionCount);
        TextView tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(winnerText);
        cardViewEntry = findViewById(R.id.cardViewEntry);
        relativeOld= findViewById(R.id.relativeOld);
        tvQuizInfo = findViewById(R.id.tvQuizInfo);

        // Any exception while starting the ad is only printed, so the buttons and the quiz lookup
        // below are still set up.
        try{
            initAd();
        }catch (Exception e){
            e.printStackTrace();
        }

        btn_earnNow = findViewById(R.id.btn_earnNow);
        tvJoinNow = findViewById(R.id.tvJoinNow);
        tvEntryCoin = findViewById(R.id.tvEntryCoin);

        btn_earnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("EarnNow_afterGame_Card_Performance");
                isWatchVideo=true;
                DialogResult.this.dismiss();


            }
        });

        // hideCoinLayout runs after getLatestQuiz, so the join card stays visible only if the
        // quiz-list callback arrives after this call returns.
        getLatestQuiz();
        hideCoinLayout();
    }

    /**
     * Earn-now state: the entry card and the join text are hidden and only btn_earnNow is shown.
     */
    private void hideCoinLayout() {
        cardViewEntry.setVisibility(View.GONE);
        btn_earnNow.setVisibility(View.VISIBLE);
        tvJoinNow.setVisibility(View.GONE);
    }

    /**
     * Join state, the opposite of hideCoinLayout. The entry line is the sdk_entry_fee label, a
     * space and the fee, so a fee of 50 ends in " 50". The start time is formatted as day, short
     * month, "at" and 12-hour time with AM/PM, and is put with the prize money into the info
     * string. The click listener keeps this quiz for onJoinClick.
     */
    private void showCoinLayout(final Quiz quizEntitiy) {
        cardViewEntry.setVisibility(View.VISIBLE);
        btn_earnNow.setVisibility(View.GONE);
        tvJoinNow.setVisibility(View.VISIBLE);
        String fee = context.getString(R.string.sdk_entry_fee);
        String toShow = fee+ " " + quizEntitiy.getEntryAmount();
        tvEntryCoin.setText(toShow);
        String date = DateUtil.getFormattedDate(new Date(quizEntitiy.getStartTime().getTime()), "dd MMM 'at' hh:mm a");
        String quiz_total_prize_value = context.getString(R.string.result_dialog_coin_entry_game_info,date,""+quizEntitiy.getPrizeMoney());
        tvQuizInfo.setText(quiz_total_prize_value);
        tvJoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJoinClick(quizEntitiy);
            }
        });
    }

    /**
     * Returns quietly if the quiz is already joined or no wallet is stored, and does nothing when
     * the balance is 0. Otherwise a fee not above the balance joins (balance 50, fee 50 joins if
     * online, with a toast when offline) and a higher fee (balance 30, fee 50) opens the
     * not-enough-coins dialog.
     */
    private void onJoinClick(Quiz liveQuiz) {
        if (liveQuiz.isUserJoinedThisGame()) {
            return;
        }

        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet == null) {
            return;
        }
        try {
            if (userWallet.getCoinBalance() == 0) {
            } else {
                long entryCoin = liveQuiz.getEntryAmount();
                if (entryCoin <= userWallet.getCoinBalance()) {

                    if (AndroidUtils.isInternetOn(context)) {
                        joinRequest(liveQuiz);
                    } else {
                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogOops(context);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the join request from the current Belmevik user and the quiz; the app version field
     * is given the app-name string resource.
     */
    private void joinRequest(final Quiz liveQuiz) {
        if (liveQuiz == null) {
            return;
        }

        QuizJoin quizJoin = new QuizJoin();
        quizJoin.setUserId(Belmevik.getInstance().getUser().getId());
        quizJoin.setActive(1L);
        quizJoin.setQuizId(liveQuiz.getId());
        quizJoin.setEntryCoins(liveQuiz.getEntryAmount());
        quizJoin.setFirstName(Belmevik.getInstance().getUser().getFirstName());
        quizJoin.setProfileImage(Belmevik.getInstance().getUser().getProfileImage());

        try {
            String appName = context.getString(R.string.sdk_app_name_service);
            quizJoin.setAppVersion(appName);

        }catch (Exception e){
            e.printStackTrace();
        }

        // MINI quizzes are sent as unpaid (0) and every other quiz type as paid (1).
        if (liveQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            quizJoin.setPaid(0L);
        } else {
            quizJoin.setPaid(1L);
        }

        // The progress dialog is shown only while the Activity is not finishing; all three
        // callbacks dismiss it.
        dialogProgress = new DialogProgress(context, false);
        if (!((Activity) context).isFinishing()) {
            dialogProgress.show();
        }


        Logger.d(TAG, "DialogResult");
        // The join call uses the timeout adapter with a timeout value of 15.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L).create(QuizApiService.class).join(quizJoin).enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> response) {
                dialogProgress.dismiss();

                Toast.makeText(context, "Quiz is joined", Toast.LENGTH_SHORT).show();
                long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                coins = coins - liveQuiz.getEntryAmount();
                SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins", coins);

                liveQuiz.setUserJoinedThisGame(true);
                WalletIntentService.startService(true);
                onLiveQuizJoined(liveQuiz);
                dismiss();
            }

            @Override
            public void failure(String error, int statusCode) {
                // Status 208 means already joined: it makes the same local coin deduction and
                // wallet refresh and dismisses, but it does not call onLiveQuizJoined, so the
                // saved quiz row is not updated. Any other code shows a toast and leaves the
                // dialog open for another try.
                if (statusCode == 208) {
                    Toast.makeText(context, "already joined", Toast.LENGTH_SHORT).show();
                    dialogProgress.dismiss();
                    long coins = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getLongValue("com.belmevik.library.Coins");
                    coins = coins - liveQuiz.getEntryAmount();
                    SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).setLongValue("com.belmevik.library.Coins", coins);

                    liveQuiz.setUserJoinedThisGame(true);
                    WalletIntentService.startService(true);
                    dismiss();
                } else {
                    dialogProgress.dismiss();
                    Toast.makeText(context, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            // No coin change here; only a toast, and the progress dialog is closed.
            @Override
            public void onNetworkFail(String error) {
                Toast.makeText(context, "NO internet", Toast.LENGTH_SHORT).show();

                dialogProgress.dismiss();
            }
        });
    }

    /**
     * Writes the joined flag to the local quiz table on the io scheduler. The observer is empty,
     * so a failed write is dropped without notice and the in-memory flag stays true.
     */
    private void onLiveQuizJoined(final Quiz liveQuiz) {
        liveQuiz.setUserJoinedThisGame(true);

        final QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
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
     * Skips the dialog when the Activity is finishing, since a dialog cannot be shown for it.
     */
    private void dialogOops(Context context) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        DialogOopsNoEnoughCoins dialog = new DialogOopsNoEnoughCoins(context);
        dialog.show();
    }

    /**
     * Picks the first quiz in list order with a nonzero id, an entry fee above 0 and not yet
     * joined. A null list or no match leaves the earn-now state in place.
     */
    private void getLatestQuiz(){
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                Logger.e(TAG, "next quiz found");
            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
                if (quizList == null) {
                    return;
                }

                Quiz liveQuiz = null;
                for (Quiz quizEntitiy : quizList) {
                    if (quizEntitiy.getId() == 0) {
                        continue;
                    }
                    if(quizEntitiy.getEntryAmount() > 0) {
                        if (quizEntitiy.isUserJoinedThisGame()) {
                            continue;
                        }
                        liveQuiz = quizEntitiy;
                        break;
                    }
                }


                if (liveQuiz != null) {
                    long quizTime = liveQuiz.getStartTime().getTime();
                    long currentTime = AndroidUtils.getMobileTimeInMillis();

                   // The join card is shown only for an active quiz; an inactive pick falls back
                   // to the earn-now state.
                   if(liveQuiz.isActive() && liveQuiz.getEntryAmount() > 0){
                       if (liveQuiz.isUserJoinedThisGame()) {
                           hideCoinLayout();
                       } else {
                           showCoinLayout(liveQuiz);
                       }
                   }else{
                       hideCoinLayout();
                   }

                }
            }

            @Override
            public void noQuiz() {
                Logger.e(TAG, "no quiz found");

            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });
    }

    /**
     * FAN content goes into native_ad_container, which must be a NativeAdLayout in this layout or
     * the cast throws.
     */
    private void initAd() {
        loadAdmobNative((NativeAdLayout) findViewById(R.id.native_ad_container));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up the AdMob and FAN unit ids for the result screen; initAd must run on the helper
     * before loadAd. This dialog is passed as the listener, so an AdMob success arrives in
     * onNativeInstallAdLoaded.
     */
    private void loadAdmobNative(NativeAdLayout fanUiView) {
        AdMobNativeAdHelperWithFanBackFill adMobNativeAdHelperWithFanBackFill = new AdMobNativeAdHelperWithFanBackFill(context);
        String adMobUnitId = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_RESULT, context);
        String fanAdUnitId = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_RESULT, context);
        adMobNativeAdHelperWithFanBackFill.initAd(adMobUnitId);
        adMobNativeAdHelperWithFanBackFill.loadAd(this, fanUiView, fanAdUnitId);
    }

    /**
     * Puts the loaded AdMob native ad into relativeAd.
     */
    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeInstalledAd) {
        Logger.e(TAG, "on Native load ");
        AdMobController.displayBannerAd(context, nativeInstalledAd, (RelativeLayout) findViewById(R.id.relativeAd));
    }


}
