/*
 * Shows the winners of one cricket quiz and lets the user open their own answer history after an
 * interstitial ad. onCreate builds the views and reads the quiz id from the launching intent. When
 * online, it asks CricketQuizHelper for the winners, and the helper reports back through the
 * CricketQuizWinnerListener callbacks; a successful load flows into initRecyclerView. That method
 * first fills the signed-in user's own row, then splits the winners into money and coin lists and
 * attaches a CricketQuizWinnersAdapter. Tapping the performance link starts an ad behind a
 * blocking progress dialog, and the ad's end callback closes the dialog and opens the history
 * screen.
 */
package com.belmevik.library.cricketQuiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizWinnerListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppTextView;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CricketQuizWinnersActivity extends AppCompatActivity implements CricketQuizWinnerListener, View.OnClickListener, AdCallBackListener {
private String TAG =  CricketQuizWinnersActivity.class.getSimpleName();


private RecyclerView hourlyQuizWinnersRecyclerView;
/**
 * Quiz id read from the "hourlyQuizId" extra; it stays 0 when the extra is absent and is used both
 * to fetch winners and to look up answered questions.
 */
private long cricketId;
private AppTextView tv_checkYouPerformance, winnerCountTextView;


private CricketQuizHelper cricketQuizHelper;

private TextView tv_OwnWinnerName, tv_OwnWinnerCity, tv_OwnWinnerMoney;
private CircleImageView iv_OwnWinnerAvatar;
private LinearLayout ll_OwnWinnerNameCity;
/**
 * Set once findUserDataInWinners finds the signed-in user among the winners; nothing in this
 * activity resets it.
 */
private boolean userInformationPresent;
private RadioButton rbtn_quizWinner;
private CricketQuizWinnersAdapter cricketQuizWinnersAdapter;


/**
 * Created lazily on the first ad request and reused for later requests.
 */
private DialogProgress progress;


  @Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_hourly_quiz_winners);
  initViews();
  // initViews must run first, because it creates the helper and sets the cricketId used here.
  if (cricketQuizHelper != null) {
    // Without a connection no request is made, so the list stays empty and only a toast appears.
    if (AndroidUtils.isInternetOn(CricketQuizWinnersActivity.this)) {
      cricketQuizHelper.getCricketQuizWinners(cricketId);
    } else {
      Toast.makeText(CricketQuizWinnersActivity.this, "Please check the Internet!", Toast.LENGTH_SHORT).show();
    }
  }
}
public void initViews(){
  hourlyQuizWinnersRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
  rbtn_quizWinner = (RadioButton) findViewById(R.id.rbtn_quizWinner);
  tv_checkYouPerformance = (AppTextView) findViewById(R.id.tv_checkYouPerformance);
  tv_checkYouPerformance.setOnClickListener(this);
  winnerCountTextView = (AppTextView) findViewById(R.id.winnerCountTextView);
  tv_OwnWinnerMoney = (TextView) findViewById(R.id.tv_OwnWinnerMoney);
  tv_OwnWinnerName = (TextView) findViewById(R.id.tv_OwnWinnerName);
  tv_OwnWinnerCity = (TextView) findViewById(R.id.tv_OwnWinnerCity);
  ll_OwnWinnerNameCity = (LinearLayout) findViewById(R.id.ll_OwnWinnerNameCity);
  iv_OwnWinnerAvatar = (CircleImageView) findViewById(R.id.iv_OwnWinnerAvatar);
  // Passing this activity lets the helper deliver winners through the CricketQuizWinnerListener
  // callbacks below.
  cricketQuizHelper = new CricketQuizHelper(this);
  Intent intent = getIntent();
  if (intent != null) {
    if (intent.hasExtra("hourlyQuizId")) {
      cricketId = intent.getLongExtra("hourlyQuizId", 0);
      Logger.d(TAG, "Hourly Quiz Id - " + cricketId);
    }
  }
}
  public void initRecyclerView(WinnerData winnerData) {
    Logger.d(TAG, "initRecyclerView");
    if (winnerData != null) {

      // Shows the users count from the response, or "0" when it is null.
      winnerCountTextView.setText(winnerData.getUsers() == null ? "0" : "" + winnerData.getUsers());
      hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
      hourlyQuizWinnersRecyclerView.setLayoutManager(new LinearLayoutManager(CricketQuizWinnersActivity.this));
      hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());
      // Runs before filtering, so the own-winner row is filled from the full, unfiltered winners
      // list.
      winnerData = findUserDataInWinners(winnerData);
      // Filtering and adapter setup happen only when the list is non-empty and its first winner
      // has a non-null money value; otherwise no adapter is attached and the list stays empty.
      if (winnerData!= null && winnerData.getWinners() != null && winnerData.getWinners().size() > 0)
        if (winnerData.getWinners().get(0).getMoney() != null) {
          //show winner by filtering
          List<Winner> moneyWinnerList = getMoneyWinners(winnerData);
          List<Winner> coinWinnerList = getCoinWinners(winnerData);
          // With both kinds present, money winners come before coin winners in one combined list;
          // for example, 3 money and 5 coin winners give 8 rows, money first.
          if (moneyWinnerList.size() > 0 && coinWinnerList.size() > 0) {
            Logger.d(TAG, "Both money And Coins Present");
            List<Winner> combineList = new ArrayList<>(moneyWinnerList);
            combineList.addAll(coinWinnerList);
            winnerData.setWinners(combineList);
            cricketQuizWinnersAdapter = new CricketQuizWinnersAdapter(CricketQuizWinnersActivity.this, winnerData);
            hourlyQuizWinnersRecyclerView.setAdapter(cricketQuizWinnersAdapter);
          } else {
            Logger.d(TAG, "Only Money And Coins Present");
            // Here at most one of the two lists is non-empty, so at most one of the following
            // branches attaches an adapter, and none does when both are empty.
            if (coinWinnerList.size() > 0) {
              Logger.d(TAG, "CoinList > 0 Filtering by Coin");
              //Show Coin Winners
              winnerData.setWinners(coinWinnerList);
              if (coinWinnerList.size() > 0) {
                coinWinnerList.size();
              }

              cricketQuizWinnersAdapter = new CricketQuizWinnersAdapter(CricketQuizWinnersActivity.this, winnerData);
              hourlyQuizWinnersRecyclerView.setAdapter(cricketQuizWinnersAdapter);
            }
            if (moneyWinnerList.size() > 0) {
              Logger.e(TAG, "MoneyList > 0 Filtering by Money");
              //Show Money Winners
              winnerData.setWinners(moneyWinnerList);
              if (moneyWinnerList.size() > 0) {
                moneyWinnerList.size();
              }
              cricketQuizWinnersAdapter = new CricketQuizWinnersAdapter(CricketQuizWinnersActivity.this, winnerData);
              hourlyQuizWinnersRecyclerView.setAdapter(cricketQuizWinnersAdapter);

            }
          }
        }

      // The cached user fills the own row again, overwriting the name and avatar set by
      // findUserDataInWinners; the prize text keeps whatever that method set.
      User user = AndroidUtils.getUser(CricketQuizWinnersActivity.this);
      if (user != null) {
        GlideHelper.setImageWithURl(CricketQuizWinnersActivity.this, user.getProfileImage(), iv_OwnWinnerAvatar);
        tv_OwnWinnerName.setText(user.getFirstName() + "");

        // The literal string "null" is treated like a missing city and shown as blank.
        if (user.getCity() != null && !user.getCity().equalsIgnoreCase("null")) {
          tv_OwnWinnerCity.setText(user.getCity());
        } else {
          tv_OwnWinnerCity.setText("");
        }

      }
      if (!userInformationPresent) {
        if (user == null) {
          Logger.d(TAG, "User Data From Cache Is Null");
        }
      }
    } else  {
      Logger.d(TAG, "initRecyclerView Winner Data Is Null");
    }
  }

  /**
   * CricketQuiz winner call back
   * @param winnerData
   */

