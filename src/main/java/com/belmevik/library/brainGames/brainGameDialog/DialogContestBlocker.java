/*
 * Shows a full-width dialog with a transparent background that greets the signed-in user, offers a
 * tap-through to cricket prediction and loads a banner ad. onCreate sets up the window and
 * content, then initUI binds the texts and the click handler, then initAd picks an ad network
 * using remote configuration. The adList field starts as two network tags and is trimmed as
 * networks are tried. The dialog registers itself as listener on both ad helpers, so a FAN banner
 * failure leads to loadAdMob.
 */
package com.belmevik.library.brainGames.brainGameDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DialogContestBlocker extends Dialog implements AdMobAdListener, FanNativeBannerListener {

    private TextView tv_lineOne, tv_lineTwo, tv_lineThird, tvAction, tv_userName;
    private String TAG = DialogContestBlocker.class.getSimpleName();
    private Context context;
    /**
     * Ordered network tags shared across the ad methods; each attempt removes its entry from the
     * front before passing the list on.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogContestBlocker(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_contest_blocker);

        // setLayout comes after the content is set, so the dialog spans the screen width and its
        // height follows the content.
        if(getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        initUI();
        initAd();
    }
    private void initUI()
    {
        tv_userName = findViewById(R.id.tv_userName);
        tv_lineOne = findViewById(R.id.tv_lineOne);
        tv_lineTwo = findViewById(R.id.tv_lineTwo);
        tv_lineThird = findViewById(R.id.tv_lineThird);
        tvAction = findViewById(R.id.tvAction);

        // The greeting is only replaced when both the user and the first name exist; otherwise the
        // text from the layout stays.
        User user = AndroidUtils.getUser(context);
        if(user != null)
        {
            String userName = user.getFirstName();
            if(userName != null)
                tv_userName.setText("Hey "+userName+",");
        }

        // A null typeface leaves every view with its layout font.
        Typeface typeface = AndroidUtils.setTypeFace(context,"roboto.medium");
        if(typeface != null)
            tv_userName.setTypeface(typeface);

        if(typeface != null)
            tv_lineOne.setTypeface(typeface);
        if(typeface != null)
            tv_lineTwo.setTypeface(typeface);
        if(typeface != null)
            tv_lineThird.setTypeface(typeface);
        if(typeface != null)
            tvAction.setTypeface(typeface);

        findViewById(R.id.linearSportsPrediction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not a BelmevikDashboard, the cast throws, the catch only logs
                // it, and the dialog stays open.
                try {
                    ((BelmevikDashboard) context).moveToCricketPrediction();
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends on every call, so a second call leaves duplicate tags in the list.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        // Drops "FANAD", leaving ["ADMOB"] for whichever loader runs next.
        adList.remove(0);
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // isShowAd is read right after initFirebaseConfigurationSetting; true goes straight to
        // AdMob, false tries FAN first.
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList);
        } else {
            loadFanAd(adList);
        }
    }

    private void loadFanAd(ArrayList<String> adList) {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.DIALOG_CONTEST_BLOCKER, context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adId);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(this);
        // Logs the size of the list handed to the FAN helper, which is 1 on the initAd path.
        Logger.e(TAG, "onAdError " + adList.size());
    }

    private void loadAdMob(ArrayList<String> adList) {

        // Removes the front tag again, so from initAd the AdMob helper receives an empty list.
        adList.remove(0);
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_AUTO_START, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    @Override
    public void onFanAdLoadded() {
    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        loadAdMob(adList);
    }

    @Override
    public void onAdSuccess() {

    }

    /**
     * An AdMob failure ends the chain; nothing further is loaded.
     */
    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
