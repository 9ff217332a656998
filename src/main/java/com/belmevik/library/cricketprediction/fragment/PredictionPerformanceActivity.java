/*
 * Shows the user's result for one prediction match, plus one upcoming match to join or a
 * promotional banner in its place. onCreate reads the match, rank and points from the launching
 * intent, binds the views, and then fills the header, the upcoming-match area and the ad slot. If
 * the device is online, it fetches the announced answers through Retrofit and RxJava. PointSystem
 * turns those answers into stats that feed two RecyclerView adapters through lists refilled in
 * place. The `match` field must be set before setGameData and loadAnswers run. The pending request
 * and the countdown timer are the only resources released in onDestroy.
 */
package com.belmevik.library.cricketprediction.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.PointSystem;
import com.belmevik.library.cricketprediction.match.adapters.PerformanceAdapter;
import com.belmevik.library.cricketprediction.match.adapters.ResultStatsAdapter;
import com.belmevik.library.dialog.DialogRankBreakup;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.AnswerStatsModel;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.CircleImageView;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Listens for AdMob banner results (an error triggers the Facebook Audience Network fallback), for
 * Audience Network banner results, and for clicks on the share icons, the promo banner and the
 * upcoming card's join and rank-breakup buttons.
 */
public class PredictionPerformanceActivity extends BelmevikActivity implements AdMobAdListener, View.OnClickListener, FanNativeBannerListener {
    private static final String TAG = PredictionPerformanceActivity.class.getSimpleName();
    TextView series_tv, user_online_tv;
    LinearLayout match_banner,container;
    TextView predict_cricket_matches_tv;
    RelativeLayout rl_teamDouble, rl_teamSingle,rl_teamDoubleUpcoming,rl_teamSingleUpcoming;
    TextView tvTeamA, tvTeamB;
    RelativeLayout relativeAd;
    RelativeLayout nested_layout;
    NestedScrollView nested_scroll;
    CircleImageView ivTeamA, ivTeamB;
    ImageView iv_predictionPoster, iv_predictionPosterUpcoming, ivWhatsapp, ivInsta, ivFb, ivMore, ivHeader;
    Context context;
    private WhorlView progressBar;
    private ResultStatsAdapter adapter;
    PerformanceAdapter performanceAdapter;
    private InterstitialAd interstitialAd;
    private SharedPreferences preferences;
    Match match;

    /**
     * Wall-clock time of the last HTTP 200 answers response; stays 0 until one arrives.
     */
    long lastRefreshTime = 0;
    /**
     * Backing list for ResultStatsAdapter; startCalculation clears and refills this same instance,
     * so the adapter keeps a valid reference and only needs notifyDataSetChanged.
     */
    private List<AnswerStatsModel> answerStatsModels = new ArrayList<>();
    /**
     * Together with answerModels, the backing list for PerformanceAdapter, refilled in place by
     * startCalculation for the same reason as answerStatsModels.
     */
    List<Question> questionList = new ArrayList<>();
    List<AnswerModel> answerModels = new ArrayList<>();
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Replaced in setUpComingMatch by the list stored under "not_yet_played"; onMatchJoinClick
     * forwards it whole, joined matches included, to MatchInfoActivity.
     */
    List<Match> upComingMatch = new ArrayList<Match>();
    /**
     * Rank and points come straight from intent extras, default 0, and are shown as-is once a
     * calculation succeeds; they are never recomputed here.
     */
    private long myRank = 0;
    private long points = 0;
    String coming_activity;
    /**
     * Network preference order handed to the AdMob helper; initAdPreference appends to it without
     * clearing.
     */
    private ArrayList<String> adList = new ArrayList<>();
    /**
     * Holds only the most recently started countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    private void showAd() {
        initAd();
    }

    public void initAdPreference() {
        adList.add("ADMOB");
        adList.add("FANAD");
    }

    /**
     * Fills the preference list and resolves the AdMob unit id for the prediction placement. It
     * registers this activity as the listener so onAdError can fall back, then loads the banner
     * into relativeAd.
     */
    private void initAd() {
        initAdPreference();
        String admobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.CRICKET_START_PREDICTION, context);
        AdMobBannerHelper mAdMobBannerHelper = new AdMobBannerHelper(context, admobAdId);
        mAdMobBannerHelper.setAdMobAdListener(PredictionPerformanceActivity.this);
        mAdMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    /**
     * Runs only from onAdError, and only when the remote config says not to show the ad; the
     * failed-network list is passed through to the Audience Network helper unchanged.
     */
    private void loadFanAd(ArrayList<String> failedAdList) {
        String fanAdId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.CRICKET_START_PREDICTION, context);

