/*
 * Shows a popup with the details of one brain-game contest. It fills its views from GameDetailData
 * according to contestCase, counts down to the contest's end date and loads a native ad. Its main
 * button sends the user to earn coins, install apps, a dashboard flow, or a join request. A join
 * posts an encrypted "userId-contestId" string to gameJoin. On HTTP 200 in case 1, it then calls
 * decrementCoinOnServer with the entry fee before it launches WebViewGameActivity; 208 launches
 * the game directly, and 403 opens a blocker dialog. onCreate binds views in initUI before
 * contestEntry writes to them, and the receiver it registers is unregistered in onDismiss, which
 * also cancels the countdown.
 */
package com.belmevik.library.brainGames.brainGameDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.nativeadbanner.AdmobHelperBackFill;
import com.belmevik.library.ad.nativeadbanner.FanNativeAdHelper;
import com.belmevik.library.ad.nativeadbanner.onAdMobLoadListener;
import com.belmevik.library.ad.nativeadbanner.onFanAdLoadListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.brainGames.activity.InstallAppBrainActivity;
import com.belmevik.library.brainGames.contestblocker.ContestBlockHelper;
import com.belmevik.library.brainGames.fragment.AllGamesDetailFragment;
import com.belmevik.library.brainGames.fragment.WebViewGameActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Dialog showing a brain-game contest's details. The main button acts on contestCase: 0 opens
 * EarnCoinBrainActivity, 1 joins and then deducts the entry fee, 2 opens InstallAppBrainActivity,
 * 3 joins without a deduction, and 4 hands the contest to BelmevikDashboard.onContestAdClick. While
 * the dialog is open it listens for COIN_UPDATE broadcasts to refresh the balance.
 */
public class DialogContestDetail extends Dialog implements View.OnClickListener, onFanAdLoadListener, onAdMobLoadListener, DialogInterface.OnDismissListener {
    private static final String TAG = DialogContestDetail.class.getSimpleName();
    /**
     * Action string that registerBroadCast filters on; any broadcast sent with this action makes
     * the open dialog re-read the wallet and redraw the current-balance label.
     */
    public static final String COIN_UPDATE = "coinUpdateTime";
    /**
     * Request code used with startActivityForResult for EarnCoinBrainActivity; the result is
     * delivered to the hosting Activity, not to this Dialog.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Intent extra key that carries the contest's entry fee to EarnCoinBrainActivity in case 0.
     */
    public static String TAG_COIN_REQUIRED = "tagCoinRequired";
    Context context;
    GameDetailData gameDetailData;
    ImageView iv_close;
    Button btn_bdDialogContest;
    List<RankMatrix> matrixList = new ArrayList<>();
    Fragment fragment;
    /**
     * Guards against duplicate join requests: onClick sets it to true just before joiningContest.
     * Only the fallback branch for other response codes, an IOException while reading the body, or
     * onError set it back to false, so taps made while a request is pending are ignored.
     */
    boolean isClicked;
    String game_loc;
    /**
     * Sent as the "contestId" extra and used to build the shared-preference flag keys
     * "contest_joined_<id>" and DECREMENT_COIN + "_<id>".
     */
    int contest_id;
    /**
     * Passed through unchanged as the "gameEnd" extra; the on-screen countdown uses
     * gameDetailData's end date instead.
     */
    long time;
    long gameId;
    String gameName;
    boolean mode;
    /**
     * Selects both the layout variant in contestEntry and the button action in onClick; a value
     * outside 0 to 4 leaves the layout's default texts, and the main button does nothing.
     */
    int contestCase;
    private LinearLayout detailLayout;
    TextView tv_bgDialogUserCount, tv_bgDialogTimeLeft, tv_bgDialogContestName, tv_bgDialogContestMoney,
            tv_bgDialogRankBreakup, tv_bgDialogCoinValue, tv_bgDialogCurrentBalValue,
            tv_bgDialogEntryInfo, tv_bgDialogEntryType;
    RelativeLayout rl_bgDialogCoinEntryType;
    Match match;
    /**
     * Container the FAN native ad is rendered into; it must be found before initUI, because initUI
     * can start loadBackFill, which passes it on.
     */
    NativeAdLayout nativeAdLayout;
    private FanNativeAdHelper fanNativeAd;
    Activity mactivity;
    Handler handler = new Handler();

