/*
 * Sign-up screen where a user can submit an invite code or skip it, with a banner ad below.
 * onCreate binds the views, sends a screen event, wires the skip and next buttons, shows the
 * user's first name and loads the banner. The banner uses the same AdMob-or-FAN choice and
 * FAN-to-AdMob fallback as the exam screen. Every path through next, and skip itself, ends in
 * onSkipClick. That method writes the sign-up status, opens GeoLocationActivity and finishes. A
 * successful request also sets the invite flags before that happens.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.ad.interstitialhelper.FanAdController;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class InviteCodeActivity extends BelmevikActivity  implements FanNativeBannerListener ,AdMobAdListener{
    Context context;
    RelativeLayout relativeLayout;
    WhorlView progressbar;
    Button btnNext ;
    EditText et_inviteCode;
    private String TAG = InviteCodeActivity.class.getSimpleName();
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Holds the invite request's subscription so onSkipClick can cancel a call still in flight.
     */
    private Disposable inviteDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_invite_code);

        context = this;

        // findViews must come first, because btnNext is wired below and initUi paints
        // relativeLayout.
        findViews();
        initGaScreen();

        findViewById(R.id.tv_inviteCode_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipClick();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, only a toast is shown and the user stays on this screen; no request or
                // skip happens.
                if (AndroidUtils.isInternetOn(context)) {
                    onNextClick();
                } else {
                    Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initUi();
        initAd();
    }
    public void initAdPreference() {

        adList.add("FANAD");
        adList.add("ADMOB");

    }
    private void initAd() {
        // Registers the FAN test device before any FAN banner is requested.
        AdSettings.addTestDevice(FanAdController.TESTINGDEVICEID);
        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()){
            loadAdMobAd();
        }else {
            loadFanAd();
        }

    }

    private void loadFanAd() {
        // Both networks use the Invite_Code_NewSignUp slot for this screen.
        String fanAdID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Invite_Code_NewSignUp, context);
        Logger.e(TAG,"fan ad id "+ fanAdID );
        FanBannerAdHelper fanNativeAdHelper = new FanBannerAdHelper(context, fanAdID);
        LinearLayout container = findViewById(R.id.native_ad_container);
        fanNativeAdHelper.loadBannerAd(container, adList);
        fanNativeAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String adMobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Invite_Code_NewSignUp, context);
        Logger.e(TAG, "admob ad id " + adMobAdId);
        AdMobBannerHelper admobNativeAdHelper = new AdMobBannerHelper(context,adMobAdId);
        admobNativeAdHelper.setAdMobAdListener(this);
        final RelativeLayout adContainer = findViewById(R.id.relativeAd);
        admobNativeAdHelper.loadBannerAd(adContainer, adList,true);

        Logger.e(TAG,"onAdError Admob"+adList.size() );
    }

    private void findViews() {
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_inviteCode);
        progressbar = (WhorlView) findViewById(R.id.progressbar);
        btnNext = findViewById(R.id.btnNext);
    }

    private void initUi() {
        et_inviteCode = (EditText) findViewById(R.id.et_inviteCode);
        GlideHelper.setDrawableToRelativeLayout(context, relativeLayout, R.drawable.sdk_img_app_bg);
        TextView tvUserName = (TextView) findViewById(R.id.tv_inviteCode_userName);
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            tvUserName.setText(user.getFirstName());
        }
    }

    private void onNextClick() {
        // btnNext is hidden here and never shown again, because every path below leaves the screen
        // through dissmiss.
        showProgress();
        String codeNo = AndroidUtils.getText(this, R.id.et_inviteCode);
        String userId = AndroidUtils.getUserId(context);
        // A null or empty user ID, or a code shorter than two characters, skips the request. For
        // example, "A" has length 1 and goes straight to dissmiss.
        if (userId != null && userId.length() > 0) {
            if (codeNo.length() > 1) {

                // The request runs on the io scheduler and its callbacks arrive on the main
                // thread, where the preference writes and navigation happen.
                ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getInviteCode(userId,codeNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<ResponseBody>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so onSkipClick can dispose the request.
                                inviteDisposable = d;
                            }

                            @Override
                            public void onNext(Response<ResponseBody> responseBodyResponse) {
                                // Both flags are set for any delivered Response, because the HTTP
                                // status is not checked here.
                                AppPreferenceManager.get(context).putBoolean("invite",true);
                                AppPreferenceManager.get(context).putBoolean("predictionInvite",true);

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e(TAG, "on err " + e.getLocalizedMessage());
                                // A failed request still moves on, exactly like a skip.
                                dissmiss();
                            }

                            @Override
                            public void onComplete() {
                                Logger.e(TAG, "oncomplete");
                                // onComplete follows onNext, so the flags are written before the
                                // screen changes.
                                dissmiss();
                            }
                        });
            } else {
                dissmiss();
            }
        } else {
            dissmiss();
        }
    }

    private void showProgress() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
            progressbar.start();
        }
        btnNext.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops the spinner, then continues as if the user had skipped.
     */
    private void dissmiss() {
        if (progressbar != null) {
            progressbar.stop();
            progressbar.setVisibility(View.INVISIBLE);
        }
        onSkipClick();
    }

    public void onSkipClick() {
        // Cancels a pending invite call on a manual skip; when reached from onComplete the request
        // has already finished.
        if (inviteDisposable != null) {
            inviteDisposable.dispose();
        }
        // The status is written before navigating, so it is in place when the next screen starts.
        AppPreferenceManager.get(this).putInt("signUpStatus", 6);
        AndroidUtils.startActivity(context, GeoLocationActivity.class);
        // Finishing removes this screen, so back does not return to it.
        finish();
    }

    public void initGaScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        // Reports this screen under the "register" group.
        gaScreenHelper.sendScreenEvent("register", "InviteCode");
    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * Load admob Ad on fan ad failed
     * @param arrayList
     */
    @Override
    public void onFanAdError(ArrayList<String> arrayList) {
        // Falls back to the AdMob slot; the list passed in is ignored and the activity's own
        // adList is used.
        Logger.e(TAG,"Lang---error fan");
        loadAdMobAd();
    }

    @Override
    public void onAdError(ArrayList<String> arrayList) {

    }

    @Override
    public void onAdSuccess() {

    }
}