        Logger.e(TAG, "fan ad id " + fanAdId);

        FanBannerAdHelper mFanBannerAdHelper = new FanBannerAdHelper(context, fanAdId);
        mFanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), failedAdList);
        mFanBannerAdHelper.setFanAdListener(PredictionPerformanceActivity.this);
        Logger.e(TAG, "onAdError " + failedAdList.size());
    }

    @Override
    public void onFanAdLoadded() {
    }

    /**
     * Ends the fallback chain; an Audience Network failure is only logged and the slot stays
     * empty.
     */
    @Override
    public void onFanAdError(ArrayList<String> failedAdList) {
        Logger.e(TAG, "error fan");
    }

    /**
     * Chooses the two-team or single-team header by isSingleTeam. `match` must be non-null, since
     * it is dereferenced on the first line. In the two-team layout each flag and name is set only
     * when both the team and that field are present. The user count is printed only above 20: 150
     * gives " 150 …", while 15 or 20 gives the fixed " 20+ Users …" text.
     */
    private void setGameData() {
        if (!match.isSingleTeam()) {
            rl_teamSingle.setVisibility(View.GONE);
            rl_teamDouble.setVisibility(View.VISIBLE);

            if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
                GlideHelper.setImageWithURl(PredictionPerformanceActivity.this, match.getTeamA().getFlagUrl(), ivTeamA);
            }

            if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null) {
                GlideHelper.setImageWithURl(PredictionPerformanceActivity.this, match.getTeamB().getFlagUrl(), ivTeamB);
            }

            if (match.getTeamA() != null && match.getTeamA().getName() != null) {
                tvTeamA.setText(match.getTeamA().getName());
                tvTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }

            if (match.getTeamB() != null && match.getTeamB().getName() != null) {
                tvTeamB.setText(match.getTeamB().getName());
                tvTeamB.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
            if (match != null && match.getHost() != null) {
                series_tv.setText(match.getHost());
            }
            if (match.getUserCount() > 20L)
                user_online_tv.setText(" " + match.getUserCount() + " " + getString(R.string.sdk_match_played));
            else
                user_online_tv.setText(" 20+ Users " + getString(R.string.sdk_match_played));
        } else {
            rl_teamSingle.setVisibility(View.VISIBLE);
            rl_teamDouble.setVisibility(View.GONE);
            // Unlike the two-team path, this reads team A's flag without null checks, so
            // single-team matches must carry team A.
            GlideHelper.setImageWithURl(PredictionPerformanceActivity.this, match.getTeamA().getFlagUrl(), iv_predictionPoster);
            if (match != null && match.getHost() != null) {
                series_tv.setText(match.getHost());
            }
            if (match.getUserCount() > 20L)
                user_online_tv.setText(" " + match.getUserCount() + " " + getString(R.string.sdk_match_played));
            else
                user_online_tv.setText(" 20+ Users " + getString(R.string.sdk_match_played));

        }
    }

    /**
     * Extras are read first because setGameData and loadAnswers both read `match`. All views are
     * bound before showAd, setGameData and setUpComingMatch, which use them. USER_RANK falls back
     * to 0, and POINTS is read only when the extra exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sdk_performance);
        context = PredictionPerformanceActivity.this;
        if (getIntent() != null) {
            Intent intent = getIntent();
            match = getIntent().getParcelableExtra(MatchInfoActivity.MATCHINFO);
            myRank = intent.getLongExtra(MatchInfoActivity.USER_RANK, 0);
            if (getIntent().hasExtra(MatchInfoActivity.POINTS)) {
                points = intent.getLongExtra(MatchInfoActivity.POINTS, 0);
            }
            if (getIntent().hasExtra("coming_activity")) {
                coming_activity = getIntent().getStringExtra("coming_activity");
            }
        }

        nested_layout = findViewById(R.id.nested_layout);
        nested_scroll = findViewById(R.id.nested_scroll);
        container = findViewById(R.id.matchContainer);
        progressBar = findViewById(R.id.progressbar);
        ivTeamA = findViewById(R.id.ivTeamA);
        ivTeamB = findViewById(R.id.ivTeamB);
        tvTeamA = findViewById(R.id.tvTeamA);
        tvTeamB = findViewById(R.id.tvTeamB);
        series_tv = findViewById(R.id.series_tv);
        user_online_tv = findViewById(R.id.user_online_tv);
        relativeAd = findViewById(R.id.relativeAd);
        predict_cricket_matches_tv = findViewById(R.id.predict_cricket_matches_tv);
        match_banner = findViewById(R.id.match_banner);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivInsta = findViewById(R.id.ivInsta);
        ivFb = findViewById(R.id.ivFb);
        ivMore = findViewById(R.id.ivMore);
        rl_teamSingle = findViewById(R.id.rl_teamSingle);
        rl_teamDouble = findViewById(R.id.rl_teamDouble);
        iv_predictionPoster = findViewById(R.id.iv_predictionPoster);

        ivWhatsapp.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        showAd();
        setGameData();
        setUpComingMatch();

        // When offline, no request is made and the stats lists stay empty apart from the toast.
        if (AndroidUtils.isInternetOn(context)) {
            loadAnswers();
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        new LifeCycleHelper(PredictionPerformanceActivity.this).registerGameReciever();
    }

    /**
     * Loads the stored upcoming matches and recomputes each one's joined and pending flags from
     * saved answers, mutating those Match objects. It keeps every match not fully joined, so
     * pending ones stay eligible. Only the first kept match gets a card. With none, it shows a
     * random banner anchored above the ad slot instead.
     */
    private void setUpComingMatch() {
        upComingMatch = SharedPrefController.getSharedPreferencesController(PredictionPerformanceActivity.this).getList("not_yet_played");
        List<Match> list = new ArrayList<>();
        if (upComingMatch != null && upComingMatch.size() > 0) {
            for (int i = 0; i < upComingMatch.size(); i++) {
                Match match = upComingMatch.get(i);
                addMatchJoinOrPending(match);
                if (!match.isJoined)
                    list.add(match);
            }
        }
        // Only a single upcoming match card is shown
        if (list.size() > 0) {
            container.setVisibility(View.VISIBLE);
            // Inflated without a parent, so the view has no layout params until setMargin supplies
            // LinearLayout params suited to the container.
            View v = getLayoutInflater().inflate(R.layout.sdk_card_match_details, null, false);
            setMargin(v);
            if (v != null) {
                container.addView(v);
                v.findViewById(R.id.tvLive).setVisibility(View.GONE);
                // Both buttons carry the match as their tag so onClick can recover it without
                // extra state.
                v.findViewById(R.id.tvJoinNowBtm).setOnClickListener(this);
                v.findViewById(R.id.tvRankBreakup).setOnClickListener(this);
                // These fields must be assigned before setUpComingData, which toggles their
                // visibility.
                rl_teamDoubleUpcoming = v.findViewById(R.id.rl_teamDouble);
                rl_teamSingleUpcoming = v.findViewById(R.id.rl_teamSingle);
                iv_predictionPosterUpcoming = v.findViewById(R.id.iv_predictionPoster);
                final Match m = list.get(0);
                v.findViewById(R.id.tvJoinNowBtm).setTag(m);
                v.findViewById(R.id.tvRankBreakup).setTag(m);
                if(predict_cricket_matches_tv!=null)
                    predict_cricket_matches_tv.setVisibility(View.VISIBLE);
                // The card and the banner are mutually exclusive; the else branch mirrors this by
                // hiding the container.
                match_banner.setVisibility(View.GONE);
                setUpComingData(m,v);
            }
        } else {
            container.setVisibility(View.GONE);
            match_banner.setVisibility(View.VISIBLE);
            if(predict_cricket_matches_tv!=null)
                predict_cricket_matches_tv.setVisibility(View.INVISIBLE);
            // The casts require match_banner and predict_cricket_matches_tv to be children of a
            // RelativeLayout. The banner is stacked above the ad slot, and the heading above the
            // banner.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) match_banner.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE,relativeAd.getId());
            match_banner.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams predictLayoutParams = (RelativeLayout.LayoutParams) predict_cricket_matches_tv.getLayoutParams();
            predictLayoutParams.addRule(RelativeLayout.ABOVE,match_banner.getId());
            predict_cricket_matches_tv.setLayoutParams(predictLayoutParams);

            setBanner(null);
        }
    }

    /**
     * Replaces any existing layout params with full-width, wrap-height params and a 5sdp margin on
     * every side.
     */
    public void setMargin(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen._5sdp);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    /**
     * Collects the prediction banners from master data and picks one uniformly at random. With 3
     * banners, nextInt(3) gives 0..2, the +1 gives 1..3, and the -1 gives an index of 0..2. With
     * no master data or no banners, nextInt(0) throws IllegalArgumentException, which is caught,
     * so nothing is added. A missing prediction block ends in the generic catch.
     */
    private void setBanner(View view) {
        List<Banner> listBanner = new ArrayList<>();
        try {
            MasterDataHolder masterData = AndroidUtils.getMasterData(PredictionPerformanceActivity.this);
            if (masterData != null) {
                if (masterData.getPrediction().getBanners().size() > 0) {
                    listBanner.addAll(masterData.getPrediction().getBanners());
                }
            }
            Random random = new Random();
            int randomValu = random.nextInt(listBanner.size()) + 1;
            int index = randomValu - 1;
            Banner myBanner = listBanner.get(index);
            listBanner.remove(myBanner);
            createBanner(myBanner,view);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a banner item to match_banner. The Banner goes on the item's tag, and only the inner
     * image is clickable; onClick routes it by the iv_banner id.
     */
    private void createBanner(Banner myBanner, View view) {
        View bannerView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
        LinearLayout linearLayout = findViewById(R.id.match_banner);
        linearLayout.addView(bannerView);

        ImageView ivBanner = bannerView.findViewById(R.id.iv_banner);

        bannerView.setTag(myBanner);
        ivBanner.setOnClickListener(this);
        GlideHelper.setImageWithURl(PredictionPerformanceActivity.this, myBanner.getBannerUrl(), ivBanner);
    }

    /**
     * Starts MatchInfoActivity with the chosen match and the full upcoming list. NEW_TASK plus
     * CLEAR_TASK clears the current task, this screen included, so the match screen becomes its
     * root. The cast requires the stored list to be an ArrayList of Parcelable matches.
     */
    public void onMatchJoinClick(Match match) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("JoinNow_PredictionMatch_Cricket_HistoryScreen");
        Intent matchInfo = new Intent(PredictionPerformanceActivity.this, MatchInfoActivity.class);
        matchInfo.putParcelableArrayListExtra("not_yet_played", (ArrayList<? extends Parcelable>) upComingMatch);
        matchInfo.putExtra(MatchInfoActivity.MATCHINFO, match);
        matchInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        matchInfo.putExtra("coming_activity", PredictionPerformanceActivity.class.getSimpleName());
        startActivity(matchInfo);
    }

    /**
     * Fills the upcoming card `v` in the same two-way split as the header. Prize money wins over
     * coins: a nonzero priceMoney shows the rupee string with the amount and hides the coin icon.
     * Otherwise a nonzero coin count shows the coins with the icon, and when both are zero the
     * layout's default text stays.
     */
    private void setUpComingData(Match m,View v) {
        if (!m.isSingleTeam()) {
            rl_teamSingleUpcoming.setVisibility(View.GONE);
            rl_teamDoubleUpcoming.setVisibility(View.VISIBLE);

            if (m.getTeamA() != null && m.getTeamA().getFlagUrl() != null) {
                ImageView ivTeamA = (ImageView) v.findViewById(R.id.ivTeamA);
                GlideHelper.setImageWithURl(context, m.getTeamA().getFlagUrl(), ivTeamA);
            }

            if (m.getTeamB() != null && m.getTeamB().getFlagUrl() != null) {
                ImageView ivTeamB = (ImageView) v.findViewById(R.id.ivTeamB);
                GlideHelper.setImageWithURl(context, m.getTeamB().getFlagUrl(), ivTeamB);
            }

            if (m.getTeamA() != null && m.getTeamA().getName() != null) {
                TextView tvTeamA = (TextView) v.findViewById(R.id.tvTeamA);
                tvTeamA.setText(m.getTeamA().getName());
            }

            if (m.getTeamB() != null && m.getTeamB().getName() != null) {
                TextView tvTeamB = (TextView) v.findViewById(R.id.tvTeamB);
                tvTeamB.setText(m.getTeamB().getName());
            }
            // The test is on match type but the text is the host; a null host prints as the
            // literal text "null".
            if (m.getMatchType() != null) {
                TextView tvtourname = (TextView) v.findViewById(R.id.tvSeriesType);
                tvtourname.setText("" + m.getHost());
            }
            if (m.getPriceMoney() != 0) {
                TextView tvPriceAmount = (TextView) v.findViewById(R.id.tvPriceAmount);
                tvPriceAmount.setText("" + context.getText(R.string.sdk_Rs) + m.getPriceMoney());
                v.findViewById(R.id.ivCoinCric).setVisibility(View.GONE);
            } else if (m.getCoins() != null && m.getCoins() != 0) {
                TextView tvPriceAmount = (TextView) v.findViewById(R.id.tvPriceAmount);
                tvPriceAmount.setText("" + m.getCoins());
                v.findViewById(R.id.ivCoinCric).setVisibility(View.VISIBLE);
            }

            // Entry amount codes: -1 shows the watch-video text, -2 the install-app text, 0 the
            // free text, and any other value is printed as a number, e.g. 50 becomes "50". In this
            // branch the coin icon is hidden for the three special codes.
            if (m.getEntryAmount() == -1) {
                String entryFees = getString(R.string.sdk_watch_video);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
                v.findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else if (m.getEntryAmount() == -2) {
                String entryFees = getString(R.string.sdk_install_app);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
                v.findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else if (m.getEntryAmount() == 0) {
                String entryFees = getString(R.string.sdk_free);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
                v.findViewById(R.id.ivCoin).setVisibility(View.GONE);
            } else {
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText("" + m.getEntryAmount());
            }
        } else {

            rl_teamSingleUpcoming.setVisibility(View.VISIBLE);
            rl_teamDoubleUpcoming.setVisibility(View.GONE);

            GlideHelper.setImageWithURl(context, m.getTeamA().getFlagUrl(), iv_predictionPosterUpcoming);
            ((TextView) findViewById(R.id.tvAdTeamName)).setText("" + m.getTeamA());
            if (m.getMatchType() != null) {
                TextView tvtourname = (TextView) v.findViewById(R.id.tvSeriesType);
                tvtourname.setText("" + m.getHost());
            }

            if (m.getPriceMoney() != 0) {
                TextView tvPriceAmount = (TextView) v.findViewById(R.id.tvPriceAmount);
                tvPriceAmount.setText("" + context.getText(R.string.sdk_Rs) + m.getPriceMoney());
                v.findViewById(R.id.ivCoinCric).setVisibility(View.GONE);
            } else if (m.getCoins() != null && m.getCoins() != 0) {
                TextView tvPriceAmount = (TextView) v.findViewById(R.id.tvPriceAmount);
                tvPriceAmount.setText("" + m.getCoins());
                v.findViewById(R.id.ivCoinCric).setVisibility(View.VISIBLE);
            }

            // Same entry-amount mapping as the two-team branch, but the coin icon's visibility is
            // left untouched here.
            if (m.getEntryAmount() == -1) {
                String entryFees = getString(R.string.sdk_watch_video);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
            } else if (m.getEntryAmount() == -2) {
                String entryFees = getString(R.string.sdk_install_app);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
            } else if (m.getEntryAmount() == 0) {
                String entryFees = getString(R.string.sdk_free);
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText(entryFees);
            } else {
                TextView tvEntryFees = (TextView) v.findViewById(R.id.tvEntryFee);
                tvEntryFees.setText("" + m.getEntryAmount());
            }
        }

        // Recomputes the flags so the button reads "Joined" or "Pending"; when neither flag is
        // set, the layout's own label stays.
        addMatchJoinOrPending(m);
        if (v.findViewById(R.id.tvJoinNowBtm) != null) {
            if (m.isJoined) {
                ((TextView) v.findViewById(R.id.tvJoinNowBtm)).setText("Joined");
            } else if (m.isPending) {
                ((TextView) v.findViewById(R.id.tvJoinNowBtm)).setText("Pending");
            }
        }

        // Same above-20 rule as the header, worded as players online.
        if (m.getUserCount() > 20L) {
            TextView tvUserUpcoming = (TextView) v.findViewById(R.id.tvUserUpcoming);
            tvUserUpcoming.setText(" " + m.getUserCount() + " " + context.getString(R.string.sdk_players_online));
        } else {
            TextView tvUserUpcoming = (TextView) v.findViewById(R.id.tvUserUpcoming);
            tvUserUpcoming.setText(" 20+ " + context.getString(R.string.sdk_players_online));
        }
        setTimer(m.getStartDate(), v);
    }

    /**
     * Starts a one-second countdown to the match start and writes hh:mm:ss into the card. A null
     * or already-passed start date creates no timer. Hours are not wrapped at 24: 90,061,000 ms
     * remaining shows "25:01:01". onFinish does nothing, so the last ticked value stays on screen.
     */
    private void setTimer(Date startdate, View view) {
        if (startdate == null)
            return;
        long millis = startdate.getTime() - System.currentTimeMillis();
        if (millis <= 0)
            return;

        countDownTimer = new CountDownTimer(millis, 1000) {

            public void onTick(long millisUntilFinished) {
                String matchStartTimer = String.format("%02d:%02d:%02d",

                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                if (matchStartTimer != null && matchStartTimer.length() > 0) {
                    TextView tvTimer = view.findViewById(R.id.tvTimerHeader);
                    tvTimer.setText("" + matchStartTimer);
                }
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Resets both flags, then counts pre-match questions answered either on the question itself or
     * in locally saved answers; a saved answer is also copied into the question. All answered
     * means joined, some means pending, and none means neither. With 5 questions and 3 answered,
     * the match is pending. An empty question list counts as joined (0 == 0). A missing pre-match
     * set raises an exception that is swallowed, leaving both flags false.
     */
    public void addMatchJoinOrPending(Match match) {
        int answered = 0;
        try {
            match.isJoined = false;
            match.isPending = false;
            QuestionSet questionSet = getQuestionSet(match);
            for (Question question : questionSet.getQuestions()) {
                if (question.getQuestionAnswer() == null) {
                    String pAnswer = getAnswerById(question.getId());
                    if (pAnswer != null) {
                        question.setQuestionAnswer(pAnswer);
                        answered++;
                    }
                } else {
                    answered++;
                }
            }
            if (answered == questionSet.getQuestions().size())
                match.isJoined = true;
            else if (answered > 0)
                match.isPending = true;
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first question set flagged as pre-match, or null when none is; the match must
     * have a non-null list of sets.
     */
    public QuestionSet getQuestionSet(Match match) {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch())
                return questionSet;
        }
        return null;
    }

    /**
     * Opens the answers preference file lazily on first use and looks the answer up by the
     * question id as decimal text; returns null when nothing is saved.
     */
    public String getAnswerById(Long questionId) {
        if (preferences == null)
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        return preferences.getString(questionId + "", null);
    }

    /**
     * Both progress methods do nothing when the layout has no progress bar.
     */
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
     * Requests the announced answers for the current match on the IO scheduler and handles the
     * result on the main thread. Only HTTP 200 continues to the calculation. Other codes,
     * transport errors and exceptions thrown during the calculation are all ignored, leaving the
     * screen at its layout defaults.
     */
    private void loadAnswers() {
        ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiService.getAnnouncedAnswers(match.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<AnswerModel>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel a request still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<List<AnswerModel>> response) {
                        try {
                            if (response.code() == 200) {
                                // Stamped before the calculation, so it records the response time
                                // even if the calculation then throws.
                                lastRefreshTime = System.currentTimeMillis();
                                startCalculation(response.body());
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * clear disposes a request still in flight so onNext never touches destroyed views, and
     * cancelling the timer stops ticks writing into the card. clear rather than dispose leaves the
     * container reusable.
     */
    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * PointSystem builds the stats from the server answers; a null result shows "--" as the score
     * and stops. Otherwise the score and rank shown are the intent values. Seven stat rows are
     * rebuilt in a fixed order. The question and answer lists come from the PointSystem, with null
     * treated as empty.
     */
    private void startCalculation(List<AnswerModel> answerModelList) {
        PointSystem system = new PointSystem(PredictionPerformanceActivity.this, match, answerModelList);
        PointSystem.PointStats pointStats = system.calculatePoints(answerModelList);
        if (pointStats == null) {
            ((TextView) findViewById(R.id.tv_yourScore)).setText("--");
            return;
        }
        int totalQuestionAnnounced = pointStats.getTotalAnswerAnnounced();
        ((TextView) findViewById(R.id.tv_yourScore)).setText("" + points);
        ((TextView) findViewById(R.id.tv_yourRank)).setText("" + myRank);

        answerStatsModels.clear();
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_total_que, "Total questions in this match", pointStats.getTotalQuestions()));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_total_ans, "Total questions answered by you", pointStats.getTotalAnsweredByYou()));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_announced, "Answers announced", totalQuestionAnnounced));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_correct, "Your correct answers", pointStats.getTotalCorrectAnswer()));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_wrong, "Your wrong answers", pointStats.getTotalWrongAnswers()));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_httrick, "Your hat-trick points", pointStats.getTotalHat_TrickPoints()));
        answerStatsModels.add(new AnswerStatsModel(R.drawable.sdk_ic_loyality, "Your loyalty bonus", pointStats.getLoyaltyPoints()));

        questionList.clear();
        answerModels.clear();
        if (system.getAllQuestionList() != null) {
            questionList.addAll(system.getAllQuestionList());
        }
        if (system.getServerAnswerModel() != null) {
            answerModels.addAll(system.getServerAnswerModel());
        }
        // The adapters are created on the first call and only notified on later calls, which works
        // because the lists are the same instances.
        createAdapter();
        createPerformanceAdapter(answerModels, questionList);
    }

    /**
     * Builds the stats list once. Nested scrolling is turned off so the list scrolls with the
     * surrounding NestedScrollView instead of on its own.
     */
    private void createAdapter() {
        if (adapter == null) {
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            adapter = new ResultStatsAdapter(this, answerStatsModels);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as createAdapter. The adapter keeps the list references passed on first
     * creation, which are the fields refilled in place.
     */
    private void createPerformanceAdapter(List<AnswerModel> answerModelList, List<Question> questionList) {
        if (performanceAdapter == null) {
            RecyclerView recyclerView = findViewById(R.id.performanceRecyclerView);
            performanceAdapter = new PerformanceAdapter(this, answerModelList, questionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(performanceAdapter);
        }

        performanceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdSuccess() {

    }

    /**
     * Initialises the remote configuration on each AdMob failure. The Audience Network fallback
     * loads only when isShowAd() returns false.
     */
    @Override
    public void onAdError(ArrayList<String> failedAdList) {
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

        if (!firebaseConfiguarationHelper.isShowAd()) {
            loadFanAd(failedAdList);
        }
    }

    /**
     * Dispatches by view id. The promo banner logs an invite event and then shares through the
     * WhatsApp package, just like the WhatsApp icon. Join and rank-breakup read the match from the
     * tag set in setUpComingMatch. The rank-breakup dialog always receives an empty matrix list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivWhatsapp) {
            new ShareMessageToSocialMedia(PredictionPerformanceActivity.this).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        } else if (id == R.id.ivInsta) {
            new ShareMessageToSocialMedia(PredictionPerformanceActivity.this).shareTextUrl(ShareMessageToSocialMedia.InstagramPackage);
        } else if (id == R.id.ivFb) {
            new ShareMessageToSocialMedia(PredictionPerformanceActivity.this).shareTextUrl(ShareMessageToSocialMedia.Facebookackage);
        } else if (id == R.id.ivMore) {
            new ShareMessageToSocialMedia(PredictionPerformanceActivity.this).shareTextUrl("");
        } else if (id == R.id.iv_banner) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("invitenow_Cricket_Historyscreen");

            new ShareMessageToSocialMedia(PredictionPerformanceActivity.this).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        } else if (id == R.id.tvJoinNowBtm) {
            onMatchJoinClick((Match) v.getTag());
        } else if (id == R.id.tvRankBreakup) {
            Match m = (Match) v.getTag();
            ArrayList<RankMatrix> rankMatrixList = new ArrayList<>();
            DialogRankBreakup dialogRankBreakup = new DialogRankBreakup(context, m, rankMatrixList);
            dialogRankBreakup.show();
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
