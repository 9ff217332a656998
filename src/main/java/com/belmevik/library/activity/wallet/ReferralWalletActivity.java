/*
 * Shows the referral-earnings wallet with the referral balance from the stored wallet and two tabs
 * for referral earnings and transfers. onCreate runs initUI, which sets the balance, wires the
 * transfer button and, when online, requests the referral history on an io thread and handles it
 * on the main thread. The tabs are built only after a response with a body arrives, once the list
 * is in TemporaryCache, so offline or after an error the pager area has no adapter. The transfer
 * button opens TransferActivity directly, with no status check beforehand. TAG_TRANSFER is the
 * intent extra key both wallet screens read to open on the transfer tab.
 */
package com.belmevik.library.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.belmevik.library.activity.wallet.referralEarning.ReferralEarningFragment;
import com.belmevik.library.activity.wallet.referralEarning.ReferralTransferFragment;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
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

public class ReferralWalletActivity extends BelmevikActivity {
    /**
     * A boolean extra under this key set to true makes the pager start on the transfer tab (index
     * 1); GameWalletActivity reads the same key.
     */
    public static String TAG_TRANSFER = "transfer";

    Context context;
    TextView tv_walletAmount;
    LinearLayout linearViewPager;
    private ArrayList<GameEarnning> gameEarnningArrayList = new ArrayList<>();

    WhorlView whorlView;
    boolean admobShown = false;
    private InterstitialAd fanInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdMobController adMobController;
    private Disposable historyDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_referral_wallet);
        context = this;
        adMobController = AdMobController.initializer(this);
        initUI();
        //Update wallet from server
        WalletIntentService.startService(true);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Referrral_Earning_Screen");
        new LifeCycleHelper(this).registerGameReciever();
    }


    private void startInterstitialAd() {
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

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

    /**
     * The balance is set only here, from getReferralBalance, so 3 appears as "3.00" in the
     * sdk_rupees string; with no stored wallet the text is left unchanged.
     */
    private void initUI() {
        GlideHelper.setImageDrawable(this, R.drawable.sdk_back_arrow, ((ImageView) findViewById(R.id.iv_backButton)));
        GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_wallet, ((ImageView) findViewById(R.id.iv_walletIcon)));
        whorlView = (WhorlView) findViewById(R.id.whorlView);
        linearViewPager = (LinearLayout) findViewById(R.id.linearViewPager);
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null) {
            tv_walletAmount = findViewById(R.id.tv_walletAmount);
            String refeWallet = String.format("%.2f", userWallet.getReferralBalance());
            String finalWallet = context.getString(R.string.sdk_rupees, "" + refeWallet);
            tv_walletAmount.setText("" + finalWallet);
        }
       // Tapping the button goes straight to onTransferWalletMoney.
       findViewById(R.id.tv_Referal_Transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTransferWalletMoney();
            }
        });
        // Offline, only a toast appears and no request is made, so the pager is never filled.
        if (AndroidUtils.isInternetOn(context)) {
            getReferralWalletHistory();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();

        }
    }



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
     * Any exception while the adapter and tabs are built is printed and leaves the pager as it
     * was. Index 0 is referral earnings, index 1 is transfers.
     */
    private void setCoinViewPager() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        try {
            AppFragmentAdapter adapter = new AppFragmentAdapter(getSupportFragmentManager());
            adapter.addFragment(ReferralEarningFragment.newInstance(), getString(R.string.sdk_EarningHistory));
            adapter.addFragment(ReferralTransferFragment.newInstance(), getString(R.string.sdk_TransferHistory));
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey(TAG_TRANSFER)) {
                if (bundle.getBoolean(TAG_TRANSFER)) {
                    viewPager.setCurrentItem(1);
                }
            }
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void onTransferWalletMoney() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Transfer_Referral_Earning");
        Intent intent = new Intent(this, TransferActivity.class);
        // True marks this as a referral redemption; the game wallet passes false under the same
        // key.
        intent.putExtra(TransferActivity.TAG_REDEEMPTION_TYPE, true);
        intent.putExtra("coming_activity", ReferralWalletActivity.class.getName());
        startActivity(intent);
    }

    /**
     * The spinner is shown before the request, and the stored user id is sent without a check.
     */
    private void getReferralWalletHistory() {
        showProgress();
        String userID = AndroidUtils.getUserId(context);
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getReferalHistory(userID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ArrayList<GameEarnning>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request.
                        historyDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ArrayList<GameEarnning>> arrayListResponse) {
                        // Every response hides the spinner, and only a non-null body changes the
                        // cache and the tabs.
                        dismissProgress();
                        if (arrayListResponse.body() != null) {

                            // The fetched entries go into the activity's list, which starts empty,
                            // and TemporaryCache gets that list before the tabs are built.
                            gameEarnningArrayList.addAll(arrayListResponse.body());
                            TemporaryCache.getInstance().setReferalEarning(gameEarnningArrayList);
                            setCoinViewPager();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the spinner, so the pager area is shown without
                        // tabs.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Has the public View signature Android requires of a layout onClick handler; it closes only
     * this screen.
     */
    public void onBackClick(View v) {
        finish();
    }
}
