/*
 * Shows an invite-friends dialog: a rules web page chosen by the app language, a title with the
 * referral amount from master data, the user's display name as the invite code, a fixed list of
 * steps, and share icons. onCreate sets up the window, then init() fills the views and wires the
 * icons, and initAd() starts the banner. The banner is tried as a FAN ad first in
 * native_ad_container; if this dialog's onFanAdError fires, loadAdmob tries an AdMob banner in
 * relativeAd with the same adList. Every icon click logs an event, starts a share and then
 * dismisses the dialog.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.dialog.adapter.AdapterReferal;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;

import java.util.ArrayList;

public class DialogReferal extends Dialog implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener {

    public static String TAG = DialogReferal.class.getSimpleName();
    private Context context;
    /**
     * Fixed English text, one RecyclerView row per element; it is not taken from string resources,
     * so it is not translated like the rules page.
     */
    private String steps[] = {"1. Invite all your friends", "2. Ask Them to sign up using your invite code"};
    /**
     * Ad priority list, filled by initAdPreference and passed to both banner helpers; it is never
     * cleared.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogReferal(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup errors are only printed, so onCreate carries on to the second window setup,
        // init() and initAd().
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            setContentView(R.layout.dialog_sdk_invite_friend);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Window background and layout are set again after setContentView, outside the try block,
        // so they apply even if the block above threw after its first step.
        MobileAds.initialize(context, "   ");
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        init();
        initAd();
    }

    private void init() {
        RecyclerView rvPoints = findViewById(R.id.rvPoints);
        TextView tvInviteCode = findViewById(R.id.tvInviteCode);
        TextView tvTitle = findViewById(R.id.tvTitle);
        WebView webView = findViewById(R.id.webViewInvite);

        // Each supported language code gets its own rules page; any code not matched here, not
        // just one language, falls through to the final else page.
        if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("en")) {
            webView.loadUrl("http://www.invite-host.example/2-html/inviterules.html");
        }else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("hi")) {
            webView.loadUrl("http://www.invite-host.example/2-html/inviteruleshi.html");
        }else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("kn")) {
            webView.loadUrl("http://www.invite-host.example/inviteruleskn.html");
        }else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("bn")) {
            webView.loadUrl("http://www.invite-host.example/inviterulesbn.html");
        }else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("ta")){
            webView.loadUrl("http://www.invite-host.example/inviterulesta.html");
        } else {
            webView.loadUrl("http://www.invite-host.example/inviteruleste.html");
        }

        // The title keeps the text from the layout when there is no master data or no prediction;
        // otherwise the referral amount is formatted into the sdk_invite_friends_amp string.
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            if (masterDataHolder.getPrediction() != null) {
                if (masterDataHolder.getPrediction() != null) {
                    String amount = masterDataHolder.getPrediction().getReferralAmount();
                    tvTitle.setText(context.getString(R.string.sdk_invite_friends_amp,amount));
                }
            }
        }
        // With no stored user the invite code view keeps its layout text.
        User user = AndroidUtils.getUser(context);
        if (user != null)
            tvInviteCode.setText(user.getDisplayName());

        // One row per element of steps, so the two fixed steps appear in array order.
        AdapterReferal adapter = new AdapterReferal(context, steps);
        rvPoints.setLayoutManager(new LinearLayoutManager(context));
        rvPoints.setAdapter(adapter);


        ImageView ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ImageView ivInsta = findViewById(R.id.ivInsta);
        // The Instagram icon is hidden; a GONE view gets no clicks, so its onClick branch is not
        // reached while it stays hidden, even though a listener is still attached below.
        ivInsta.setVisibility(View.GONE);
        ImageView ivFb = findViewById(R.id.ivFb);
        ImageView ivMore = findViewById(R.id.ivMore);

        ivWhatsapp.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    /**
     * Each icon logs its own event name and shares through ShareMessageToSocialMedia with that
     * app's package constant; ivMore passes an empty package. Whichever view was clicked, the
     * dialog is dismissed at the end.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivWhatsapp) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Whatsapp_get_10");
            new ShareMessageToSocialMedia(context).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        } else if (v.getId() == R.id.ivInsta) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Instagram_Get_10");
            new ShareMessageToSocialMedia(context).shareTextUrl(ShareMessageToSocialMedia.InstagramPackage);
        } else if (v.getId() == R.id.ivFb) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Facebook_Get_10");
            new ShareMessageToSocialMedia(context).shareTextUrl(ShareMessageToSocialMedia.Facebookackage);
        } else if (v.getId() == R.id.ivMore) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("More_Get_10");
            new ShareMessageToSocialMedia(context).shareTextUrl("");
        }

        dismiss();
    }

    /**
     * Appends two entries per call with no check for duplicates, so a second call leaves four
     * entries; it is public and also reached through initAd.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        loadFanAd(adList);
    }

    /**
     * AdMob result callbacks do nothing, so after an AdMob failure there is no further fallback
     * and the ad area stays as the helper leaves it.
     */
    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adPriority) {

    }


    public void loadAdmob() {
        String AdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_REFERAL,context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, AdId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    /**
     * Requests a FAN banner for the referral dialog's unit id into native_ad_container. The
     * listener is set after loadBannerAd is called, and the log prints the priority list size, 2
     * after the first initAdPreference call.
     */
    private void loadFanAd(ArrayList<String> adPriority) {
        String id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_REFERAL,context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, id);
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adPriority);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adPriority.size());
    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * The list passed in is ignored; loadAdmob uses the adList field instead.
     */
    @Override
    public void onFanAdError(ArrayList<String> adPriority) {
        loadAdmob();
    }
}
