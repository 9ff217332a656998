/*
 * Shows the winners of one exam-prep quiz, identified by the EXAM_PREP_NEW_ID extra, and a header
 * row for the signed-in user. onCreate builds the views and asks ExamPrepNewHelper for the
 * winners. When they arrive through onExamPrepNewWinnersLoaded, initRecyclerView fills the header
 * and splits the winners into money and coin lists. It then joins those lists with a null marker,
 * which the adapter draws as an ad row, and attaches the adapter. Tapping the performance text
 * shows an interstitial ad under a progress dialog, and when the ad ends the answered-question
 * history for the same quiz id opens.
 */
package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewWinnerListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppTextView;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ExamPrepNewWinnersActivity extends AppCompatActivity implements ExamPrepNewWinnerListener, View.OnClickListener, AdCallBackListener {
    private String TAG = ExamPrepNewWinnersActivity.class.getSimpleName();
    private RecyclerView hourlyQuizWinnersRecyclerView;
    /**
     * Id of the quiz whose winners are shown. It stays 0 when the launching intent lacks
     * EXAM_PREP_NEW_ID, and it is reused to open the history screen.
     */
    private long quizId;
    private RadioButton rbtn_quizWinner;
    private AppTextView tv_checkYouPerformance;
    private ExamPrepNewWinnersAdapter examPrepNewWinnersAdapter;
    private AppTextView winnerCountTextView;

    private TextView tv_OwnWinnerMoney, tv_OwnWinnerName, tv_OwnWinnerCity;
    private CircleImageView iv_OwnWinnerAvatar;
    private LinearLayout ll_OwnWinnerNameCity;
    private ExamPrepNewHelper examPrepNewHelper;
    private DialogProgress progress;
    /**
     * Set by findUserDataInWinners once the current user is found among the winners.
     * initRecyclerView only reads it, to log when neither the winners list nor the cached user
     * supplied the header.
     */
    private boolean userInformationPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_winners);
        initViews();

        // initViews must run first because it creates the helper and reads quizId. Without a
        // connection the fetch is skipped with only a toast, and nothing in this screen retries
        // it.
        if (examPrepNewHelper != null) {
            if (AndroidUtils.isInternetOn(this)) {
                examPrepNewHelper.getExamPrepNewWinners(quizId);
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
        // The helper is given this activity, which implements ExamPrepNewWinnerListener and so can
        // receive the winners callbacks.
        examPrepNewHelper = new ExamPrepNewHelper(this);
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("EXAM_PREP_NEW_ID")) {
            quizId = intent.getLongExtra("EXAM_PREP_NEW_ID",0);
            Logger.d(TAG, "Hourly Quiz Id - " + quizId);
        }
    }

    public void initRecyclerView(WinnerData winnerData) {

        Logger.d(TAG, "initRecyclerView");

        if (winnerData != null) {
            // getUsers is shown as the participant count, falling back to 0 when it is null.
            winnerCountTextView.setText(winnerData.getUsers() == null ? "0" : winnerData.getUsers() + "");
            hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
            hourlyQuizWinnersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Fills the own-user header as a side effect and returns the same object, so
            // winnerData1 and winnerData are one instance.
            WinnerData winnerData1 = findUserDataInWinners(winnerData);

            // The list is built only when the first winner carries a money value. Otherwise the
            // count and header are still set, but no adapter is attached.
            if (winnerData1 != null && winnerData1.getWinners() != null && winnerData1.getWinners().size() > 0 && winnerData1.getWinners().get(0).getMoney() != null) {
                List<Winner> winnerList = getMoneyWinners(winnerData1);
                List<Winner> coinList = getCoinWinners(winnerData1);

                // A winner with both positive money and positive coins lands in both lists.
                // Example: two money winners and two coin winners give [m1, m2, null, c1, c2],
                // where the null is the ad slot the adapter renders in place of a row.
                if (winnerList.size() > 0 && coinList.size() > 0) {
                    Logger.d(TAG, "Both money And Coins Present");
                    List<Winner> mixList = new ArrayList<>(winnerList); // copy all moneyWinners
                    mixList.addAll(coinList); // add all coinlist

                    // The ad marker goes at index 2 only when there are more than two entries, so
                    // a list of one or two winners has no ad row.
                    if (mixList.size() > 0 && mixList.size() > 2) {
                        mixList.add(2, null);
                    }

                    winnerData.setWinners(mixList);
                    examPrepNewWinnersAdapter = new ExamPrepNewWinnersAdapter(this, winnerData);
                    hourlyQuizWinnersRecyclerView.setAdapter(examPrepNewWinnersAdapter);
                } else {
                    Logger.d(TAG, "Only Money And Coins Present");

                    // Here at most one of the two lists is non-empty, so at most one of these two
                    // blocks sets an adapter; if both are empty, none is set.
                    if (coinList.size() > 0) {
                        Logger.d(TAG, "CoinList > 0 Filtering by Coin");
                        winnerData.setWinners(coinList);

                        if (coinList.size() > 0 && coinList.size() > 2) {
                            coinList.add(2, null);
                        }

                        examPrepNewWinnersAdapter = new ExamPrepNewWinnersAdapter(this, winnerData);
                        hourlyQuizWinnersRecyclerView.setAdapter(examPrepNewWinnersAdapter);
                    }

                    if (winnerList.size() > 0) {
                        Logger.e(TAG, "MoneyList > 0 Filtering by Money");
                        winnerData.setWinners(winnerList);

                        if (winnerList.size() > 0 && winnerList.size() > 2) {
                            winnerList.add(2, null);
                        }

                        examPrepNewWinnersAdapter = new ExamPrepNewWinnersAdapter(this, winnerData);
                        hourlyQuizWinnersRecyclerView.setAdapter(examPrepNewWinnersAdapter);
                    }
                }
            }

            // The cached user overrides the avatar and name that findUserDataInWinners may have
            // set, while the money text from that step is kept.
            User user = AndroidUtils.getUser(this);

            if (user != null) {
                GlideHelper.setImageWithURl(this, user.getProfileImage(), iv_OwnWinnerAvatar);
                tv_OwnWinnerName.setText("" + user.getFirstName());

                // A city stored as the literal text "null" is treated as missing.
                if (user.getCity() != null && !user.getCity().equalsIgnoreCase("null")) {
                    tv_OwnWinnerCity.setText(user.getCity());
                } else {
                    tv_OwnWinnerCity.setText("");
                }
            }

            if (!userInformationPresent && user == null) {
                Logger.d(TAG, "User Data From Cache Is Null");
            }
        } else {
            Logger.d(TAG, "initRecyclerView Winner Data Is Null");
        }
    }

    @Override
    public void onAdProgressStart(int from) {
        showProgressCancelable();
    }

    @Override
    public void onAdEndProgress(int from) {
        dismissProgressDialog();
    }

    /**
     * Reached when the interstitial flow started by showAd finishes, so the history screen opens
     * only after the ad step.
     */
    @Override
    public void onAdEnd(AdMobController.ADScreen adScreen) {
        dismissProgressDialog();
        openExamPrepNewHistoryActivity();
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onExamPrepNewWinnersLoaded(WinnerData winnerData) {
        Logger.d(TAG, "onExamPrepNewWinnersLoaded");
        if (winnerData != null) {
            Logger.d(TAG, "onExamPrepNewWinnersLoaded " + winnerData);
            initRecyclerView(winnerData);
        }
    }

    @Override
    public void onExamPrepNewWinnersFailedToLoad() {
        Logger.d(TAG, "onExamPrepNewWinnersFailedToLoad");
    }

    @Override
    public void onClick(View v) {
        // The performance link goes through an interstitial first; the history screen is opened
        // from onAdEnd, not here.
        if (v.getId() == R.id.tv_checkYouPerformance) {
            showAd(0);
        }
    }

    /**
     * Scans the winners for the first entry whose user id equals the current user's id, ignoring
     * case, and fills the header from it. Positive money is shown through bg_rupees, e.g. "50"
     * becomes 50.0. Positive coins then replace that text, e.g. "20 Coins". The input is returned
     * unchanged on every path, including null data or a null list.
     */
    public WinnerData findUserDataInWinners(WinnerData winnerData) {
        Logger.d(TAG, "findUserDataInWinners");
        if (winnerData != null) {
            Logger.d(TAG, "" + winnerData.toString());
            if (winnerData.getWinners() != null) {
                Logger.d(TAG, "WinnerListSizeBeforeSearching " + winnerData.getWinners().size());
                for (Winner winner : winnerData.getWinners()) {
                    // Entries without a user yield a null id, which equalsIgnoreCase never
                    // matches.
                    String userId = winner.getUser() != null ? winner.getUser().getId() : null;

                    if (AndroidUtils.getUserId(this).equalsIgnoreCase(userId)) {

                        if (winner.getUser() != null) {
                            tv_OwnWinnerName.setText("" + winner.getUser().getFirstName());
                        } else {
                            Logger.d(TAG, "Winner User Is Null");
                        }

                        if (winner.getMoney() != null) {
                            double moneyDouble = Double.parseDouble(winner.getMoney());
                            if (moneyDouble > 0) {
                                tv_OwnWinnerMoney.setText(getString(R.string.bg_rupees, String.valueOf(moneyDouble)));
                            }
                        }

                        if (winner.getCoins() > 0) {
                            tv_OwnWinnerMoney.setText(winner.getCoins() + " Coins");
                        }

                        GlideHelper.setImageWithURl(this, winner.getUser().getProfileImage(), iv_OwnWinnerAvatar);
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
     * Collects winners whose money string parses to a value above zero and passes them to the
     * helper's filter with true for money. If none qualify, the empty list is returned without
     * calling the helper.
     */
    public List<Winner> getMoneyWinners(WinnerData winnerData) {
        List<Winner> mMoneyWinnersList = new ArrayList<>();
        if (winnerData != null) {
            if (winnerData.getWinners() != null) {
                if (winnerData.getWinners().size() > 0) {
                    for (Winner winner : winnerData.getWinners()) {
                        if (winner.getMoney() != null) {
                            double money = Double.valueOf(winner.getMoney());
                            if (money > 0) {
                                mMoneyWinnersList.add(winner);
                            }
                        }
                    }

                    if (mMoneyWinnersList.size() > 0) {
                        return examPrepNewHelper.filterExamPrepNewWinnerListByMoneyOrCoins(mMoneyWinnersList, true);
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
        return mMoneyWinnersList;
    }

    /**
     * Works like getMoneyWinners, but selects winners with coins above zero and calls the helper's
     * filter with false.
     */
    public List<Winner> getCoinWinners(WinnerData winnerData) {
        List<Winner> mCoinWinnersList = new ArrayList<>();

        if (winnerData != null) {
            if (winnerData.getWinners() != null) {
                if (winnerData.getWinners().size() > 0) {
                    for (Winner winner : winnerData.getWinners()) {
                        if (winner.getCoins() > 0) {
                            mCoinWinnersList.add(winner);
                        }
                    }

                    if (mCoinWinnersList.size() > 0) {
                        return examPrepNewHelper.filterExamPrepNewWinnerListByMoneyOrCoins(mCoinWinnersList, false);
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

        return mCoinWinnersList;
    }

    /**
     * The picker is created with this activity as its callback and the HOURLY_QUIZ_OVER screen.
     * The progress dialog shown right after is dismissed by onAdEndProgress or onAdEnd.
     */
    public void showAd(int from) {
        new AdInterstitialPicker(this, from, this, AdMobController.ADScreen.HOURLY_QUIZ_OVER);
        onAdProgressStart(from);
    }

    /**
     * Reuses one dialog and keeps it non-cancelable so it stays until the ad flow closes it. It is
     * not shown again when already showing, or when the activity is finishing.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(this, false);
        }
        progress.setCancelable(false);
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void dismissProgressDialog() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Opens history only when the user answered at least one question of this quiz; the start time
     * from the helper and the quiz id are passed as extras.
     */
    public void openExamPrepNewHistoryActivity() {
        ArrayList<ExamPrepNewQuestions> questionsList = examPrepNewHelper.getAnsweredQuestionList(quizId);

        if (questionsList == null) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else if (questionsList != null && questionsList.size() == 0) {
            Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        } else {
            long timeStamp = examPrepNewHelper.getExamPrepNewTime(quizId);
            Intent intent = new Intent(this, ExamPrepNewHistoryActivity.class);
            intent.putExtra("QUIZ_START_TIME", timeStamp);
            intent.putExtra("EXAM_PREP_NEW_ID", quizId);
            startActivity(intent);
        }
    }
}