@Override
public void onCricketQuizWinnersLoaded(WinnerData winnerData) {
  Logger.d(TAG, "onCricketQuizWinnersLoaded");
  // A null result is ignored, leaving the screen as it was.
  if (winnerData != null) {
      Logger.d(TAG, "onCricketQuizWinnersLoaded " + winnerData);
      initRecyclerView(winnerData);
  }

  }
/**
 *  failed to get winner data
 */
@Override
public void onCricketQuizWinnersFailedToLoad() {
  // Failure is only logged; the screen keeps its empty list and no retry happens.
  Logger.d(TAG,"onCricketQuizWinnersFailedToLoad");
  }

@Override
public void onClick(View v) {
    if (v.getId() == R.id.tv_checkYouPerformance) {
      // Ad type 0 is passed unchanged to both the interstitial picker and the progress callback.
      showAd(0);
    }
  }
  /**
   * Display user data's
   */

  public WinnerData findUserDataInWinners(WinnerData winnerData) {
    // Scans the winners for the signed-in user's id, compared case-insensitively, and stops at the
    // first match; the list itself is returned unmodified.
    Logger.d(TAG, "findUserDataInWinners");
    if (winnerData != null) {

      Logger.d(TAG, "" + winnerData.toString());
      if (winnerData.getWinners() != null) {
        Logger.d(TAG, "WinnerListSizeBeforeSearching " + winnerData.getWinners().size());

        for (Winner winner : winnerData.getWinners()) {

          if (winner.getUser() != null && AndroidUtils.getUserId(CricketQuizWinnersActivity.this).equalsIgnoreCase(winner.getUser().getId())) {


            if(winner.getUser() != null) {
              tv_OwnWinnerName.setText(winner.getUser().getFirstName() + "");
            } else {
             Logger.d(TAG,"Winner User Is Null");
            }


            // Money is shown with the rupee string only when it parses to a value above zero.
            if(winner.getMoney() != null) {
              double money = Double.parseDouble(winner.getMoney());
              if (money > 0) {

                tv_OwnWinnerMoney.setText(getString(R.string.bg_rupees, String.valueOf(money)));
              }
            }
           // Checked after money, so a winner with positive money and positive coins ends up
           // showing coins; for example, money "50" with 20 coins shows "20 Coins".
           if(winner.getCoins() > 0){
              tv_OwnWinnerMoney.setText(winner.getCoins() + " Coins");

            }
            GlideHelper.setImageWithURl(CricketQuizWinnersActivity.this, winner.getUser().getProfileImage(), iv_OwnWinnerAvatar);
            userInformationPresent = true;
            Logger.d(TAG, "User Information Present");
            break;
          }
        }
        Logger.d(TAG, "WinnerListSizeAfterSearching " + winnerData.getWinners().size());
        return winnerData;
      } else {
        Logger.d(TAG, "Winners Is Null");
      }
    } else {
      Logger.d(TAG, "Winner Data Is Null");
    }
    return winnerData;
  }

  /**
   * Filter winner when need to
   */
  public List<Winner> getMoneyWinners(WinnerData winnerData) {
    // Collects winners whose money string parses above zero, then passes them to the helper's
    // money-or-coin filter with true; with no such winners, the empty list is returned and the
    // helper is not called.
    List<Winner> winnerList = new ArrayList<Winner>();
    if (winnerData != null) {
      if (winnerData.getWinners() != null) {
        if (winnerData.getWinners().size() > 0) {
          for (Winner winner : winnerData.getWinners()) {
            if(winner.getMoney() != null) {
              if (Double.valueOf(winner.getMoney()) > 0 ) {
                winnerList.add(winner);
              }
            }
          }
          if (winnerList.size() > 0) {
            return cricketQuizHelper.filterCricketWinnerListByMoneyOrCoins(winnerList, true);
          } else {
            Logger.d(TAG, "getMoneyWinners money Winner Size < 0");
          }
        } else {
          Logger.d(TAG, "getMoneyWinners Winner List Size ==0");
        }
      }
    } else {
      Logger.d(TAG, "getMoneyWinners Winner Data Is Null");
    }
    return winnerList;
  }

  public List<Winner> getCoinWinners(WinnerData winnerData) {
    // Works like getMoneyWinners, but keeps winners with a positive coin count and calls the
    // helper with false.
    List<Winner> winnerList = new ArrayList<Winner>();
    if (winnerData != null) {
      if (winnerData.getWinners() != null) {
        if (winnerData.getWinners().size() > 0) {
          for (Winner winner : winnerData.getWinners()) {

            if (winner.getCoins() > 0) {
              winnerList.add(winner);
            }
          }
          if (winnerList.size() > 0) {
            return cricketQuizHelper.filterCricketWinnerListByMoneyOrCoins(winnerList, false);
          } else {
            Logger.d(TAG, "getCoinWinners coin Winner Size < 0");
          }
        } else {
          Logger.d(TAG, "getCoinWinners Winner List Size ==0");
        }
      }
    } else {
      Logger.d(TAG, "getCoinWinners Winner Data Is Null");
    }
    return winnerList;
  }


  public void showAd(int adType) {
    // The picker gets this activity as its AdCallBackListener, so its progress and end callbacks
    // come back to the methods below.
    new AdInterstitialPicker(this, adType, this, AdMobController.ADScreen.CIRCKET_HOURLY_QUIZ_OVER);
    // Shows the progress dialog right away instead of waiting for the picker to report progress.
    onAdProgressStart(adType);
  }


  @Override
  public void onAdProgressStart(int adType) {
    showProgressCancelable();
  }

  @Override
  public void onAdShow() {

  }

  @Override
  public void onAdEndProgress(int adType) {

    // Only hides the dialog; the history screen opens from onAdEnd.
    dismissProgressDialog();
  }

  @Override
  public void onAdEnd(AdMobController.ADScreen adScreen) {
    dismissProgressDialog();
    // History opens only after the ad finishes, so the user sees the ad before their answers.
    openCricketQuizHistoryActivity();
  }




  public void showProgressCancelable() {
    if (progress == null) {

      progress = new DialogProgress(this, false);
    }
    // Not cancelable, so the user cannot dismiss it while the ad is being prepared; it closes only
    // through dismissProgressDialog.
    progress.setCancelable(false);
    // Skips showing while the dialog is already visible or the activity is finishing, since
    // showing a dialog on a finishing activity can fail with a window error.
    if (!progress.isShowing() && !isFinishing()) {

      progress.show();
    }

  }
  public void dismissProgressDialog() {
    if (progress != null) {

      progress.dismiss();

    }
  }

  public void openCricketQuizHistoryActivity() {

    // A null result and an empty result both mean no answers were saved for this quiz; each gives
    // the same toast instead of opening history.
    ArrayList<CricketQuizQuestions> cricketQuizQuestionsArrayList = cricketQuizHelper.getAnsweredQuestionList(cricketId);
    if (cricketQuizQuestionsArrayList == null) {
      Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();

    } else if (cricketQuizQuestionsArrayList != null && cricketQuizQuestionsArrayList.size() == 0) {
      Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();

    } else {
      long cricketQuizStartTime = cricketQuizHelper.getCricketQuizTime(cricketId);
      Intent intent = new Intent(this, CricketQuizHistoryActivity.class);
      // The receiving screen has to read these exact keys, trailing underscore included.
      intent.putExtra("cricketQuizStartTime_", cricketQuizStartTime);
      intent.putExtra("cricketQuizId", cricketId);
      startActivity(intent);

    }


  }
  }
