/*
 * Shows the game-earnings wallet as a full-width window whose height wraps its content, with the
 * stored game balance and two tabs for earning and transfer history. onCreate runs initUI, which
 * fills the balance, builds the tabs, and, when online, fetches the history on an io thread and
 * handles it on the main thread, putting the list in TemporaryCache and rebuilding the tabs. The
 * transfer button first asks RechargeUserRedeemStatusHelper for the user's redeem status behind a
 * modal progress dialog. The helper answers through the listener methods at the bottom, which
 * dismiss the dialog and then open RechargeActivity, close the task or show an error dialog.
 */
package com.belmevik.library.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.wallet.gameWallet.GameEarningFragment;
import com.belmevik.library.activity.wallet.gameWallet.GameTRNHistoryFragment;
import com.belmevik.library.activity.wallet.recharge.RechargeActivity;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeUserRedeemStatusHelper;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogRechargeResponse;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.GameEarnning;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class GameWalletActivity extends BelmevikActivity implements RechargeUserRedeemStatusHelper.RechargeRedeemStatusHelperListener {
    private Context context;
    DialogProgress progress;
    LinearLayout linearViewPager;

    private ArrayList<GameEarnning> gameEarnningArrayList = new ArrayList<>();
    WhorlView whorlView;
    boolean admobShown = false;
    private InterstitialAd fanInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdMobController adMobController;
    private String TAG = GameWalletActivity.class.getSimpleName();
    private TextView tv_walletAmount;
    private Disposable historyDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The transparent background leaves only the layout's own drawing visible around the
        // wrap-content window.
        if(getWindow() !=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }

        // requestWindowFeature only works before setContentView, which is why it comes first; any
        // exception it throws is printed and the screen still loads.
        try {
            // Hide title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_sdk_game_wallet);
        // This runs after setContentView so the window keeps full width but shrinks its height to
        // the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adMobController = AdMobController.initializer(this);
        initUI();
        //Update wallet from server
        WalletIntentService.startService(true);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Game_Earning_Screen");

        new LifeCycleHelper(this).registerGameReciever();
        // Transfer does not open RechargeActivity directly: it waits for the redeem-status check
        // to call back into onCompleteListener.
        findViewById(R.id.tv_Game_Transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserStatusFromServer();
            }
        });
    }

    /**
     * The dialog is created once and reused, and it is shown only when it is not already showing
     * and the activity is not finishing.
     */
    private void showProgressDialog() {
        try {
            if (progress == null) {
                progress = new DialogProgress(context, false);
            }
            if (progress.isShowing() == false) {
                if (!isFinishing()) {
                    progress.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses only a dialog that was created, and skips it while finishing; errors are printed,
     * not thrown.
     */
    private void dissmissProgressDialog() {
        try {
            if (progress != null) {
                if (!isFinishing()) {
                    progress.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startInterstitialAd() {
    }
    /**
     * Shows the AdMob interstitial only once it has loaded; a null or still-loading ad is ignored.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Disposing the subscription stops a late history response from touching this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyDisposable != null) {
            historyDisposable.dispose();
        }
        if (fanInterstitialAd != null) {
            fanInterstitialAd.destroy();
        }
    }

    private void initUI() {
        GlideHelper.setImageDrawable(this, R.drawable.sdk_back_arrow, ((ImageView) findViewById(R.id.iv_backButton)));
        GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_wallet, ((ImageView) findViewById(R.id.iv_walletIcon)));
        whorlView = (WhorlView) findViewById(R.id.whorlView);
        linearViewPager = findViewById(R.id.linearViewPager);
        // The tabs are built at once from whatever is present, and a successful history response
        // rebuilds them.
        setWalletDetails();
        setCoinViewPager();
        if (AndroidUtils.isInternetOn(context)) {
            getGameWalletHistory();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * With no stored wallet the amount text is left as it is. A balance of 12.5 formats as "12.50"
     * and goes into the sdk_rupees string as its argument.
     */
    private void setWalletDetails() {
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            tv_walletAmount = findViewById(R.id.tv_walletAmount);
            String gameWallet = String.format("%.2f", userWallet.getWalletBalanec());
            String finalWallet = context.getString(R.string.sdk_rupees, "" + gameWallet);
            tv_walletAmount.setText("" + finalWallet);
        }
    }
    public void onTransferWalletMoney() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Transfer_Game_Earning");
        Intent intent = new Intent(this, RechargeActivity.class);
        // False marks this as a game-earnings redemption; ReferralWalletActivity passes true for
        // the same key.
        intent.putExtra(com.belmevik.library.activity.wallet.TransferActivity.TAG_REDEEMPTION_TYPE, false);
        intent.putExtra("coming_activity", GameWalletActivity.class.getName());
        startActivity(intent);
    }
    public void onBackClick(View v) {
        finish();
    }

    /**
     * The WhorlView spinner replaces the pager area while a request is running; dismissProgress
     * swaps them back.
     */
    private void showProgress() {
        if (whorlView != null) {
            whorlView.setVisibility(View.VISIBLE);
            linearViewPager.setVisibility(View.GONE);
            whorlView.start();
        }
    }

    private void dismissProgress() {
        if (whorlView != null) {
            whorlView.stop();
            whorlView.setVisibility(View.GONE);
            linearViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a stored user id (null or empty) no request is made and the spinner is never shown.
     */
    private void getGameWalletHistory() {
        String userID = AndroidUtils.getUserId(context);

        if (userID != null && userID.length() > 0) {
            showProgress();
            ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getWalletHistory(userID)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ArrayList<GameEarnning>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can cancel the request.
                            historyDisposable = d;

                        }

                        @Override
                        public void onNext(Response<ArrayList<GameEarnning>> arrayListResponse) {
                            // The spinner is hidden for every response, including ones whose body
                            // is null, such as a failed HTTP status.
                            dismissProgress();
                            if (arrayListResponse.body() != null) {
                                // Results are appended to this activity's list, which starts
                                // empty. The list is written to TemporaryCache before
                                // setCoinViewPager makes new fragments.
                                gameEarnningArrayList.addAll(arrayListResponse.body());
                                TemporaryCache.getInstance().setGameEarnnings(gameEarnningArrayList);
                                setCoinViewPager();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network or parsing error the tabs built in initUI remain as
                            // they were.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        // Reloads the balance each time the screen comes back, for example after returning from
        // RechargeActivity.
        super.onResume();
        try {
            setWalletDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new adapter with the earning tab at index 0 and the transfer tab at index
     * 1.
     */
    private void setCoinViewPager() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        AppFragmentAdapter adapter = new AppFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(GameEarningFragment.newInstance(), getString(R.string.sdk_EarningHistory));
        adapter.addFragment(GameTRNHistoryFragment.newInstance(), getString(R.string.sdk_TransferHistory));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        Bundle bundle = getIntent().getExtras();
        // A launch extra under ReferralWalletActivity.TAG_TRANSFER set to true opens the transfer
        // tab; a missing or false extra leaves the earning tab showing.
        if (bundle != null && bundle.containsKey(ReferralWalletActivity.TAG_TRANSFER)) {
            if (bundle.getBoolean(ReferralWalletActivity.TAG_TRANSFER)) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * The listener is set before the call so every result reaches the callbacks below; each
     * callback dismisses the dialog except onUserBlocked.
     */
    private void getUserStatusFromServer() {
        showProgressDialog();
        RechargeUserRedeemStatusHelper rechargeUserRedeemStatusHelper = new RechargeUserRedeemStatusHelper(this);
        rechargeUserRedeemStatusHelper.setRechargeRedeemStatusHelperListener(this);
        rechargeUserRedeemStatusHelper.callRedeemStatusFromServer();
    }

    @Override
    public void onCompleteListener() {
        dissmissProgressDialog();
        onTransferWalletMoney();
    }

    @Override
    public void onUserBlocked() {
        // finishAffinity closes this activity and every activity below it in the same task.
        finishAffinity();
    }

    @Override
    public void onDismissProgress() {
        dissmissProgressDialog();
    }

    @Override
    public void onRedeemBlocked() {
        dissmissProgressDialog();

        try {
            // The message is fixed, and the dialog cannot be cancelled; it is shown only if the
            // activity is not finishing.
            DialogRechargeResponse rechargeResponse = new DialogRechargeResponse(this, "Something went wrong");
            if (!isFinishing()) {
                rechargeResponse.show();
                rechargeResponse.setCancelable(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
