/*
 * Displays the outcome of a finished prediction match received through the intent. It shows a
 * header for one or two teams, a card for the first stored upcoming match with a countdown (or a
 * random prediction banner when none is stored), the viewer's own score card and the list of paid
 * winners. init binds the views, fills the header and the upcoming card, then requests the
 * results; the response is filtered into winnerList, which feeds both setOwnPerformanceCard and
 * the adapter. resultPending and compositeDisposable together let onStart resend a request that
 * onStop cancelled. Every click goes through an interstitial ad flow that ends by opening the
 * performance screen.
 */
package com.belmevik.library.cricketprediction.winner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.fragment.PredictionPerformanceActivity;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Acts as its own click listener, so the performance link, the upcoming-card buttons and the
 * banner all reach the same onClick.
 */
public class CricketWinnerActivity extends BelmevikActivity implements View.OnClickListener {
  TextView tvTeamA;
  TextView tvTeamB;
  ImageView ivTeamA;
  ImageView ivTeamB;
  TextView tvUserPlayed;
  TextView tvSeriesType;
  Match match;
  DialogProgress progress;
  LinearLayout container;
  /**
   * Refilled in place by onNext with only the entries whose money is non-zero, then handed to a
   * fresh adapter each time.
   */
  List<RankModel> winnerList = new ArrayList<>();
  ImageView iv_predictionPoster;
  RelativeLayout rl_teamSingle;
  RelativeLayout rl_teamDouble;
  private Context context;
  private View rootView;
  private WhorlView progressBar;
  private RecyclerView rvUser;
  /**
   * The viewer's own entry. onNext sets it from the zero-money entries, and setOwnPerformanceCard
   * replaces it if the viewer is also among the winners; its rank and score go to the performance
   * screen only when it is non-null.
   */
  private RankModel ownRankModel = null;
  private long myRank = 0;
  private long FAILED_RESULT_RETRY_TIME = 1000 * 60 * 2;
  List<Match> upComingMatch = new ArrayList<>();
  /**
   * Holds the running result request. onStop clears it, which disposes the request so no callback
   * arrives and leaves size at zero, the condition onStart checks before retrying.
   */
  CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Only the upcoming card's timer is kept here; onDestroy cancels it.
   */
  private CountDownTimer countDownTimer;
  /**
   * True from the start of a request until onNext or onError runs; if it is still true when the
   * activity restarts, onStop cut the request off and it is sent again.
   */
  private boolean resultPending = false;

