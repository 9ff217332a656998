/*
 * Shows the winners of one hourly quiz, identified by the long extra hourlyQuizId, and opens that
 * quiz's answer history after an interstitial ad. onCreate wires the views and, when online, asks
 * HourlyQuizHelper for the winners. The result comes back through the HourlyQuizWinnerListener
 * callbacks that this activity implements. initRecyclerView fills the user's own row, splits the
 * winners into money and coin lists, merges them with a null ad slot and hands them to
 * HourlyQuizWinnersAdapter. Tapping the performance link shows a blocking progress dialog while
 * the ad runs, and onAdEnd moves on to the history screen.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizWinnerListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppTextView;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HourlyQuizWinnersActivity extends AppCompatActivity implements HourlyQuizWinnerListener, View.OnClickListener ,AdCallBackListener{

    private DialogProgress progress;
    private String TAG = HourlyQuizWinnersActivity.class.getSimpleName();
    /**
     * Id of the quiz being shown. It stays 0 when the intent has no hourlyQuizId extra, and it is
     * used both for the winner request and for the history lookup.
     */
    private long quizId;
    private RecyclerView hourlyQuizWinnersRecyclerView;
    private HourlyQuizHelper hourlyQuizHelper;
    private HourlyQuizWinnersAdapter hourlyQuizWinnersAdapter;
    private CircleImageView iv_OwnWinnerAvatar;
    private TextView tv_OwnWinnerMoney;
    private TextView tv_OwnWinnerName, tv_OwnWinnerCity;
    private LinearLayout ll_OwnWinnerNameCity;
    private AppTextView winnerCountTextView;
    /**
     * Set to true by findUserDataInWinners when the user appears among the winners; it is only
     * read for a log line in initRecyclerView.
     */
    private boolean userInformationPresent;
    private RadioButton rbtn_quizWinner;
    private AppTextView tv_checkYouPerformance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_winners);
        initViews();
        // Offline, only a toast is shown and the winners are never requested; nothing in this
        // activity retries later, so the list stays empty.
        if (hourlyQuizHelper != null) {
            if (AndroidUtils.isInternetOn(this)) {
                hourlyQuizHelper.getHourlyQuizWinners(quizId);
            } else {
                Toast.makeText(this, "Please check the Internet!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void initViews() {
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
        // The helper receives this activity, which implements HourlyQuizWinnerListener. It must
        // exist before onCreate requests winners or the history screen is opened.
        hourlyQuizHelper = new HourlyQuizHelper(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("hourlyQuizId")) {
                // Read only when the extra exists; otherwise quizId keeps its field default of 0.
                quizId = intent.getLongExtra("hourlyQuizId", 0);
                Logger.d(TAG, "Hourly Quiz Id - " + quizId);
            }
        }

    }

    public void initRecyclerView(WinnerData winnerData) {
        Logger.d(TAG, "initRecyclerView");
        if (winnerData != null) {
            // A null user count is shown as 0; otherwise the count's string form is shown.
            winnerCountTextView.setText(winnerData.getUsers() == null ? "0" : winnerData.getUsers() + "");
            hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            hourlyQuizWinnersRecyclerView.setLayoutManager(mLayoutManager);
            hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // This call fills the own-winner row as a side effect and returns the same object, so
            // hourlyQuizModel and winnerData are one instance. The setWinners calls below
            // therefore replace the very list this method read.
            WinnerData hourlyQuizModel = findUserDataInWinners(winnerData);
            if (hourlyQuizModel != null) {
                if (hourlyQuizModel.getWinners() != null) {
                    if (hourlyQuizModel.getWinners().size() > 0) {
                        Winner winner = hourlyQuizModel.getWinners().get(0);
                        // The list is built only when the first winner has a non-null money value
                        // or coins. Otherwise no adapter is set and the list stays empty.
                        if (winner.getMoney() != null || winner.getCoins() > 0) {
                            List<Winner> moneyWinnerList = getMoneyWinners(hourlyQuizModel);
                            List<Winner> coinWinnerList = getCoinWinners(hourlyQuizModel);

                            // Money winners come before coin winners. A winner with both money > 0
                            // and coins > 0 is in both lists, so they are kept once, in the money part.
                            if (moneyWinnerList.size() > 0 && coinWinnerList.size() > 0) {
                                Logger.d(TAG, "Both money And Coins Present");
                                // The contains check below relies on Winner.equals, so whether a
                                // shared winner is dropped depends on how Winner defines equality.
                                ArrayList<Winner> mergedEntriesList = new ArrayList<>(moneyWinnerList);
                                for (Winner coinWinner : coinWinnerList) {
                                    if (!moneyWinnerList.contains(coinWinner)) {
                                        mergedEntriesList.add(coinWinner);
                                    }
                                }

                                // A null entry marks the ad slot after the top two winners.
                                if (mergedEntriesList.size() > 0) {
                                    if (mergedEntriesList.size() > 2) {
                                        // With winners A, B, C, D the list becomes A, B, null, C,
                                        // D; the adapter draws the null as an ad row and numbers C
                                        // as 3. Lists of two or fewer winners get no ad row.
                                        mergedEntriesList.add(2, null);
                                    }
                                }
                                // The adapter keeps winnerData itself, so it reads this merged
                                // list, null slot included.
                                winnerData.setWinners(mergedEntriesList);
                                hourlyQuizWinnersAdapter = new HourlyQuizWinnersAdapter(this, winnerData);
                                hourlyQuizWinnersRecyclerView.setAdapter(hourlyQuizWinnersAdapter);
                            } else {
                                // Reached when at most one of the two lists is non-empty, so at
                                // most one of the two blocks below sets an adapter. If both lists
                                // are empty, no adapter is set.
                                Logger.d(TAG, "Only Money And Coins Present");

                                if (coinWinnerList.size() > 0) {
                                    Logger.d(TAG, "CoinList > 0 Filtering by Coin");
                                    winnerData.setWinners(coinWinnerList);
                                    if (coinWinnerList.size() > 0) {
                                        if (coinWinnerList.size() > 2) {
                                            // The null is inserted after setWinners. This still
                                            // reaches the adapter because winnerData holds this
                                            // same list object.
                                            coinWinnerList.add(2, null);
                                        }
                                    }
                                    hourlyQuizWinnersAdapter = new HourlyQuizWinnersAdapter(this, winnerData);
                                    hourlyQuizWinnersRecyclerView.setAdapter(hourlyQuizWinnersAdapter);
                                }
                                if (moneyWinnerList.size() > 0) {
                                    Logger.e(TAG, "MoneyList > 0 Filtering by Money");
                                    winnerData.setWinners(moneyWinnerList);
                                    if (moneyWinnerList.size() > 0) {
                                        if (moneyWinnerList.size() > 2) {
                                            moneyWinnerList.add(2, null);
                                        }
                                    }
                                    hourlyQuizWinnersAdapter = new HourlyQuizWinnersAdapter(this, winnerData);
                                    hourlyQuizWinnersRecyclerView.setAdapter(hourlyQuizWinnersAdapter);
                                }

                            }
                        }
                    }
                }
            }

            // This runs after findUserDataInWinners, so a cached user's avatar, first name and
            // city replace whatever the winner entry put in the own row. The money text set there
            // is kept.
            User userData = AndroidUtils.getUser(this);
            if (userData != null) {
                GlideHelper.setImageWithURl(this, userData.getProfileImage(), iv_OwnWinnerAvatar);
                tv_OwnWinnerName.setText("" + userData.getFirstName());
                // A city stored as the literal text "null" is shown as empty.
                if (userData.getCity() != null && !userData.getCity().equalsIgnoreCase("null")) {
                    tv_OwnWinnerCity.setText(userData.getCity());
                } else {
                    tv_OwnWinnerCity.setText("");
                }
            }
            if (userInformationPresent == false && userData == null) {
                Logger.d(TAG, "User Data From Cache Is Null");
            }

        } else {
            Logger.d(TAG, "initRecyclerView Winner Data Is Null");
        }
    }

    @Override
    public void onHourlyQuizWinnersLoaded(WinnerData winnerData) {
        Logger.d(TAG, "onHourlyQuizWinnersLoaded");
        if (winnerData != null) {
            Logger.d(TAG, "onHourlyQuizWinnersLoaded " + winnerData);
            initRecyclerView(winnerData);
        }
    }

    @Override
    public void onHourlyQuizWinnersFailedToLoad() {
        Logger.d(TAG, "onHourlyQuizWinnersFailedToLoad");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_checkYouPerformance) {
            // No coins are passed for this ad; the history screen opens only from onAdEnd.
            showAd(0);
        }
    }

    /*
    This method checks whether the user id is present in the hourly quiz winner list; if present
    it shows the user's own winner information (name, money or coins, avatar).
     */
    public WinnerData findUserDataInWinners(WinnerData winnerData) {
        Logger.d(TAG, "findUserDataInWinners");
        if (winnerData != null) {
            Logger.d(TAG, "" + winnerData.toString());
            if (winnerData.getWinners() != null) {
                Logger.d(TAG, "WinnerListSizeBeforeSearching " + winnerData.getWinners().size());
                // The loop stops at the first winner whose user id matches the signed-in id,
                // ignoring case. A winner without a user gives a null id, which equalsIgnoreCase
                // never matches.
                for (Winner winner : winnerData.getWinners()) {
                    String winnerID = winner.getUser() != null ? winner.getUser().getId() : null;
                    if (AndroidUtils.getUserId(this).equalsIgnoreCase(winnerID)) {
                        if (winner.getUser() != null) {
                            tv_OwnWinnerName.setText("" + winner.getUser().getFirstName());
                        } else {
                            Logger.d(TAG, "Winner User Is Null");
                        }

                        if (winner.getMoney() != null) {
                            // A money string that is not a number makes parseDouble throw
                            // NumberFormatException. A value of zero or less leaves the money text
                            // unchanged.
                            double money = Double.parseDouble(winner.getMoney());
                            if (money > 0) {
                                tv_OwnWinnerMoney.setText(getString(R.string.bg_rupees, String.valueOf(money)));
                            }
                        }

                        // Checked after money, so a winner with both money and coins shows the
                        // coin text, for example "20 Coins".
                        if(winner.getCoins() > 0){
                            tv_OwnWinnerMoney.setText(winner.getCoins() + " Coins");
                        }

                        GlideHelper.setImageWithURl(this, winner.getUser().getProfileImage(), iv_OwnWinnerAvatar);
                        userInformationPresent = true;
                        Logger.d(TAG, "User Information Present");
                        break;
                    }
                }
                Logger.d(TAG, "WinnerListSizeAfterSearching " + winnerData.getWinners().size());

            } else {
                Logger.d(TAG, "Winners Is Null");
            }
        } else {
            Logger.d(TAG, "Winner Data Is Null");
        }
        // The winners list is not changed here; only the own-row views and userInformationPresent
        // are.
        return winnerData;
    }

    //Filtering hourly quiz winner by money.
    public List<Winner> getMoneyWinners(WinnerData hourlyQuizModel) {

        List<Winner> moneyWinnerList = new ArrayList<>();
        if (hourlyQuizModel != null) {
            if (hourlyQuizModel.getWinners() != null) {
                if (hourlyQuizModel.getWinners().size() > 0) {

                    // Keeps only winners whose money parses to more than zero, in server order,
                    // before the helper filters them with the flag true.
                    for (Winner winner : hourlyQuizModel.getWinners()) {
                        if (winner.getMoney() != null) {
                            if (Double.valueOf(winner.getMoney()) > 0) {
                                moneyWinnerList.add(winner);
                            }
                        }
                    }

                    if (moneyWinnerList.size() > 0) {
                        // The helper's result is returned instead of the local list, so the caller
                        // may get a different list object.
                        return hourlyQuizHelper.filterHourlyWinnerListByMoneyOrCoins(moneyWinnerList, true);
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
        // The result is empty, never null, when there is no data or no money winner, so callers
        // can test its size directly.
        return moneyWinnerList;
    }


    //Filtering hourly quiz winner with user consists coin instead of money .
    public List<Winner> getCoinWinners(WinnerData hourlyQuizModel) {

        List<Winner> coinWinnerList = new ArrayList<>();
        if (hourlyQuizModel != null) {
            if (hourlyQuizModel.getWinners() != null) {
                if (hourlyQuizModel.getWinners().size() > 0) {

                    for (Winner winner : hourlyQuizModel.getWinners()) {
                        // Coin winners are those with more than zero coins, regardless of money;
                        // the helper is then called with the flag false.
                        if (winner.getCoins() > 0) {
                            coinWinnerList.add(winner);
                        }
                    }

                    if (coinWinnerList.size() > 0) {
                        return hourlyQuizHelper.filterHourlyWinnerListByMoneyOrCoins(coinWinnerList, false);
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
        return coinWinnerList;
    }


    public void showAd(int coinsToAdd){

        // The picker gets this activity as its AdCallBackListener, so its progress and end events
        // come back to the onAd methods below.
        new AdInterstitialPicker(this,coinsToAdd,this, AdMobController.ADScreen.HOURLY_QUIZ_OVER);
        // The dialog opens right after the picker is created; onAdEndProgress or onAdEnd closes
        // it.
        onAdProgressStart(coinsToAdd);
    }

    @Override
    public void onAdProgressStart(int coins) {
        showProgressCancelable();
    }

    @Override
    public void onAdEndProgress(int ad) {
        dismissProgressDialog();
    }

    @Override
    public void onAdEnd(AdMobController.ADScreen adScreen) {
       dismissProgressDialog();
       // Only the end of the ad leads to the history screen; onAdEndProgress just closes the
       // dialog.
       openHourlyQuizHistoryActivity();
    }

    @Override
    public void onAdShow() {

    }

    public void showProgressCancelable()
    {
        // One dialog is created lazily and reused for every ad, so the isShowing check keeps it
        // from being shown twice.
        if(progress == null)
        {
            progress = new DialogProgress(this,false);
        }

        // Made non-cancelable on each call, so the user cannot close it; only
        // dismissProgressDialog does.
        progress.setCancelable(false);

        // Skipped once the activity is finishing, so no dialog is attached to an activity that is
        // going away.
        if(!progress.isShowing() && !isFinishing())
            progress.show();
    }

    public void dismissProgressDialog()
    {
        // Does nothing if no dialog was ever created.
        if(progress != null)
          progress.dismiss();
    }


    public void openHourlyQuizHistoryActivity() {

        // A null or empty answered list means the user answered nothing, so a toast is shown and
        // no history screen opens.
        ArrayList<HourlyQuizQuestions> model = hourlyQuizHelper.getAnsweredQuestionList(quizId);
        if (model == null) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else {
            if (model != null) {
                if (model.size() == 0) {
                    Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            long hourlyQuizStartTime = hourlyQuizHelper.geHourlyQuizTime(quizId);
            Intent intent = new Intent(this, HourlyQuizHistoryActivity.class);
            // Extras are sent under hourlyQuizStartTime_ (trailing underscore included) and
            // hourlyQuizId; the receiving screen must use these exact keys.
            intent.putExtra("hourlyQuizStartTime_", hourlyQuizStartTime);
            intent.putExtra("hourlyQuizId", quizId);
            startActivity(intent);
        }
    }

}
