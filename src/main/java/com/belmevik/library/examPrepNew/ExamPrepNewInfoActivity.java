/*
 * Shows one exam-prep entry, received in the launching intent, and lets the user join it in the
 * way its entry value requires before handing off to the exam screen. onCreate reads the entry and
 * binds the views. initUi starts the banner ads and fills the screen through setExamPrepNewInfo,
 * which turns the entry into a display code for setQuizEntryType; onResume fills it again. A start
 * tap runs onStartExamPrepNewClicked, which branches on the raw entry: free and paid entries go
 * through ExamPrepNewJoinHelper, whose callbacks on this activity continue the flow, video entries
 * go through the watch-video helper, and install entries go through another screen. One progress
 * dialog is shared by every asynchronous path, and a receiver registered for the activity's
 * lifetime refreshes the wallet balance.
 */
package com.belmevik.library.examPrepNew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.menu.MenuHelperActivity;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogExamPrepNewRankBreakup;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinListener;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewWatchVideoHelper;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ExamPrepNewInfoActivity extends BelmevikActivity implements View.OnClickListener, ExamPrepNewJoinListener,AdMobAdListener, FanNativeBannerListener {

    /**
     * Log tag for every Logger call in this class.
     */
    public static String TAG = ExamPrepNewInfoActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when the earn-coin screen is opened for a
     * balance below the fee.
     */
    public static final int REQUEST_CODE=1;
    /**
     * Extra key that carries the entry fee to EarnCoinExamPrepNewActivity.
     */
    public static String TAG_COIN_REQUIRED="tagCoinRequired";
    /**
     * Created on the first showProgressDialog call and reused after that, so repeated show calls
     * act on one dialog.
     */
    DialogProgress dialogProgress;
    private Context context;
    private ExamPrepNew examPrepNew;
    ImageView ivBackpress, ivHouryQuiz,ivCoin, ivCoinEntry, iv_prizeCoin;
    TextView tv_hourlyQuizName,tvHourlyRules,tvStartQuiz, tvEntry,tv_hourlyWinningAmount;
    TextView tv_hourlyViewRankbreakup,tvInfoOne,tvDescriptions;
    TextView tvWalletTxt,tvWalletBalance;
    private ProgressBar progressBar;
    LinearLayout linearBalance,ll_howItWorks;
    private RewardedVideoGameJoinController mRewardedVideoAd;
    /**
     * Broadcast action the receiver is registered for; on each broadcast it re-reads the wallet
     * balance.
     */
    public static final  String COIN_UPDATE = "coinUpdateTime";

    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;
    /**
     * Built in onCreate with the entry. It shows the rewarded video for entries of -1 and loads
     * the networks chosen in loadEntryRewardAd.
     */
    private ExamPrepNewWatchVideoHelper examPrepNewWatchVideoHelper;
    ArrayList<String> adPreference;
    /**
     * Banner fallback order, filled by initAdPreference. Each banner loader removes the head
     * before it loads, so the list shrinks by one per attempt.
     */
    private ArrayList<String> adList = new ArrayList<>();
    View llAmountInfo;
    View llEntryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_prep_new_info);
        context = (Context) this;
        AndroidUtils.getUserWallet(context);
        // The extra is read before initUi because initUi ends by filling the views from
        // examPrepNew.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extra is missing, examPrepNew stays null and setExamPrepNewInfo leaves the
            // views as laid out.
            examPrepNew = (ExamPrepNew) bundle.get(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA));
        }

        initUi();
        registerBroadCast();

        // Created after the entry is read, so the helper receives the same entry object, or null
        // if none arrived.
        examPrepNewWatchVideoHelper = new ExamPrepNewWatchVideoHelper(context, examPrepNew);
        examPrepNewWatchVideoHelper.initAd();

    }


    /**
     * Registered on the activity itself and paired with the unregister call in onDestroy, so the
     * receiver lives exactly as long as this screen.
     */
    private void registerBroadCast() {
        IntentFilter iffilter = new IntentFilter(COIN_UPDATE);
        context.registerReceiver(broadcastReceiver, iffilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadCast();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it keeps onDestroy from failing in that case.
     */
    private void unregisterBroadCast(){
        try {
            if (broadcastReceiver != null)
                context.unregisterReceiver(this.broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent's contents are ignored; the balance always comes from a fresh wallet read.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Guards against a broadcast arriving before initUi has bound the view.
           if(tvWalletBalance != null) {
               UserWallet userWallet = AndroidUtils.getUserWallet(context);
               if (userWallet != null) {
                   tvWalletBalance.setText(userWallet.getCoinBalance() + "");
               }
           }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume picks up a new balance or "already watched / already
        // installed" flags that were stored while another screen was open.
        if (examPrepNew != null) {
            setExamPrepNewInfo();
        }
        // Dismisses a dialog left open by a start tap that moved to another screen, such as the
        // earn-coin screen or the install screen.
        try {
            dismissProgressDialog();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUi(){
        ivBackpress = findViewById(R.id.ivBackpress);
        ll_howItWorks = findViewById(R.id.ll_howItWorks);
        llAmountInfo = findViewById(R.id.llAmountInfo);
        ivHouryQuiz = findViewById(R.id.ivHouryQuiz);
        tv_hourlyWinningAmount =  findViewById(R.id.tv_hourlyWinningAmount);
        tv_hourlyViewRankbreakup =  findViewById(R.id.tv_hourlyViewRankbreakup);
        llEntryInfo = findViewById(R.id.llEntryInfo);
        tvEntry =  findViewById(R.id.tvEntry);
        tvWalletBalance =  findViewById(R.id.tvWalletBalance);
        tvStartQuiz =  findViewById(R.id.tvStartQuiz);
        tvHourlyRules =  findViewById(R.id.tvHourlyRules);
        progressBar = findViewById(R.id.progressBar);
        linearBalance = findViewById(R.id.linearBalance);
        ivCoin = findViewById(R.id.ivCoin);
        tvDescriptions =  findViewById(R.id.tvDescriptions);
        ivCoinEntry =  findViewById(R.id.ivCoinEntry);
        tv_hourlyQuizName =  findViewById(R.id.tv_hourlyQuizName);
        tvInfoOne =  findViewById(R.id.tvInfoOne);
        tvWalletTxt =  findViewById(R.id.tvWalletTxt);
        iv_prizeCoin =  findViewById(R.id.iv_prizeCoin);

        // All clickable views use this activity as their listener, and onClick tells them apart by
        // view id.
        ivBackpress.setOnClickListener(this);
        ll_howItWorks.setOnClickListener(this);
        tvStartQuiz.setOnClickListener(this);
        tvHourlyRules.setOnClickListener(this);
        tv_hourlyViewRankbreakup.setOnClickListener(this);

        // Banner loading starts before the entry details are filled; it does not depend on them.
        initAd();
        setExamPrepNewInfo();

    }

    private void setExamPrepNewInfo(){
        // The wallet is read once and used both for the fee comparison and for the balance text.
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if(examPrepNew != null) {
            try {
            // Glide falls back to the default icon when the load fails; with no URL, the image
            // keeps its layout drawable.
            if (examPrepNew.getImageUrl() != null) {
                Glide.with(context)
                        .load(examPrepNew.getImageUrl())
                        .error(R.drawable.hourly_default_icon)
                        .into((ImageView) findViewById(R.id.ivHouryQuiz));
            }
            // A cash prize wins over coins. For example, a prize of 50 shows the Rs string
            // followed by 50 and hides the coin icon. If both prize and coins are 0, neither the
            // text nor the icon is changed.
            if (examPrepNew.getPrize() != 0) {
                tv_hourlyWinningAmount.setText(context.getString(R.string.Rs) + examPrepNew.getPrize());
                iv_prizeCoin.setVisibility(View.GONE);
            } else if (examPrepNew.getTotalCoin() != 0) {
                tv_hourlyWinningAmount.setText( examPrepNew.getTotalCoin()+ " ");
                iv_prizeCoin.setVisibility(View.VISIBLE);
            }
            // A positive fee is never passed to setQuizEntryType as is. It becomes display code 3
            // (balance below fee) or 2 (fee covered), because 2 and 3 are reserved as display
            // codes. Entries of 0, -1 and -2 pass through unchanged. If the wallet is null, the
            // balance is unknown and display code 3 is used.
            if (examPrepNew.getEntry() > 0) {

                // 3: not enough coins, 2: enough coins
                if (userWallet == null || userWallet.getCoinBalance() < examPrepNew.getEntry())
                    setQuizEntryType(3);
                else
                    setQuizEntryType(2);

            } else {
                setQuizEntryType(examPrepNew.getEntry());
            }
            if (examPrepNew.getName() != null) {
                tv_hourlyQuizName.setText(examPrepNew.getName());
            }
            if (userWallet != null) {
                tvWalletBalance.setText(userWallet.getCoinBalance() + "");
            }
             // The timeout is inserted into the format string as text. For example, a timeout of
             // 90 gives the string with "90" filled in.
             String description = getString(R.string.you_get_90_seconds,examPrepNew.getTimeOut()+"");
                tvInfoOne.setText(description);
             }catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is a display code, not a fee: 0 is free, 3 is not enough coins, 2 is enough
     * coins, -1 is watch a video, -2 is install an app. Any other value leaves the views
     * untouched. Every branch reattaches the start listener, because onStartExamPrepNewClicked
     * detaches it.
     */
    private void setQuizEntryType(long entry){
        if (entry == 0) {
            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.GONE);
            tvStartQuiz.setText(R.string.start_hourly_quiz);
            tvEntry.setText("Free");
            tvWalletTxt.setVisibility(View.GONE);
            tvWalletBalance.setVisibility(View.GONE);
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

        }else if(entry == 3){
            String description = getString(R.string.hourly_desc_not_enough);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.sdk_earn_coins));
            Logger.e(TAG,"description"+description);
            tvDescriptions.setText(context.getResources().getString(R.string.hourly_desc_not_enough));
            // Shows the real fee from the entry, not the display code 3.
            tvEntry.setText(""+examPrepNew.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvStartQuiz.setOnClickListener(this);

        }else if(entry == 2){
            // For example, with a fee of 20 the "enough" description has "20" inserted.
            String description = getString(R.string.hourly_desc_enough, "" + examPrepNew.getEntry());
            tvDescriptions.setText(description);
            linearBalance.setVisibility(View.VISIBLE);
            tvDescriptions.setVisibility(View.VISIBLE);
            ivCoinEntry.setVisibility(View.VISIBLE);
            tvEntry.setText(""+examPrepNew.getEntry());
            tvWalletTxt.setVisibility(View.VISIBLE);
            tvWalletBalance.setVisibility(View.VISIBLE);
            tvStartQuiz.setText(getResources().getString(R.string.start_hourly_quiz));
            tvStartQuiz.setOnClickListener(this);
        }else if(entry == -1){
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.VISIBLE);
                tvDescriptions.setText(context.getResources().getString(R.string.sdk_watch_video_to_play__Hourly_quiz));
                tvStartQuiz.setText(getResources().getString(R.string.sdk_watch_video_to_participate));
                tvEntry.setText(getResources().getString(R.string.sdk_watch_video_to_enter));
                ivCoinEntry.setVisibility(View.GONE);
                tvStartQuiz.setOnClickListener(this);

            // The key is the constant followed by the entry id, so each entry has its own flag.
            // onStartExamPrepNewClicked checks the same key to decide between joining and showing
            // the video.
            if(SharedPrefController.getSharedPreferencesController(this).getBooleanValue(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE+examPrepNew.getId())){
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText("Video Already Watched");
                ivCoinEntry.setVisibility(View.GONE);
            }
        }else if(entry == -2){

            linearBalance.setVisibility(View.GONE);
            tvDescriptions.setVisibility(View.VISIBLE);
            tvDescriptions.setText(context.getResources().getString(R.string.sdk_Install_to_play_houurly_quiz));
            tvStartQuiz.setText(getResources().getString(R.string.sdk_install_to_participate));
            tvEntry.setText(getResources().getString(R.string.sdk_install_to_enter));
            ivCoinEntry.setVisibility(View.GONE);
            tvStartQuiz.setOnClickListener(this);

            // Same literal prefix plus id as the check in onStartExamPrepNewClicked, so the
            // displayed state and the click behaviour stay in step.
            if(SharedPrefController.getSharedPreferencesController(this).getBooleanValue("EXAM_PREP_NEW_APPINSTALL_DONE" + examPrepNew.getId())){
                linearBalance.setVisibility(View.GONE);
                tvDescriptions.setVisibility(View.GONE);
                tvStartQuiz.setText(R.string.start_hourly_quiz);
                tvEntry.setText(R.string.hourly_already_installed);
                ivCoinEntry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An AdMob banner failure ends the fallback chain; nothing more is loaded.
     */
    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        // One remaining name is taken as the AdMob slot. For example, starting from FANAD, FANAD,
        // ADMOB with FAN first, the list goes to [FANAD, ADMOB]. If that list comes back on
        // failure, loadFanAd leaves [ADMOB], and a further failure with size 1 loads AdMob with an
        // empty list.
        if (adList.size() == 1) {
            loadAdMob(adList);
        } else {
            loadFanAd(adList);
        }
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onApiError(Throwable error) {

    }
    /**
     * Passes the entry id and its start time, through getTime(), to the screen shown when joining
     * is refused with code 208.
     */
    private void openExamPrepNewOverActivity() {
        Intent downloadIntent = new Intent(this, ExamPrepNewOverActivity.class);
        downloadIntent.putExtra("EXAM_PREP_NEW_ID", examPrepNew.getId());
        downloadIntent.putExtra("QUIZ_START_TIME", examPrepNew.getStartTime().getTime());
        startActivity(downloadIntent);
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id, since one listener serves all the clickable views.
        if (view.getId() == R.id.ivBackpress) {
            finish();
        } else if (view.getId() == R.id.ll_howItWorks) {
            // Opens the how-it-works page in a browser.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bit.ly/2OquL3O"));
            startActivity(browserIntent);
        }else if (view.getId() == R.id.tvStartQuiz) {
            // The dialog is shown before any branch runs. Branches that leave for another screen
            // do not dismiss it and rely on onResume to do so on return.
            showProgress();
            onStartExamPrepNewClicked();
        }else if (view.getId() == R.id.tvHourlyRules) {
            openExamPrepNewRules();
        } else if (view.getId() == R.id.tv_hourlyViewRankbreakup) {
            DialogExamPrepNewRankBreakup dialog = new DialogExamPrepNewRankBreakup(context, examPrepNew.getId(),0);
            // Showing a dialog on a finishing activity is skipped, so no window is attached to a
            // closing screen.
            if(!ExamPrepNewInfoActivity.this.isFinishing()) {
                dialog.show();
            }
        }

    }
    /**
     * Opens MenuHelperActivity in fragment mode, with flags that select the quiz rules content.
     */
    private void openExamPrepNewRules() {
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG,MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra("hourlyQuiz", true);
        context.startActivity(intent);
    }

    /**
     * showProgress reuses the single dialog, so calling it again after the click handler's call
     * does not stack dialogs. The helper gets this activity, and its callbacks here
     * (onSuccessResult, onError, onUpdateCoin) decide what happens next.
     */
    private void joinExamPrepNew(ExamPrepNew examPrepNew) {
        showProgress();
        new ExamPrepNewJoinHelper(examPrepNew,context,this).joinExamPrepNew();

    }

    private void startExamPrepNew() {
        ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper(examPrepNew);
        long startedTime = examPrepNewHelper.getExamPrepNewTime(examPrepNew.getId());
        // A stored time of 0 counts as not yet started. Only the first start is saved, so a later
        // rejoin keeps the original start time.
        if (startedTime == 0) {
            examPrepNewHelper.saveExamPrepNewTime(examPrepNew.getId());
        }
        Intent intent = new Intent(this, ExamPrepNewActivity.class);
        intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), examPrepNew);
        startActivity(intent);
        // Finishing removes this screen, so back from the exam does not return here.
        finish();
    }


    /**
     * Reached through onUpdateCoin with the entry fee. The decrement request runs on the io
     * scheduler, and its result is handled on the main thread so views and dialogs can be touched.
     */
    public void UpdateCoin(long coin) {
        String deviceId = AndroidUtils.getUserId(context);
        // Without a user id no request is sent, and neither the exam nor the balance changes.
        if (deviceId == null || deviceId.length() <= 0)
            return;
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);

        String appName = context.getString(R.string.sdk_app_name_service);
        apiInterface.decrementCoinOnServer(deviceId, String.valueOf(coin), "H_QUIZ_JOINED-" + examPrepNew.getId(), 0, appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            dismissProgress();
                            // Any status other than 200 stops here, so the fee is not recorded and
                            // the exam does not start.
                            if (response.code() != 200) {
                                dismissProgress();
                                return;
                            }
                            // The body is the new balance as text. For example, "120" stores 120
                            // and starts the exam, while "-1" skips storing the balance but still
                            // records the deduction and starts the exam. A body that does not
                            // parse throws, is caught below, and the exam does not start.
                            String userCoins = response.body().string();
                            if (userCoins != null) {
                                if (Integer.parseInt(userCoins) >= 0) {
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(userCoins));
                                }
                            }
                            // Records that the fee for this entry id has been taken, under a key
                            // built from a fixed prefix and the id.
                            SharedPrefController.getSharedPreferencesController(context).setBoolean("DECREMENT_COIN_EXAM_PREP_NEW_" + examPrepNew.getId(),true);
                            startExamPrepNew();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the user stays on this screen with the start button
                        // available again.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void showProgressDialog() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context, false);
        }
        if(!ExamPrepNewInfoActivity.this.isFinishing()) {
            dialogProgress.show();
        }
    }

    /**
     * Does nothing if the dialog was never created, is not showing, or the activity is finishing,
     * so it can be called from any path.
     */
    public void dismissProgressDialog() {
        if (dialogProgress != null) {
            if(!ExamPrepNewInfoActivity.this.isFinishing()) {
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
            }
        }
    }

    /**
     * Callback entry points that map onto the shared progress dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onSuccessResult() {
        startExamPrepNew();
    }

    @Override
    public void onError(int code){
        // Only 208 is handled. It saves the entry's start time, opens the over screen and closes
        // this one; other codes are ignored here.
        if(code == 208){
            Logger.e(TAG,"error code 208 open hourly quiz activity");
            new ExamPrepNewHelper().saveExamPrepNewTime(examPrepNew.getId());
            openExamPrepNewOverActivity();
            dismissProgress();
            finish();
        }
    }

    /**
     * The int fee is widened to long for UpdateCoin.
     */
    @Override
    public void onUpdateCoin(int entryFee) {
        UpdateCoin(entryFee);
    }

    /**
     * A remote-config flag picks AdMob or FAN as the first banner, and both start from the same
     * list. For example, AdMob first removes the first FANAD and passes [FANAD, ADMOB] on.
     */
    private void initAd(){
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        boolean show = firebaseConfiguarationHelper.isShowAd();
        if(show) {
            loadAdMob(adList);
        }else{
            loadFanAd(adList);
        }
    }

    /**
     * Appends to the existing list, so a second call would double the entries; initAd is the only
     * caller here.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("FANAD");
        adList.add("ADMOB");
    }


    /**
     * The list must not be empty, because remove(0) runs first. onFanAdError calls this only when
     * one name is left.
     */
    private void loadAdMob(ArrayList<String> adList) {
        adList.remove(0);
        String addId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Start_Screen, context);

        AdMobBannerHelper bannerHelper = new AdMobBannerHelper(context, addId);
        bannerHelper.setAdMobAdListener(this);
        bannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);

    }

    /**
     * Removes the current head before loading and passes the rest on. The listener is attached
     * after loadBannerAd, and failures come back through onFanAdError.
     */
    private void loadFanAd(ArrayList<String> adList) {
        adList.remove(0);
        String addId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Start_Screen, context);
        Logger.d(TAG,"loadFanAd - "+ addId);
        FanBannerAdHelper fanAdHelper = new FanBannerAdHelper(context, addId);
        fanAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        fanAdHelper.setFanAdListener(this);
        Logger.e(TAG,"onAdError "+adList.size());

    }

    /**
     * The head of the list names the reward network and is consumed. The rest goes to the helper
     * as the remaining fallbacks, except for AdMob, which gets only a fixed unit id.
     */
    public void loadEntryRewardAd(ArrayList<String> adList,String id){
        try {
            Logger.e(TAG, "list" + adList);
            if (adList != null && adList.size() > 0) {
                String adType = adList.get(0);
                adList.remove(0);
                for(String list: adList){
                    Logger.i(TAG,list);
                }
                // 0: Mobvista, 1: Pokkt, 2: Fan, 3: AdMob, -1: unknown
                int ad_Type;
                showProgressDialog();
                // The name is first mapped to a code and the code then picks the loader. A name
                // with no match gets -1, matches no case below, and requests no ad.
                switch (adType) {
                    case "Mobvista":
                        ad_Type = 0;
                        break;
                    case "Fan":
                        ad_Type = 2;
                        break;
                    case "AdMob":
                        ad_Type = 3;
                        break;
                    case "Pokkt":
                        ad_Type = 1;
                        break;
                    default:
                        ad_Type = -1;
                        break;
                }

                switch (ad_Type) {
                    case 0:
                        examPrepNewWatchVideoHelper.loadMobvistaAd(adList,id);
                        break;
                    case 1:
                        examPrepNewWatchVideoHelper.loadPokktAd(adList);
                        break;
                    case 2:
                        examPrepNewWatchVideoHelper.loadFanRewardeAd(adList,id);
                        break;
                    case 3:
                        Logger.e(TAG,"adid "+context.getString(R.string.Exam_Prep_Video_Entry_Ad_Mob));
                        examPrepNewWatchVideoHelper.loadAdMobRewardedAd(context.getString(R.string.Exam_Prep_Video_Entry_Ad_Mob),id);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void onStartExamPrepNewClicked() {
        // The end time is read once and used as the deadline by both the free path and the
        // watched-video path.
        long endTime = examPrepNew.getEndTime().getTime();
        // block repeated taps for 3 seconds
        tvStartQuiz.setOnClickListener(null);
        // The handler is created on the main thread that handles the click, so the delayed
        // runnable reattaches the listener on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                tvStartQuiz.setOnClickListener(ExamPrepNewInfoActivity.this);
            }
        }, 3000);

        ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper();
        examPrepNewHelper.getExamPrepNewTime(examPrepNew.getId());
        Logger.e(TAG, "open hourly quiz activity");
        // A free entry needs a connection and a current device time before the end time; otherwise
        // a toast is shown and the dialog is dismissed.
        if (examPrepNew.getEntry() == 0) {
            if (AndroidUtils.isInternetOn(context)) {
                long currentTime = AndroidUtils.getMobileTimeInMillis();
                if (currentTime < endTime) {
                    joinExamPrepNew(examPrepNew);

                } else {
                    dismissProgress();
                    Toast.makeText(context, R.string.hourly_quiz_ended, Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissProgress();
                Toast.makeText(context,"Please check your internet connection.",Toast.LENGTH_LONG).show();
            }

        } else if(examPrepNew.getEntry() > 0){
            UserWallet userWallet = AndroidUtils.getUserWallet(context);
            if (userWallet != null) {
                if(AndroidUtils.isInternetOn(context)) {
                    if (userWallet.getCoinBalance() < examPrepNew.getEntry()) {
                       Intent intent = new Intent(context, EarnCoinExamPrepNewActivity.class);
                        intent.putExtra(TAG_COIN_REQUIRED,examPrepNew.getEntry());
                        startActivityForResult(intent,REQUEST_CODE);
                    } else
                    {
                       joinExamPrepNew(examPrepNew);
                    }
                }else{
                    dismissProgress();
                    Toast.makeText(context,"Please check your internet connection.",Toast.LENGTH_LONG).show();
                }
            } else {
                dismissProgress();
            }
        }else if(examPrepNew.getEntry() == -1) {
            if(SharedPrefController.getSharedPreferencesController(this).getBooleanValue(Constants.EXAM_PREP_NEW_WATCH_REWARD_Video_DONE+examPrepNew.getId())){

                long mobileTime = AndroidUtils.getMobileTimeInMillis();
                if(mobileTime < endTime) {
                    joinExamPrepNew(examPrepNew);
                }else{
                    dismissProgress();
                    Toast.makeText(context, R.string.hourly_quiz_ended, Toast.LENGTH_SHORT).show();
                }
            }else{
                examPrepNewWatchVideoHelper.showAd();
            }

        } else if(examPrepNew.getEntry() == -2){
            if(AndroidUtils.isInternetOn(context)) {
                if(SharedPrefController.getSharedPreferencesController(this).getBooleanValue("EXAM_PREP_NEW_APPINSTALL_DONE"+examPrepNew.getId())){
                    linearBalance.setVisibility(View.GONE);
                    tvDescriptions.setVisibility(View.GONE);
                    tvStartQuiz.setText(R.string.start_hourly_quiz);
                    tvEntry.setText("Free");
                    ivCoinEntry.setVisibility(View.GONE);
                    startExamPrepNew();
                }else {
                    Intent downloadIntent = new Intent(this, ExamPrepNewQuizActivity.class);
                    downloadIntent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), examPrepNew);
                    startActivity(downloadIntent);
                }
            }else{
                dismissProgress();
                Toast.makeText(context,"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