  /**
   * Failures inside init are only printed, so the layout still shows and the game receiver is
   * registered in every case.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_sdk_winner_game);
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
    new LifeCycleHelper(this).registerGameReciever();
  }

  /**
   * Views must be bound before setData and setUpComingMatch fill them; if the match extra is
   * missing, setData leaves the header empty.
   */
  private void init() {
    this.context = this;
    rvUser = findViewById(R.id.rvUser);
    findViewById(R.id.tv_checkYouPerformance).setOnClickListener(this);
    tvTeamA = findViewById(R.id.tvTeamA);
    tvTeamB = findViewById(R.id.tvTeamB);
    ivTeamA = findViewById(R.id.ivTeamA);
    ivTeamB = findViewById(R.id.ivTeamB);
    tvUserPlayed = findViewById(R.id.tvUserPlayed);
    tvSeriesType = findViewById(R.id.tvSeriesType);
    container = findViewById(R.id.matchContainer);
    rl_teamSingle = findViewById(R.id.rl_teamSingle);
    rl_teamDouble = findViewById(R.id.rl_teamDouble);
    iv_predictionPoster = findViewById(R.id.iv_predictionPoster);
    progressBar = findViewById(R.id.progressbar);
    if (getIntent() != null) {
      match = getIntent().getParcelableExtra(MatchInfoActivity.MATCHINFO);
    }
    setData();
    setUpComingMatch();
    // Without a connection no request is made and resultPending stays false, so onStart will not
    // retry later and the list stays empty.
    if (AndroidUtils.isInternetOn(context)) {
      loadMatchesResult(match);
    } else {
      Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Chooses the two-team or single-team header from isSingleTeam; nothing is set when no match was
   * passed.
   */
  private void setData() {
    if (match != null) {
      if (!match.isSingleTeam()) {
        rl_teamDouble.setVisibility(View.VISIBLE);
        rl_teamSingle.setVisibility(View.GONE);
        if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
          GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), ivTeamA);
        }
        if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null) {
          GlideHelper.setImageWithURl(context, match.getTeamB().getFlagUrl(), ivTeamB);
        }
        if (match.getTeamA() != null && match.getTeamA().getName() != null) {
          tvTeamA.setText(match.getTeamA().getName());
        }
        if (match.getTeamB() != null && match.getTeamB().getName() != null) {
          tvTeamB.setText(match.getTeamB().getName());
        }
        // Counts of 20 or below are shown as "20+": 35 players gives "35 …", while 12 gives " 20+
        // …".
        if (match.getUserCount() > 20) {
          tvUserPlayed.setText(match.getUserCount() + " " + context.getString(R.string.sdk_match_played));
        } else {
          tvUserPlayed.setText(" 20+ " + context.getString(R.string.sdk_match_played));
        }
        if (match.getHost() != null) {
          tvSeriesType.setText(match.getHost());
        }
      } else {
        //single team platform match view
        rl_teamDouble.setVisibility(View.GONE);
        rl_teamSingle.setVisibility(View.VISIBLE);
        // The single-team layout reuses team A's flag URL as its poster image.
        GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), iv_predictionPoster);
        if (match.getHost() != null)
          tvSeriesType.setText(match.getHost());

        if (match.getUserCount() > 20) {
          tvUserPlayed.setText(match.getUserCount() + " " + context.getString(R.string.sdk_match_played));
        } else {
          tvUserPlayed.setText(" 20+ " + context.getString(R.string.sdk_match_played));
        }
      }


    }
  }

  /**
   * Reads the stored not_yet_played list and shows only its first match; when no match is stored,
   * a banner is shown instead.
   */
  private void setUpComingMatch() {
    upComingMatch = SharedPrefController.getSharedPreferencesController(this).getList("not_yet_played");
    if ((upComingMatch != null) && (upComingMatch.size() > 0)) {
      // Inflating with no parent gives the view no layout params, so setMargin supplies
      // LinearLayout ones for the container.
      View inflate = getLayoutInflater().inflate(R.layout.sdk_card_match_details, null, false);
      setMargin(inflate);
      if (inflate != null) {
        container.addView(inflate);
        inflate.findViewById(R.id.tvLive).setVisibility(View.GONE);
        inflate.findViewById(R.id.tvJoinNowBtm).setOnClickListener(this);
        inflate.findViewById(R.id.tvRankBreakup).setOnClickListener(this);
        Match upcomingMatch = upComingMatch.get(0);
        // Both buttons carry the upcoming match as their tag, but onClick passes only the view id
        // on.
        inflate.findViewById(R.id.tvJoinNowBtm).setTag(upcomingMatch);
        inflate.findViewById(R.id.tvRankBreakup).setTag(upcomingMatch);
        setUpComingData(upcomingMatch, inflate);
      }
    } else {
      setBanner(null);
    }
  }

  /**
   * Sets full width, wrap-content height and a _5sdp margin on every side; getDimension converts
   * the margin to pixels and the cast truncates it to int.
   */
  public void setMargin(View inflate) {
    LinearLayout.LayoutParams params =
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    int toPixels = (int) getResources().getDimension(R.dimen._5sdp);
    params.setMargins(toPixels, toPixels, toPixels, toPixels);
    inflate.setLayoutParams(params);
  }


  /**
   * Picks one banner at random from the prediction master data; with no master data or no banners,
   * nothing is added. The view argument is only forwarded.
   */
  private void setBanner(View view) {
    List<Banner> predictionBanner = new ArrayList<>();
    MasterDataHolder masterData = AndroidUtils.getMasterData(this);
    if (masterData != null && masterData.getPrediction().getBanners().size() > 0) {
      predictionBanner.addAll(masterData.getPrediction().getBanners());
    }
    if (predictionBanner.isEmpty()) {
      return;
    }
    // nextInt(size) + 1 - 1 is just nextInt(size), an index from 0 to size - 1; with three banners
    // it is 0, 1 or 2.
    Banner banner = predictionBanner.get(new Random().nextInt(predictionBanner.size()) + 1 - 1);
    predictionBanner.remove(banner);
    createBanner(banner, view);
  }

  /**
   * Appends the banner to the activity's match_banner layout, not to the passed view; the tag
   * keeps the Banner and clicks reach onClick.
   */
  private void createBanner(Banner preBanner, View view) {
    View bannerView = getLayoutInflater().inflate(R.layout.item_match_banner, null, false);
    LinearLayout ll_match_banner = findViewById(R.id.match_banner);
    ll_match_banner.addView(bannerView);
    ImageView imageView = bannerView.findViewById(R.id.iv_banner);
    bannerView.setTag(preBanner);
    bannerView.setOnClickListener(this);
    GlideHelper.setImageWithURl(this, preBanner.getBannerUrl(), imageView);
  }

  /**
   * Fills the upcoming card from its own match argument, which shadows the match field.
   */
  private void setUpComingData(Match match, View inflate) {
    if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
      ImageView teamA = inflate.findViewById(R.id.ivTeamA);
      GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), teamA);
    }
    if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null) {
      ImageView teamB = inflate.findViewById(R.id.ivTeamB);
      GlideHelper.setImageWithURl(context, match.getTeamB().getFlagUrl(), teamB);
    }

    if (match.getTeamA() != null && match.getTeamA().getName() != null) {
      ((TextView) inflate.findViewById(R.id.tvTeamA)).setText(match.getTeamA().getName());
    }
    if (match.getTeamB() != null && match.getTeamB().getName() != null) {
      ((TextView) inflate.findViewById(R.id.tvTeamB)).setText(match.getTeamB().getName());
    }
    if (match.getHost() != null) {
      ((TextView) inflate.findViewById(R.id.tvSeriesType)).setText(match.getHost() + "");
    }
    // Prize money takes precedence over coins. With money 0 and 5 coins the text is " 5 coins";
    // with neither, the layout's own text is kept.
    if (match.getPriceMoney() != 0) {
      ((TextView) inflate.findViewById(R.id.tvPriceAmount)).setText(context.getText(R.string.sdk_Rs) + " " + match.getPriceMoney());
    } else if (match.getCoins() != null && match.getCoins() > 0) {
      ((TextView) inflate.findViewById(R.id.tvPriceAmount)).setText(" " + match.getCoins() + " coins");
    }
    // Negative entry amounts are displayed as "0".
    if (match.getEntryAmount() < 0) {
      ((TextView) inflate.findViewById(R.id.tvEntryFee)).setText("0");
    } else {
      ((TextView) inflate.findViewById(R.id.tvEntryFee)).setText(match.getEntryAmount() + "");
    }
    if (match.getUserCount() > 20) {
      ((TextView) inflate.findViewById(R.id.tvUserUpcoming)).setText(" " + match.getUserCount() + " " + context.getString(R.string.sdk_players_online));
    } else {
      ((TextView) inflate.findViewById(R.id.tvUserUpcoming)).setText(" 20+ " + context.getString(R.string.sdk_players_online));
    }

    setTimer(match.getStartDate(), inflate);
  }

  /**
   * Counts down to the start in one-second ticks. With no date, or a start time already passed, no
   * timer runs and the header keeps its layout text.
   */
  private void setTimer(Date startDate, View inflate) {
    if (startDate == null) return;

    long leftTimes = startDate.getTime() - System.currentTimeMillis();
    if (leftTimes > 0) {
      countDownTimer = new CountDownTimer(leftTimes, 1000) {
        public void onTick(long millisUntilFinished) {
          // Hours are not wrapped at a day. 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and
          // 3725 % 60 = 5 seconds, so "01:02:05"; 30 hours shows "30:00:00".
          String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
          if ((hms != null) && (hms.length() > 0)) {
            ((TextView) inflate.findViewById(R.id.tvTimerHeader)).setText("" + hms);
          }
        }

        // Nothing happens at the end, so the last displayed value stays.
        public void onFinish() {

        }
      }.start();
    }
  }

  /**
   * Every registered view takes the same path. The picker is created with the view id and this
   * screen's ad slot, and onAdProgressStart is called directly so the blocking dialog shows at
   * once.
   */
  @Override
  public void onClick(View v) {
    new AdInterstitialPicker(adCallBackListener, v.getId(), context, AdMobController.ADScreen.CRICKET_PREDIC_PERFORMANCE_WINNER);
    adCallBackListener.onAdProgressStart(v.getId());
  }
  private AdCallBackListener adCallBackListener = new AdCallBackListener() {
    @Override
    public void onAdProgressStart(int id) {//Ad load start...
      showProgressCancelable();

    }

    // Both ending callbacks close the dialog and open the performance screen; onAdEnd does so only
    // for this screen's ad slot.
    @Override
    public void onAdEndProgress(int id) {
      dismissProgressDialog();
      openPredictionPerformance();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen adScreen) {
      dismissProgressDialog();
      if (adScreen == AdMobController.ADScreen.CRICKET_PREDIC_PERFORMANCE_WINNER) {
        openPredictionPerformance();
      }
    }

    @Override
    public void onAdShow() {
    }
  };

  /**
   * Logs an analytics event, then starts the performance screen with the match. Rank and points
   * are added only when the own entry is known, and coming_activity holds "CricketWinnerActivity".
   */
  private void openPredictionPerformance() {
    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Check_Your_Performance_Predictionmatch");
    Intent intent = new Intent(this, PredictionPerformanceActivity.class);
    intent.putExtra(MatchInfoActivity.MATCHINFO, match);
    if (ownRankModel != null) {
      intent.putExtra(MatchInfoActivity.USER_RANK, ownRankModel.getRank());
      intent.putExtra(MatchInfoActivity.POINTS, ownRankModel.getScore());
    }
    intent.putExtra("coming_activity", CricketWinnerActivity.class.getSimpleName());
    startActivity(intent);
  }

  /**
   * show progress cancelable..
   */
  public void showProgressCancelable() {
    // Creates the dialog once and reuses it. Despite the method's name it is made non-cancelable,
    // so only dismissProgressDialog closes it; nothing is shown while the activity is finishing,
    // and any exception is ignored.
    try {
      if (progress == null)
        progress = new DialogProgress(context, false);
      if (!isFinishing()) {
        progress.setCancelable(false);
        if (!progress.isShowing())
          progress.show();
      }
    } catch (Exception ignored) {

    }
  }

  /**
   * dismiss progress.
   */
  public void dismissProgressDialog() {
    try {
      // Skips when no dialog was ever created or when the activity is finishing.
      if (context == null || progress == null || isFinishing()) return;
      progress.dismiss();
    } catch (Exception ignored) {
    }
  }


  /**
   * Requests the rank list for this match and user; with no stored user id nothing is requested
   * and no progress appears.
   */
  public void loadMatchesResult(Match match) {
    final String userId = AndroidUtils.getUserId(this);
    if ((userId != null) && (userId.length() > 0)) {
      showProgress();
      resultPending = true;
      // Network work runs on the io scheduler and callbacks run on the main thread, so onNext may
      // touch views.
      ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getMatchResult(match.getId(),
        userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<List<RankModel>>>() {
          @Override
          public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(Response<List<RankModel>> listResponse) {
            resultPending = false;
            dismissProgress();
            // A null body throws inside the try and leaves winnerList as it was; the card and the
            // list are still refreshed below.
            try {
              // Entries with money 0 are set aside, and the viewer's entry among them becomes
              // ownRankModel. removeAll then strips them, matching by reference because RankModel
              // does not override equals. For [A 500, B 0 viewer, C 0], winnerList becomes [A] and
              // ownRankModel becomes B.
              List<RankModel> list = listResponse.body();
              List<RankModel> nonWinners = new ArrayList<>();
              for (RankModel rankModel : list) {
                if (rankModel.getMoney() == 0) {
                  if (rankModel.getUser() != null && userId.equalsIgnoreCase(rankModel.getUser().getId()))
                    ownRankModel = rankModel;
                  nonWinners.add(rankModel);
                }
              }
              list.removeAll(nonWinners);
              winnerList.clear();
              winnerList.addAll(list);
            } catch (Exception e) {
            }
            setOwnPerformanceCard();
            refreshAdapter();
          }

          // A failure only hides the spinner; resultPending is cleared, so nothing is retried on
          // restart.
          @Override
          public void onError(Throwable e) {
            resultPending = false;
            dismissProgress();
          }

          @Override
          public void onComplete() {

          }
        });
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    compositeDisposable.clear();
  }

  /**
   * Retries only a request that onStop cut off, meaning one still pending with no live
   * subscription. On the first start, init has already set resultPending and holds the
   * subscription, so nothing is repeated.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (resultPending && compositeDisposable.size() == 0) {
      loadMatchesResult(match);
    }
  }

  /**
   * Stops the countdown so its ticks no longer write into the card.
   */
  @Override
  public void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Shows the viewer's name, avatar, score and coins. It walks winnerList with a 1-based counter,
   * so a viewer in third place gives myRank 3, and the last matching entry wins. If the viewer is
   * not among the winners, ownRankModel keeps any zero-money entry that onNext set.
   */
  private void setOwnPerformanceCard() {
    try {
      User ownUser = AndroidUtils.getUser(context);
      int rank = 0;
      for (RankModel rankModel : winnerList) {
        rank++;
        if (rankModel.getUser() != null && rankModel.getUser().getId().equalsIgnoreCase(ownUser.getId())) {
          myRank = rank;
          ownRankModel = rankModel;
        }
      }
      RankModel rankOfGuest = null;
      if ((ownRankModel != null) && (ownRankModel.getMoney() == 0)) {
        rankOfGuest = ownRankModel;
      }
      // With no own entry, the card shows 0 points and 0.
      if (ownRankModel != null) {
        ((TextView) findViewById(R.id.tv_Leaders_pointsMain)).setText(ownRankModel.getScore() + " " + getString(R.string.points));
        findViewById(R.id.tv_Leaders_pointsMain).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_Leaders_amountMain)).setText(ownRankModel.getCoin() + " coins");
      } else if (rankOfGuest != null) {
        ((TextView) findViewById(R.id.tv_Leaders_pointsMain)).setText(rankOfGuest.getScore() + " " + getString(R.string.points));
        findViewById(R.id.tv_Leaders_pointsMain).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_Leaders_amountMain)).setText(rankOfGuest.getCoin() + "");
      } else {
        findViewById(R.id.tv_Leaders_pointsMain).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_Leaders_pointsMain)).setText("0 " + getString(R.string.points));
        ((TextView) findViewById(R.id.tv_Leaders_amountMain)).setText("0");
      }
      // The avatar loads only for a non-empty image URL; a null user or image makes the block
      // throw, and the catch leaves the name unset.
      if (!this.isFinishing() && !ownUser.getProfileImage().equalsIgnoreCase("")) {
        GlideHelper.setImageWithURl(context, ownUser.getProfileImage(), ((ImageView) findViewById(R.id.ci_Leaders_profileMain)));
      }
      ((TextView) findViewById(R.id.tv_Leaders_nameMain)).setText(ownUser.getFirstName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void refreshAdapter() {
    showWinnerList();
  }


  /**
   * Builds a new adapter over winnerList on every call rather than notifying the existing one.
   */
  private void showWinnerList() {
    CricketWinnerAdapter adapter = new CricketWinnerAdapter(this, winnerList);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    rvUser.setAdapter(adapter);
    rvUser.setLayoutManager(mLayoutManager);
  }

  /**
   * Drives the inline spinner used for the result request, which is separate from the dialog used
   * for ads.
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
   * Orders entries by ascending time: times 10 and 25 give -1, and equal times give 0.
   */
  public class CustomComparator implements Comparator<RankModel> {
    @Override
    public int compare(RankModel o1, RankModel o2) {
      if (o1.getTime() < o2.getTime()) {
        return -1;
      } else if (o1.getTime() == o2.getTime()) {
        return 0;
      } else {
        return 1;
      }
    }
  }
}
