/*
 * Shows a dialog about the match being played and the next upcoming match, with an ad banner
 * below. The constructor only stores the two matches and the upcoming list, and onCreate does all
 * of the work: it inflates the layout, binds the views, fills the live and upcoming sections, and
 * then starts the ad load. The upcoming section runs a countdown to the match start; onStart and
 * onStop start and cancel it through the shared countDownTimers list. If the AdMob banner fails,
 * its listener callback loads a FAN banner instead, using the same adList. When there is no
 * upcoming match, a random master-data banner is shown instead.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.model.TeamA;
import com.belmevik.library.model.TeamB;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for AdMob failures, banner clicks and FAN banner events, so these
 * callbacks all lead back into this dialog.
 */
public class DialogSumissionDeadline extends Dialog implements AdMobAdListener, View.OnClickListener,FanNativeBannerListener {
    RelativeLayout rl_teamSingle;
    RelativeLayout rl_teamDouble, relative_1, relative_2;


    TextView tvTeamALive, tvTeamBLive, tvTeamAUpcoming, tvTeamBUpcoming;
    TextView tvUserUpcoming, tvUserLive;
    TextView tvHostNameLive;
    TextView tvHostNameUpcoming;
    ImageView ivTeamASingle;
    Context context;
    TextView tvMeanWhile, tvTimerHeader;
    TextView tvPriceAmount, tvRankBreakup;
    private Match match;
    private Match upComingMatch;
    ImageView iv_predictionPoster;
    private ImageView ivTeamALive, ivTeamBLive, ivTeamAUpcoming, ivTeamBUpcoming, ivCoinCric;
    /**
     * Holds each running countdown so onStop can cancel it; onStart treats an empty list as "no
     * timer running".
     */
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    List<RankMatrix> matrixList = new ArrayList<>();
    /**
     * Passed on unchanged to MatchInfoActivity; the cast in joinGame needs it to be an ArrayList
     * of Parcelable items at runtime.
     */
    public List<Match> matchesUpcoming = new ArrayList<>();
    TextView tvJoinNowBtn;
    LinearLayout match_banner;
    /**
     * Filled from master data only when there is no upcoming match; each chosen banner is removed
     * from it.
     */
    List<Banner> bannerList = new ArrayList<>();
    private String TAG = DialogSumissionDeadline.class.getSimpleName();
    /**
     * Ad network order handed to both banner helpers; it is filled by initAdPreference.
     */
    private ArrayList<String> adList = new ArrayList<>();

    /**
     * Nothing is read here; the matches are only used once onCreate runs, and either match may be
     * null.
     */
    public DialogSumissionDeadline(Context context
            , Match match, Match upComingMatch, List<Match> matchesUpcoming) {
        super(context);
        this.context = context;
        this.match = match;
        this.upComingMatch = upComingMatch;
        this.matchesUpcoming = matchesUpcoming;

    }