    /**
     * context is cast to Activity in several places, so it must be an Activity. mactivity starts
     * the install screen for case 2 and must be a BelmevikDashboard for case 4.
     */
    public DialogContestDetail(Context context, String game_loc, int contest_id, long GameId, long time, String game_name, boolean mode, int contestCase, GameDetailData data, Activity mactivity) {
        super(context);
        this.context = context;
        this.game_loc = game_loc;
        this.contest_id = contest_id;
        this.time = time;
        this.gameId = GameId;
        this.mode = mode;
        this.contestCase = contestCase;
        this.gameDetailData = data;
        this.gameName = game_name;
        this.mactivity = mactivity;
        // Starts false so that the first eligible tap on the main button can send a join request.
        this.isClicked = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the window has already
        // been built and the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow()!= null) {
            // The transparent window background lets the layout's own rounded or shaped background
            // show instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_contest_detail);
        if(getWindow()!= null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full screen width, with height following the content so that the dialog grows with
            // the detail rows and the ad.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        nativeAdLayout = findViewById(R.id.native_ad_container);

        // initUI binds every view and starts the timer and ad, so it must come before
        // contestEntry, which sets texts on those views.
        initUI();
        contestEntry();
        registerBroadCast();
        // Registers this dialog as its own dismiss listener, so onDismiss unregisters the coin
        // receiver and cancels the timer however the dialog closes.
        setOnDismissListener(this);
    }

    /**
     * function for definition of whole flow .
     */
    private void contestEntry() {
        // walletBal keeps its default of 0 when no wallet is stored, so the balance label then
        // shows "0".
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            walletBal = userWallet.getCoinBalance();
        }
        if (gameDetailData != null) {
            // A missing or zero join limit is treated as an unlimited contest rather than as a
            // full one.
            if (gameDetailData.getMaxUserJoin() == null || gameDetailData.getMaxUserJoin() == 0) {
                tv_bgDialogUserCount.setText(context.getResources().getString(R.string.bg_dialog_userscount, "Unlimited Entry"));
                // setTvColors re-reads the text just set and colours the inserted phrase inside
                // the formatted string.
                setTvColors((TextView) findViewById(R.id.tv_bgDialogUserCount), "Unlimited Entry");
            } else if (gameDetailData.getUserCount() != null) {
                // The shown count is capped at the limit; for example, 120 joined users with a
                // limit of 100 shows "100/100". When the user count is null but a limit exists,
                // the label keeps the layout's text.
                if (gameDetailData.getUserCount() >= gameDetailData.getMaxUserJoin()) {
                    tv_bgDialogUserCount.setText(context.getResources().getString(R.string.bg_dialog_userscount, gameDetailData.getMaxUserJoin() + "/" + gameDetailData.getMaxUserJoin()));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogUserCount), gameDetailData.getMaxUserJoin() + "/" + gameDetailData.getMaxUserJoin());
                } else {
                    tv_bgDialogUserCount.setText(context.getResources().getString(R.string.bg_dialog_userscount, gameDetailData.getUserCount() + "/" + gameDetailData.getMaxUserJoin()));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogUserCount), gameDetailData.getUserCount() + "/" + gameDetailData.getMaxUserJoin());
                }
            }
            if (contestCase == 0) {
                // A non-null, non-zero prize money shows a rupee amount with the compound drawable
                // removed; otherwise the total coin prize is shown, and the layout's drawable is
                // kept.
                if(gameDetailData.getPrizeMoney() != null && gameDetailData.getPrizeMoney() != 0l){
                    tv_bgDialogEntryType.setVisibility(View.GONE);
                    rl_bgDialogCoinEntryType.setVisibility(View.VISIBLE);
                    // Case 0 explains that the balance is too low and turns the button into "earn
                    // coins", matching the EarnCoinBrainActivity action in onClick.
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoNotEnoughCoin);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_earn_coins);
                    String rupee = context.getString(R.string.Rs);
                    tv_bgDialogContestMoney.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_bgDialogContestMoney.setText(rupee + AndroidUtils.formatLongData(gameDetailData.getPrizeMoney()));
                    tv_bgDialogCoinValue.setText(gameDetailData.getEntryFees().toString());
                    tv_bgDialogCurrentBalValue.setText(walletBal + "");
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());
                }else{
                    tv_bgDialogEntryType.setVisibility(View.GONE);
                    rl_bgDialogCoinEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoNotEnoughCoin);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_earn_coins);
                    tv_bgDialogContestMoney.setText(" " + AndroidUtils.formatLongData(Long.valueOf(gameDetailData.getTotalCoin())));
                    tv_bgDialogCoinValue.setText(gameDetailData.getEntryFees().toString());
                    tv_bgDialogCurrentBalValue.setText(walletBal + "");
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());
                }

            } else if (contestCase == 1) {

                if(gameDetailData.getPrizeMoney() != null && gameDetailData.getPrizeMoney() != 0l){
                    tv_bgDialogEntryType.setVisibility(View.GONE);
                    rl_bgDialogCoinEntryType.setVisibility(View.VISIBLE);

                    // The info line embeds the entry fee so that the user sees how many coins
                    // joining will deduct before tapping start.
                    tv_bgDialogEntryInfo.setText(context.getResources().getString(R.string.bgDialogInfoCoinDeduction, gameDetailData.getEntryFees().toString()));
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_start_game);

                    String rupee = context.getString(R.string.Rs);
                    tv_bgDialogContestMoney.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_bgDialogContestMoney.setText(rupee + AndroidUtils.formatLongData(gameDetailData.getPrizeMoney()));
                    tv_bgDialogCoinValue.setText(gameDetailData.getEntryFees().toString());
                    tv_bgDialogCurrentBalValue.setText(walletBal + "");
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }else{
                    tv_bgDialogEntryType.setVisibility(View.GONE);
                    rl_bgDialogCoinEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryInfo.setText(context.getResources().getString(R.string.bgDialogInfoCoinDeduction, gameDetailData.getEntryFees().toString()));
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_start_game);
                    String rupee = context.getString(R.string.Rs);
                    // This branch checks each field for null separately, so a missing total coin,
                    // fee or name leaves that label unchanged instead of being written.
                    if (gameDetailData.getTotalCoin() != null) {
                        tv_bgDialogContestMoney.setText( "" + AndroidUtils.formatLongData(Long.valueOf(gameDetailData.getTotalCoin())));
                    }
                    if (gameDetailData.getEntryFees() != null) {
                        tv_bgDialogCoinValue.setText(gameDetailData.getEntryFees().toString());
                    }
                    tv_bgDialogCurrentBalValue.setText(walletBal + "");
                    if (gameDetailData.getContestName() != null) {
                        tv_bgDialogContestName.setText(gameDetailData.getContestName());
                    }
                }

            } else if (contestCase == 2) {

                if(gameDetailData.getPrizeMoney() != null && gameDetailData.getPrizeMoney() != 0l){
                    // Cases 2 to 4 hide the coin-fee row and show a single "entry" line whose
                    // trailing label is coloured purple by setTvColors.
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bdDialogInstallApp));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bdDialogInstallApp));
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoInstallApp);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_proceed);
                    String rupee = context.getString(R.string.Rs);
                    tv_bgDialogContestMoney.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_bgDialogContestMoney.setText( rupee+" "+AndroidUtils.formatLongData(gameDetailData.getPrizeMoney()));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }else{
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bdDialogInstallApp));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bdDialogInstallApp));
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoInstallApp);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_proceed);
                    tv_bgDialogContestMoney.setText( " " + AndroidUtils.formatLongData(Long.valueOf(gameDetailData.getTotalCoin())));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }

            } else if (contestCase == 3) {

                if(gameDetailData.getPrizeMoney() != null && gameDetailData.getPrizeMoney() != 0l){
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bgDialogFree));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bgDialogFree));
                    // A free contest hides the info line entirely, because there is no deduction
                    // to explain.
                    tv_bgDialogEntryInfo.setVisibility(View.GONE);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_start_game);
                    String rupee = context.getString(R.string.Rs);
                    tv_bgDialogContestMoney.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_bgDialogContestMoney.setText( rupee+" "+AndroidUtils.formatLongData(gameDetailData.getPrizeMoney()));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }else{
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bgDialogFree));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bgDialogFree));
                    tv_bgDialogEntryInfo.setVisibility(View.GONE);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_start_game);
                    tv_bgDialogContestMoney.setText( " "+AndroidUtils.formatLongData(Long.valueOf(gameDetailData.getTotalCoin())));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());
                }

            } else if (contestCase == 4) {

                if(gameDetailData.getPrizeMoney() != null && gameDetailData.getPrizeMoney() != 0l){
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    // Case 4 labels the entry as a watch-video step; the button only says
                    // "proceed", and the real flow is handed to the dashboard in onClick.
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bdDialogWatchVideo));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bdDialogWatchVideo));
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoWatchVideo);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_proceed);

                    String rupee = context.getString(R.string.Rs);
                    tv_bgDialogContestMoney.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_bgDialogContestMoney.setText( rupee+" "+AndroidUtils.formatLongData(gameDetailData.getPrizeMoney()));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }else{
                    rl_bgDialogCoinEntryType.setVisibility(View.GONE);
                    tv_bgDialogEntryType.setVisibility(View.VISIBLE);
                    tv_bgDialogEntryType.setText(context.getString(R.string.bgDialog_entry) + " " + context.getString(R.string.bdDialogWatchVideo));
                    setTvColors((TextView) findViewById(R.id.tv_bgDialogEntryType), context.getString(R.string.bdDialogWatchVideo));
                    tv_bgDialogEntryInfo.setText(R.string.bgDialogInfoWatchVideo);
                    btn_bdDialogContest.setText(R.string.bgDialog_btn_proceed);


                    tv_bgDialogContestMoney.setText( " "+AndroidUtils.formatLongData(Long.valueOf(gameDetailData.getTotalCoin())));
                    tv_bgDialogContestName.setText(gameDetailData.getContestName());

                }
            }
            // Runs for any contestCase once gameDetailData is non-null, saving the contest details
            // whether or not a layout branch matched.
            AndroidUtils.saveGameDetails(gameDetailData, context);
        }
    }

    /**
     * function to give coloring style to text.
     */
    private void setTvColors(TextView textView, String searchtext) {

        // Uses the view's current text, so the caller must call setText first; colouring is
        // applied to the whole string built there.
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        // searchtext must occur in the text, because setSpan rejects the negative start that
        // indexOf returns when it is absent. For example, in "Users 3/10", "3/10" starts at 6 and
        // the span covers 6 to 10.
        int indexOfSearchText = text.indexOf(searchtext);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_purple)), indexOfSearchText, indexOfSearchText + searchtext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    /**
     * function to define the UI of Local ids.
     */
    private void initUI() {
        tv_bgDialogUserCount = findViewById(R.id.tv_bgDialogUserCount);
        tv_bgDialogTimeLeft = findViewById(R.id.tv_bgDialogTimeLeft);
        tv_bgDialogContestName = findViewById(R.id.tv_bgDialogContestName);
        tv_bgDialogContestMoney = findViewById(R.id.tv_bgDialogContestMoney);
        tv_bgDialogRankBreakup = findViewById(R.id.tv_bgDialogRankBreakup);
        tv_bgDialogEntryType = findViewById(R.id.tv_bgDialogEntryType);
        tv_bgDialogCoinValue = findViewById(R.id.tv_bgDialogCoinValue);
        tv_bgDialogCurrentBalValue = findViewById(R.id.tv_bgDialogCurrentBalValue);
        tv_bgDialogEntryInfo = findViewById(R.id.tv_bgDialogEntryInfo);
        rl_bgDialogCoinEntryType = findViewById(R.id.rl_bgDialogCoinEntryType);
        btn_bdDialogContest = findViewById(R.id.btn_bdDialogContest);
        iv_close = findViewById(R.id.iv_close);
        // The WhorlView spinner is shared by the opening delay in createDelay and by the join and
        // coin requests.
        progressBar = findViewById(R.id.progressbar);
        tv_bgDialogTimer = findViewById(R.id.tv_bgDialogTimer);
        detailLayout = findViewById(R.id.detailLayout);
        // Must be created before createDelay, which posts its runnable on this handler.
        createDelayHandler = new Handler();
        tv_bgDialogRankBreakup.setOnClickListener(this);
        btn_bdDialogContest.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // gameDetailData must be non-null here, because its end date is read directly, unlike the
        // null check in contestEntry.
        setTimer(gameDetailData.getEndDate());
        setTypeFace();

        // Sets a new click listener on iv_close that replaces the one set just above, so the close
        // icon dismisses and resets the instance without reaching onClick.
        closePopUp();
        // Fills adPreference before either ad path below reads it.
        initAdPerference();
        createDelay();

        // The remote-config flag picks the ad path: AdMob directly with the full preference list,
        // or loadAd, which tries the list in order starting with FAN.
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob();
        } else {
            loadAd(adPreference);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bgDialogRankBreakup) {

            // Opens the rank-breakup dialog for this contest's id with an empty list and page 0.
            new DialogBrainRankBreakup(context, new ArrayList<>(), "ContestDetailsPopup", gameDetailData.getId().intValue(), 0).show();
        } else if (id == R.id.btn_bdDialogContest) {
            if (contestCase == 0) {
                // The fragment's dialog reference is cleared before leaving, so a new popup can be
                // created when the user returns.
                AllGamesDetailFragment.resetDialogInstance();
                Intent intent = new Intent(context, EarnCoinBrainActivity.class);
                intent.putExtra(TAG_COIN_REQUIRED, gameDetailData.getEntryFees());
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Earn_Coin_Popup_Start_Game_BG");
                dismiss();
            } else if (contestCase == 1) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Start_Game_Popup_BG");

                // joining closes two minutes before the contest ends
                long validateTime = gameDetailData.getEndDate().getTime() - 2 * 60 * 1000;
                // The tap has three outcomes: after the end, a toast shows the end time; within
                // the last two minutes, the CONTEST_END toast is shown; otherwise the join starts.
                // For example, with an end of 12:00:00, a tap at 11:58:30 is past the 11:58:00
                // cutoff and is refused.
                if (AndroidUtils.getMobileTimeInMillis() > gameDetailData.getEndDate().getTime()) {
                    String time = AndroidUtils.getBrainTimeStr(gameDetailData.getEndDate());
                    if(context != null && !((Activity) context).isFinishing()){
                        Toast.makeText(context, context.getResources().getString(R.string.sdk_brain_game_end_at, time), Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (validateTime <= AndroidUtils.getMobileTimeInMillis()) {
                        if(context != null && !((Activity) context).isFinishing()){
                            Toast.makeText(context, Constants.CONTEST_END, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A second tap while a join is pending is ignored silently.
                        if (!isClicked) {
                            // The internet check comes before isClicked is set, so a tap while
                            // offline leaves the button usable for a retry.
                            if (AndroidUtils.isInternetOn(context)) {
                                isClicked = true;
                                joiningContest();
                            } else {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            } else if (contestCase == 2) {
                // Case 2 dismisses first and then opens the install screen from mactivity rather
                // than from context.
                dismiss();
                AllGamesDetailFragment.resetDialogInstance();
                mactivity.startActivity(new Intent(mactivity, InstallAppBrainActivity.class));
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Proceed_Popup_Start_Game_BG");

            } else if (contestCase == 3) {

                // Same time window and join path as case 1; the difference is that
                // getContestJoined skips the coin deduction for cases other than 1. The event
                // below is logged on every in-window tap, even an ignored duplicate.
                long validateTime = gameDetailData.getEndDate().getTime() - 2 * 60 * 1000;
                if (AndroidUtils.getMobileTimeInMillis() > gameDetailData.getEndDate().getTime()) {
                    String time = AndroidUtils.getBrainTimeStr(gameDetailData.getEndDate());
                    if(context != null && !((Activity) context).isFinishing()){
                        Toast.makeText(context, context.getResources().getString(R.string.sdk_brain_game_end_at, time), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (validateTime <= AndroidUtils.getMobileTimeInMillis()) {
                        if(context != null && !((Activity) context).isFinishing()){
                            Toast.makeText(context, Constants.CONTEST_END, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (!isClicked) {
                            if (AndroidUtils.isInternetOn(context)) {
                                isClicked = true;
                                joiningContest();
                            } else {
                                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }

                        }
                        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Start_Game_Popup_BG");
                    }
                }
            } else if (contestCase == 4) {

                AllGamesDetailFragment.resetDialogInstance();
                // Case 4 only works when mactivity is a BelmevikDashboard; any other activity fails
                // this cast.
                BelmevikDashboard activity = (BelmevikDashboard) mactivity;
                // The dashboard receives the whole contest data and runs the rest of this entry
                // flow; this dialog only logs the event and closes.
                activity.onContestAdClick(gameDetailData);
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_video_Participate_start_game_BG");
                dismiss();

            }
        }
    }

    /**
     * Works only when context is a MatchInfoActivity whose layout has fragmentContainer.
     * commitAllowingStateLoss lets the commit go through after the state is saved, but the change
     * can then be lost if the activity is restored.
     */
    public void fragmentcall(Fragment fragment, String tag_fragment) {
        FragmentManager fm = ((MatchInfoActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment, tag_fragment).addToBackStack(tag_fragment);
        ft.commitAllowingStateLoss();


    }

    /**
     * Set once in contestEntry; the coin broadcast updates the label straight from the wallet and
     * does not change this field.
     */
    long walletBal;

    TextView tv_bgDialogTimer;
    private CountDownTimer countDownTimer;
    private void setTimer(Date endDate) {
        // Without an end date, no countdown starts, and the timer label keeps its layout text.
        if (endDate == null) return;
        // Measured against the device clock with System.currentTimeMillis, while onClick's checks
        // use AndroidUtils.getMobileTimeInMillis.
        long diff = endDate.getTime() - System.currentTimeMillis();

        // A contest that has already ended starts no timer.
        if (diff > 0) {

            // Ticks once a second for the remaining time; onDismiss cancels it so that it stops
            // updating a closed dialog.
            countDownTimer = new CountDownTimer(diff, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Hours are not wrapped at 24. For example, 3,725,000 ms gives 1 hour, 62 % 60
                    // = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05"; 30 hours shows
                    // "30:00:00".
                    String timer = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    if (timer != null && timer.length() > 0)
                        ((TextView) findViewById(R.id.tv_bgDialogTimer)).setText("" + timer);
                }

                // Does nothing at the end, so the label keeps the text of the last tick.
                public void onFinish() {
                }
            }.start();

        }
    }

    /**
     * used to call Games webViewActivity
     */
    private void callGameActivity() {
        // The extras tell WebViewGameActivity which game and contest to load, using the keys
        // "game_loc", "mode", "contestId", "GameId", "gameEnd", "game_name" and "contest_name".
        try {
            AllGamesDetailFragment.resetDialogInstance();
            Intent intent = new Intent(context, WebViewGameActivity.class);
            intent.putExtra("game_loc", game_loc);
            intent.putExtra("mode", mode);
            intent.putExtra("contestId", contest_id);
            intent.putExtra("GameId", gameId);
            intent.putExtra("gameEnd", time);
            intent.putExtra("game_name", gameName);
            intent.putExtra("contest_name", gameDetailData.getContestName());
            context.startActivity(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the launch threw and was caught, so the popup always closes after a
        // launch attempt.
        dismiss();
    }

    /**
     * function to close popupwindow
     */
    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and clears the fragment's dialog reference, the same pair of steps as
                // the back key in onKeyDown.
                dismiss();
                AllGamesDetailFragment.resetDialogInstance();
            }
        });
    }

    /**
     * function for coin updating to server.
     */
    public void UpdateCoin(final long coinCount) {
        // Without a stored user id, no request is sent and nothing else happens.
        String userId = AndroidUtils.getUserId(context);
        if (userId != null && userId.length() > 0) {
            final ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String message = context.getString(R.string.sdk_app_name_service);

            // The reason string "GAME_JOINED-<gameId>" is sent with the coin count; subscribeOn
            // and observeOn run the call on the IO scheduler and deliver the result on the main
            // thread, so views can be touched in onNext.
            apiInterface.decrementCoinOnServer(userId, String.valueOf(coinCount), "GAME_JOINED-" + gameId, 0, message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseResponse) {

                            try {
                                dismissProgress();
                                // Only an HTTP 200 leads to the game; any other code just hides
                                // the spinner and leaves the popup open.
                                if (responseResponse.code() == 200) {
                                    String response = responseResponse.body().string();
                                    // The body is read as the new coin balance; a negative value
                                    // is not stored. A non-numeric body throws, the exception is
                                    // caught below, and then neither the flag is set nor the game
                                    // launched.
                                    if (response != null && (Integer.parseInt(response) >= 0)) {
                                        // Stores the returned balance locally under this key so
                                        // that other screens see the reduced coins.
                                        SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(response));
                                    }
                                    // Marks this contest's fee as deducted before launching the
                                    // game.
                                    SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.DECREMENT_COIN + "_" + contest_id, true);
                                    callGameActivity();
                                    dismiss();
                                } else {
                                    dismissProgress();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the spinner is hidden; the game is not launched, and the popup
                            // stays open.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Used to join contest from Game Detail page
     */
    private void joiningContest() {
        // The fragment's dialog reference is cleared as soon as a join starts, before any
        // response.
        AllGamesDetailFragment.resetDialogInstance();
        // Checked again because joiningContest can be reached apart from onClick's own check.
        if (AndroidUtils.isInternetOn(context)) {
            getContestJoined(gameDetailData);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    WhorlView progressBar;

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This api will be called for enter the contest will be passing contest id ans user id here
     *
     * @param gameDetailData pass gameDetailData which is used for contest id.
     */
    private void getContestJoined(final GameDetailData gameDetailData) {
        // The spinner stays visible until one of the response branches or onError hides it.
        showProgress();

        String userId = AndroidUtils.getUserId(context);
        String encryptedString = null;
        try {
            // The plain payload is "userId-contestId", for example "u42-17", which is then
            // encrypted before sending.
            String inviteData = userId + "-" + gameDetailData.getId();
            // The testing flag selects how the payload is encrypted: with a key from
            // KeyEncryptionHelper through encryptionUtil, or through encryptPlainText.
            if (AppConstant.IsTestingOn) {

                KeyEncryptionHelper encryptionHelper = new KeyEncryptionHelper();
                encryptedString = encryptionHelper.getDynamicKey("game_joining_key");
                String requestData = AESCrypto.encryptionUtil(encryptedString, inviteData);

                Logger.e(TAG, "data before " + requestData);
                encryptedString = requestData;
            } else {
                encryptedString = AESCrypto.encryptPlainText(inviteData, "REPLACE_WITH_KEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The join goes to the encryption base URL, unlike UpdateCoin, which uses BASE_URL.
        final ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL).create(ApiClient.ApiInterface.class);

        apiInterface.gameJoin(encryptedString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseResponse) {
                        try {
                            if (responseResponse != null) {
                                // A fresh join: case 1 must still pay, so UpdateCoin launches the
                                // game only after the server deducts the fee, while the other
                                // cases launch at once.
                                if (responseResponse.code() == 200) {
                                    String response = responseResponse.body().string();
                                    if (contestCase == 1) {
                                        if (AndroidUtils.isInternetOn(context)) {

                                            UpdateCoin(gameDetailData.getEntryFees());

                                        } else {
                                            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        callGameActivity();
                                        dismiss();
                                    }
                                    // Set as soon as the join succeeds, without waiting for the
                                    // asynchronous coin deduction started above.
                                    SharedPrefController.getSharedPreferencesController(context).setBoolean("contest_joined_" + contest_id, true);
                                } else if (responseResponse.code() == 208) {
                                    callGameActivity();
                                    dismiss();
                                    SharedPrefController.getSharedPreferencesController(context).setBoolean("contest_joined_" + contest_id, true);
                                } else if(responseResponse.code() == 403){
                                    dismissProgress();
                                    new ContestBlockHelper(context).onJoiningContestBlock();
                                    openBlockerDialog();
                                }else {
                                    isClicked = false;
                                    dismissProgress();
                                }
                            } else {
                                // A null response wrapper only hides the spinner.
                                dismissProgress();
                            }
                        } catch (IOException e) {
                            // A failure while reading the body re-enables the button as well.
                            e.printStackTrace();
                            isClicked = false;
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures hide the spinner and allow another tap.
                        dismissProgress();
                        isClicked = false;
                        Logger.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Order of ad networks to try; loadAd removes the head on each attempt, and the same list
     * object is handed to the ad helpers, which pass back what is left when they fail.
     */
    ArrayList<String> adPreference = new ArrayList<>();

    /**
     * Appends rather than replaces, so a second call would queue each network twice.
     */
    public void initAdPerference() {

        adPreference.add("FANAD");
        adPreference.add("ADMOB");

    }

    /**
     * Pops one network per call. For example, with ["FANAD", "ADMOB"], FAN loads with ["ADMOB"]
     * left; if FAN fails, onFanAdError calls back here, and AdMob is tried with an empty list.
     */
    public void loadAd(ArrayList<String> adPreference) {
        try {
            if (adPreference != null && adPreference.size() > 0) {

                String preferenceName = adPreference.get(0);
                adPreference.remove(0);

                for (String ad : adPreference) {
                    Logger.i(TAG, ad);
                }

                // A name other than the two cases is dropped without trying anything.
                switch (preferenceName) {
                    case "FANAD":
                        loadBackFill(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            }else{
                // Reached only when loadAd is called with an empty or null list; shows the
                // unavailable dialog while the host Activity is still alive.
                if(context != null && !((Activity) context).isFinishing()){
                    DialogVideoUnavailable dialogVideoUnavailable = new DialogVideoUnavailable(context, false);
                    dialogVideoUnavailable.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadBackFill(NativeAdLayout nativeAdLayout) {

        // The helper draws into the given layout; FanNativeAd.initializer is called before the
        // load.
        fanNativeAd = new FanNativeAdHelper(context, nativeAdLayout);
        FanNativeAd.initializer(context);
        fanNativeAd.setOnFANAdListener(this);
        // The shrunken preference list goes with the request, so that a failure can report which
        // networks remain.
        fanNativeAd.loadNativeAd("YOUR_FAN_PLACEMENT_ID", adPreference);
    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        // Retries only while entries remain, so an exhausted list after FAN fails ends silently
        // instead of showing DialogVideoUnavailable.
        if (adPreference.size() > 0)
            loadAd(adPreference);
    }

    @Override
    public void onFanAdLoad() {

    }

    AdmobHelperBackFill admobHelperBackFill;

    /**
     * The ad unit id is chosen for the contest-details screen. On the remote-config path, the list
     * still holds both entries when this runs.
     */
    private void loadAdMob() {
        admobHelperBackFill = new AdmobHelperBackFill(context);

        String adID = AdMobController.getAdID(AdMobController.ADScreen.DIALOG_CONTEST_DETAILS, context);

        admobHelperBackFill.initAd(adID);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);

    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd unifiedNativeAd) {

        // Renders the loaded AdMob ad into the relativeAd container of this dialog.
        AdMobController.displayBannerAd(context, unifiedNativeAd, (RelativeLayout) findViewById(R.id.relativeAd));
    }

    /**
     * An AdMob failure ends the chain here, with no fallback to FAN and no unavailable dialog.
     */
    @Override
    public void onAdMobError(ArrayList<String> adPreference) {
    }

    //Function to register broadcast
    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter(COIN_UPDATE);
        // Registered on the host context, not on the dialog, so it outlives the dialog unless
        // onDismiss removes it.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    //Function to UnRegister broadcast
    private void unregisterBroadCast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second dismiss; that case is caught and printed.
        try {
            if (broadcastReceiver != null)
                context.unregisterReceiver(broadcastReceiver);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive before initUI has bound the balance view.
            if (tv_bgDialogCurrentBalValue != null) {
                // Reads the wallet fresh through the broadcast's context, so the label shows the
                // latest stored balance.
                UserWallet userWallet = AndroidUtils.getUserWallet(context);
                if (userWallet != null) {
                    tv_bgDialogCurrentBalValue.setText(userWallet.getCoinBalance() + "");
                }
            }

        }
    };

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Only delegates; onCreate passes this dialog so that its own onDismiss runs on every
        // close.
        super.setOnDismissListener(listener);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Cleanup for both resources started in onCreate: the coin receiver and the countdown
        // timer.
        unregisterBroadCast();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void openBlockerDialog(){
        // A newly created dialog is not yet showing, so show() is always reached; dismissing this
        // popup afterwards also runs onDismiss cleanup.
        DialogContestBlocker dialogContestBlocker = new DialogContestBlocker(context);
        if(!dialogContestBlocker.isShowing()){
            dialogContestBlocker.show();
        }
        dismiss();
    }

    private Handler createDelayHandler;
    private Runnable createDelayRunnable;
    private void createDelay(){

        // INVISIBLE rather than GONE keeps the details' space in the layout, so the dialog does
        // not resize when they appear.
        detailLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The spinner covers the first two seconds; the runnable below hides it and reveals the
        // details with a fade.
        progressBar.start();
        createDelayRunnable = new Runnable() {
            @Override
            public void run() {
                detailLayout.setVisibility(View.VISIBLE);
                animateLayout(detailLayout);
                progressBar.setVisibility(View.GONE);
                progressBar.stop();
            }
        };
        // Posts the reveal 2000 ms after onCreate.
        createDelayHandler.postDelayed(createDelayRunnable,2000);
    }

    private void animateLayout(View view){
        // Fades the view in over 500 ms.
        YoYo.with(new FadeInAnimator())
                .duration(500)
                .playOn(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the popup and clears the fragment's dialog reference; returning true
        // consumes the key so that the Dialog's default back handling does not run too.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
            AllGamesDetailFragment.resetDialogInstance();
            return  true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setTypeFace(){
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Adds no keyboard shortcut groups to the list it is given.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