    /**
     * Runs once, when the dialog is first shown, before onStart, so the timer started here is
     * already in countDownTimers when onStart checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window refuses
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        MobileAds.initialize(context, "   ");

        setContentView(R.layout.dialog_sdk_submission_deadline);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Sets full screen width with content-height sizing; this only takes effect once the
            // content view exists.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // The views must be bound before the set methods run, because those methods write straight
        // into these fields.
        initUi();
        setLiveMatchDetails();
        setUpComingMatch();
        initAd();
    }

    private void initUi() {
        rl_teamSingle = (RelativeLayout) findViewById(R.id.rl_teamSingle);
        rl_teamDouble = (RelativeLayout) findViewById(R.id.rl_teamDouble);
        iv_predictionPoster = (ImageView) findViewById(R.id.iv_predictionPoster);
        relative_1 = (RelativeLayout) findViewById(R.id.relative_1);
        relative_2 = (RelativeLayout) findViewById(R.id.relative_2);
        ivTeamASingle = (ImageView) findViewById(R.id.ivTeamASingle);
        ivTeamALive = (ImageView) findViewById(R.id.ivTeamALive);
        ivTeamBLive = (ImageView) findViewById(R.id.ivTeamBLive);
        ivTeamAUpcoming = (ImageView) findViewById(R.id.ivTeamA);
        ivTeamBUpcoming = (ImageView) findViewById(R.id.ivTeamB);
        rl_teamSingle = (RelativeLayout) findViewById(R.id.rl_teamSingle);
        tvMeanWhile = (TextView) findViewById(R.id.tvMeanWhile);
        //live
        tvTeamALive = (TextView) findViewById(R.id.tvTeamALive);
        tvTeamBLive = (TextView) findViewById(R.id.tvTeamBLive);
        tvHostNameLive = (TextView) findViewById(R.id.tvHostNameLive);
        tvUserLive = (TextView) findViewById(R.id.tvUserLive);
        //upcoming
        tvTeamAUpcoming = (TextView) findViewById(R.id.tvTeamA);
        tvTeamBUpcoming = (TextView) findViewById(R.id.tvTeamB);
        tvHostNameUpcoming = (TextView) findViewById(R.id.tvHostNameUpcoming);
        tvUserUpcoming = (TextView) findViewById(R.id.tvUserUpcoming);
        tvTimerHeader = (TextView) findViewById(R.id.tvTimerHeader);
        tvPriceAmount = (TextView) findViewById(R.id.tvPriceAmount);
        tvRankBreakup = (TextView) findViewById(R.id.tvRankBreakup);
        ivCoinCric = (ImageView) findViewById(R.id.ivCoinCric);
        tvJoinNowBtn = (TextView) findViewById(R.id.tvJoinNowBtm);
        match_banner = (LinearLayout) findViewById(R.id.match_banner);
        // Both click listeners are attached once, here, and read upComingMatch and matrixList only
        // when clicked.
        showDialogRankBreakup();
        joinGame();
    }

    /**
     * The cast requires the dialog's context to be an Activity; the breakup dialog is skipped
     * while that Activity is finishing.
     */
    private void showDialogRankBreakup() {
        tvRankBreakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRankBreakup showRankBreakDialog = new DialogRankBreakup(context, upComingMatch, matrixList);

                if (!((Activity) context).isFinishing()) {
                    showRankBreakDialog.show();
                }
            }
        });
    }

    /**
     * Every click opens MatchInfoActivity for the upcoming match, whatever the Joined or Pending
     * label shows.
     */
    private void joinGame() {
        tvJoinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchInfoActivity.class);
                intent.putParcelableArrayListExtra("not_yet_played", (ArrayList<? extends Parcelable>) matchesUpcoming);
                intent.putExtra(MatchInfoActivity.MATCHINFO, upComingMatch);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Called when the AdMob banner fails; the same preference list is passed on so the FAN helper
     * can pick the next network.
     */
    @Override
    public void onAdError(ArrayList<String> adList) {
        loadFanAd(adList);

    }

    @Override
    public void onAdSuccess() {

    }

    /**
     * When match is null, the live section keeps its layout defaults.
     */
    private void setLiveMatchDetails() {
        if (match != null) {
            String teamAFlagURL = "";
            String teamBFlagURK = "";
            TeamA teamA = match.getTeamA();
            TeamB teamB = match.getTeamB();
            String HostName = match.getHost();
            long userCount = match.getUserCount();
            // Two-team matches show relative_1 and single-team matches show relative_2 with team
            // A's flag.
            if (!match.isSingleTeam()) {
                relative_1.setVisibility(View.VISIBLE);
                relative_2.setVisibility(View.GONE);
            } else {
                relative_1.setVisibility(View.GONE);
                relative_2.setVisibility(View.VISIBLE);
                GlideHelper.setImageWithURl(context, teamA.getFlagUrl(), ivTeamASingle);
            }
            // Team B, host and user count are filled only inside this block, so a match whose team
            // A is null shows none of them.
            if (teamA != null) {
                if (teamA.getFlagUrl() != null) {
                    teamAFlagURL = match.getTeamA().getFlagUrl();

                    GlideHelper.setImageWithURl(context, teamAFlagURL, ivTeamALive);
                }
                if (teamA.getName() != null) {
                    tvTeamALive.setText(match.getTeamA().getName());
                }
                if (teamB != null) {
                    if (teamB.getFlagUrl() != null) {
                        teamBFlagURK = match.getTeamB().getFlagUrl();
                        GlideHelper.setImageWithURl(context, teamBFlagURK, ivTeamBLive);
                    }
                    if (teamB.getName() != null) {
                        tvTeamBLive.setText(match.getTeamB().getName());
                    }
                }
                if (HostName != null) {
                    tvHostNameLive.setText(match.getHost());
                }

                // Counts above 20 are shown as they are, and anything up to 20 shows "20+", so 15
                // and 20 both read "20+".
                if (match.getUserCount() > 20) {
                    ((TextView) findViewById(R.id.tvUserLive)).setText(userCount + context.getString(R.string.sdk_match_played));
                } else {
                    ((TextView) findViewById(R.id.tvUserLive)).setText("20+" + context.getString(R.string.sdk_match_played));
                }
            }

        }
    }


    /**
     * Fills the upcoming card when a match exists; otherwise it hides the card and falls back to a
     * promo banner.
     */
    private void setUpComingMatch() {
        if (upComingMatch != null) {
            if (upComingMatch.isSingleTeam()) {
                rl_teamDouble.setVisibility(View.GONE);
                rl_teamSingle.setVisibility(View.VISIBLE);
                GlideHelper.setImageWithURl(context, upComingMatch.getTeamA().getFlagUrl(), iv_predictionPoster);
            } else {
                rl_teamDouble.setVisibility(View.VISIBLE);
                rl_teamSingle.setVisibility(View.GONE);


            }
            findViewById(R.id.upcoming_ll).setVisibility(View.VISIBLE);
            String teamAFlagURL = "";
            String teamBFlagURK = "";
            TeamA teamA = upComingMatch.getTeamA();
            TeamB teamB = upComingMatch.getTeamB();
            String HostName = upComingMatch.getHost();

            long priceAmount = upComingMatch.getPriceMoney();
            long userCount = upComingMatch.getUserCount();
            // Needs a non-null start date; a time of 0 means no countdown is started.
            long date = upComingMatch.getStartDate().getTime();
            if (teamA != null) {

                if (teamA.getFlagUrl() != null) {
                    teamAFlagURL = upComingMatch.getTeamA().getFlagUrl();
                    GlideHelper.setImageWithURl(context, teamAFlagURL, ivTeamAUpcoming);
                }
                if (teamA.getName() != null) {
                    tvTeamAUpcoming.setText(upComingMatch.getTeamA().getName());
                }
            }
            if (teamB != null) {

                if (teamB.getFlagUrl() != null) {
                    teamBFlagURK = upComingMatch.getTeamB().getFlagUrl();
                    GlideHelper.setImageWithURl(context, teamBFlagURK, ivTeamBUpcoming);
                }
                if (teamB.getName() != null) {
                    tvTeamBUpcoming.setText(upComingMatch.getTeamB().getName());
                }
            }

            if (HostName != null) {
                tvHostNameUpcoming.setText(upComingMatch.getHost());
            }
            // A non-zero price shows in rupees and hides the coin icon. If the price is 0,
            // non-zero coins show with the icon instead; if both are 0, the layout text stays.
            if (priceAmount != 0) {
                priceAmount = (int) upComingMatch.getPriceMoney();
                tvPriceAmount.setText("₹" + priceAmount);
                ivCoinCric.setVisibility(View.GONE);
            } else {
                // The null check comes first because getCoins returns an object that may be null.
                if (upComingMatch.getCoins() != null && upComingMatch.getCoins() != 0) {
                    tvPriceAmount.setText("" + ((long) upComingMatch.getCoins()));
                    ivCoinCric.setVisibility(View.VISIBLE);
                }
            }
            userCount = (int) upComingMatch.getUserCount();

            tvUserUpcoming.setText("" + userCount);
            if (date != 0) {
                setTimer(upComingMatch.getStartDate());
            }

            userCount = upComingMatch.getUserCount();
            // This text replaces the plain count written just above; the rule matches the live
            // one, but with a space before the label.
            if (upComingMatch.getUserCount() > 20) {
                ((TextView) findViewById(R.id.tvUserUpcoming)).setText(userCount + " " + context.getString(R.string.sdk_players_online));
            } else {
                ((TextView) findViewById(R.id.tvUserUpcoming)).setText("20+ " + context.getString(R.string.sdk_players_online));
            }

            // Entry amount codes: -1 means watch a video and -2 means install an app; both, like 0
            // (free), hide the coin icon. Any other value is shown as a coin amount.
            if (upComingMatch.getEntryAmount() == -1) {
                String videoAd = context.getString(R.string.sdk_watch_video);
                ((TextView) findViewById(R.id.tvEntryFee)).setText("" + videoAd);
                findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else if (upComingMatch.getEntryAmount() == -2) {
                String InstallApp = context.getString(R.string.sdk_install_app);
                ((TextView) findViewById(R.id.tvEntryFee)).setText("" + InstallApp);
                findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else if (upComingMatch.getEntryAmount() == 0) {
                String Free = context.getString(R.string.sdk_free);
                ((TextView) findViewById(R.id.tvEntryFee)).setText("" + Free);
                findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tvEntryFee)).setText("" + upComingMatch.getEntryAmount());
            }

            // Joined wins over Pending; when neither flag is set, the button keeps its layout
            // text.
            if (upComingMatch.isJoined) {
                tvJoinNowBtn.setText("Joined");
            } else if (upComingMatch.isPending) {
                tvJoinNowBtn.setText("Pending");
            }
        } else {
            // With no upcoming match, the banner takes the place of the card.
            findViewById(R.id.upcoming_ll).setVisibility(View.GONE);
            setBanner();
        }
    }

    /**
     * Picks one random banner from master data; every failure is caught here, so the dialog still
     * opens without a banner.
     */
    private void setBanner() {
        try {
            MasterDataHolder masterData = AndroidUtils.getMasterData(context);
            if (masterData != null) {
                if (masterData.getPrediction().getBanners().size() > 0) {
                    bannerList.addAll(masterData.getPrediction().getBanners());
                }
            }
            // nextInt(size) + 1 gives 1..size and the next line takes one off; with 3 banners, a
            // draw of 2 gives index 2. An empty list makes nextInt throw, which the catch absorbs.
            int ran = new Random().nextInt(bannerList.size()) + 1;

            Banner banner = bannerList.get(ran - 1);
            // Removing the shown banner keeps any later pick from this list from repeating it.
            bannerList.remove(banner);
            createBanner(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one banner item into match_banner and hides the "meanwhile" text once a banner is
     * present.
     */
    private void createBanner(Banner banner) {
        View view = (this).getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
        match_banner.addView(view);
        ImageView bannerView = (ImageView) view.findViewById(R.id.iv_banner);
        // The tag carries the Banner with the view; onClick checks only the view id.
        view.setTag(banner);
        bannerView.setOnClickListener(this);
        GlideHelper.setImageWithURl(context, banner.getBannerUrl(), bannerView);
        tvMeanWhile.setVisibility(View.GONE);
    }

    /**
     * Counts down to the start time in one-second ticks; a start time already past starts no timer
     * and leaves the header as it is.
     */
    private void setTimer(Date date) {
        long startDate = date.getTime();
        long currentDate = System.currentTimeMillis();

        // Difference in milliseconds from now until the start; for example, a start 90 seconds
        // ahead gives 90000.
        final long timerDifference = startDate - currentDate;
        if (timerDifference > 0) {
            CountDownTimer cdt = new CountDownTimer(timerDifference, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are not wrapped, so a start over a day away shows more than 24 hours.
                    // 3725000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05".
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    if (hms != null && hms.length() > 0) {

                        tvTimerHeader.setText("" + hms);
                    }

                }

                @Override
                public void onFinish() {
                }
            };
            cdt.start();
            // Stored so onStop can cancel it; without this the timer would keep writing to the
            // view after the dialog stops.
            countDownTimers.add(cdt);
        }
    }

    /**
     * Restarts the countdown after a stop. The empty-list check prevents a second timer right
     * after onCreate has already started one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // getStartDate must be non-null here, just as it must be in setUpComingMatch.
        if (countDownTimers.isEmpty() && upComingMatch != null && upComingMatch.getStartDate().getTime() != 0) {
            setTimer(upComingMatch.getStartDate());
        }
    }

    /**
     * Cancels every timer and empties the list so the next onStart creates a fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        // Clearing is what lets onStart's isEmpty check start the timer again.
        countDownTimers.clear();
    }

    /**
     * Only the banner image is registered with this listener; tapping it shares through the
     * WhatsApp package, and any click closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_banner) {
            ShareMessageToSocialMedia mShare = new ShareMessageToSocialMedia(context);
            mShare.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        }

        // Runs after the share call, so the dialog closes whether or not sharing started.
        dismiss();
    }

    /**
     * Appends on each call, so calling it twice lists each network twice.
     */
    public void initAdPreference() {
        adList.add("ADMOB");
        adList.add("FANAD");
    }

    /**
     * Order matters: the list is built first, then the AdMob banner loads into relativeAd with
     * this dialog as its failure listener.
     */
    private void initAd() {
        initAdPreference();
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_LIVE_CRICKET, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    /**
     * Loads the FAN banner into native_ad_container as the fallback; its own failure only reaches
     * onFanAdError, which logs.
     */
    private void loadFanAd(ArrayList<String> adList) {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_LIVE_CRICKET, context);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper helper = new FanBannerAdHelper(context, adId);
        helper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        // The listener is set after the load request, so it is only in place once loadBannerAd has
        // been called.
        helper.setFanAdListener(this);

        Logger.e(TAG, "onAdError " + adList.size());
    }

    /**
     * The end of the fallback chain: the failure is logged and no further network is tried.
     */
    @Override
    public void onFanAdError(ArrayList<String> adList) {
        Logger.e(TAG, "error fan");

    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * Overridden with an empty body, so this dialog adds no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
